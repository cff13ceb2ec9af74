// Part of the replacement server (stubs/server) used by the tests and the README's start.
package server;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * Waybill entry (OrderHdrService): order numbers, members and payees, freight, allocation,
 * insurance and delivery fees computed from the seed's rules (priceRules, deliveryRules,
 * insuranceRules, customers, orderRules), the shipper book, and saving an order (new, edited, or
 * made from a pre-order). The app sends the fee lookups with more segments than
 * network/OrderService does; only the segments both send are required.
 */
public class WaybillEndpoints {

    public static void register(Routes r, final Store s) {
        // GetOrderId/无: the next machine number no stored order has
        r.service("OrderHdrService/GetOrderId", c -> {
            long n = (long) num(rules(s), "FirstOrderNo") + s.nextId("OrderNo") - 1;
            while (Orders.find(s, String.valueOf(n)) != null) {
                n = (long) num(rules(s), "FirstOrderNo") + s.nextId("OrderNo") - 1;
            }
            return "[" + Routes.json(Store.row("OrderNo", String.valueOf(n))) + "]";
        });
        // ValidateContractNo/{contractNo}: [member] or []
        r.service("OrderHdrService/ValidateContractNo", c -> one(s.find("customers", "ContractNo", c.arg(0))));
        // GetShipperYjPt/{shipperMobile}: the member whose shipper mobile it is, or []
        r.service("OrderHdrService/GetShipperYjPt", c -> one(member(s, c.arg(0))));
        // GetDiscDepartmentInfo/{deptName}
        r.service("OrderHdrService/GetDiscDepartmentInfo", c -> one(dept(s, c.arg(0))));
        // GetShipperOpenMap/{billDept}/{shipperMobile}/{discDept}/{consigneeMobile}
        r.service("OrderHdrService/GetShipperOpenMap", c -> {
            JsonObject m = member(s, c.arg(1));
            return one(Store.row("IsNotOpenMap", m != null && Store.str(m, "IsNotOpenMap").equals("true")));
        });
        // GetShipperInfo/{billDept}/{0 shipper|1 consignee}/{mobile}
        r.service("OrderHdrService/GetShipperInfo", c -> shipperInfo(s, c.arg(0), c.arg(1), c.arg(2)));
        // GetPrintConfig: "labels threshold^labels printed above it", as a JSON string
        r.service("OrderHdrService/GetPrintConfig", c -> Routes.json(
                (long) num(rules(s), "PrintTotalQty") + "^" + (long) num(rules(s), "PrintQty")));
        // GetBasePrice5/{billDept}/{disc}/{dest|0}/{cbm}/{kg}/{isNeedMidway}/{special}/{rapid}/{qty}/{mobile}/{9|3|0}/{empCode}[/{itemDesc}]
        r.service("OrderHdrService/GetBasePrice5", c -> basePrice(s, c));
        // GetAllocRate2/{orderNo}/{empName}/{billDept}/{discDept}/{mode}/{date}/{freight}/{cbm}/{kg}/...
        r.service("OrderHdrService/GetAllocRate2", c -> {
            JsonObject rule = priceRule(s, c.arg(2), c.arg(3));
            double freight = num(c.arg(6));
            return one(Store.row("Alloc1", Math.round(freight * num(rule, "Alloc1Rate")),
                    "Alloc2", Math.round(freight * num(rule, "Alloc2Rate"))));
        });
        // GetAmountShf/{discDept}/{freight}/{alloc2}/{range 1|2}/{shipperMobile}/{qty}/{billDept}[/{km}/{kg}/{cbm}/{special}/{rule 0 km|1 freight}/{consigneeMobile}]
        r.service("OrderHdrService/GetAmountShf", c -> amountShf(s, c));
        // GetAmountBzfRate/{itemDesc}/{shipperMobile}/{deptName}/{qty}/{kg}/{cbm}
        r.service("OrderHdrService/GetAmountBzfRate", c -> {
            int rate = 0;
            for (JsonObject rule : s.table("insuranceRules")) {
                String item = Store.str(rule, "ItemDesc");
                if (item.isEmpty() && rate == 0 || !item.isEmpty() && c.arg(0).contains(item)) {
                    rate = (int) num(rule, "Rate");
                }
            }
            // a member's rate may be changed at the counter
            return one(Store.row("amountBzfRate", rate, "isAmountBzfRateLock", member(s, c.arg(1)) == null ? 1 : 0));
        });
        r.service("OrderHdrService/ShipperInfoIns", c -> {
            JsonObject b = c.obj();
            List<JsonObject> book = s.table("shipperBook");
            book.removeAll(shipperBook(s, Store.str(b, "deptName"), Store.str(b, "shipperMobile")));
            book.add(Store.row("DeptName", Store.str(b, "deptName"), "ShipperName", Store.str(b, "shipperName"),
                    "ShipperMobile", Store.str(b, "shipperMobile"), "ShipperIdCard", Store.str(b, "shipperIdCard"),
                    "Remark", Store.str(b, "remark"), "UserName", Store.str(b, "userName"), "InsTime", Store.now()));
            return Routes.errorInfo("");
        });
        r.service("OrderHdrService/OrderHdrInPut", c -> {
            input(s, c.obj());
            return Routes.errorInfo("");
        });
        r.service("OrderHdrService/CmOrderHdrEdit", c -> {
            JsonObject b = c.obj();
            JsonObject o = Orders.find(s, Store.str(b, "OrderNo"));
            if (o == null) {
                throw new Fail("运单不存在");
            }
            if (!Store.str(o, "OrderStatus").equals("0")) {
                throw new Fail("运单已发运，不能修改");
            }
            Orders.save(s, order(s, b), "运单修改");
            return Routes.errorInfo("");
        });
        r.service("OrderHdrService/PostPreOrderToOrder", c -> {
            JsonObject b = c.obj();
            JsonObject p = s.find("preOrders", "PreOrderId", Store.str(b, "PreOrderId"));
            if (p == null) {
                throw new Fail("预订单不存在");
            }
            if (Store.str(p, "OrderStatus").equals("1")) {
                throw new Fail("该预订单已转为运单" + Store.str(p, "OrderNo"));
            }
            input(s, b);
            p.addProperty("OrderStatus", "1");
            p.addProperty("OrderNo", Store.str(b, "OrderNo"));
            return Routes.errorInfo("");
        });
    }

