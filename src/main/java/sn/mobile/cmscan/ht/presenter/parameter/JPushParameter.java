/*
 * Holds the keys, titles, target alias, alert text and extras string for one push message; every
 * field is public and can be set before sending.
 */
package sn.mobile.cmscan.ht.presenter.parameter;

/**
 * 推送参数
 */
public class JPushParameter {
    public String masterSecret = "YOUR_JPUSH_MASTER_SECRET";//密匙
    public String appKey = "YOUR_JPUSH_APP_KEY";//用户key
    public String apn = "false"; //通知测试
    public String msgTitle = "消息标题";//消息标题
    public String msgContent = "消息内容";//消息内容
    public String alias;//用户别名
    public String extrasparam = "{\"result\": \"1\"}";
    public String alert;//内容
}
