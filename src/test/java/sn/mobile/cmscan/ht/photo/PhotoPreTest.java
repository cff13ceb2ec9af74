/*
 * Opens the preview screen twice, first with a local picture path and then with the URL of a photo
 * stored on the test server. It waits for each image to load, then checks that the return button
 * finishes the screen.
 */
package sn.mobile.cmscan.ht.photo;

import android.content.Intent;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;

import sn.mobile.cmscan.ht.activity.PhotoPreActivity;
import sn.mobile.cmscan.ht.activity.R;

import static org.junit.Assert.assertTrue;

public class PhotoPreTest extends PhotoAppTest {

    /** The preview as the upload screen (a picked file) and the photo records (a URL) start it. */
    private static PhotoPreActivity preview(String image) {
        // The image, either a file path or a URL, goes in an extra keyed by the preview class's
        // name.
        Intent intent = new Intent(app(), PhotoPreActivity.class).putExtra(PhotoPreActivity.class.getName(), image);
        PhotoPreActivity pre = Robolectric.buildActivity(PhotoPreActivity.class, intent).setup().get();
        ImageView photo = (ImageView) pre.findViewById(R.id.photoPre_photoIv);
        // Loading is asynchronous, and the preview counts as loaded once the ImageView has a
        // drawable.
        waitFor(() -> photo.getDrawable() != null);
        return pre;
    }

    @Test
    public void showsAPickedFileAndAStoredPhoto() throws Exception {
        preview(picture("a.jpg"));
        order("P10301");
        PhotoPreActivity pre = preview(storedPhoto("P10301", "外包装"));
        pre.findViewById(R.id.photoPre_returnTv).performClick();
        assertTrue(pre.isFinishing());
    }
}
