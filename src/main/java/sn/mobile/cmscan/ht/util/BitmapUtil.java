/*
 * Decodes images at reduced size and writes them as JPEG files in the app cache for upload. If
 * decoding or writing fails, the source path is returned instead. deleteFile removes only paths
 * under the cache, so a returned source path is left in place.
 */
package sn.mobile.cmscan.ht.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片缩放、压缩成上传用的临时文件、删除临时文件
 */
public class BitmapUtil {

	/**
	 * 按目标宽高取样解码，用作缩略图
	 */
	public static Bitmap decodeSampledBitmapFromFd(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int inSampleSize = 1;
		// Doubles the sample size while half the current size still meets both targets. Example:
		// 3200x2400 with 800x800 targets reaches 2, then stops because 4 would give 800x600.
		while (options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	public static String savaBitmap(String srcPath) {
		return savaBitmap(srcPath, 0);
	}

	/**
	 * 把图片缩小、压缩后存到缓存目录，返回临时文件路径（上传后删除）
	 */
	public static String savaBitmap(String srcPath, int index) {
		Bitmap bitmap = decodeSampledBitmapFromFd(srcPath, 800, 800);
		if (bitmap == null) {
			return srcPath;
		}
		// The time plus the index keeps names distinct when several images are saved in the same
		// millisecond.
		File file = new File(AppApplication.getContext().getCacheDir(), "upload_" + System.currentTimeMillis() + "_" + index + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			return srcPath;
		}
		return file.getAbsolutePath();
	}

	public static void deleteFile(String path) {
		if (path != null && path.startsWith(AppApplication.getContext().getCacheDir().getAbsolutePath())) {
			new File(path).delete();
		}
	}
}
