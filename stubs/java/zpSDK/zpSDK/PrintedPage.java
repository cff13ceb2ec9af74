// Part of the stand-in for the zpSDK Bluetooth label printers: one page being drawn, and what a
// printer does with it: the page is written as text, item by item from top to bottom, to the file
// "print-<address with - for :>.txt" in the app's files dir and to logcat. Also the pairing check
// for opening a printer.
package zpSDK.zpSDK;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

class PrintedPage {

    private static final String TAG = "zpSDK";

    private final String mSize;
    private final List<Item> mItems = new ArrayList<>();

    private static class Item {
        final double x;
        final double y;
        final String text;

        Item(double x, double y, String text) {
            this.x = x;
            this.y = y;
            this.text = text;
        }
    }

    PrintedPage(String size) {
        mSize = size;
    }

    void add(double x, double y, String text) {
        mItems.add(new Item(x, y, text));
    }

    void clear() {
        mItems.clear();
    }

    /**
     * True when the address is one of the paired Bluetooth devices.
     */
    static boolean isPaired(BluetoothAdapter adapter, String address) {
        if (adapter == null || address == null) {
            return false;
        }
        Set<BluetoothDevice> devices = adapter.getBondedDevices();
        if (devices != null) {
            for (BluetoothDevice device : devices) {
                if (address.equalsIgnoreCase(device.getAddress())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Writes the page as printed by the printer at the address.
     */
    synchronized static void print(Context context, String address, PrintedPage page) {
        List<Item> items = new ArrayList<>(page.mItems);
        Collections.sort(items, new Comparator<Item>() {
            @Override
            public int compare(Item a, Item b) {
                return a.y != b.y ? Double.compare(a.y, b.y) : Double.compare(a.x, b.x);
            }
        });
        StringBuilder text = new StringBuilder();
        text.append("=== ").append(address).append(" page ").append(page.mSize).append('\n');
        for (Item item : items) {
            text.append(String.format("[%s,%s] %s", number(item.x), number(item.y), item.text)).append('\n');
        }
        text.append("=== end of page\n");
        Log.i(TAG, text.toString());
        if (context == null) {
            return;
        }
        File file = new File(context.getFilesDir(), "print-" + address.replace(':', '-') + ".txt");
        try {
            Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
            try {
                writer.write(text.toString());
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "write " + file + ": " + e);
        }
    }

    static String number(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }
}
