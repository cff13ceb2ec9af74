package sn.mobile.cmscan.ht.log;

import java.io.Serializable;

/**
 * Gson uses these field names as JSON keys, and getJsonString writes the same names by hand, so
 * renaming a field changes the sent format.
 */
public class SystemExceptionInsParameter implements Serializable {
    /**
     FromType	来源类型
     ExceptionType	异常类型
     ClassName	类名
     FunctionName	方法名
     InnerException	内部错误信息
     ExceptionMessage	异常信息
     OperKeyword	单号
     UserCode	用户号码
     MachineName	手机型号
     */
    public int FromType;
    public String ExceptionType;
    public String ClassName;
    public String FunctionName;
    public String InnerException;
    public String ExceptionMessage;
    public String OperKeyword;
    public String UserCode;
    public String MachineName;


}
