/*
 * Receives a broadcast and does nothing with it, because onReceive has an empty body.
 */
package sn.mobile.cmscan.ht.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class StopServiceReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
