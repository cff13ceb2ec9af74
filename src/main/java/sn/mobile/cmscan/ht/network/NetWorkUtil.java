/*
 * Runs requests through the Retrofit services and reports each one to a RetrofitCallBack as raw
 * reply text or a short error message. init stores the URL and body in static fields that
 * getDateFroBase then reads, so init must come first and every caller shares that state. getDate
 * instead sends any prepared Call, such as one from OrderService. The ExecuteData helpers unwrap
 * payloads for FastJsonUtils.
 */
package sn.mobile.cmscan.ht.network;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonObject;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NetWorkUtil {
    private static String mUrl;
    private static Parameter mParameter;
    private static NetWorkUtil mNetWorkUtil;
    private static final String KEY = "ExecuteData";


    private static void getInstance() {
        if (mNetWorkUtil == null) {
            synchronized (NetWorkUtil.class) {
                if (mNetWorkUtil == null) {
                    mNetWorkUtil = new NetWorkUtil();
                }
            }
        }
    }

    /**
     * Returns the singleton only so calls can be chained; the request state lives in the static
     * fields, so a second init before sending replaces what the next getDateFroBase will send.
     */
    public static NetWorkUtil init(String url, Parameter parameter) {
        getInstance();
        mUrl = url;
        mParameter = parameter;
        return mNetWorkUtil;
    }

    /**
     * Enqueues the call, so the callback runs later rather than inside this method. A 200 reply is
     * parsed into BaseBean: if IsSuccess is true the whole body text, envelope included, goes to
     * onSuccess; otherwise InnerMessage is shortened by formatError. Other status codes and
     * transport failures give fixed messages.
     */
    public static void getDateFroBase(final RetrofitCallBack retrofitCallBack) {
        RetrofitUtil.provideApiService().getDate(mUrl, mParameter).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.e("", "请求数据成功-----");
                String mRespose = "---body:" + response.body() +
                        "\n---message:" + response.message()
                        + "\n---headers:" + response.headers()
                        + "\n---code:" + response.code()
                        + "\n---isSuccessful:" + response.isSuccessful();
                Log.i("TAG", "----BASE ACTION:" + mRespose);

                if (response.code() == 200) {
                    BaseBean baseBean = JSON.parseObject(response.body().toString(), BaseBean.class);
                    if (baseBean == null) {
                        retrofitCallBack.onError("获取数据失败");
                    } else {
                        if (baseBean.IsSuccess) {
                            retrofitCallBack.onSuccess(response.body().toString());
                        } else {
                            retrofitCallBack.onError(formatError(baseBean.InnerMessage));
                        }
                    }
                } else {
                    retrofitCallBack.onError("获取数据失败");
                }
            }


            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                retrofitCallBack.onError("网络错误");
            }
        });
    }


    /**
     * Unlike getDateFroBase, this checks only the HTTP status and passes any 200 body on as text
     * without looking at IsSuccess. A failure while reading the body is reported as a network
     * error.
     */
    public static void getDate(Call call, final RetrofitCallBack retrofitCallBack) {
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                retrofitCallBack.onError("网络错误");
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.e("", "请求数据成功-----");
                String mRespose = "---body:" + response.body() +
                        "\n---message:" + response.message()
                        + "\n---headers:" + response.headers()
                        + "\n---code:" + response.code()
                        + "\n---isSuccessful:" + response.isSuccessful();
                Log.i("TAG", "----BASE ACTION:" + mRespose);

                if (response.code() == 200) {
                    try {
                        retrofitCallBack.onSuccess(response.body().string());
                    } catch (IOException e) {
                        retrofitCallBack.onError("网络错误");
                    }
                } else {
                    retrofitCallBack.onError("获取数据失败");
                }
            }

        });

    }


    /**
     * Parses the whole reply and returns the ExecuteData array as text. It returns null when that
     * member is missing or empty, for example {"ExecuteData":[]}; getJsonObjectString does the
     * same for an object payload.
     */
    public static String getJsonArrayString(String json) {
        JSONArray array = JSON.parseObject(json).getJSONArray(KEY);
        if (array != null && array.size() > 0) {
            return array.toString();
        } else {
            return null;
        }
    }

    public static String getJsonObjectString(String json) {
        JSONObject jsonObject = JSON.parseObject(json).getJSONObject(KEY);
        if (jsonObject != null && jsonObject.size() > 0) {
            return jsonObject.toString();
        } else {
            return null;
        }
    }


    private static String formatError(String errorString) {
        if (TextUtils.isEmpty(errorString)) return "未知错误，请重试!";
        if (errorString.contains("ORA-") &&
                errorString.contains("ORA-06512") &&
                errorString.indexOf("ORA-06512") - errorString.indexOf("ORA-") > 0) {
            errorString = errorString.substring(errorString.indexOf("ORA-"), errorString.indexOf("ORA-06512"));
        }
        if (errorString.contains(":")) {
            errorString = errorString.substring(errorString.indexOf(":") + 1);
        }
        return errorString;
    }

    public interface RetrofitCallBack {
        void onSuccess(String json);

        void onError(String error);
    }

}
