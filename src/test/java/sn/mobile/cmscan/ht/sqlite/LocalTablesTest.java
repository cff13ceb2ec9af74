/*
 * Exercises the app's local SQLite tables. It finds departments by their query letters in both the
 * DeptInfoAccess table and the dbHelper table. It finds and deletes entries in the shipper book by
 * mobile, and finds drivers in the truck table by mobile along with its stored version.
 */
package sn.mobile.cmscan.ht.sqlite;

import android.database.Cursor;

import org.junit.Test;

import sn.mobile.cmscan.ht.AppTest;
import sn.mobile.cmscan.ht.entity.DeptInfo;
import sn.mobile.cmscan.ht.entity.ShipperInfo;
import sn.mobile.cmscan.ht.entity.TruckDriver;
import sn.mobile.cmscan.ht.util.dbHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LocalTablesTest extends AppTest {

    @Test
    public void departmentsAreFoundByLetters() {
        DeptInfoAccess depts = new DeptInfoAccess(app());
        DeptInfo dept = new DeptInfo();
        dept.DeptNo = "LY01";
        dept.DeptName = "洛阳分理处";
        dept.DeptQryChar = "LYFLC";
        depts.insert(dept);
        // The letters LY find the department whose query letters are LYFLC.
        Cursor cursor = depts.select("LY");
        assertTrue(cursor.moveToFirst());
        assertEquals("洛阳分理处", cursor.getString(cursor.getColumnIndex(DeptInfoAccess.FIELD_DEPT_NAME)));
        cursor.close();
        assertEquals("LYFLC", depts.queryAll().get(0).DeptQryChar);

        // dbHelper keeps a separate department table, filled through a positional insert; select
        // with an empty first argument and LY finds exactly that one row.
        dbHelper oldDepts = new dbHelper(app());
        oldDepts.insert("LY01", "洛阳分理处", "LYFLC", "1", "3", "", "");
        cursor = oldDepts.select("", "LY");
        assertEquals(1, cursor.getCount());
        cursor.close();
    }

    @Test
    public void shipperBookAndTruckTableFindByMobile() {
        ShipperInfoDB shippers = new ShipperInfoDB(app());
        ShipperInfo shipper = new ShipperInfo();
        shipper.ShipperName = "王发货";
        shipper.ShipperMobile = "13800000001";
        shipper.ShipperIdCard = "410102199001011234";
        shipper.ShipperRemark = "";
        shippers.insert(shipper);
        assertEquals("王发货", shippers.selectByMobile("13800000001").ShipperName);
        shippers.delete("13800000001");
        // After the delete, selectByMobile still returns an object, but its name is null.
        assertEquals(null, shippers.selectByMobile("13800000001").ShipperName);

        TruckDriverAccess trucks = new TruckDriverAccess(app());
        TruckDriver driver = new TruckDriver();
        driver.TruckCode = "豫A12345";
        driver.DriverName = "赵师傅";
        driver.DriverMobile = "13700000003";
        driver.DeptName = "郑州分公司";
        // insert stores the version "2" together with the driver, and getVersion returns it.
        trucks.insert(driver, "2", "1");
        assertEquals("豫A12345", trucks.getDriverByMobile("13700000003").TruckCode);
        assertEquals("2", trucks.getVersion());
    }
}
