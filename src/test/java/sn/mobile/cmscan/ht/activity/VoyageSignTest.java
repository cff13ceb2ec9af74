/*
 * Tests signing on arrival against the stub server. It covers a whole voyage signed by typed id or
 * by laser scan, single orders on the sorting screen by typed number, scanner broadcast, camera
 * and laser, the notice a return-cargo sign creates, and signing a voyage's orders on the detail
 * screen. Fixtures come from VoyageTest's helpers: orders and departed voyages are created
 * directly on the server, and those helpers also type into fields, press the scan key, read list
 * rows and stop the server. Every check reads the voyage status, order status, event log or
 * message back from the server's store. Signs that can be dropped are wrapped in repeat, and laser
 * scans happen inside a Laser block so the serial files exist only for that stretch.
 */
package sn.mobile.cmscan.ht.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;

import server.Orders;
import server.Store;
import sn.mobile.cmscan.ht.AppTest;
import sn.mobile.cmscan.ht.scan.zxing.ScanActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sn.mobile.cmscan.ht.activity.VoyageTest.Laser;
import static sn.mobile.cmscan.ht.activity.VoyageTest.departed;
import static sn.mobile.cmscan.ht.activity.VoyageTest.dialogSays;
import static sn.mobile.cmscan.ht.activity.VoyageTest.events;
import static sn.mobile.cmscan.ht.activity.VoyageTest.order;
import static sn.mobile.cmscan.ht.activity.VoyageTest.pressScanKey;
import static sn.mobile.cmscan.ht.activity.VoyageTest.repeat;
import static sn.mobile.cmscan.ht.activity.VoyageTest.rows;
import static sn.mobile.cmscan.ht.activity.VoyageTest.text;
import static sn.mobile.cmscan.ht.activity.VoyageTest.type;
import static sn.mobile.cmscan.ht.activity.VoyageTest.voyage;
import static sn.mobile.cmscan.ht.activity.VoyageTest.whileServerDown;

/** Signing at arrival, from the main menu's 验户签收: whole voyage, single orders, a voyage's orders. */
public class VoyageSignTest extends AppTest {

    /**
     * Package-visible so other tests can open the sign screen through the main menu's icon in the
     * same way.
     */
    static VoyageSignActivity signScreen(MainMenuActivity main) {
        clickMenu(main, R.drawable.voyage_fjk_sign);
        return next(main, VoyageSignActivity.class);
    }

    /**
     * Reads one field of an order as the server holds it at the moment of the call.
     */
    static String field(String orderNo, String name) {
        return Store.str(Orders.find(server.getStore(), orderNo), name);
    }

    @Test
    public void wholeVoyageSignByTypedIdOrSerialScan() throws Exception {
        // Only this first order has its voyage signed and its status checked; each other voyage
        // carries one new order of its own.
        String first = order("郑州总仓");
        String typed = departed("郑州总仓", first);
        String scanned = departed("郑州总仓", order("郑州总仓"));
        String unsigned = departed("郑州总仓", order("郑州总仓"));
        VoyageSignActivity sign = signScreen(mainMenu());
        sign.findViewById(R.id.voyage_sign_hdr_allSignRdo).performClick();
        sign.findViewById(R.id.voyage_sign_hdr_startSignBtn).performClick();
        // Whole-voyage mode with no id typed gives the empty-id failure dialog, and the screen
        // stays open for the retry below.
        assertTrue(dialogSays("签收失败:车次编号为空!"));
        type(sign, R.id.voyage_sign_hdr_voyageIdText, typed);
        type(sign, R.id.voyage_sign_hdr_lateReasonText, "大雾封路");
        sign.findViewById(R.id.voyage_sign_hdr_startSignBtn).performClick();
        MainMenuActivity main = next(sign, MainMenuActivity.class);
        // The voyage goes from status 1, which the unsigned voyage still shows at the end, to 2;
        // the order it carries goes to 3.
        assertEquals("2", Store.str(voyage(typed), "Status"));
        assertEquals("大雾封路", Store.str(voyage(typed), "LateReason"));
        assertEquals("3", field(first, "OrderStatus"));
        assertTrue(events(first).contains("郑州总仓 整车到达签收,车次" + typed));

        // Here the voyage id comes from the serial laser scan instead of being typed, and the
        // screen returns to the main menu as after a typed sign.
        try (Laser engine = new Laser()) {
            VoyageSignActivity scan = signScreen(main);
            pressScanKey(scan);
            engine.reads(scanned);
            main = next(scan, MainMenuActivity.class);
            assertEquals("2", Store.str(voyage(scanned), "Status"));
        }

        // A sign that never reaches the server is reported as failed.
        VoyageSignActivity again = signScreen(main);
        again.findViewById(R.id.voyage_sign_hdr_allSignRdo).performClick();
        type(again, R.id.voyage_sign_hdr_voyageIdText, unsigned);
        whileServerDown(() -> {
            // Both the click and the wait for the failure dialog stay inside the block, so the
            // result arrives while the server is still stopped.
            again.findViewById(R.id.voyage_sign_hdr_startSignBtn).performClick();
            waitFor(() -> dialogSays("签收失败:整车签收失败,请重新签收!"));
        });
        // A failed sign leaves the voyage at status 1 on the server.
        assertEquals("1", Store.str(voyage(unsigned), "Status"));
    }

