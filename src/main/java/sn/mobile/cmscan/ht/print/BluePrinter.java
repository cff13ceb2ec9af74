/*
 * Chooses the print-content object for the configured order and label printer models by switching
 * on the model strings held in AppApplication. Each call builds a new model printer and returns
 * its inner PrintOrder or PrintLabel instance.
 */
package sn.mobile.cmscan.ht.print;

import android.content.Context;

import sn.mobile.cmscan.ht.util.AppApplication;

/**
 * 按打印机型号创建对应的打印内容
 */

public class BluePrinter implements IPrinter{

    @Override
    public IPrintContent orderPrinter(Context ctx) {
        IPrintContent mPrintContent = null;
        // A model other than the two listed leaves the result null, and a null model string makes
        // the switch itself throw NullPointerException.
        switch (AppApplication.mOrderPrinterModel){
            case "XT4131A":
                mPrintContent = new BluePrinterXT4131A(ctx).new PrintOrder();
                break;
            case "XT423":
                mPrintContent = new BluePrinterXT423(ctx).new PrintOrder();
                break;
        }
        return mPrintContent;
    }

    @Override
    public IPrintContent labelPrinter(Context ctx) {
        IPrintContent mPrintContent = null;
        switch (AppApplication.mLabelPrinterModel){
            case "XT4131A":
                mPrintContent = new BluePrinterXT4131A(ctx).new PrintLabel();
                break;
            case "XT423":
                mPrintContent = new BluePrinterXT423(ctx).new PrintLabel();
                break;
        }
        return mPrintContent;
    }
}
