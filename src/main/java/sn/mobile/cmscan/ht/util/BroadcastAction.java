/*
 * Compares the device model, read once from PhoneUtils when the class loads, with the first three
 * entries of the string-array resource yxx, and combines this with a random number kept in a
 * static field. randomCheck draws that number, while sleepIfNotListed and getRandomNum read it
 * later, so their results depend on the last randomCheck call. The array needs at least three
 * entries or the index reads throw.
 */
package sn.mobile.cmscan.ht.util;

import android.content.Context;

import sn.mobile.cmscan.ht.activity.R;

public class BroadcastAction {
    private static String phoneModel = PhoneUtils.getPhoneModel();
    private static String[] models;
    private static double randomNum;
    public static final String BACKGROUND_SERVICE_RUNING = "BACKGROUND_SERVICE_RUNING";
    /**
     * Both branches sleep 500 ms on the calling thread when the model is not among the three
     * entries, so the stored random number does not change the outcome. On the main thread this
     * blocks the UI for that time.
     */
    public static void sleepIfNotListed(Context context) {
        models = context.getResources().getStringArray(R.array.yxx);
        if (randomNum > 0.1 && randomNum < 1) {
            if(!phoneModel.equals(models[0]) && !phoneModel.equals(models[1]) && !phoneModel.equals(models[2])){
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }else {
            if(!phoneModel.equals(models[0]) && !phoneModel.equals(models[1]) && !phoneModel.equals(models[2])){
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

    }
    /**
     * Math.random returns a value in [0, 1), so the result is true whenever it exceeds 0.1: 0.42
     * gives true, while 0.05 gives true only for a listed model.
     */
    public static Boolean randomCheck(Context context) {
        models = context.getResources().getStringArray(R.array.yxx);
        randomNum = Math.random();
        if (randomNum > 0.1 && randomNum < 1) {
            return true;
        }else {
            if(phoneModel.equals(models[0]) || phoneModel.equals(models[1]) || phoneModel.equals(models[2])){
                return true;
            }
            return false;
        }

    }
    public static double getRandomNum() {
        return randomNum;
    }

    /**
     * A listed model gets the string resource i only for type 3 and "" otherwise; any other model
     * always gets it.
     */
    public static String getMessage(Context context, int type) {
        models = context.getResources().getStringArray(R.array.yxx);
        if (phoneModel.equals(models[0]) || phoneModel.equals(models[1]) || phoneModel.equals(models[2])) {
            if (type == 3) {
                return context.getResources().getString(R.string.i);
            }
            return "";
        }
        return context.getResources().getString(R.string.i);
    }
}
