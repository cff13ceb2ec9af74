/*
 * Holds the broadcast action strings shared between components. The scanner classes send
 * BROADST_SCAN_FINISH after they store a result, and BaseScan listens for it.
 */
package sn.mobile.cmscan.ht.scan;

public class Constant {

    public static final String BROADST_FINISH = "com.sinotech.tms.main.main.BROADST_FINISH";                //回单完成
    public static final String BROADST_SIGNIN = "com.sinotech.tms.main.main.BROADST_SIGNIN";                //回单签收
    public static final String BROADST_DEPART = "com.sinotech.tms.main.main.BROADST_DEPART";                //回单发车
    public static final String BROADST_INSTOCK = "com.sinotech.tms.main.main.BROADST_INSTOCK";              //回单入库
    public static final String BROADST_SCAN_FINISH = "com.sinotech.tms.main.main.BROADST_SCAN_FINISH";      //扫描完成
}
