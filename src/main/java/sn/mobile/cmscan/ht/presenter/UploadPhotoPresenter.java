/*
 * Uploads up to four photos for a waybill, one at a time, then records each uploaded image against
 * the order. getAmountChangeInfo loads the claim state into mFreightChanges and then calls
 * uploadImage. uploadImage validates the input, shows a progress dialog and starts with photo 0.
 * uploadImageList sends the file on a single-thread executor, and mHandlerImage receives the
 * result on the main looper and calls uploadMessage to post the image details. That post's
 * callback advances currentCount and starts the next photo, so photos go strictly in sequence. Any
 * failure closes the dialog, and after the last photo the dialog closes and the activity is
 * finished.
 */
package sn.mobile.cmscan.ht.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

import sn.mobile.cmscan.ht.activity.UploadPhotoActivity;
import sn.mobile.cmscan.ht.cache.SharedPreferenceEmployee;
import sn.mobile.cmscan.ht.entity.Employee;
import sn.mobile.cmscan.ht.entity.ErrorList;
import sn.mobile.cmscan.ht.entity.FreightChanges;
import sn.mobile.cmscan.ht.entity.PhotoOrder;
import sn.mobile.cmscan.ht.entity.UploadPhotoParameter;
import sn.mobile.cmscan.ht.network.Config;
import sn.mobile.cmscan.ht.network.FastJsonUtils;
import sn.mobile.cmscan.ht.network.NetWorkUtil;
import sn.mobile.cmscan.ht.network.Parameter;
import sn.mobile.cmscan.ht.presenter.parameter.OrderParameter;
import sn.mobile.cmscan.ht.util.AppApplication;
import sn.mobile.cmscan.ht.util.BitmapUtil;
import sn.mobile.cmscan.ht.util.CommonUtil;
import sn.mobile.cmscan.ht.util.DialogUtil;
import sn.mobile.cmscan.ht.util.HttpRequest;
import sn.mobile.cmscan.ht.util.ToastUtils;

public class UploadPhotoPresenter {

    private Context mContext;
    /**
     * Claim-state list filled by getAmountChangeInfo. checkUploadPhotoReason reads entries 0 and 1
     * of it only for image types "5" and "6", so it must be loaded before those types are
     * uploaded.
     */
    private List<FreightChanges> mFreightChanges;
    /**
     * A single worker thread means at most one file upload runs at a time.
     */
    private ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private UploadPhotoActivity mActivity;

    private final String TAG = UploadPhotoPresenter.class.getName();

    private static String URL_PHOTO = "http://203.0.113.10:2012/UPLOAD/Implement/UploadService.svc/unloadFile";

    //上传图片
    private static final String URL_IMAGE = "UpImage/Implement/UploadService.svc/uploadImage";

    //提交图片信息
    private static final String URL_MESSAGE = "MobileHT/Services/ImageService.svc/OrderImgIns";


    /**
     * These are the message codes for mHandlerImage. A success message carries the photo position
     * in arg1 and the stored image name in obj.
     */
    private static final int STATE_SUCCESS = 0;
    private static final int STATE_ERROR = 1;
    //上传成功数量
    private int currentCount = 0;
    /**
     * Number of paths in the current batch, set by uploadImage. uploadMessage compares
     * currentCount with it to decide whether another photo follows.
     */
    private int count = 0;

    //图片集合
    private List<String> pathList = new ArrayList<String>();


    public UploadPhotoPresenter(UploadPhotoActivity activity) {
        this.mActivity = activity;
        mContext = mActivity.getContext();


    }



    /**
     * Resets currentCount to 0, so every call restarts from the first photo. The path returned by
     * savaBitmap is the file that gets sent, and uploadImageList deletes it afterwards.
     */
    public void uploadImage() {

        currentCount = 0;
        final UploadPhotoParameter parameter = mActivity.getUploadPhotoParameter();
        if (!checkUploadPhoto(parameter)) {
            return;
        }

        DialogUtil.createDialog("温馨提示:", "信息上传中...", mContext);

        // Three picked images give a count of 3, and photos 0, 1 and 2 are then sent in turn.
        count = parameter.PathList.size();

        String photoPath = BitmapUtil.savaBitmap(parameter.PathList.get(currentCount), currentCount);

        uploadImageList(photoPath,currentCount);
    }


