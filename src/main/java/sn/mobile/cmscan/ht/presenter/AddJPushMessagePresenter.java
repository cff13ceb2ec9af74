/*
 * Sends a message record to the server's AddJPushMessage endpoint on behalf of one of two screens:
 * the voyage-sign screen or the message-center list. Each constructor casts its argument to one of
 * those activities and sets only that field, so the other activity field stays null for the life
 * of the presenter. Both methods take the request body from their activity, wrap it in a
 * Parameter, call NetWorkUtil.init and then getDateFroBase, which delivers the server reply to a
 * callback.
 */
package sn.mobile.cmscan.ht.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import sn.mobile.cmscan.ht.activity.MessageCenterListActivity;
import sn.mobile.cmscan.ht.activity.OrderDetailActivity;
import sn.mobile.cmscan.ht.activity.VoyageSignFJKActivity;
import sn.mobile.cmscan.ht.entity.OrderInfo;
import sn.mobile.cmscan.ht.network.Config;
import sn.mobile.cmscan.ht.network.NetWorkUtil;
import sn.mobile.cmscan.ht.network.Parameter;
import sn.mobile.cmscan.ht.presenter.parameter.MessageNotificationParameter;
import sn.mobile.cmscan.ht.util.ToastUtils;

public class AddJPushMessagePresenter {
    private Context mContext;
    private VoyageSignFJKActivity mVoyageSignFJKActivity;
    private MessageCenterListActivity mMessageCenterListActivity;

    /**
     * An argument whose static type is Activity selects this overload, even a
     * MessageCenterListActivity, and the cast then throws ClassCastException unless the object is
     * a VoyageSignFJKActivity.
     */
    public AddJPushMessagePresenter(Activity context){
        mVoyageSignFJKActivity=(VoyageSignFJKActivity)context;
        mContext=mVoyageSignFJKActivity;
    }
    /**
     * Only a caller whose static type is not Activity reaches this overload; the cast requires a
     * MessageCenterListActivity.
     */
    public AddJPushMessagePresenter(Context context){
        mMessageCenterListActivity=(MessageCenterListActivity)context;
        mContext=mMessageCenterListActivity;
    }

    /**
     * Needs the Activity constructor, because it reads the body from mVoyageSignFJKActivity; the
     * reply or error is only logged.
     */
    public void AddJPushMessage(OrderInfo orderInfo){
        final MessageNotificationParameter.AddJPushMessageParameter addJPushMessage=mVoyageSignFJKActivity.getAddJPushMessage(orderInfo);
        Parameter parameter=new Parameter();
        parameter.parameter=addJPushMessage;
        NetWorkUtil.init(Config.AddJPushMessage,parameter);
        NetWorkUtil.getDateFroBase(new NetWorkUtil.RetrofitCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.e("TAG", result);
            }

            @Override
            public void onError(String errMsg) {
                Log.e("TAG",errMsg);
            }
        });
    }

    /**
     * Needs the Context constructor. On success it broadcasts two refresh actions and then opens
     * the order detail screen; on failure it shows a retry toast and the user stays on the list.
     */
    public void ModifyMessageStaus(){
        MessageNotificationParameter.AddJPushMessageParameter addJPushMessage=mMessageCenterListActivity.getAddJPushMessage();
        // Read before the request so the success callback can pass this order number to
        // OrderDetailActivity.
        final String OrderNo=addJPushMessage.OrderNo;
        Parameter parameter=new Parameter();
        parameter.parameter=addJPushMessage;
        NetWorkUtil.init(Config.AddJPushMessage,parameter);
        NetWorkUtil.getDateFroBase(new NetWorkUtil.RetrofitCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.e("TAG",result);

                // The broadcast actions are the activity's refresh and refreshNum fields.
                Intent refresh=new Intent(mMessageCenterListActivity.refresh);
                mContext.sendBroadcast(refresh);

                Intent refreshNum=new Intent(mMessageCenterListActivity.refreshNum);
                mContext.sendBroadcast(refreshNum);


                Intent intent = new Intent(mContext, OrderDetailActivity.class);
                intent.putExtra("OrderNo",OrderNo);
                mContext.startActivity(intent);
            }

            @Override
            public void onError(String errMsg) {
                Log.e("TAG",errMsg);
                ToastUtils.showToast("消息状态更新失败，请重试");
            }
        });

    }


}
