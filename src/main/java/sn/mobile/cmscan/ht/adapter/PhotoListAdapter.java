/*
 * Shows a list of PhotoOrder records, each row giving the time, remark, operation type and user,
 * plus a grid of that order's photos. getView recycles row views through the ViewHold tag and
 * gathers the row's image URLs from both imageUrlList and the caret-joined imgAddr string. It
 * hands those URLs to a new GridViewAdapter for the row's embedded GridView. Each grid cell loads
 * its URL through the xUtils image loader, and a long press on a cell opens PhotoPreActivity with
 * that URL.
 */
package sn.mobile.cmscan.ht.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

import sn.mobile.cmscan.ht.activity.PhotoPreActivity;
import sn.mobile.cmscan.ht.activity.R;
import sn.mobile.cmscan.ht.entity.PhotoOrder;

public class PhotoListAdapter extends BaseAdapter {

    private Context mContext;
    private List<PhotoOrder> mList;
    private Bitmap addBitmap;

    public PhotoListAdapter(Context context, List<PhotoOrder> data) {
        this.mContext = context;
        this.mList = data;
        addBitmap = BitmapFactory.decodeResource(this.mContext.getResources(), R.drawable.icon_addpic_focused);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the ListView shows nothing instead of failing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold viewHold;
        if (convertView == null) {
            // Inflating against the parent without attaching lets the row take layout params from
            // the ListView; the child views are looked up only once per new row and then cached in
            // the tag.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_listview_photo_list, parent, false);
            viewHold = new ViewHold();
            viewHold.mTimeTv = (TextView) convertView.findViewById(R.id.item_listview_photo_list_timeTv);
            viewHold.mContentTv = (TextView) convertView.findViewById(R.id.item_listview_photo_list_contentTv);
            viewHold.mImgTypeTv = (TextView) convertView.findViewById(R.id.item_listview_photo_list_imgTypeTv);
            viewHold.mInsUserTv = (TextView) convertView.findViewById(R.id.item_listview_photo_list_InsUserTv);
            viewHold.mGridView = (GridView) convertView.findViewById(R.id.item_listview_photo_list_gridView);
            convertView.setTag(viewHold);
        } else
            viewHold = (ViewHold) convertView.getTag();
        PhotoOrder photoOrder = (PhotoOrder) getItem(position);
        viewHold.mTimeTv.setText(photoOrder.time);
        // The Chinese prefixes are the labels "Remark:" and "Operation:".
        viewHold.mContentTv.setText("备注：" + photoOrder.event);
        viewHold.mImgTypeTv.setText("操作:" + photoOrder.imgTypeName);
        viewHold.mInsUserTv.setText(photoOrder.insUser);
        // The entity's list is copied so that appending the imgAddr pieces below never touches
        // photoOrder.imageUrlList; otherwise every rebind of the same row would append the same
        // addresses again.
        List<String> imgUrlList = photoOrder.imageUrlList == null ? null : new ArrayList<>(photoOrder.imageUrlList);
        if (photoOrder.imageUrlList == null)
            imgUrlList = new ArrayList<>();
        // image addresses are joined with '^'
        if (!TextUtils.isEmpty(photoOrder.imgAddr)) {
            // split takes a regular expression, so the caret must be escaped. For example,
            // "a.jpg^b.jpg" yields two entries, which are appended after any URLs from
            // imageUrlList, and trailing empty pieces are dropped by split.
            String[] imgUrl = photoOrder.imgAddr.split("\\^");
            for (int i = 0; i < imgUrl.length; i++)
                imgUrlList.add(imgUrl[i]);
        }
        // A fresh adapter per bind makes a recycled row's grid show only this order's images.
        GridViewAdapter adapter = new GridViewAdapter(mContext, imgUrlList);
        viewHold.mGridView.setAdapter(adapter);
        return convertView;
    }

    private class ViewHold {
        TextView mInsUserTv;
        TextView mImgTypeTv;
        TextView mContentTv;
        TextView mTimeTv;
        GridView mGridView;
    }

    private class GridViewAdapter extends ArrayAdapter<String> {

        private List<String> mList;

        GridViewAdapter(Context context, List<String> objects) {
            // Resource id 0 is passed because getView below inflates item_gridview itself rather
            // than letting ArrayAdapter build the cell.
            super(context, 0, objects);
            mList = objects;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHoldImage mViewHoldImage;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gridview, parent, false);
                mViewHoldImage = new ViewHoldImage();
                mViewHoldImage.mPhotoIv = (ImageView) convertView.findViewById(R.id.item_gridview_photoIv);
                convertView.setTag(mViewHoldImage);
            } else
                mViewHoldImage = (ViewHoldImage) convertView.getTag();
            // getItem returns the URL string at this position from the list passed to the
            // constructor, and the xUtils loader fetches it into the ImageView.
            x.image().bind(mViewHoldImage.mPhotoIv, getItem(position));
            // The listener is set again on every bind so that a recycled cell opens the image at
            // its current position, not at an earlier one.
            mViewHoldImage.mPhotoIv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Intent intent = new Intent(mContext, PhotoPreActivity.class);
                    Bundle bundle = new Bundle();
                    // The URL is stored under PhotoPreActivity's fully qualified class name as the
                    // extra key, so the receiving screen has to read it with that same key.
                    bundle.putString(PhotoPreActivity.class.getName(), getItem(position));
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                    return true;
                }
            });

            return convertView;
        }

        private class ViewHoldImage {
            ImageView mPhotoIv;
        }
    }
}
