/*
 * Looks up an order by its number and shows the shipper, consignee and item details, plus a list
 * of photo orders, all fed by a PhotoListPresenter. The order number can be typed, returned by the
 * camera-based ScanActivity, or read from a hardware laser scanner. For the laser scanner, a
 * trigger key writes to a control device to start scanning, and bytes arriving on a serial port
 * are posted through a main-looper handler and appended to the field. The port and the control
 * writer are opened in onResume and closed in onPause, so laser scanning works only while the
 * screen is in the foreground. A delayed runnable, guarded by a volatile flag, switches the
 * scanner off three seconds after a trigger if nothing has done so earlier.
 */
package sn.mobile.cmscan.ht.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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

import sn.mobile.cmscan.ht.adapter.PhotoListAdapter;
import sn.mobile.cmscan.ht.entity.OrderHdr;
import sn.mobile.cmscan.ht.entity.PhotoOrder;
import sn.mobile.cmscan.ht.presenter.PhotoListPresenter;
import sn.mobile.cmscan.ht.scan.zxing.ScanActivity;

public class PhotoListActivity extends Activity implements View.OnClickListener {

    private LinearLayout   mConsigneeLayout;
    private TextView       mConsigneeMobileTv;
    private TextView       mConsigneeNameTv;
    private TextView       mItemDescTv;
    private LinearLayout   mItemLayout;
    private TextView       mItemPkgTv;
    private ListView       mListView;
    private EditText       mOrderNoEdtTxt;
    private PhotoListPresenter mPresenter;
    private ImageView      mScanIv;
    private ImageView      mSearchIv;
    private LinearLayout   mShipperLayout;
    private TextView       mShipperMobileTv;
    private TextView       mShipperNameTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_list);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        initView();
        initEvent();
        mPresenter = new PhotoListPresenter(this);

    }

    private void initEvent() {
        mScanIv.setOnClickListener(this);
        mSearchIv.setOnClickListener(this);
    }

    private void initView() {
        mScanIv = (ImageView) findViewById(R.id.photoList_scanIv);
        mOrderNoEdtTxt = (EditText) findViewById(R.id.photoList_orderNoEdtTxt);
        mSearchIv = (ImageView) findViewById(R.id.photoList_searchIv);
        mShipperNameTv = (TextView) findViewById(R.id.photoList_shipperNameTv);
        mShipperMobileTv = (TextView) findViewById(R.id.photoList_shipperMobileTv);
        mConsigneeNameTv = (TextView) findViewById(R.id.photoList_consigneeNameTv);
        mConsigneeMobileTv = (TextView) findViewById(R.id.photoList_consigneeMobileTv);
        mItemDescTv = (TextView) findViewById(R.id.photoList_itemDescTv);
        mItemPkgTv = (TextView) findViewById(R.id.photoList_itemPkgTv);
        mListView = (ListView) findViewById(R.id.photoList_listview);
        mShipperLayout = (LinearLayout) findViewById(R.id.photoList_shipperLayout);
        mConsigneeLayout = (LinearLayout) findViewById(R.id.photoList_consigneeLayout);
        mItemLayout = (LinearLayout) findViewById(R.id.photoList_itemLayout);
    }

    /**
     * Request code that onActivityResult matches to pick up the ScanActivity result.
     */
    private static final int SCANNIN_GREQUEST_CODE = 1;

    /**
     * Bound to the main looper so text posted from the serial event callback, which need not run
     * on the UI thread, is written to the EditText on the UI thread; msg.obj must be a String.
     */
    private final Handler mScanHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            mOrderNoEdtTxt.append((String) msg.obj);
        }
    };
    /**
     * Set to true once mRestoreGpioState has switched the scanner off for the current trigger, and
     * reset to false by laserScan. It is volatile because the serial listener reads it too.
     */
    private volatile boolean mRestoreGpioStateHandled     = false;
    private final Runnable   mRestoreGpioState      = new Runnable() {
        @Override
        public void run() {
            // Guards against a second off-write when both the timeout and unRegisterPort run this.
            if (!mRestoreGpioStateHandled) {
                mRestoreGpioStateHandled = true;
                setScanGpioState(false);
            }
        }
    };

    /**
     * Copies into a fresh list so a null argument shows an empty list; each call builds and sets a
     * new adapter.
     */
    public void showListView(List<PhotoOrder> datas) {
        List<PhotoOrder> photoOrders = new ArrayList<>();
        if (datas != null) {
            photoOrders.addAll(datas);
        }
        PhotoListAdapter photoListAdapter = new PhotoListAdapter(this, photoOrders);
        mListView.setAdapter(photoListAdapter);
    }

    /**
     * Reveals the three detail layouts and fills them from the header; orderHdr must not be null.
     */
    public void setViewOrder(OrderHdr orderHdr) {
        mShipperLayout.setVisibility(View.VISIBLE);
        mConsigneeLayout.setVisibility(View.VISIBLE);
        mItemLayout.setVisibility(View.VISIBLE);
        mShipperNameTv.setText(orderHdr.Shipper);
        mShipperMobileTv.setText(orderHdr.ShipperMobile);
        mConsigneeNameTv.setText(orderHdr.Consignee);
        mConsigneeMobileTv.setText(orderHdr.ConsigneeMobile);
        mItemDescTv.setText(orderHdr.ItemDesc);
        mItemPkgTv.setText(orderHdr.ItemPkg);
    }

    public PhotoOrder getPhotoOrder() {
        PhotoOrder photoOrder = new PhotoOrder();
        // Trimmed and upper-cased in the default locale, so " ab123 " becomes "AB123".
        photoOrder.orderNo = mOrderNoEdtTxt.getText().toString().trim().toUpperCase();
        return photoOrder;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photoList_searchIv://搜索
                // Two separate presenter requests: one for the order header and one for the photo
                // list, both keyed by getPhotoOrder.
                mPresenter.getOrderMessage();
                mPresenter.getPhotoOrderList();
                break;
            case R.id.photoList_scanIv://扫码
                Intent intent = new Intent();
                intent.setClass(getContext(), ScanActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SCANNIN_GREQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // Assumes data is non-null on RESULT_OK. The camera result replaces the
                    // field's text, while laser-scanner data is appended by mScanHandler.
                    Bundle bundle = data.getExtras();
                    mOrderNoEdtTxt.setText(bundle.getString("SCAN_RESULT_DATA"));
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("gyz1", "keyCode=" + keyCode);
        // hardware scan trigger keys
        if (keyCode == 212) {
            // The field is cleared before triggering so that serial data appended afterwards forms
            // only this scan's number.
            mOrderNoEdtTxt.setText("");
            laserScan();
        } else if (keyCode == 211) {
            mOrderNoEdtTxt.setText("");
            laserScan();
        }
        // The key still goes to super, so default handling such as Back keeps working for every
        // key code.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with unRegisterPort in onPause, so the serial port and control writer are open
        // only while resumed.
        registerPort();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unRegisterPort();
    }

    /**
     * Set by registerPort and reset to null by unRegisterPort; each field is checked for null
     * before use.
     */
    private SerialPort    serialPort = null;
    private InputStream  dataInput;
    private OutputStream dataOutput;
    /**
     * Writer to the scanner control device; setScanGpioState does nothing while it is null.
     */
    private FileWriter   cmdOutput;

    private void unRegisterPort() {
        if (dataInput != null) {
            try {
                dataInput.close();
            } catch (IOException e) {
                // ignored
            }
            // The serial listener returns early when this field is null, so no read is attempted
            // after closing.
            dataInput = null;
        }
        if (dataOutput != null) {
            try {
                dataOutput.close();
            } catch (IOException e) {
                // ignored
            }

            dataOutput = null;
        }
        if (cmdOutput != null) {
            // The pending timeout is cancelled and the restore is run directly, so the scanner is
            // switched off before its writer closes, unless the timeout already did it.
            mScanHandler.removeCallbacks(mRestoreGpioState);
            mRestoreGpioState.run();
            try {
                cmdOutput.close();
            } catch (IOException e) {
                // ignored
            }
            cmdOutput = null;
        }
        if (serialPort != null) {
            // The listener is detached before the port closes, so no data event reaches the closed
            // streams.
            serialPort.removeEventListener();
            serialPort.close();
        }
        serialPort = null;
    }

    /**
     * Writes off, waits 10 ms on the UI thread, then writes on and schedules the restore 3000 ms
     * later, replacing any pending one. Two presses 1 s apart therefore switch the scanner off 3 s
     * after the second press, not the first.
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
        // Reset before posting, so the new timeout and the serial listener treat this trigger as
        // still active.
        mRestoreGpioStateHandled = false;
        mScanHandler.postDelayed(mRestoreGpioState, 3 * 1000);
    }

    /**
     * Writes the single character code 0x30 for true or 0x31 for false, flushed at once so the
     * device sees it immediately. Does nothing when the port is not registered.
     */
    private void setScanGpioState(boolean state) {
        if (cmdOutput != null) {
            int i;
            if (state) {
                i = 0x30;
            } else {
                i = 0x31;
            }
            try {
                cmdOutput.write(i);
                cmdOutput.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The port is set to 9600 baud, 8 data bits, 1 stop bit, no parity and no flow control. Any
     * failure is printed and shown. Fields opened before the failure stay set, and unRegisterPort
     * closes them.
     */
    private void registerPort() {
        try {
            String port  = "/dev/ttyMSM0";
            serialPort = new RXTXPort(port);
            // Streams are taken before the listener is added, so dataInput is already set when the
            // first DATA_AVAILABLE event arrives.
            dataInput = serialPort.getInputStream();
            dataOutput = serialPort.getOutputStream();
            cmdOutput = new FileWriter("/dev/scan");
            serialPort.addEventListener(new SerialEventsListener());
            serialPort.notifyOnDataAvailable(true);
            serialPort.setSerialPortParams(9600, SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
            serialPort.setFlowControlMode(SerialPort.FLOWCONTROL_NONE);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "串口打开失败！", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Drains the serial input on each DATA_AVAILABLE event, hands the text to mScanHandler, and
     * switches the scanner off early if the timeout has not yet fired.
     */
    private final class SerialEventsListener implements SerialPortEventListener {
        @Override
        public void serialEvent(SerialPortEvent e) {
            if (e.getEventType() == SerialPortEvent.DATA_AVAILABLE) {
                byte[] buf   = new byte[512];
                String total = "";
                // Copied to a local so the null check and the reads use the same stream, even if
                // unRegisterPort clears the field meanwhile.
                InputStream in = dataInput;
                if (in == null) {
                    return;
                }
                try {
                    // Loops while bytes remain, reusing the 512-byte buffer; 700 waiting bytes
                    // would be read as 512 and then 188, and the two chunks are concatenated.
                    while (in.available() > 0) {
                        int size = in.read(buf);
                        String content = new String(buf, 0, size, "UTF-8");
                        total += content;
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                    // On a read error nothing is posted and the scanner state is left to the
                    // timeout.
                    return;
                }
                // Appended to the order number field, which the trigger key emptied.
                Message.obtain(mScanHandler, 1, total).sendToTarget();
                // Data arrived before the timeout, so the pending restore is cancelled and the
                // off-write is sent now. The flag is not set here.
                if (!mRestoreGpioStateHandled) {
                    mScanHandler.removeCallbacks(mRestoreGpioState);
                    setScanGpioState(false);
                }
            }
        }
    }
    /**
     * Returns the activity itself; onClick uses it as the Context for the scan Intent.
     */
    public Context getContext() {
        return this;
    }
}
