package sn.mobile.cmscan.ht.presenter.parameter;

/**
 * 异常上报参数
 */
public class ExceptionReportParameter {
    /**
     * All fields are Strings that stay null until set. Coordinates, dates, times and status travel
     * as text, so callers must format numbers and times before setting them.
     */
    public String RegdContent;//上报内容
    public String RspDeptId;//响应部门ID
    public String XLong;  //经度
    public String YLati; //纬度
    public String RegdDeptName;  //上报部门
    public String RspDeptName;//响应部门
    public String UserCode; //用户代码
    public String RegdDeptId;//上报部门ID
    public String OrderNo;//单号
    public String RegdTime;//上报时间
    public String RegdDeptType;  //上报部门类型
    public String RspDeptType;//响应部门类型
    public String Remark; //备注
    public String ErrorStatus;//状态
    public String RegdDate;//上报日期
    public String CurrentDeptName; //当前部门
    public String RspContent;//响应内容
    public String ErrorId;//异常ID
    public String FileMode;//文件模式
    public String OperType;//操作类型
    public String MachineName; //MachineName
    public String ErrorType;  //异常类型
    public String FileAddress;//文件路径
    public String FileName;//文件名称
}
