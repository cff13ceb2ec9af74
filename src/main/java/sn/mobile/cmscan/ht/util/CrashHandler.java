/*
 * Installs itself as the process-wide default handler for uncaught exceptions. It reports each
 * crash through BasePresenter, waits three seconds, then passes the crash to the handler that was
 * installed before it. init must run first so that the context and the earlier handler are set.
 */
package sn.mobile.cmscan.ht.util;

import android.content.Context;

import sn.mobile.cmscan.ht.log.BasePresenter;

/**
 * 未捕获异常：记入本地日志并上传（BasePresenter），再交给系统原来的处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler mInstance = new CrashHandler();
	private Context mContext;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	public static CrashHandler getInstance() {
		return mInstance;
	}

	public void init(Context context) {
		mContext = context;
		// 再次初始化时不把自己当作原来的处理
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		}
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StackTraceElement[] trace = ex.getStackTrace();
		BasePresenter basePresenter = new BasePresenter(mContext);
		// Only the top frame's class and method are reported, and a trace with no frames skips
		// this report.
		if (trace.length > 0) {
			basePresenter.throwException(String.valueOf(ex.getMessage()), "", trace[0].getClassName(), trace[0].getMethodName());
		}
		basePresenter.catchException(ex, ex.getClass().getName());
		// 给上传留一点时间
		try {
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
