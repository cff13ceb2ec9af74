/*
 * Tests the report screens by reaching them the way a user does: logging in, tapping the report
 * icon on the main menu, then a tile on the report menu grid. Orders are seeded straight into the
 * server store with dates, departments, quantities and amounts. The tests then pick dates through
 * the real date dialogs, press search and read each row's views through the list adapter. Results
 * are checked for the per-pair and total figures, for the order list behind a row and its detail
 * intent, and for the department picker's sorting, letter jump, filter and returned result.
 */
package sn.mobile.cmscan.ht.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.Orders;
import server.Store;
import sn.mobile.cmscan.ht.AppTest;
import sn.mobile.cmscan.ht.entity.SortModel;
import sn.mobile.cmscan.ht.fragment.ReportFragment;
import sn.mobile.cmscan.ht.presenter.ReportFragmentPresenter;
import sn.mobile.cmscan.ht.view.SideBar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reports: the menu, the summary per day and department pair, the orders behind a row, the department picker. */
public class ReportTest extends AppTest {

    @Test
    public void reportMenuOpensEachReportWithItsTag() {
        // The menu's three tiles are matched by position to their titles and to the menu_tag extra
        // each result screen is started with.
        ReportActivity menu = reportMenu();
        String[] names = {"收货统计", "到货统计", "已提统计"};
        String[] tags = {"report_receive", "report_arrival", "report_delivery"};
        GridView grid = (GridView) menu.findViewById(R.id.report_menu_gridView);
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], text(grid.getChildAt(i), R.id.item_menu_menuNameTv));
            ReportResultActivity result = tile(menu, i);
            assertEquals(tags[i], result.getIntent().getStringExtra("menu_tag"));
            assertEquals(names[i], text(result.getWindow().getDecorView(), R.id.report_result_title));
            // receipts are those the user's department billed, the others those sent to it
            AutoCompleteTextView own = (AutoCompleteTextView) result.findViewById(i == 0
                    ? R.id.reportReceive_billDeptNameAutoTv : R.id.reportReceive_discDeptNameAutoTv);
            // The user's own department is preset and locked: the billing field for receipts, the
            // destination field for arrivals and collections.
            assertEquals("郑州总仓", own.getText().toString());
            assertFalse(own.isEnabled());
        }
    }

    @Test
    public void reportFragmentShowsTheMenuOfTheCodesItsPresenterIsGiven() {
        ReportActivity menu = reportMenu();
        ReportFragment fragment = ReportFragment.getInstance();
        // commitNow attaches the fragment at once, so getView is not null when the presenter fills
        // the menu.
        menu.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The presenter is given two codes and the grid ends up with two tiles, so the tile count
        // follows the list handed in and not a fixed set.
        new ReportFragmentPresenter(fragment).showMenu(Arrays.asList("report_receive", "report_stock"));
        GridView grid = (GridView) fragment.getView().findViewById(R.id.report_menu_gridView);
        assertEquals(2, grid.getAdapter().getCount());
    }

    @Test
    public void receiptReportSumsPerDayAndDepartmentWithTheTotalFirst() {
        // Of the five seeded orders, the search covers 02-03 to 02-04, so R5 (02-05) falls outside
        // it and R4 (billed elsewhere) is excluded.
        order("RPT-R1", "郑州总仓", "洛阳分理处", "2001-02-03", "2", "30", "5");
        order("RPT-R2", "郑州总仓", "洛阳分理处", "2001-02-03", "3", "20", "0");
        order("RPT-R3", "郑州总仓", "新乡分公司", "2001-02-03", "1", "10", "0");
        order("RPT-R4", "郑州分公司", "洛阳分理处", "2001-02-03", "1", "10", "0");
        order("RPT-R5", "郑州总仓", "洛阳分理处", "2001-02-05", "1", "10", "0");
        ReportResultActivity result = tile(reportMenu(), 0);
        ListView list = search(result, "2001-02-03", "2001-02-04", 3);
        // The total row sums R1 to R3: 3 orders, 2 + 3 + 1 = 6 pieces and 30 + 20 + 10 = 60.0
        // freight.
        assertRow(list, 0, "总合计", "", "3", "6", "60.0");
        assertRow(list, 1, "郑州总仓-->新乡分公司", "2001-02-03", "1", "1", "10.0");
        // R1 and R2 share this pair and date: 2 orders, 5 pieces, 50.0.
        assertRow(list, 2, "郑州总仓-->洛阳分理处", "2001-02-03", "2", "5", "50.0");
        // a recycled row view shows no date on the total row
        View dated = list.getAdapter().getView(1, null, list);
        // The view is first filled with row 1's date and then passed back for row 0, which must
        // blank that date field.
        assertEquals("", text(list.getAdapter().getView(0, dated, list), R.id.item_report_result_orderDateTv));

        ((EditText) result.findViewById(R.id.reportReceive_discDeptNameAutoTv)).setText("开封分理处");
        // A destination with no orders empties the list and shows the no-data toast.
        result.findViewById(R.id.reportReceive_searchBtn).performClick();
        waitFor(() -> "暂无数据！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void arrivalAndCollectedReportsCountByArriveAndSignTime() {
        order("RPT-A1", "洛阳分理处", "郑州总仓", "2001-03-01", "1", "10", "0");
        order("RPT-A2", "洛阳分理处", "郑州总仓", "2001-03-01", "1", "10", "0");
        order("RPT-A3", "洛阳分理处", "郑州总仓", "2001-03-04", "1", "10", "0");
        // Only A1 and A2 get an arrival time; A3 is dated 03-04 but never arrives, so it is left
        // out of the arrival report.
        Orders.save(server.getStore(), Store.row("OrderNo", "RPT-A1", "ArriveTime", "2001-03-04 09:00:00"), "到货");
        Orders.save(server.getStore(), Store.row("OrderNo", "RPT-A2", "ArriveTime", "2001-03-04 10:00:00"), "到货");
        Orders.save(server.getStore(), Store.row("OrderNo", "RPT-A1", "SignTime", "2001-03-05 15:00:00"), "签收");
        ReportActivity menu = reportMenu();
        ListView arrived = search(tile(menu, 1), "2001-03-04", "2001-03-05", 2);
        // The arrival report counts by arrival time and shows that date: 2 orders, 2 pieces, 20.0.
        assertRow(arrived, 1, "洛阳分理处-->郑州总仓", "2001-03-04", "2", "2", "20.0");
        ListView collected = search(tile(menu, 2), "2001-03-04", "2001-03-05", 2);
        // Only A1 is signed, on 03-05, so the collected report holds 1 order dated the sign day.
        assertRow(collected, 1, "洛阳分理处-->郑州总仓", "2001-03-05", "1", "1", "10.0");
    }

    @Test
    public void orderListShowsTheOrdersBehindARowAndOpensTheirDetail() {
        order("RPT-L1", "郑州总仓", "哈密分理处", "2001-02-06", "1", "10", "4");
        order("RPT-L2", "郑州总仓", "哈密分理处", "2001-02-06", "1", "10", "6");
        order("RPT-L3", "郑州总仓", "开封分理处", "2001-02-06", "1", "10", "0");
        ReportResultActivity result = tile(reportMenu(), 0);
        // Three rows come back: the total, then one row for each destination, and row 1 is
        // expected to be the 哈密 pair.
        ListView rows = search(result, "2001-02-06", "2001-02-06", 3);
        rows.performItemClick(null, 1, 1);
        ReportOrderListActivity orders = next(result, ReportOrderListActivity.class);
        ListView list = (ListView) orders.findViewById(R.id.reportOrderList_listView);
        waitFor(() -> list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("RPT-L2", text(row, R.id.item_report_order_list_orderNoTv));
        assertEquals("郑州总仓-->哈密分理处", text(row, R.id.item_report_order_list_transLineTv));
        // The per-order amount shown here is the seeded AmountOts3 of 6, formatted as 6.0.
        assertEquals("6.0", text(row, R.id.item_report_order_list_amountDffTv));

        list.performItemClick(null, 1, 1);
        Intent detail = shadowOf(orders).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("RPT-L2", detail.getStringExtra("OrderNo"));
    }

    @Test
    public void departmentPickerSortsJumpsFiltersAndReturnsTheDepartment() {
        ReportResultActivity result = tile(reportMenu(), 0);
        result.findViewById(R.id.reportReceive_discDeptIv).performClick();
        // The request intent is kept so the picker's result can be handed back to this screen by
        // hand at the end.
        Intent request = shadowOf(result).peekNextStartedActivityForResult().intent;
        SortModelActivity picker = next(result, SortModelActivity.class);
        ListView list = (ListView) picker.findViewById(R.id.sortModel_sortLv);
        List<String> names = names(list);
        // The picker lists every department in the store, sorted so these pairs keep this order.
        assertEquals(server.getStore().table("departments").size(), names.size());
        assertTrue(names.indexOf("哈密分理处") < names.indexOf("洛阳分理处"));
        assertTrue(names.indexOf("洛阳分理处") < names.indexOf("新乡分公司"));
        assertTrue(names.indexOf("郑州分公司") < names.indexOf("郑州总仓"));

        SideBar bar = (SideBar) picker.findViewById(R.id.sortModel_sideBar);
        // Touches the middle of the 24th of the bar's equal letter slots (index 23), so rounding
        // cannot land on a neighbouring letter; the bar shows X for it.
        float y = bar.getHeight() * (23.5f / SideBar.letters.length);
        bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
        assertEquals("X", ((TextView) picker.findViewById(R.id.sortModel_dialogTv)).getText().toString());
        // Touching a letter selects the first department listed under it.
        assertEquals(names.indexOf("新乡分公司"), list.getSelectedItemPosition());

        EditText filter = (EditText) picker.findViewById(R.id.sortModel_clearEdtTxt);
        filter.setText("ZZ");
        // Each change of the filter text refilters the whole list: two names match ZZ and one
        // matches ZZC. Going back to ZZ, then to empty, restores the earlier results, the last
        // time in the original order.
        assertEquals(2, names(list).size());
        filter.setText("ZZC");
        assertEquals("[郑州总仓]", names(list).toString());
        filter.setText("ZZ");
        assertEquals(2, names(list).size());
        filter.setText("");
        assertEquals(names, names(list));

        list.performItemClick(null, names.indexOf("洛阳分理处"), 0);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());
        // Robolectric does not pass the finished picker's result back by itself, so it is
        // delivered here with the saved request.
        shadowOf(result).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("洛阳分理处", ((EditText) result.findViewById(R.id.reportReceive_discDeptNameAutoTv)).getText().toString());
        assertEquals("洛阳分理处", shadowOf(picker).getResultIntent().getStringExtra(SortModel.class.getName()));
    }

    /** Logs in and taps the main menu's 报表查询 icon. */
    private static ReportActivity reportMenu() {
        MainMenuActivity main = mainMenu();
        clickMenu(main, R.drawable.img_report);
        ReportActivity menu = next(main, ReportActivity.class);
        GridView grid = (GridView) menu.findViewById(R.id.report_menu_gridView);
        // Waits until the grid has laid out its three tiles, because tile() clicks the child view
        // at a position.
        waitFor(() -> grid.getChildCount() == 3);
        return menu;
    }

    private static ReportResultActivity tile(ReportActivity menu, int position) {
        GridView grid = (GridView) menu.findViewById(R.id.report_menu_gridView);
        grid.performItemClick(grid.getChildAt(position), position, position);
        return next(menu, ReportResultActivity.class);
    }

    /** Picks both dates in their dialogs, searches and waits for that many rows. */
    private static ListView search(ReportResultActivity result, String start, String end, int rows) {
        pickDate(result, R.id.reportReceive_statDateEdtTxt, start);
        pickDate(result, R.id.reportReceive_endDateEdtTxt, end);
        result.findViewById(R.id.reportReceive_searchBtn).performClick();
        ListView list = (ListView) result.findViewById(R.id.reportReceive_listView);
        waitFor(() -> list.getAdapter().getCount() == rows);
        return list;
    }

    /**
     * Focusing the field opens its date dialog; focusable-in-touch-mode is set first so
     * requestFocus can take.
     */
    private static void pickDate(Activity screen, int field, String date) {
        EditText edit = (EditText) screen.findViewById(field);
        edit.setFocusableInTouchMode(true);
        edit.requestFocus();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        String[] ymd = date.split("-");
        // Dialog months count from zero, so 2001-02-03 becomes updateDate(2001, 1, 3).
        dialog.updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the OK click posted to the main thread before the field's text is checked
        // against the same yyyy-MM-dd string.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(date, edit.getText().toString());
    }

    /**
     * Seeds an order at the 开单 step; ots3 is the per-order amount that the order list shows.
     */
    private static void order(String no, String bill, String disc, String date, String qty, String freight, String ots3) {
        Orders.save(server.getStore(), Store.row("OrderNo", no, "BillDeptName", bill, "DiscDeptName", disc,
                "OrderDate", date, "TotalQty", qty, "AmountFreight", freight, "AmountOts3", ots3), "开单");
    }

    private static void assertRow(ListView list, int position, String line, String date, String count, String qty, String freight) {
        // A fresh row view is built for each check, so no earlier row's values can carry over.
        View row = list.getAdapter().getView(position, null, list);
        assertEquals(line, text(row, R.id.item_report_result_transLineTv));
        assertEquals(date, text(row, R.id.item_report_result_orderDateTv));
        assertEquals(count, text(row, R.id.item_report_result_orderCountTv));
        assertEquals(qty, text(row, R.id.item_report_result_totalQtyTv));
        assertEquals(freight, text(row, R.id.item_report_result_totalAmountFreightTv));
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((SortModel) list.getAdapter().getItem(i)).name);
        }
        return names;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
