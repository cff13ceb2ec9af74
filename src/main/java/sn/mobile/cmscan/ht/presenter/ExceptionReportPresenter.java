/*
 * Uploads the photos of an exception report one at a time and then submits the report with the
 * joined image names and addresses. upPhotoAndInfo(List) resets the state and starts the first
 * upload on a single-thread executor. The result is posted to a main-thread handler, which appends
 * the name and either calls the no-argument upPhotoAndInfo for the next photo or, once upIndex
 * reaches the list size, calls orderErrorAppear. A failed upload shows a toast and ends the chain
 * without sending the report. With no photos the report is submitted at once, and isHdError picks
 * which endpoint receives it.
 */
package sn.mobile.cmscan.ht.presenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import sn.mobile.cmscan.ht.activity.ExceptionReportActivity;
import sn.mobile.cmscan.ht.entity.PhotoOrder;
import sn.mobile.cmscan.ht.network.Config;
import sn.mobile.cmscan.ht.network.NetWorkUtil;
import sn.mobile.cmscan.ht.network.Parameter;
import sn.mobile.cmscan.ht.presenter.parameter.ExceptionReportParameter;
import sn.mobile.cmscan.ht.util.AppApplication;
import sn.mobile.cmscan.ht.util.BitmapUtil;
import sn.mobile.cmscan.ht.util.DialogUtil;
import sn.mobile.cmscan.ht.util.HttpRequest;
import sn.mobile.cmscan.ht.util.ToastUtils;

public class ExceptionReportPresenter {
    //图片上传后结果对应的状态码
    private static final int STATE_SUCCESS = 0;
    private static final int STATE_ERROR = 1;
    //图片上传接口
    private static final String URL_IMAGE = "UpImage/Implement/UploadService.svc/uploadImageException";
    //定义并初始化线程池
    private ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private String mAddress;//图片上传成功后的图片地址,多张图片地址用^分割
    private String imgName;//图片上传成功后的图片名字,多张图片名字用^分割
    /**
     * Held by reference from the caller. Each item is passed to BitmapUtil.savaBitmap, and the
     * path it returns is what gets uploaded.
     */
    private List<String> mPaths;
    /**
     * Incremented before each upload starts, so when a result arrives it equals the number of
     * items already sent.
     */
    private int upIndex = 0;//上传图片数组索引
    private boolean isHdError;//为true时使用OrderHDErrorEdit接口上报
    private ExceptionReportActivity mExceptionReportActivity;

    public ExceptionReportPresenter(ExceptionReportActivity exceptionReportActivity, boolean isHdError) {
        this.mExceptionReportActivity = exceptionReportActivity;
        this.isHdError = isHdError;
    }

    /**
     * The activity's order number must be non-empty, or nothing is sent. Names, addresses and the
     * index are reset so that a retry after a failure starts again from the first photo.
     */
    public void upPhotoAndInfo(List<String> bitmapList) {
        if(TextUtils.isEmpty(mExceptionReportActivity.getExceptionReportParameter().OrderNo)){
            ToastUtils.showToast("运单号不能为空");
            return;
        }
        imgName = "";
        mAddress = "";
        upIndex = 0;
        // A null or empty list skips the uploads and goes straight to the report.
        if (bitmapList != null && bitmapList.size() > 0) {
            mPaths = bitmapList;
            String path = BitmapUtil.savaBitmap(bitmapList.get(0));
            DialogUtil.createDialog("提示", "信息上传中...", mExceptionReportActivity);
            // With 3 items, upIndex is 1 while the first upload runs.
            upIndex++;
            uploadImageList(path);
        } else {
            orderErrorAppear();
        }
    }

    /**
     * Called only from the handler, with mPaths set and upIndex below its size.
     */
    public void upPhotoAndInfo() {
        String path = BitmapUtil.savaBitmap(mPaths.get(upIndex));
        DialogUtil.createDialog("提示", "信息上传中...", mExceptionReportActivity);
        upIndex++;
        uploadImageList(path);
    }

