/*
 * Groups the request bodies for the message-notification calls as inner subclasses of one
 * Serializable base. One carries a push message record with its department, times and order data,
 * and the other carries a date and department ID for the GetUnMessageNum query.
 */
package sn.mobile.cmscan.ht.presenter.parameter;

import java.io.Serializable;

/**
 * 消息通知请求参数
 */
public class MessageNotificationParameter implements Serializable {

    /**
     * As a non-static inner class, it can only be created through an existing
     * MessageNotificationParameter instance, and it inherits Serializable from that base.
     */
    public class AddJPushMessageParameter extends MessageNotificationParameter {

        public String DeptId;//部门ID
        public String DeptName;//部门名称
        public String MsgContext;//信息描述

        public String SendTime;//发送时间
        public String ReadTime;//阅读时间
        public String InsTime;//录入时间
        public String InsUser;//录入人员

        public String OrderNo;//单号
        public String DeptNo;//部门编号
        public String EditType;//操作类型
    }

    /**
     * Both values are plain strings, so nothing here checks the date format.
     */
    public class GetUnMessageNumParameter extends MessageNotificationParameter {
        public String CurrentDate;//当前时间
        public String DeptId;//当前部门ID
    }
}