    /**
     * The one-second pause happens on the calling thread before the task is queued. Only the HTTP
     * upload itself runs on the executor.
     */
    private void uploadImageList(final String pathString,final int position) {

        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The temporary file is deleted on each outcome: success, empty name, or
                // exception.
                try {
                    String result = HttpRequest.uploadFile(AppApplication.IP + URL_IMAGE, pathString);
                    Log.e("result -- ", result);
                    // A response without the expected shape throws here and is reported as
                    // STATE_ERROR in the catch below.
                    PhotoOrder photoOrder = formatJson(result);
                    String imgName = "";
                    // An empty imgUrl ends the chain as a failed upload.
                    if (!TextUtils.isEmpty(photoOrder.imgUrl)) {
                        imgName = photoOrder.imgUrl;

                        BitmapUtil.deleteFile(pathString);

                        Message msg = Message.obtain();
                        msg.what = STATE_SUCCESS;
                        // Carries the position so the handler can choose the matching remark and
                        // tell whether this is the last photo.
                        msg.arg1 = position;
                        msg.obj = imgName;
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
     * Takes the first object of the JSON array "d", maps it to PhotoOrder and drops everything up
     * to and including the first colon of imgUrl; "abc:img1.jpg" becomes "img1.jpg". A missing
     * array, an empty array or a null imgUrl throws, and the caller treats that as a failed
     * upload.
     */
    private PhotoOrder formatJson(String result) throws Exception {
        JSONObject json = JSON.parseObject(result);
        String dsStr = json.getJSONArray("d").getJSONObject(0).toJSONString();
        PhotoOrder photoOrder = JSON.parseObject(dsStr, PhotoOrder.class);
        if (photoOrder.imgUrl.contains(":")) {
            photoOrder.imgUrl = photoOrder.imgUrl.substring(photoOrder.imgUrl.indexOf(":") + 1, photoOrder.imgUrl.length());
        }
        return photoOrder;
    }

    /**
     * Bound to the main looper so that the toasts, the dialog and the next network call run on the
     * UI thread, even though results come from the executor.
     */
    private Handler mHandlerImage = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case STATE_SUCCESS:
                    String imgName = (String) msg.obj;
                    Log.e("imgName",imgName);
                    int position = msg.arg1;
                    // Worked from the current PathList: with 3 paths, position 2 is the last one.
                    boolean isLast = mActivity.getUploadPhotoParameter().PathList.size() - 1 == position;
                    uploadMessage(imgName, position, isLast);
                    break;

                case STATE_ERROR:
                    // An error ends the chain, so the remaining photos are not sent.
                    Toast.makeText(mContext, "图片上传失败，请重试", Toast.LENGTH_SHORT).show();
                    DialogUtil.dismissDialog();
                    break;

            }
        }
    };

