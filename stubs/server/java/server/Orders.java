// Part of the replacement server (stubs/server) used by the tests and the README's start.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The stored orders (table "orders") and their tracking events (table "events"), shared by every
 * area. An order row uses the field names the app posts and reads (OrderInPutParameter,
 * YuwinOrderHdr: OrderNo, OrderId, BillDeptName, DiscDeptName, Shipper, ShipperMobile, Consignee,
 * ConsigneeMobile, ItemList, TotalQty, AmountFreight, ...), plus OrderStatus and the times the
 * server keeps (OrderDate, RcvTime, LoadTime, ShpTime, ArriveTime, SignTime).
 */
public class Orders {

    public static JsonObject find(Store s, String orderNo) {
        return s.find("orders", "OrderNo", orderNo);
    }

    /**
     * Stores a new order, or writes the given fields over the stored order with the same OrderNo.
     * A new order gets an OrderId, OrderDate, RcvTime, OrderStatus "0" (开单) and the event 开单.
     */
    public static JsonObject save(Store s, JsonObject fields, String content) {
        String orderNo = Store.str(fields, "OrderNo");
        JsonObject order = find(s, orderNo);
        if (order == null) {
            order = new JsonObject();
            order.addProperty("OrderId", String.valueOf(s.nextId("OrderId")));
            order.addProperty("OrderDate", Store.now().substring(0, 10));
            order.addProperty("RcvTime", Store.now());
            order.addProperty("OrderStatus", "0");
            s.table("orders").add(order);
        }
        for (Map.Entry<String, JsonElement> e : fields.entrySet()) {
            // an order keeps the OrderId it was given when the app sends none
            if (!e.getKey().equals("OrderId") || Store.str(fields, "OrderId").length() > 0) {
                order.add(e.getKey(), e.getValue());
            }
        }
        event(s, orderNo, content);
        return order;
    }

    /** Adds a tracking event {OrderNo, EventContent, EventTime}. */
    public static void event(Store s, String orderNo, String content) {
        s.table("events").add(Store.row("OrderNo", orderNo, "EventContent", content, "EventTime", Store.now()));
    }

    /** The order's events, newest first (the trace tab draws element 0 as its head row). */
    public static JsonArray events(Store s, String orderNo) {
        JsonArray out = new JsonArray();
        for (JsonObject e : s.findAll("events", "OrderNo", orderNo)) {
            out.add(e.deepCopy());
        }
        JsonArray reversed = new JsonArray();
        for (int i = out.size() - 1; i >= 0; i--) {
            reversed.add(out.get(i));
        }
        return reversed;
    }
}
