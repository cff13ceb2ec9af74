/*
 * Builds and caches three Retrofit clients, each created lazily under one class lock and reused
 * afterwards: one for the common services behind IService, one for OrderService and one for the
 * push endpoints. All of them convert bodies with Gson and log through their own OkHttpClient with
 * LogInterceptor. Each base URL is read only when its client is first built, so later changes to
 * the stored host are not seen.
 */
package sn.mobile.cmscan.ht.network;

import android.content.Context;
import android.content.SharedPreferences;

import okhttp3.OkHttpClient;

import org.xutils.x;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import sn.mobile.cmscan.ht.util.AppApplication;

public class RetrofitUtil {

    private static Retrofit retrofit;
    private static Retrofit mOrderRetrofit;

    /**
     * 初始化
     */
    public static Retrofit init() {
        // Checked again inside the lock so that two threads arriving together still build only one
        // instance.
        if (retrofit == null) {
            synchronized (RetrofitUtil.class) {
                if (retrofit == null) {
                    retrofit = new Retrofit.Builder()
                            .baseUrl(getBaseUrl())
                            .addConverterFactory(GsonConverterFactory.create())
                            .client(getClient())
                            .build();
                }
            }
        }
        return retrofit;
    }

    public static String getBaseUrl() {
        return AppApplication.IP + Config.BaseUrl;
    }

    public static IService provideApiService() {
        return RetrofitUtil.init().create(IService.class);
    }

    public static Retrofit initOrder() {
        if (mOrderRetrofit == null) {
            synchronized (RetrofitUtil.class) {
                if (mOrderRetrofit == null) {
                    mOrderRetrofit = new Retrofit.Builder()
                            .baseUrl(getBaseOrderUrl())
                            .addConverterFactory(GsonConverterFactory.create())
                            .client(getClient())
                            .build();
                }
            }
        }
        return mOrderRetrofit;
    }

    public static String getBaseOrderUrl() {
        // The order host comes from the "URLType" preference, read only here when the order client
        // is first built, so it must be stored before the first order request.
        SharedPreferences sp = x.app().getSharedPreferences("URLType", Context.MODE_PRIVATE);
        return sp.getString("URLType", null) + "/Services/";
    }

    public static OrderService provideOrderService() {
        return RetrofitUtil.initOrder().create(OrderService.class);
    }


    private static Retrofit mJPushRetrofit;

    /**
     * Gives each client its own OkHttpClient, so the three clients share no connection pool.
     */
    private static OkHttpClient getClient() {
        return new OkHttpClient.Builder()
                .addInterceptor(new LogInterceptor())
                .build();
    }

    public static Retrofit initJPush() {
        if (mJPushRetrofit == null) {
            synchronized (RetrofitUtil.class) {
                if (mJPushRetrofit == null) {
                    mJPushRetrofit = new Retrofit.Builder()
                            .baseUrl("http://203.0.113.20:18088/sinopush/jpush/") // 接口地址
                            .addConverterFactory(GsonConverterFactory.create())
                            .client(getClient())
                            .build();
                }
            }
        }
        return mJPushRetrofit;
    }

}
