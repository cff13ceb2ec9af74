/*
 * Formats the current date and time in several fixed patterns, and normalizes server date strings
 * to yyyy-MM-dd.
 */
package sn.mobile.cmscan.ht.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期时间文本
 */
public class DateUtil {

	private static String format(String pattern) {
		// A new formatter is made on each call, using the default locale and time zone.
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/** 当前日期 yyyy-MM-dd，与日期框、查询条件同一格式 */
	public static String getCurrentDate() {
		return format("yyyy-MM-dd");
	}

	/** 当前日期 yyyy-MM-dd，会放进请求路径 */
	public static String GetNowDate() {
		return format("yyyy-MM-dd");
	}

	/** 标签上打印的日期 yy/MM/dd */
	public static String GetCurrentDate() {
		return format("yy/MM/dd");
	}

	/** 打印时间 yyyy-MM-dd HH:mm:ss */
	public static String getCurrentTime() {
		return format("yyyy-MM-dd HH:mm:ss");
	}

	public static String getCurrentHMS() {
		return format("HH:mm:ss");
	}

	/**
	 * 服务器返回的日期（如 2016-05-06T00:00:00 或 2016/5/6 0:00:00）转为 yyyy-MM-dd
	 */
	public static String formatDate(String date) {
		if (date == null) {
			return "";
		}
		// Drops any time part, then splits on '-' or '/'. Example: 2016/5/6 0:00:00 gives 2016, 5
		// and 6, written as 2016-05-06. Input without exactly three parts is returned unchanged.
		String[] parts = date.trim().split("[ T]")[0].split("[-/]");
		if (parts.length != 3) {
			return date;
		}
		return String.format("%s-%02d-%02d", parts[0], Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
	}
}
