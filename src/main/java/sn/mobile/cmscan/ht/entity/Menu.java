/*
 * Menu entry read with fastjson, where JSON FunctionCode and FunctionName map onto menuCode and
 * menuName; the icon and image fields have no JSON name mapping.
 */
package sn.mobile.cmscan.ht.entity;

import android.graphics.Bitmap;

import com.alibaba.fastjson.annotation.JSONField;

public class Menu {
    public Bitmap bitmap;             //菜单Icon

    @JSONField(name = "FunctionCode")   //菜单FunctionCode
    public String menuCode;

    @JSONField(name = "FunctionName")   //菜单名称
    public String menuName;

    public int img;  //菜单左边图标

    public String imgUrl;//右边进入界面图片
}
