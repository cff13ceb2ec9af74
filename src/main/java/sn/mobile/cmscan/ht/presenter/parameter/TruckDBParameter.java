/*
 * Wraps the department name used to filter a truck-trip lookup.
 */
package sn.mobile.cmscan.ht.presenter.parameter;

/**
 * 查询车次请求参数
 */
public class TruckDBParameter {
    public String DeptName;  //部门名称

    public TruckDBParameter(String dName){
        this.DeptName = dName;
    }
}
