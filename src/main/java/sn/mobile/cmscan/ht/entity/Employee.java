package sn.mobile.cmscan.ht.entity;

/**
 * SharedPreferenceEmployee.getEmployee restores only part of this class. URL, RoleId, CompanyId,
 * CompanyName, LcId, LcName, BrandId and the default item fields stay null there.
 */
public  class Employee {
    public String URL;//web网址
    public String EmpId; //员工Id
    public String EmpCode; //员工代码
    public String EmpName; //员工名字
    public String RoleId; //角色Id
    public String DeptId; //部门Id
    public String CompanyId; //所属网络
    public String CompanyName; //所属网络
    public String LcId; //所属片区
    public String LcName; //所属片区
    public String DeptName; //所属部门名称
    public String DeptType; //部门类型
    public String DeptMode; //部门结算模式, 1-托管模式，2-物流模式
    public String BrandId; //品牌id
    public String DefaultItemName;  // 默认品名
    public String DefaultItemPkg; // 默认包装
    public String  PrefixItemName1;//物品信息中文品名前缀(如：钻戒)
    public String  PrefixItemName2;//物品信息中文品名前缀(如：钻戒)
    public String BankAccount;//默认银行账号（用来显示二维码）
    public String ManagePic;//营业执照
    public String ManagePicMobile;//手持营业执照网址
    public int YongJinStatus;//佣金卡状态 0-未允许,1-已允许
    public int BillIsForBidden;  //托运状态，1-可用，0-不可用
    public int DiscIsForBidden;    //收货状态，1-可用，0-不可用
    public int IsFilterTruck;//是否允许过滤车辆
    public int IsTransBxf;   //是否转移保险费
    public int IsStandShow;//是否显示运单货物状态标签
}
