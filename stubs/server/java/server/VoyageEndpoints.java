// Part of the replacement server (stubs/server) used by the tests and the README's start.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Voyages: create, list, load and unload orders, depart, delete; signing a voyage or single
 * orders on arrival; the push message after a sign. Table "voyages" holds VoyageHdr rows plus
 * UserCode (creator), CreateDeptName and Status ("0" planned, "1" departed, "2" arrived);
 * "voyageOrders" the loads {VoyageId, OrderNo, LoadTime, UserCode}; "signs" the arrival signs
 * {OrderNo, VoyageId, DeptId, DeptName, SignTime, UserCode}. Every change to an order writes its
 * tracking event.
 */
public class VoyageEndpoints {

    public static void register(Routes r, final Store s) {
        // ValidateVoyageIsLoaded/{EmpCode}/{place}: the employee's voyages not yet departed
        r.service("VoyageService/ValidateVoyageIsLoaded", c -> Routes.json(openVoyages(s, c.seg(0), c.arg(1))));
        r.service("VoyageService/VoyagePlanningEdit", c -> create(s, c.obj()));
        r.service("VoyageService/GetTruckMobile", c ->
                Routes.json(Store.array(s.findAll("trucks", "DriverMobile", Store.str(c.obj(), "mobileNo")))));
        r.service("VoyageService/GetDriverMobile", c ->
                Routes.json(Store.array(s.findAll("trucks", "DriverMobile", Store.str(c.obj(), "driverMobile")))));
        r.service("VoyageService/GetDeptName", c -> {
            JsonObject d = dept(s, Store.str(c.obj(), "deptName"));
            return d == null ? Routes.EMPTY : "[" + Routes.json(d) + "]";
        });
        r.service("VoyageService/RemoveVoyageHdr", c -> remove(s, c.obj()));
        // GetOrderHdrByVoyageId/{id}: the orders loaded on the voyage
        r.service("VoyageService/GetOrderHdrByVoyageId", c -> {
            JsonArray a = new JsonArray();
            for (JsonObject load : s.findAll("voyageOrders", "VoyageId", c.seg(0))) {
                JsonObject o = Orders.find(s, Store.str(load, "OrderNo"));
                a.add(o != null ? o.deepCopy() : Store.row("OrderNo", Store.str(load, "OrderNo")));
            }
            return Routes.json(a);
        });
        r.service("VoyageService/VoyagePlanningOneOrder", c -> load(s, c.obj()));
        r.service("VoyageService/removeVoyageOrder", c -> unload(s, c.obj()));
        r.service("VoyageService/VoyageContractingEdit", c -> depart(s, c.obj()));
        r.service("VoyageSignService/PostVoyageDischarging", c -> discharge(s, c.obj()));
        r.service("VoyageSignService/PostVoyageSignOneOrderNo", c -> signOne(s, c.obj(), true));
        r.service("VoyageSignService/PostVoyageFJKSignOneOrderNo", c -> signOne(s, c.obj(), false));
        r.ep("OrderService/SendJpushMsg", p -> sendMessage(s, p));
    }

    /**
     * A department by DeptName, DeptNo, DeptQryChar, or the "QRY-NAME-NO" text of the app's
     * suggestions; null if none.
     */
    static JsonObject dept(Store s, String text) {
        String[] parts = text.split("-");
        String name = parts.length == 3 ? parts[1] : text;
        List<JsonObject> rows = s.table("departments");
        synchronized (rows) {
            for (JsonObject d : rows) {
                if (name.equals(Store.str(d, "DeptName")) || name.equals(Store.str(d, "DeptNo"))
                        || name.equalsIgnoreCase(Store.str(d, "DeptQryChar"))) {
                    return d;
                }
            }
        }
        return null;
    }

    /** The department's name for a DeptId, or the id itself. */
    private static String deptName(Store s, String deptId) {
        JsonObject d = s.find("departments", "DeptId", deptId);
        return d == null ? deptId : Store.str(d, "DeptName");
    }

