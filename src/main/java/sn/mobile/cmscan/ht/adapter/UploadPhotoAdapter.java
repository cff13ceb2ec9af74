package sn.mobile.cmscan.ht.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import sn.mobile.cmscan.ht.activity.R;
import sn.mobile.cmscan.ht.entity.ImageItem;

//上传图片GridView的Adapter，每格显示一项的图片（最后一项是添加按钮）
public class UploadPhotoAdapter extends BaseAdapter {

    private Context mContext;
    private List<ImageItem> mList;

    public UploadPhotoAdapter(Context context, List<ImageItem> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gridview, parent, false);
            viewHold = new ViewHold();
            viewHold.mPhotoIv = (ImageView) convertView.findViewById(R.id.item_gridview_photoIv);
            convertView.setTag(viewHold);
        } else
            viewHold = (ViewHold) convertView.getTag();
        viewHold.mPhotoIv.setImageBitmap(mList.get(position).getBitmap());
        return convertView;
    }

    private class ViewHold {
        ImageView mPhotoIv;
    }
}
