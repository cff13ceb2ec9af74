/*
 * Looks up trucks and drivers in the local truck-driver table and passes the matches to
 * VoyageInfoActivity. The quick lookups by plate or mobile collect one column from each matching
 * row into a suggestion list. That list reaches the activity only when at least one row matches.
 * The exact lookups fetch a single TruckDriver and hand it to the activity. checkTruckDateCount
 * uses the string from getDateCount and the employee's IsFilterTruck flag to decide how the
 * activity sets up driver entry.
 */
package sn.mobile.cmscan.ht.presenter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import sn.mobile.cmscan.ht.activity.VoyageInfoActivity;
import sn.mobile.cmscan.ht.cache.SharedPreferenceEmployee;
import sn.mobile.cmscan.ht.entity.TruckDriver;
import sn.mobile.cmscan.ht.sqlite.TruckDriverAccess;

public class VoyageInfoPresenter {


    private final String TAG = VoyageInfoPresenter.class.getName();


    Context mContext;

    VoyageInfoActivity mVoyageInfoActivity;

    public VoyageInfoPresenter(VoyageInfoActivity activity) {
        this.mVoyageInfoActivity = activity;
        mContext = activity;
    }

    /************    车牌库    **********/

    //根据车号抓取 辆
    public void getQuickTruckCodeInfo(String licenseCode) {
        TruckDriverAccess truckDriverAccess = new TruckDriverAccess(mContext);

        // An empty input skips the query, so the activity keeps whatever suggestions it already
        // had.
        if (licenseCode.length() > 0) {
            // The database opened here is closed after the cursor, once the rows have been read.
            SQLiteDatabase db = truckDriverAccess.getReadableDatabase();
            Cursor c = truckDriverAccess.selectTruckCode(licenseCode);
            Log.e(TAG, "---CC" + c.getCount());
            List<String> contentsList = new ArrayList<>();
            if (c.getCount() > 0) {
                while (c.moveToNext()) {
                    // Reads column 2 by position, so this depends on the column order that
                    // selectTruckCode returns.
                    String des = c.getString(2);
                    contentsList.add(des);
                }

                // Called only when rows matched; with no match the activity is not updated.
                mVoyageInfoActivity.setContentTruckCode(contentsList);
            }
            c.close();
            db.close();
        }

    }

    public void getDriverByTruckCode(String licenseCode) {
        TruckDriverAccess truckDriverAccess = new TruckDriverAccess(mContext);

        TruckDriver truckDriver = truckDriverAccess.getDriverByTruckCode(licenseCode);

        mVoyageInfoActivity.setViewDriverDate(truckDriver);

    }


    //根据手机号抓取 辆
    public void getQuickMobileInfo(String licenseCode) {
        TruckDriverAccess truckDriverAccess = new TruckDriverAccess(mContext);

        // Same flow as the plate lookup, but it reads a different column from selectMobile and
        // passes the list to setContentMobile.
        if (licenseCode.length() > 0) {
            SQLiteDatabase db = truckDriverAccess.getReadableDatabase();
            Cursor c = truckDriverAccess.selectMobile(licenseCode);
            Log.e(TAG, "---CC" + c.getCount());
            List<String> contentsList = new ArrayList<>();
            if (c.getCount() > 0) {
                while (c.moveToNext()) {
                    // Reads column 4 by position.
                    String des = c.getString(4);
                    contentsList.add(des);
                }

                mVoyageInfoActivity.setContentMobile(contentsList);
            }
            c.close();
            db.close();
        }

    }

    public void getDriverByMobile(String Mobile) {
        TruckDriverAccess truckDriverAccess = new TruckDriverAccess(mContext);

        TruckDriver truckDriver = truckDriverAccess.getDriverByMobile(Mobile);

        mVoyageInfoActivity.setViewDriverDate(truckDriver);

    }


    /**
     * With IsFilterTruck equal to 1, a value of exactly "1" fills the driver from the table, any
     * other value except "0" shows the driver view and adds the truck listener, and "0" does
     * nothing. With any other flag, every value except "0" adds only the listener.
     */
    public void checkTruckDateCount() {
        TruckDriverAccess truckDriverAccess = new TruckDriverAccess(mContext);
        String date = truckDriverAccess.getDateCount();
      if (SharedPreferenceEmployee.getInstance().getEmployee(mContext).IsFilterTruck == 1) {
        // getDateCount must return a non-null string here, because equals is called on it.
        if (date.equals("1")) {
            TruckDriver truckDriver = truckDriverAccess.getDriverByTruckCode();
            mVoyageInfoActivity.setViewDriverSystem(truckDriver);
        }else if (!date.equals("0")) {
            mVoyageInfoActivity.setViewDriver();
            mVoyageInfoActivity.setTruckListener();
        }
      }else {
          if (!date.equals("0")) {
             mVoyageInfoActivity.setTruckListener();

          }
      }
    }

}
