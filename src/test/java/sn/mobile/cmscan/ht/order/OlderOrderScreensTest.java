/*
 * Exercises the older order screens against the test server's store: quick entry
 * (`OrderInputActivity`), full entry opened to edit (`OrderEditInputActivity`), the maintenance
 * query, and the lookup screen with its SMS screen. Most tests first log in through `branchMenu`
 * as HT002 at 郑州分公司, and some store an order with `order`. Each screen is then built through
 * Robolectric with the intent or extras it needs, filled through the small helpers, and the saved
 * order is read back through `Orders.find`. The laser scan test writes barcodes to a file that
 * stands for the serial port, and the lookup test writes the incoming number into the app's files
 * directory.
 */
package sn.mobile.cmscan.ht.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.telephony.SmsManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import server.Orders;
import sn.mobile.cmscan.ht.activity.MessageActivity;
import sn.mobile.cmscan.ht.activity.OrderEditInputActivity;
import sn.mobile.cmscan.ht.activity.OrderHdrEditQueryActivity;
import sn.mobile.cmscan.ht.activity.OrderInputActivity;
import sn.mobile.cmscan.ht.activity.OrderSearchActivity;
import sn.mobile.cmscan.ht.activity.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OlderOrderScreensTest extends BranchTest {

    /**
     * Reads any `TextView`, so labels as well as edit fields can be checked.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Unlike the helper of waybill entry, this one only sets the text and moves no focus, so
     * checks that run when a field is left must be triggered by hand, as is done with the contract
     * number.
     */
    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * With null extras the screen opens blank for a new order; with extras it opens on that order
     * for editing.
     */
    private static OrderInputActivity quickEntry(Bundle extras) {
        Intent intent = new Intent(app(), OrderInputActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return Robolectric.buildActivity(OrderInputActivity.class, intent).setup().get();
    }

    /** Full entry opened on a stored order to edit it, as the order screens start it. */
    private static OrderEditInputActivity openForEdit(String orderNo) {
        Intent intent = new Intent(app(), OrderEditInputActivity.class);
        intent.putExtra("OrderNo", orderNo);
        // The order's id is read from the store, so the order must have been saved before the
        // screen is opened.
        intent.putExtra("OrderId", Orders.find(server.getStore(), orderNo).get("OrderId").getAsString());
        intent.putExtra("OperatorType", 1);
        return Robolectric.buildActivity(OrderEditInputActivity.class, intent).setup().get();
    }

    @Test
    public void quickEntrySavesANewOrderRefusesItsNumberTwiceAndSavesAnEditFromItsExtras() {
        // Logging in first sets the session department, which is saved as the `BillDeptName` 郑州分公司
        // asserted below.
        branchMenu();
        OrderInputActivity input = quickEntry(null);
        assertEquals("ZZ", text(input, R.id.cargoMarkTxt));
        type(input, R.id.orderNoTxt, "71000031");
        type(input, R.id.discDeptTxt, "洛阳分理处");
        // The cargo number is the last four digits of the order number: 71000031 gives 0031.
        assertEquals("0031", text(input, R.id.cargoNoATxt));
        // leaving the contract number checks it with the server
        type(input, R.id.contractNoTxt, "HY2099999");
        // Focusing the field and then the next one is what triggers the contract check on leaving.
        input.findViewById(R.id.contractNoTxt).requestFocus();
        input.findViewById(R.id.cargoNoBTxt).requestFocus();
        assertEquals("合同号不存在！", ShadowToast.getTextOfLatestToast());
        int toasts = ShadowToast.shownToastCount();
        type(input, R.id.contractNoTxt, "HY2026001");
        input.findViewById(R.id.contractNoTxt).requestFocus();
        input.findViewById(R.id.cargoNoBTxt).requestFocus();
        // No new toast appears, so a contract that exists passes without a message.
        assertEquals(toasts, ShadowToast.shownToastCount());
        type(input, R.id.cargoNoBTxt, "3");
        type(input, R.id.freightTxt, "60");
        type(input, R.id.remarksTxt, "易碎");
        ((Spinner) input.findViewById(R.id.serviceTypeTxt)).setSelection(1);
        input.findViewById(R.id.saveBtn).performClick();
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        // The order number field is cleared after a save, ready for the next order.
        assertEquals("", text(input, R.id.orderNoTxt));
        JsonObject order = Orders.find(server.getStore(), "71000031");
        // `ItemName` joins the cargo mark, the cargo number and the piece count: ZZ + 0031 + 3
        // gives ZZ00313.
        assertEquals("ZZ00313", order.get("ItemName").getAsString());
        assertEquals("洛阳分理处", order.get("DiscDeptName").getAsString());
        assertEquals("郑州分公司", order.get("BillDeptName").getAsString());
        assertEquals("60", order.get("AmountFreight").getAsString());
        // Spinner position 1 is saved as service level 2.
        assertEquals("2", order.get("ServiceLevel").getAsString());
        assertEquals("HY2026001", order.get("ContractNo").getAsString());

        type(input, R.id.orderNoTxt, "71000031");
        type(input, R.id.discDeptTxt, "洛阳分理处");
        input.findViewById(R.id.saveBtn).performClick();
        // The same number is refused the second time.
        assertEquals("运单号已存在", ShadowToast.getTextOfLatestToast());

        Bundle extras = new Bundle();
        extras.putString("OrderId", order.get("OrderId").getAsString());
        extras.putString("OrderNo", "71000031");
        extras.putString("DiscDeptName", "洛阳分理处");
        extras.putString("ItemName", "0031");
        extras.putString("TotalQty", "3");
        extras.putString("ContractNo", "0");
        extras.putString("AmountCod", "0");
        extras.putString("AmountFreight", "80");
        extras.putString("OrderRemark", "易碎");
        // Extras carrying an `OrderId` open quick entry on that order, so this save updates it
        // instead of adding one.
        OrderInputActivity edit = quickEntry(extras);
        assertEquals("80", text(edit, R.id.freightTxt));
        edit.findViewById(R.id.saveBtn).performClick();
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("80", Orders.find(server.getStore(), "71000031").get("AmountFreight").getAsString());
        // The edit is logged as an event of the order, read here as the first entry of its event
        // list.
        assertEquals("运单修改", Orders.events(server.getStore(), "71000031").get(0).getAsJsonObject()
                .get("EventContent").getAsString());
    }

    @Test
    public void quickEntryKeepsTheTypedAmountsWhenTheScreenComesBack() {
        ActivityController<OrderInputActivity> screen = Robolectric.buildActivity(OrderInputActivity.class).setup();
        OrderInputActivity input = screen.get();
        type(input, R.id.freightTxt, "60");
        type(input, R.id.amountCodeTxt, "500");
        // the user switches to another app and back before saving
        screen.pause().stop().restart().resume();
        assertEquals("60", text(input, R.id.freightTxt));
        assertEquals("500", text(input, R.id.amountCodeTxt));
    }

    /** What the serial laser engine sends, once the screen has fired it. */
    private static void laserScan(android.app.Activity screen, File port, String barcode) throws Exception {
        // A key-down with key code 211 starts the scan on the screen under test; the barcode
        // follows.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, 211));
        // Appending leaves in the file anything already written, just as an engine adds to its
        // port.
        try (FileWriter engine = new FileWriter(port, true)) {
            engine.write(barcode);
        }
    }

    @Test
    public void laserScanFillsTheOrderNumberOfQuickEntryAndOfTheMaintenanceQuery() throws Exception {
        // the serial port of the scan engine, with nothing sent yet, and its power switch
        File port = new File("/dev/ttyMSM0");
        File power = new File("/dev/scan");
        // Creates the port file, or empties it, so that no earlier bytes are read as a barcode.
        new FileWriter(port).close();
        try {
            ActivityController<OrderInputActivity> screen = Robolectric.buildActivity(OrderInputActivity.class).setup();
            OrderInputActivity input = screen.get();
            // The scanned number replaces the text already in the field.
            type(input, R.id.orderNoTxt, "旧单号");
            laserScan(input, port, "71000041");
            waitFor(() -> text(input, R.id.orderNoTxt).equals("71000041"));
            // leaving the screen gives the port back, and opens no other screen
            screen.pause().stop();
            assertNull(shadowOf(input).getNextStartedActivity());
            // The port is emptied again before the next screen, or the query screen could read the
            // first barcode.
            new FileWriter(port).close();

            ActivityController<OrderHdrEditQueryActivity> queryScreen = Robolectric.buildActivity(OrderHdrEditQueryActivity.class).setup();
            OrderHdrEditQueryActivity query = queryScreen.get();
            laserScan(query, port, "71000042");
            waitFor(() -> text(query, R.id.order_edit_query_orderNoEdit).equals("71000042"));
            queryScreen.pause();
        } finally {
            // Both files are removed whether or not the assertions pass.
            port.delete();
            power.delete();
        }
    }

    @Test
    public void fullEntryLoadsTheOrderToEditNamesTheConsigneeInItsMobileRuleAndSavesTheEdit() {
        // `HdMode` 2 is expected to show as the receipt box checked; the other fields come from
        // the stored order's defaults.
        order("71000051", "Shipper", "郑发货", "Consignee", "洛收货", "ConsigneeMobile", "13900000051",
                "HdMode", 2, "AmountYjPt", 1);
        branchMenu();
        OrderEditInputActivity edit = openForEdit("71000051");
        waitFor(() -> text(edit, R.id.yu_edit_shipperTxt).length() > 0);
        assertEquals("71000051", text(edit, R.id.yu_edit_orderNoTxt));
        assertEquals("洛阳分理处", text(edit, R.id.yu_edit_discDeptTxt));
        assertEquals("", text(edit, R.id.yu_edit_transitStationTxt));
        // The first goods name is the first `^` field of `ItemList` "服装^纸箱^2^0.5^30^60!".
        assertEquals("服装", text(edit, R.id.yu_edit_itemDisc1Txt));
        assertEquals("60", text(edit, R.id.yu_edit_orderTfTxt));
        // With no other amounts, the total equals the 60 of freight.
        assertEquals("60", text(edit, R.id.yu_edit_amountZjTxt));
        assertTrue(((CheckBox) edit.findViewById(R.id.yu_edit_isForHdChk)).isChecked());

        type(edit, R.id.yu_edit_consigneeMobileTxt, "139000");
        edit.findViewById(R.id.yu_edit_saveBtn).performClick();
        // Six digits fail the consignee mobile rule of 7, 8 or 11 digits.
        assertEquals("收货人手机号必须是7位，8位或者11位", ShadowToast.getTextOfLatestToast());

        // the freight is no longer paid on arrival: the order keeps no payment type of before
        type(edit, R.id.yu_edit_consigneeMobileTxt, "13900000052");
        // Freight of 0 means nothing is paid on arrival, so the payment type of "1" stored on the
        // order must be cleared on save.
        type(edit, R.id.yu_edit_orderTfTxt, "0");
        edit.findViewById(R.id.yu_edit_saveBtn).performClick();
        // The save answer arrives later, so the test waits for its toast before reading the store.
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject order = Orders.find(server.getStore(), "71000051");
        assertEquals("13900000052", order.get("ConsigneeMobile").getAsString());
        assertEquals("", order.get("AmountFreightPt").getAsString());
    }

    @Test
    public void fullEntryLoadsAnInsuredOrderWithoutAnInsuranceRate() {
        // The order has an insurance amount but an empty rate.
        order("71000052", "AmountBxf", "1000", "AmountBxfRate", "");
        branchMenu();
        // the user opens the order for editing
        OrderEditInputActivity edit = openForEdit("71000052");
        waitFor(() -> text(edit, R.id.yu_edit_itemDisc1Txt).length() > 0);
        assertEquals("1000", text(edit, R.id.yu_edit_amountBxfTxt));
        // The goods name is loaded as well, so loading went on past the empty rate.
        assertEquals("服装", text(edit, R.id.yu_edit_itemDisc1Txt));
    }

    @Test
    public void lookupShowsTheOrderCallsTheCallerAndTheSmsScreenReturnsToIt() throws Exception {
        // `HdMode` 3 and the default payment type "1" are shown below as their labels.
        order("71000061", "HdMode", 3, "IsForHd", "1");
        branchMenu();
        // the number of the call that came in
        Files.write(new File(app().getFilesDir(), "Android.txt").toPath(), "13912345678\n".getBytes(StandardCharsets.UTF_8));
        OrderSearchActivity search = Robolectric.buildActivity(OrderSearchActivity.class).setup().get();
        assertEquals("13912345678", text(search, R.id.telNumberTxt));
        type(search, R.id.orderTxt, "71000061");
        search.findViewById(R.id.searchBtn).performClick();
        // The order lookup answers later; the department field fills once it has arrived.
        waitFor(() -> text(search, R.id.currentDeptTxt).length() > 0);
        assertEquals("郑州分公司", text(search, R.id.currentDeptTxt));
        // The shipper's name and mobile are joined with a comma.
        assertEquals("王发货,13800000001", text(search, R.id.shipperText));
        assertEquals("(提付)", text(search, R.id.amountFreightPtTv));
        assertEquals("(签字+盖章+签身份证)", text(search, R.id.hdModeTv));

        search.findViewById(R.id.callNumberBtn).performClick();
        Intent call = shadowOf(search).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13912345678", call.getDataString());

        search.findViewById(R.id.messageBtn).performClick();
        Intent sms = shadowOf(search).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), sms.getComponent().getClassName());
        // Robolectric does not start the next screen by itself, so the SMS screen is built from
        // the intent the lookup screen sent.
        MessageActivity message = Robolectric.buildActivity(MessageActivity.class, sms).setup().get();
        // The message names the order number and the department where the goods are.
        assertEquals("尊敬的客户您好!您发的货物(单号为71000061)已到达示例快运郑州分公司,当前货物处于收货入库状态.",
                text(message, R.id.contentTxt));
        message.findViewById(R.id.sendMessageBtn).performClick();
        // The SMS goes to the incoming number shown on the lookup screen.
        assertEquals("13912345678", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("发送成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(message.isFinishing());
        // The SMS screen finishes without starting another one, so the lookup screen comes back on
        // top.
        assertNull(shadowOf(message).getNextStartedActivity());
    }

    @Test
    public void lookupOpensForAShortIncomingNumber() throws Exception {
        // the call came in from a two-digit service number
        Files.write(new File(app().getFilesDir(), "Android.txt").toPath(), "12\n".getBytes(StandardCharsets.UTF_8));
        OrderSearchActivity search = Robolectric.buildActivity(OrderSearchActivity.class).setup().get();
        // The number is shown as it is, however short.
        assertEquals("12", text(search, R.id.telNumberTxt));
    }
}
