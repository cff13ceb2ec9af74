// Stand-in for the zpSDK static printer API (zpSDK_2, units mm) of the Bluetooth label printers:
// one connection per process, opened only to a paired device; one page at a time takes the text,
// line, barcode and QR calls, and printing appends the page as text to the file
// "print-<address with - for :>.txt" in the app's files dir and to logcat (see PrintedPage).
package zpSDK.zpSDK;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import sn.mobile.cmscan.ht.util.AppApplication;

public class zpSDK_2 {

    public enum BARCODE_TYPE {
        BARCODE_CODE128,
        BARCODE_CODE39,
        BARCODE_CODE93
    }

    public enum BARCODE2D_TYPE {
        BARCODE2D_QRCODE
    }

    public static String ErrorMessage = "";
    public static boolean TextPosWinStyle = false;

    private static String sAddress;
    private static PrintedPage sPage;

    public static boolean zp_open(BluetoothAdapter adapter, BluetoothDevice device) {
        String address = device.getAddress();
        if (!PrintedPage.isPaired(adapter, address)) {
            ErrorMessage = "打印机未配对:" + address;
            return false;
        }
        sAddress = address;
        ErrorMessage = "";
        return true;
    }

    public static void zp_close() {
        sAddress = null;
    }

    public static boolean zp_page_create(double width, double height) {
        sPage = new PrintedPage(PrintedPage.number(width) + "x" + PrintedPage.number(height) + "mm");
        return true;
    }

    public static void zp_page_clear() {
        if (sPage != null) {
            sPage.clear();
        }
    }

    public static void zp_page_free() {
        sPage = null;
    }

    public static boolean zp_page_print(boolean rotate) {
        if (zp_printer_check_error()) {
            return false;
        }
        if (sPage == null) {
            ErrorMessage = "没有打印页面";
            return false;
        }
        PrintedPage.print(AppApplication.getContext(), sAddress, sPage);
        return true;
    }

    public static void zp_printer_status_detect() {
    }

    public static int zp_printer_status_get(int timeout) {
        return zp_printer_check_error() ? -1 : 0;
    }

    /**
     * The only printer error of the stand-in: no printer connected.
     */
    public static boolean zp_printer_check_error() {
        if (sAddress == null) {
            ErrorMessage = "打印机未连接";
            return true;
        }
        return false;
    }

    public static void zp_goto_mark_label(int maxFeed) {
    }

    public static void zp_draw_text_ex(double x, double y, String text, String fontName, double fontSize,
                                       int rotate, boolean bold, boolean italic, boolean underline) {
        add(x, y, "text \"" + text + "\" size " + PrintedPage.number(fontSize) + (bold ? " bold" : "") + (italic ? " italic" : "")
                + (underline ? " underline" : "") + (rotate != 0 ? " rotate " + rotate : ""));
    }

    public static void zp_draw_line(double x0, double y0, double x1, double y1, int width) {
        add(x0, y0, "line to [" + PrintedPage.number(x1) + "," + PrintedPage.number(y1) + "] width " + width);
    }

    public static void zp_draw_barcode(double x, double y, String data, BARCODE_TYPE type, double height,
                                       int narrowWidth, int rotate) {
        add(x, y, "barcode " + type + " \"" + data + "\" height " + PrintedPage.number(height) + (rotate != 0 ? " rotate " + rotate : ""));
    }

    public static void zp_draw_barcode2d(double x, double y, String data, BARCODE2D_TYPE type, int version,
                                         int ecc, int rotate) {
        add(x, y, "qrcode \"" + data + "\"" + (rotate != 0 ? " rotate " + rotate : ""));
    }

    private static void add(double x, double y, String item) {
        if (sPage != null) {
            sPage.add(x, y, item);
        }
    }
}