    private static JsonArray openVoyages(Store s, String empCode, String place) {
        JsonObject d = dept(s, place);
        String placeName = d == null ? place : Store.str(d, "DeptName");
        JsonArray a = new JsonArray();
        for (JsonObject v : s.findAll("voyages", "Status", "0")) {
            if (Store.str(v, "UserCode").equalsIgnoreCase(empCode)
                    && (placeName.isEmpty() || Store.str(v, "DiscPlaceName").contains(placeName))) {
                a.add(withTotals(s, v));
            }
        }
        return a;
    }

    /** A copy of the voyage with OrderCount and TotalKgs of its loads. */
    private static JsonObject withTotals(Store s, JsonObject v) {
        JsonObject out = v.deepCopy();
        List<JsonObject> loads = s.findAll("voyageOrders", "VoyageId", Store.str(v, "VoyageId"));
        double kgs = 0;
        for (JsonObject load : loads) {
            JsonObject o = Orders.find(s, Store.str(load, "OrderNo"));
            try {
                kgs += o == null ? 0 : Double.parseDouble(Store.str(o, "TotalKgs"));
            } catch (NumberFormatException e) {
                // an order without a weight adds nothing
            }
        }
        out.addProperty("OrderCount", String.valueOf(loads.size()));
        out.addProperty("TotalKgs", String.valueOf(kgs));
        return out;
    }

    /** Creates a voyage; the reply's ErrorInfo carries the new id between "%%" and "%%%". */
    private static String create(Store s, JsonObject b) {
        JsonObject disc = dept(s, Store.str(b, "discDeptName"));
        if (disc == null) {
            throw new Fail("运达部门不存在!");
        }
        JsonObject from = dept(s, Store.str(b, "createDeptName"));
        String id = String.valueOf(10000 + s.nextId("VoyageId"));
        String type = Store.str(b, "default2");
        String typeMode = type.equals("1") ? "干线车次" : type.equals("6") ? "配送车次" : type.equals("3") ? "中转车次" : "";
        JsonObject v = Store.row(
                "VoyageId", id,
                "VoyageNo", (from == null ? "" : Store.str(from, "DeptQryChar")) + id,
                "LoadEtd", Store.now(),
                "CreateDeptName", Store.str(b, "createDeptName"),
                "DiscPlaceName", Store.str(disc, "DeptName"),
                "TruckCode", Store.str(b, "truckCode"),
                "DriverName", Store.str(b, "driverName"),
                "DriverMobile", Store.str(b, "driverMobile"),
                "TotalAmount", Store.str(b, "totalAmount"),
                "PrepayAmount", Store.str(b, "prepayAmount"),
                "VoyageRemark", Store.str(b, "remark"),
                "AmountAlloc2", Store.str(b, "default1"),
                "VoyageTypeMode", typeMode,
                "InsUser", Store.str(b, "userName"),
                "UserCode", Store.str(b, "userCode"),
                "Status", "0");
        s.table("voyages").add(v);
        return Routes.errorInfo("车次创建成功%%" + id + "%%%");
    }

    /** The voyage of that id, else Fail with the text the screens show. */
    private static JsonObject voyage(Store s, String voyageId) {
        JsonObject v = s.find("voyages", "VoyageId", voyageId);
        if (v == null) {
            throw new Fail("车次" + voyageId + "不存在!");
        }
        return v;
    }

    /** A voyage still being loaded. */
    private static JsonObject plannedVoyage(Store s, String voyageId) {
        JsonObject v = voyage(s, voyageId);
        if (!Store.str(v, "Status").equals("0")) {
            throw new Fail("车次" + voyageId + "已发车!");
        }
        return v;
    }

    /** Deletes a voyage not yet departed; its orders are unloaded. */
    private static String remove(Store s, JsonObject b) {
        JsonObject v = plannedVoyage(s, Store.str(b, "voyageId"));
        for (JsonObject load : s.findAll("voyageOrders", "VoyageId", Store.str(v, "VoyageId"))) {
            s.table("voyageOrders").remove(load);
            Orders.event(s, Store.str(load, "OrderNo"), Store.str(b, "deptName") + " 车次" + Store.str(v, "VoyageId") + "删除,运单卸车");
        }
        s.table("voyages").remove(v);
        return Routes.EMPTY;
    }

