/*
 * Holds the process-wide application Context and global settings as mutable statics: the server
 * base URL and the download path built from it, printer addresses and models, and push-message
 * state. onCreate initialises the HTTP framework, crash handler, push SDK and map SDK once,
 * guarded by a double-checked null test on the stored context.
 */
package sn.mobile.cmscan.ht.util;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;

import org.xutils.x;

public class AppApplication extends Application {

	private static Context mContext;
	public static String IP = "";
	//内网
	public static final String INTRANET_NETWORK_ADDRESS = "http://203.0.113.10:2012/MobileHT";
	//外网
	public static final String UNICOM_NETWORK_ADDRESS = "http://203.0.113.20:2012/MobileHT";
	public static final String TELECOM_NETWORK_ADDRESS = "http://203.0.113.30:2012/MobileHT";

	public static String URL = INTRANET_NETWORK_ADDRESS;
	public static final String secondUrl="MobileHT";
	/**
	 * Built once when the class loads, from the value URL has then. Assigning URL later does not
	 * update DOWNLOAD.
	 */
	public static  String DOWNLOAD = URL+"/MobileApk/SN_MOBILE_CMSCAN_HT.apk";

	public static final String WWURL_IP = "http://203.0.113.20:2012/";//联通
	public static final String DXURL_IP = "http://203.0.113.30:2012/";//电信
	public static final String NWURL_IP = "http://203.0.113.10:2012/";//内网

	public static String mOrderPrintAddr = "";
	public static String mOrderPrinterModel = "";
	public static String mLabelPrintAddr = "";
	public static String mLabelPrinterModel = "";
	public static int mLabelPaper = -1;
	public static Boolean mBluePrinterIsEnable = false;
	public static boolean mIsEnable = true;
	public static String mJpushMsg = "";
	public static boolean mJpushMsgRead = true;
	@Override
	public void onCreate() {
		super.onCreate();
		if (mContext == null) {
			synchronized (AppApplication.class) {
				// Only the call that finds mContext still null runs the initialisations below, so
				// they happen once per process.
				if (mContext == null) {
					mContext = getApplicationContext();

					//x框架进行初始化
					x.Ext.init(this);
					//初始化异常捕获
					CrashHandler.getInstance().init(this);
					//极光推送初始化
					JPushInterface.init(this);
					SDKInitializer.initialize(getApplicationContext());
				}
			}

		}
	}

	/**
	 * Returns null until onCreate has stored the context.
	 */
	public static Context getContext() {
		return mContext;
	}

	public static String getUrl(){
		return URL;
	}
    
}