    /** Stores a new order after the checks the counter's system makes. */
    private static void input(Store s, JsonObject b) {
        String orderNo = Store.str(b, "OrderNo");
        if (orderNo.isEmpty()) {
            throw new Fail("运单号不能为空");
        }
        if (Orders.find(s, orderNo) != null) {
            throw new Fail("运单号" + orderNo + "已存在");
        }
        if (dept(s, Store.str(b, "DiscDeptName")) == null) {
            throw new Fail("运达部门" + Store.str(b, "DiscDeptName") + "不存在");
        }
        Orders.save(s, order(s, b), "开单");
    }

    /**
     * The order as stored: the posted fields (OrderInPutParameter) plus the YuwinOrderHdr fields
     * they imply. With a midway department (the posted one, or the destination's own) the goods go
     * first to it: DiscDeptName is the midway, DestDeptName the destination.
     */
    static JsonObject order(Store s, JsonObject b) {
        JsonObject o = b.deepCopy();
        if (Store.str(o, "BillDeptName").isEmpty()) {
            o.addProperty("BillDeptName", Store.str(b, "CreateDeptName"));
        }
        String dest = Store.str(b, "DiscDeptName");
        String midway = Store.str(b, "MidwaySite1");
        JsonObject d = dept(s, dest);
        if (midway.isEmpty() && d != null && Store.str(d, "IsNeedMidway").equals("1")) {
            midway = Store.str(d, "MidwayDeptName");
        }
        if (!midway.isEmpty() && !midway.equals(dest)) {
            o.addProperty("DiscDeptName", midway);
            o.addProperty("DestDeptName", dest);
            o.addProperty("MidwayDeptName", midway);
        } else {
            o.addProperty("DestDeptName", "");
            o.addProperty("MidwayDeptName", "");
        }
        // items: desc^pkg^qty^cbm^kg^freight!...
        if (b.has("ItemInfo")) {
            String[] item = (Store.str(b, "ItemInfo").split("!")[0] + "^^^^^").split("\\^");
            o.addProperty("ItemList", Store.str(b, "ItemInfo"));
            o.addProperty("ItemPkg", item[1]);
            o.addProperty("TotalCbm", item[3]);
            o.addProperty("TotalKgs", item[4]);
        }
        rename(b, o, "Default9", "ShipperIdcard");
        rename(b, o, "Default5", "AmountYjPhone");
        rename(b, o, "IsSpecial", "IsSpeical");
        rename(b, o, "XLong", "ConsigneeXLong");
        rename(b, o, "YLati", "ConsigneeYLati");
        if (b.has("Default3")) {
            o.addProperty("HdMode", (int) num(Store.str(b, "Default3")));
        }
        if (b.has("IsForHd")) {
            o.addProperty("IsForhd", (int) num(Store.str(b, "IsForHd")));
        }
        if (b.has("AmountHd")) {
            o.addProperty("AmountHdf", (int) num(Store.str(b, "AmountHd")));
        }
        String[][] totals = {{"AmountTf", "TotalAmountTF"}, {"AmountXf", "TotalAmountXF"}, {"AmountHd", "TotalAmountHDF"}};
        for (String[] t : totals) {
            if (b.has(t[0])) {
                o.addProperty(t[1], (int) num(Store.str(b, t[0])));
            }
        }
        return o;
    }

    private static void rename(JsonObject from, JsonObject to, String posted, String stored) {
        if (from.has(posted)) {
            to.add(stored, from.get(posted));
        }
    }

