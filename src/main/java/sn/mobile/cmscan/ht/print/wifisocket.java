/*
 * Talks to a network printer over a raw TCP socket on port 9100, keeping the socket and its
 * streams in static fields that every caller shares. OpenPrinter has to succeed before writes,
 * reads, status checks or SPPFlush, because those use the streams directly; wifiClose releases
 * them. A failure is reported by a false return plus a text in the static ErrorMessage. Because
 * the state is static, one connection exists per process at a time.
 */
package sn.mobile.cmscan.ht.print;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * WIFI打印机socket通讯
 */
public class wifisocket
{

    private static Socket wifiSocket;
    private static OutputStream myOutStream;
    private static InputStream myInStream;

    /**
     * Holds the text of the latest failure; successful calls leave it unchanged, so it can hold an
     * earlier error.
     */
    public static String ErrorMessage = "No Error";
    /**
     * 打开打印机
     *
     * @return 是否打开成功
     */
    public static boolean OpenPrinter(String addr)
    {
        // A null address fails without setting ErrorMessage.
        if (addr == null)
            return false;
        // Any existing socket is closed first, so reopening replaces the connection. The old
        // stream fields are replaced only if the new connection succeeds.
        if (wifiSocket != null)
        {
            try
            {
                wifiSocket.close();
            }
            catch (IOException e)
            {
            }
            wifiSocket = null;
        }
        try
        {
            // Resolves a host name or a literal IP. UnknownHostException is caught ahead of
            // IOException because it is a subclass of it.
            InetAddress serverAddr = InetAddress.getByName(addr);
            wifiSocket = new Socket(serverAddr, 9100);

            myOutStream = wifiSocket.getOutputStream();
            myInStream = wifiSocket.getInputStream();

        }
        catch (UnknownHostException e)
        {
            ErrorMessage = "WIFI打印机IP错误,请检查IP地址后重试!";
            return false;
        }
        catch (IOException e)
        {
            ErrorMessage = "WIFI打印机连接失败,请检查网络后重试!";
            return false;
        }

        return true;
    }

    /**
     * 实时获取打印机状态
     *
     * @return 打印机是否正常
     */
    public static boolean zp_realtime_status(int read_timeout)
    {
        // Sends the three bytes 1D 61 0F and waits up to read_timeout ms for one reply byte. Only
        // 0x14 makes the method return true.
        byte[] bufferw = new byte[10];
        byte[] bufferr = new byte[10];

        // 发实时状态命令给打印机，获取状态
        bufferw[0] = 0x1d;
        bufferw[1] = 0x61;
        bufferw[2] = 0x0F;  // 15

        wifiWrite(bufferw, 3);
        if (!wifiReadTimeout(bufferr, 1, read_timeout))
        {
            ErrorMessage = "请检查打印机连接";
            return false;
        }
        if (bufferr[0] == 0x14)
        {
            System.out.println("------111执行到" + (int) bufferr[0]);
            return true;
        }
        ErrorMessage = "请检查打印机";
        return false;


    }

    /**
     * 实时通讯口关闭端口函数
     *
     * @return 是否关闭成功
     */
    public static boolean wifiClose()
    {
        try
        {
            // Pauses one second before closing and 200 ms after. Both sleeps and every close error
            // are ignored, and the method always returns true.
            Thread.sleep(1000);
        }
        catch (InterruptedException e1)
        {
        }

        // Streams are flushed and closed before the socket. Each field is set to null, so calling
        // close a second time does nothing.
        if (myOutStream != null)
        {

            try
            {
                myOutStream.flush();
            }
            catch (IOException e)
            {
            }
            try
            {
                myOutStream.close();
            }
            catch (IOException e)
            {
            }
            myOutStream = null;
        }

        if (myInStream != null)
        {
            try
            {
                myInStream.close();

            }
            catch (IOException e)
            {
            }
            myInStream = null;
        }

        if (wifiSocket != null)
        {
            try
            {
                wifiSocket.close();

            }
            catch (IOException e)
            {
            }
            wifiSocket = null;
        }

        try
        {
            Thread.sleep(200);
        }
        catch (InterruptedException e)
        {
        }

        return true;

    }

    /**
     * 通讯写入函数
     *
     * @param buffer  写入的字节数组
     * @return 是否写入成功
     */
    public static boolean wifiWrite(byte[] buffer)
    {
        try
        {
            // If no connection was ever opened, myOutStream is null and this throws
            // NullPointerException instead of returning false.
            myOutStream.write(buffer);
        }
        catch (IOException e)
        {
            ErrorMessage = "\u9359\u6226\ufffd\u93c1\u7248\u5d41\u6fb6\u8fab\u89e6";
            return false;
        }

        return true;
    }

    public static boolean wifiWrite(byte[] buffer, int byteLength)
    {
        try
        {
            // Writes only the first byteLength bytes, for example 3 of the 10-byte status buffer.
            myOutStream.write(buffer, 0, byteLength);
        }
        catch (IOException e)
        {
            ErrorMessage = "\u9359\u6226\ufffd\u93c1\u7248\u5d41\u6fb6\u8fab\u89e6";
            return false;
        }

        return true;
    }

    /**
     * 清空输入缓冲区中已到达的数据
     */
    public static void SPPFlush()
    {
        // Throws away bytes already buffered so a later read does not get an old reply. Read
        // errors are ignored, and bytes that arrive after available() is read stay in the stream.
        int available = 0;
        try
        {
            available = myInStream.available();
        }
        catch (IOException e1)
        {
        }
        for (int i = 0; i < available; i++)
        {

            try
            {
                myInStream.read();
            }
            catch (IOException e)
            {

            }

        }

    }

    /**
     * 通讯读取函数，超时2000毫秒
     *
     * @param bufferread 读取的字节数组，请初始化输入一个和所读数据字节长度一样空数组！！！
     * @param Readbytes  读取的字节长度
     * @return 是否读取成功
     */
    public static boolean wifiead(byte[] bufferread, int Readbytes)
    {
        // The fixed 2000 ms timeout means 40 polls of 50 ms each.
        return wifiReadTimeout(bufferread, Readbytes, 2000);
    }

    public static boolean wifiReadTimeout(byte[] bufferread, int Readbytes, int timeout)
    {
        int i = 0;
        // Polls available() every 50 ms: a timeout of 2000 gives 40 tries. Any timeout below 50
        // gives zero tries, so the check below fails at once.
        int tryNum = timeout / 50;
        while (i < tryNum)
        {
            try
            {
                if (myInStream.available() >= Readbytes)
                {
                    break;
                }
            }
            catch (IOException e)
            {
                ErrorMessage = "读写错误";
                return false;
            }
            try
            {
                Thread.sleep(50);
                i++;
            }
            catch (InterruptedException e)
            {
                ErrorMessage = "线程错误";
                return false;
            }
        }

        // Leaving the loop through break keeps i below tryNum. Reaching the limit means the bytes
        // never arrived in time.
        if (i >= tryNum)
        {
            ErrorMessage = "wifi错误";
            return false;
        }


        try
        {
            // A single read of up to Readbytes bytes; the count it returns is not used.
            myInStream.read(bufferread, 0, Readbytes);
        }
        catch (IOException e)
        {
            ErrorMessage = "读取数据出错" + e.toString();
            return false;
        }
        return true;
    }

}
