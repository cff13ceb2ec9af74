/*
 * Factory contract that returns order and label print-content objects for a given Android context.
 */
package sn.mobile.cmscan.ht.print;

import android.content.Context;

/**
 * 打印机类
 */
public interface IPrinter {
    IPrintContent orderPrinter(Context ctx);

    IPrintContent labelPrinter(Context ctx);
}
