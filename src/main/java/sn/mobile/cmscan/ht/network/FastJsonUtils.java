/*
 * Turns reply JSON into model objects with fastjson. The parseTo methods first unwrap the
 * ExecuteData member through NetWorkUtil, while the parseRaw methods bind the whole text. Empty
 * input gives null for objects and an empty list for lists.
 */
package sn.mobile.cmscan.ht.network;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class FastJsonUtils {


    public static <T> T parseToObject(String json, Class<T> cls) {
        Log.e("TAG", json);
        if (TextUtils.isEmpty(json)) return null;
        return JSON.parseObject(NetWorkUtil.getJsonObjectString(json), cls);
    }


    public static <T> List<T> parseToList(String json, Class<T> cls) {
        Log.e("TAG", json);
        if (TextUtils.isEmpty(json)) return new ArrayList<>();
        List<T> list = JSON.parseArray(NetWorkUtil.getJsonArrayString(json), cls);
        // A null from parseArray, as when ExecuteData is absent or has no elements, becomes an
        // empty list.
        return list == null ? new ArrayList<T>() : list;
    }

    public static <T> T parseRawObject(String json, Class<T> cls) {
        Log.e("TAG", json);
        if (TextUtils.isEmpty(json)) return null;
        return JSON.parseObject(json, cls);
    }


    public static <T> List<T> parseRawList(String json, Class<T> cls) {
        Log.e("TAG", json);
        if (TextUtils.isEmpty(json)) return new ArrayList<>();
        return JSON.parseArray(json, cls);
    }
}
