/*
 * Fills the upload grid through MyBaseAdapter with one item_gridview cell per ImageItem, showing
 * the bitmap the item holds.
 */
package sn.mobile.cmscan.ht.adapter;

import android.content.Context;

import java.util.List;

import sn.mobile.cmscan.ht.activity.R;
import sn.mobile.cmscan.ht.entity.ImageItem;
import sn.mobile.cmscan.ht.map.adapter.base.BaseViewHolder;
import sn.mobile.cmscan.ht.map.adapter.base.MyBaseAdapter;

//上传图片GridView的Adapter，每格显示一项的图片（最后一项是添加按钮）
public class UploadPhotoAdapter extends MyBaseAdapter<ImageItem> {

    public UploadPhotoAdapter(Context context, List<ImageItem> list) {
        super(context, R.layout.item_gridview, list);
    }

    @Override
    public void setConvert(BaseViewHolder holder, ImageItem item) {
        // The bitmap is set on every bind so a recycled cell never keeps the previous item's
        // image.
        holder.getImageView(R.id.item_gridview_photoIv).setImageBitmap(item.getBitmap());
    }
}
