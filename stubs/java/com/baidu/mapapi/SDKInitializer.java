// Stand-in for the Baidu map SDK's SDKInitializer: there is no map engine to start; it keeps the
// application context that BMapManager.getContext hands out.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
        BMapManager.sContext = context.getApplicationContext();
    }
}
