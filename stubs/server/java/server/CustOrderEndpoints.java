// Part of the replacement server (stubs/server) used by the tests and the README's start.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Customer pre-orders (web orders, table "preOrders" keyed by PreOrderId, OrderStatus "0" not yet
 * converted, "1" converted with its OrderNo) and the settlement of an order's unpaid amounts.
 */
public class CustOrderEndpoints {

    /** CustOrderUpd body keys and the pre-order fields they write. */
    private static final String[][] UPD_FIELDS = {
            {"discDeptName", "DiscDeptName"}, {"destDeptName", "DestDeptName"}, {"shipper", "Shipper"},
            {"shipperMobile", "ShipperMobile"}, {"consignee", "Consignee"}, {"consigneeMobile", "ConsigneeMobile"},
            {"itemDesc", "ItemDesc"}, {"itemPkg", "ItemPkg"}, {"totalQty", "TotalQty"}, {"contractNo", "ContractNo"},
            {"amountCod", "AmountCod"}, {"amountFreight", "AmountFreight"}, {"amountFreightPt", "AmountFreightPt"},
            {"amountBxf", "AmountBxf"}, {"amountBzf", "AmountBzf"}, {"amountShf", "AmountShf"},
            {"amountYj", "AmountYJ"}, {"amountYjPt", "AmountYJPT"}, {"isForHd", "IsForHd"},
            {"orderRemark", "OrderRemark"}};

