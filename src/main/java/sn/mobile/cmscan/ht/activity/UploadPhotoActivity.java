/*
 * Collects up to four photo paths, one remark per photo slot, a photo category and an order
 * number, and exposes them as an UploadPhotoParameter through getUploadPhotoParameter; finishThis
 * resets the form. Photos come back from PhotoPickerActivity and are shown as sampled bitmaps. The
 * order number comes from ScanActivity or from a serial-port scanner. onResume opens the port and
 * the /dev/scan control file, and onPause releases them. A listed key press writes to the control
 * file to start a read, serial data is appended to the order field on the main thread, and a
 * delayed runnable or the arriving data writes the release value.
 */
package sn.mobile.cmscan.ht.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import gnu.io.RXTXPort;
import gnu.io.SerialPort;
import gnu.io.SerialPortEvent;
import gnu.io.SerialPortEventListener;

import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import sn.mobile.cmscan.ht.entity.UploadPhotoParameter;
import sn.mobile.cmscan.ht.presenter.UploadPhotoPresenter;
import sn.mobile.cmscan.ht.scan.zxing.ScanActivity;
import sn.mobile.cmscan.ht.util.BitmapUtil;

public class UploadPhotoActivity extends Activity implements View.OnClickListener,
		View.OnLongClickListener, View.OnFocusChangeListener {
	/**
	 * Matches the four ImageView and remark EditText pairs laid out below.
	 */
	public static final int IMAGE_NUM = 4;
	private static final int PICK_PHOTO = 1; // 请求加载图片
	private static final int SCANNIN_GREQUEST_CODE = 2; // 请求扫描条形码
	private final String TAG = UploadPhotoActivity.class.getName();
	private TextView mReturnTv; // 返回文本
	private Button mConfirmBtn; // 确认按钮
	private ImageView mScanIv; // 扫描按钮
	private EditText mOrderNoEdtTxt; // 单号输入框

	private ImageView mImageIv1;
	private EditText mRemarkEdtTxt1; // 标注输入框
	private ImageView mImageIv2;
	private EditText mRemarkEdtTxt2; // 标注输入框
	private ImageView mImageIv3;
	private EditText mRemarkEdtTxt3; // 标注输入框
	private ImageView mImageIv4;
	private EditText mRemarkEdtTxt4; // 标注输入框
	private Spinner mImgTypeSpn; // 照片分类下拉框

	private UploadPhotoPresenter mPresenter;
	/**
	 * Paths of the picked photos in slot order, so index i is shown in slot i+1. Each picker
	 * result replaces the whole list. getUploadPhotoParameter hands over this same list object, so
	 * finishThis clearing it also empties the list held by a parameter built earlier.
	 */
	private List<String> mPathList;

	/**
	 * Set to true by setReasonAdapter.
	 */
	private boolean isSetAdapter; // 是否设置了适配器
	/**
	 * Placeholder image for empty slots. It is decoded once here and reused by showResult and
	 * finishThis.
	 */
	private Bitmap mAddBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, otherwise Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 第一次得到焦点的时候，软键盘不自动弹出
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.activity_upload_photo);
		// initView must run first, because initEvent and initSpinner dereference the view fields
		// it fills.
		initView();
		initEvent();
		initSpinner();
		mPresenter = new UploadPhotoPresenter(this);
		mPathList = new ArrayList<String>();
		mAddBitmap  = BitmapFactory.decodeResource(getResources(), R.drawable.icon_addpic_focused);
		Log.i(TAG, "---onCreate");
	}

	/**
	 * Starts with the img_type3 list, which is the same list setReasonAdapter(3) installs.
	 */
	private void initSpinner() {
		ArrayAdapter<String> adapterRole = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item,
				getResources().getStringArray(R.array.img_type3));
		adapterRole
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mImgTypeSpn.setAdapter(adapterRole);
	}

	private void initEvent() {
		mReturnTv.setOnClickListener(this);
		mConfirmBtn.setOnClickListener(this);
		mScanIv.setOnClickListener(this);

		mImageIv1.setOnClickListener(this);
		mImageIv2.setOnClickListener(this);
		mImageIv3.setOnClickListener(this);
		mImageIv4.setOnClickListener(this);

		mImageIv1.setOnLongClickListener(this);
		mImageIv2.setOnLongClickListener(this);
		mImageIv3.setOnLongClickListener(this);
		mImageIv4.setOnLongClickListener(this);

		mOrderNoEdtTxt.setOnFocusChangeListener(this);
	}

	private void initView() {
		mReturnTv = (TextView) findViewById(R.id.uploadPhoto_returnTv);
		mConfirmBtn = (Button) findViewById(R.id.uploadPhoto_confirmBtn);
		mScanIv = (ImageView) findViewById(R.id.uploadPhoto_scanIv);
		mOrderNoEdtTxt = (EditText) findViewById(R.id.uploadPhoto_orderNoEdtTxt);
		mImgTypeSpn = (Spinner) findViewById(R.id.uploadPhoto_imgTypeSpn);

		mImageIv1 = (ImageView) findViewById(R.id.uploading_addIv1);
		mRemarkEdtTxt1 = (EditText) findViewById(R.id.uploading_remarkEdtTxt1);

		mImageIv2 = (ImageView) findViewById(R.id.uploading_addIv2);
		mRemarkEdtTxt2 = (EditText) findViewById(R.id.uploading_remarkEdtTxt2);

		mImageIv3 = (ImageView) findViewById(R.id.uploading_addIv3);
		mRemarkEdtTxt3 = (EditText) findViewById(R.id.uploading_remarkEdtTxt3);

		mImageIv4 = (ImageView) findViewById(R.id.uploading_addIv4);
		mRemarkEdtTxt4 = (EditText) findViewById(R.id.uploading_remarkEdtTxt4);
	}

	/**
	 * ImgType defaults to the 1-based spinner position as a string, so the third entry gives "3".
	 * The checks below then override it with a fixed code when the selected text matches one of
	 * four names.
	 */
	public UploadPhotoParameter getUploadPhotoParameter() {
		UploadPhotoParameter parameter = new UploadPhotoParameter();
		parameter.PathList = mPathList;
		parameter.RemarkList = getRemarkList();
		parameter.ImgTypeName = mImgTypeSpn.getSelectedItem().toString();
		parameter.ImgType = String.valueOf(mImgTypeSpn.getSelectedItemPosition() + 1);
				
		// These matches go by display text, so they apply whichever array setReasonAdapter loaded.
		// For example, selecting the first name here gives "5" regardless of its position.
		if(parameter.ImgTypeName.equals("运费变更")){
			parameter.ImgType ="5";
		}
		if(parameter.ImgTypeName.equals("货款变更")){
			parameter.ImgType ="6";
		}
		if(parameter.ImgTypeName.equals("客户已提")){
			parameter.ImgType ="8";
		}
		if(parameter.ImgTypeName.equals("回单差错")){
			parameter.ImgType ="9";
		}
		parameter.OrderNo = mOrderNoEdtTxt.getText().toString().trim();
		return parameter;
	}

	/**
	 * Always returns four entries in slot order, empty ones included, so remark i lines up with
	 * path i even when fewer photos were picked.
	 */
	private List<String> getRemarkList() {
		List<String> list = new ArrayList<String>();
		list.add(mRemarkEdtTxt1.getText().toString());
		list.add(mRemarkEdtTxt2.getText().toString());
		list.add(mRemarkEdtTxt3.getText().toString());
		list.add(mRemarkEdtTxt4.getText().toString());
		return list;
	}
	
	/**
	 * Puts the form back to its onCreate look: empty order number and remarks, first category,
	 * placeholders in all slots and no held paths.
	 */
	public void finishThis() {
		mOrderNoEdtTxt.setText("");
		mImgTypeSpn.setSelection(0 , true);
		mRemarkEdtTxt1.setText("");
		mImageIv1.setImageBitmap(mAddBitmap);

		mRemarkEdtTxt2.setText("");
		mImageIv2.setImageBitmap(mAddBitmap);

		mRemarkEdtTxt3.setText("");
		mImageIv3.setImageBitmap(mAddBitmap);

		mRemarkEdtTxt4.setText("");
		mImageIv4.setImageBitmap(mAddBitmap);
		
		mPathList.clear();
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case PICK_PHOTO:
			if (resultCode == RESULT_OK) {
				// The picker's selected paths may be absent; showResult treats null as no photos.
				List<String> list = data
						.getStringArrayListExtra("picker_result");
				showResult(list);
			}
			break;
		// 处理扫描结果（在界面上显示）
		case SCANNIN_GREQUEST_CODE:
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				// 显示扫描到的内容
				String result = bundle.getString("SCAN_RESULT_DATA");
				mOrderNoEdtTxt.setText(result);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Resets all four slots to the placeholder, then decodes each held path sampled to about 400
	 * by 500. With two paths, slots 1–2 show photos and slots 3–4 keep the placeholder. Paths past
	 * the fourth stay in the list but are not shown.
	 */
	private void showResult(List<String> pathlist) {
		mPathList.clear();
		if (pathlist != null) {
			mPathList.addAll(pathlist);
		}
		mImageIv1.setImageBitmap(mAddBitmap);
		mImageIv2.setImageBitmap(mAddBitmap);
		mImageIv3.setImageBitmap(mAddBitmap);
		mImageIv4.setImageBitmap(mAddBitmap);
		for (int i = 0; i < mPathList.size(); i++) {
			Bitmap bitmap = BitmapUtil.decodeSampledBitmapFromFd(mPathList.get(i), 400, 500);
			if (i == 0) {
				mImageIv1.setImageBitmap(bitmap);
			} else if (i == 1) {
				mImageIv2.setImageBitmap(bitmap);
			} else if (i == 2) {
				mImageIv3.setImageBitmap(bitmap);
			} else if (i == 3) {
				mImageIv4.setImageBitmap(bitmap);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.uploadPhoto_returnTv: // 返回
			this.onBackPressed();
			break;
		case R.id.uploadPhoto_confirmBtn: // 提交按钮
			// Only the trimmed order number is passed here; the rest of the form is read through
			// getUploadPhotoParameter.
			String orderNo = mOrderNoEdtTxt.getText().toString().trim();
			mPresenter.getAmountChangeInfo(orderNo);
			break;
		case R.id.uploadPhoto_scanIv: // 启动扫描
			Intent intent = new Intent();
			intent.setClass(getContext(), ScanActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
			break;
		// Any slot opens the picker for the whole set; its result replaces the held paths.
		case R.id.uploading_addIv1:
		case R.id.uploading_addIv2:
		case R.id.uploading_addIv3:
		case R.id.uploading_addIv4:
			// total_num 0 tells the picker nothing is already chosen, which fits the result
			// replacing the whole list.
			int mMaxNum = 4;
			Intent disIntent = new Intent(this, PhotoPickerActivity.class);
			disIntent.putExtra("is_show_camera", true);
			disIntent.putExtra("select_mode", PhotoPickerActivity.MODE_MULTI);
			disIntent.putExtra("max_num", mMaxNum);
			disIntent.putExtra("total_num", 0);
			startActivityForResult(disIntent, PICK_PHOTO);
			break;
		default:
			break;
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i(TAG, "---onDestroy");
	}


	@Override
	public boolean onLongClick(View v) {
		switch(v.getId()){
		case R.id.uploading_addIv1:
			startPhotoPreActivity(0);
			break;
		case R.id.uploading_addIv2:
			startPhotoPreActivity(1);
			break;
		case R.id.uploading_addIv3:
			startPhotoPreActivity(2);
			break;
		case R.id.uploading_addIv4:
			startPhotoPreActivity(3);
			break;
		default:
			break;
		}
		return true;
	}
	
	private void startPhotoPreActivity(int position) {
		// Empty slots ignore the long press. With two paths held, slot 3 (position 2) returns
		// here.
		if(position >= mPathList.size()){
			return;
		}
		Intent intent = new Intent(UploadPhotoActivity.this, PhotoPreActivity.class);
		Bundle b = new Bundle();
		// The path is stored under PhotoPreActivity's class name as the bundle key.
		b.putString(PhotoPreActivity.class.getName(), mPathList.get(position));
		intent.putExtras(b);
		startActivity(intent);
	}

	/**
	 * The port, its streams and cmdOutput are opened in registerPort from onResume and released in
	 * unRegisterPort from onPause, so they are null while the screen is paused.
	 */
	private SerialPort serialPort;
	private InputStream dataInput;
	private OutputStream dataOutput;
	private FileWriter cmdOutput;
	/**
	 * serialEvent posts its text here so the EditText is only changed on the main thread.
	 */
	private final Handler mScanHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			mOrderNoEdtTxt.append((String) msg.obj);
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d("gyz1", "keyCode=" + keyCode);
		// Clears the field first, so the text appended by the next serial read becomes the whole
		// order number. The key still goes on to default handling.
		if (keyCode == 212 || keyCode == 211) {
			mOrderNoEdtTxt.setText("");
			laserScan();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerPort();
	}

	@Override
	protected void onPause() {
		super.onPause();
		unRegisterPort();
	}

	/**
	 * The listener is removed before the input stream closes, so no event reads a closed stream. A
	 * pending release is cancelled and run at once, so the trigger is left released before the
	 * control file closes. Each step skips parts that are null, and close errors are ignored.
	 */
	private void unRegisterPort() {
		if (serialPort != null) {
			serialPort.removeEventListener();
		}
		if (dataInput != null) {
			try {
				dataInput.close();
			} catch (IOException ignored) {
			}
			dataInput = null;
		}
		if (dataOutput != null) {
			try {
				dataOutput.close();
			} catch (IOException e) {
			}
			dataOutput = null;
		}
		if (cmdOutput != null) {
			mScanHandler.removeCallbacks(mRestoreGpioState);
			mRestoreGpioState.run();
			try {
				cmdOutput.close();
			} catch (IOException e) {
			}
			cmdOutput = null;
		}
		if (serialPort != null) {
			serialPort.close();
		}
		serialPort = null;
	}

	/**
	 * Written on the main thread and read on the serial event thread, hence volatile. It becomes
	 * true once the delayed release has run, and laserScan sets it back to false.
	 */
	private volatile boolean mRestoreGpioStateHandled = false;

	/**
	 * Writes the release value, waits 10 ms on the calling thread, and writes the trigger value.
	 * It then replaces any pending release with a new one 3000 ms out, so repeated presses extend
	 * the window.
	 */
	private void laserScan() {
		setScanGpioState(false);
		try {
			Thread.sleep(10);
		} catch (Exception e) {
			e.printStackTrace();
		}

		setScanGpioState(true);
		mScanHandler.removeCallbacks(mRestoreGpioState);
		mRestoreGpioStateHandled = false;
		mScanHandler.postDelayed(mRestoreGpioState, 3000);
	}

	/**
	 * Runs at most once per laserScan, because the flag blocks a second write.
	 */
	private final Runnable mRestoreGpioState = new Runnable() {

		@Override
		public void run() {
			if (!mRestoreGpioStateHandled) {
				mRestoreGpioStateHandled = true;
				setScanGpioState(false);
			}
		}
	};

	/**
	 * Does nothing while the control file is not open, for example after registerPort failed
	 * before opening it.
	 */
	private void setScanGpioState(boolean state) {
		if (cmdOutput == null) {
			return;
		}
		// The mapping is inverted: true writes the character '0' and false writes '1'.
		int ch = state ? '0' : '1';
		try {
			cmdOutput.write(ch);
			cmdOutput.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Settings are 9600 baud, 8 data bits and 1 stop bit, with 0 for both parity and flow control,
	 * which are the library's "none" values.
	 */
	private void registerPort() {
		try {
			serialPort = new RXTXPort("/dev/ttyMSM0");
			dataInput = serialPort.getInputStream();
			dataOutput = serialPort.getOutputStream();

			cmdOutput = new FileWriter("/dev/scan");

			serialPort.addEventListener(new SerialEventsListener());
			serialPort.notifyOnDataAvailable(true);
			serialPort.setSerialPortParams(9600, 8, 1, 0);
			serialPort.setFlowControlMode(0);
		} catch (Exception e) {
			// Any failure is logged and shown. Whatever was opened before it stays set and is
			// released by unRegisterPort.
			e.printStackTrace();
			Toast.makeText(this, "串口打开失败！", Toast.LENGTH_LONG).show();
		}
	}

	private final class SerialEventsListener implements SerialPortEventListener {
		@Override
		public void serialEvent(SerialPortEvent serialPortEvent) {
			if (serialPortEvent.getEventType() == SerialPortEvent.DATA_AVAILABLE) {
				byte[] buf = new byte[512];
				String dataString = "";
				// Works from a local copy of the field and stops if the port has already been
				// released.
				InputStream in = dataInput;
				if (in == null) {
					return;
				}
				try {
					// Drains everything available in 512-byte chunks and decodes each chunk as
					// UTF-8. If a read fails, nothing is posted.
					while (in.available() > 0) {
						int len = in.read(buf);
						dataString += new String(buf, 0, len, "UTF-8");
					}
				} catch (IOException e) {
					e.printStackTrace();
					return;
				}
				Message.obtain(mScanHandler, 1, dataString).sendToTarget();

				// Data arriving early cancels the 3-second release and writes '1' at once; the
				// flag is left false.
				if (!mRestoreGpioStateHandled) {
					mScanHandler.removeCallbacks(mRestoreGpioState);
					setScanGpioState(false);
				}
			}
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		v.getId();
	}

	/**
	 * Values 0–3 pick the matching category array, and any other value falls back to the same list
	 * as 0. The spinner is then enabled.
	 */
	public void setReasonAdapter(int sending) {
		isSetAdapter = true;
		String[] array = null;
		switch (sending) {
		case 0:
			array = getResources()
					.getStringArray(R.array.img_type);
			break;
		case 1:
			array = getResources()
					.getStringArray(R.array.img_type1);
			break;
		case 2:
			array = getResources()
					.getStringArray(R.array.img_type2);
			break;
		case 3:
			array = getResources()
					.getStringArray(R.array.img_type3);
			break;
		default:
			array = getResources()
					.getStringArray(R.array.img_type);
			break;
		}
		ArrayAdapter<String> adapterRole = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, array);
		adapterRole
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mImgTypeSpn.setAdapter(adapterRole);
		mImgTypeSpn.setEnabled(true);
	}

	public Context getContext() {
		return this;
	}


}
