/*
 * Drives the map picker that waybill entry opens for a door delivery, through Robolectric. The
 * main test starts from the entry screen and follows the whole path: destination, goods and
 * freight are typed, the delivery box is checked, the picker is searched and tapped, a place is
 * confirmed, and the result is fed back so that entry can price the delivery. It then checks that
 * a destination that is no branch prices the delivery without opening the map. The other two tests
 * open the picker directly through `picker` and fire map taps through `tap`.
 */
package sn.mobile.cmscan.ht.map;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.core.PoiInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import sn.mobile.cmscan.ht.activity.OrderYuWinActivity;
import sn.mobile.cmscan.ht.activity.R;
import sn.mobile.cmscan.ht.activity.WaybillAppTest;
import sn.mobile.cmscan.ht.map.activity.LocationActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LocationActivityTest extends WaybillAppTest {

    @Test
    public void deliveryToABranchPicksTheAddressOnTheMapAndPricesTheDistance() {
        // 王强 at 洛阳分理处 sends 3.5 t to 郑州分公司, whose deliveries above 3000 kg go by the map
        OrderYuWinActivity entry = entry("HT003", "888888", "王强");
        type(entry, R.id.YW_Edit_discDeptNameTxt, "郑州分公司");
        type(entry, R.id.YW_Edit_shipperMobileTxt, "13803790170");
        type(entry, R.id.YW_Edit_itemDisc1Txt, "钢材");
        type(entry, R.id.YW_Edit_Z_itemQty1Txt, "2");
        type(entry, R.id.YW_Edit_itemKG, "3500");
        type(entry, R.id.YW_Edit_itemCBM, "2");
        type(entry, R.id.YW_Edit_amountTF_Txt, "200");
        leave(entry);
        // The insurance rate appears only once the lookups started by leaving the fields have
        // answered, and `settle` then gives the remaining answers time to arrive; this way the
        // department data the map route depends on is in place before the box is checked.
        waitFor(() -> text(entry, R.id.YW_Edit_amountBxfRateTxt).equals("3"));
        settle(300);
        ((CheckBox) entry.findViewById(R.id.YW_Edit_isForDelivery)).setChecked(true);
        // Checking the delivery box is what starts the picker, so `next` returns the screen that
        // entry opened.
        LocationActivity picker = next(entry, LocationActivity.class);
        // The picker is started with the destination department's own longitude and its city name.
        assertEquals("113.6253", picker.getIntent().getStringExtra("XLONG"));
        assertEquals("郑州", picker.getIntent().getStringExtra("CITYNAME"));

        ((EditText) picker.findViewById(R.id.search_et)).setText("火车站");
        ListView near = picker.findViewById(R.id.near_address_list);
        // Typing into the search field starts a name search, and the test waits until its single
        // result is listed.
        waitFor(() -> near.getAdapter().getCount() == 1);
        assertEquals("郑州火车站", ((PoiInfo) near.getAdapter().getItem(0)).name);
        // a tap 100 pixels east of the department, 800 m at this zoom
        MapView map = picker.findViewById(R.id.mapView);
        long now = SystemClock.uptimeMillis();
        // Only an ACTION_UP is sent, with the same down and event time, at 100 px right of the
        // map's centre.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, map.getWidth() / 2f + 100, map.getHeight() / 2f, 0));
        // The map gains a child view once the tapped point has been answered; that view is clicked
        // further down to choose the place.
        waitFor(() -> map.getChildCount() > 0);
        // the places near the tap, the nearest first
        assertTrue(near.getAdapter().getCount() > 1);
        assertEquals("郑州火车站", ((PoiInfo) near.getAdapter().getItem(0)).name);
        // Clicking that view opens the dialog whose positive button finishes the picker.
        map.getChildAt(0).performClick();
        // 郑州分公司 lets the counter price by distance or by freight
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_custom_positiveBnt).performClick();
        assertTrue(picker.isFinishing());
        Intent picked = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The 800 m of the tap comes back in km with two decimals.
        assertEquals("0.80", picked.getStringExtra("Distance"));
        assertEquals("河南省郑州市二七区二马路", picked.getStringExtra("Address"));
        assertEquals(0, picked.getIntExtra("DeptCalculation", -1));

        // The picker's own start intent serves as the request, so entry receives the result as if
        // the picker had returned on its own.
        shadowOf(entry).receiveResult(picker.getIntent(), Activity.RESULT_OK, picked);
        assertEquals("河南省郑州市二七区二马路", text(entry, R.id.YW_Edit_consigneeAddressTxt));
        // 郑州分公司's 10 yuan, 35 for the weight, 2 a km; a branch's fee is fixed
        waitFor(() -> text(entry, R.id.YW_Edit_amountShfTxt).equals("47.0"));
        // The field is disabled, so the counter cannot change the computed fee.
        assertFalse(entry.findViewById(R.id.YW_Edit_amountShfTxt).isEnabled());

        // another destination that is no branch prices the delivery without the map
        type(entry, R.id.YW_Edit_discDeptNameTxt, "开封分理处");
        leave(entry);
        // Waits for the answers to the new destination's lookups before the box is toggled again.
        settle(500);
        ((CheckBox) entry.findViewById(R.id.YW_Edit_isForDelivery)).setChecked(false);
        ((CheckBox) entry.findViewById(R.id.YW_Edit_isForDelivery)).setChecked(true);
        waitFor(() -> text(entry, R.id.YW_Edit_amountShfTxt).equals("45.0"));
        // No picker is started this time, and the fee still changes.
        assertNull(shadowOf(entry).getNextStartedActivity());
    }

    /** The map as waybill entry opens it for that department's coordinates (none when null). */
    private static LocationActivity picker(String xLong, String yLati) {
        Intent intent = new Intent(app(), LocationActivity.class);
        intent.putExtra("XLONG", xLong);
        intent.putExtra("YLATI", yLati);
        intent.putExtra("CITYNAME", "郑州");
        // `setup()` runs create, start and resume, so the map view is in place before it is
        // tapped.
        return Robolectric.buildActivity(LocationActivity.class, intent).setup().get();
    }

    /** A tap that many pixels east of the map's middle. */
    private static void tap(MapView map, float dx) {
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, map.getWidth() / 2f + dx, map.getHeight() / 2f, 0));
    }

    @Test
    public void aSearchAfterATapHidesTheWindowOfTheTappedPointsRoute() {
        LocationActivity picker = picker("113.6253", "34.7466");
        MapView map = picker.findViewById(R.id.mapView);
        tap(map, 100);
        waitFor(() -> map.getChildCount() > 0);
        // the user then looks for another place by name
        ((EditText) picker.findViewById(R.id.search_et)).setText("东站");
        ListView near = picker.findViewById(R.id.near_address_list);
        waitFor(() -> ((PoiInfo) near.getAdapter().getItem(0)).name.equals("郑州东站"));
        // After the name search, the view added by the earlier tap is gone.
        assertEquals(0, map.getChildCount());
    }

    @Test
    public void aTapOnTheMapOfADepartmentWithoutCoordinatesListsThePlacesNearIt() {
        // With null coordinates, the picker has no department point to start from.
        LocationActivity picker = picker(null, null);
        MapView map = picker.findViewById(R.id.mapView);
        // a tap next to the user's own position
        tap(map, 100);
        ListView near = picker.findViewById(R.id.near_address_list);
        waitFor(() -> near.getAdapter().getCount() > 0);
        // The list fills, but no view is added to the map.
        assertEquals(0, map.getChildCount());
    }
}
