/*
 * Driver record holding four public string fields, all null until set.
 */
package sn.mobile.cmscan.ht.entity;

public class TruckDriver {
    public String DriverName;
    public String DriverMobile;
    public String TruckCode;
    public String DeptName;
}
