/*
 * Holds an IPrinter and forwards each order or label print to a content object it requests anew on
 * every call.
 */
package sn.mobile.cmscan.ht.print;

import android.content.Context;

public class InitPrinter {
    private IPrinter mIPrint;
    public InitPrinter(IPrinter iPrint) {
        mIPrint = iPrint;
    }

    public void printOrder(Context ctx,Object printBean){
        // A null content object from the printer throws here.
        mIPrint.orderPrinter(ctx).print(printBean);
    }

    public void printLabel(Context ctx,Object printBean){
        mIPrint.labelPrinter(ctx).print(printBean);
    }
}
