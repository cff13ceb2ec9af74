package sn.mobile.cmscan.ht.activity;

import android.app.Activity;
import android.widget.EditText;

import com.google.gson.JsonObject;

import java.util.List;

import sn.mobile.cmscan.ht.AppTest;


/** Waybill entry as the counter staff reach it: logged in on a registered device, from the menu. */
public abstract class WaybillAppTest extends AppTest {

    /** The entry screen as 网点录单 on that employee's menu opens it. */
    protected static OrderYuWinActivity entry(String user, String password, String name) {
        MainMenuActivity menu = registeredMainMenu(user, password, name);
        clickMenu(menu, R.drawable.order_input);
        return next(menu, OrderYuWinActivity.class);
    }

    /** 李娜 at 郑州分公司. */
    protected static OrderYuWinActivity entry() {
        return entry("HT002", "123456", "李娜");
    }

    /** Taps into the field (leaving the one before) and types the text. */
    protected static void type(Activity a, int id, String text) {
        EditText field = a.findViewById(id);
        field.requestFocus();
        field.setText(text);
    }

    /** Leaves the field being typed in, by tapping the remark. */
    protected static void leave(Activity a) {
        a.findViewById(R.id.YW_Edit_orderRemarkTxt).requestFocus();
    }

    /** Runs the screen for that long, so that the answers of the lookups under way arrive. */
    protected static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    protected static String text(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    /** The stored orders to that consignee mobile. */
    protected static List<JsonObject> ordersTo(String consigneeMobile) {
        return server.getStore().findAll("orders", "ConsigneeMobile", consigneeMobile);
    }
}