    @Test
    public void aBranchSignsAWholeVoyageWithoutChoosingTheMode() throws Exception {
        String v = departed("郑州分公司", order("郑州分公司"));
        VoyageSignActivity sign = signScreen(registeredMainMenu("HT002", "123456", "李娜"));
        type(sign, R.id.voyage_sign_hdr_voyageIdText, v);
        // No mode radio button is clicked before starting, yet the voyage ends at status 2.
        sign.findViewById(R.id.voyage_sign_hdr_startSignBtn).performClick();
        next(sign, MainMenuActivity.class);
        assertEquals("2", Store.str(voyage(v), "Status"));
    }

    @Test
    public void singleOrderSignByTypedNumberScannerCameraAndLaser() throws Exception {
        String typed = order("郑州总仓");
        String scanned = order("郑州总仓");
        String camera = order("郑州总仓");
        String laser = order("郑州总仓");
        departed("郑州总仓", typed, scanned, camera, laser);
        // The model is set before any sign screen is built, so those screens run with it from the
        // start.
        ShadowBuild.setModel("NLS-MT66");
        VoyageSignActivity sign = signScreen(mainMenu());
        sign.findViewById(R.id.voyage_sign_hdr_oneSignRdo).performClick();
        sign.findViewById(R.id.voyage_sign_hdr_startSignBtn).performClick();
        // The Laser block is opened before the sorting screen is built, so the serial files are
        // there from that screen's first use.
        try (Laser engine = new Laser()) {
            VoyageSignFJKActivity fjk = next(sign, VoyageSignFJKActivity.class);
            ListView rows = (ListView) fjk.findViewById(R.id.fjk_sign_detail_orderNoList);

            repeat(() -> {
                type(fjk, R.id.fjk_sign_detail_orderNoText, typed);
                fjk.findViewById(R.id.fjk_sign_detail_signOrderNoBtn).performClick();
            }, () -> rows(rows, "OrderNo").contains(typed));
            // A single-order sign moves the order to status 3, the same as a whole-voyage sign.
            assertEquals("3", field(typed, "OrderStatus"));
            assertTrue(events(typed).contains("郑州总仓 分拣签收"));

            // The scanner delivers the barcode as a broadcast extra, and the broadcast is sent
            // again until the order is listed.
            repeat(() -> app().sendBroadcast(new Intent("nlscan.action.SCANNER_RESULT").putExtra("SCAN_BARCODE1", scanned)),
                    () -> rows(rows, "OrderNo").contains(scanned));

            fjk.findViewById(R.id.fjk_sign_detail_scanIv).performClick();
            // The camera icon starts ScanActivity for a result. The number is fed back under
            // SCAN_RESULT_DATA and retried like a typed sign.
            Intent scan = shadowOf(fjk).getNextStartedActivityForResult().intent;
            assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
            repeat(() -> shadowOf(fjk).receiveResult(scan, Activity.RESULT_OK,
                    new Intent().putExtra("SCAN_RESULT_DATA", camera)), () -> rows(rows, "OrderNo").contains(camera));

            pressScanKey(fjk);
            engine.reads(laser);
            waitFor(() -> rows(rows, "OrderNo").contains(laser));
            // The newest signed order sits at the top of the list.
            assertEquals(laser, rows(rows, "OrderNo").get(0));
            // Four orders, one for each input path.
            assertEquals("4", text(fjk, R.id.fjk_sign_detail_orderCountText));

            repeat(() -> {
                type(fjk, R.id.fjk_sign_detail_orderNoText, "NO0000001");
                fjk.findViewById(R.id.fjk_sign_detail_signOrderNoBtn).performClick();
            }, () -> dialogSays("签收失败:运单NO0000001不存在!"));
            // An unknown number brings up the failure dialog and leaves the count at four.
            assertEquals("4", text(fjk, R.id.fjk_sign_detail_orderCountText));
        }
    }

