/*
 * Tests creating, loading and departing voyages, and holds the fixtures that the signing tests
 * import. The static helpers create orders, voyages, loads and departures through the app's own
 * WebHttpRequest against the stub server. They read results back from the server's store, from
 * local SQLite tables or from list adapters. The app does network and database work on its own
 * threads, so waits poll a condition while idling the main looper, and repeat re-runs user actions
 * that may come to nothing. Laser stands in for the handheld's serial scanner with plain files,
 * and whileServerDown stops the shared server around a block and starts it again.
 */
package sn.mobile.cmscan.ht.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import server.Orders;
import server.Store;
import server.StubServer;
import sn.mobile.cmscan.ht.AppTest;
import sn.mobile.cmscan.ht.http.WebHttpRequest;
import sn.mobile.cmscan.ht.scan.zxing.ScanActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Voyages from the main menu's 发货配载单装载: list, create, load, depart. */
public class VoyageTest extends AppTest {
    /**
     * Seeded from the clock in tenths of a second and kept below 90000000, so runs that share a
     * server store get different numbers; each fixture that needs a number takes the next value.
     */
    private static long sSeq = System.currentTimeMillis() / 100 % 90000000L;

    /**
     * A new order to that department, put on the server as the waybill entry would. Its number
     * has eight digits: the loading screen counts orders by the first eight characters.
     */
    static String order(String discDept) {
        // Adding 10000000 to a value from 0 to 89999999 gives 10000000 to 99999999, always eight
        // digits; for example, sSeq 5 gives "10000005". The modulo keeps this true after sSeq
        // passes 90000000.
        String no = String.valueOf(10000000L + sSeq++ % 90000000L);
        Orders.save(server.getStore(), Store.row("OrderNo", no, "BillDeptName", "郑州分公司", "DiscDeptName", discDept,
                "Consignee", "王五", "ConsigneeMobile", "13800000000", "TotalQty", "2", "TotalKgs", "20"), "开单");
        return no;
    }

    /** POSTs a body to {root}MobileHT/Services/{path}; returns ErrorInfo of the reply's first row, or "". */
    static String post(String path, String body) throws Exception {
        // The reply is a JSON array. An empty array means success and returns "". Otherwise the
        // first row's ErrorInfo is returned, and optString gives "" when that key is absent.
        String reply = new WebHttpRequest().postRequest(server.getRoot() + "MobileHT/Services/" + path, body);
        return reply.equals("[]") ? "" : new org.json.JSONArray(reply).getJSONObject(0).optString("ErrorInfo");
    }

    /** A voyage that employee creates as VoyageInfoActivity does; returns its id. */
    static String newVoyage(String empCode, String fromDept, String dest) throws Exception {
        // The employee code is sent both as the user code and as the user name.
        String info = post("VoyageService.svc/VoyagePlanningEdit", new JSONObject().put("createDeptName", fromDept)
                .put("discDeptName", dest).put("userCode", empCode).put("userName", empCode).toString());
        // The new id sits inside ErrorInfo between the first "%%" and the first "%%%";
        // "ok%%V12%%%" yields "V12". A reply without these markers makes substring throw, which
        // fails the test.
        return info.substring(info.indexOf("%%") + 2, info.indexOf("%%%"));
    }

    static void loadOn(String voyageId, String orderNo) throws Exception {
        // The load must come back with no error, or the test fails here.
        assertEquals("", post("VoyageService.svc/VoyagePlanningOneOrder", new JSONObject().put("loadMode", "2")
                .put("voyageId", voyageId).put("orderNo", orderNo).put("currentDeptId", "102").toString()));
    }

    /** A voyage from 郑州分公司 to that department, loaded with those orders and departed. */
    static String departed(String dest, String... orders) throws Exception {
        // Every departed voyage is created by the same employee from the same sending department;
        // only the destination varies.
        String v = newVoyage("HT002", "郑州分公司", dest);
        for (String o : orders) {
            loadOn(v, o);
        }
        // Departing must also return no error. The id is returned so tests can look the voyage up
        // on the server.
        assertEquals("", post("VoyageService.svc/VoyageContractingEdit", new JSONObject().put("confirmMode", "2")
                .put("voyageId", v).put("deptName", "郑州分公司").toString()));
        return v;
    }

