/*
 * Tests the second waybill-entry screen in its three modes, each started straight from an intent
 * that carries OperatorType: 0 for a new waybill, 1 to edit a stored one, 2 to bill a pre-order.
 * Each test seeds the test server's store through Orders.save or the preOrders table, types into
 * the form, presses save and then reads the stored row back to check what the screen sent. Every
 * typed value goes through enter, which moves focus away afterwards so the screen's on-leave
 * handling runs. The first test also checks that the form clears once a saved reply is handled.
 */
package sn.mobile.cmscan.ht.activity;

import android.content.Intent;
import android.widget.Spinner;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.Orders;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The second waybill-entry screen, which nothing starts: started by its intent, as Android would. */
public class OrderYuWinNewActivityTest extends WaybillAppTest {

    /** 李娜 at 郑州分公司 opens the screen in that mode. */
    static OrderYuWinNewActivity start(Intent extras) {
        // Logs in before the screen is built, because the activity and the two built directly in
        // the third test expect a logged-in user at that department.
        registeredMainMenu("HT002", "123456", "李娜");
        Intent intent = new Intent(app(), OrderYuWinNewActivity.class).putExtras(extras);
        // setup() drives the activity through create, start and resume, so the form is showing and
        // its mode has been read from the extras by the time it is returned.
        return Robolectric.buildActivity(OrderYuWinNewActivity.class, intent).setup().get();
    }

    /**
     * Types the text, then moves focus to the remark field so the typed field loses focus and its
     * on-leave lookups run. When the remark field itself is entered, focus stays where it is.
     */
    static void enter(OrderYuWinNewActivity a, int id, String text) {
        type(a, id, text);
        a.findViewById(R.id.YW_Edit_NEW_orderRemarkTxt).requestFocus();
    }