    /** The load of an order on a voyage not yet arrived, or null. */
    private static JsonObject activeLoad(Store s, String orderNo) {
        for (JsonObject load : s.findAll("voyageOrders", "OrderNo", orderNo)) {
            JsonObject v = s.find("voyages", "VoyageId", Store.str(load, "VoyageId"));
            if (v != null && !Store.str(v, "Status").equals("2")) {
                return load;
            }
        }
        return null;
    }

    private static String load(Store s, JsonObject b) {
        JsonObject v = plannedVoyage(s, Store.str(b, "voyageId"));
        String orderNo = Store.str(b, "orderNo");
        if (Orders.find(s, orderNo) == null) {
            throw new Fail("运单" + orderNo + "不存在!");
        }
        JsonObject loaded = activeLoad(s, orderNo);
        if (loaded != null) {
            throw new Fail("运单" + orderNo + "已装车,车次" + Store.str(loaded, "VoyageId") + "!");
        }
        s.table("voyageOrders").add(Store.row("VoyageId", Store.str(v, "VoyageId"), "OrderNo", orderNo,
                "LoadTime", Store.now(), "UserCode", Store.str(b, "userCode")));
        Orders.save(s, Store.row("OrderNo", orderNo, "VoyageNo", Store.str(v, "VoyageNo"), "LoadTime", Store.now()),
                deptName(s, Store.str(b, "currentDeptId")) + " 装车,车次" + Store.str(v, "VoyageId")
                        + " 发往" + Store.str(v, "DiscPlaceName"));
        return Routes.EMPTY;
    }

    private static String unload(Store s, JsonObject b) {
        JsonObject v = plannedVoyage(s, Store.str(b, "voyageId"));
        String orderNo = Store.str(b, "orderNo");
        for (JsonObject load : s.findAll("voyageOrders", "VoyageId", Store.str(v, "VoyageId"))) {
            if (Store.str(load, "OrderNo").equals(orderNo)) {
                s.table("voyageOrders").remove(load);
                Orders.save(s, Store.row("OrderNo", orderNo, "VoyageNo", "", "LoadTime", ""),
                        deptName(s, Store.str(b, "currentDeptId")) + " 卸车,车次" + Store.str(v, "VoyageId"));
                return Routes.EMPTY;
            }
        }
        throw new Fail("运单" + orderNo + "不在车次" + Store.str(v, "VoyageId") + "上!");
    }

    /** Departs a loaded voyage: its orders are in transit (OrderStatus "1"). */
    private static String depart(Store s, JsonObject b) {
        JsonObject v = plannedVoyage(s, Store.str(b, "voyageId"));
        List<JsonObject> loads = s.findAll("voyageOrders", "VoyageId", Store.str(v, "VoyageId"));
        if (loads.isEmpty()) {
            throw new Fail("车次" + Store.str(v, "VoyageId") + "未装车,不能发车!");
        }
        v.addProperty("Status", "1");
        v.addProperty("Atd", Store.now());
        for (JsonObject load : loads) {
            Orders.save(s, Store.row("OrderNo", Store.str(load, "OrderNo"), "OrderStatus", "1", "ShpTime", Store.now()),
                    Store.str(b, "deptName") + " 发车,车次" + Store.str(v, "VoyageId") + " 发往" + Store.str(v, "DiscPlaceName"));
        }
        return Routes.EMPTY;
    }

