// Stand-in for okhttputils' OkHttpUtils (not served by Maven Central): a small working
// replacement of the GET request the app makes, handed on to okhttp3 with one shared client.
package com.zhy.http.okhttp;

import okhttp3.OkHttpClient;

public class OkHttpUtils {

    static final OkHttpClient CLIENT = new OkHttpClient();

    public static GetBuilder get() {
        return new GetBuilder();
    }
}
