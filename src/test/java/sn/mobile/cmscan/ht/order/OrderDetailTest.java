/*
 * Robolectric tests of the order detail screen. The screen is reached in two ways: by typing an
 * order number into the main menu search, or by an Intent that carries the number and a read flag.
 * Each test first puts orders, tracking events, photo rows or messages into the test server's
 * store. It then waits for the screen's asynchronous loads before reading text views and list
 * rows. The search, text and trace helpers turn views into plain strings so the assertions can
 * compare text directly.
 */
package sn.mobile.cmscan.ht.order;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import server.Orders;
import server.Store;
import sn.mobile.cmscan.ht.activity.MainMenuActivity;
import sn.mobile.cmscan.ht.activity.OrderDetailActivity;
import sn.mobile.cmscan.ht.activity.R;

import static org.junit.Assert.assertEquals;

public class OrderDetailTest extends BranchTest {

    /** The order number typed into the main menu's search box, then the search icon. */
    private static OrderDetailActivity search(MainMenuActivity menu, String orderNo) {
        ((EditText) menu.findViewById(R.id.main_orderNoEdtTxt)).setText(orderNo);
        // The click is what starts the detail screen, so the number has to be in the box first;
        // next then returns the activity that the click started.
        menu.findViewById(R.id.main_searchIv).performClick();
        return next(menu, OrderDetailActivity.class);
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The trace tab's rows, the head row first. */
    private static String trace(OrderDetailActivity detail) {
        ListView list = detail.findViewById(R.id.list_view_orderTrace);
        // The trace list fills only after the detail data arrives, so reading it earlier would hit
        // a null adapter.
        waitFor(() -> list.getAdapter() != null);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing null as the convert view makes the adapter build a fresh row for each index,
            // whatever the ListView has laid out on screen.
            View row = list.getAdapter().getView(i, null, list);
            rows.append(text(row, R.id.item_listview_trace_tv_trace_info)).append(';');
        }
        // Every row ends with a semicolon, so an empty trace gives the empty string and two rows
        // give, for example, "郑州分公司 已装车;开单;".
        return rows.toString();
    }

    @Test
    public void searchOpensTheOrderWithItsInfoTraceAndHeaderAndASecondScreenShowsItsOwnOrder() {
        // Two orders are made through the order helper, and only the first gets a customer name,
        // an extra tracking event and, below, a signed-receipt photo row.
        order("71000021", "CustomerName", "郑州百货", "Consignee", "马收货");
        Orders.event(server.getStore(), "71000021", "郑州分公司 已装车");
        order("71000022", "Consignee", "牛收货");
        server.getStore().table("photos").add(Store.row("OrderNo", "71000021", "InsUser", "李娜", "ImgName", "71000021_1.jpg",
                "ImgType", "2", "ImgTypeName", "签收", "ImsTime", Store.now(), "ImgAddr", "", "Remark", "完好"));
        MainMenuActivity menu = branchMenu();
        OrderDetailActivity first = search(menu, "71000021");
        View screen = first.getWindow().getDecorView();
        // The consignee field stays empty until the detail data arrives, so its first non-empty
        // text marks the load as done.
        waitFor(() -> text(screen, R.id.orderMessage_consigneeTv).length() > 0);
        assertEquals("71000021", text(screen, R.id.item_listview_order_title_orderNoTv));
        assertEquals("马收货", text(screen, R.id.orderMessage_consigneeTv));
        assertEquals("郑州百货", text(screen, R.id.orderMessage_customerTv));
        // No freight payment field was set for this order, yet the screen is expected to show 提付.
        assertEquals("提付", text(screen, R.id.orderMessage_amountFreightPtTv));
        // The event added through Orders.event comes before the 开单 row; the second order, given no
        // extra event, shows only 开单.
        assertEquals("郑州分公司 已装车;开单;", trace(first));
        waitFor(() -> text(screen, R.id.fragment_photoList_consigneeNameTv).length() > 0);
        assertEquals("马收货", text(screen, R.id.fragment_photoList_consigneeNameTv));
        ListView photos = first.findViewById(R.id.fragment_photoList_listview);
        waitFor(() -> photos.getAdapter() != null && photos.getAdapter().getCount() == 1);
        // The photo row shows the stored ImgTypeName with an 操作: prefix.
        assertEquals("操作:签收", text(photos.getAdapter().getView(0, null, photos), R.id.item_listview_photo_list_imgTypeTv));

        // a second detail screen over the first
        OrderDetailActivity second = search(menu, "71000022");
        View secondScreen = second.getWindow().getDecorView();
        waitFor(() -> text(secondScreen, R.id.orderMessage_consigneeTv).length() > 0);
        assertEquals("牛收货", text(secondScreen, R.id.orderMessage_consigneeTv));
        assertEquals("开单;", trace(second));
        // Opening the second detail screen leaves the first one's fields as they were, so the two
        // activities each keep their own order.
        assertEquals("马收货", text(screen, R.id.orderMessage_consigneeTv));
    }

