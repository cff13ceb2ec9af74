/*
 * Checks whether the device has any connected network and picks the server address the app will
 * use by calling a status service. compareNetwork starts the probes on background threads and
 * returns at once. Each probe reports to setNetworkConn, which stores the first success in
 * AppApplication.IP and URL. Results reach the caller's Handler as message 1 for success or -1 for
 * failure. errorCount and netIsConnSuccess are static and shared by all probes and rounds, so each
 * round depends on them being reset first.
 */
package sn.mobile.cmscan.ht.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import sn.mobile.cmscan.ht.entity.NetworkStatus;
import sn.mobile.cmscan.ht.method.NetworkStatusHttpRequest;

public class NetWorkUtil {
    private static long intranetTime;
    private static long unicomTime;
    private static long telecomTime;
    public static int errorCount=0;//用于判断3个网络都是不正确的情况
    /**
     * Set by the first success; while it is true, setNetworkConn ignores every later result,
     * failures included, so the three-probe path sends nothing if it is still true when a round
     * starts.
     */
    public static boolean netIsConnSuccess=false;
    /**
     * Returns true as soon as any network listed by ConnectivityManager is CONNECTED; a missing
     * manager, a null array or an empty one gives false.
     */
    public static boolean isNetworkAvailable(Activity activity) {
        Context context = activity.getApplicationContext();
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else {
            // 获取网络连接管理的对象
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    /**
     * Shows the alert only when isNetworkAvailable is false; the OK button does nothing beyond
     * closing the dialog, and the caller gets no result back.
     */
    public static void HttpTest(Activity activity) {
        if (!isNetworkAvailable(activity) ) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("抱歉,暂时无法处理您的请求");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.show();
        }
    }

    public static void compareNetwork( final Handler handler) {
        // Cleared first so failures from an earlier round do not count towards the three needed
        // for -1.
        errorCount = 0;
        // 设置了服务器地址（URLType 中的 ServerRoot，如 http://127.0.0.1:2012/）时只探测该地址
        final String serverRoot = AppApplication.getContext().getSharedPreferences("URLType", Context.MODE_PRIVATE).getString("ServerRoot", null);
        // With a saved server root only that address is probed, on one plain thread, and the three
        // fixed probes are not started.
        if (serverRoot != null) {
            new Thread() {
                @Override public void run() {
                    getServerRootNetworkConn(handler, serverRoot);
                }
            }.start();
            return;
        }
        // One thread per probe, so the three requests run in parallel and whichever success
        // reaches setNetworkConn first decides the address.
        ExecutorService executorService = Executors.newFixedThreadPool(3) ;

        executorService.execute(new Runnable() {
            @Override public void run() {
                getIntranetNetworkConn(handler);
            }
        });

        executorService.execute(new Runnable() {
            @Override
            public void run() {
                getUnicomNetworkConn(handler);
            }
        });

        executorService.execute(new Runnable() {
            @Override
            public void run() {
                getTelecomNetworkConn(handler);
            }
        });
        // shutdown lets the three queued probes run to completion but accepts no new tasks; it
        // does not wait, so results arrive later through the Handler.
        executorService.shutdown();
    }
    private static void getServerRootNetworkConn(Handler handler, String serverRoot) {
        NetworkStatus netStatus = new NetworkStatus();
        try {
            // The saved root is joined directly to MobileHT/Services/, so it needs a trailing
            // slash; only the first element of the returned JSON array is parsed.
            JSONObject jsonObject = new NetworkStatusHttpRequest().getNetworkStatus(serverRoot + "MobileHT/Services/", "GetNetworkStatus/空").getJSONObject(0);
            netStatus = new Gson().fromJson(jsonObject.toString(), NetworkStatus.class);
        } catch (Exception e) {
            // On any failure the freshly constructed NetworkStatus is kept, and its Status decides
            // the message below.
            e.printStackTrace();
        }
        // One probe per round here, so each round reports its own answer.
        if (!netStatus.Status) {
            handler.sendEmptyMessage(-1);
        } else {
            // This path bypasses setNetworkConn and errorCount and sends 1 or -1 directly for each
            // round; the root becomes IP, and the root plus MobileHT becomes URL.
            netIsConnSuccess = true;
            AppApplication.IP = serverRoot;
            AppApplication.URL = serverRoot + "MobileHT";
            handler.sendEmptyMessage(1);
        }
    }
    /**
     * 电信
     */
    private static void getTelecomNetworkConn(Handler handler) {

        // The nanosecond pair covers the whole method and is only logged; the millisecond pair
        // times just the request, for the stored time.
        long startTime = System.nanoTime() ;//与网络状况无关
        long startMillis = System.currentTimeMillis();
        NetworkStatus netStatus = new NetworkStatus();
        NetworkStatusHttpRequest networkStatusHttpRequest = new NetworkStatusHttpRequest();
        JSONObject jsonObject;
        try {
            String surl = "http://203.0.113.10:2012/MobileHT/Services/";
            String smethod = "GetNetworkStatus/空";
            jsonObject = networkStatusHttpRequest.getNetworkStatus(surl, smethod).getJSONObject(0);
            netStatus = new Gson().fromJson(jsonObject.toString(), NetworkStatus.class);

            long endMillis = System.currentTimeMillis();
            // A positive answer stores the request duration; a negative answer or any exception
            // stores 0.
            if (netStatus.Status){
                telecomTime = endMillis - startMillis;
            }else{
                telecomTime = 0 ;
            }
        }catch (Exception e){
            netStatus.Status = false;
            telecomTime = 0 ;
        }finally {
            // The result is tagged and reported in finally, so it counts once in setNetworkConn
            // even after an exception.
            netStatus.currentNet = 2;
            setNetworkConn(handler,netStatus);
        }

        long endTime = System.nanoTime();
        Log.e("--预计时间3", ""+ (endTime - startTime));
    }
    /**
     * 联通
     */
    private static void getUnicomNetworkConn(Handler handler) {
        long startTime = System.nanoTime() ;//与网络状况无关
        long startMillis = System.currentTimeMillis();
        NetworkStatus netStatus = new NetworkStatus();
        NetworkStatusHttpRequest networkStatusHttpRequest = new NetworkStatusHttpRequest();
        JSONObject jsonObject;
        try {
            // Same steps as the telecom probe against a different host; the result is tagged 1.
            String surl = "http://203.0.113.20:2012/MobileHT/Services/";
            String smethod = "GetNetworkStatus/空";
            jsonObject = networkStatusHttpRequest.getNetworkStatus(surl, smethod).getJSONObject(0);
            netStatus = new Gson().fromJson(jsonObject.toString(), NetworkStatus.class);

            long endMillis = System.currentTimeMillis();
            if (netStatus.Status){
                telecomTime = endMillis - startMillis;
            }else{
                telecomTime = 0 ;
            }
        }catch (Exception e){
            netStatus.Status = false;
            telecomTime = 0 ;
        }finally {
            netStatus.currentNet = 1;
            setNetworkConn(handler,netStatus);
        }

        long endTime = System.nanoTime();
        Log.e("--预计时间2", ""+ (endTime - startTime));
    }
    /**
     * 内网
     */
    private static void getIntranetNetworkConn(Handler handler) {
        long startTime = System.nanoTime() ;//与网络状况无关
        long startMillis = System.currentTimeMillis();
        NetworkStatus netStatus = new NetworkStatus();
        NetworkStatusHttpRequest networkStatusHttpRequest = new NetworkStatusHttpRequest();
        JSONObject jsonObject;
        try {
            String surl = "http://203.0.113.30:2012/MobileHT/Services/";
            String smethod = "GetNetworkStatus/空";
            jsonObject = networkStatusHttpRequest.getNetworkStatus(surl, smethod).getJSONObject(0);
            netStatus = new Gson().fromJson(jsonObject.toString(), NetworkStatus.class);

            long endMillis = System.currentTimeMillis();
            if (netStatus.Status){
                telecomTime = endMillis - startMillis;
            }else{
                telecomTime = 0 ;
            }
        }catch (Exception e){
            netStatus.Status = false;
            telecomTime = 0 ;
        }finally {
            // Tagged 0 here; this probe reports to setNetworkConn after its log line rather than
            // inside finally.
            netStatus.currentNet = 0;
        }

        long endTime = System.nanoTime();
        Log.e("--预计时间1", ""+ (endTime - startTime));
        setNetworkConn(handler,netStatus);
    }
    // 第一个连通的网络决定服务器地址；三个网络都失败时发送 -1
    private synchronized static void setNetworkConn(Handler handler,NetworkStatus netStatus){
        Log.e("----netStatus",new Gson().toJson(netStatus));
        // The method is synchronized on the class, so results from the three pool threads update
        // errorCount and netIsConnSuccess one at a time.
        if (!netIsConnSuccess){
            // Every result is counted first and a success takes its count back, so errorCount only
            // counts failures seen before any success. Example: intranet fails (1), unicom
            // succeeds (stays 1, sends 1), and telecom fails but is ignored because the flag is
            // set, so no -1 follows.
            errorCount++;
            if (netStatus.Status){
                errorCount = errorCount - 1 ;
                netIsConnSuccess = true;
                Log.e("---currentNet",""+netStatus.currentNet);
                // currentNet maps back to the probe that ran: 0 from getIntranetNetworkConn, 1
                // from getUnicomNetworkConn, 2 from getTelecomNetworkConn; any other value still
                // sets the flag and sends 1 but leaves the address unchanged.
                switch (netStatus.currentNet) {
                    case 0:
                        AppApplication.IP = "http://203.0.113.30:2012/";
                        AppApplication.URL = "http://203.0.113.30:2012/MobileHT";

                        break;
                    case 1:
                        AppApplication.IP = "http://203.0.113.20:2012/";
                        AppApplication.URL = "http://203.0.113.20:2012/MobileHT";

                        break;
                    case 2:
                        AppApplication.IP = "http://203.0.113.10:2012/";
                        AppApplication.URL = "http://203.0.113.10:2012/MobileHT";

                        break;
                    default:
                        break;
                }
                handler.sendEmptyMessage(1);
            }
        }
        // errorCount is reset when compareNetwork starts a round; netIsConnSuccess is reset by the
        // login button before it probes again.
        if (errorCount == 3){
            handler.sendEmptyMessage(-1);
        }
    }


}