    static JsonObject voyage(String id) {
        // Returns null when the store has no such voyage, for example after a delete.
        return server.getStore().find("voyages", "VoyageId", id);
    }

    static String events(String orderNo) {
        // The event log is rendered as one string so tests can check entries with contains.
        return Orders.events(server.getStore(), orderNo).toString();
    }

    static void layout(View v) {
        layout(v, 1600);
    }

    static void layout(View v, int height) {
        // Measures at exactly 480 wide and the given height, then lays out at the origin, so a
        // ListView creates its row views even though nothing draws it.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, height);
    }

    /** The main menu once it has filled the local department and truck tables. */
    static MainMenuActivity readyMenu() throws Exception {
        MainMenuActivity main = mainMenu();
        // Polls for up to 30 seconds until the local department table has at least as many rows as
        // the server's and the truck table has any row; a timeout fails the assert.
        assertTrue(within(30000, () -> rowCount("db_dept_al", "BA_AL_DEPARTMENT") >= server.getStore().table("departments").size()
                && rowCount("db_truck_driver_hnyf", "TRUCK_DRIVER_HNYF") > 0));
        return main;
    }

    /**
     * The rows of a local table, read without creating anything: the app fills these tables on
     * threads of its own.
     */
    static int rowCount(String database, String table) {
        // The file is checked first because opening a database that does not exist read-only
        // fails; getDatabasePath only builds the path.
        File file = app().getDatabasePath(database);
        if (!file.exists()) {
            return 0;
        }
        // Opened read-only and closed by try-with-resources, so the test creates nothing and does
        // not keep the database open while the app writes to it.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("select count(*) from " + table, null)) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The order numbers (or another key) of a list's rows. */
    static List<String> rows(ListView list, String key) {
        List<String> out = new ArrayList<>();
        // A list with no adapter yet gives an empty result. Each row must be a HashMap, and its
        // value is cast to String.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            out.add((String) ((HashMap<?, ?>) list.getAdapter().getItem(i)).get(key));
        }
        return out;
    }

    /** Whether the condition holds within that time, running the main looper meanwhile. */
    static boolean within(long ms, Callable<Boolean> condition) throws Exception {
        // The deadline is checked only after a false result, so the condition runs at least once
        // even when ms is 0.
        long end = System.currentTimeMillis() + ms;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            // Idling runs the tasks posted to the main thread, and the short sleep gives the app's
            // background threads time to finish.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return true;
    }

    /**
     * Does the action again, as a user would, while nothing comes of it: on a model that
     * util/BroadcastAction does not list, about one load or sign in ten is dropped.
     */
    static void repeat(Runnable action, Callable<Boolean> done) throws Exception {
        // Up to six tries of five seconds each, so roughly thirty seconds before the test fails.
        for (int i = 0; i < 6; i++) {
            action.run();
            if (within(5000, done)) {
                return;
            }
        }
        fail("nothing came of the action");
    }

