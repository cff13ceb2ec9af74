// Stand-in for the zpSDK printer object (zpBluetoothPrinter, units dots) of the Bluetooth label
// printers: connect succeeds only for a paired device; a page takes the text, line, barcode and QR
// calls, and print appends it as text to the file "print-<address with - for :>.txt" in the
// files dir of the Context given and to logcat (see PrintedPage).
package zpSDK.zpSDK;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.util.Log;

public class zpBluetoothPrinter {

    private final Context mContext;
    private String mAddress;
    private PrintedPage mPage;

    public zpBluetoothPrinter(Context context) {
        mContext = context;
    }

    public boolean connect(String address) {
        if (!PrintedPage.isPaired(BluetoothAdapter.getDefaultAdapter(), address)) {
            Log.e("zpSDK", "打印机未配对:" + address);
            mAddress = null;
            return false;
        }
        mAddress = address;
        return true;
    }

    public void disconnect() {
        mAddress = null;
    }

    public void pageSetup(int width, int height) {
        mPage = new PrintedPage(width + "x" + height + "dots");
    }

    public void drawText(int x, int y, String text, int fontSize, int width, int height, boolean bold,
                         boolean underline) {
        add(x, y, "text \"" + text + "\" size " + fontSize + (bold ? " bold" : "") + (underline ? " underline" : ""));
    }

    public void drawLine(int lineWidth, int x0, int y0, int x1, int y1, boolean fullLine) {
        add(x0, y0, "line to [" + x1 + "," + y1 + "] width " + lineWidth);
    }

    public void drawBarCode(int x, int y, String data, int type, boolean rotate, int lineWidth, int height) {
        add(x, y, "barcode " + type + " \"" + data + "\" height " + height + (rotate ? " rotate 180" : ""));
    }

    public void drawQrCode(int x, int y, String data, int rotate, int size, int ecc) {
        add(x, y, "qrcode \"" + data + "\"" + (rotate != 0 ? " rotate " + rotate : ""));
    }

    /**
     * Prints the page; nothing is printed without a connection or a page.
     */
    public void print(int rotate, int skip) {
        if (mAddress == null || mPage == null) {
            Log.e("zpSDK", "打印失败: 打印机未连接");
            return;
        }
        PrintedPage.print(mContext, mAddress, mPage);
    }

    private void add(int x, int y, String item) {
        if (mPage != null) {
            mPage.add(x, y, item);
        }
    }
}
