/*
 * Gates printing on the Bluetooth-printer-enabled flag, read once at construction, and runs each
 * order or label print as a task on ThreadPoolManager's pool so the caller does not block. When
 * the flag is off, a toast asks the user to choose a printer and later print calls do nothing. The
 * two inner Callable tasks share the outer mInitPrinter, catch any exception from the print chain,
 * print its stack trace and return the bean they were given.
 */
package sn.mobile.cmscan.ht.print;

import android.content.Context;
import android.widget.Toast;

import java.util.concurrent.Callable;

import sn.mobile.cmscan.ht.print.thread.ThreadPoolManager;
import sn.mobile.cmscan.ht.util.AppApplication;

/**
 * 打印管理类
 * 判断哪种类型打印机，实例化对应的打印机类
 */

public class PrintMananer {

    private InitPrinter mInitPrinter;
    public PrintMananer(Context ctx) {
        // Changing the flag later does not affect an instance that already exists.
        if (AppApplication.mBluePrinterIsEnable) {
            mInitPrinter = new InitPrinter(new BluePrinter());
        } else {
            // Toast needs a thread with a looper, so this constructor has to be called from such a
            // thread, normally the UI thread.
            Toast.makeText(ctx, "请选择打印机!", Toast.LENGTH_SHORT).show();
            mInitPrinter = null;
        }
    }

    public void printOrder(Context ctx,Object printBean) {
        // With no printer set up, the request is dropped without any message.
        if (mInitPrinter != null)
            ThreadPoolManager.getInstance().submit(new PrintTask(ctx,printBean));
    }

    public void printLabel(Context ctx,Object printBean) {
        if (mInitPrinter != null)
            ThreadPoolManager.getInstance().submit(new PrintLabelTask(ctx,printBean));
    }

    private class PrintTask implements Callable<Object> {
        private Context context;
        private Object printBean;

        PrintTask(Context context, Object printBean) {
            this.context = context;
            this.printBean = printBean;
        }

        @Override
        public Object call() {
            try {
                // Exceptions from this chain, including a null content object for an unknown
                // model, stop here, so the code that submitted the task sees no error.
                mInitPrinter.printOrder(context, printBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return printBean;
        }
    }

    private class PrintLabelTask implements Callable<Object> {
        private Context context;
        private Object printBean;

        PrintLabelTask(Context context, Object printBean) {
            this.context = context;
            this.printBean = printBean;
        }

        @Override
        public Object call() {
            try {
                mInitPrinter.printLabel(context, printBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return printBean;
        }
    }
}
