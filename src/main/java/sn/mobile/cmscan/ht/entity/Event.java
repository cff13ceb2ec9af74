/*
 * One tracking record; TraceAdapter gives rows with IsHead set special styling.
 */
package sn.mobile.cmscan.ht.entity;

/**
 * 物流信息
 *
 */
public class Event {

	public String EventContent;

	public String EventTime;
	
	public boolean IsHead;
}
