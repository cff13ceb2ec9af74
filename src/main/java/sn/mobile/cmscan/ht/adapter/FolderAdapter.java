/*
 * Shows photo folders as rows: a thumbnail of the folder's first photo, the folder name, its photo
 * count and a mark when the folder is selected. Thumbnails load through the ImageLoader singleton
 * at a square size fixed in the constructor. Folders with no photos are not filled in.
 */
package sn.mobile.cmscan.ht.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import sn.mobile.cmscan.ht.activity.R;
import sn.mobile.cmscan.ht.entity.PhotoFolder;
import sn.mobile.cmscan.ht.util.ImageLoader;
import sn.mobile.cmscan.ht.util.OtherUtil;

//文件夹Adapter
public class FolderAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<PhotoFolder> mPhotoFolderList;
	/**
	 * 90dp converted to pixels once, then used as both the thumbnail's width and its height.
	 */
	private int mWidth;
	
	public FolderAdapter(Context context,List<PhotoFolder> list){
		this.mPhotoFolderList = list;
		this.mContext = context;
		this.mWidth = OtherUtil.dip2px(context, 90.0F);
	}
	
	public int getCount(){
		return mPhotoFolderList == null ? 0 : mPhotoFolderList.size();
	}
	
	
	public PhotoFolder getItem(int position){
		// Returns null for a null or empty list so getView can stop early; otherwise position must
		// be in range.
		return mPhotoFolderList == null || mPhotoFolderList.size() == 0 ? null : mPhotoFolderList.get(position);
	}

	
	public long getItemId(int position) {
		return position;
	}

	
	public View getView(int position, View convertView, ViewGroup parent){
		ViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_listview_folder, parent,false);
			viewHolder.photoIv = (ImageView)convertView.findViewById(R.id.item_listview_folder_photoIv);
			viewHolder.folderNameTv = (TextView)convertView.findViewById(R.id.item_listview_folder_folderNameTv);
			viewHolder.photoNumTv = (TextView)convertView.findViewById(R.id.item_listview_folder_folderNumTv);
			viewHolder.selectIv = (ImageView)convertView.findViewById(R.id.item_listview_folder_selectIv);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
	
		PhotoFolder photoFolder = getItem(position);

		// A null folder leaves the row as it was inflated or recycled.
		if (photoFolder == null) {
			return convertView;
		}
		if (photoFolder.photoList != null && photoFolder.photoList.size() != 0) {
			// Hidden first and shown again only for the selected folder, so a recycled row does
			// not keep the previous folder's mark.
			viewHolder.selectIv.setVisibility(View.GONE);
			// The placeholder is set before the load so a recycled row does not show the previous
			// folder's thumbnail in the meantime.
			viewHolder.photoIv.setImageResource(R.drawable.ic_photo_loading);
			if (photoFolder.isSelected) {
				viewHolder.selectIv.setVisibility(View.VISIBLE);
			}
			viewHolder.folderNameTv.setText(photoFolder.dirName);
			// The count carries the unit 张; 12 photos show as "12张".
			viewHolder.photoNumTv.setText(photoFolder.photoList.size() + "张");
			// 获取缩略图
			ImageLoader.getInstance().display(photoFolder.photoList.get(0).getPath(), viewHolder.photoIv, mWidth, mWidth);
		}
		return convertView;
	}
	
	private class ViewHolder{
		private ImageView photoIv;
		private ImageView selectIv;
		private TextView folderNameTv;
		private TextView photoNumTv;
	}
}
