// Stand-in for the JPush push service's JPushInterface: there is no push service here; start-up
// and the alias that the back end would push to are only logged. A push message reaches the app
// as a broadcast of ACTION_MESSAGE_RECEIVED with the text under EXTRA_MESSAGE.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

    private static final String TAG = "JPushInterface";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    public static void init(Context context) {
        Log.i(TAG, "init " + context.getPackageName());
    }

    public static void setAlias(Context context, int sequence, String alias) {
        Log.i(TAG, "setAlias " + sequence + " " + alias);
    }
}
