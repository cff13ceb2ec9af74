package sn.mobile.cmscan.ht.entity;

public class DeptInfo {
	public int ShfSWRule;//收送货费规则(个性), 0-默认规则 1-智能佳 2-申通智能佳规则 3-申通
	public int ShfSNRule;//收送货费规则，0：表示根据时效区别收送货费，1：表示根据标准件区别收送货费
	public int EditShfByQty;//收货费是否要手动修改，0：根据重量判断是否手动修改，1：根据件数判断是否手动修改
	public String DeptId; //部门Id
	public String DeptName; //部门名称
	public String DeptNo; //部门编号
	public String DeptQryChar; //部门拼音
	public String DeptType; //部门类型, 1-直营中心，2-代理商，3-分拨网点
	public String DeptMode; //部门结算模式, 1-托管模式，2-物流模式
	public String DeptVersion; //版本
	public String XLong; //经度
	public String YLati; //纬度
	public String City; //部门所在城市
	/**
	 * These flags are strings here but ints in Employee and DeptMidInfo. The fee bounds below are
	 * strings here but doubles in DeptMidInfo. Convert the values when copying between these
	 * classes.
	 */
	public String BillIsForBidden;  //托运状态，1-可用，0-不可用
	public String DiscIsForBidden;    //收货状态，1-可用，0-不可用
	public String IsNeedMidway;//是否充许中转标识
	public String MidwayDeptName;//中转部门名称
	public String AmountShfRate;//基准收货费
	public String MaxAmountShf;//收货费上限
	public String MinAmountShf;//收货费下限
	public double MaxKgs;//重量上限
}
