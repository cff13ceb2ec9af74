/*
 * Writes raw bytes to a Bluetooth printer over an RFCOMM serial-port socket kept in static fields.
 * The first call connects to the address in AppApplication.mOrderPrintAddr, and so does the first
 * call after any failure. Later calls reuse the open stream.
 */
package sn.mobile.cmscan.ht.print;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

import sn.mobile.cmscan.ht.util.AppApplication;

/**
 * 蓝牙打印机串口(SPP)通讯，与 wifisocket 的 wifiWrite 相同用法；
 * 第一次写入时连接系统设置中的运单打印机
 */
public class BtSPP
{
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static BluetoothSocket mySocket;
    private static OutputStream myOutStream;

    public static boolean SPPWrite(byte[] buffer)
    {
        try
        {
            // A null stream means there is no connection yet or the last write failed, so the
            // socket is opened again here.
            if (myOutStream == null)
            {
                mySocket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(AppApplication.mOrderPrintAddr)
                        .createRfcommSocketToServiceRecord(SPP_UUID);
                mySocket.connect();
                myOutStream = mySocket.getOutputStream();
            }
            myOutStream.write(buffer);
        }
        catch (IOException | RuntimeException e)
        {
            // Any failure clears both fields, so the next call reconnects from scratch.
            // RuntimeException also covers a missing adapter or a bad address.
            myOutStream = null;
            if (mySocket != null)
            {
                try
                {
                    mySocket.close();
                }
                catch (IOException ignored)
                {
                }
                mySocket = null;
            }
            return false;
        }
        return true;
    }
}
