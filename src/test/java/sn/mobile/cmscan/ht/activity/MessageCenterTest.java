/*
 * Adds rows to the test server's messages table for department 101 and compares the menu badge
 * with unread after each change. badge reads the view's mBadgeText field by reflection; state lays
 * the list out so a row's read mark can be read. One test opens an unread message from the centre.
 * The other sends a push broadcast and checks that its alert shows after a resume and only once.
 */
package sn.mobile.cmscan.ht.activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import server.Store;
import sn.mobile.cmscan.ht.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message centre behind the main menu's badge, and the push alert. */
public class MessageCenterTest extends AppTest {

    /** A message for the warehouse HT001 works in (DeptId 101), as the server stores it. */
    private static JsonObject message(String orderNo, String text, String isRead) {
        JsonObject m = Store.row("DeptId", "101", "DeptName", "郑州总仓", "IsRead", isRead, "MsgContext", text,
                "OrderNo", orderNo, "SendTime", Store.now());
        server.getStore().table("messages").add(m);
        return m;
    }

    private static String unread() {
        int n = 0;
        for (JsonObject m : server.getStore().findAll("messages", "DeptId", "101")) {
            // Only rows whose IsRead is exactly "0" count; with none the result is "0", which is
            // the text the badge is compared against.
            n += Store.str(m, "IsRead").equals("0") ? 1 : 0;
        }
        return String.valueOf(n);
    }

    private static String badge(MainMenuActivity menu) {
        return ReflectionHelpers.getField(menu.findViewById(R.id.main_message), "mBadgeText");
    }

    /** The read/unread mark that a row of the list shows. */
    private static String state(ListView list, int row) {
        // A ListView builds row views only in layout; the 4000-pixel height leaves room for every
        // row, so getChildAt(row) is not null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return ((TextView) list.getChildAt(row).findViewById(R.id.item_tet_staus)).getText().toString();
    }

    @Test
    public void openingAnUnreadMessageMarksItReadAndOpensTheOrder() {
        // System.nanoTime gives each call its own order number, so these rows are not confused
        // with others in the store.
        message("MC" + System.nanoTime(), "运单已签收", "1");
        JsonObject unread = message("MC" + System.nanoTime(), "运单已到达郑州总仓", "0");
        MainMenuActivity menu = mainMenu();
        waitFor(() -> unread().equals(badge(menu)));

        menu.findViewById(R.id.main_message).performClick();
        MessageCenterListActivity centre = next(menu, MessageCenterListActivity.class);
        ListView list = centre.findViewById(R.id.message_list);
        // Matching the adapter count to the department's stored messages ensures the list has
        // loaded before its rows are read.
        waitFor(() -> list.getAdapter().getCount() == server.getStore().findAll("messages", "DeptId", "101").size());
        assertEquals("未读", state(list, 0));
        assertEquals("已读", state(list, 1));
        // a second message centre opened from the menu, the first one still open behind it
        menu.findViewById(R.id.main_message).performClick();
        next(menu, MessageCenterListActivity.class);

        // the newest message comes first: the unread one put last
        list.performItemClick(list.getChildAt(0), 0, 0);
        waitFor(() -> shadowOf(centre).peekNextStartedActivity() != null);
        Intent detail = shadowOf(centre).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(Store.str(unread, "OrderNo"), detail.getStringExtra("OrderNo"));
        // The stored row itself now has IsRead 1, so clicking the row also sent the read mark to
        // the server.
        assertEquals("1", Store.str(unread, "IsRead"));
        waitFor(() -> "已读".equals(state(list, 0)));
        // unread() has dropped by one, and the badge must follow it.
        waitFor(() -> unread().equals(badge(menu)));
    }

    /** The alert dialogs (layout alert_dialog) shown so far that still show. */
    private static List<Dialog> alerts() {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Only dialogs still showing that contain the msg view count, so other dialogs the
            // menu shows are ignored.
            if (d.isShowing() && d.findViewById(R.id.msg) != null) {
                shown.add(d);
            }
        }
        return shown;
    }

    @Test
    public void aPushRefreshesTheBadgeAndShowsOnceOnTheMainMenu() {
        LoginMenuActivity login = login("HT001", "123456");
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // A controller is kept instead of setupActivity, so the menu can be paused and resumed
        // later in the test.
        ActivityController<MainMenuActivity> controller =
                Robolectric.buildActivity(MainMenuActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        MainMenuActivity menu = controller.get();
        waitFor(() -> unread().equals(badge(menu)));
        assertTrue(alerts().isEmpty());

        String text = "运单PS" + System.nanoTime() + "已到达郑州总仓，请及时处理";
        message("PS" + System.nanoTime(), text, "0");
        // the push service delivers the message as a broadcast to the app
        app().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .addCategory(app().getPackageName()).putExtra(JPushInterface.EXTRA_MESSAGE, text));
        waitFor(() -> unread().equals(badge(menu)));

        // After pause and resume exactly one alert shows, and it carries the pushed text.
        controller.pause().resume();
        assertEquals(1, alerts().size());
        Dialog alert = alerts().get(0);
        assertEquals(text, ((TextView) alert.findViewById(R.id.msg)).getText().toString());
        alert.findViewById(R.id.suer_bt).performClick();
        assertFalse(alert.isShowing());

        // A second pause and resume shows no alert, so a pushed message alerts only once.
        controller.pause().resume();
        assertTrue(alerts().isEmpty());
    }
}