    static boolean dialogSays(String text) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Only a dialog that is still showing counts: it returns false before any alert exists and
        // once the latest alert has been closed.
        return d != null && d.isShowing() && text.equals(shadowOf(d).getMessage().toString());
    }

    static void pressScanKey(Activity a) {
        // The key event goes straight to the activity's onKeyDown, not through the focused view.
        a.onKeyDown(211, new KeyEvent(KeyEvent.ACTION_DOWN, 211));
    }

    /**
     * The serial laser engine of the handheld: the screens read scans from /dev/ttyMSM0 and pulse
     * its trigger through /dev/scan. Made for the test (as root, like .ci/run) and removed after.
     */
    static class Laser implements AutoCloseable {
        static final File PORT = new File("/dev/ttyMSM0");
        static final File TRIGGER = new File("/dev/scan");
        /**
         * These flags record which files this instance created, so close deletes only those and
         * leaves alone any that were already there.
         */
        private final boolean mMadePort;
        private final boolean mMadeTrigger;

        Laser() throws IOException {
            mMadeTrigger = TRIGGER.createNewFile();
            mMadePort = PORT.createNewFile();
            // Opening the port without append truncates it, so a leftover file starts empty before
            // the first read.
            new FileOutputStream(PORT).close();
        }

        /** The engine reads a barcode. */
        void reads(String text) throws IOException {
            // Opened in append mode, so each read adds after the earlier ones; the text is written
            // as GB2312 bytes.
            try (FileOutputStream out = new FileOutputStream(PORT, true)) {
                out.write(text.getBytes("GB2312"));
            }
        }

        @Override
        public void close() {
            // A file that existed before the Laser was opened is kept.
            if (mMadePort) {
                PORT.delete();
            }
            if (mMadeTrigger) {
                TRIGGER.delete();
            }
        }
    }

    /**
     * Runs the steps while the server cannot be reached, then starts it again on its port with its
     * data (the app keeps its address).
     */
    static void whileServerDown(Runnable steps) {
        // The port and store are kept so the restarted server answers at the same address with the
        // same data.
        int port = server.getPort();
        Store store = server.getStore();
        server.stop();
        // Setting the field to null means code that runs during the steps cannot reach the stopped
        // instance through it.
        server = null;
        try {
            steps.run();
        } finally {
            // The restart is in finally, so it happens even when the steps throw, and later tests
            // find a running server.
            server = StubServer.start(port, store);
        }
    }

    /** The loading screen of that voyage, opened through the list's 修改 as HT001. */
    static OrderLoadingActivity loading(String voyageId) throws Exception {
        MainMenuActivity main = mainMenu();
        clickMenu(main, R.drawable.voyage_loading);
        VoyageListActivity list = next(main, VoyageListActivity.class);
        list.findViewById(R.id.show_voyage_searchBtn).performClick();
        ListView rows = (ListView) list.findViewById(R.id.show_voyage_voyageList);
        // The search runs with whatever the destination field holds when the list opens, and the
        // wait lasts until the voyage appears.
        waitFor(() -> rows(rows, "VoyageId").contains(voyageId));
        tick(rows, rows(rows, "VoyageId").indexOf(voyageId));
        list.findViewById(R.id.show_voyage_editVoyageBtn).performClick();
        return next(list, OrderLoadingActivity.class);
    }

    static void tick(ListView rows, int position) {
        // getView builds a fresh row for that position, and clicking its check box goes through
        // the adapter's own handling even though that row is not on screen.
        View row = rows.getAdapter().getView(position, null, rows);
        ((CheckBox) row.findViewById(R.id.show_voyage_operatorChk)).performClick();
    }

    @Test
    public void listSearchesByDestinationEditsAndDeletes() throws Exception {
        String ly1 = newVoyage("HT001", "郑州总仓", "洛阳分理处");
        String ly2 = newVoyage("HT001", "郑州总仓", "洛阳分理处");
        String kf = newVoyage("HT001", "郑州总仓", "开封分理处");
        MainMenuActivity main = readyMenu();
        clickMenu(main, R.drawable.voyage_loading);
        VoyageListActivity list = next(main, VoyageListActivity.class);
        AutoCompleteTextView dest = (AutoCompleteTextView) list.findViewById(R.id.show_voyage_discDeptNameText);
        dest.setText("LYFLC");
        // The suggestion has the code-name-number form. Picking it fills the field with that full
        // text, and the search then lists only that destination's voyages.
        assertEquals("LYFLC-洛阳分理处-0379001", dest.getAdapter().getItem(0));
        dest.setText((String) dest.getAdapter().getItem(0));
        list.findViewById(R.id.show_voyage_searchBtn).performClick();
        ListView rows = (ListView) list.findViewById(R.id.show_voyage_voyageList);
        waitFor(() -> rows(rows, "VoyageId").contains(ly1));
        assertTrue(rows(rows, "VoyageId").contains(ly2));
        // The voyage to the other destination is filtered out.
        assertFalse(rows(rows, "VoyageId").contains(kf));

        list.findViewById(R.id.show_voyage_addVoyageBtn).performClick();
        next(list, VoyageTabActivity.class);

        tick(rows, rows(rows, "VoyageId").indexOf(ly1));
        list.findViewById(R.id.show_voyage_editVoyageBtn).performClick();
        next(list, OrderLoadingActivity.class);
        // Editing stores the ticked voyage's id in the VoyageHdrData preferences.
        assertEquals(ly1, app().getSharedPreferences("VoyageHdrData", Context.MODE_PRIVATE).getString("VoyageId", ""));

        // The ticked row is still the one from the edit step, so delete removes that voyage, both
        // from the list and from the server.
        list.findViewById(R.id.show_voyage_delVoyageBtn).performClick();
        waitFor(() -> !rows(rows, "VoyageId").contains(ly1));
        assertNull(voyage(ly1));

        // A delete that never reaches the server is reported as failed and the row stays.
        tick(rows, rows(rows, "VoyageId").indexOf(ly2));
        whileServerDown(() -> {
            list.findViewById(R.id.show_voyage_delVoyageBtn).performClick();
            waitFor(() -> "车次删除失败!".equals(ShadowToast.getTextOfLatestToast()));
        });
        assertTrue(rows(rows, "VoyageId").contains(ly2));
        // The row is still on the server as well.
        assertEquals(ly2, Store.str(voyage(ly2), "VoyageId"));
    }

    /** The voyage tabs opened by the list's 新增, and the first tab's screen. */
    static VoyageInfoActivity voyageInfo() throws Exception {
        // Starts from readyMenu, so the local department and truck tables are filled before the
        // voyage screens open.
        MainMenuActivity main = readyMenu();
        clickMenu(main, R.drawable.voyage_loading);
        VoyageListActivity list = next(main, VoyageListActivity.class);
        list.findViewById(R.id.show_voyage_addVoyageBtn).performClick();
        VoyageTabActivity tabs = next(list, VoyageTabActivity.class);
        // Robolectric runs no tab content activities: the test starts the first tab's as TabHost would.
        return Robolectric.buildActivity(VoyageInfoActivity.class, new Intent(tabs, VoyageInfoActivity.class)).setup().get();
    }

    /** Types the start of a department's query code and picks the suggestion. */
    static void pickDept(AutoCompleteTextView field, String qryChar) {
        field.setText(qryChar);
        // Setting the partial code filters the adapter. The first suggestion is then set as the
        // full text, which leaves the field in the code-name-number form.
        field.setText((String) field.getAdapter().getItem(0));
    }

    @Test
    public void createVoyageOpensLoadingForIt() throws Exception {
        VoyageInfoActivity info = voyageInfo();
        pickDept((AutoCompleteTextView) info.findViewById(R.id.discDeptNameEdit), "XXFGS");
        type(info, R.id.driverMobileEdit, "13903710003");
        // Typing only the driver's mobile fills in both the truck code and the driver's name.
        assertEquals("豫A54321", text(info, R.id.truckCodeEdit));
        assertEquals("孙磊", text(info, R.id.driverNameEdit));
        type(info, R.id.amountFreightEdit, "800");
        type(info, R.id.remarkEdit, "易碎");
        info.findViewById(R.id.nextButton).performClick();
        next(info, OrderLoadingActivity.class);
        // Next opens the loading screen and switches the tab host to its second tab, index 1.
        assertEquals(1, VoyageTabActivity.tabHost.getCurrentTab());
        String id = app().getSharedPreferences("VoyageHdrData", Context.MODE_PRIVATE).getString("VoyageId", "");
        assertEquals("新乡分公司", Store.str(voyage(id), "DiscPlaceName"));
        assertEquals("豫A54321", Store.str(voyage(id), "TruckCode"));
        assertEquals("易碎", Store.str(voyage(id), "VoyageRemark"));
        // The preferences keep the destination in its full suggestion form, while the server
        // stores only the name.
        assertEquals("XXFGS-新乡分公司-0373001",
                app().getSharedPreferences("VoyageHdrData", Context.MODE_PRIVATE).getString("DiscPlaceName", ""));
    }

    @Test
    public void voyageInfoFillsTheDriverAndChecksTheMobile() throws Exception {
        VoyageInfoActivity info = voyageInfo();
        EditText truck = (EditText) info.findViewById(R.id.truckCodeEdit);
        truck.requestFocus();
        truck.setText("豫a54321");
        // Moving focus away from the truck field upper-cases the code and fills in the driver
        // found for it.
        info.findViewById(R.id.amountFreightEdit).requestFocus();
        assertEquals("豫A54321", truck.getText().toString());
        assertEquals("孙磊", text(info, R.id.driverNameEdit));

        AutoCompleteTextView mobile = (AutoCompleteTextView) info.findViewById(R.id.driverMobileEdit);
        mobile.setText("1390371");
        // A partial mobile suggests the full one.
        assertEquals("13903710003", mobile.getAdapter().getItem(0));
        pickDept((AutoCompleteTextView) info.findViewById(R.id.discDeptNameEdit), "WLMQFGS");
        // The destination's voyages are counted first, so the refused click can be shown to have
        // created none.
        int voyages = server.getStore().findAll("voyages", "DiscPlaceName", "乌鲁木齐分公司").size();
        info.findViewById(R.id.nextButton).performClick();
        // Seven digits fail the local length check before any request is sent.
        assertEquals("手机号码必须为11位！", ShadowToast.getTextOfLatestToast());
        assertEquals(voyages, server.getStore().findAll("voyages", "DiscPlaceName", "乌鲁木齐分公司").size());

        // a mobile no truck or driver has: the server's checks refuse it
        mobile.setText("13900000000");
        info.findViewById(R.id.nextButton).performClick();
        waitFor(() -> dialogSays("驾驶员手机号码在驾驶员信息中不存在!"));
        // After the server's refusal the next button is still enabled, so the user can correct the
        // mobile and try again.
        assertTrue(info.findViewById(R.id.nextButton).isEnabled());
    }

    @Test
    public void loadTypedNumbersUnloadATappedRowAndDepart() throws Exception {
        String v = newVoyage("HT001", "郑州总仓", "洛阳分理处");
        String first = order("洛阳分理处");
        loadOn(v, first);
        String typed = order("洛阳分理处");
        // sSeq++ % 1000 gives 0 to 999, so sSeq 1234 yields "S234", a number shorter than eight
        // characters.
        String shortNo = "S" + sSeq++ % 1000;
        Orders.save(server.getStore(), Store.row("OrderNo", shortNo, "DiscDeptName", "洛阳分理处"), "开单");
        OrderLoadingActivity loading = loading(v);
        ListView rows = (ListView) loading.findViewById(R.id.orderLoadingNoList);
        // The order loaded on the server beforehand shows up in the list once it has loaded.
        waitFor(() -> rows(rows, "OrderNo").contains(first));

        for (String no : new String[] {typed, shortNo}) {
            repeat(() -> {
                type(loading, R.id.orderNoEdit, no);
                loading.findViewById(R.id.addOrderNoButton).performClick();
            }, () -> rows(rows, "OrderNo").contains(no));
        }
        // Three rows: the preloaded order and the two typed ones, so a number shorter than eight
        // characters is counted too.
        assertEquals("3", text(loading, R.id.orderCountText));
        assertTrue(events(typed).contains("装车,车次" + v));

        // With the list scrolled down, the tapped row is the one marked.
        layout(rows, 1600);
        // The list is first laid out tall enough for every row, then at one and a half rows'
        // height so only part fits.
        layout(rows, rows.getChildAt(0).getHeight() * 3 / 2);
        rows.setSelection(2);
        // After the selection scrolls the list, the layout is run again at the same height so the
        // children match the new first position.
        layout(rows, rows.getHeight());
        // Child views are indexed from the first visible row: if getFirstVisiblePosition() is 2,
        // position 2 is child 0.
        View tapped = rows.getChildAt(2 - rows.getFirstVisiblePosition());
        rows.performItemClick(tapped, 2, 2);
        // The tapped row's background becomes the red colour resource.
        assertEquals(loading.getResources().getColor(R.color.red), ((ColorDrawable) tapped.getBackground()).getColor());
        // The preloaded order leaves the list and gets an unload event, so position 2 held it:
        // newer rows are shown above older ones.
        loading.findViewById(R.id.removeOrderNoButton).performClick();
        waitFor(() -> !rows(rows, "OrderNo").contains(first));
        assertEquals("2", text(loading, R.id.orderCountText));
        assertTrue(events(first).contains("卸车"));

        loading.findViewById(R.id.voyageLoadingButton).performClick();
        // Departing asks for confirmation, and the positive button gives it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(loading, MainMenuActivity.class);
        assertEquals("1", Store.str(voyage(v), "Status"));
        // After departure, both the voyage and its loaded orders have status 1.
        assertEquals("1", Store.str(Orders.find(server.getStore(), typed), "OrderStatus"));
        // Departing also empties the list and clears the IsExist flag in VoyageHdrData.
        assertEquals(0, rows.getAdapter().getCount());
        assertFalse(app().getSharedPreferences("VoyageHdrData", Context.MODE_PRIVATE).getBoolean("IsExist", false));
    }

    @Test
    public void loadingTwoNumbersThatBeginAlikeCountsBoth() throws Exception {
        String v = newVoyage("HT001", "郑州总仓", "洛阳分理处");
        String first = order("洛阳分理处");
        // Nine characters whose first eight are those of the first order.
        String alike = first + "1";
        Orders.save(server.getStore(), Store.row("OrderNo", alike, "DiscDeptName", "洛阳分理处"), "开单");
        OrderLoadingActivity loading = loading(v);
        ListView rows = (ListView) loading.findViewById(R.id.orderLoadingNoList);
        // the user types both numbers, the second one's first eight characters those of the first
        for (String no : new String[] {first, alike}) {
            repeat(() -> {
                type(loading, R.id.orderNoEdit, no);
                loading.findViewById(R.id.addOrderNoButton).performClick();
            }, () -> rows(rows, "OrderNo").contains(no));
        }
        // Both orders are counted, 2 rather than 1, even though they share their first eight
        // characters.
        assertEquals("2", text(loading, R.id.orderCountText));
    }

    @Test
    public void loadByDeviceScannerCameraAndSerialLaser() throws Exception {
        String v = newVoyage("HT001", "郑州总仓", "洛阳分理处");
        String scanned = order("洛阳分理处");
        String camera = order("洛阳分理处");
        String laser = order("洛阳分理处");
        // The model is set before the loading screen is built, and the scanner broadcast below
        // uses the action and extra sent for it.
        ShadowBuild.setModel("SHT36");
        try (Laser engine = new Laser()) {
            OrderLoadingActivity loading = loading(v);
            ListView rows = (ListView) loading.findViewById(R.id.orderLoadingNoList);

            repeat(() -> app().sendBroadcast(new Intent("com.android.server.scannerservice.broadcast")
                    .putExtra("scannerdata", scanned)), () -> rows(rows, "OrderNo").contains(scanned));

            loading.findViewById(R.id.voyageLoading_scanIv).performClick();
            Intent scan = shadowOf(loading).getNextStartedActivityForResult().intent;
            assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
            repeat(() -> shadowOf(loading).receiveResult(scan, Activity.RESULT_OK,
                    new Intent().putExtra("SCAN_RESULT_DATA", camera)), () -> rows(rows, "OrderNo").contains(camera));

            pressScanKey(loading);
            engine.reads(laser);
            waitFor(() -> rows(rows, "OrderNo").contains(laser));
            // One order for each input path: scanner broadcast, camera and laser.
            assertEquals("3", text(loading, R.id.orderCountText));
        }
    }

    @Test
    public void unknownOrAlreadyLoadedOrderShowsTheServersError() throws Exception {
        String v = newVoyage("HT001", "郑州总仓", "洛阳分理处");
        String other = newVoyage("HT001", "郑州总仓", "开封分理处");
        String onOther = order("开封分理处");
        loadOn(other, onOther);
        OrderLoadingActivity loading = loading(v);
        repeat(() -> {
            type(loading, R.id.orderNoEdit, "NO0000000");
            loading.findViewById(R.id.addOrderNoButton).performClick();
        }, () -> dialogSays("装车失败:运单NO0000000不存在!"));
        // The first failure dialog is closed before the second attempt.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        repeat(() -> {
            type(loading, R.id.orderNoEdit, onOther);
            loading.findViewById(R.id.addOrderNoButton).performClick();
        }, () -> dialogSays("装车失败:运单" + onOther + "已装车,车次" + other + "!"));
        // Neither refused order was recorded on this voyage.
        assertEquals(0, server.getStore().findAll("voyageOrders", "VoyageId", v).size());
    }
}
