package sn.mobile.cmscan.ht.entity;

import android.graphics.Bitmap;

import java.util.List;

/**
 * PathList, RemarkList and BitmapList are independent lists that are null until set, and nothing
 * enforces equal length. BitmapList keeps decoded images in memory.
 */
public class UploadPhotoParameter {
    //人员编号
    public String UserCode;
    //人员名称
    public String UserName;
    //图片名称
    public String ImgName;
    //用户ID
    public String InsUser;
    //单号
    public String OrderNo;
    //图片类型
    public String ImgType;
    //图片类型名称
    public String ImgTypeName;
    //地址
    public String ImgAddr;
    //上传图片-部门ID
    public String DeptId;
    //上传图片-部门名称
    public String DeptName;
    //图片-备注
    public String Remark;

    //图片-文件链接URL
    public List<String> PathList;
    //图片-前翻后翻
    public List<String> RemarkList;
    //图片--列表
    public List<Bitmap> BitmapList;

}
