package sn.mobile.cmscan.ht.entity;

public  class FreightChanges {
    public String FreightName;//公式名称
	/**
	 * IsAudit only matters when IsApply is 1 and an application is required.
	 */
	public int IsApply;//是否要求申请才能生效 0-不需要 1-需要
	public int IsAudit;//申请生效时是否需走申请流程 0-不需要走 1-需要走
}
