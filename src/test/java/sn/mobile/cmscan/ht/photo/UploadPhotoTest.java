/*
 * Drives the upload screen opened from the main menu: an order number, photos picked into numbered
 * slots, a remark per slot and a type on the spinner, then confirm. It checks the records written
 * to the test server's photos table. It also checks what stops an upload: a missing order number,
 * a missing remark, a freight-change photo without an open application, and an unknown order. The
 * last test checks how a new pick refills the slots.
 */
package sn.mobile.cmscan.ht.photo;

import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import server.Store;
import sn.mobile.cmscan.ht.activity.MainMenuActivity;
import sn.mobile.cmscan.ht.activity.PhotoPickerActivity;
import sn.mobile.cmscan.ht.activity.R;
import sn.mobile.cmscan.ht.activity.UploadPhotoActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UploadPhotoTest extends PhotoAppTest {

    /** The upload screen as the main menu's 资料上传 opens it. */
    private static UploadPhotoActivity open() {
        // The upload screen is the activity the menu starts from the item with the img_upload
        // icon.
        MainMenuActivity menu = mainMenu();
        clickMenu(menu, R.drawable.img_upload);
        return next(menu, UploadPhotoActivity.class);
    }

    /** Picks the first n pictures of the grid through the slot's picker. */
    private static void pick(UploadPhotoActivity up, int n) {
        // Each pick starts the picker from slot 1's add button, whatever the slots already hold.
        up.findViewById(R.id.uploading_addIv1).performClick();
        PhotoPickerActivity picker = next(up, PhotoPickerActivity.class);
        GridView grid = (GridView) picker.findViewById(R.id.photoPicker_gridview);
        // More than n cells are needed because cell 0 is not a picture; the picks use cells 1 to
        // n.
        waitFor(() -> grid.getChildCount() > n);
        for (int i = 1; i <= n; i++) {
            grid.getChildAt(i).performClick();
        }
        picker.findViewById(R.id.photoPicker_confirmBtn).performClick();
        // Hands the picker's result back to the upload screen as the system would when the picker
        // finishes.
        result(up, picker);
    }

    private static void type(UploadPhotoActivity up, int id, String text) {
        ((EditText) up.findViewById(id)).setText(text);
    }

    @Test
    public void picturesAreUploadedAndRecordedAgainstTheOrder() throws Exception {
        order("P10001");
        picture("a.jpg");
        picture("b.jpg");
        UploadPhotoActivity up = open();
        // The trailing space in the order number still leads to records under P10001.
        type(up, R.id.uploadPhoto_orderNoEdtTxt, "P10001 ");
        pick(up, 2);
        type(up, R.id.uploading_remarkEdtTxt2, "签收单");
        up.findViewById(R.id.uploadPhoto_confirmBtn).performClick();
        // With a remark only in slot 2, confirm is refused with a toast asking for picture 1's
        // remark.
        waitFor(() -> "请输入图片1备注内容".equals(ShadowToast.getTextOfLatestToast()));
        type(up, R.id.uploading_remarkEdtTxt1, "外包装");
        up.findViewById(R.id.uploadPhoto_confirmBtn).performClick();
        EditText orderNo = (EditText) up.findViewById(R.id.uploadPhoto_orderNoEdtTxt);
        // An emptied order number field is the sign that the upload finished.
        waitFor(() -> orderNo.getText().length() == 0);
        List<JsonObject> photos = server.getStore().findAll("photos", "OrderNo", "P10001");
        // Two records come back in slot order, so slot 1's remark 外包装 comes first.
        assertEquals(2, photos.size());
        assertEquals("外包装", Store.str(photos.get(0), "Remark"));
        assertEquals("签收单", Store.str(photos.get(1), "Remark"));
        assertEquals("签收单", Store.str(photos.get(1), "ImgTypeName"));
        // The stored ImgAddr is served by the test server, so the uploaded file can be fetched
        // with HTTP 200.
        HttpURLConnection c = (HttpURLConnection) new URL(Store.str(photos.get(1), "ImgAddr")).openConnection();
        assertEquals(200, c.getResponseCode());
    }

    @Test
    public void freightChangePhotosNeedAnOpenApplicationAndOrderNumbersAKnownOrder() throws Exception {
        order("P10002");
        picture("c.jpg");
        UploadPhotoActivity up = open();
        up.findViewById(R.id.uploadPhoto_confirmBtn).performClick();
        // With no order number, confirm is refused at once, with no wait for the toast.
        assertEquals("请输入运单号", ShadowToast.getTextOfLatestToast());

        type(up, R.id.uploadPhoto_orderNoEdtTxt, "P10002");
        ((Spinner) up.findViewById(R.id.uploadPhoto_imgTypeSpn)).setSelection(4);
        pick(up, 1);
        type(up, R.id.uploading_remarkEdtTxt1, "改运费");
        up.findViewById(R.id.uploadPhoto_confirmBtn).performClick();
        // With the type at spinner position 4 and no freight change recorded, the upload is
        // refused with this toast.
        waitFor(() -> "该运单未做运费变更或申请已审批！".equals(ShadowToast.getTextOfLatestToast()));

        // An applied but not yet audited freight change for the order lets the same form upload on
        // the next confirm.
        server.getStore().table("amountChanges").add(Store.row("OrderNo", "P10002", "FreightName", "运费变更", "IsApply", "1", "IsAudit", "0"));
        up.findViewById(R.id.uploadPhoto_confirmBtn).performClick();
        EditText orderNo = (EditText) up.findViewById(R.id.uploadPhoto_orderNoEdtTxt);
        waitFor(() -> orderNo.getText().length() == 0);
        // Spinner position 4 is stored as ImgType "5".
        assertEquals("5", Store.str(server.getStore().find("photos", "OrderNo", "P10002"), "ImgType"));

        // an unknown order: the server's refusal is shown, the dialog closes, the form stays
        type(up, R.id.uploadPhoto_orderNoEdtTxt, "P19999");
        ((Spinner) up.findViewById(R.id.uploadPhoto_imgTypeSpn)).setSelection(0);
        pick(up, 1);
        type(up, R.id.uploading_remarkEdtTxt1, "货物");
        up.findViewById(R.id.uploadPhoto_confirmBtn).performClick();
        waitFor(() -> "运单号不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
        // After the refusal the order number stays in place for correction.
        assertEquals("P19999", orderNo.getText().toString());
    }

    @Test
    public void aNewPickReplacesThePhotosAndEmptiesTheSlotsLeftOver() throws Exception {
        // Four pictures on the card, picked in batches of three, then four, then one.
        picture("d.jpg");
        picture("e.jpg");
        picture("f.jpg");
        picture("g.jpg");
        UploadPhotoActivity up = open();
        pick(up, 3);
        // the screen holds three: the picker still lets four be picked, as they replace the three
        pick(up, 4);
        // After the four-photo pick, slot 4 shows a photo rather than the add icon.
        assertFalse(showsAddIcon(up, R.id.uploading_addIv4));
        // A one-photo pick replaces the four, so slots 2 to 4 go back to the add icon.
        pick(up, 1);
        assertTrue(showsAddIcon(up, R.id.uploading_addIv2));
        assertTrue(showsAddIcon(up, R.id.uploading_addIv3));
        assertTrue(showsAddIcon(up, R.id.uploading_addIv4));
    }

    /**
     * True when the slot's drawable was decoded from icon_addpic_focused; the cast needs the slot
     * to hold a BitmapDrawable.
     */
    private static boolean showsAddIcon(UploadPhotoActivity up, int slot) {
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) up.findViewById(slot)).getDrawable();
        return shadowOf(shown.getBitmap()).getCreatedFromResId() == R.drawable.icon_addpic_focused;
    }
}
