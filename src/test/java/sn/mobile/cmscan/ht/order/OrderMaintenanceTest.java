/*
 * Robolectric tests of the order maintenance flow: a query screen opened from the branch menu, the
 * result list it starts, and the tab host that holds both. Orders are placed in the test server's
 * store, and the query is filled in and submitted. The list's rows, checkboxes and buttons are
 * then driven to check three things: which orders are listed, what the edit screen receives, and
 * what reaches the two printers paired by address. Printed output is read back from one text file
 * per printer in the app's files directory. Date limits are checked through toasts and through
 * which activity, if any, was started.
 */
package sn.mobile.cmscan.ht.order;

import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.view.View;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import sn.mobile.cmscan.ht.activity.MainMenuActivity;
import sn.mobile.cmscan.ht.activity.OrderHdrEditListActivity;
import sn.mobile.cmscan.ht.activity.OrderHdrEditQueryActivity;
import sn.mobile.cmscan.ht.activity.OrderHdrEditTabActivity;
import sn.mobile.cmscan.ht.activity.OrderYuWinActivity;
import sn.mobile.cmscan.ht.activity.R;
import sn.mobile.cmscan.ht.entity.PrintInfo;
import sn.mobile.cmscan.ht.util.PrintSharedPreferenceUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderMaintenanceTest extends BranchTest {

    private static OrderHdrEditQueryActivity query() {
        MainMenuActivity menu = branchMenu();
        // The order edit icon on the branch menu opens the query screen.
        clickMenu(menu, R.drawable.order_edit);
        return next(menu, OrderHdrEditQueryActivity.class);
    }

    private static List<String> rows(OrderHdrEditListActivity list) {
        ListView view = list.findViewById(R.id.order_edit_list_orderNoList);
        List<String> orderNos = new ArrayList<>();
        // Callers wait for the adapter first; each row is built fresh with a null convert view,
        // and only its order number text is kept.
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            View row = view.getAdapter().getView(i, null, view);
            orderNos.add(((TextView) row.findViewById(R.id.order_edit_list_item_orderNoTv)).getText().toString());
        }
        return orderNos;
    }

    @Test
    public void queryListsTheBranchOrdersAndEditOpensWaybillEntryInEditMode() {
        order("71000001", "Shipper", "孙七");
        order("71000002", "Shipper", "孙七", "OrderStatus", "1");
        order("71000003", "Shipper", "周八");
        // Only 71000001 matches the shipper, the default status and the bill department together;
        // each of the other three differs in status, shipper or bill department.
        order("71000004", "Shipper", "孙七", "BillDeptName", "洛阳分理处");
        OrderHdrEditQueryActivity query = query();
        ((EditText) query.findViewById(R.id.order_edit_query_shipperEdit)).setText("孙七");
        query.findViewById(R.id.order_edit_query_queryBtn).performClick();
        final OrderHdrEditListActivity list = next(query, OrderHdrEditListActivity.class);
        ListView view = list.findViewById(R.id.order_edit_list_orderNoList);
        waitFor(() -> view.getAdapter() != null);
        // 收货入库 (the first status) is status 0: the order in transit is not listed
        assertEquals("[71000001]", rows(list).toString());

        ((Button) list.findViewById(R.id.order_edit_list_editBtn)).performClick();
        // Pressing edit with no row checked only shows this toast; the started intent is read only
        // after a row is checked.
        assertEquals("未选中任何运单！", ShadowToast.getTextOfLatestToast());
        View row = view.getAdapter().getView(0, null, view);
        ((CheckBox) row.findViewById(R.id.order_edit_list_item_operatorChk)).setChecked(true);
        list.findViewById(R.id.order_edit_list_editBtn).performClick();
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals(OrderYuWinActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("71000001", edit.getStringExtra("OrderNo"));
        // The OrderId extra must equal the stored order's OrderId. OperatorType must be 1, because
        // getIntExtra falls back to the 0 given here when the extra is missing.
        assertEquals(server.getStore().find("orders", "OrderNo", "71000001").get("OrderId").getAsString(),
                edit.getStringExtra("OrderId"));
        assertEquals(1, edit.getIntExtra("OperatorType", 0));
    }

    /** The pages that printer printed, once there are that many. */
    private static String[] printed(String address, int pages) throws Exception {
        // The file name is the printer address with its colons turned into dashes, so
        // 00:11:22:33:44:01 becomes print-00-11-22-33-44-01.txt.
        File file = new File(app().getFilesDir(), "print-" + address.replace(':', '-') + ".txt");
        // Splitting on the marker alone keeps the text after the last marker as its own piece, so
        // n finished pages give n+1 pieces; that is why the wait needs more than pages.
        waitFor(() -> file.exists() && text(file).split("=== end of page").length > pages);
        // The short pause lets further output land before the final read, so any extra pages would
        // show up in the length assertions.
        Thread.sleep(300);
        // Including the newline in the separator leaves an empty last piece, which String.split
        // drops, so the array holds one entry per page.
        return text(file).split("=== end of page\n");
    }

    private static String text(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void printSendsWaybillCopiesAndTheLabelRangeToThePrintersOfTheSettings() throws Exception {
        pair("00:11:22:33:44:01", "00:11:22:33:44:02");
        PrintInfo settings = new PrintInfo();
        settings.printBlueOrderAddr = "00:11:22:33:44:01";
        settings.printBlueOrderModel = "XT4131A";
        settings.printBlueLabelAddr = "00:11:22:33:44:02";
        settings.printBlueLabelModel = "XT423";
        settings.labelPaper = 0;
        settings.printBlueIsEnable = true;
        // The settings are stored before the query screen opens: address 01 goes to the order
        // printer and address 02 to the label printer.
        PrintSharedPreferenceUtil.printAddrLocalStore(app(), settings);
        // the print settings of the order: two customer copies
        order("71000011", "Shipper", "吴九", "TotalQty", "3", "SysCustomer", 1, "CustomerCount", 2);

        OrderHdrEditQueryActivity query = query();
        ((EditText) query.findViewById(R.id.order_edit_query_orderNoEdit)).setText("71000011");
        query.findViewById(R.id.order_edit_query_queryBtn).performClick();
        OrderHdrEditListActivity list = next(query, OrderHdrEditListActivity.class);
        ListView view = list.findViewById(R.id.order_edit_list_orderNoList);
        waitFor(() -> view.getAdapter() != null);
        ((CheckBox) view.getAdapter().getView(0, null, view).findViewById(R.id.order_edit_list_item_operatorChk)).setChecked(true);
        ((CheckBox) list.findViewById(R.id.PrintOrdercheckBox)).setChecked(true);
        ((CheckBox) list.findViewById(R.id.PrintOrderLiablecheckBox)).setChecked(true);
        ((EditText) list.findViewById(R.id.editListLableStartCount)).setText("2");
        ((EditText) list.findViewById(R.id.editListLableEndCount)).setText("3");
        // Three waybill pages are expected: two customer copies from CustomerCount 2, then a stub.
        // The label range 2 to 3 gives two labels out of TotalQty 3.
        list.findViewById(R.id.PrintOrderButton).performClick();

        String[] waybill = printed("00:11:22:33:44:01", 3);
        assertEquals(3, waybill.length);
        assertTrue(waybill[0], waybill[0].contains("示例快运/客户联") && waybill[0].contains("71000011"));
        assertTrue(waybill[1], waybill[1].contains("示例快运/客户联"));
        assertTrue(waybill[2], waybill[2].contains("示例快运/存根联") && waybill[2].contains("吴九"));
        String[] labels = printed("00:11:22:33:44:02", 2);
        assertEquals(2, labels.length);
        // The second label is checked for the order number and for 洛阳分理处.
        assertTrue(labels[1], labels[1].contains("71000011") && labels[1].contains("洛阳分理处"));
    }

    private static String daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -days);
        // The date is formatted as yyyy-MM-dd, the same form as the default date field that the
        // test compares with today().
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    @Test
    public void dateRulesKeepTheListClosedAndBackOpensTheMenuOnce() {
        OrderHdrEditQueryActivity query = query();
        EditText from = query.findViewById(R.id.order_edit_query_orderDateEdit);
        EditText to = query.findViewById(R.id.order_edit_query_endDateEdit);
        assertEquals(today(), from.getText().toString());
        from.setText(daysAgo(31));
        query.findViewById(R.id.order_edit_query_queryBtn).performClick();
        // A start date 31 days back is refused, while 30 days back passes this rule.
        assertEquals("只能查询30天内的运单", ShadowToast.getTextOfLatestToast());
        from.setText(daysAgo(30));
        to.setText(daysAgo(14));
        query.findViewById(R.id.order_edit_query_queryBtn).performClick();
        // From 30 to 14 days back spans 16 days, so it is refused and no activity starts. Moving
        // the start to 29 days back makes the span 15, and the list opens.
        assertEquals("查询时间间隔不能超过15天", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(query).getNextStartedActivity());
        from.setText(daysAgo(29));
        query.findViewById(R.id.order_edit_query_queryBtn).performClick();
        assertEquals(OrderHdrEditListActivity.class.getName(), shadowOf(query).getNextStartedActivity().getComponent().getClassName());

        query.findViewById(R.id.order_edit_query_backBtn).performClick();
        // getNextStartedActivity removes the intent it returns, so the null after the menu intent
        // shows that back started just one activity.
        assertEquals(MainMenuActivity.class.getName(), shadowOf(query).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(query).getNextStartedActivity());
    }

    @Test
    public void tabsHoldTheQueryAndTheResultQueryFirst() {
        Robolectric.buildActivity(OrderHdrEditTabActivity.class).setup();
        // The tab host is read from a static field of the tab activity, which is filled during
        // setup.
        ShadowTabHost tabs = shadowOf(OrderHdrEditTabActivity.tabHost);
        assertEquals("tab1", tabs.getCurrentTabSpec().getTag());
        assertEquals(OrderHdrEditQueryActivity.class.getName(),
                shadowOf(tabs.getCurrentTabSpec()).getContentAsIntent().getComponent().getClassName());
        assertEquals(OrderHdrEditListActivity.class.getName(),
                shadowOf(tabs.getSpecByTag("tab2")).getContentAsIntent().getComponent().getClassName());
        // The query screen is built from tab1's own content intent, and its end date defaults to
        // today.
        OrderHdrEditQueryActivity query = Robolectric.buildActivity(OrderHdrEditQueryActivity.class,
                shadowOf(tabs.getCurrentTabSpec()).getContentAsIntent()).setup().get();
        assertEquals(today(), ((EditText) query.findViewById(R.id.order_edit_query_endDateEdit)).getText().toString());
    }
}
