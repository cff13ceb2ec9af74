/*
 * Pairs a user code with a date string; the constructor takes the user first and the date second.
 */
package sn.mobile.cmscan.ht.presenter.parameter;

/**
 * 用户及日期请求参数
 */
public class UserDateParameter {
    public String CurrentDate;
    public String UserCode;

    public UserDateParameter(String user,String date){
        this.UserCode = user;
        this.CurrentDate = date;
    }
}
