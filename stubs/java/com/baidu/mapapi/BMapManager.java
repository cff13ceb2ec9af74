// Stand-in for the Baidu map SDK's BMapManager: gives the context passed to
// SDKInitializer.initialize (null before that).
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

    static Context sContext;

    public static Context getContext() {
        return sContext;
    }
}