    /**
     * Registers each handler on r, all sharing the store s. The handlers edit the pre-order
     * objects that find and preOrder return and never write them back, so conversion, update and
     * removal rely on those being the rows kept in the table.
     */
    public static void register(Routes r, final Store s) {
        // OrderHdrWebSerach/{PreOrderId or OrderNo}: [pre-order with preOrderId] or []
        r.service("OrderHdrService/OrderHdrWebSerach", c -> {
            // Looks up by PreOrderId first, then by OrderNo, so both a web order's own id and the
            // number it was converted to find it; the length check skips the OrderNo lookup when
            // no segment was sent, so it does not match a pre-order whose OrderNo is still blank.
            JsonObject p = s.find("preOrders", "PreOrderId", c.seg(0));
            if (p == null && c.seg(0).length() > 0) {
                p = s.find("preOrders", "OrderNo", c.seg(0));
            }
            if (p == null) {
                return Routes.EMPTY;
            }
            // Works on a copy so that the lowercase preOrderId key appears only in the reply and
            // is never added to the stored row.
            JsonObject o = p.deepCopy();
            o.addProperty("preOrderId", Store.str(p, "PreOrderId"));
            return "[" + Routes.json(o) + "]";
        });
        r.service("OrderHdrService/PreWebToOrder", c -> {
            // The body's preOrderId must name an existing pre-order (preOrder throws Fail
            // otherwise), and a converted one is refused, so a web order becomes an order at most
            // once.
            JsonObject p = preOrder(s, Store.str(c.obj(), "preOrderId"));
            if (converted(p)) {
                throw new Fail("该订单已审核");
            }
            // The order number is the pre-order's OrderNo when it has one, else its PreOrderId;
            // for example PreOrderId "P1" with a blank OrderNo gives order "P1".
            String orderNo = Store.str(p, "OrderNo").isEmpty() ? Store.str(p, "PreOrderId") : Store.str(p, "OrderNo");
            if (Orders.find(s, orderNo) != null) {
                throw new Fail("运单号" + orderNo + "已存在");
            }
            // The order is saved before the pre-order is marked, so if the save throws, the
            // pre-order stays unconverted and can be tried again.
            Orders.save(s, order(p, orderNo, Store.str(c.obj(), "userCode")), "客户订单审核开单");
            p.addProperty("OrderNo", orderNo);
            p.addProperty("OrderStatus", "1");
            return Routes.errorInfo("");
        });
        // GetLblPrintInfo/{OrderNo}: what the label of a stored order shows
        r.service("OrderHdrService/GetLblPrintInfo", c -> {
            JsonObject o = Orders.find(s, c.seg(0));
            if (o == null) {
                return Routes.EMPTY;
            }
            JsonObject disc = s.find("departments", "DeptName", Store.str(o, "DiscDeptName"));
            // Both LabelPrintNo and TotalQty are the quantity cut to an int: "3" gives 3, "2.7"
            // gives 2, and a blank gives 0. DlvrDeptNo is the DeptNo of the department named as
            // DiscDeptName, or "" when there is none.
            return "[" + Routes.json(Store.row("OrderNo", Store.str(o, "OrderNo"),
                    "ItemName", Store.str(o, "ItemName"), "AmountShf", num(o, "AmountShf"),
                    "BillDeptName", Store.str(o, "BillDeptName"), "DiscDeptName", Store.str(o, "DiscDeptName"),
                    "DestDeptName", Store.str(o, "DestDeptName"), "Consignee", Store.str(o, "Consignee"),
                    "DlvrDeptNo", disc == null ? "" : Store.str(disc, "DeptNo"),
                    "LabelPrintNo", (int) num(o, "TotalQty"), "TotalQty", (int) num(o, "TotalQty"))) + "]";
        });
        // GetPreOrderList/{bill}/{disc}/{id}/{shipper}/{shipperMobile}/{begin}/{end}/{status}
        r.service("CustOrderService/GetPreOrderList", c -> {
            JsonArray a = new JsonArray();
            List<JsonObject> rows = s.table("preOrders");
            // Holds the table list's lock while iterating, as LoginEndpoints.employee does.
            synchronized (rows) {
                for (JsonObject p : rows) {
                    // Only the first ten characters of PreDate are compared, as text, with the
                    // inclusive begin and end, so yyyy-MM-dd strings sort correctly. A PreDate
                    // shorter than ten gives "", which fails any begin filter but passes an
                    // end-only one.
                    String day = Store.str(p, "PreDate").length() >= 10 ? Store.str(p, "PreDate").substring(0, 10) : "";
                    // The bill department, id, shipper mobile and status must match exactly, while
                    // the discharge department and shipper only need to contain the filter text.
                    // An empty or placeholder argument passes every row.
                    if (is(p, "BillDeptName", c.arg(0)) && Store.str(p, "DiscDeptName").contains(c.arg(1))
                            && is(p, "PreOrderId", c.arg(2)) && Store.str(p, "Shipper").contains(c.arg(3))
                            && is(p, "ShipperMobile", c.arg(4)) && (c.arg(5).isEmpty() || day.compareTo(c.arg(5)) >= 0)
                            && (c.arg(6).isEmpty() || day.compareTo(c.arg(6)) <= 0)
                            && is(p, "OrderStatus", c.arg(7))) {
                        // Copies go into the reply, so serialising it never touches the stored
                        // rows.
                        a.add(p.deepCopy());
                    }
                }
            }
            return Routes.json(a);
        });
        r.service("CustOrderService/CustOrderRemove", c -> {
            JsonObject p = preOrder(s, Store.str(c.obj(), "preOrderId"));
            if (converted(p)) {
                throw new Fail("该订单已经转换,不能删除");
            }
            // Only an unconverted pre-order is removed; the order made from a converted one would
            // otherwise lose its source.
            s.table("preOrders").remove(p);
            return Routes.errorInfo("");
        });
        // GetCustOrderIns/{PreOrderId}: [pre-order] or []
        r.service("CustOrderService/GetCustOrderIns", c -> {
            JsonObject p = s.find("preOrders", "PreOrderId", c.seg(0));
            // Unlike OrderHdrWebSerach, this returns the stored row as it is, without the extra
            // preOrderId key.
            return p == null ? Routes.EMPTY : "[" + Routes.json(p) + "]";
        });
        r.service("CustOrderService/CustOrderUpd", c -> {
            JsonObject body = c.obj();
            JsonObject p = preOrder(s, Store.str(body, "preOrderId"));
            if (converted(p)) {
                throw new Fail("该订单已经转换,不能修改");
            }
            // Only keys that are present and not JSON null are written. Every other field keeps
            // its value, and each written value is stored as a string property.
            for (String[] f : UPD_FIELDS) {
                if (body.has(f[0]) && !body.get(f[0]).isJsonNull()) {
                    p.addProperty(f[1], Store.str(body, f[0]));
                }
            }
            return Routes.errorInfo("");
        });
        // GetNotPaidOrder/{0 balance | 1 cash}/{OrderNo}/{DeptId}: what the consignee still owes
        // at that department, the order's arrival department
        r.service("BalanceRevenueService/GetNotPaidOrder", c -> {
            JsonObject o = Orders.find(s, c.seg(1));
            JsonObject dept = s.find("departments", "DeptId", c.seg(2));
            // Empty when the order or department is unknown, when the order is already settled,
            // when the department is not the order's arrival department, or when nothing is due.
            // For example, AmountTf blank, AmountFreightPt "1", AmountFreight 50 and AmountCod 20
            // give 70 due.
            if (o == null || dept == null || Store.str(o, "BalanceStatus").equals("1")
                    || !Store.str(o, "DiscDeptName").equals(Store.str(dept, "DeptName")) || due(o) <= 0) {
                return Routes.EMPTY;
            }
            return "[" + Routes.json(Store.row("OrderNo", Store.str(o, "OrderNo"),
                    "ItemName", Store.str(o, "ItemName"), "ItemDesc", Store.str(o, "ItemDesc"),
                    "TotalAmountTf", freightTf(o), "AmountCod", num(o, "AmountCod"), "MustPaidAmount", due(o),
                    "Shipper", Store.str(o, "Shipper"), "ShipperMobile", Store.str(o, "ShipperMobile"),
                    "Consignee", Store.str(o, "Consignee"), "ConsigneeMobile", Store.str(o, "ConsigneeMobile"))) + "]";
        });
        // Records the payment of what is due; the order is then paid. [] on success.
        r.service("BalanceRevenueService/OrderBalanceRevenueEdit", c -> {
            JsonObject b = c.obj();
            JsonObject o = Orders.find(s, Store.str(b, "orderNo"));
            if (o == null) {
                throw new Fail("运单编号不存在");
            }
            if (Store.str(o, "BalanceStatus").equals("1")) {
                throw new Fail("该运单已结算");
            }
            // Any balancingMode other than "1" counts as balance settlement. The label only goes
            // into the log text, while BalancingMode keeps the raw value.
            String mode = Store.str(b, "balancingMode").equals("1") ? "出纳结算" : "余额结算";
            // due(o) is evaluated in the argument list, so BalanceAmount and the logged sum are
            // both taken from the order as it was before this save.
            Orders.save(s, Store.row("OrderNo", Store.str(o, "OrderNo"), "BalanceStatus", "1",
                    "BalancingMode", Store.str(b, "balancingMode"), "BalanceAmount", due(o), "BalanceTime", Store.now(),
                    "BalanceDeptName", Store.str(b, "currentDeptName"), "BalanceUser", Store.str(b, "userName"),
                    "ConsigneePic", Store.str(b, "consigneePic"), "ConsigneeIdcard", Store.str(b, "consigneeIdcard"),
                    "ConsigneeRemark", Store.str(b, "consigneeRemark")),
                    Store.str(b, "currentDeptName") + " " + mode + " " + due(o) + "元");
            return Routes.EMPTY;
        });
    }

