// Part of the replacement server (stubs/server) used by the tests and the README's start.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Order maintenance and order detail: the maintenance query over the stored orders, the old quick
 * order entry, and the detail screen's order and tracking reads.
 */
public class OrderEditEndpoints {

    /** OrderStatus codes as the maintenance query's status list names them. */
    private static final String[][] STATUS = {{"0", "收货入库"}, {"1", "在途运输"}, {"3", "未提"}, {"8", "已提"}};

    /** The *Pt and mode fields that OrderInfo reads as int. */
    private static final String[] INT_FIELDS = {"HdMode", "AmountJhfPt", "AmountYjPt", "AmountCodPt", "AmountShfPt",
            "AmountFreightPt", "AmountBzfPt", "AmountOts1Pt", "AmountTransferPt"};

    public static void register(Routes r, final Store s) {
        // GetEditOrderInfo/{loginDept}/{orderNo}/{discDept}/{currentDept}/{shipper}/{shipperMobile}
        // /{status}/{fromDate}/{toDate}/{isNeedMidway}: the login department's orders that match
        r.service("OrderHdrService/GetEditOrderInfo", c -> Routes.json(editOrders(s, c)));
        // OrderHdrEdit (POST): the quick order entry, operatorType "0" new, "1" edit
        r.service("OrderHdrService/OrderHdrEdit", c -> orderHdrEdit(s, c.obj()));
        r.ep("OrderService/GetOrderSingle", p -> orderInfo(s, Store.str(p, "OrderNo")));
        r.ep("OrderService/GetOrderTracking", p -> {
            if (Orders.find(s, Store.str(p, "OrderNo")) == null) {
                throw new Fail("运单不存在");
            }
            return Orders.events(s, Store.str(p, "OrderNo"));
        });
    }

    private static JsonArray editOrders(Store s, Call c) {
        String loginDept = c.arg(0);
        String orderNo = c.arg(1);
        String discDept = deptName(c.arg(2));
        String currentDept = deptName(c.arg(3));
        String shipper = c.arg(4);
        String shipperMobile = c.arg(5);
        String status = c.arg(6);
        String from = c.arg(7);
        String to = c.arg(8);
        boolean midway = c.arg(9).equals("1");
        JsonArray a = new JsonArray();
        List<JsonObject> rows = s.table("orders");
        synchronized (rows) {
            for (JsonObject o : rows) {
                if (!Store.str(o, "BillDeptName").equals(loginDept)) {
                    continue;
                }
                // an order number alone selects its order
                if (!orderNo.isEmpty()) {
                    if (!Store.str(o, "OrderNo").equals(orderNo)) {
                        continue;
                    }
                } else {
                    String date = Store.str(o, "OrderDate");
                    date = date.length() > 10 ? date.substring(0, 10) : date;
                    // a station that needs a midway is the final destination of its orders
                    if (!discDept.isEmpty() && !discDept.equals(Store.str(o, "DiscDeptName"))
                            && !(midway && discDept.equals(Store.str(o, "DestDeptName")))
                            || !currentDept.isEmpty() && !currentDept.equals(currentDept(o))
                            || !Store.str(o, "Shipper").contains(shipper)
                            || !shipperMobile.isEmpty() && !shipperMobile.equals(Store.str(o, "ShipperMobile"))
                            || !status.isEmpty() && !status.equals(Store.str(o, "OrderStatus"))
                            || !from.isEmpty() && date.compareTo(from) < 0
                            || !to.isEmpty() && date.compareTo(to) > 0) {
                        continue;
                    }
                }
                a.add(Store.row("OrderId", Store.str(o, "OrderId"), "OrderNo", Store.str(o, "OrderNo"),
                        "OrderStatus", statusName(Store.str(o, "OrderStatus")),
                        "DiscDeptName", Store.str(o, "DiscDeptName"), "ItemName", Store.str(o, "ItemName"),
                        "TotalQty", Store.str(o, "TotalQty"), "AmountFreight", Store.str(o, "AmountFreight"),
                        "ContractNo", Store.str(o, "ContractNo"), "AmountCod", Store.str(o, "AmountCod"),
                        "OrderRemark", Store.str(o, "OrderRemark"), "BillDeptName", Store.str(o, "BillDeptName")));
            }
        }
        return a;
    }

