/*
 * Holds an employee code and app version for the update-button request.
 */
package sn.mobile.cmscan.ht.presenter.parameter;

/**
 * 更新按钮显示请求参数
 */
public class ShowUpAppBtnParameter {
    public String AppVersino;
    public String EmpCode;

    /**
     * The employee code comes first and the version second.
     */
    public ShowUpAppBtnParameter(String emp,String version){
        this.EmpCode = emp;
        this.AppVersino = version;
    }
}
