/*
 * Photo record mapped by fastjson. Each @JSONField name ties a field to a JSON key that may differ
 * from the field name, so imgUrl reads ImgName and time reads ImsTime.
 */
package sn.mobile.cmscan.ht.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class PhotoOrder {
    //人员编号
    @JSONField(name = "InsUser")
    public String insUser;
    //图片信息
    @JSONField(name = "ImgName")
    public String imgUrl;
    //图片信息
    public List<String> imageUrlList;
    //图片类型
    @JSONField(name = "ImgType")
    public int imgType;
    //图片类型名称
    @JSONField(name = "ImgTypeName")
    public String imgTypeName;
    //时间
    @JSONField(name = "ImsTime")
    public String time;
    /**
     * imgAddr maps to ImgAddr. The event field reads Remark, while imageUrlList and orderNo have
     * no annotation and are matched by their Java names.
     */
    @JSONField(name = "ImgAddr")
    public String imgAddr;
    //图片备注
    @JSONField(name = "Remark")
    public String event;

    public String orderNo;
}
