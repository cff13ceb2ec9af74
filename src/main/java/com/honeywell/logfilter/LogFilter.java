package com.honeywell.logfilter;

import android.os.ConditionVariable;
import android.os.Environment;
import android.os.FileObserver;
import android.util.Log;

import java.io.File;

/**
 * Per-tag log filter. A tag id indexes both sTags and sPriorities, which the native side fills
 * from the .logfilter file in external storage.
 */
public class LogFilter {

    private static File sFilterFile = new File(Environment.getExternalStorageDirectory(),
        ".logfilter");

    // FileObserver need to be a class property so the garbage collector doesn't remove it
    private static FileObserver sObserver;

    /**
     * Tag ids must be in 0..1023. A larger id makes the array lookups throw
     * ArrayIndexOutOfBoundsException.
     */
    private static int MAX_TAG_COUNT = 1024;
    /**
     * Starts all zero, so before the first refresh every priority passes the check (Log.VERBOSE is
     * 2).
     */
    private static byte[] sPriorities = new byte[MAX_TAG_COUNT];
    private static String[] sTags = new String[MAX_TAG_COUNT];

    static {
        System.loadLibrary("logfilter");

        // Created open, so the thread first polls every 100 ms until the file exists. Watching
        // starts only after that.
        final ConditionVariable waitingForFile = new ConditionVariable(true);
        final Thread thread = new Thread(new Runnable() {
            public void run() {
                while (true) {
                    // block until the observer reports that the file was deleted
                    waitingForFile.block();

                    try {
                        Thread.sleep(100); //give it a little time to finish writing.
                    } catch (InterruptedException ex) {
                    }

                    // keep polling until the file exists again
                    if (sFilterFile.exists()) {
                        refresh(sFilterFile.getPath());

                        // Start observing again
                        sObserver.startWatching();

                        // close the condition, block() will wait until FileObserver
                        // reports the deletion of the file.
                        waitingForFile.close();
                    }
                }
            }
        });
        thread.setDaemon(true);
        thread.start();

        sObserver = new FileObserver(sFilterFile.getPath()) {
            public void onEvent(int event, String file) {

                // A finished write, or a file moved into place, reloads the filter at once.
                if (event == FileObserver.CLOSE_WRITE || event == FileObserver.MOVED_TO) {
                    refresh(sFilterFile.getPath());
                }
                // Once the file is deleted, stop observing
                if (event == FileObserver.DELETE_SELF) {
                    sObserver.stopWatching();
                    // signal the thread to wait for the file to come back.
                    waitingForFile.open();
                }
            }
        };

    }

    private static native void refresh_native(String filePath);

    private static native void update_native(String[] tags, byte[] priorities);

    private static native int registerTag_native(String filePath);

    /**
     * v, d, i, w, e, wtf and println use the same comparison.
     */
    public static boolean isLogged(int tagId, int priority) {
        return priority >= sPriorities[tagId];
    }

    /**
     * refresh_native must run before update_native so the copied arrays reflect the new file.
     */
    public static void refresh(String filePath) {
        refresh_native(filePath);
        update_native(sTags, sPriorities);
    }

    /**
     * Copies the arrays after registering so getTag and the log methods see the new id at once.
     */
    public static int registerTag(String tag) {
        int id = registerTag_native(tag);
        update_native(sTags, sPriorities);
        return id;
    }

    public static String getTag(int id) {
        return sTags[id];
    }

    public static void v(int tagId, String msg) {
        if (Log.VERBOSE >= sPriorities[tagId]) {
            Log.v(sTags[tagId], msg);
        }
    }

    public static void d(int tagId, String msg) {
        if (Log.DEBUG >= sPriorities[tagId]) {
            Log.d(sTags[tagId], msg);
        }
    }

    public static void i(int tagId, String msg) {
        if (Log.INFO >= sPriorities[tagId]) {
            Log.i(sTags[tagId], msg);
        }
    }

    public static void w(int tagId, String msg) {
        if (Log.WARN >= sPriorities[tagId]) {
            Log.w(sTags[tagId], msg);
        }
    }

    public static void e(int tagId, String msg) {
        if (Log.ERROR >= sPriorities[tagId]) {
            Log.e(sTags[tagId], msg);
        }
    }

    public static void wtf(int tagId, String msg) {
        if (Log.ASSERT >= sPriorities[tagId]) {
            Log.wtf(sTags[tagId], msg);
        }
    }

    public static void println(int priority, int tagId, String msg) {
        if (priority >= sPriorities[tagId]) {
            Log.println(priority, sTags[tagId], msg);
        }
    }
}
