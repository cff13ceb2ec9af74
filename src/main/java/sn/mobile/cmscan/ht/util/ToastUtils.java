/*
 * Shows a short toast directly on the main thread, or posts it to the main looper from any other
 * thread.
 */
package sn.mobile.cmscan.ht.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 短提示；不带 Context 的形式用应用的 Context，可在任意线程调用
 */
public class ToastUtils {

	public static void showToast(String msg) {
		showToast(AppApplication.getContext(), msg);
	}

	public static void showToast(final Context context, final String msg) {
		// A Toast needs a looper thread, so calls from other threads are posted to the main one.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