    @Test
    public void newWaybillTakesTheServersNumberLookupsAndFees() {
        // An earlier waybill to the same consignee mobile, so the consignee lookup has a name and
        // a destination to return, and ordersTo later finds two rows.
        Orders.save(server.getStore(), Store.row("OrderNo", "NW130001", "BillDeptName", "郑州分公司", "Consignee", "周杰",
                "ConsigneeMobile", "13911130001", "DiscDeptName", "新乡分公司"), "开单");
        OrderYuWinNewActivity a = start(new Intent().putExtra("OperatorType", 0));
        // Ticking this box makes the server assign the waybill number, which is checked against
        // 800 followed by five digits after saving.
        a.findViewById(R.id.YW_Edit_NEW_OrderNoChk).performClick();
        // the member of the contract is the shipper; its payee comes with the shipper's mobile
        enter(a, R.id.YW_Edit_NEW_contractNoTxt, "HY2026001");
        // The contract number alone fills in the shipper; the assertion below shows that field is
        // then locked.
        waitFor(() -> text(a, R.id.YW_Edit_NEW_shipperTxt).equals("郑州华美服饰"));
        enter(a, R.id.YW_Edit_NEW_shipperMobileTxt, "13803710101");
        waitFor(() -> text(a, R.id.YW_Edit_NEW_yjNameTxt).equals("周强"));
        assertFalse(a.findViewById(R.id.YW_Edit_NEW_shipperTxt).isEnabled());
        // the consignee of an earlier waybill, and where it went
        enter(a, R.id.YW_Edit_NEW_consigneeMobileTxt, "13911130001");
        waitFor(() -> text(a, R.id.YW_Edit_NEW_consigneeTxt).equals("周杰"));
        assertEquals("新乡分公司", text(a, R.id.YW_Edit_NEW_discDeptNameTxt));
        enter(a, R.id.YW_Edit_NEW_itemDisc1Txt, "电器");
        enter(a, R.id.YW_Edit_NEW_Z_itemQty1Txt, "3");
        enter(a, R.id.YW_Edit_NEW_D_itemQty1Txt, "2");
        enter(a, R.id.YW_Edit_NEW_itemCBM, "0.2");
        // each field left asks the base price again: the last answer counts
        settle(500);
        enter(a, R.id.YW_Edit_NEW_itemKG, "100");
        // 100 kg at 0.5 a kg
        waitFor(() -> text(a, R.id.YW_Edit_NEW_StandardFreightTxt).equals("50.0"));
        // The print count is the package total from the two quantity fields, 3 paper plus 2 bags.
        assertEquals("5", text(a, R.id.YW_Edit_NEW_OrderPrintNO));
        enter(a, R.id.YW_Edit_NEW_amountXF_Txt, "80");
        // 16.0 is a fifth of the 80 of 现付 freight; after the commission of 10 is typed, the value
        // becomes (80 − 10) / 5 = 14.0.
        waitFor(() -> text(a, R.id.YW_Edit_NEW_amountAlloc2Txt).equals("16.0"));
        // the allocation of the freight less the commission
        enter(a, R.id.YW_Edit_NEW_amountYongjinTxt, "10");
        waitFor(() -> text(a, R.id.YW_Edit_NEW_amountAlloc2Txt).equals("14.0"));
        enter(a, R.id.YW_Edit_NEW_amountCodTxt, "500");
        a.findViewById(R.id.YW_Edit_NEW_isForDelivery).performClick();
        // Ticking delivery brings the destination's delivery fee, 10, and the freight total
        // becomes 80 + 10 = 90.
        waitFor(() -> text(a, R.id.YW_Edit_NEW_amountShfTxt).equals("10"));
        assertEquals("90", text(a, R.id.YW_Edit_NEW_AmountFreightHJ));

        a.findViewById(R.id.YW_Edit_NEW_saveBtn).performClick();
        // The seeded waybill is the first row for this mobile and the new one the second, which is
        // why get(1) is read.
        waitFor(() -> ordersTo("13911130001").size() == 2);
        JsonObject o = ordersTo("13911130001").get(1);
        assertTrue(Store.str(o, "OrderNo").matches("800\\d{5}"));
        assertEquals("郑州华美服饰 13803710101 HY2026001 500 周杰 新乡分公司", Store.str(o, "Shipper") + " "
                + Store.str(o, "ShipperMobile") + " " + Store.str(o, "ContractNo") + " " + Store.str(o, "AmountCod") + " "
                + Store.str(o, "Consignee") + " " + Store.str(o, "DiscDeptName"));
        // The item list joins description, package text, total quantity, volume, weight and
        // freight with ^ and ends with !; here 3纸2袋 makes the total 5.
        assertEquals("电器^3纸2袋^5^0.2^100^80!", Store.str(o, "ItemList"));
        // AmountFreightPt 2 marks the freight as typed into the 现付 field, and AmountYjPt 2 is the
        // matching mark for the commission.
        assertEquals("80 2 10 1 10 2 周强", Store.str(o, "AmountXf") + " " + Store.str(o, "AmountFreightPt") + " "
                + Store.str(o, "AmountOts1") + " " + Store.str(o, "IsForDelivery") + " " + Store.str(o, "AmountYj") + " "
                + Store.str(o, "AmountYjPt") + " " + Store.str(o, "AmountYjPic"));
        assertEquals("0 李娜", Store.str(o, "MobileIsChanged") + " " + Store.str(o, "OrderInsUser"));
        // once the reply is handled, the form is ready for the next waybill
        waitFor(() -> text(a, R.id.YW_Edit_NEW_consigneeTxt).isEmpty());
    }

    @Test
    public void aRejectedFormShowsThePresentersMessageAndAFeeAtItsBoundSaves() {
        // No server number this time, so the typed waybill number is the one the stored row is
        // looked up by.
        OrderYuWinNewActivity a = start(new Intent().putExtra("OperatorType", 0));
        enter(a, R.id.YW_Edit_NEW_OrderNoTxt, "NW130002");
        enter(a, R.id.YW_Edit_NEW_shipperTxt, "王涛");
        enter(a, R.id.YW_Edit_NEW_shipperMobileTxt, "13911130020");
        enter(a, R.id.YW_Edit_NEW_consigneeTxt, "刘芳");
        enter(a, R.id.YW_Edit_NEW_consigneeMobileTxt, "13911130002");
        enter(a, R.id.YW_Edit_NEW_discDeptNameTxt, "开封分理处");
        enter(a, R.id.YW_Edit_NEW_itemDisc1Txt, "布料");
        enter(a, R.id.YW_Edit_NEW_QT_itemQty1Txt, "2");
        enter(a, R.id.YW_Edit_NEW_itemCBM, "0.3");
        // Freight typed into the 提付 field, which is stored below as AmountFreightPt 1.
        enter(a, R.id.YW_Edit_NEW_amountTF_Txt, "60");
        a.findViewById(R.id.YW_Edit_NEW_isForDelivery).performClick();
        // 开封分理处's own fee, which may be changed within its bounds, 5 to 80
        waitFor(() -> text(a, R.id.YW_Edit_NEW_amountShfTxt).equals("8"));
        // The weight was never entered, so the save is refused with the weight-required toast and
        // nothing reaches the server.
        a.findViewById(R.id.YW_Edit_NEW_saveBtn).performClick();
        assertEquals("货物重量不能为空,请输入货物重量", ShadowToast.getTextOfLatestToast());

        enter(a, R.id.YW_Edit_NEW_itemKG, "40");
        // 80 is the top of this destination's fee range, so the changed fee passes and is saved as
        // AmountOts1.
        enter(a, R.id.YW_Edit_NEW_amountShfTxt, "80");
        a.findViewById(R.id.YW_Edit_NEW_saveBtn).performClick();
        waitFor(() -> Orders.find(server.getStore(), "NW130002") != null);
        JsonObject o = Orders.find(server.getStore(), "NW130002");
        assertEquals("80 1 2", Store.str(o, "AmountOts1") + " " + Store.str(o, "AmountFreightPt") + " "
                + Store.str(o, "AmountShfPt"));
    }

