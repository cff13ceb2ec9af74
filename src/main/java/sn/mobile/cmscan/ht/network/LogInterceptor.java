/*
 * Logs each request's method and URL, lets the chain run it, then logs the status code and body
 * and returns the response unchanged.
 */
package sn.mobile.cmscan.ht.network;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 打印请求地址和返回内容
 */
public class LogInterceptor implements Interceptor {
    private static final String TAG = "LogInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Log.i(TAG, "---request:" + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        // peekBody reads at most 1 MiB, and the body stays readable for the caller afterwards.
        Log.i(TAG, "---response:" + response.code() + " " + response.peekBody(1024 * 1024).string());
        return response;
    }
}
