// Part of the replacement server (stubs/server) used by the tests and the README's start.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Reports (ReportService), computed from the stored orders. An order counts on one day for each
 * report: received on its OrderDate, arrived on its ArriveTime, collected (已提) on its SignTime,
 * not yet collected (未提) on its ArriveTime while it has no SignTime, in stock while it has no
 * SignTime and either has arrived (ArriveTime) or has not been loaded yet (LoadTime, on its
 * OrderDate). A time's day is its first ten characters. Dates are yyyy-MM-dd, as the app's date
 * fields send them and as the rows give them back.
 */
public class ReportEndpoints {

    /** The day an order counts on in a report, or "" when it is not in it. */
    interface Day {
        String of(JsonObject order);
    }

    public static void register(Routes r, final Store s) {
        Day received = o -> day(o, "OrderDate");
        Day arrived = o -> day(o, "ArriveTime");
        Day collected = o -> day(o, "SignTime");
        Day notCollected = o -> collected.of(o).isEmpty() ? arrived.of(o) : "";
        Day inStock = o -> !collected.of(o).isEmpty() ? ""
                : !arrived.of(o).isEmpty() ? arrived.of(o)
                : day(o, "LoadTime").isEmpty() ? received.of(o) : "";
        summary(r, s, "GetReceiptReport", received);
        summary(r, s, "GetTheArrivalReport", arrived);
        summary(r, s, "GetHasBeenReport", collected);
        summary(r, s, "GetNotMentionReport", notCollected);
        r.ep("ReportService/GetInventoryReportDetails", p -> details(s, p, inStock));
    }

    /** The report and its ...Details: the orders behind a row. */
    private static void summary(Routes r, final Store s, String name, final Day day) {
        r.ep("ReportService/" + name, p -> rows(s, p, day));
        r.ep("ReportService/" + name + "Details", p -> details(s, p, day));
    }

    /**
     * One row per day, bill and destination department, in that order: OrderCount, TotalQty and
     * the sums of the amounts. The 现付 sums take AmountXf (freight paid at once) and the
     * delivery and packing fees whose Pt is "2" (现付).
     */
    private static JsonArray rows(Store s, JsonObject p, Day day) {
        Map<String, JsonObject> rows = new TreeMap<>();
        for (JsonObject o : orders(s, p, day)) {
            String d = day.of(o);
            String bill = Store.str(o, "BillDeptName");
            String disc = Store.str(o, "DiscDeptName");
            JsonObject row = rows.get(d + "\t" + bill + "\t" + disc);
            if (row == null) {
                row = Store.row("OrderDate", d, "BillDeptName", bill, "DiscDeptName", disc,
                        "CurrentDeptName", Store.str(p, "CurrentDeptName"), "OrderCount", 0, "TotalQty", 0);
                rows.put(d + "\t" + bill + "\t" + disc, row);
            }
            double freightXf = num(o, "AmountXf");
            double shfXf = Store.str(o, "AmountShfPt").equals("2") ? num(o, "AmountShf") : 0;
            double bzfXf = Store.str(o, "AmountBzfPt").equals("2") ? num(o, "AmountBzf") : 0;
            add(row, "OrderCount", 1);
            add(row, "TotalQty", (int) num(o, "TotalQty"));
            add(row, "TotalAmount", num(o, "AmountFreight"));
            add(row, "TotalCod", num(o, "AmountCod"));
            add(row, "TotalOts3", num(o, "AmountOts3"));
            add(row, "TotalShf", num(o, "AmountShf"));
            add(row, "TotalBzf", num(o, "AmountBzf"));
            add(row, "TotalAmountFreightXf", freightXf);
            add(row, "TotalAmountShfXf", shfXf);
            add(row, "TotalAmountBzfXf", bzfXf);
            add(row, "TotalAmountXf", freightXf + shfXf + bzfXf);
        }
        JsonArray a = new JsonArray();
        for (JsonObject row : rows.values()) {
            a.add(row);
        }
        return a;
    }

    /** The orders behind a row: OrderNo, the departments, OrderDate and the amounts. */
    private static JsonArray details(Store s, JsonObject p, Day day) {
        JsonArray a = new JsonArray();
        for (JsonObject o : orders(s, p, day)) {
            a.add(Store.row("OrderNo", Store.str(o, "OrderNo"), "BillDeptName", Store.str(o, "BillDeptName"),
                    "DiscDeptName", Store.str(o, "DiscDeptName"), "DestDeptName", Store.str(o, "DestDeptName"),
                    "OrderDate", day.of(o), "AmountFreight", num(o, "AmountFreight"), "AmountCod", num(o, "AmountCod"),
                    "AmountOts3", num(o, "AmountOts3"), "AmountShf", num(o, "AmountShf"), "AmountBzf", num(o, "AmountBzf")));
        }
        return a;
    }

    /**
     * The orders whose day lies from StartDate to EndDate, sent from BillDeptName to DiscDeptName
     * (an empty name takes every department; the app sends names upper-cased).
     */
    private static List<JsonObject> orders(Store s, JsonObject p, Day day) {
        String start = date(p, "StartDate");
        String end = date(p, "EndDate");
        String bill = Store.str(p, "BillDeptName");
        String disc = Store.str(p, "DiscDeptName");
        List<JsonObject> found = new ArrayList<>();
        List<JsonObject> orders = s.table("orders");
        synchronized (orders) {
            for (JsonObject o : orders) {
                String d = day.of(o);
                if (!d.isEmpty() && d.compareTo(start) >= 0 && d.compareTo(end) <= 0
                        && (bill.isEmpty() || bill.equalsIgnoreCase(Store.str(o, "BillDeptName")))
                        && (disc.isEmpty() || disc.equalsIgnoreCase(Store.str(o, "DiscDeptName")))) {
                    found.add(o);
                }
            }
        }
        return found;
    }

    private static String date(JsonObject p, String field) {
        String d = Store.str(p, field);
        if (!d.matches("\\d{4}-\\d{2}-\\d{2}")) {
            throw new Fail("日期格式不正确");
        }
        return d;
    }

    private static String day(JsonObject o, String field) {
        String t = Store.str(o, field);
        return t.length() < 10 ? "" : t.substring(0, 10);
    }

    private static double num(JsonObject o, String field) {
        try {
            return Double.parseDouble(Store.str(o, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void add(JsonObject row, String field, double value) {
        row.addProperty(field, (row.has(field) ? row.get(field).getAsDouble() : 0) + value);
    }

    private static void add(JsonObject row, String field, int value) {
        row.addProperty(field, row.get(field).getAsInt() + value);
    }
}
