/*
 * Fetches an order's photo list and its order header from the server with xUtils GET requests and
 * hands the results to an OrderPhotoFragment. Both requests take the order number from the
 * fragment; the photo request also adds the cached employee's DeptId and a trailing 0. Replies are
 * parsed with fastjson, and parse failures and request errors are reported with a Toast instead of
 * being thrown.
 */
package sn.mobile.cmscan.ht.presenter;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import sn.mobile.cmscan.ht.cache.SharedPreferenceEmployee;
import sn.mobile.cmscan.ht.entity.OrderHdr;
import sn.mobile.cmscan.ht.entity.PhotoOrder;
import sn.mobile.cmscan.ht.fragment.OrderPhotoFragment;
import sn.mobile.cmscan.ht.util.AppApplication;

public class PhotoListFragmentPresenter {
    /**
     * Paths appended to AppApplication.IP; the request values follow as extra path segments.
     */
    private static final String URL_DOWNLOAD = "MobileHT/Services/ImageService.svc/GetOrderImgList";
    private static final String URL_ORDER = "MobileHT/Services/OrderHdrService.svc/GetOrderDataYuwin";
    private final String TAG = PhotoListFragmentPresenter.class.getName();
    private OrderPhotoFragment mFragment;

    public PhotoListFragmentPresenter(Fragment fragment) {
        // Callers must pass an OrderPhotoFragment; any other Fragment makes this cast throw
        // ClassCastException.
        mFragment = (OrderPhotoFragment) fragment;
    }

    //向服务器发送请求，获取图片列表
    public void getPhotoOrderList() {
        String orderNo = mFragment.getOrderNo();
        String deptId = SharedPreferenceEmployee.getInstance().getEmployee(x.app()).DeptId;
        // For example, order 123 and dept 7 give AppApplication.IP + URL_DOWNLOAD + /123/7/0.
        final String url = AppApplication.IP + URL_DOWNLOAD + "/" + orderNo + "/" + deptId + "/" + 0;
        RequestParams params = new RequestParams(url);
        Log.i(TAG, "---url:" + url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i(TAG, "---onSuccess:" + result);
                List<PhotoOrder> list;
                try {
                    list = getPhotoList(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A body that fastjson cannot parse still refreshes the fragment, with an
                    // empty list, after the toast.
                    list = new ArrayList<>();
                    Toast.makeText(x.app(), "未查询到此运单信息", Toast.LENGTH_SHORT).show();
                }
                mFragment.showListView(list);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                Log.i(TAG, "---onError");
                // On a request error, showListView is not called, so the fragment's list stays as
                // it was.
                Toast.makeText(x.app(), "查询运单信息失败", Toast.LENGTH_SHORT).show();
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

    public void getOrderMessage() {
        String orderNo = mFragment.getOrderNo();
        final String url = AppApplication.IP + URL_ORDER + "/" + orderNo;
        RequestParams params = new RequestParams(url);
        Log.i(TAG, "---url:" + url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i(TAG, "---onSuccess:" + result);
                try {
                    // Only the first header is used; an empty array makes get(0) throw, which
                    // lands in the catch and shows the not-found toast.
                    List<OrderHdr> orderHdrList = JSON.parseArray(result, OrderHdr.class);
                    OrderHdr orderHdr = orderHdrList.get(0);
                    mFragment.setViewOrder(orderHdr);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(x.app(), "未查询到此运单信息", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                Log.i(TAG, "---onError");
                Toast.makeText(x.app(), "查询运单信息失败", Toast.LENGTH_SHORT).show();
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

    //获取到的json数据，做解析处理
    private List<PhotoOrder> getPhotoList(String result) throws Exception {
        // Throws on malformed JSON, and getPhotoOrderList turns that into an empty list.
        List<PhotoOrder> list;
        //result是返回的JSON数据字符串
        list = JSON.parseArray(result, PhotoOrder.class);
        new ArrayList<>();
        return list;
    }

    //查询运单号，验证运单号
    private boolean checkPhotoOrder(String orderNo) {
        //判断是否输入运单号，没有输入则提示输入
        if (TextUtils.isEmpty(orderNo)) {
            Toast.makeText(x.app(), "请输入运单号查询", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }
}
