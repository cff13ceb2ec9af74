/*
 * Tests the two settlement screens against an order seeded with unpaid 提付 freight and COD. Each
 * test logs in, opens its screen straight from an intent, looks the order up by number and checks
 * the amount due and the change. It then pays and reads the settlement fields back from the order
 * object that Orders.save returned. A further test builds and destroys each screen that listens
 * for "YouFinish" and checks that the count of such receivers is the same afterwards.
 */
package sn.mobile.cmscan.ht.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import server.Orders;
import server.Store;
import sn.mobile.cmscan.ht.AppTest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Balance settlement (余额结算) and cash settlement (出纳结算) of an order's unpaid amounts. */
public class SettlementTest extends AppTest {

    /** A stored order arriving at 郑州总仓 (HT001's department): 提付 freight 60 and COD 200. */
    private static JsonObject unpaidOrder() {
        // nextId keeps the numbers distinct between orders; for example, 1 gives JS26120001, ten
        // characters, an even length that the cash screen accepts.
        String orderNo = "JS" + (26120000 + server.getStore().nextId("testSettlement"));
        return Orders.save(server.getStore(), Store.row("OrderNo", orderNo, "BillDeptName", "洛阳分理处",
                "DiscDeptName", "郑州总仓", "Shipper", "洛阳百货商场", "ShipperMobile", "13903790188",
                "Consignee", "郑州华美服饰", "ConsigneeMobile", "13803710188", "ItemName", "服装", "ItemDesc", "服装",
                "AmountFreight", "60", "AmountFreightPt", "1", "AmountCod", "200"), "开单");
    }

    private static String text(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void balanceSettlementLooksUpComputesChangeAndRecordsThePayment() {
        JsonObject order = unpaidOrder();
        String orderNo = Store.str(order, "OrderNo");
        mainMenu();
        BalanceRevenueActivity screen = Robolectric.buildActivity(BalanceRevenueActivity.class,
                new Intent(app(), BalanceRevenueActivity.class)).setup().get();
        type(screen, R.id.balanceRevenue_orderNoText, orderNo);
        screen.findViewById(R.id.balanceRevenue_orderSearchBtn).performClick();
        // Amount due is the 60 of 提付 freight plus the 200 COD, so 260.0.
        assertEquals("260.0", text(screen, R.id.balanceRevenue_mustPaidAmountText));
        assertEquals("60.0", text(screen, R.id.balanceRevenue_totalAmountTFText));
        assertEquals("郑州华美服饰", text(screen, R.id.balanceRevenue_consigneeText));
        type(screen, R.id.balanceRevenue_paidAmountText, "300");
        // Change is paid less due: 300 − 260 = 40.0.
        assertEquals("40.0", text(screen, R.id.balanceRevenue_changeAmountText));

        screen.findViewById(R.id.balanceRevenue_orderPaidBtn).performClick();
        assertEquals("结算成功！", ShadowToast.getTextOfLatestToast());
        // The assertions read the object save returned, so they expect it to show the payment:
        // settled status 1, and mode 0 for balance settlement.
        assertEquals("1", Store.str(order, "BalanceStatus"));
        assertEquals("0", Store.str(order, "BalancingMode"));

        // a paid order, like an unknown number, is no longer found
        type(screen, R.id.balanceRevenue_orderNoText, orderNo);
        screen.findViewById(R.id.balanceRevenue_orderSearchBtn).performClick();
        // Once paid, the order is answered with the same not-found toast as a number that was
        // never stored.
        assertEquals("您查询的运单编号不存在！", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.balanceRevenue_orderNoText, "XX00000000");
        screen.findViewById(R.id.balanceRevenue_orderSearchBtn).performClick();
        assertEquals("您查询的运单编号不存在！", ShadowToast.getTextOfLatestToast());
    }

    /** Screens that close on "YouFinish" let go of their receiver when destroyed, as the voyage page does too. */
    @Test
    public void closedScreensKeepNoFinishReceiver() {
        mainMenu();
        for (Class<? extends Activity> screen : Arrays.asList(BalanceRevenueActivity.class, CashIssuesActivity.class,
                VoyageInfoActivity.class)) {
            // The receiver count is taken fresh for each screen, so a receiver left over by one
            // screen shows up as a count mismatch named after that screen.
            int before = finishReceivers();
            Robolectric.buildActivity(screen, new Intent(app(), screen)).setup().destroy();
            assertEquals(screen.getSimpleName(), before, finishReceivers());
        }
    }

    private static int finishReceivers() {
        return shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("YouFinish")).size();
    }

    @Test
    public void cashSettlementRecordsThePaymentAndRefusesAnOddNumber() {
        JsonObject order = unpaidOrder();
        String orderNo = Store.str(order, "OrderNo");
        mainMenu();
        CashIssuesActivity screen = Robolectric.buildActivity(CashIssuesActivity.class,
                new Intent(app(), CashIssuesActivity.class)).setup().get();
        // Adding one digit makes the number eleven characters long, which is odd, so the format
        // toast is shown before any lookup.
        type(screen, R.id.cashIssues_orderNoText, orderNo + "1");
        screen.findViewById(R.id.cashIssues_orderSearchBtn).performClick();
        assertEquals("运单编号必须等于或者大于8位，并且必须为双数！", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.cashIssues_orderNoText, orderNo);
        screen.findViewById(R.id.cashIssues_orderSearchBtn).performClick();
        assertEquals("260.0", text(screen, R.id.cashIssues_mustPaidAmountText));
        type(screen, R.id.cashIssues_paidAmountText, "250");
        // Paying less than due gives a negative change: 250 − 260 = −10.0.
        assertEquals("-10.0", text(screen, R.id.cashIssues_changeAmountText));
        screen.findViewById(R.id.cashIssues_orderPaidBtn).performClick();
        assertEquals("结算成功！", ShadowToast.getTextOfLatestToast());
        // Mode 1 marks a cash settlement, unlike the 0 set by the balance screen.
        assertEquals("1", Store.str(order, "BalancingMode"));
    }
}
