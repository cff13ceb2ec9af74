package sn.mobile.cmscan.ht.entity;

public  class Customer {
	/**
	 * Active is an int status code, not a boolean.
	 */
	public int Active;//客户状态
	public String BillDeptName;//托运部门
	public String ContractNo;//客户合同号
	public String ContractMobile;//客户合同号(手机号)
	public String ShipperMobile;//寄件人电话
	public String CustomerName;//客户名称
	public String YjName;//业务员姓名
	public String YjTel;//业务员电话
	public String YjCardId;//业务员身份证号
	public String YjPt;//业务员工牌号
}
