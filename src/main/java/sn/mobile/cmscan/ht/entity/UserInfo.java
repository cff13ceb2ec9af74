/*
 * User profile holder with public fields. Flags such as DiscIsForBidden, IsStandShow and
 * YongJinStatus are ints, while DeptMode, DeptType and ForcedDeptType are strings. Each comparison
 * must use the matching type, for example 1 for an int and "1" for a string.
 */
package sn.mobile.cmscan.ht.entity;

public class UserInfo {
    public String EmpCode;
    public String EmpName;
    public String EmpId;
    public String BankAccount;
    public String MobileNo;
    public String DeptId;
    public String DeptName;
    public String DeptMode;//部门类型 1-仓库，2-办事处，3-代办点
    public String DeptType;//选择方式  基隆港 深圳
    public String ForcedDeptType;//部门性质 1-有提货费，应收运费空运，回单款费用（数量），VR报价（可选），补单费用；不显示代收 0-无提货费，应收运费空运，回单款费用，VR报价（可选），补单费用，不显示代收
    public int DiscIsForBidden;//是否禁止下单
    public int BillIsForBidden;//是否转接
    public String IMSINo;
    public String ErrorInfo;
    public String ManagePicMobile;
    public String Active;
    public String Version;
    public int IsStandShow;//是否显示包装标准
    public int IsTransBxf;//是否转入回单费
    public int IsFilterTruck;//是否过滤车辆
    public int YongJinStatus;//佣金开启
    public String PrefixItemName1;
    public String PrefixItemName2;
    public String ManagePic;//管理图片 基隆港外
}
