/*
 * Saves and restores the Bluetooth printer settings held in a PrintInfo: the order and label
 * printer addresses and models, the label paper choice and an enabled flag. printAddrLocalStore
 * writes all six values into a private SharedPreferences file keyed by class name. getPrintAddr
 * reads them back into a fresh PrintInfo, so each read returns whatever was last stored.
 */
package sn.mobile.cmscan.ht.util;

import android.content.Context;
import android.content.SharedPreferences;

import sn.mobile.cmscan.ht.entity.PrintInfo;

public class PrintSharedPreferenceUtil {

    private static final String BLUE_ORDER_ADDR = "BLUE_ORDER";
    private static final String BLUE_LABEL_ADDR = "BLUE_LABEL";
    private static final String DEFAULT_EMPTY = "";
    private static final String BLUE_ORDER_MODEL = "BLUE_ORDER_MODEL";
    private static final String BLUE_LABEL_MODEL = "BLUE_LABEL_MODEL";
    private static final String BLUE_LABEL_PAPER = "LABEL_PAPER";
    private static final String BLUE_IS_ENABLE = "BLUE_IS_ENABLE";

    public static void printAddrLocalStore(Context context,PrintInfo printInfo) {
        // The file name comes from the runtime class, so it matches the name getPrintAddr reads
        // only when a plain PrintInfo is passed; mode 0 keeps the file private to the app.
        SharedPreferences sharedPreferences = context.getSharedPreferences(printInfo.getClass().getName(),
                0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(BLUE_ORDER_ADDR, printInfo.printBlueOrderAddr);
        editor.putString(BLUE_LABEL_ADDR, printInfo.printBlueLabelAddr);
        editor.putString(BLUE_ORDER_MODEL, printInfo.printBlueOrderModel);
        editor.putString(BLUE_LABEL_MODEL, printInfo.printBlueLabelModel);
        editor.putInt(BLUE_LABEL_PAPER, printInfo.labelPaper);
        editor.putBoolean(BLUE_IS_ENABLE, printInfo.printBlueIsEnable);
        // commit writes synchronously before returning, and its success flag is not checked here.
        editor.commit();
    }

    public static PrintInfo getPrintAddr(Context context) {
        PrintInfo printInfo = new PrintInfo();
        SharedPreferences sharedPreferences = context.getSharedPreferences(PrintInfo.class.getName(),
                0);
        // Before anything has been stored, the strings come back empty, labelPaper comes back 0
        // and the enabled flag comes back false.
        printInfo.printBlueOrderAddr = sharedPreferences.getString(BLUE_ORDER_ADDR, DEFAULT_EMPTY);
        printInfo.printBlueLabelAddr = sharedPreferences.getString(BLUE_LABEL_ADDR, DEFAULT_EMPTY);
        printInfo.printBlueOrderModel=sharedPreferences.getString(BLUE_ORDER_MODEL,DEFAULT_EMPTY);
        printInfo.printBlueLabelModel=sharedPreferences.getString(BLUE_LABEL_MODEL,DEFAULT_EMPTY);
        printInfo.labelPaper=sharedPreferences.getInt(BLUE_LABEL_PAPER,0);
        printInfo.printBlueIsEnable=sharedPreferences.getBoolean(BLUE_IS_ENABLE,false);
        return printInfo;
    }
}
