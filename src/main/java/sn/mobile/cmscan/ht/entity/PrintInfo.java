/*
 * Holds printer settings. printBlueIsEnable is a boxed Boolean, so it can be null, and unboxing a
 * null value in a condition throws NullPointerException.
 */
package sn.mobile.cmscan.ht.entity;

import java.util.Map;

public class PrintInfo {
    public Map<String,String> printBlueLabelMap;//打印类表
    public Map<String,String> printBlueOrderMap;//打印类表
    public String printBlueLabelAddr;//打印地址
    public String printBlueOrderAddr;//打印地址
    public String printBlueLabelModel;//打印名字
    public String printBlueOrderModel;//打印名字
    public Boolean printBlueIsEnable;//打印名字
    public int labelPaper;//打印类型
}
