/*
 * Handles JPush custom-message broadcasts. It stores the message text in AppApplication, marks it
 * unread and broadcasts MainMenuActivity.refreshNum so the main menu can update. Other actions are
 * ignored.
 */
package sn.mobile.cmscan.ht.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import sn.mobile.cmscan.ht.activity.MainMenuActivity;
import sn.mobile.cmscan.ht.util.AppApplication;

/**
 * 极光推送的自定义消息：记下消息内容，主菜单下次显示时弹出一次，并刷新未读消息数
 */
public class JPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            AppApplication.mJpushMsg = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
            // Reset on each new message, so it counts as unread even after an earlier one was
            // read.
            AppApplication.mJpushMsgRead = false;
            context.sendBroadcast(new Intent(MainMenuActivity.refreshNum));
        }
    }
}
