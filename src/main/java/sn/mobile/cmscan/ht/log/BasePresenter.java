/*
 * Reports a caught throwable to the exception service and keeps a local copy until an upload
 * succeeds. throwException only stores the cause, operation keyword, class name and method name in
 * fields. catchException combines those fields with the stack trace, the EmpCode saved in the
 * "UserLoginInfo" preferences and the device model to build a SystemExceptionInsParameter. It
 * appends the record as JSON to a log file through LogFileStorage, wraps it in a network Parameter
 * and posts it to Config.InsSystemException through NetWorkUtil. The fields outlive each call, so
 * a catchException without a fresh throwException reuses the defaults or the last values stored.
 */
package sn.mobile.cmscan.ht.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONException;
import org.json.JSONObject;

import sn.mobile.cmscan.ht.network.Config;
import sn.mobile.cmscan.ht.network.NetWorkUtil;

public class BasePresenter {
    private Context mContext;
    /**
     * The four defaults below are reported until throwException overwrites them; after that the
     * stored values are reused for every later report.
     */
    private String mClassName = "className";
    private String mMethodName = "method name";
    private String mCause = "未知原因";
    private String mOperKeyword = "OperKeyword";
    /**
     * The same file name is used for writing the record and for clearing it after an upload
     * succeeds.
     */
    private final String mFileName = "SN_MOBILE_CMSCAN_HT.txt";
    private final String TAG = BasePresenter.class.getName();


    public BasePresenter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Stores the context only; nothing is logged or sent until catchException reads these fields.
     */
    public void throwException(String cause, String operKeyword, String className, String methodName) {
        this.mCause = cause;
        this.mOperKeyword = operKeyword;
        this.mClassName = className;
        this.mMethodName = methodName;
    }


    /**
     * The type string becomes ExceptionType in both the stored JSON and the uploaded body.
     */
    public void catchException(Throwable throwable, String type) {
        // This call sits outside the try, so anything it throws reaches the caller. For example, a
        // null throwable fails inside getExceptionMsg.
        SystemExceptionInsParameter parameter = getExceptionParameter(throwable, type);
        try {
            sn.mobile.cmscan.ht.network.Parameter<SystemExceptionInsParameter> queryParameter =
                    new sn.mobile.cmscan.ht.network.Parameter<>();
            queryParameter.parameter = parameter;
            // getJsonString can throw JSONException, which the catch below prints; in that case
            // nothing is written or sent.
            String s = getJsonString(parameter, type);
            Log.i(TAG, "---parameter:" + s);
            // The record is written before the upload starts. onError does nothing, so the local
            // copy stays whenever the upload fails.
            LogFileStorage.getInstance().writeLogStringToFile(s, mFileName);
            Log.e(TAG, "---parameter:" + new Gson().toJson(queryParameter));
            // init receives the endpoint and body, and the request is then started by
            // getDateFroBase.
            NetWorkUtil.init(Config.InsSystemException, queryParameter);
            NetWorkUtil.getDateFroBase(new NetWorkUtil.RetrofitCallBack() {
                @Override
                public void onSuccess(String success) {
                    // 上传成功后清空本地日志
                    LogFileStorage.clearFile(mFileName);
                }

                @Override
                public void onError(String error) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 将异常参数转为 JSON 字符串
     */
    private String getJsonString(SystemExceptionInsParameter parameter, String type) throws JSONException {
        // Builds a flat object with the same keys as SystemExceptionInsParameter. InnerException
        // is read from mCause, which holds the same value as parameter.InnerException.
        JSONObject value = new JSONObject();
        JSONObject parameterJson = new JSONObject();
        value.put("FromType", 3);
        value.put("ExceptionType", type);
        value.put("ClassName", parameter.ClassName);
        value.put("FunctionName", parameter.FunctionName);
        value.put("InnerException", mCause);
        value.put("ExceptionMessage", parameter.ExceptionMessage);
        value.put("OperKeyword", parameter.OperKeyword);
        value.put("UserCode", parameter.UserCode);
        value.put("MachineName", parameter.MachineName);
        parameterJson.put("parameter", value);
        return value.toString();
    }

    private SystemExceptionInsParameter getExceptionParameter(Throwable throwable, String type) {
        SystemExceptionInsParameter parameter = new SystemExceptionInsParameter();
        // empCode is null when no login has been saved, and UserCode is then null.
        SharedPreferences sp = mContext.getSharedPreferences("UserLoginInfo", Context.MODE_PRIVATE);
        String empCode = sp.getString("EmpCode", null);

        // FromType is fixed at 3 here and in getJsonString.
        parameter.FromType = 3;
        parameter.ExceptionType = type;
        parameter.ClassName = mClassName;
        parameter.FunctionName = mMethodName;
        parameter.InnerException = mCause;
        parameter.ExceptionMessage = getExceptionMsg(throwable);
        Log.e("TAG", "--parameter.ExceptionMessage:" + parameter.ExceptionMessage.contains("'"));
        Log.e("TAG", "--" + parameter.ExceptionMessage.contains("\\'"));
        parameter.ExceptionMessage.replaceAll("'", "*");
        Log.e("TAG", "--" + parameter.ExceptionMessage);

        parameter.OperKeyword = mOperKeyword;
        parameter.UserCode = empCode;
        parameter.MachineName = Build.MODEL;
        return parameter;
    }

    /**
     * 获取异常的堆栈信息
     */
    private String getExceptionMsg(Throwable throwable) {

        // printStackTrace writes the full trace, including any causes, into the StringWriter, and
        // the trace is read back as one string.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        throwable.printStackTrace(pw);
        String errorMsg = sw.toString();
        pw.close();
        // 去掉异常信息中的 '
        if (errorMsg.contains("'")) {
            // Splitting on the apostrophe and joining the pieces with nothing between them removes
            // every apostrophe. For example, "can't load 'x'" becomes "cant load x".
            String[] split = errorMsg.split("'");
            String value = "";
            for (int i = 0; i < split.length; i++) {
                value += split[i];
            }
            errorMsg = value;
        }

        return errorMsg;
    }
}
