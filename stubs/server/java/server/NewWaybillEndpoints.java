// Part of the replacement server (stubs/server) used by the tests and the README's start.
package server;

import com.google.gson.JsonObject;

/**
 * The lookup that only the second waybill-entry screen (network/OrderService) makes: GetAllocRate,
 * the allocation of the freight less the commission, by the same price rules (priceRules) whose
 * rates GetAllocRate2 applies to the whole freight.
 */
public class NewWaybillEndpoints {

    public static void register(Routes r, final Store s) {
        // GetAllocRate/{billDept}/{billType}/{billMode}/{discDept}/{discType}/{discMode}/{discIsNeedMidway}/{shipper}/{freight}/{commission}
        r.service("OrderHdrService/GetAllocRate", c -> {
            JsonObject rule = null;
            int bestScore = -1;
            // the rule of the pair, else of the billing department, else of the destination, else the default
            for (JsonObject p : s.table("priceRules")) {
                String bill = Store.str(p, "BillDeptName");
                String disc = Store.str(p, "DiscDeptName");
                int score = (bill.isEmpty() ? 0 : 1) + (disc.isEmpty() ? 0 : 2);
                if ((bill.isEmpty() || bill.equals(c.arg(0))) && (disc.isEmpty() || disc.equals(c.arg(3))) && score > bestScore) {
                    rule = p;
                    bestScore = score;
                }
            }
            if (rule == null) {
                return Routes.EMPTY;
            }
            double net = WaybillEndpoints.num(c.arg(8)) - WaybillEndpoints.num(c.arg(9));
            return "[" + Routes.json(Store.row("Alloc1", Math.round(net * WaybillEndpoints.num(rule, "Alloc1Rate")),
                    "Alloc2", Math.round(net * WaybillEndpoints.num(rule, "Alloc2Rate")))) + "]";
        });
    }
}
