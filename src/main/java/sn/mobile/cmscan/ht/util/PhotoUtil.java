/*
 * Queries MediaStore for external images and groups them into a map keyed by parent directory
 * path. An extra ALL_PHOTO entry holds every image. A null cursor gives a map with only that empty
 * entry.
 */
package sn.mobile.cmscan.ht.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import sn.mobile.cmscan.ht.entity.Photo;
import sn.mobile.cmscan.ht.entity.PhotoFolder;

/**
 * 读取手机中的图片，按文件夹分组；"所有图片" 中是全部图片
 */
public class PhotoUtil {

	private static final String ALL_PHOTO = "所有图片";

	public static Map<String, PhotoFolder> getPhotos(Context context) {
		Map<String, PhotoFolder> folderMap = new HashMap<String, PhotoFolder>();
		PhotoFolder allFolder = newFolder(ALL_PHOTO, "");
		folderMap.put(ALL_PHOTO, allFolder);

		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media.DATA}, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor == null) {
			return folderMap;
		}
		while (cursor.moveToNext()) {
			String path = cursor.getString(0);
			if (path == null) {
				continue;
			}
			// The same Photo object goes into both the ALL_PHOTO list and its folder's list.
			Photo photo = new Photo(path);
			allFolder.photoList.add(photo);
			File dir = new File(path).getParentFile();
			// Images with no parent directory are grouped under the empty key.
			String dirPath = dir == null ? "" : dir.getAbsolutePath();
			PhotoFolder folder = folderMap.get(dirPath);
			if (folder == null) {
				folder = newFolder(dir == null ? "" : dir.getName(), dirPath);
				folderMap.put(dirPath, folder);
			}
			folder.photoList.add(photo);
		}
		cursor.close();
		return folderMap;
	}

	private static PhotoFolder newFolder(String name, String path) {
		PhotoFolder folder = new PhotoFolder();
		folder.dirName = name;
		folder.dirPath = path;
		folder.photoList = new ArrayList<Photo>();
		return folder;
	}
}
