/*
 * Reads device identity values: a compact model name and the telephony device ID.
 */
package sn.mobile.cmscan.ht.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public class PhoneUtils {

	/**
	 * Removes every space, so "A B 1" becomes "AB1".
	 */
	public static String getPhoneModel() {
		return Build.MODEL.replaceAll(" ", "");
	}

	public static String getImeiNo(Context context) {
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return manager.getDeviceId();
	}
}