    @Test
    public void editAndPreOrderModesFillTheFormAndSaveThroughTheirPaths() {
        // The stored item list carries 灯具, 3 paper packages, 0.3 m³, 60 kg and freight 70, and the
        // test expects each of these in its own field when the form is filled.
        Orders.save(server.getStore(), Store.row("OrderNo", "NW130003", "BillDeptName", "郑州分公司", "DiscDeptName", "新乡分公司",
                "Shipper", "陈亮", "ShipperMobile", "13911130030", "Consignee", "吴静", "ConsigneeMobile", "13911130003",
                "ItemList", "灯具^3纸^3^0.3^60^70!", "TotalQty", "3", "AmountFreightPt", 2, "AmountFreight", "70",
                "AmountOts1", "10", "IsForDelivery", 1, "OrderRemark", "轻放"), "开单");
        // Edit mode needs both the waybill number and its server id, which is taken from the
        // stored row.
        OrderYuWinNewActivity a = start(new Intent().putExtra("OperatorType", 1).putExtra("OrderNo", "NW130003")
                .putExtra("OrderId", Store.str(Orders.find(server.getStore(), "NW130003"), "OrderId")));
        waitFor(() -> text(a, R.id.YW_Edit_NEW_consigneeTxt).equals("吴静"));
        assertEquals("NW130003 新乡分公司 灯具 3 60 0.3 70 10", text(a, R.id.YW_Edit_NEW_OrderNoTxt) + " "
                + text(a, R.id.YW_Edit_NEW_discDeptNameTxt) + " " + text(a, R.id.YW_Edit_NEW_itemDisc1Txt) + " "
                + text(a, R.id.YW_Edit_NEW_Z_itemQty1Txt) + " " + text(a, R.id.YW_Edit_NEW_itemKG) + " "
                + text(a, R.id.YW_Edit_NEW_itemCBM) + " " + text(a, R.id.YW_Edit_NEW_amountXF_Txt) + " "
                + text(a, R.id.YW_Edit_NEW_amountShfTxt));
        // the freight and fees stay as billed
        assertFalse(a.findViewById(R.id.YW_Edit_NEW_amountXF_Txt).isEnabled());
        // Only the remark is changed; the saved amounts are then checked against the original 70
        // and 10.
        enter(a, R.id.YW_Edit_NEW_orderRemarkTxt, "轻放，勿压");
        a.findViewById(R.id.YW_Edit_NEW_saveBtn).performClick();
        waitFor(() -> Store.str(Orders.find(server.getStore(), "NW130003"), "OrderRemark").equals("轻放，勿压"));
        assertEquals("70 10", Store.str(Orders.find(server.getStore(), "NW130003"), "AmountXf") + " "
                + Store.str(Orders.find(server.getStore(), "NW130003"), "AmountOts1"));

        // a waybill received more than five hours ago can no longer be saved
        Orders.save(server.getStore(), Store.row("OrderNo", "NW130004", "DiscDeptName", "新乡分公司", "Consignee", "吴静",
                "RcvTime", "2020-01-01 08:00:00"), "开单");
        // No login call here; the session from start() above is still in place.
        OrderYuWinNewActivity old = Robolectric.buildActivity(OrderYuWinNewActivity.class, new Intent(app(),
                OrderYuWinNewActivity.class).putExtra("OperatorType", 1).putExtra("OrderNo", "NW130004")).setup().get();
        waitFor(() -> text(old, R.id.YW_Edit_NEW_consigneeTxt).equals("吴静"));
        // The receive time lies far more than five hours in the past, so the screen disables save
        // once it has loaded the waybill.
        assertFalse(old.findViewById(R.id.YW_Edit_NEW_saveBtn).isEnabled());

        // ItemPkg 2纸1其他 must be split across the paper and other quantity fields, and
        // AmountFreightPt 1 puts the 40 of freight into the 提付 field.
        server.getStore().table("preOrders").add(Store.row("PreOrderId", "YD130005", "Shipper", "孙丽", "ShipperMobile",
                "13911130050", "Consignee", "郑浩", "ConsigneeMobile", "13911130005", "DiscDeptName", "新乡分公司",
                "ItemDesc", "茶叶", "ItemPkg", "2纸1其他", "TotalKgs", "30", "TotalCbm", "0.1", "AmountFreightPt", "1",
                "AmountFreight", "40", "IsForDelivery", "0", "IsForHd", "1", "OrderRemark", "上门取件"));
        OrderYuWinNewActivity pre = Robolectric.buildActivity(OrderYuWinNewActivity.class, new Intent(app(),
                OrderYuWinNewActivity.class).putExtra("OperatorType", 2).putExtra("PreOrderId", "YD130005")).setup().get();
        waitFor(() -> text(pre, R.id.YW_Edit_NEW_consigneeTxt).equals("郑浩"));
        // The last number is the pick-up spinner's position, 1, taken from IsForHd 1.
        assertEquals("2 1 40 1", text(pre, R.id.YW_Edit_NEW_Z_itemQty1Txt) + " " + text(pre, R.id.YW_Edit_NEW_QT_itemQty1Txt)
                + " " + text(pre, R.id.YW_Edit_NEW_amountTF_Txt) + " "
                + ((Spinner) pre.findViewById(R.id.YW_Edit_NEW_HdModeSpn)).getSelectedItemPosition());
        enter(pre, R.id.YW_Edit_NEW_OrderNoTxt, "NW130005");
        pre.findViewById(R.id.YW_Edit_NEW_saveBtn).performClick();
        waitFor(() -> Orders.find(server.getStore(), "NW130005") != null);
        // The item list is rebuilt from the form: the package total is 2 + 1 = 3, and the
        // pre-order id is sent with the waybill.
        assertEquals("YD130005 茶叶^2纸1其他^3^0.1^30^40!", Store.str(Orders.find(server.getStore(), "NW130005"), "PreOrderId")
                + " " + Store.str(Orders.find(server.getStore(), "NW130005"), "ItemList"));
        // Billing the pre-order sets its status to 1 on the server.
        assertEquals("1", Store.str(server.getStore().find("preOrders", "PreOrderId", "YD130005"), "OrderStatus"));

        // the next waybill typed on the same screen is a new one of its own
        waitFor(() -> text(pre, R.id.YW_Edit_NEW_consigneeTxt).isEmpty());
        enter(pre, R.id.YW_Edit_NEW_OrderNoTxt, "NW130006");
        enter(pre, R.id.YW_Edit_NEW_shipperTxt, "孙丽");
        enter(pre, R.id.YW_Edit_NEW_shipperMobileTxt, "13911130050");
        enter(pre, R.id.YW_Edit_NEW_consigneeTxt, "郑浩");
        enter(pre, R.id.YW_Edit_NEW_consigneeMobileTxt, "13911130006");
        enter(pre, R.id.YW_Edit_NEW_discDeptNameTxt, "新乡分公司");
        enter(pre, R.id.YW_Edit_NEW_itemDisc1Txt, "茶叶");
        enter(pre, R.id.YW_Edit_NEW_Z_itemQty1Txt, "1");
        enter(pre, R.id.YW_Edit_NEW_itemCBM, "0.1");
        enter(pre, R.id.YW_Edit_NEW_itemKG, "10");
        enter(pre, R.id.YW_Edit_NEW_amountTF_Txt, "20");
        pre.findViewById(R.id.YW_Edit_NEW_saveBtn).performClick();
        waitFor(() -> Orders.find(server.getStore(), "NW130006") != null);
        // The pre-order id is not carried over to the next waybill, so this waybill has no link to
        // the pre-order.
        assertEquals("", Store.str(Orders.find(server.getStore(), "NW130006"), "PreOrderId"));
    }
}
