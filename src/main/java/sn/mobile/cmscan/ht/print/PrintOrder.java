/*
 * Fetches an order's print data from the server on a background thread, then on the main thread
 * turns it into a FilterOrderHdr and sends order and label jobs to PrintMananer. The constructor
 * starts the whole flow: it shows a progress dialog and launches PrintThread, which posts
 * STATE_ERROR or STATE_FINISH to Printhandler. The FilterOrderHdr given to the constructor
 * supplies the order number and the caller's options (print order or label, print type, label
 * range). Before printing, those options are copied onto the filtered copy built from the server
 * data. Although it extends Activity, its work is started by the constructor when the object is
 * created with new.
 */
package sn.mobile.cmscan.ht.print;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sn.mobile.cmscan.ht.entity.FilterOrderHdr;
import sn.mobile.cmscan.ht.entity.YuwinOrderHdr;
import sn.mobile.cmscan.ht.method.OrderHdrHttpRequest;
import sn.mobile.cmscan.ht.util.AppApplication;
import sn.mobile.cmscan.ht.util.DialogUtil;
import sn.mobile.cmscan.ht.util.PrintInfoUtil;

public class PrintOrder extends Activity{

    private Context context;

    /**
     * Caller-supplied header; it provides the order number and the flags and label range that are
     * copied onto the server data.
     */
    private FilterOrderHdr mFilterOrderHdr;

