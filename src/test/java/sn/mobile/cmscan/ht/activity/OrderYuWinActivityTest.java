/*
 * Exercises waybill entry in OrderYuWinActivity through WaybillAppTest's helpers. type fills a
 * field and leave is called before lookups or fees are expected to change. Saves go to the test
 * server and are read back with ordersTo or Orders.find, and printed shows what reached the paired
 * order and label printers. The tests cover a new waybill from check to print, lookups by mobile,
 * contract and payee, and edit mode opened by OrderId. They also cover a pre-order becoming a
 * waybill, saves the freight check or server refuses, and the insurance cap. fillAllButDestination
 * fills every field a save needs except the destination.
 */
package sn.mobile.cmscan.ht.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import server.Orders;
import server.Store;
import sn.mobile.cmscan.ht.method.OrderHdrHttpRequest;
import sn.mobile.cmscan.ht.presenter.parameter.OrderInPutParameter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderYuWinActivityTest extends WaybillAppTest {

    /** Fills a waybill to 洛阳分理处 but the destination, for shipper 王发货 and that consignee mobile. */
    private static void fillAllButDestination(OrderYuWinActivity entry, String shipperMobile, String consigneeMobile, String freight) {
        type(entry, R.id.YW_Edit_shipperMobileTxt, shipperMobile);
        type(entry, R.id.YW_Edit_shipperTxt, "王发货");
        type(entry, R.id.YW_Edit_shipperIdCardTxt, "410102198501011236");
        type(entry, R.id.YW_Edit_consigneeTxt, "刘收货");
        type(entry, R.id.YW_Edit_consigneeMobileTxt, consigneeMobile);
        type(entry, R.id.YW_Edit_itemDisc1Txt, "服装");
        type(entry, R.id.YW_Edit_Z_itemQty1Txt, "3");
        type(entry, R.id.YW_Edit_D_itemQty1Txt, "2");
        type(entry, R.id.YW_Edit_itemKG, "30");
        type(entry, R.id.YW_Edit_itemCBM, "0.5");
        // Only the two mobiles and the freight vary between callers. Everything else is fixed, so
        // expected item lists and totals can be written out literally.
        type(entry, R.id.YW_Edit_amountTF_Txt, freight);
        leave(entry);
    }

    @Test
    public void newWaybillIsCheckedPricedSavedPrintedAndCleared() throws Exception {
        OrderYuWinActivity entry = entry();
        // Printers are paired before any save, so printed can later read what the save sent to
        // each one.
        pairPrinters();
        // A fresh screen must not yet demand a destination for the delivery fee.
        assertFalse(ShadowToast.showedToast("送货费计算规则需要输入运达部门!"));
        // a contract typed and cleared again binds no member to the waybill
        type(entry, R.id.YW_Edit_contractNoTxt, "HY2026001");
        leave(entry);
        // The contract number is one the server knows, so leaving the field fills the shipper from
        // it. Clearing the number and leaving again must empty the shipper.
        waitFor(() -> text(entry, R.id.YW_Edit_shipperTxt).equals("郑州华美服饰"));
        type(entry, R.id.YW_Edit_contractNoTxt, "");
        leave(entry);
        assertEquals("", text(entry, R.id.YW_Edit_shipperTxt));

        ((CheckBox) entry.findViewById(R.id.YW_Edit_OrderNoChk)).setChecked(true);
        fillAllButDestination(entry, "23803710161", "13903790161", "100");
        // the insurance rate for 王发货, who is no member, is fixed
        waitFor(() -> text(entry, R.id.YW_Edit_amountBxfRateTxt).equals("3"));
        assertFalse(entry.findViewById(R.id.YW_Edit_amountBxfRateTxt).isEnabled());
        type(entry, R.id.YW_Edit_amountBxfTxt, "2000");
        // The insurance fee is the insured value times the rate per thousand: 2000 × 3 / 1000 = 6.
        assertEquals("6", text(entry, R.id.YW_Edit_amountBzfTxt));
        // The item total is the sum of the two quantity fields: 3 + 2 = 5.
        assertEquals("5", text(entry, R.id.YW_Edit_itemLastTxt));

        // Save checks the destination first; once that is filled, the next refusal is for the
        // shipper mobile.
        entry.findViewById(R.id.YW_Edit_saveBtn).performClick();
        assertEquals("运达部门不能为空，请输入运达部门", ShadowToast.getTextOfLatestToast());
        type(entry, R.id.YW_Edit_discDeptNameTxt, "洛阳分理处");
        leave(entry);
        entry.findViewById(R.id.YW_Edit_saveBtn).performClick();
        assertEquals("发货人手机号码，请检查发货人手机", ShadowToast.getTextOfLatestToast());
        // A shipper mobile starting with 2 was refused; this one starting with 13 passes.
        type(entry, R.id.YW_Edit_shipperMobileTxt, "13803790161");
        ((CheckBox) entry.findViewById(R.id.YW_Edit_isForDelivery)).setChecked(true);
        // 洛阳分理处's 8 yuan, plus 0.01 yuan a kg
        waitFor(() -> text(entry, R.id.YW_Edit_amountShfTxt).equals("9.0"));
        // The total is freight 100 plus insurance fee 6 plus delivery fee 9, giving 115.
        assertEquals("115", text(entry, R.id.YW_Edit_AmountFreightHJ));

        entry.findViewById(R.id.YW_Edit_saveBtn).performClick();
        waitFor(() -> !ordersTo("13903790161").isEmpty());
        JsonObject order = ordersTo("13903790161").get(0);
        String orderNo = Store.str(order, "OrderNo");
        assertEquals("洛阳分理处", Store.str(order, "DiscDeptName"));
        assertEquals("郑州分公司", Store.str(order, "BillDeptName"));
        assertEquals("王发货", Store.str(order, "Shipper"));
        assertEquals("410102198501011236", Store.str(order, "ShipperIdcard"));
        // ItemList packs the item as description^package text^quantity^volume^weight^freight,
        // ending with !. The package text 3纸2袋 is built from the two quantity fields, and their
        // sum gives the quantity 5.
        assertEquals("服装^3纸2袋^5^0.5^30^100!", Store.str(order, "ItemList"));
        assertEquals("5", Store.str(order, "TotalQty"));
        assertEquals("100", Store.str(order, "AmountTf"));
        assertEquals("6", Store.str(order, "AmountBzf"));
        // The delivery fee is saved under AmountOts1.
        assertEquals("9.0", Store.str(order, "AmountOts1"));
        assertEquals("1", Store.str(order, "IsForDelivery"));
        assertTrue(printed(ORDER_PRINTER).contains(orderNo));
        assertTrue(printed(ORDER_PRINTER).contains("时间:" + Store.str(order, "RcvTime")));
        assertTrue(printed(LABEL_PRINTER).contains("洛阳分理处"));
        // After a successful save the form is cleared; the consignee mobile turning empty signals
        // that the clearing has happened.
        waitFor(() -> text(entry, R.id.YW_Edit_consigneeMobileTxt).isEmpty());
        assertEquals("", text(entry, R.id.YW_Edit_shipperTxt));
        assertEquals("", text(entry, R.id.YW_Edit_discDeptNameTxt));
    }

    @Test
    public void lookupsFillShipperConsigneeMemberInsuranceAndPayee() {
        // A stored waybill with these two mobiles gives the shipper and consignee lookups
        // something to find.
        Orders.save(server.getStore(), Store.row("OrderNo", "LK20260001", "BillDeptName", "郑州分公司",
                "DiscDeptName", "洛阳分理处", "Shipper", "赵先生", "ShipperMobile", "13803710162",
                "ShipperIdcard", "41030219900202234X", "Consignee", "钱女士", "ConsigneeMobile", "13903790162",
                "ConsigneeAddr", "洛阳市西工区中州路1号"), "开单");
        OrderYuWinActivity entry = entry();
        // 李娜's counter has two payees; the list comes back after the dialog was dismissed by back
        type(entry, R.id.YW_Edit_amountYongjinTxt, "");
        leave(entry);
        assertEquals(2, payees().getAdapter().getCount());
        ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
        type(entry, R.id.YW_Edit_amountYongjinTxt, "");
        leave(entry);
        ListView payees = payees();
        assertEquals(2, payees.getAdapter().getCount());
        // Choosing the second payee fills the commission payee's name and phone from that entry.
        shadowOf(payees).performItemClick(1);
        assertEquals("王芳", text(entry, R.id.YW_Edit_yjNameTxt));
        assertEquals("13903710022", text(entry, R.id.YW_Edit_yjTelTxt));

        type(entry, R.id.YW_Edit_shipperMobileTxt, "13803710162");
        type(entry, R.id.YW_Edit_consigneeMobileTxt, "13903790162");
        leave(entry);
        // The consignee mobile fills the address and name, and the shipper mobile fills the ID
        // card and name, all from the stored waybill.
        waitFor(() -> text(entry, R.id.YW_Edit_consigneeAddressTxt).equals("洛阳市西工区中州路1号"));
        assertEquals("钱女士", text(entry, R.id.YW_Edit_consigneeTxt));
        waitFor(() -> text(entry, R.id.YW_Edit_shipperIdCardTxt).equals("41030219900202234X"));
        assertEquals("赵先生", text(entry, R.id.YW_Edit_shipperTxt));

        type(entry, R.id.YW_Edit_contractNoTxt, "HY2026001");
        leave(entry);
        waitFor(() -> text(entry, R.id.YW_Edit_shipperTxt).equals("郑州华美服饰"));
        assertEquals("13803710101", text(entry, R.id.YW_Edit_shipperMobileTxt));
        // Once a contract's member fills the shipper, the shipper name field is disabled.
        assertFalse(entry.findViewById(R.id.YW_Edit_shipperTxt).isEnabled());
        // a member's insurance rate may be changed at the counter
        type(entry, R.id.YW_Edit_itemDisc1Txt, "服装");
        type(entry, R.id.YW_Edit_Z_itemQty1Txt, "1");
        type(entry, R.id.YW_Edit_itemKG, "20");
        type(entry, R.id.YW_Edit_itemCBM, "0.2");
        leave(entry);
        waitFor(() -> text(entry, R.id.YW_Edit_amountBxfRateTxt).equals("3"));
        // Unlike the non-member case in the first test, the rate field stays enabled for a member.
        assertTrue(entry.findViewById(R.id.YW_Edit_amountBxfRateTxt).isEnabled());
        type(entry, R.id.YW_Edit_amountBxfRateTxt, "4");
        type(entry, R.id.YW_Edit_amountBxfTxt, "1000");
        // 1000 × 4 / 1000 = 4, so the fee uses the rate typed at the counter, not the looked-up 3.
        assertEquals("4", text(entry, R.id.YW_Edit_amountBzfTxt));
    }

    private static ListView payees() {
        return ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_listView);
    }

    @Test
    public void editModeLoadsTheStoredWaybillAndSavesTheChange() throws Exception {
        registeredMainMenu("HT002", "123456", "李娜");
        OrderInPutParameter p = new OrderInPutParameter();
        p.OrderNo = "YW20260302";
        p.CreateDeptName = "郑州分公司";
        p.DiscDeptName = "洛阳分理处";
        p.Shipper = "王发货";
        p.ShipperMobile = "13803710164";
        // Default9 carries the shipper's ID card, which the edit screen later shows in the ID card
        // field.
        p.Default9 = "410105197703033454";
        p.Consignee = "刘收货";
        p.ConsigneeMobile = "13903790164";
        p.ItemDesc = "服装";
        p.ItemInfo = "服装^3纸^3^0.5^30^80!";
        p.TotalQty = "3";
        p.AmountFreight = "80";
        p.AmountFreightPt = "1";
        p.AmountTf = "80";
        p.AmountBxfRate = "3";
        p.AmountBzfPt = "2";
        p.IsForDelivery = "0";
        // The waybill is stored through the app's own OrderHdrHttpRequest, so the server receives
        // it in the form the app sends.
        new OrderHdrHttpRequest().orderHdrYuwinEditRequest(server.getRoot() + "MobileHT", "OrderHdrInPut", new Gson().toJson(p));
        // The server assigns the OrderId, and the edit screen needs it in its bundle.
        String orderId = Store.str(Orders.find(server.getStore(), "YW20260302"), "OrderId");

        // as the maintenance list opens it
        Intent intent = new Intent(app(), OrderYuWinActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("OrderId", orderId);
        bundle.putString("OrderNo", "YW20260302");
        // OperatorType 1 together with OrderId opens the screen on the stored waybill instead of a
        // blank form.
        bundle.putInt("OperatorType", 1);
        intent.putExtras(bundle);
        ActivityController<OrderYuWinActivity> controller = Robolectric.buildActivity(OrderYuWinActivity.class, intent).setup();
        OrderYuWinActivity edit = controller.get();
        waitFor(() -> text(edit, R.id.YW_Edit_OrderNoTxt).equals("YW20260302"));
        assertEquals("30", text(edit, R.id.YW_Edit_itemKG));
        assertEquals("0.5", text(edit, R.id.YW_Edit_itemCBM));
        assertEquals("3", text(edit, R.id.YW_Edit_Z_itemQty1Txt));
        assertEquals("80", text(edit, R.id.YW_Edit_amountTF_Txt));
        assertEquals("410105197703033454", text(edit, R.id.YW_Edit_shipperIdCardTxt));
        assertTrue(edit.findViewById(R.id.YW_Edit_saveBtn).isEnabled());
        // pausing (the screen locks) leaves the edit list where it was
        controller.pause().resume();
        assertNull(shadowOf(edit).getNextStartedActivity());

        type(edit, R.id.YW_Edit_consigneeTxt, "孙收货");
        ((CheckBox) edit.findViewById(R.id.YW_Edit_orderPrintYD)).setChecked(false);
        ((CheckBox) edit.findViewById(R.id.YW_Edit_OrderPrint)).setChecked(false);
        // With both print boxes cleared, the save sends nothing to the printers and the screen
        // then finishes.
        edit.findViewById(R.id.YW_Edit_saveBtn).performClick();
        waitFor(() -> Store.str(Orders.find(server.getStore(), "YW20260302"), "Consignee").equals("孙收货"));
        // The OrderId is unchanged, so the save updated the existing row instead of adding a new
        // one.
        assertEquals(orderId, Store.str(Orders.find(server.getStore(), "YW20260302"), "OrderId"));
        waitFor(edit::isFinishing);

        // five hours after it was received a waybill can no longer be changed
        Orders.find(server.getStore(), "YW20260302").addProperty("RcvTime",
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 6 * 3600 * 1000)));
        // RcvTime was set six hours back, past the five-hour limit, so a screen opened now shows
        // the waybill with save disabled.
        OrderYuWinActivity late = Robolectric.buildActivity(OrderYuWinActivity.class, intent).setup().get();
        waitFor(() -> text(late, R.id.YW_Edit_OrderNoTxt).equals("YW20260302"));
        assertFalse(late.findViewById(R.id.YW_Edit_saveBtn).isEnabled());
    }

    @Test
    public void preOrderBecomesAWaybill() {
        server.getStore().table("preOrders").add(Store.row("PreOrderId", "YD20260401", "OrderNo", "", "OrderStatus", "0",
                "BillDeptName", "郑州分公司", "DiscDeptName", "洛阳分理处", "Shipper", "郑州丰收农资",
                "ShipperMobile", "13803710165", "Consignee", "洛阳农资站", "ConsigneeMobile", "13903790165",
                "ItemDesc", "化肥", "ItemPkg", "10袋", "TotalQty", "10", "TotalKgs", "500", "TotalCbm", "0.8",
                "ContractNo", "", "AmountCod", "0", "AmountFreight", "300", "AmountFreightPt", "2", "AmountBxf", "0",
                "AmountBzf", "0", "AmountShf", "0", "IsForHd", "0", "IsForDelivery", "0", "OrderRemark", "防潮"));
        registeredMainMenu("HT002", "123456", "李娜");
        // as the customer order list opens it
        Intent intent = new Intent(app(), OrderYuWinActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("PreOrderId", "YD20260401");
        // OperatorType 2 with a PreOrderId loads the pre-order into the form.
        bundle.putInt("OperatorType", 2);
        intent.putExtras(bundle);
        OrderYuWinActivity entry = Robolectric.buildActivity(OrderYuWinActivity.class, intent).setup().get();
        waitFor(() -> text(entry, R.id.YW_Edit_shipperTxt).equals("郑州丰收农资"));
        assertEquals("10", text(entry, R.id.YW_Edit_D_itemQty1Txt));
        // The pre-order's AmountFreight of 300 appears in the amountXF field.
        assertEquals("300", text(entry, R.id.YW_Edit_amountXF_Txt));
        assertEquals("YD20260401", text(entry, R.id.orderYuwinInput_preOrderId));

        type(entry, R.id.YW_Edit_itemKG, "500");
        leave(entry);
        waitFor(() -> text(entry, R.id.YW_Edit_amountBxfRateTxt).equals("3"));
        ((CheckBox) entry.findViewById(R.id.YW_Edit_OrderNoChk)).setChecked(true);
        ((CheckBox) entry.findViewById(R.id.YW_Edit_orderPrintYD)).setChecked(false);
        ((CheckBox) entry.findViewById(R.id.YW_Edit_OrderPrint)).setChecked(false);
        entry.findViewById(R.id.YW_Edit_saveBtn).performClick();
        waitFor(() -> !ordersTo("13903790165").isEmpty());
        JsonObject order = ordersTo("13903790165").get(0);
        assertEquals("YD20260401", Store.str(order, "PreOrderId"));
        assertEquals("化肥^10袋^10^0.8^500^300!", Store.str(order, "ItemList"));
        JsonObject preOrder = server.getStore().find("preOrders", "PreOrderId", "YD20260401");
        // The save marks the pre-order with OrderStatus 1 and writes the new waybill's number back
        // into it.
        assertEquals("1", Store.str(preOrder, "OrderStatus"));
        assertEquals(Store.str(order, "OrderNo"), Store.str(preOrder, "OrderNo"));
    }

    @Test
    public void savesRefusedByTheFreightLockOrTheServerStoreNothing() {
        // The second number used below is taken here in advance, so the later save hits the
        // server's duplicate check.
        Orders.save(server.getStore(), Store.row("OrderNo", "YW20260304", "BillDeptName", "郑州分公司",
                "DiscDeptName", "洛阳分理处", "Consignee", "钱女士", "ConsigneeMobile", "13903790162"), "开单");
        OrderYuWinActivity entry = entry();
        type(entry, R.id.YW_Edit_OrderNoTxt, "YW20260303");
        fillAllButDestination(entry, "13803790166", "13903790166", "30");
        waitFor(() -> text(entry, R.id.YW_Edit_amountBxfRateTxt).equals("3"));
        settle(300);
        type(entry, R.id.YW_Edit_discDeptNameTxt, "洛阳分理处");
        type(entry, R.id.YW_Edit_itemCBM, "0.5");
        leave(entry);
        // With destination and volume set, the standard freight becomes 40.0, above the 30 entered
        // as freight.
        waitFor(() -> text(entry, R.id.YW_Edit_StandardFreightTxt).equals("40.0"));
        entry.findViewById(R.id.YW_Edit_saveBtn).performClick();
        // The net freight of 30 is below the 40.0 standard, so the save is refused before anything
        // is stored.
        waitFor(() -> "净运费不能小于标准运费|40.0元！".equals(ShadowToast.getTextOfLatestToast()));
        // a fee changed afterwards does not finish the refused save
        ((CheckBox) entry.findViewById(R.id.YW_Edit_isForDelivery)).setChecked(true);
        waitFor(() -> text(entry, R.id.YW_Edit_amountShfTxt).equals("9.0"));
        settle(500);
        assertNull(Orders.find(server.getStore(), "YW20260303"));

        // Freight of 100 passes the standard-freight check, so the save now reaches the server,
        // which refuses the taken number. The stored row's consignee stays as it was.
        type(entry, R.id.YW_Edit_amountTF_Txt, "100");
        type(entry, R.id.YW_Edit_OrderNoTxt, "YW20260304");
        entry.findViewById(R.id.YW_Edit_saveBtn).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "运单号YW20260304已存在".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        assertEquals("钱女士", Store.str(Orders.find(server.getStore(), "YW20260304"), "Consignee"));
    }

    @Test
    public void aCommissionAboveTheFreightIsRefusedAndTheWaybillAfterAMixedPaymentOneIsNotMixed() {
        OrderYuWinActivity entry = entry();
        ((CheckBox) entry.findViewById(R.id.YW_Edit_OrderNoChk)).setChecked(true);
        fillAllButDestination(entry, "13803790169", "13903790169", "60");
        waitFor(() -> text(entry, R.id.YW_Edit_amountBxfRateTxt).equals("3"));
        type(entry, R.id.YW_Edit_discDeptNameTxt, "开封分理处");
        type(entry, R.id.YW_Edit_amountXF_Txt, "40");
        leave(entry);
        settle(300);
        // A commission of 150 is above the freight, so the save is refused with an alert and no
        // waybill is stored.
        type(entry, R.id.YW_Edit_amountYongjinTxt, "150");
        entry.findViewById(R.id.YW_Edit_saveBtn).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "货源费大于运费，请重新输入货源费或者运费！"
                .equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        settle(500);
        assertTrue(ordersTo("13903790169").isEmpty());

        type(entry, R.id.YW_Edit_amountYongjinTxt, "");
        entry.findViewById(R.id.YW_Edit_saveBtn).performClick();
        waitFor(() -> !ordersTo("13903790169").isEmpty());
        // With 40 in amountXF beside the freight, this waybill is saved with AmountShfPt 2.
        assertEquals("2", Store.str(ordersTo("13903790169").get(0), "AmountShfPt"));
        waitFor(() -> text(entry, R.id.YW_Edit_consigneeMobileTxt).isEmpty());
        fillAllButDestination(entry, "13803790169", "13903790170", "100");
        type(entry, R.id.YW_Edit_discDeptNameTxt, "开封分理处");
        leave(entry);
        settle(300);
        entry.findViewById(R.id.YW_Edit_saveBtn).performClick();
        waitFor(() -> !ordersTo("13903790170").isEmpty());
        // The refill leaves amountXF empty after the form was cleared, and this waybill is saved
        // with AmountShfPt 0. The earlier payment split did not carry over.
        assertEquals("0", Store.str(ordersTo("13903790170").get(0), "AmountShfPt"));
    }

    @Test
    public void insuredValueIsCappedByWeightAndBigConsignmentsGetTheServersLabelCount() {
        OrderYuWinActivity entry = entry();
        type(entry, R.id.YW_Edit_shipperMobileTxt, "13803790167");
        type(entry, R.id.YW_Edit_itemDisc1Txt, "机床");
        type(entry, R.id.YW_Edit_Z_itemQty1Txt, "1");
        type(entry, R.id.YW_Edit_itemKG, "150.05");
        type(entry, R.id.YW_Edit_itemCBM, "0.1");
        leave(entry);
        waitFor(() -> text(entry, R.id.YW_Edit_amountBxfRateTxt).equals("3"));
        // one piece of 150.05 kg is insured up to 100 yuan a kg
        type(entry, R.id.YW_Edit_amountBxfTxt, "20000");
        // The insured value is capped at 100 yuan a kg: 150.05 × 100 = 15005, so the 20000 typed
        // is cut down to that.
        assertEquals("15005", text(entry, R.id.YW_Edit_amountBxfTxt));
        // 15005 × 3 / 1000 = 45.015, shown as 46, so the insurance fee is rounded up.
        assertEquals("46", text(entry, R.id.YW_Edit_amountBzfTxt));
        type(entry, R.id.YW_Edit_itemKG, "100");
        type(entry, R.id.YW_Edit_amountBxfTxt, "20000");
        // At 100 kg the cap is 100 × 100 = 10000.
        assertEquals("10000", text(entry, R.id.YW_Edit_amountBxfTxt));

        type(entry, R.id.YW_Edit_Z_itemQty1Txt, "41");
        // For 41 pieces the label count is 25, not the piece count.
        waitFor(() -> text(entry, R.id.YW_Edit_OrderPrintNO).equals("25"));
    }
}
