package sn.mobile.cmscan.ht.entity;

public class Driver {
	public String DriverId;//司机Id
	public String DriverName;//司机名称
	/**
	 * The field is spelled Moblie, and code reading it by name must use that spelling.
	 */
	public String Moblie;//司机电话
}
