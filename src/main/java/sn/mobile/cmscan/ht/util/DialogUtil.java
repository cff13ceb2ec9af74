/*
 * Keeps one shared progress dialog in a static field and replaces any open one when a new one is
 * shown. Also offers a date picker that fills an EditText and a one-button error alert.
 */
package sn.mobile.cmscan.ht.util;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.EditText;

import java.util.Calendar;

/**
 * 对话框工具：全应用共用一个进度框；日期选择框；错误提示框
 */
public class DialogUtil {

	private static ProgressDialog mProgressDialog;

	/**
	 * 显示进度框，已有的先关闭
	 */
	public static void createDialog(String title, String msg, Context context) {
		// Closing the old dialog first means at most one progress dialog is open across the app.
		cancelDialog();
		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setTitle(title);
		mProgressDialog.setMessage(msg);
		mProgressDialog.setIndeterminate(true);
		// The user cannot dismiss it; cancelDialog or dismissDialog must close it.
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}

	/**
	 * 关闭进度框，没有打开时什么都不做
	 */
	public static void cancelDialog() {
		if (mProgressDialog != null) {
			try {
				mProgressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mProgressDialog = null;
		}
	}

	public static void dismissDialog() {
		cancelDialog();
	}

	/**
	 * 日期选择框，选中的日期以 yyyy-MM-dd 写入文本框
	 */
	public static void showDateDialog(Context context, final EditText editText) {
		Calendar calendar = Calendar.getInstance();
		new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				// DatePicker months start at 0, so 1 is added. Month 4, day 6 of year 2016 gives
				// 2016-05-06, the same format DateUtil.getCurrentDate uses.
				editText.setText(String.format("%04d-%02d-%02d", year, month + 1, dayOfMonth));
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
	}

	public static void showErrorAlertDialog(Context context, String title, String msg) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create().show();
	}
}
