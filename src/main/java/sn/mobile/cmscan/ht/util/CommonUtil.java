/*
 * Static helpers used across the app: modal dialogs, null-or-empty defaulting of strings, reading
 * the first server error from a JSON array, trimming Oracle error text, splitting caret-delimited
 * owner data into UserInfo rows, and small string tests. The static field error is shared state
 * that getErrorList rewrites on each call. onCreateDialog is the only instance method.
 */
package sn.mobile.cmscan.ht.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sn.mobile.cmscan.ht.entity.ErrorList;
import sn.mobile.cmscan.ht.entity.UserInfo;

public final class CommonUtil {
    /**
     * Needs an Activity context on the UI thread, as any AlertDialog does. The empty listener
     * still lets the button dismiss the dialog.
     */
    public static void ShowErrorDialog(Context context, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        AlertDialog dialog = builder.setTitle("错误提示").setMessage(msg).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).create();
        dialog.show();
    }

    public static void showDialogMessage(Context context, String title, String msg) {
        AlertDialog dlg = new AlertDialog.Builder(context)
                .setTitle(title)//设置对话框标题
                .setMessage(msg)//设置显示的内容
                .setNegativeButton("返回", new DialogInterface.OnClickListener() {//添加返回按钮
                    @Override
                    public void onClick(DialogInterface dialog, int which) {//响应事件

                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create();
        dlg.show();
    }

    /**
     * 检查字符串是否非空（非空返回true）
     *
     * @param value
     * @return
     */
    public static Boolean IsNullString(String value) {
        Boolean isNull = true;
        if (value == null || value.equals("")) {
            isNull = false;
        }
        return isNull;

    }

    /**
     * 判断号码开头是否为133、153、180、189
     *
     * @param str
     * @return "1":是;"0":否
     */
    public static String getMobileType(String str) {
        String result = "0";
        List<String> mobileList = Arrays.asList("133", "153", "180", "189");
        if (str == null) {
            return result;
        }
        // Drops everything up to and including the first '0', so "+86013312345678" and
        // "013312345678" both become "13312345678" and give "1". Inputs shorter than three
        // characters give "0".
        if (str.startsWith("0") || str.startsWith("+860")) {
            str = str.substring(str.indexOf("0") + 1, str.length());
        }
        if (str.length() >= 3 && mobileList.contains(str.substring(0, 3))) {
            result = "1";
        }
        return result;
    }

    /**
     * Shows the dialog immediately and returns it; the caller must dismiss it.
     */
    public Dialog onCreateDialog(Context context, String titleName, String message) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(titleName);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(true);
        progressDialog.show();
        return progressDialog;
    }

    /**
     * 错误提示信息
     */
    public static String error;

    /**
     * 返回错误信息的实体表
     *
     * @param jArr
     * @return
     * @throws JSONException
     */
    public static ErrorList getErrorList(JSONArray jArr) throws JSONException {
        // Cleared first so that a null or empty array leaves error as "".
        error = "";
        if (jArr == null) {
            return null;
        }
        if (jArr.length() == 0) {
            return null;
        }
        if (jArr.toString() == "[]") {
            return null;
        }
        // Only the first element is parsed; any further entries are ignored.
        JSONObject jObj = jArr.getJSONObject(0);
        Gson gson = new Gson();
        ErrorList errorList = gson.fromJson(jObj.toString(), ErrorList.class);
        // org.json's getString throws JSONException when the ErrorInfo key is absent.
        error = jObj.getString("ErrorInfo");
        return errorList;
    }

    /**
     * 用正则表达式判断是否全部是中文
     *
     * @param Char
     * @return
     */
    public static Boolean matchCN(String Char) {
        // 排除 不符合的词
        String[] forb = new String[]{
                "老板",
                "总",
                "哥",
                "经理",
                "先生",
        };
        // Honorific words are rejected first. The rest must be one or more characters in
        // U+4E00–U+9FA5, so "张三" gives true, "张总" false, "张3" false, and null or "" false.
        if (!TextUtils.isEmpty(Char)) {
            for (String f : forb) {
                if (Char.contains(f)) {
                    return false;
                }
            }
        }
        return Char != null && Char.matches("[\\u4e00-\\u9fa5]+");
    }

    /**
     * 文本或者数据类型默认 0
     *
     * @param Char
     * @return
     */
    public static String charDefault0(String Char) {
        // TextUtils.isEmpty treats both null and "" as empty.
        if (TextUtils.isEmpty(Char)) {
            Char = "0";
        }
        return Char;
    }

    /**
     * 文本默认空
     *
     * @param Char
     * @return
     */
    public static String charDefaultEmpty(String Char) {
        if (TextUtils.isEmpty(Char)) {
            Char = "";
        }
        return Char;
    }

    /**
     * 文本默认空
     *
     * @param Char
     * @return
     */
    public static String charDefaultEmpty(String Char, String value) {
        // Same as the one-argument form, but returns the caller's fallback instead of "".
        if (TextUtils.isEmpty(Char)) {
            Char = value;
        }
        return Char;
    }

    /**
     * 格式化错误
     *
     * @param error
     * @return
     */
    public static String formatError(String error) {
        if (TextUtils.isEmpty(error)) {
            return "未知错误，请重试!";
        }
        if (error.contains("ORA-") && error.contains("ORA-06512")) {
            int start = error.indexOf("ORA-");
            int end = error.indexOf("ORA-06512");
            // If ORA-06512 is itself the first ORA- code, end equals start and the text is kept
            // whole.
            if ((end - start) > 0) {
                error = error.substring(error.indexOf("ORA-"), error.indexOf("ORA-06512"));
            }
        }
        // This runs whether or not the ORA- trimming did, so "Error: timeout" becomes " timeout".
        if (error.contains(":")) {
            error = error.substring(error.indexOf(":") + 1);
        }
        return error;
    }

    /**
     * 格式化
     *
     * @param content
     * @param value
     * @return
     */
    public static String formatContent(String content, String value) {
        if (TextUtils.isEmpty(content)) {
            return value;
        }
        return content;
    }

    /**
     * 格式化值（默认0）（文本和数字）
     *
     * @param value
     * @return
     */
    public static String formatTextValue(String value) {
        if (TextUtils.isEmpty(value)) {
            value = "0";
        }
        return value;
    }

    /**
     * 解析 户主信息
     *
     * @param bankAccount
     * @param managePic
     * @param managePicMobile
     * @return
     */
    public static List<UserInfo> shipperYjInfo(String bankAccount, String managePic, String managePicMobile) {
        List<UserInfo> info = new ArrayList<>();
        if (TextUtils.isEmpty(bankAccount) && TextUtils.isEmpty(managePic) && TextUtils.isEmpty(managePicMobile)) {
            return info;
        }
        bankAccount = CommonUtil.formatContent(bankAccount, "");
        managePic = CommonUtil.formatContent(managePic, "");
        managePicMobile = CommonUtil.formatContent(managePicMobile, "");
        // The caret is escaped because split takes a regex and ^ is an anchor. An empty string
        // splits into one "" element.
        String[] strings = bankAccount.split("\\^");
        String[] str = managePic.split("\\^");
        String[] strMobs = managePicMobile.split("\\^");
        // max is the longest of the three lists, and shorter ones are padded with "". So "A^B",
        // "X" and "" give two rows: (A, X, "") and (B, "", "").
        int max = strings.length > str.length ? strings.length : str.length;
        max = max > strMobs.length ? max : strMobs.length;
        for (String s :
                strings) {
            Log.e("---", s);
        }
        for (int i = 0; i < max; i++) {
            UserInfo userInfo = new UserInfo();
            userInfo.BankAccount = i < strings.length ? strings[i] : "";
            userInfo.ManagePic = i < str.length ? str[i] : "";
            userInfo.ManagePicMobile = i < strMobs.length ? strMobs[i] : "";
            info.add(userInfo);
        }
        return info;
    }

    /**
     * 判断文本框是否为null
     *
     * @param value
     * @return
     */
    public static String judgmentTxtValue(String value) {
        // TruckDriverAccess uses this to turn null cursor strings into "".
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        return value;
    }

    /**
     * 判断文本框是否为 0
     *
     * @param value
     * @return
     */
    public static String judgmentTxtNumber(String value) {
        // Only null or exactly "0" becomes "". "0.0" and "" come back unchanged.
        if (value == null || value.equals("0")) {
            return "";
        }
        return value;
    }

    /**
     * 判断运费是否为 0
     *
     * @param value
     * @return
     */
    public static String judgmentCostValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return "0";
        }
        return value;
    }


    /**
     * Replaces only null; "" is returned as is, unlike charDefaultEmpty.
     */
    public static String nvl(String str, String value) {
        if (str != null) {
            return str;
        }
        return value;
    }

    /**
     * 将字符串转成字符数组
     *
     * @param s
     * @return
     */
    public static String[] toStringArray(String s) {
        // Splits per UTF-16 char, so a surrogate pair becomes two strings. A null s throws
        // NullPointerException.
        char[] chars = s.toCharArray();
        String[] strings = new String[chars.length];
        for (int i = 0; i < chars.length; i++) {
            strings[i] = String.valueOf(chars[i]);
        }

        return strings;
    }

    /**
     * 判断字符串是否完全包含另外一个字符串的所有字符
     *
     * 例如：
     * containsAll("abcdef","fcd")
     * 因为fcd的所有字符在abcdef中都存在，所以返回：true
     * containsAll("abcdef","fpd");
     * 因为fpd的p字符在abcdef中不存在，所以返回：false
     * @param where
     * @param what
     * @return
     */

    public static boolean containsAll(String where, String what) {

        // Repeated characters in what need only one occurrence in where, and an empty what gives
        // true.
        String[] strings = toStringArray(what);
        for (String s : strings) {
            if (!where.contains(s)) {
                return false;
            }
        }
        return true;
    }
}
