package sn.mobile.cmscan.ht.entity;

/**
 * All fields are String, Active included, so checks on them are text comparisons.
 */
public class PowerInfo {
    public  String EmpCode;//员工ID
    public  String EmpName;//员工名字
    public  String MachineName;//机身号
    public  String Active;//acitive
    public  String DeptName;//部门
}
