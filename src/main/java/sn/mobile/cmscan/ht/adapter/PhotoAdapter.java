/*
 * Backs the photo picker grid: getCount and getItem shift positions by one when the camera cell is
 * shown, and getView builds either the camera cell or a photo cell. In multi-select mode a tap on
 * a photo goes to selectPhoto, which edits the list of selected paths, redraws the grid and then
 * calls back. Mode, limit and camera flag are read in getView, so changes to them show on the next
 * redraw.
 */
package sn.mobile.cmscan.ht.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import sn.mobile.cmscan.ht.activity.PhotoPickerActivity;
import sn.mobile.cmscan.ht.activity.R;
import sn.mobile.cmscan.ht.entity.Photo;
import sn.mobile.cmscan.ht.util.ImageLoader;

/**
 * 图片选择GridView的Adapter。显示拍照格时它在第0格，照片从第1格起。多选模式下点击照片
 * 在这里选中/取消，最多选mMaxNum张；单选和拍照格的点击交给GridView的onItemClick。
 */
public class PhotoAdapter extends BaseAdapter {

    /**
     * View type ids. getViewTypeCount returns two, so the grid recycles camera and photo cells
     * separately and getView never gets a convertView of the other kind.
     */
    private static final int TYPE_CAMERA = 0;
    private static final int TYPE_PHOTO = 1;

    private Context mContext;
    private List<Photo> mDatas;
    /**
     * Paths of the chosen photos; selectPhoto checks contains before adding, so a path is held
     * only once.
     */
    private List<String> mSelectedPhotos = new ArrayList<>();
    private boolean mIsShowCamera = false;
    private int mSelectMode = PhotoPickerActivity.MODE_SINGLE;
    /**
     * Zero until setMaxNum is called, and with zero every attempt to select is refused with a
     * toast.
     */
    private int mMaxNum;
    private int mWidth;
    private PhotoClickCallBack mCallBack;

    public PhotoAdapter(Context context, List<Photo> datas) {
        this.mContext = context;
        this.mDatas = datas;
        // Thumbnails are decoded at a third of the screen width.
        this.mWidth = context.getResources().getDisplayMetrics().widthPixels / 3;
    }

    public interface PhotoClickCallBack {
        void onPhotoClick();
    }

    public void setDatas(List<Photo> datas) {
        this.mDatas = datas;
    }

    public void setIsShowCamera(boolean isShowCamera) {
        this.mIsShowCamera = isShowCamera;
    }

    public boolean isShowCamera() {
        return mIsShowCamera;
    }

    public void setSelectMode(int selectMode) {
        this.mSelectMode = selectMode;
    }

    public void setMaxNum(int maxNum) {
        this.mMaxNum = maxNum;
    }

    /** 调用方的total_num，不计入上限：max_num已是还能选的张数 */
    public void setCurentNum(int curentNum) {
    }

    public void setPhotoClickCallBack(PhotoClickCallBack callBack) {
        this.mCallBack = callBack;
    }

    /**
     * Returns the field itself, so the caller sees later selections as they happen.
     */
    public List<String> getmSelectedPhotos() {
        return mSelectedPhotos;
    }

    @Override
    public int getCount() {
        int count = mDatas == null ? 0 : mDatas.size();
        // With the camera shown, 5 photos give 6 cells.
        return mIsShowCamera ? count + 1 : count;
    }

    @Override
    public Photo getItem(int position) {
        if (mIsShowCamera) {
            // Position 0 is the camera cell and has no Photo; position 3 returns mDatas.get(2).
            return position == 0 ? null : mDatas.get(position - 1);
        }
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return mIsShowCamera && position == 0 ? TYPE_CAMERA : TYPE_PHOTO;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == TYPE_CAMERA) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_camera_layout, parent, false);
            }
            return convertView;
        }
        ViewHold viewHold;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gridview_photo, parent, false);
            viewHold = new ViewHold();
            viewHold.rootView = convertView.findViewById(R.id.item_gridview_photo_rootLayout);
            viewHold.photoIv = (ImageView) convertView.findViewById(R.id.item_gridview_photo_photoIv);
            viewHold.selectIv = (ImageView) convertView.findViewById(R.id.item_gridview_photo_selectIv);
            viewHold.maskView = convertView.findViewById(R.id.item_gridview_photo_maskView);
            convertView.setTag(viewHold);
        } else
            viewHold = (ViewHold) convertView.getTag();
        final Photo photo = getItem(position);
        // The loading placeholder goes in first, so a recycled cell does not show its previous
        // photo while the new one loads at a third of the screen width.
        viewHold.photoIv.setImageResource(R.drawable.ic_photo_loading);
        ImageLoader.getInstance().display(photo.getPath(), viewHold.photoIv, mWidth, mWidth);
        if (mSelectMode == PhotoPickerActivity.MODE_MULTI) {
            // The check mark and the mask both come from the selection list on every bind, which
            // is why selectPhoto only needs notifyDataSetChanged to update them.
            boolean selected = mSelectedPhotos.contains(photo.getPath());
            viewHold.selectIv.setVisibility(View.VISIBLE);
            viewHold.selectIv.setImageResource(selected ? R.drawable.btn_selected : R.drawable.btn_unselected);
            viewHold.maskView.setVisibility(selected ? View.VISIBLE : View.GONE);
            viewHold.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPhoto(photo.getPath());
                }
            });
        } else {
            viewHold.selectIv.setVisibility(View.GONE);
            viewHold.maskView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * 多选：已选中的取消，未选中的在未满mMaxNum张时选中
     */
    private void selectPhoto(String path) {
        // With mMaxNum 3 and three paths chosen, tapping a chosen photo removes it, while tapping
        // a fourth shows the toast and returns without redrawing or calling back.
        if (mSelectedPhotos.contains(path)) {
            mSelectedPhotos.remove(path);
        } else if (mSelectedPhotos.size() >= mMaxNum) {
            Toast.makeText(mContext, mContext.getString(R.string.only_choose_num, mMaxNum), Toast.LENGTH_SHORT).show();
            return;
        } else {
            mSelectedPhotos.add(path);
        }
        notifyDataSetChanged();
        // The callback runs after the list has changed and the grid has been told to redraw, so it
        // can read the new count.
        if (mCallBack != null) {
            mCallBack.onPhotoClick();
        }
    }

    private class ViewHold {
        View rootView;
        ImageView photoIv;
        ImageView selectIv;
        View maskView;
    }
}
