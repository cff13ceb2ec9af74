/*
 * Parameter record made only of public String fields, including the active flag and the insert and
 * update times, which are all held as text.
 */
package sn.mobile.cmscan.ht.entity;

public class ParamSetting {
    public String  ParamId;
    public String  Active;
    public String  IsSysCreated;
    public String  ParamDesc;
    public String  ParamValue;
    public String  InsUser;
    public String  InsTime;
    public String  UpdUser;
    public String  UpdTime;
    public String  Remark;
}
