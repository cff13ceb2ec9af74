/*
 * Logs in, lets an exception escape a new thread, and waits for the crash report to reach the test
 * server's systemExceptions table. It checks the report's user, source type, exception type, class
 * and message. It then waits for the local log file to be emptied.
 */
package sn.mobile.cmscan.ht.util;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.File;

import server.Store;
import sn.mobile.cmscan.ht.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CrashHandlerTest extends AppTest {

    @Test
    public void anUncaughtExceptionIsReportedAndTheLocalLogCleared() {
        sn.mobile.cmscan.ht.activity.LoginMenuActivity login = login("HT001", "123456");
        // Waits for the login to start the next screen, so that the report can carry the user code
        // HT001.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);

        // nanoTime makes the cause unique, so the report found is the one from this run.
        final String cause = "扫描数据异常" + System.nanoTime();
        new Thread(() -> {
            throw new IllegalStateException(cause);
        }).start();
        waitFor(() -> server.getStore().find("systemExceptions", "InnerException", cause) != null);
        JsonObject report = server.getStore().find("systemExceptions", "InnerException", cause);
        assertEquals("3", Store.str(report, "FromType"));
        assertEquals("java.lang.IllegalStateException", Store.str(report, "ExceptionType"));
        assertEquals("HT001", Store.str(report, "UserCode"));
        // The report's class is the test class, where the throwing lambda is written.
        assertEquals(CrashHandlerTest.class.getName(), Store.str(report, "ClassName"));
        assertTrue(Store.str(report, "ExceptionMessage").contains("IllegalStateException: " + cause));

        File log = new File(app().getFilesDir(), "SN_MOBILE_CMSCAN_HT.txt");
        // The log file still exists after the report is sent, but it has been emptied.
        waitFor(() -> log.exists() && log.length() == 0);
    }
}