    /**
     * Turns an unknown id into a Fail naming it, so callers never receive null.
     */
    private static JsonObject preOrder(Store s, String id) {
        JsonObject p = s.find("preOrders", "PreOrderId", id);
        if (p == null) {
            throw new Fail("订单" + id + "不存在");
        }
        return p;
    }

    private static boolean converted(JsonObject p) {
        return Store.str(p, "OrderStatus").equals("1");
    }

    /** An empty filter value passes every row. */
    private static boolean is(JsonObject row, String field, String value) {
        return value.isEmpty() || Store.str(row, field).equals(value);
    }

    /** A field as a number; 0 when blank or not a number. */
    static double num(JsonObject row, String field) {
        try {
            return Double.parseDouble(Store.str(row, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The freight paid on arrival (提付): AmountTf, or the whole freight when AmountFreightPt is 1. */
    private static double freightTf(JsonObject o) {
        // The stored AmountTf wins when positive: AmountTf 30 gives 30. With a blank AmountTf,
        // AmountFreightPt "1" and AmountFreight 50 give 50, and any other AmountFreightPt gives 0.
        if (num(o, "AmountTf") > 0) {
            return num(o, "AmountTf");
        }
        return Store.str(o, "AmountFreightPt").equals("1") ? num(o, "AmountFreight") : 0;
    }

    private static double due(JsonObject o) {
        return freightTf(o) + num(o, "AmountCod");
    }

    /**
     * The order a web order becomes. A pre-order's freight code 3 (回单付) is the order's 4; its
     * goods make the one ItemList entry "desc^pkg^qty^cbm^kgs^freight!".
     */
    private static JsonObject order(JsonObject p, String orderNo, String userCode) {
        // Freight code "3" becomes "4"; every other code, blank included, is copied unchanged.
        String pt = Store.str(p, "AmountFreightPt").equals("3") ? "4" : Store.str(p, "AmountFreightPt");
        JsonObject o = Store.row("OrderNo", orderNo, "PreOrderId", Store.str(p, "PreOrderId"),
                "BillDeptName", Store.str(p, "BillDeptName"), "DiscDeptName", Store.str(p, "DiscDeptName"),
                "DestDeptName", Store.str(p, "DestDeptName"), "Shipper", Store.str(p, "Shipper"),
                "ShipperMobile", Store.str(p, "ShipperMobile"), "Consignee", Store.str(p, "Consignee"),
                "ConsigneeMobile", Store.str(p, "ConsigneeMobile"), "ItemName", Store.str(p, "ItemDesc"),
                "ItemDesc", Store.str(p, "ItemDesc"), "ItemList", Store.str(p, "ItemDesc") + "^" + Store.str(p, "ItemPkg")
                        + "^" + Store.str(p, "TotalQty") + "^" + Store.str(p, "TotalCbm") + "^" + Store.str(p, "TotalKgs")
                        + "^" + Store.str(p, "AmountFreight") + "!",
                "TotalQty", Store.str(p, "TotalQty"), "TotalKgs", Store.str(p, "TotalKgs"),
                "TotalCbm", Store.str(p, "TotalCbm"), "ContractNo", Store.str(p, "ContractNo"));
        // A blank amount becomes "0", so the order always carries all six amount fields.
        for (String f : new String[]{"AmountFreight", "AmountCod", "AmountBxf", "AmountBzf", "AmountShf",
                "AmountTransfer"}) {
            o.addProperty(f, Store.str(p, f).isEmpty() ? "0" : Store.str(p, f));
        }
        o.addProperty("AmountFreightPt", pt);
        // The pre-order's AmountYJ is stored under the order key AmountYj, with a blank value
        // becoming "0".
        o.addProperty("AmountYj", Store.str(p, "AmountYJ").isEmpty() ? "0" : Store.str(p, "AmountYJ"));
        o.addProperty("IsForHd", Store.str(p, "IsForHd"));
        o.addProperty("IsForDelivery", Store.str(p, "IsForDelivery"));
        o.addProperty("OrderRemark", Store.str(p, "OrderRemark"));
        o.addProperty("OrderInsUser", userCode);
        return o;
    }
}