    @Test
    public void aFreeOrderWithoutEventsShowsNoPaymentTypeAndAnEmptyTraceAndItsMessageIsMarkedRead() {
        // an order that no screen of the app made: no tracking event, freight 免费 (code 8)
        server.getStore().table("orders").add(Store.row("OrderNo", "71000023", "OrderId", "9023",
                "BillDeptName", "郑州分公司", "DiscDeptName", "洛阳分理处", "Consignee", "杨收货",
                "ItemList", "配件^木箱^1^0.1^5^0!", "TotalQty", "1", "AmountFreight", "0", "AmountFreightPt", "8"));
        // The wait at the end polls this same object's IsRead field, which starts at "0".
        JsonObject message = Store.row("DeptId", "102", "DeptName", "郑州分公司", "IsRead", "0",
                "MsgContext", "运单71000023已到达", "OrderNo", "71000023", "SendTime", Store.now());
        server.getStore().table("messages").add(message);
        branchMenu();
        // the extras the detail screen reads: the order, and that it comes from an unread message
        Intent intent = new Intent(app(), OrderDetailActivity.class);
        intent.putExtra("OrderNo", "71000023");
        intent.putExtra("isRead", true);
        // Robolectric builds and starts the activity straight from this Intent, with no menu
        // search, so the extras above are its only input.
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        View screen = detail.getWindow().getDecorView();
        waitFor(() -> text(screen, R.id.orderMessage_consigneeTv).length() > 0);
        // The freight payment code 8 on the row is shown as 无, and with no tracking event the
        // trace list is empty.
        assertEquals("无", text(screen, R.id.orderMessage_amountFreightPtTv));
        assertEquals("", trace(detail));
        // The read flag in the Intent leads the screen to set the message's IsRead to "1", and the
        // wait polls until it does.
        waitFor(() -> Store.str(message, "IsRead").equals("1"));
    }

    @Test
    public void anOrderNotYetWeighedOrPricedShowsItsGoods() {
        // an order of one crate whose weight, volume and freight are not filled in yet
        server.getStore().table("orders").add(Store.row("OrderNo", "71000024", "OrderId", "9024",
                "BillDeptName", "郑州分公司", "DiscDeptName", "洛阳分理处", "Consignee", "朱收货",
                "ItemDesc", "配件", "ItemPkg", "木箱", "TotalQty", "1", "TotalCbm", "0.1"));
        OrderDetailActivity detail = search(branchMenu(), "71000024");
        View screen = detail.getWindow().getDecorView();
        waitFor(() -> text(screen, R.id.orderMessage_consigneeTv).length() > 0);
        assertEquals("朱收货", text(screen, R.id.orderMessage_consigneeTv));
        // The detail loads even without weight, volume or freight, and the goods description comes
        // from the ItemDesc field.
        assertEquals("配件", text(screen, R.id.orderMessage_itemDescTv));
    }
}