    //提交信息
    private void uploadMessage(String imgPath, int position, final boolean isLast) {
        // Builds a fresh parameter from the employee's department and code, plus the order fields
        // from the activity and the remark at the same position. ImgAddr is the server IP followed
        // by "UpImage/Picture/" and the stored name.
        final UploadPhotoParameter parameter = mActivity.getUploadPhotoParameter();
        UploadPhotoParameter photoParameter = new UploadPhotoParameter();
        Employee employee = SharedPreferenceEmployee.getInstance().getEmployee(mContext);
        photoParameter.DeptId = employee.DeptId;
        photoParameter.DeptName = employee.DeptName;
        photoParameter.ImgAddr = AppApplication.IP + "UpImage/Picture/" + imgPath;
        photoParameter.ImgName = imgPath;
        photoParameter.ImgType = parameter.ImgType;
        photoParameter.ImgTypeName = parameter.ImgTypeName;
        photoParameter.InsUser = employee.EmpCode;
        photoParameter.OrderNo = parameter.OrderNo;
        // RemarkList must have an entry at every uploaded position. checkUploadPhoto has already
        // required a non-empty remark for each picked image.
        photoParameter.Remark = parameter.RemarkList.get(position);

        String s = new Gson().toJson(photoParameter);

        RequestParams params = new RequestParams(AppApplication.IP + URL_MESSAGE);
        params.setCharset("UTF-8");
        params.addQueryStringParameter("Accept", "application/json");
        params.addQueryStringParameter("Content-type", "application/json");
        params.setAsJsonContent(true);
        // The Gson-serialised parameter is posted as the JSON body.
        params.setBodyContent(s);

        // 开始连接网络
        Callback.CommonCallback<String> commonCallback = new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // The dialog stays open while further images follow.
                currentCount ++;

                // A body of fewer than five characters counts as success. A longer body is parsed
                // as an error list and stops the chain.
                if (s.length() < 5) {
                    Toast.makeText(x.app(), "上传成功", Toast.LENGTH_LONG).show();
                    // currentCount has already been incremented: after photo 0 of 3 it is 1, which
                    // is less than 3, so photo 1 starts.
                    if(currentCount < count) {
                        String path = BitmapUtil.savaBitmap(parameter.PathList.get(currentCount), currentCount);
                        uploadImageList(path,currentCount);
                    }
                    // For the last photo currentCount equals count, so no new upload starts, and
                    // the dialog closes before the activity finishes.
                    if (isLast) {
                        DialogUtil.dismissDialog();
                        mActivity.finishThis();
                    }
                } else {
                    DialogUtil.dismissDialog();
                    String errorMessage = formatErrorString(s);
                    Toast.makeText(x.app(), errorMessage, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.i(TAG, "---xutils onError:" + throwable.toString());
                DialogUtil.dismissDialog();
                if (throwable instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) throwable;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                    Toast.makeText(x.app(), "上传失败", Toast.LENGTH_SHORT).show();

                }

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                e.printStackTrace();
            }

            @Override
            public void onFinished() {
            }
        };
        x.http().post(params, commonCallback);

    }


    //检查上传图片必要信息
    private boolean checkUploadPhoto(UploadPhotoParameter parameter) {


        if (TextUtils.isEmpty(parameter.OrderNo)) {
            Toast.makeText(mContext, "运单号不能为空,请重新输入", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (!checkUploadPhotoReason(parameter)) {
            Toast.makeText(mContext, "该运单未做" + parameter.ImgTypeName + "或申请已审批！", Toast.LENGTH_SHORT).show();
            return false;
        }


        // Every picked image needs its remark.
        if (parameter.PathList.size() >= 1 && TextUtils.isEmpty(parameter.RemarkList.get(0))) {
            Toast.makeText(mContext, "请输入图片1备注内容", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (parameter.PathList.size() >= 2 && TextUtils.isEmpty(parameter.RemarkList.get(1))) {
            Toast.makeText(mContext, "请输入图片2备注内容", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (parameter.PathList.size() >= 3 && TextUtils.isEmpty(parameter.RemarkList.get(2))) {
            Toast.makeText(mContext, "请输入图片3备注内容", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (parameter.PathList.size() >= 4 && TextUtils.isEmpty(parameter.RemarkList.get(3))) {
            Toast.makeText(mContext, "请输入图片4备注内容", Toast.LENGTH_SHORT).show();
            return false;
        }

        // This is reached with an empty list because every remark check above needs at least one
        // path.
        if (parameter.PathList.size() < 1) {
            Toast.makeText(mContext, "请最少选择一张图片", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (parameter.PathList.size() > 4) {
            Toast.makeText(mContext, "一次最多允许上传4张图片", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }


    /**
     * Returns the generic failure text whenever the body does not parse or the list is empty,
     * because list.get(0) then throws and is caught.
     */
    private String formatErrorString(String data) {
        String errorMessage = "上传失败";
        try {
            List<ErrorList> list = JSON.parseArray(data, ErrorList.class);
            errorMessage = CommonUtil.formatError(list.get(0).ErrorInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return errorMessage;
    }

    /*******   获取理赔拒审核信息    ********/
    public void getAmountChangeInfo(String mOrderNo) {
        if (TextUtils.isEmpty(mOrderNo)) {
            ToastUtils.showToast("请输入运单号");
            return;
        }
        // This dialog is dismissed in both callbacks. On success uploadImage then opens its own
        // dialog.
        DialogUtil.createDialog("温馨提示:", "信息上传中...", mContext);

        OrderParameter orderParameter = new OrderParameter();
        // An inner-class instance, so it is created through an OrderParameter instance.
        OrderParameter.AmountChangeInfoParameter p = orderParameter.new AmountChangeInfoParameter(mOrderNo);

        Parameter parameter = new Parameter(p);
        NetWorkUtil.init(Config.Url.GetAmountChangeInfo, parameter);
        NetWorkUtil.getDateFroBase(new NetWorkUtil.RetrofitCallBack() {
            @Override
            public void onSuccess(String data) {
                List<FreightChanges> list = FastJsonUtils.parseToList(data, FreightChanges.class);

                // Stored as returned, which refreshes the claim state before each upload started
                // through this method.
                mFreightChanges = list;
                DialogUtil.dismissDialog();
                uploadImage();
            }

            @Override
            public void onError(String error) {
                DialogUtil.dismissDialog();
                ToastUtils.showToast("获取理赔信息失败，请重试");

            }

        });
    }


    /******    判断运单原因     *****/
    // 0 无原因 1 仅货损 2 仅货差 3 货损货差均有
    private int getReasonType(List<FreightChanges> list) {
        //理赔状态

        boolean isDampVerify = false;
        boolean isBalanceVerify = false;

        // Expects at least two entries. The first drives the type "5" check and the second drives
        // the type "6" check.
        FreightChanges dampChanges = list.get(0);
        FreightChanges balanceChanges = list.get(1);


        // Pending means applied and not yet audited: IsApply 1 with IsAudit 0 gives true, and
        // IsAudit 1 gives false.
        isDampVerify = dampChanges.IsApply == 1 && dampChanges.IsAudit == 0;
        isBalanceVerify = balanceChanges.IsApply == 1 && balanceChanges.IsAudit == 0;


        if (!isDampVerify && !isBalanceVerify) {
            return 0;
        }

        if (isDampVerify && !isBalanceVerify) {
            return 1;
        }

        if (!isDampVerify && isBalanceVerify) {
            return 2;
        }

        if (isDampVerify && isBalanceVerify) {
            return 3;
        }

        return 0;
    }

    /***
     * 货损拍照
     * 满足条件才能货损拍照
     * 货损拍照：IsApply==1 &&   IsAudit==0
     * 货差拍照：IsApply==1  &&  IsAudit==0
     * */
    private boolean checkUploadPhotoReason(UploadPhotoParameter photoParameter) {
        // Image types other than "5" and "6" pass without reading the claim state. Type "5" needs
        // reason 1 or 3, and type "6" needs reason 2 or 3; for example, only a pending second
        // entry gives 2, which allows "6" and rejects "5".
        if ("5".equals(photoParameter.ImgType)
                || "6".equals(photoParameter.ImgType)) {// 5 货损 6 货差

            if ("5".equals(photoParameter.ImgType)) {

                // getReasonType only reads the list, so calling it twice gives the same result.
                if (getReasonType(mFreightChanges) == 1
                        || getReasonType(mFreightChanges) == 3) {
                    return true;
                } else {
                    return false;
                }
            }

            if ("6".equals(photoParameter.ImgType)) {
                if (getReasonType(mFreightChanges) == 2
                        || getReasonType(mFreightChanges) == 3) {
                    return true;
                } else {
                    return false;
                }
            }

            return false;
        }
        return true;
    }

}
