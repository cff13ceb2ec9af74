/*
 * Decodes thumbnails on a two-thread pool and posts them to the main thread. The ImageView's tag
 * holds the latest requested path, so a reused view shows only the image it asked for last.
 */
package sn.mobile.cmscan.ht.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台线程解码本地图片缩略图，再显示到 ImageView（列表复用时只显示最后请求的图片）
 */
public class ImageLoader {

	private static ImageLoader mInstance;
	private final ExecutorService mExecutor = Executors.newFixedThreadPool(2);
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public static ImageLoader getInstance() {
		if (mInstance == null) {
			mInstance = new ImageLoader();
		}
		return mInstance;
	}

	public void display(final String path, final ImageView imageView, final int width, final int height) {
		imageView.setTag(path);
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				// Runs on a pool thread. width and height are the minimum targets for the sample
				// size.
				final Bitmap bitmap = BitmapUtil.decodeSampledBitmapFromFd(path, width, height);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// A failed decode, or a result for an older request, is discarded.
						if (bitmap != null && path.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}
}
