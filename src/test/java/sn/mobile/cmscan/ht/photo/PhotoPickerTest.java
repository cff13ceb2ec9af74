/*
 * Drives the multi-select photo picker started as the upload screen starts it, over five pictures
 * in two card folders. It checks the folder list, the count shown for each folder and the refusal
 * of a fifth pick. Picks made in one folder are kept when the view moves to another. It then
 * checks the paths that come back in the RESULT_OK intent.
 */
package sn.mobile.cmscan.ht.photo;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import sn.mobile.cmscan.ht.activity.PhotoPickerActivity;
import sn.mobile.cmscan.ht.activity.R;
import sn.mobile.cmscan.ht.entity.PhotoFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PhotoPickerTest extends PhotoAppTest {

    @Test
    public void foldersAndPicksUpToTheLimitComeBackAsPaths() throws Exception {
        // The one-argument picture puts a, b and c in DCIM/Camera, while d and e go to
        // Pictures/WeiXin.
        String a = picture("a.jpg");
        String b = picture("b.jpg");
        String c = picture("c.jpg");
        String d = picture("Pictures/WeiXin", "d.jpg");
        String e = picture("Pictures/WeiXin", "e.jpg");
        // as the upload screen starts it
        Intent intent = new Intent(app(), PhotoPickerActivity.class).putExtra("is_show_camera", true)
                .putExtra("select_mode", PhotoPickerActivity.MODE_MULTI).putExtra("max_num", 4).putExtra("total_num", 0);
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, intent).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.photoPicker_gridview);
        TextView folderName = (TextView) picker.findViewById(R.id.photoPicker_photoNameTv);
        TextView count = (TextView) picker.findViewById(R.id.photoPicker_photoNumTv);
        // Six cells for five pictures: the all-pictures view holds one extra cell at index 0, so
        // picks there use cells 1 and up.
        waitFor(() -> grid.getChildCount() == 6);
        assertEquals("5张", count.getText().toString());

        folderName.performClick();
        ListView folders = (ListView) picker.findViewById(R.id.listview_floder);
        // Three entries: the all-pictures entry first, then Camera and WeiXin in an order the test
        // does not fix, hence the lookup below.
        assertEquals(3, folders.getAdapter().getCount());
        assertEquals("所有图片", ((PhotoFolder) folders.getAdapter().getItem(0)).dirName);
        // WeiXin sits at position 1 or 2, so this picks whichever it is.
        int weiXin = "WeiXin".equals(((PhotoFolder) folders.getAdapter().getItem(1)).dirName) ? 1 : 2;
        shadowOf(folders).performItemClick(weiXin);
        // The WeiXin view has no extra cell, so its two pictures are cells 0 and 1.
        waitFor(() -> grid.getChildCount() == 2);
        assertEquals("WeiXin", folderName.getText().toString());
        assertEquals("2张", count.getText().toString());
        grid.getChildAt(0).performClick();
        grid.getChildAt(1).performClick();

        folderName.performClick();
        shadowOf(folders).performItemClick(0);
        waitFor(() -> grid.getChildCount() == 6);
        // After the two WeiXin picks, cells 1 and 2 bring the total to max_num 4 and cell 3 is
        // refused with the toast checked next.
        for (int i = 1; i <= 3; i++) {
            grid.getChildAt(i).performClick();
        }
        assertEquals("最多只能选择4张", ShadowToast.getTextOfLatestToast());
        picker.findViewById(R.id.photoPicker_confirmBtn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        List<String> paths = shadowOf(picker).getResultIntent().getStringArrayListExtra("picker_result");
        assertEquals(4, paths.size());
        // The first two paths are the WeiXin pictures picked first; the other two may be any two
        // of a, b and c, since their grid order is not fixed.
        assertEquals(new HashSet<>(Arrays.asList(d, e)), new HashSet<>(paths.subList(0, 2)));
        assertTrue(Arrays.asList(a, b, c).containsAll(paths.subList(2, 4)));
    }
}