    @Test
    public void returnCargoSignTellsTheDestination() throws Exception {
        Store store = server.getStore();
        String no = order("洛阳分理处");
        // A different employee signs an order for another department, and the sign produces a
        // notice for that order's destination.
        VoyageSignActivity sign = signScreen(next(login("FCHH", "123456"), MainMenuActivity.class));
        sign.findViewById(R.id.voyage_sign_hdr_oneSignRdo).performClick();
        sign.findViewById(R.id.voyage_sign_hdr_startSignBtn).performClick();
        VoyageSignFJKActivity fjk = next(sign, VoyageSignFJKActivity.class);
        ListView rows = (ListView) fjk.findViewById(R.id.fjk_sign_detail_orderNoList);
        repeat(() -> {
            type(fjk, R.id.fjk_sign_detail_orderNoText, no);
            fjk.findViewById(R.id.fjk_sign_detail_signOrderNoBtn).performClick();
        }, () -> rows(rows, "OrderNo").contains(no));
        // The notice is written on the server after the sign, so the test polls for it.
        waitFor(() -> store.find("messages", "OrderNo", no) != null);
        JsonObject m = store.find("messages", "OrderNo", no);
        assertEquals("103", Store.str(m, "DeptId"));
        assertEquals("洛阳分理处", Store.str(m, "DeptName"));
        // The notice is addressed to the order's destination department and starts unread.
        assertEquals("0", Store.str(m, "IsRead"));
        assertEquals("运单" + no + "返程回货部已签收", Store.str(m, "MsgContext"));
    }

    @Test
    public void voyageSignDetailSignsTheOrdersOfAVoyage() throws Exception {
        String typed = order("郑州总仓");
        String laser = order("郑州总仓");
        String elsewhere = order("郑州总仓");
        // Only the typed and laser orders are on the voyage, so the third one brings up the
        // not-on-voyage dialog below.
        String v = departed("郑州总仓", typed, laser);
        // The main menu is opened first and its result is not used; the detail screen is then
        // built straight from an intent carrying the voyage id.
        mainMenu();
        try (Laser engine = new Laser()) {
            ActivityController<VoyageSignDetailActivity> c = Robolectric.buildActivity(VoyageSignDetailActivity.class,
                    new Intent(app(), VoyageSignDetailActivity.class).putExtra("VoyageId", v)).setup();
            VoyageSignDetailActivity detail = c.get();
            ListView rows = (ListView) detail.findViewById(R.id.sign_detail_orderNoList);
            assertEquals(v, text(detail, R.id.sign_detail_voyageIdText));
            type(detail, R.id.sign_detail_orderNoText, typed);
            detail.findViewById(R.id.sign_detail_signVoyageBtn).performClick();
            // The count field goes up by one for each order signed on this screen.
            assertEquals("1", text(detail, R.id.voyage_detail_orderCountText));
            // Signing moves the order's current department to the signing department.
            assertEquals("郑州总仓", field(typed, "CurrentDeptName"));
            assertTrue(events(typed).contains("郑州总仓 到达签收,车次" + v));

            pressScanKey(detail);
            engine.reads(laser);
            // On this screen a laser scan only fills the number field; the sign still needs the
            // button click that follows.
            waitFor(() -> laser.equals(text(detail, R.id.sign_detail_orderNoText)));
            detail.findViewById(R.id.sign_detail_signVoyageBtn).performClick();
            assertTrue(rows(rows, "OrderNo").contains(laser));
            assertEquals("2", text(detail, R.id.voyage_detail_orderCountText));

            type(detail, R.id.sign_detail_orderNoText, elsewhere);
            detail.findViewById(R.id.sign_detail_signVoyageBtn).performClick();
            assertTrue(dialogSays("运单" + elsewhere + "不在车次" + v + "上!"));
            assertEquals("2", text(detail, R.id.voyage_detail_orderCountText));

            // leaving the screen opens nothing else
            c.pause().stop();
            assertNull(shadowOf(detail).getNextStartedActivity());
        }
    }
}
