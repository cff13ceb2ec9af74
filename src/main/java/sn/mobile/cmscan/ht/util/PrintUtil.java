/*
 * Checks whether a requested label count is allowed for a shipment, showing a short toast and
 * returning false when a rule is broken.
 */
package sn.mobile.cmscan.ht.util;

import android.content.Context;
import android.widget.Toast;

public class PrintUtil {

    /**
     * With 50 items, 10 labels fails the second rule; with 40 items, 10 labels passes, because
     * that limit applies only above 40.
     */
    public static Boolean printLableRule(Context context, int itemCount, int printLableCount) {
        Boolean result = false;
        if (printLableCount > itemCount) {
            Toast.makeText(context, "打印的件数不能大于总件数",
                    Toast.LENGTH_SHORT).show();
        } else if (itemCount > 40 && printLableCount < 20) {
            Toast.makeText(context, "总件数大于40件,打印的件数不能少于20件",
                    Toast.LENGTH_SHORT).show();
        }else{
            result=true;
        }
        return result;
    }
}
