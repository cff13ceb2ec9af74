/*
 * Reads the device's ANDROID_ID from the secure system settings through the context's content
 * resolver.
 */
package sn.mobile.cmscan.ht.util;

import android.content.Context;
import android.provider.Settings;

public class MobileUtil {

	/**
	 * 取不到设备号时用 ANDROID_ID 代替
	 */
	public static String getAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
