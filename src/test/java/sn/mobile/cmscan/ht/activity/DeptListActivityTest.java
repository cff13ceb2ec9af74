/*
 * Logs in as HT001, opens the department list screen, presses its update button and checks the
 * local department table through dbHelper.select. That table should hold the server's departments,
 * and each row should carry the server's DEPT_VERSION parameter.
 */
package sn.mobile.cmscan.ht.activity;

import android.database.Cursor;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import sn.mobile.cmscan.ht.AppTest;
import sn.mobile.cmscan.ht.util.dbHelper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class DeptListActivityTest extends AppTest {

    @Test
    public void updateFillsTheDepartmentTableThatOrderScreensRead() {
        LoginMenuActivity login = login("HT001", "123456");
        // The department screen is built only after login has started its next activity, so the
        // login request has completed first.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        DeptListActivity depts = Robolectric.setupActivity(DeptListActivity.class);
        assertEquals("版本号:1.0", ((TextView) depts.findViewById(R.id.dept_list_versionCodeTv)).getText().toString());

        depts.findViewById(R.id.deptListButton).performClick();
        waitFor(() -> "部门信息更新完毕！".equals(ShadowToast.getTextOfLatestToast()));
        // as the order screens look a department up: by number, or by the start of its letters or name
        Cursor cursor = new dbHelper(app()).select("", "KF");
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("开封分理处", cursor.getString(cursor.getColumnIndex(dbHelper.FIELD_NAME)));
        assertEquals(server.getStore().param("DEPT_VERSION"), cursor.getString(cursor.getColumnIndex(dbHelper.FIELD_VER)));
        cursor.close();
        // Empty arguments to select return every row, so the count must equal the size of the
        // server's departments table.
        cursor = new dbHelper(app()).select("", "");
        assertEquals(server.getStore().table("departments").size(), cursor.getCount());
        cursor.close();
    }
}
