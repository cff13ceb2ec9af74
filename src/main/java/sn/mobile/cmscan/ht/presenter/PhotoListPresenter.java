/*
 * Fetches data for the order number that PhotoListActivity holds and hands the parsed result back
 * to the activity. getPhotoOrderList asks the image service for the order's image list, and
 * getOrderMessage asks the order service for the order header. Both requests first pass
 * checkPhotoOrder, which stops on an empty order number and shows a toast. Only the image request
 * shows a loading dialog. Both requests run through xUtils callbacks that parse JSON arrays with
 * fastjson and report failures as toasts.
 */
package sn.mobile.cmscan.ht.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import sn.mobile.cmscan.ht.activity.PhotoListActivity;
import sn.mobile.cmscan.ht.cache.SharedPreferenceEmployee;
import sn.mobile.cmscan.ht.entity.OrderHdr;
import sn.mobile.cmscan.ht.entity.PhotoOrder;
import sn.mobile.cmscan.ht.util.AppApplication;
import sn.mobile.cmscan.ht.util.DialogUtil;

public class PhotoListPresenter {

    private final String TAG = PhotoListPresenter.class.getName();
    /**
     * Relative service paths, appended directly to AppApplication.IP; the request values are then
     * added after them as "/"-separated path segments.
     */
    private static final String URL_DOWNLOAD = "MobileHT/Services/ImageService.svc/GetOrderImgList";
    private static final String URL_ORDER = "MobileHT/Services/OrderHdrService.svc/GetOrderDataYuwin";

    private Context mContext;
    private PhotoListActivity mActivity;

    public PhotoListPresenter(PhotoListActivity activity) {
        this.mActivity = activity;
        // The context is taken from the activity once and is used for toasts, the loading dialog
        // and the employee cache.
        this.mContext = mActivity.getContext();
    }

    //获取图片列表
    public void getPhotoOrderList() {
        PhotoOrder photoOrder = mActivity.getPhotoOrder();
        if (!checkPhotoOrder(photoOrder)) return;
        // DeptId of the cached logged-in employee. The URL becomes IP + path +
        // "/orderNo/deptId/0", so order A123 in department D7 ends in
        // ".../GetOrderImgList/A123/D7/0".
        String deptId = SharedPreferenceEmployee.getInstance().getEmployee(mContext).DeptId;
        String url = AppApplication.IP + URL_DOWNLOAD + "/" + photoOrder.orderNo + "/" +
                deptId + "/" + 0;
        final RequestParams params = new RequestParams(url);
        Log.i(TAG, "---url:" + url);
        // onSuccess, onError and onCancelled each dismiss this dialog, and onFinished dismisses it
        // again after any of them.
        DialogUtil.createDialog("温馨提示:", "数据加载中...", mContext);
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.i(TAG, "---onSuccess:" + result);
                List<PhotoOrder> dataList;
                try {
                    dataList = getPhotoList(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure still gives the activity a list, an empty one, together with
                    // a "not found" toast.
                    dataList = new ArrayList<>();
                    Toast.makeText(mContext, "未查询到此运单信息", Toast.LENGTH_SHORT).show();
                }
                mActivity.showListView(dataList);
                DialogUtil.dismissDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                Log.i(TAG, "---onError");
                // On a network failure only a toast is shown, and showListView is not called.
                Toast.makeText(mContext, "查询运单信息失败", Toast.LENGTH_SHORT).show();
                DialogUtil.dismissDialog();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                cex.printStackTrace();
                Log.i(TAG, "---onCancelled");
                DialogUtil.dismissDialog();
            }

            @Override
            public void onFinished() {
                Log.i(TAG, "---onFinished");
                DialogUtil.dismissDialog();
            }
        });

    }

    //获取运单信息
    public void getOrderMessage(){
        PhotoOrder photoOrder = mActivity.getPhotoOrder();
        if (!checkPhotoOrder(photoOrder)) return;
        String url = AppApplication.IP + URL_ORDER + "/" + photoOrder.orderNo ;
        final RequestParams params = new RequestParams(url);
        Log.i(TAG, "---url:" + url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i(TAG, "---onSuccess:" + result);
                try {
                    // Only the first element of the returned array is used. An empty array makes
                    // get(0) throw, and the catch turns that into the same "not found" toast as
                    // unparseable JSON.
                    OrderHdr orderHdr = JSON.parseArray(result, OrderHdr.class).get(0);
                    mActivity.setViewOrder(orderHdr);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, "未查询到此运单信息", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                Log.i(TAG, "---onError");
                Toast.makeText(mContext, "查询运单信息失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                cex.printStackTrace();
                Log.i(TAG, "---onCancelled");
            }

            @Override
            public void onFinished() {
                Log.i(TAG, "---onFinished");
            }
        });
    }

    /**
     * Parses the response body as a JSON array of PhotoOrder and returns that list. Parse
     * exceptions reach the caller's catch block.
     */
    private List<PhotoOrder> getPhotoList(String result) throws Exception{
        List<PhotoOrder> list = JSON.parseArray(result, PhotoOrder.class);
        List<PhotoOrder> imgList = new ArrayList<>();
        return list;
    }

    //验证运单
    private boolean checkPhotoOrder(PhotoOrder photoOrder) {
        // TextUtils.isEmpty treats null and "" alike, so either one stops the request with a
        // prompt. photoOrder itself must not be null.
        if (TextUtils.isEmpty(photoOrder.orderNo)) {
            Toast.makeText(mContext, "请输入运单号查询", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

}
