/*
 * Keeps text logs in named files under the app's internal files directory: writeLogStringToFile
 * appends one line per call and clearFile empties the file. Both print an IOException rather than
 * throw it.
 */
package sn.mobile.cmscan.ht.log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import sn.mobile.cmscan.ht.util.AppApplication;

/**
 * 本地异常日志：追加写入应用目录下的文本文件，上传成功后清空
 */
public class LogFileStorage {

    private static LogFileStorage mInstance;

    public static LogFileStorage getInstance() {
        if (mInstance == null) {
            mInstance = new LogFileStorage();
        }
        return mInstance;
    }

    private static File getFile(String fileName) {
        return new File(AppApplication.getContext().getFilesDir(), fileName);
    }

    public synchronized void writeLogStringToFile(String text, String fileName) {
        try {
            // Append mode adds to the end of the file and creates the file if it does not exist
            // yet.
            FileWriter writer = new FileWriter(getFile(fileName), true);
            writer.write(text + "\n");
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static synchronized void clearFile(String fileName) {
        try {
            // Opening without append truncates the file, and closing at once leaves it empty.
            new FileWriter(getFile(fileName), false).close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