    /**
     * Reference freight of the pair: the larger of weight and volume priced by the rule, at least
     * its minimum, in whole yuan; with the rule's locks and the base department's type.
     */
    private static String basePrice(Store s, Call c) {
        String first = c.arg(1);
        JsonObject d = dept(s, first);
        if (d == null) {
            // no price without a destination
            return Routes.EMPTY;
        }
        String dest = c.arg(2).isEmpty() || c.arg(2).equals("0") ? first : c.arg(2);
        JsonObject rule = priceRule(s, c.arg(0), dest);
        double price = Math.max(num(rule, "MinPrice"),
                Math.max(num(c.arg(4)) * num(rule, "PerKg"), num(c.arg(3)) * num(rule, "PerCbm")));
        String type = (Store.str(d, "DeptMode").equals("1") ? "省内" : "省外") + Store.str(d, "DeptType");
        return one(Store.row("ReferencePrice", Math.ceil(price), "baseDeptType", type,
                "isFreightLock", (int) num(rule, "IsFreightLock"), "isBillFreightLock", (int) num(rule, "IsBillFreightLock")));
    }

    /**
     * Delivery fee: the destination's base fee, plus weight, plus distance (rule 0) or a share of
     * the freight (rule 1), plus the out-of-range fee, kept within the destination's bounds. A
     * branch company (deptType "1") gets the rule's lock; others may change the fee within bounds.
     */
    private static String amountShf(Store s, Call c) {
        JsonObject d = dept(s, c.arg(0));
        if (d == null) {
            return Routes.EMPTY;
        }
        JsonObject rule = null;
        for (JsonObject r : s.table("deliveryRules")) {
            String name = Store.str(r, "DiscDeptName");
            if (name.isEmpty() && rule == null || name.equals(c.arg(0))) {
                rule = r;
            }
        }
        double fee = num(d, "AmountShfRate") + Math.ceil(num(c.arg(8)) * num(rule, "PerKg"));
        fee += c.arg(11).equals("1") ? Math.ceil(num(c.arg(1)) * num(rule, "FreightRate"))
                : Math.ceil(num(c.arg(7)) * num(rule, "PerKm"));
        if (c.arg(3).equals("2")) {
            fee += num(rule, "OutRangeFee");
        }
        double min = num(d, "MinAmountShf");
        double max = num(d, "MaxAmountShf");
        fee = Math.min(Math.max(fee, min), max);
        boolean branch = Store.str(d, "DeptType").equals("分公司");
        return one(Store.row("amountShf", fee, "minAmountShf", min, "maxAmountShf", max,
                "deptType", branch ? "1" : "2", "isShfLock", branch ? (int) num(rule, "IsShfLock") : 0));
    }

    /**
     * The department's shipper book entry or its latest order from that shipper (type 0), or the
     * consignee of its latest order to that mobile (type 1), as ShipperInfo.
     */
    private static String shipperInfo(Store s, String billDept, String type, String mobile) {
        if (type.equals("0")) {
            for (JsonObject e : shipperBook(s, billDept, mobile)) {
                return one(Store.row("Shipper", Store.str(e, "ShipperName"), "ShipperIdCard", Store.str(e, "ShipperIdCard")));
            }
        }
        JsonObject last = null;
        for (JsonObject o : s.findAll("orders", type.equals("0") ? "ShipperMobile" : "ConsigneeMobile", mobile)) {
            if (Store.str(o, "BillDeptName").equals(billDept)) {
                last = o;
            }
        }
        if (last == null) {
            return Routes.EMPTY;
        }
        return one(type.equals("0")
                ? Store.row("Shipper", Store.str(last, "Shipper"), "ShipperIdCard", Store.str(last, "ShipperIdcard"))
                : Store.row("Shipper", Store.str(last, "Consignee"), "ShipperAddr", Store.str(last, "ConsigneeAddr")));
    }

    private static List<JsonObject> shipperBook(Store s, String dept, String mobile) {
        List<JsonObject> found = s.findAll("shipperBook", "ShipperMobile", mobile);
        found.removeIf(e -> !Store.str(e, "DeptName").equals(dept));
        return found;
    }

    /** The rule of the pair, else of the billing department, else of the destination, else the default. */
    private static JsonObject priceRule(Store s, String bill, String disc) {
        JsonObject best = null;
        int bestScore = -1;
        for (JsonObject r : s.table("priceRules")) {
            String b = Store.str(r, "BillDeptName");
            String d = Store.str(r, "DiscDeptName");
            if ((b.isEmpty() || b.equals(bill)) && (d.isEmpty() || d.equals(disc))) {
                int score = (b.isEmpty() ? 0 : 1) + (d.isEmpty() ? 0 : 2);
                if (score > bestScore) {
                    best = r;
                    bestScore = score;
                }
            }
        }
        return best;
    }

    private static JsonObject member(Store s, String mobile) {
        return mobile.isEmpty() ? null : s.find("customers", "ShipperMobile", mobile);
    }

    static JsonObject dept(Store s, String name) {
        return name.isEmpty() ? null : s.find("departments", "DeptName", name);
    }

    static JsonObject rules(Store s) {
        List<JsonObject> rows = s.table("orderRules");
        return rows.isEmpty() ? new JsonObject() : rows.get(0);
    }

    private static String one(JsonObject row) {
        return row == null ? Routes.EMPTY : "[" + Routes.json(row) + "]";
    }

    static double num(JsonObject row, String field) {
        return row == null ? 0 : num(Store.str(row, field));
    }

    static double num(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
