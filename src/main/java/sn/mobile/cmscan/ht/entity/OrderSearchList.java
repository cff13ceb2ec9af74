/*
 * Serializable search criteria with a fixed serialVersionUID of 1L, so the version check does not
 * fail when fields are added. isNeedMidway is a String, not a boolean.
 */
package sn.mobile.cmscan.ht.entity;

import java.io.Serializable;

public class OrderSearchList implements Serializable {
	private static final long serialVersionUID = 1L;
	//订单状态
	 public int orderStatus;
	//运单号
	public String orderNo;
	//手机
	public String shipperMobile;
	//托运人
	public String shipper;
	//下单时间
	public String orderDate;
	//下单地点
	public String currentDeptName;
	//送货点
	public String discDeptName;
	//结束时间
	public String endDate;
	public String isNeedMidway;
}
