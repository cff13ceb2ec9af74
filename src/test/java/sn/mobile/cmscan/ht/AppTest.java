package sn.mobile.cmscan.ht;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import server.Store;
import server.StubServer;
import sn.mobile.cmscan.ht.activity.LoginMenuActivity;
import sn.mobile.cmscan.ht.activity.MainMenuActivity;
import sn.mobile.cmscan.ht.activity.R;
import sn.mobile.cmscan.ht.util.AppApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: one replacement server per test JVM, and the server setting pointing
 * the app at it, as one sets up a device.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StubServer server;

    @Before
    public void pointAppAtServer() {
        if (server == null) {
            server = StubServer.start(0);
        }
        app().getSharedPreferences("URLType", Context.MODE_PRIVATE).edit()
                .putString("ServerRoot", server.getRoot()).commit();
        // the device's id, which the app reports when the phone has no IMEI
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
    }

    /**
     * Lets the work this test started end here: runs the main looper until no thread of the app's
     * runs or waits for an answer and no message is left, so that nothing of it reaches the next
     * test's app.
     */
    @After
    public void finishAppWork() {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
                if (thread.getKey() != Thread.currentThread() && (runsAppWork(thread.getKey().getClass().getName())
                        || Arrays.stream(thread.getValue()).anyMatch(frame -> runsAppWork(frame.getClassName())))) {
                    return false;
                }
            }
            return shadowOf(Looper.getMainLooper()).isIdle();
        });
    }

    /** The app's classes, and the HTTP clients' calls that it enqueues. */
    private static boolean runsAppWork(String cls) {
        return cls.startsWith("sn.mobile.") || cls.startsWith("okhttp3.RealCall") || cls.startsWith("org.xutils.http.HttpTask");
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (worker threads post their results to it). */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Waits for the next screen that this one starts, checks it is of that class and starts it as
     * Android would, with the intent it was given.
     */
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Touches the main menu's icon with that picture, once the menu has come from the server. */
    protected static void clickMenu(Activity menu, int drawable) {
        RecyclerView icons = (RecyclerView) menu.findViewById(R.id.mainMenu_recyclerView);
        waitFor(() -> icons.getAdapter() != null && icons.getAdapter().getItemCount() > 0);
        icons.measure(0, 0);
        icons.layout(0, 0, 1080, 1920);
        for (int i = 0; i < icons.getChildCount(); i++) {
            View icon = icons.getChildAt(i).findViewById(R.id.itemMainMenu_imgBtn);
            if (shadowOf(icon.getBackground()).getCreatedFromResId() == drawable) {
                icon.performClick();
                return;
            }
        }
        throw new AssertionError("no menu icon " + drawable);
    }

    /** Pairs the phone with the Bluetooth devices at these addresses (printers). */
    protected static final String ORDER_PRINTER = "00:11:22:33:44:77";
    protected static final String LABEL_PRINTER = "00:11:22:33:44:88";

    /** Both printers paired and chosen, as the app holds them once 系统帮助 has saved them. */
    protected static void pairPrinters() {
        pair(ORDER_PRINTER, LABEL_PRINTER);
        AppApplication.mBluePrinterIsEnable = true;
        AppApplication.mOrderPrintAddr = ORDER_PRINTER;
        AppApplication.mOrderPrinterModel = "XT4131A";
        AppApplication.mLabelPrintAddr = LABEL_PRINTER;
        AppApplication.mLabelPrinterModel = "XT423";
    }

    protected static void pair(String... addresses) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> paired = new HashSet<>();
        for (String address : addresses) {
            paired.add(adapter.getRemoteDevice(address));
        }
        shadowOf(adapter).setBondedDevices(paired);
    }

    /**
     * What the printer stand-in has printed at that address, once it holds these texts and its last
     * page is complete.
     */
    protected static String printed(String address, String... texts) {
        File file = new File(app().getFilesDir(), "print-" + address.replace(':', '-') + ".txt");
        waitFor(() -> {
            String printed = read(file);
            for (String text : texts) {
                if (!printed.contains(text)) {
                    return false;
                }
            }
            return printed.endsWith("=== end of page\n");
        });
        return read(file);
    }

    private static String read(File file) {
        try {
            return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in on the launcher screen as a user does and returns the screen the login opens. */
    protected static LoginMenuActivity login(String user, String password) {
        LoginMenuActivity login = Robolectric.setupActivity(LoginMenuActivity.class);
        ((EditText) login.findViewById(R.id.userNameEdit)).setText(user);
        ((EditText) login.findViewById(R.id.passWordEdit)).setText(password);
        login.findViewById(R.id.loginButton).performClick();
        return login;
    }

    /**
     * The main menu of that employee, logged in on a phone whose registration the server holds
     * (the row VersionService/SetUserEmpReg stores).
     */
    protected static MainMenuActivity registeredMainMenu(String user, String password, String name) {
        String device = "8600000000000" + user.substring(3);
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(device);
        String machine = Build.MODEL.replaceAll(" ", "") + device;
        if (server.getStore().find("registrations", "machinename", machine) == null) {
            server.getStore().table("registrations").add(Store.row("machinename", machine, "epame", name, "Active", "1"));
        }
        return synced(next(login(user, password), MainMenuActivity.class));
    }

    /** The main menu of a warehouse employee (HT001, who needs no device registration). */
    protected static MainMenuActivity mainMenu() {
        return synced(next(login("HT001", "123456"), MainMenuActivity.class));
    }

    /** The menu once the department sync that it starts has ended, as its dialog makes the user wait. */
    private static MainMenuActivity synced(MainMenuActivity menu) {
        waitFor(() -> ShadowToast.showedToast("部门信息更新完毕！"));
        return menu;
    }
}
