/*
 * Checks the photo list screen end to end. It seeds an order and one stored photo on the test
 * server through the PhotoAppTest helpers, then searches the order number on the screen. It
 * asserts the order header fields and the photo row, then checks that a long press on the row's
 * image opens the preview with that photo's URL.
 */
package sn.mobile.cmscan.ht.photo;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import sn.mobile.cmscan.ht.activity.PhotoListActivity;
import sn.mobile.cmscan.ht.activity.PhotoPreActivity;
import sn.mobile.cmscan.ht.activity.R;

import static org.junit.Assert.assertEquals;

public class PhotoListTest extends PhotoAppTest {

    /**
     * Reads the text of the view with that id under v; the cast means the id must name a TextView.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void anOrdersHeaderAndPhotosShowAndALongPressPreviewsOne() throws Exception {
        order("P10401");
        String url = storedPhoto("P10401", "外包装破损");
        mainMenu();
        PhotoListActivity list = Robolectric.buildActivity(PhotoListActivity.class).setup().get();
        ((EditText) list.findViewById(R.id.photoList_orderNoEdtTxt)).setText(" p10401 ");
        // The search box holds " p10401 " in lower case with spaces, yet the assertions below
        // expect order P10401 to be found.
        list.findViewById(R.id.photoList_searchIv).performClick();
        View screen = list.getWindow().getDecorView();
        ListView photos = (ListView) list.findViewById(R.id.photoList_listview);
        // Both loads are asynchronous, so this waits until the single photo row exists and the
        // header's shipper name is filled, since either can come first.
        waitFor(() -> photos.getChildCount() == 1 && text(screen, R.id.photoList_shipperNameTv).length() > 0);
        assertEquals("王发货", text(screen, R.id.photoList_shipperNameTv));
        assertEquals("13900000002", text(screen, R.id.photoList_consigneeMobileTv));
        assertEquals("服装", text(screen, R.id.photoList_itemDescTv));
        View row = photos.getChildAt(0);
        // The row shows the remark given to storedPhoto after the 备注： prefix, and the stored type
        // name after 操作:.
        assertEquals("备注：外包装破损", text(row, R.id.item_listview_photo_list_contentTv));
        assertEquals("操作:货物照片", text(row, R.id.item_listview_photo_list_imgTypeTv));
        assertEquals("HT001", text(row, R.id.item_listview_photo_list_InsUserTv));
        GridView images = (GridView) row.findViewById(R.id.item_listview_photo_list_gridView);
        waitFor(() -> images.getChildCount() == 1);
        // A long press on the first grid image starts the preview, whose intent carries the stored
        // URL keyed by the preview class's name.
        images.getChildAt(0).findViewById(R.id.item_gridview_photoIv).performLongClick();
        PhotoPreActivity pre = next(list, PhotoPreActivity.class);
        assertEquals(url, pre.getIntent().getStringExtra(PhotoPreActivity.class.getName()));
    }
}