    //创建一个handler发送消息
    private final Handler Printhandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The handler is bound to the main looper, so dialogs and toasts run on the UI thread
            // whichever thread sent the message. For STATE_ERROR the text in msg.obj is not shown;
            // a fixed message is shown instead.
            switch (msg.what) {
                case STATE_ERROR:       // 请求出错
                    DialogUtil.cancelDialog();
                    Toast.makeText(context, "数据查询错误!", Toast.LENGTH_SHORT).show();
                    break;
                case STATE_FINISH:      // 请求完成
                    try {
                        // msg.obj is the YuwinOrderHdr from PrintThread. After filterPrintData
                        // converts it, order printing is set up before label printing, and each
                        // one queues its own pool task.
                        FilterOrderHdr filterOrderHdr1=PrintInfoUtil.filterPrintData((YuwinOrderHdr)msg.obj);
                        printOrder(filterOrderHdr1);
                        printLabel(filterOrderHdr1);
                        DialogUtil.cancelDialog();
                    } catch (Exception e) {
                        Log.e("TAG", e.toString());
                        e.printStackTrace();
                        DialogUtil.cancelDialog();
                        Toast.makeText(context, "打印失败", Toast.LENGTH_SHORT).show();
                    } finally {
                        // Runs on every path out of the try, so the dialog is closed whether
                        // printing succeeded or failed.
                        DialogUtil.cancelDialog();
                    }
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * These are static constants, so the instance initialiser of the handler above can use them
     * even though they are declared after it.
     */
    private static final int STATE_ERROR = 0;
    private static final int STATE_FINISH = 1;

    public PrintOrder(Context context,FilterOrderHdr filterOrderHdr)
    {
        this.context = context;
        this.mFilterOrderHdr=filterOrderHdr;
        // Starts the fetch straight away, so the dialog and thread are running as soon as the
        // object exists.
        PrintOrderMessage();
    }

    public void PrintOrderMessage()
    {
        DialogUtil.createDialog("系统提示","打印中...",context);

        new PrintThread(Printhandler).start();
    }

    //查询相关运单号数据
    private YuwinOrderHdr getYuwinOrderHdr(String orderNo) throws JSONException, Exception {
        // Requests GetOrderPrintInfo/<orderNo> from the app's base URL and parses every array
        // element with Gson. Each pass overwrites the result, so with three elements the third is
        // returned. A null or empty array returns null.
        YuwinOrderHdr mFilterOrderHdr = null;

        OrderHdrHttpRequest mOrderHdrHttpRequest = new OrderHdrHttpRequest();

        String mUrl = "GetOrderPrintInfo/" + orderNo;

        JSONArray mJSONArray = mOrderHdrHttpRequest.getYuwinOrderRequest(AppApplication.getUrl(), mUrl);

        if (mJSONArray != null && mJSONArray.length() != 0)
        {
            for (int k = 0; k < mJSONArray.length(); k++)
            {
                JSONObject object = mJSONArray.getJSONObject(k);
                Gson gson = new Gson();
                mFilterOrderHdr = gson.fromJson(object.toString(), YuwinOrderHdr.class);
            }
        }

        return mFilterOrderHdr;
    }

    private void printOrder(FilterOrderHdr mFilterOrderHdr)
    {
        // The parameter has the same name as the field and hides it. The gate reads the caller's
        // flag through this, while the parameter is the server copy that is changed and printed.
        if (this.mFilterOrderHdr.isPrintOrder)
        {
            mFilterOrderHdr.isPrintCustomer=true;
            mFilterOrderHdr.isPrintStub=true;
            mFilterOrderHdr.isPrintPeer=false;
            // Customer and stub copies start on and the peer copy starts off. With sysCustomer 1
            // and customerCount 0 the customer copy is dropped, and with sysCustomer 0 the count
            // is forced to 1. The stub copy follows the same rule using sysSub and subCount.
            if (mFilterOrderHdr.sysCustomer==1&&mFilterOrderHdr.customerCount==0)
            {
                mFilterOrderHdr.isPrintCustomer=false;
            }
            if (mFilterOrderHdr.sysCustomer==0)
            {
                mFilterOrderHdr.customerCount=1;
            }
            if (mFilterOrderHdr.sysSub==1&&mFilterOrderHdr.subCount==0){
                mFilterOrderHdr.isPrintStub=false;
            }

            if (mFilterOrderHdr.sysSub==0){
                mFilterOrderHdr.subCount=1;
            }
            // "有" turns the peer copy on. A null isForHd throws here, and the handler's catch
            // reports that as a print failure.
            if (mFilterOrderHdr.isForHd.equals("有")){
                mFilterOrderHdr.isPrintPeer=true;
            }
            // Each call creates a new PrintMananer, which reads the enabled flag again and may
            // show the choose-printer toast.
            PrintMananer mPrintMananer = new PrintMananer(context);
            mPrintMananer.printOrder(context, mFilterOrderHdr);
        }
    }

    private void printLabel(FilterOrderHdr mFilterOrderHdr)
    {
        if (this.mFilterOrderHdr.isPrintLabel)
        {
            // For printType 2 both the start and end labels come from the caller's header.
            // Otherwise only endLabel does, and the server's startLabel stays.
            if (this.mFilterOrderHdr.printType==2)
            {
                mFilterOrderHdr.startLabel=this.mFilterOrderHdr.startLabel;
                mFilterOrderHdr.endLabel=this.mFilterOrderHdr.endLabel;
            }
            else
            {
                mFilterOrderHdr.endLabel = this.mFilterOrderHdr.endLabel;
            }

            // With sysLable 1 the range end becomes the total quantity: a totalQty of "12" gives
            // endLabel 12. A non-numeric value throws NumberFormatException, which the handler
            // catches.
            if (mFilterOrderHdr.sysLable==1)
            {
                mFilterOrderHdr.endLabel=Integer.parseInt(mFilterOrderHdr.totalQty);
            }
            if (mFilterOrderHdr.isForHd.equals("有"))
            {
                mFilterOrderHdr.isPrintPeer=true;
                Log.e("TAG","带回单");
            }
            PrintMananer mPrintMananer = new PrintMananer(context);
            mPrintMananer.printLabel(context, mFilterOrderHdr);
        }
    }


    /**
     * Runs the network request off the main thread and reports back only through the handler. A
     * null result and any exception both end as STATE_ERROR, each with its own obj string.
     */
    private class PrintThread extends Thread{

        private final Handler handler;

        public PrintThread(Handler handler){
            this.handler = handler;
        }
        @Override
        public void run() {
            try {
                YuwinOrderHdr mFilterOrderHdr=getYuwinOrderHdr(PrintOrder.this.mFilterOrderHdr.orderNo);
                if (mFilterOrderHdr == null) {
                    // 运单信息不存在
                    Message msg = handler.obtainMessage();
                    msg.what = STATE_ERROR;
                    msg.obj = "运单信息不存在";
                    handler.sendMessage(msg);
                } else {
                    // 请求完成
                    Message msg = handler.obtainMessage();
                    msg.what = STATE_FINISH;
                    msg.obj = mFilterOrderHdr;
                    handler.sendMessage(msg);
                }
            } catch (Exception e) {
                // 请求错误
                Message msg = handler.obtainMessage();
                msg.what = STATE_ERROR;
                msg.obj = "网络错误,请求失败,请重试";
                handler.sendMessage(msg);
            }

        }}
}
