// Part of the replacement server (stubs/server) used by the tests and the README's start.
package server;

import com.google.gson.JsonObject;

import java.util.List;

/** Reads of a stored order that several areas share. */
public class OrderEndpoints {

    public static void register(Routes r, final Store s) {
        // GetOrderData/{no}: [order] or [], as the waybill lookup shows it: the status as text, the
        // department where the goods are now, and the company's name (CompanyId) that its SMS names
        Routes.ServiceHandler order = c -> {
            JsonObject o = Orders.find(s, c.seg(0));
            if (o == null) {
                return Routes.EMPTY;
            }
            JsonObject a = o.deepCopy();
            a.addProperty("OrderStatus", OrderEditEndpoints.statusName(Store.str(o, "OrderStatus")));
            a.addProperty("CurrentDeptName", OrderEditEndpoints.currentDept(o));
            a.addProperty("CompanyId", s.param("COMPANY_NAME"));
            return "[" + Routes.json(a) + "]";
        };
        // GetOrderPrintInfo/{no}: [YuwinOrderHdr] or []
        Routes.ServiceHandler yuwin = c -> {
            JsonObject o = Orders.find(s, c.seg(0));
            return o == null ? Routes.EMPTY : "[" + Routes.json(yuwin(s, o)) + "]";
        };
        // GetOrderDataYuwin/{no}: the same for the entry screens, which show DestDeptName as the
        // destination and DiscDeptName as the transit station; the old full entry takes only "0"
        // as no transit, waybill entry would show "0" as its final station. So an order without
        // transit answers its destination as DestDeptName and no DiscDeptName.
        r.service("OrderHdrService/GetOrderDataYuwin", c -> {
            JsonObject o = Orders.find(s, c.seg(0));
            if (o == null) {
                return Routes.EMPTY;
            }
            JsonObject y = yuwin(s, o);
            if (Store.str(o, "DestDeptName").isEmpty()) {
                y.addProperty("DestDeptName", Store.str(o, "DiscDeptName"));
                y.addProperty("DiscDeptName", "");
            }
            return "[" + Routes.json(y) + "]";
        });
        r.service("OrderHdrService/GetOrderPrintInfo", yuwin);
        r.service("OrderHdrService/GetOrderData", order);
        // GetConsigneeData/{mobile}: the consignee of the latest order sent to that mobile
        r.service("OrderHdrService/GetConsigneeData", c -> {
            List<JsonObject> orders = s.findAll("orders", "ConsigneeMobile", c.seg(0));
            if (orders.isEmpty()) {
                return Routes.EMPTY;
            }
            JsonObject o = orders.get(orders.size() - 1);
            return "[" + Routes.json(Store.row("Consignee", Store.str(o, "Consignee"), "ConsigneeMobile", c.seg(0),
                    "ConsigneeAddr", Store.str(o, "ConsigneeAddr"), "DiscDeptName", Store.str(o, "DiscDeptName"))) + "]";
        });
        // GetPreOrderInfo/{id}: a customer's pre-order (table "preOrders"), under both services
        Routes.ServiceHandler preOrder = c -> {
            JsonObject o = s.find("preOrders", "PreOrderId", c.seg(0));
            return o == null ? Routes.EMPTY : "[" + Routes.json(o) + "]";
        };
        r.service("CustOrderService/GetPreOrderInfo", preOrder);
        r.service("OrderHdrService/GetPreOrderInfo", preOrder);
    }

    /**
     * The order as YuwinOrderHdr readers take it: RcvTime as yyyy/MM/dd HH:mm:ss, the time it was
     * stored as LastOrderDate (the waybill's 时间), texts they compare never null, and the label
     * count the print rule gives (all pieces, or PrintQty above PrintTotalQty).
     */
    static JsonObject yuwin(Store s, JsonObject order) {
        JsonObject o = order.deepCopy();
        o.addProperty("RcvTime", Store.str(order, "RcvTime").replace('-', '/'));
        o.addProperty("LastOrderDate", Store.str(order, "RcvTime"));
        // IsForDelivery is an int to waybill entry, a text to the old full entry
        for (String field : new String[] {"DestDeptName", "ItemList", "ItemName", "AmountFreight", "IsForDelivery"}) {
            if (Store.str(order, field).isEmpty()) {
                o.addProperty(field, field.equals("AmountFreight") || field.equals("IsForDelivery") ? "0" : "");
            }
        }
        if (Store.str(order, "LabelPrintNo").isEmpty()) {
            long qty = (long) WaybillEndpoints.num(Store.str(order, "TotalQty"));
            JsonObject rules = WaybillEndpoints.rules(s);
            o.addProperty("LabelPrintNo", String.valueOf(qty > WaybillEndpoints.num(rules, "PrintTotalQty")
                    ? (long) WaybillEndpoints.num(rules, "PrintQty") : qty));
        }
        return o;
    }
}