    /** Signs a departed voyage as arrived, with all its orders; success is [{"ErrorInfo":""}]. */
    private static String discharge(Store s, JsonObject b) {
        JsonObject v = voyage(s, Store.str(b, "voyageId"));
        String status = Store.str(v, "Status");
        if (status.equals("0")) {
            throw new Fail("车次" + Store.str(v, "VoyageId") + "未发车!");
        }
        if (status.equals("2")) {
            throw new Fail("车次" + Store.str(v, "VoyageId") + "已签收!");
        }
        v.addProperty("Status", "2");
        v.addProperty("Ata", Store.now());
        v.addProperty("LateReason", Store.str(b, "lateReason"));
        for (JsonObject load : s.findAll("voyageOrders", "VoyageId", Store.str(v, "VoyageId"))) {
            sign(s, Store.str(load, "OrderNo"), Store.str(v, "VoyageId"), b, "整车到达签收");
        }
        return Routes.errorInfo("");
    }

    /**
     * Signs one order as arrived at the signer's department: of the given voyage, or (FJK, no
     * voyage) wherever it comes from. Success is [].
     */
    private static String signOne(Store s, JsonObject b, boolean ofVoyage) {
        String orderNo = Store.str(b, "orderNo");
        String voyageId = Store.str(b, "voyageId");
        if (ofVoyage) {
            JsonObject v = voyage(s, voyageId);
            if (Store.str(v, "Status").equals("0")) {
                throw new Fail("车次" + voyageId + "未发车!");
            }
            boolean onIt = false;
            for (JsonObject load : s.findAll("voyageOrders", "VoyageId", voyageId)) {
                onIt |= Store.str(load, "OrderNo").equals(orderNo);
            }
            if (!onIt) {
                throw new Fail("运单" + orderNo + "不在车次" + voyageId + "上!");
            }
        } else {
            if (Orders.find(s, orderNo) == null) {
                throw new Fail("运单" + orderNo + "不存在!");
            }
            JsonObject load = activeLoad(s, orderNo);
            voyageId = load == null ? "" : Store.str(load, "VoyageId");
        }
        for (JsonObject sign : s.findAll("signs", "OrderNo", orderNo)) {
            if (Store.str(sign, "DeptId").equals(Store.str(b, "currentDeptId"))) {
                throw new Fail("运单" + orderNo + "已签收!");
            }
        }
        sign(s, orderNo, voyageId, b, ofVoyage ? "到达签收" : "分拣签收");
        return Routes.EMPTY;
    }

    /** Records the sign; the order is at the signer's department, "3" (未提) at its destination. */
    private static void sign(Store s, String orderNo, String voyageId, JsonObject b, String what) {
        String deptId = Store.str(b, "currentDeptId");
        String deptName = deptName(s, deptId);
        s.table("signs").add(Store.row("OrderNo", orderNo, "VoyageId", voyageId, "DeptId", deptId,
                "DeptName", deptName, "SignTime", Store.now(), "UserCode", Store.str(b, "userCode")));
        JsonObject o = Orders.find(s, orderNo);
        if (o == null) {
            return;
        }
        JsonObject fields = Store.row("OrderNo", orderNo, "CurrentDeptName", deptName, "ArriveTime", Store.now());
        if (deptName.equals(Store.str(o, "DiscDeptName"))) {
            fields.addProperty("OrderStatus", "3");
        }
        Orders.save(s, fields, deptName + " " + what + (voyageId.isEmpty() ? "" : ",车次" + voyageId));
    }

    /**
     * Tells the order's destination that the return-cargo department has signed it: a message in
     * "messages" for the message centre.
     */
    private static Object sendMessage(Store s, JsonObject p) {
        String orderNo = Store.str(p, "OrderNo");
        JsonObject o = Orders.find(s, orderNo);
        if (o == null) {
            throw new Fail("运单" + orderNo + "不存在");
        }
        JsonObject d = dept(s, Store.str(o, "DiscDeptName"));
        String deptName = d == null ? Store.str(o, "DiscDeptName") : Store.str(d, "DeptName");
        s.table("messages").add(Store.row("DeptId", d == null ? "" : Store.str(d, "DeptId"), "DeptName", deptName,
                "IsRead", "0", "MsgContext", "运单" + orderNo + "返程回货部已签收", "OrderNo", orderNo,
                "SendTime", Store.now()));
        Orders.event(s, orderNo, "已通知" + deptName + ":返程回货部已签收");
        return "";
    }
}
