package sn.mobile.cmscan.ht.activity;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


import server.Orders;
import server.Store;
import sn.mobile.cmscan.ht.AppTest;
import sn.mobile.cmscan.ht.entity.CusInfo;
import sn.mobile.cmscan.ht.entity.PrintInfo;
import sn.mobile.cmscan.ht.util.PrintSharedPreferenceUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Customer web orders: audit, pre-order search and list, pre-order edit. */
public class CustOrderTest extends AppTest {

    /** A new, unconverted pre-order of 郑州总仓 (HT001's department), made today. */
    private static JsonObject preOrder(String shipper) {
        Store s = server.getStore();
        // The id is WO followed by 26120000 plus the store's next testPreOrder number, so a nextId
        // of 7 gives WO26120007. TotalQty 5 matches the 3 plus 2 pieces in ItemPkg, which the edit
        // screen splits into its two count fields.
        JsonObject p = Store.row("PreOrderId", "WO" + (26120000 + s.nextId("testPreOrder")), "PreDate", Store.now(),
                "OrderNo", "", "OrderStatus", "0", "BillDeptName", "郑州总仓", "DiscDeptName", "洛阳分理处",
                "DestDeptName", "", "Shipper", shipper, "ShipperMobile", "13803710188", "Consignee", "洛阳百货商场",
                "ConsigneeMobile", "13903790188", "ItemDesc", "服装", "ItemPkg", "3纸2袋", "TotalQty", "5",
                "TotalKgs", "60", "TotalCbm", "0.5", "ContractNo", "", "AmountCod", "0", "AmountFreight", "80",
                "AmountFreightPt", "1", "AmountBxf", "1000", "AmountBzf", "3", "AmountShf", "0", "AmountTransfer", "0",
                "AmountYJ", "0", "AmountYJPT", "1", "IsForHd", "0", "IsForDelivery", "0", "OrderRemark", "轻放");
        // The same object is stored and returned, so tests read the server's later changes to it,
        // such as OrderStatus, through Store.str.
        s.table("preOrders").add(p);
        return p;
    }

    /** Paired printers chosen in 系统帮助, as it saves them. */
    private static void printers() {
        // AppTest.pairPrinters sets AppApplication fields; this instead saves the choice through
        // PrintSharedPreferenceUtil, with model XT4131A for both printers.
        pair(ORDER_PRINTER, LABEL_PRINTER);
        PrintInfo p = new PrintInfo();
        p.printBlueOrderAddr = ORDER_PRINTER;
        p.printBlueOrderModel = "XT4131A";
        p.printBlueLabelAddr = LABEL_PRINTER;
        p.printBlueLabelModel = "XT4131A";
        p.printBlueIsEnable = true;
        PrintSharedPreferenceUtil.printAddrLocalStore(app(), p);
    }


