package sn.mobile.cmscan.ht.order;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Date;

import server.Orders;
import server.Store;
import sn.mobile.cmscan.ht.AppTest;
import sn.mobile.cmscan.ht.activity.LoginMenuActivity;
import sn.mobile.cmscan.ht.activity.MainMenuActivity;
import sn.mobile.cmscan.ht.activity.R;
import sn.mobile.cmscan.ht.util.NetWorkUtil;

import static org.robolectric.Shadows.shadowOf;

/** Tests of the order screens: a branch employee's main menu, and orders put on the server. */
public abstract class BranchTest extends AppTest {

    /** The main menu of HT002 (李娜, 郑州分公司), whose device the server has registered. */
    protected static MainMenuActivity branchMenu() {
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000002");
        String machine = Build.MODEL.replaceAll(" ", "") + "860000000000002";
        if (server.getStore().find("registrations", "machinename", machine) == null) {
            server.getStore().table("registrations").add(Store.row("machinename", machine, "epame", "李娜", "Active", "1"));
        }
        // The launcher probes the server when it starts, and the login button probes again; the
        // start's answer is awaited first so that it cannot take the login's answer.
        NetWorkUtil.netIsConnSuccess = false;
        LoginMenuActivity login = Robolectric.setupActivity(LoginMenuActivity.class);
        waitFor(() -> NetWorkUtil.netIsConnSuccess);
        ((EditText) login.findViewById(R.id.userNameEdit)).setText("HT002");
        ((EditText) login.findViewById(R.id.passWordEdit)).setText("123456");
        login.findViewById(R.id.loginButton).performClick();
        return next(login, MainMenuActivity.class);
    }

    /** Touches the menu icon of that function code, as the employee's menu lists it. */
    protected static void clickMenu(MainMenuActivity menu, String code) {
        final RecyclerView icons = menu.findViewById(R.id.mainMenu_recyclerView);
        waitFor(() -> icons.getAdapter() != null && icons.getAdapter().getItemCount() > 0);
        JsonArray codes = server.getStore().find("employees", "EmpCode", "HT002").getAsJsonArray("Menus");
        int position = -1;
        for (int i = 0; i < codes.size(); i++) {
            if (codes.get(i).getAsString().equals(code)) {
                position = i;
            }
        }
        icons.measure(0, 0);
        icons.layout(0, 0, 1080, 1920);
        icons.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.itemMainMenu_imgBtn).performClick();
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
