/*
 * Small device helpers: external storage state, screen height, dp-to-pixel conversion and a new
 * photo file.
 */
package sn.mobile.cmscan.ht.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class OtherUtil {

	public static boolean isExternalStorageAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static int getHeightInPx(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, which becomes 5.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 拍照用的新图片文件
	 */
	public static File createFile(Context context) {
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		// Falls back to internal storage when external storage is not available.
		if (dir == null) {
			dir = context.getFilesDir();
		}
		return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
	}
}
