package sn.mobile.cmscan.ht.entity;

/**
 * 消息集合
 */

public class MessageList {
    /**
     *    MsgContext   消息内容
     *    IsRead             是否读过
     *    OrderNo          运单号
     *    SendTime       发送时间
     *
     */

    public String MsgContext;
    /**
     * IsRead is a string, not a boolean, so compare it as text.
     */
    public String IsRead;
    public String OrderNo;
    public String SendTime;


}
