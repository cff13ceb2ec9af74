/*
 * Fetches the message list for the message center screen and hands the parsed list back to it.
 * getMessageList takes the request body from the activity, shows a progress dialog, calls
 * GetUnMessageList and dismisses the dialog in either callback.
 */
package sn.mobile.cmscan.ht.presenter;

import android.app.Activity;
import android.content.Context;

import java.util.List;

import sn.mobile.cmscan.ht.activity.MessageCenterListActivity;
import sn.mobile.cmscan.ht.entity.MessageList;
import sn.mobile.cmscan.ht.network.Config;
import sn.mobile.cmscan.ht.network.FastJsonUtils;
import sn.mobile.cmscan.ht.network.NetWorkUtil;
import sn.mobile.cmscan.ht.network.Parameter;
import sn.mobile.cmscan.ht.presenter.parameter.MessageNotificationParameter;
import sn.mobile.cmscan.ht.util.DialogUtil;
import sn.mobile.cmscan.ht.util.ToastUtils;

public class MessageListPresenter {
    private Context mContext;
    private MessageCenterListActivity messageCenterListActivity;

    /**
     * The cast throws ClassCastException unless the activity is a MessageCenterListActivity;
     * mContext is the same object.
     */
    public MessageListPresenter(Activity activity) {
        messageCenterListActivity = (MessageCenterListActivity) activity;
        mContext = messageCenterListActivity;

    }

    public void getMessageList() {
        MessageNotificationParameter.GetUnMessageNumParameter mParameterGetMessageInfor = messageCenterListActivity.getMessage();
        Parameter parameter = new Parameter();
        parameter.parameter = mParameterGetMessageInfor;
        DialogUtil.createDialog("温馨提示", "正在查询...", mContext);
        NetWorkUtil.init(Config.GetUnMessageList, parameter);
        NetWorkUtil.getDateFroBase(new NetWorkUtil.RetrofitCallBack() {
            @Override
            public void onSuccess(String result) {

                DialogUtil.dismissDialog();
                // Whatever parseToList returns is passed straight to showListView, with no null or
                // empty check here.
                List<MessageList> listMessageList = FastJsonUtils.parseToList(result, MessageList.class);
                messageCenterListActivity.showListView(listMessageList);

            }

            @Override
            public void onError(String errMsg) {
                // The server's error text is shown as is.
                ToastUtils.showToast(errMsg);
                DialogUtil.dismissDialog();
            }
        });


    }
}
