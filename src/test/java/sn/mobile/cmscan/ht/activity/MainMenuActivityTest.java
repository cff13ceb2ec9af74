/*
 * Checks the main menu after login: the employee shown, the icon grid built from the server's menu
 * list, and the local department and truck tables filled on start. It also checks the screen each
 * icon opens, order search and scan, and the exit confirmation that reports the exit to the
 * server. icons waits for the adapter and lays the grid out so its child views exist. trucks
 * counts truck rows directly in the database file, so a test can poll it while the app is still
 * writing.
 */
package sn.mobile.cmscan.ht.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import sn.mobile.cmscan.ht.AppTest;
import sn.mobile.cmscan.ht.scan.zxing.ScanActivity;
import sn.mobile.cmscan.ht.sqlite.DeptInfoAccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainMenuActivityTest extends AppTest {

    /** The menu's icons, once the server's menu list has come and been laid out. */
    static RecyclerView icons(MainMenuActivity menu) {
        RecyclerView icons = (RecyclerView) menu.findViewById(R.id.mainMenu_recyclerView);
        waitFor(() -> icons.getAdapter() != null && icons.getAdapter().getItemCount() > 0);
        // A RecyclerView creates its item views only in layout; the 1600-pixel height leaves room
        // for every icon, so getChildAt reaches each one.
        icons.measure(0, 0);
        icons.layout(0, 0, 480, 1600);
        return icons;
    }

    /**
     * Rows of the truck table with that version, read without the app's helper (whose thread may
     * be creating the table at that moment).
     */
    private static int trucks(String version) {
        // A database file that does not exist yet counts as zero rows.
        File db = app().getDatabasePath("db_truck_driver_hnyf");
        if (!db.exists()) {
            return 0;
        }
        // try-with-resources closes both the cursor and the database. Any RuntimeException, for
        // example a table not yet created, counts as 0, so a waitFor around this call simply
        // checks again.
        try (SQLiteDatabase readOnly = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor rows = readOnly.rawQuery("select * from TRUCK_DRIVER_HNYF where TRUCK_VERSION = ?", new String[]{version})) {
            return rows.getCount();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    @Test
    public void menuShowsTheEmployeeItsIconsAndSyncsTheLocalTables() {
        MainMenuActivity menu = mainMenu();
        assertEquals("张伟", ((TextView) menu.findViewById(R.id.main_emp_info)).getText().toString());
        // HT001's seven menus from the server
        assertEquals(7, icons(menu).getAdapter().getItemCount());
        assertEquals(8, new DeptInfoAccess(app()).queryAll().size());
        // The truck rows are polled rather than asserted at once, because they may appear after
        // the menu is already shown.
        waitFor(() -> trucks("2") == 1);
    }

    @Test
    public void eachIconOpensItsScreen() {
        // HT002's ten menus: the whitelist drops balanceRevenueImg
        MainMenuActivity menu = registeredMainMenu("HT002", "123456", "李娜");
        RecyclerView icons = icons(menu);
        List<String> opened = new ArrayList<>();
        // Each icon is clicked in turn, and the started intent is reduced to its short class name
        // with dots removed, plus an ErrorType mark or the OperatorType number. The whole grid
        // then compares as one string.
        for (int i = 0; i < icons.getAdapter().getItemCount(); i++) {
            icons.getChildAt(i).findViewById(R.id.itemMainMenu_imgBtn).performClick();
            Intent intent = shadowOf(menu).getNextStartedActivity();
            opened.add(intent.getComponent().getShortClassName().replace(".", "")
                    + (intent.hasExtra("ErrorType") ? "+ErrorType" : "")
                    + (intent.hasExtra("OperatorType") ? "+" + intent.getIntExtra("OperatorType", -1) : ""));
        }
        // Two icons open ExceptionReportActivity; only the second sets the ErrorType extra.
        assertEquals("[OrderYuWinActivity+0, OrderHdrEditQueryActivity, VoyageListActivity, VoyageSignActivity, "
                + "ExceptionReportActivity, ExceptionReportActivity+ErrorType, UploadPhotoActivity, ReportActivity, "
                + "SystemHelpActivity]", opened.toString());
    }

    @Test
    public void searchAndScanOpenTheOrderDetail() {
        MainMenuActivity menu = mainMenu();
        ((EditText) menu.findViewById(R.id.main_orderNoEdtTxt)).setText(" HD0001 ");
        menu.findViewById(R.id.main_searchIv).performClick();
        Intent detail = shadowOf(menu).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("HD0001", detail.getStringExtra("OrderNo"));

        menu.findViewById(R.id.main_scanIv).performClick();
        Intent scan = shadowOf(menu).getNextStartedActivity();
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        // The scanner's reply is fed back as an activity result carrying SCAN_RESULT_DATA, and the
        // menu must open the detail for that number as well.
        shadowOf(menu).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT_DATA", "HD0002"));
        assertEquals("HD0002", shadowOf(menu).getNextStartedActivity().getStringExtra("OrderNo"));
    }

    @Test
    public void backConfirmsThenTellsTheServerAndClosesTheApp() {
        MainMenuActivity menu = mainMenu();
        // The exits count is taken before the back press, so the new row is found at index exits.
        int exits = server.getStore().table("exits").size();
        menu.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_custom_positiveBnt).performClick();
        waitFor(() -> server.getStore().table("exits").size() == exits + 1);
        assertEquals("HT001", server.getStore().table("exits").get(exits).get("EmpCode").getAsString());
        assertTrue(menu.isFinishing());
    }
}
