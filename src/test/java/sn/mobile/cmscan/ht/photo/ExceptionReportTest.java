/*
 * Robolectric tests of the exception report screen, which opens from two main menu icons. A test
 * seeds an order and images, fills in the form, picks photos through the picker activity and
 * saves. It then checks the report the test server stored, the uploaded images served under
 * UpImage/Picture, and the event added to the order's trace. The hd variant is checked for its
 * fixed type, its hidden department row and its order number checks.
 */
package sn.mobile.cmscan.ht.photo;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

import server.Orders;
import server.Store;
import sn.mobile.cmscan.ht.activity.ExceptionReportActivity;
import sn.mobile.cmscan.ht.activity.MainMenuActivity;
import sn.mobile.cmscan.ht.activity.PhotoPickerActivity;
import sn.mobile.cmscan.ht.activity.R;
import sn.mobile.cmscan.ht.scan.zxing.ScanActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ExceptionReportTest extends PhotoAppTest {

    private static ExceptionReportActivity open(int icon) {
        MainMenuActivity menu = mainMenu();
        clickMenu(menu, icon);
        // The icon passed in selects which variant of the report screen opens; both variants start
        // ExceptionReportActivity.
        return next(menu, ExceptionReportActivity.class);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void aReportWithTwoPhotosPickedAtOnceIsStoredAndShowsInTheOrdersTrace() throws Exception {
        order("P10501");
        picture("a.jpg");
        picture("b.jpg");
        ExceptionReportActivity report = open(R.drawable.exception_report);
        report.findViewById(R.id.exception_scanIv).performClick();
        Intent scan = shadowOf(report).getNextStartedActivity();
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        // The scan comes back as an activity result carrying SCAN_RESULT_DATA, which fills in the
        // order number the way a real scan would.
        shadowOf(report).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT_DATA", "P10501"));
        ((Spinner) report.findViewById(R.id.exception_item_type_spn)).setSelection(4);
        // The responsible department field becomes enabled after the spinner choice, so the test
        // waits for that before typing into it.
        waitFor(() -> report.findViewById(R.id.exception_above_dept_tv).isEnabled());
        type(report, R.id.exception_above_dept_tv, "郑州分公司");
        type(report, R.id.exception_context_et, "外箱破损");
        GridView photos = (GridView) report.findViewById(R.id.uploadPhotoNew_gridView);
        // Before any pick the grid holds one cell, the add cell that is clicked next.
        waitFor(() -> photos.getChildCount() == 1);
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        PhotoPickerActivity picker = next(report, PhotoPickerActivity.class);
        GridView grid = (GridView) picker.findViewById(R.id.photoPicker_gridview);
        // The picker holds three cells here; confirm stays disabled until cells 1 and 2 are
        // picked.
        waitFor(() -> grid.getChildCount() == 3);
        assertFalse(picker.findViewById(R.id.photoPicker_confirmBtn).isEnabled());
        grid.getChildAt(1).performClick();
        grid.getChildAt(2).performClick();
        assertTrue(picker.findViewById(R.id.photoPicker_confirmBtn).isEnabled());
        picker.findViewById(R.id.photoPicker_confirmBtn).performClick();
        // result hands the picker's outcome back to the report screen.
        result(report, picker);
        // two photos and the add cell; a third pick is refused
        waitFor(() -> photos.getChildCount() == 3);
        photos.performItemClick(photos.getChildAt(2), 2, 0);
        PhotoPickerActivity more = next(report, PhotoPickerActivity.class);
        GridView moreGrid = (GridView) more.findViewById(R.id.photoPicker_gridview);
        waitFor(() -> moreGrid.getChildCount() == 3);
        moreGrid.getChildAt(1).performClick();
        assertEquals("最多只能选择0张", ShadowToast.getTextOfLatestToast());
        assertFalse(more.findViewById(R.id.photoPicker_confirmBtn).isEnabled());
        more.findViewById(R.id.photoPicker_returnTv).performClick();
        result(report, more);
        // Returning without a pick leaves the two photos and the add cell.
        assertEquals(3, photos.getCount());
        report.findViewById(R.id.exception_save_btn).performClick();
        waitFor(report::isFinishing);
        assertEquals("上报成功", ShadowToast.getTextOfLatestToast());

        JsonObject stored = server.getStore().find("errorReports", "OrderNo", "P10501");
        assertEquals("上一环节差错", Store.str(stored, "ErrorTypeName"));
        assertEquals("郑州分公司", Store.str(stored, "RspDeptName"));
        // FileName holds the two stored names joined by ^. FileAddress joins their full URLs the
        // same way, each being the server root plus UpImage/Picture/ plus the name.
        String[] names = Store.str(stored, "FileName").split("\\^");
        assertEquals(2, names.length);
        String url = server.getRoot() + "UpImage/Picture/" + names[1];
        assertEquals(server.getRoot() + "UpImage/Picture/" + names[0] + "^" + url, Store.str(stored, "FileAddress"));
        // A 200 response from the second URL shows that the uploaded image is actually served.
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
        // The first trace event combines 郑州总仓, the report type and the text typed into the context
        // field.
        assertEquals("郑州总仓 异常报告：上一环节差错，外箱破损",
                Orders.events(server.getStore(), "P10501").get(0).getAsJsonObject().get("EventContent").getAsString());
    }

    @Test
    public void anHdReportNeedsAKnownOrderNumber() {
        order("P10502");
        ExceptionReportActivity report = open(R.drawable.error_hd);
        assertEquals("回单差错", ((TextView) report.findViewById(R.id.exception_item_type_tv)).getText().toString());
        // The hd variant fixes the type as 回单差错 and hides the responsible department row.
        assertFalse(report.findViewById(R.id.exception_above_dept_la).isShown());
        report.findViewById(R.id.exception_save_btn).performClick();
        // An empty order number is refused at once, so this toast is read without waiting.
        assertEquals("运单号不能为空", ShadowToast.getTextOfLatestToast());

        type(report, R.id.exception_order_no_et, "P19998");
        report.findViewById(R.id.exception_save_btn).performClick();
        // An unknown number is refused only after a lookup, so the test waits for the toast, and
        // the screen stays open.
        waitFor(() -> "运单号P19998不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(report.isFinishing());

        type(report, R.id.exception_order_no_et, "P10502");
        ((Spinner) report.findViewById(R.id.exception_item_type_spn)).setSelection(1);
        report.findViewById(R.id.exception_save_btn).performClick();
        waitFor(report::isFinishing);
        JsonObject stored = server.getStore().find("errorReports", "OrderNo", "P10502");
        assertEquals("1", Store.str(stored, "IsHd"));
        assertEquals("回单未签字", Store.str(stored, "ErrorTypeName"));
        // No photo was picked, so FileName is empty; IsHd 1 marks the hd variant, and spinner
        // position 1 gives 回单未签字.
        assertTrue(Store.str(stored, "FileName").isEmpty());
    }
}