    private static String orderHdrEdit(Store s, JsonObject body) {
        String orderNo = Store.str(body, "orderNo");
        boolean edit = Store.str(body, "operatorType").equals("1");
        JsonObject user = LoginEndpoints.employee(s, Store.str(body, "userCode"));
        String disc = deptName(Store.str(body, "discDeptName"));
        if (user == null) {
            return Routes.errorInfo("用户不存在");
        }
        if (orderNo.isEmpty()) {
            return Routes.errorInfo("运单号不能为空");
        }
        JsonObject order = Orders.find(s, orderNo);
        if (edit && order == null) {
            return Routes.errorInfo("运单不存在");
        }
        if (!edit && order != null) {
            return Routes.errorInfo("运单号已存在");
        }
        if (s.find("departments", "DeptName", disc) == null) {
            return Routes.errorInfo("到站不存在:" + disc);
        }
        JsonObject fields = Store.row("OrderNo", orderNo, "DiscDeptName", disc,
                "ItemName", Store.str(body, "cargo"), "PrefixItemName", Store.str(body, "cargoPrefix"),
                "MidItemName", Store.str(body, "cargoMid"), "TotalQty", Store.str(body, "cargoLast"),
                "ContractNo", Store.str(body, "contractNo"), "AmountCod", Store.str(body, "amountCode"),
                "AmountFreight", Store.str(body, "freight"), "OrderRemark", Store.str(body, "remark"),
                "ServiceLevel", Store.str(body, "serviceType").equals("快运货物") ? "2" : "1",
                "UserCode", Store.str(body, "userCode"), "OrderInsUser", Store.str(body, "userName"));
        if (edit) {
            fields.addProperty("OrderId", Store.str(body, "orderId"));
        } else {
            fields.addProperty("BillDeptName", Store.str(user, "DeptName"));
            fields.addProperty("CreateDeptName", Store.str(user, "DeptName"));
            fields.addProperty("CurrentDeptName", Store.str(user, "DeptName"));
        }
        Orders.save(s, fields, edit ? "运单修改" : "开单");
        return Routes.EMPTY;
    }

    /** The stored order as OrderInfo: ints for the *Pt fields, an item list of six ^ fields. */
    private static JsonObject orderInfo(Store s, String orderNo) {
        JsonObject o = Orders.find(s, orderNo);
        if (o == null) {
            throw new Fail("运单不存在:" + orderNo);
        }
        JsonObject info = o.deepCopy();
        for (String f : INT_FIELDS) {
            info.addProperty(f, number(Store.str(o, f)));
        }
        String items = Store.str(o, "ItemList").isEmpty() ? Store.str(o, "ItemInfo") : Store.str(o, "ItemList");
        if (items.split("!")[0].split("\\^").length < 6) {
            items = Store.str(o, "ItemDesc") + "^" + Store.str(o, "ItemPkg") + "^" + Store.str(o, "TotalQty")
                    + "^" + Store.str(o, "TotalCbm") + "^" + Store.str(o, "TotalKgs") + "^" + Store.str(o, "AmountFreight");
        }
        info.addProperty("ItemList", items);
        info.addProperty("CurrentDeptName", currentDept(o));
        info.addProperty("OrderStatus", statusName(Store.str(o, "OrderStatus")));
        return info;
    }

    static String currentDept(JsonObject o) {
        String d = Store.str(o, "CurrentDeptName");
        return d.isEmpty() ? Store.str(o, "BillDeptName") : d;
    }

    /** A department as typed or as a suggestion "QRYCHAR-NAME-NO". */
    private static String deptName(String text) {
        String[] parts = text.split("-");
        return parts.length == 3 ? parts[1] : text;
    }

    static String statusName(String code) {
        for (String[] st : STATUS) {
            if (st[0].equals(code)) {
                return st[1];
            }
        }
        return code;
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