    private static String text(android.app.Activity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    /**
     * setText fires the field's text watchers, just as typing would.
     */
    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The audit screen as Android starts it, with that web order (of 服装) searched and shown. */
    private static CustConfirmActivity auditFound(String id) {
        CustConfirmActivity audit = Robolectric.buildActivity(CustConfirmActivity.class,
                new Intent(app(), CustConfirmActivity.class)).setup().get();
        type(audit, R.id.Confirm_No_EditText, id);
        audit.findViewById(R.id.Voyage_Serach_Button).performClick();
        // The search answers asynchronously; the item-name field reading 服装 is the sign that the
        // found order has been filled in.
        waitFor(() -> text(audit, R.id.Voyage_Name_EditText).equals("服装"));
        return audit;
    }

    /** The search screen as Android starts it, these filters typed in, 查询 pressed: the list it opens. */
    private static ActivityController<CustOrderConfirmList> search(String shipper, int status) {
        CustOrderConfirmSearch search = Robolectric.buildActivity(CustOrderConfirmSearch.class,
                new Intent(app(), CustOrderConfirmSearch.class)).setup().get();
        type(search, R.id.custSearch_shipperEdtTxt, shipper);
        // Store.now() begins with the date, so its first ten characters are today's. Using that
        // for both bounds keeps rows dated on other days out of the list.
        String today = Store.now().substring(0, 10);
        type(search, R.id.custSearch_beginDateEdtTxt, today);
        type(search, R.id.custSearch_endDateEdtTxt, today);
        ((Spinner) search.findViewById(R.id.custSearch_orderStatusSpn)).setSelection(status);
        search.findViewById(R.id.custSearch_searchBtn).performClick();
        // No wait is needed: the intent is read right after the click, so the search screen starts
        // the list during the click itself.
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals(CustOrderConfirmList.class.getName(), intent.getComponent().getClassName());
        // The controller is returned so that a test can later pause, stop and restart the list.
        return Robolectric.buildActivity(CustOrderConfirmList.class, intent).setup();
    }

    /** Opens the shipper's only unconfirmed pre-order for editing, once its shipper has loaded. */
    private static CustOrderConfirmUpd edit(String shipper) {
        CustOrderConfirmList list = search(shipper, 0).get();
        tick(rows(list, 1), 0);
        list.findViewById(R.id.CustOrder_Upd_Button).performClick();
        CustOrderConfirmUpd edit = next(list, CustOrderConfirmUpd.class);
        // next() only starts the edit screen; its pre-order loads afterwards, and the shipper
        // field filling in shows that it has.
        waitFor(() -> text(edit, R.id.YW_Edit_shipperTxt).equals(shipper));
        return edit;
    }

    private static ListView rows(CustOrderConfirmList list, int count) {
        ListView lv = (ListView) list.findViewById(R.id.form_order_list);
        // Both counts must match. The adapter count shows the data arrived, and the child count
        // shows the rows are laid out, which tick needs for getChildAt.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == count && lv.getChildCount() == count);
        return lv;
    }

    private static void tick(ListView lv, int row) {
        // row indexes laid-out children, not adapter items.
        lv.getChildAt(row).findViewById(R.id.custOrderConfirm_selectCbx).performClick();
    }

    @Test
    public void auditAnswersAnUnknownNumberThenConfirmsTheWebOrderAndPrintsItsLabelsAndWaybill() {
        JsonObject p = preOrder("郑州审核服饰");
        String id = Store.str(p, "PreOrderId");
        printers();
        mainMenu();
        CustConfirmActivity audit = Robolectric.buildActivity(CustConfirmActivity.class,
                new Intent(app(), CustConfirmActivity.class)).setup().get();
        // An unknown number is answered with a toast, and the screen stays open for the second
        // search.
        type(audit, R.id.Confirm_No_EditText, "WO00000000");
        audit.findViewById(R.id.Voyage_Serach_Button).performClick();
        waitFor(() -> "未查询到定单！".equals(ShadowToast.getTextOfLatestToast()));
        type(audit, R.id.Confirm_No_EditText, id);
        audit.findViewById(R.id.Voyage_Serach_Button).performClick();
        waitFor(() -> text(audit, R.id.Voyage_Name_EditText).equals("服装"));
        // The fields show the pre-order's TotalQty 5, AmountFreight 80 and AmountBzf 3.
        assertEquals("5", text(audit, R.id.Confirm_count_EditText));
        assertEquals("80", text(audit, R.id.Confirm_Freight_EditText));
        assertEquals("3", text(audit, R.id.Voyage_ItemBXFResult_EditTextTxt));

        audit.findViewById(R.id.Voyage_Confirm_Button).performClick();
        // printed waits until the label printer's file holds the id and the destination text and
        // ends a page. The waybill check after it does the same for the order printer.
        String labels = printed(LABEL_PRINTER, id, "01洛阳分理处");
        assertTrue(labels, labels.contains("郑州总仓-->"));
        printed(ORDER_PRINTER, id, "郑州审核服饰", "洛阳百货商场");
        assertEquals("审核成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(audit.isFinishing());
        assertEquals("1", Store.str(p, "OrderStatus"));
        JsonObject order = Orders.find(server.getStore(), id);
        assertEquals(id, Store.str(order, "PreOrderId"));
        // ItemList joins ItemDesc, ItemPkg, TotalQty, TotalCbm, TotalKgs and AmountFreight with ^
        // and closes the item with !.
        assertEquals("服装^3纸2袋^5^0.5^60^80!", Store.str(order, "ItemList"));

        // a second audit of the same web order is refused with the server's reason
        CustConfirmActivity again = auditFound(id);
        again.findViewById(R.id.Voyage_Confirm_Button).performClick();
        waitFor(() -> "订单审核失败该订单已审核".equals(
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
    }

    @Test
    public void auditStaysOpenUntilItsPrintDataArrivesAndClosesWithAnErrorWhenTheServerHasNone() throws Exception {
        JsonObject p = preOrder("郑州审核无单");
        String id = Store.str(p, "PreOrderId");
        printers();
        mainMenu();
        CustConfirmActivity audit = auditFound(id);
        audit.findViewById(R.id.Voyage_Confirm_Button).performClick();
        // Polls the store directly, without running the main looper, until the server has recorded
        // the audit; only then is the store locked.
        while (!"1".equals(Store.str(p, "OrderStatus"))) {
            Thread.sleep(5);
        }
        // the server answers the print data only once the waybill is gone from it
        Store store = server.getStore();
        // Under the lock the success toast must have appeared while the screen is still open,
        // because the screen finishes only once its print data arrives.
        synchronized (store) {
            waitFor(() -> "审核成功！".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(audit.isFinishing());
            store.table("orders").remove(Orders.find(store, id));
        }
        // With the waybill removed, the print-data query finds nothing, and the screen closes with
        // an error toast.
        waitFor(audit::isFinishing);
        assertEquals("数据查询错误!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchListsPreOrdersByFiltersAndTheListConfirmsDeletesAndReloads() {
        String shipper = "列表测试" + server.getStore().nextId("testShipper");
        JsonObject first = preOrder(shipper);
        JsonObject second = preOrder(shipper);
        JsonObject old = preOrder(shipper);
        // Backdating this row puts it outside today's range, so the list shows 2 of the 3 rows.
        old.addProperty("PreDate", "2025-01-02 08:00:00");
        mainMenu();
        ActivityController<CustOrderConfirmList> controller = search(shipper, 0);
        CustOrderConfirmList list = controller.get();
        ListView lv = rows(list, 2);

        ((CheckBox) list.findViewById(R.id.All_true_checkBox)).setChecked(true);
        // lv is reassigned below, so the lambda captures this effectively final copy.
        ListView shown = lv;
        // The tick on row 1 shows that select-all has reached both rows before remove is pressed
        // with two ticked.
        waitFor(() -> ((CheckBox) shown.getChildAt(1).findViewById(R.id.custOrderConfirm_selectCbx)).isChecked());
        list.findViewById(R.id.CustOrder_Remove_Button).performClick();
        assertEquals("最多只能选中一个订单", ShadowToast.getTextOfLatestToast());

        // a reload (the screen shown again) with one more order starts with no row ticked
        controller.pause().stop();
        preOrder(shipper);
        // restart() runs onRestart and onStart, as Android does
        controller.restart().resume();
        // After restart the list holds 3 rows with none ticked, so remove reports that nothing is
        // ticked.
        lv = rows(list, 3);
        list.findViewById(R.id.CustOrder_Remove_Button).performClick();
        assertEquals("未勾选任何订单", ShadowToast.getTextOfLatestToast());

        // Row 0 holds first. Removing it leaves 2 rows and deletes first's row from the store.
        tick(lv, 0);
        list.findViewById(R.id.CustOrder_Remove_Button).performClick();
        rows(list, 2);
        assertNull(server.getStore().find("preOrders", "PreOrderId", Store.str(first, "PreOrderId")));

        // second now sits in row 0; confirming it opens OrderYuWinActivity with OperatorType 2 and
        // its PreOrderId, and finishes the list.
        tick(lv, 0);
        list.findViewById(R.id.CustOrder_Confirm_Button).performClick();
        Intent yuwin = shadowOf(list).getNextStartedActivity();
        assertEquals(OrderYuWinActivity.class.getName(), yuwin.getComponent().getClassName());
        assertEquals(2, yuwin.getIntExtra("OperatorType", 0));
        assertEquals(Store.str(second, "PreOrderId"), yuwin.getStringExtra("PreOrderId"));
        assertTrue(list.isFinishing());
    }

    @Test
    public void listPrintsTheWaybillsOfTheTickedConvertedOrders() {
        String shipper = "打印测试" + server.getStore().nextId("testShipper");
        String[] numbers = new String[2];
        // Each pre-order is marked converted (OrderStatus 1, OrderNo P plus its id) and gets a
        // saved order, so a status-1 search lists both with printable waybills.
        for (int i = 0; i < 2; i++) {
            JsonObject p = preOrder(shipper);
            numbers[i] = "P" + Store.str(p, "PreOrderId");
            p.addProperty("OrderStatus", "1");
            p.addProperty("OrderNo", numbers[i]);
            Orders.save(server.getStore(), Store.row("OrderNo", numbers[i], "BillDeptName", "郑州总仓",
                    "DiscDeptName", "洛阳分理处", "Shipper", shipper, "Consignee", "洛阳百货商场",
                    "ItemList", "服装^纸箱^5^0.5^60^80!", "TotalQty", "5", "AmountFreight", "80",
                    "AmountFreightPt", "2"), "开单");
        }
        printers();
        mainMenu();
        CustOrderConfirmList list = search(shipper, 1).get();
        rows(list, 2);
        ((CheckBox) list.findViewById(R.id.All_true_checkBox)).setChecked(true);
        list.findViewById(R.id.CustOrder_Print_Button).performClick();
        // Tick-all plus print sends both waybills to the order printer; printed waits for both
        // numbers.
        String waybills = printed(ORDER_PRINTER, numbers[0], numbers[1]);
        assertTrue(waybills, waybills.contains(shipper));
    }

    @Test
    public void editLoadsThePreOrderFillsTheConsigneeAddsTheFeesAndReturnsToTheList() {
        String shipper = "修改测试" + server.getStore().nextId("testShipper");
        JsonObject p = preOrder(shipper);
        // An earlier order for consignee mobile 13903780666 gives the edit screen a consignee and
        // destination department to fill in.
        Orders.save(server.getStore(), Store.row("OrderNo", "C" + Store.str(p, "PreOrderId"),
                "Consignee", "开封家电城", "ConsigneeMobile", "13903780666", "DiscDeptName", "开封分理处"), "开单");
        mainMenu();
        CustOrderConfirmUpd edit = edit(shipper);
        // ItemPkg 3纸2袋 is split into the counts 3 and 2.
        assertEquals("3", text(edit, R.id.YW_Edit_Z_itemQtyTxt));
        assertEquals("2", text(edit, R.id.YW_Edit_D_itemQtyTxt));

        EditText mobile = (EditText) edit.findViewById(R.id.YW_Edit_consigneeMobileTxt);
        // The lookup runs when focus leaves the mobile field, so focus is set there, the number
        // typed, and then focus moved to the remark.
        mobile.requestFocus();
        mobile.setText("13903780666");
        edit.findViewById(R.id.YW_Edit_orderRemarkTxt).requestFocus();
        waitFor(() -> text(edit, R.id.YW_Edit_consigneeTxt).equals("开封家电城"));
        assertEquals("开封分理处", text(edit, R.id.YW_Edit_DisctDeptName));

        type(edit, R.id.YW_Edit_totalamount_Txt, "100");
        type(edit, R.id.YW_Edit_amountBxfRateTxt, "3");
        type(edit, R.id.YW_Edit_amountBxfTxt, "2000");
        type(edit, R.id.YW_Edit_amountShfTxt, "10");
        // 6 matches 2000 × 3 / 1000 from the values typed above, and 116.0 is 100 + 6 + 10.
        assertEquals("6", text(edit, R.id.YW_Edit_amountBzfTxt));
        assertEquals("116.0", text(edit, R.id.YW_Edit_AmountFreightHJ));
        // 回单付 asks for the receipt
        ((Spinner) edit.findViewById(R.id.YW_Edit_totalamountTypeSpinner)).setSelection(2);
        waitFor(() -> ((Spinner) edit.findViewById(R.id.YW_Edit_IsForHdSpinner)).getSelectedItemPosition() == 1);

        edit.findViewById(R.id.YW_Edit_Save_Button).performClick();
        // Saving returns to the list with the search's CusInfo, so the list reloads the same
        // shipper and shows the one edited row.
        CustOrderConfirmList back = next(edit, CustOrderConfirmList.class);
        assertEquals("订单修改成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(shipper, ((CusInfo) back.getIntent().getSerializableExtra(CusInfo.class.getName())).shipper);
        rows(back, 1);
        assertEquals("开封家电城", Store.str(p, "Consignee"));
        assertEquals("开封分理处", Store.str(p, "DiscDeptName"));
        assertEquals("100", Store.str(p, "AmountFreight"));
        assertEquals("6", Store.str(p, "AmountBzf"));
        // Freight-type position 2 is saved as AmountFreightPt 3, and IsForHd takes the 1 the
        // spinner switched to.
        assertEquals("3", Store.str(p, "AmountFreightPt"));
        assertEquals("1", Store.str(p, "IsForHd"));
    }

    @Test
    public void editLeavesAClearedFreightOutOfTheTotalAndRefusesAnOrderWithNoItems() {
        String shipper = "件数测试" + server.getStore().nextId("testShipper");
        JsonObject p = preOrder(shipper);
        mainMenu();
        CustOrderConfirmUpd edit = edit(shipper);
        // the user clears the freight and every count, then saves
        type(edit, R.id.YW_Edit_totalamount_Txt, "");
        // With the freight cleared, the total is just the AmountBzf of 3, since AmountShf is 0.
        assertEquals("3.0", text(edit, R.id.YW_Edit_AmountFreightHJ));
        type(edit, R.id.YW_Edit_Z_itemQtyTxt, "");
        type(edit, R.id.YW_Edit_D_itemQtyTxt, "");
        edit.findViewById(R.id.YW_Edit_Save_Button).performClick();
        assertEquals("货物件数不能为空，请输入货物件数", ShadowToast.getTextOfLatestToast());
        // The refused save leaves the stored ItemPkg unchanged.
        assertEquals("3纸2袋", Store.str(p, "ItemPkg"));
    }
}