    /**
     * 上传图片
     */
    private void uploadImageList(final String pathString) {
        // nextInt(100) + 1 yields 1 to 100, so the calling thread pauses between 1 and 100 ms
        // before the upload is queued.
        Random random = new Random();
        int ran = random.nextInt(100) + 1;
        try {
            Thread.sleep(ran);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // The single worker thread runs uploads in submission order and keeps the network call off
        // the main thread.
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String result = HttpRequest.uploadFile(
                            AppApplication.IP + URL_IMAGE, pathString);
                    Log.e("result -- ", result);
                    // A reply that formatJson cannot parse throws into the catch below and is
                    // reported as STATE_ERROR.
                    PhotoOrder photoOrder = formatJson(result);
                    // An empty imgUrl ends the chain as a failed upload.
                    if (!TextUtils.isEmpty(photoOrder.imgUrl)) {
                        // The temporary file is deleted on every path: success, empty URL and
                        // exception.
                        BitmapUtil.deleteFile(pathString);
                        Log.e("TAG", photoOrder.imgUrl);
                        Message msg = Message.obtain();
                        msg.what = STATE_SUCCESS;
                        msg.obj = photoOrder.imgUrl;
                        mHandlerImage.sendMessage(msg);
                    } else {
                        BitmapUtil.deleteFile(pathString);
                        mHandlerImage.sendEmptyMessage(STATE_ERROR);
                    }
                } catch (Exception e) {
                    BitmapUtil.deleteFile(pathString);
                    e.printStackTrace();
                    Message msg = Message.obtain();
                    msg.what = STATE_ERROR;
                    mHandlerImage.sendMessage(msg);
                }
            }
        });

    }

    /**
     * Bound to the main looper, so the toasts, dialogs and the shared name, address and index
     * fields are all changed on one thread.
     */
    private Handler mHandlerImage = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case STATE_SUCCESS:
                    String name = (String) msg.obj;
                    Log.e("imgName",imgName);
                    // Example: names a.jpg then b.jpg give imgName "a.jpg^b.jpg", and mAddress
                    // holds the two full addresses joined by ^ in the same order.
                    if(TextUtils.isEmpty(imgName)){
                        imgName = name;
                        mAddress = AppApplication.IP + "UpImage/Picture/" + name;
                    }else{
                        imgName=imgName+"^"+name;
                        mAddress =mAddress+"^"+ AppApplication.IP + "UpImage/Picture/" + name;
                    }
                    // Example with 3 photos: after the second success upIndex is 2 and the chain
                    // continues; after the third it is 3, so the report is sent.
                    if (upIndex == mPaths.size()) {
                        orderErrorAppear();
                    } else {
                        // Dismissed first because upPhotoAndInfo opens a new dialog.
                        DialogUtil.dismissDialog();
                        upPhotoAndInfo();
                    }
                    break;
                // Images already uploaded are not reported; the chain stops here.
                case STATE_ERROR:
                    Toast.makeText(mExceptionReportActivity, "图片上传失败，请重试", Toast.LENGTH_SHORT).show();
                    DialogUtil.dismissDialog();
                    break;
            }
        }
    };

    /**
     * Expects an object whose "d" array holds at least one element and maps the first one.
     * Everything up to and including the first colon is stripped from imgUrl, so "x:abc.jpg"
     * becomes "abc.jpg". A missing array or a null imgUrl throws.
     */
    private PhotoOrder formatJson(String result) throws Exception {
        JSONObject jsonObject = JSON.parseObject(result);
        JSONArray array = jsonObject.getJSONArray("d");
        JSONObject json = array.getJSONObject(0);
        String obj = json.toJSONString();
        PhotoOrder photoOrder = JSON.parseObject(obj, PhotoOrder.class);
        if (photoOrder.imgUrl.contains(":")) {
            photoOrder.imgUrl = photoOrder.imgUrl.substring(photoOrder.imgUrl.indexOf(":") + 1, photoOrder.imgUrl.length());
        }
        return photoOrder;
    }

    /**
     * 上报。
     */
    public void orderErrorAppear() {
        // isHdError chooses between the two endpoints.
        String orderErrorAppear = isHdError ? Config.OrderHDErrorEdit : Config.OrderErrorEdit;

        // The activity's own parameter object is filled in, so the file fields stay on it after
        // this call.
        ExceptionReportParameter mParameter = mExceptionReportActivity.getExceptionReportParameter();
        // File fields are set only when at least one photo uploaded.
        if(!TextUtils.isEmpty(imgName)){
            mParameter.FileMode = "1";
            mParameter.FileName = imgName;
            mParameter.FileAddress = mAddress;
        }

        // Both callbacks dismiss the progress dialog.
        Parameter parameter = new Parameter(mParameter);
        NetWorkUtil.init(orderErrorAppear, parameter);
        NetWorkUtil.getDateFroBase(new NetWorkUtil.RetrofitCallBack() {
            @Override
            public void onSuccess(String result) {
                DialogUtil.dismissDialog();
                Toast.makeText(mExceptionReportActivity, "上报成功", Toast.LENGTH_SHORT).show();
                // On success the screen closes; on error it stays open, so the user can retry.
                mExceptionReportActivity.finish();
            }

            @Override
            public void onError(String errMsg) {
                DialogUtil.dismissDialog();
                Toast.makeText(mExceptionReportActivity, errMsg, Toast.LENGTH_SHORT).show();
                Log.i("TAG", errMsg);
            }
        });

    }

}
