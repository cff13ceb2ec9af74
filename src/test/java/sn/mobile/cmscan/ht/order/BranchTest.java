package sn.mobile.cmscan.ht.order;


import com.google.gson.JsonObject;


import java.text.SimpleDateFormat;
import java.util.Date;

import server.Orders;
import server.Store;
import sn.mobile.cmscan.ht.AppTest;
import sn.mobile.cmscan.ht.activity.MainMenuActivity;


/** Tests of the order screens: a branch employee's main menu, and orders put on the server. */
public abstract class BranchTest extends AppTest {

    /** The main menu of HT002 (李娜, 郑州分公司), whose device the server has registered. */
    protected static MainMenuActivity branchMenu() {
        return registeredMainMenu("HT002", "123456", "李娜");
    }

    protected static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** An order as waybill entry stores it, billed today at 郑州分公司. */
    protected static JsonObject order(String orderNo, Object... more) {
        JsonObject o = Store.row("OrderNo", orderNo, "BillDeptName", "郑州分公司", "CreateDeptName", "郑州分公司",
                "DiscDeptName", "洛阳分理处", "Shipper", "王发货", "ShipperMobile", "13800000001",
                "Consignee", "刘收货", "ConsigneeMobile", "13900000002", "ItemName", "5678-2",
                "ItemList", "服装^纸箱^2^0.5^30^60!", "TotalQty", "2", "AmountFreight", "60",
                "AmountFreightPt", "1", "AmountTf", "60", "AmountCod", "0", "OrderRemark", "轻放",
                "OrderDate", today());
        JsonObject extra = Store.row(more);
        for (String k : extra.keySet()) {
            o.add(k, extra.get(k));
        }
        return Orders.save(server.getStore(), o, "开单");
    }
}
