/*
 * Keeps a local SQLite cache of truck-driver records (truck code, driver name, driver mobile),
 * plus a version string, a department name and a count string held in the spare DEFAULT columns.
 * insert writes one row per driver and stamps it with the version and count the caller passes.
 * getVersion, getDeptName and getDateCount each read their value back from whichever row an
 * unordered query returns first. Lookups either return an open Cursor, which the caller must
 * close, or copy the first matching row into a TruckDriver with empty strings for missing text. A
 * schema upgrade drops and recreates the table, which discards every cached row.
 */
package sn.mobile.cmscan.ht.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import sn.mobile.cmscan.ht.entity.TruckDriver;
import sn.mobile.cmscan.ht.util.CommonUtil;

public class TruckDriverAccess extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "db_truck_driver_hnyf";
	private static final String TABLE_NAME = "TRUCK_DRIVER_HNYF";
	/**
	 * Raising this number makes onUpgrade run on the next open, and onUpgrade deletes all cached
	 * rows.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String FIELD_ID = "_id";
	private static final String FIELD_VER = "TRUCK_VERSION";
	public static final String FIELD_TRUCK_CODE = "TRUCK_CODE";
	public static final String FIELD_DRIVER_NAME = "DRIVER_NAME";
	public static final String FIELD_DRIVER_MOBILE = "DRIVER_MOBILE";
	/**
	 * DEFAULT1 holds the department name and DEFAULT2 the count string. insert writes DEFAULT3 to
	 * DEFAULT6 as empty strings.
	 */
	private static final String FIELD_DEFAULT1 = "DEFAULT1";
	private static final String FIELD_DEFAULT2 = "DEFAULT2";
	private static final String FIELD_DEFAULT3 = "DEFAULT3";
	private static final String FIELD_DEFAULT4 = "DEFAULT4";
	private static final String FIELD_DEFAULT5 = "DEFAULT5";
	private static final String FIELD_DEFAULT6 = "DEFAULT6";
	private final String TAG = TruckDriverAccess.class.getName();

	/**
	 * The database file is not opened here. The first getReadableDatabase or getWritableDatabase
	 * call opens it, and onCreate runs then if the file does not exist yet.
	 */
	public TruckDriverAccess(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every column except _id is text, so version and count values are stored and returned as
		// strings.
		String sql = "Create table " + TABLE_NAME
				+ "(_id integer primary key autoincrement,"
				+ FIELD_VER + " text,"
				+ FIELD_TRUCK_CODE + " text,"
				+ FIELD_DRIVER_NAME + " text,"
				+ FIELD_DRIVER_MOBILE + " text,"
				+ FIELD_DEFAULT1 + " text,"
				+ FIELD_DEFAULT2 + " text,"
				+ FIELD_DEFAULT3 + " text,"
				+ FIELD_DEFAULT4 + " text,"
				+ FIELD_DEFAULT5 + " text,"
				+ FIELD_DEFAULT6 + " text"
				+ ");";
		db.execSQL(sql);
	}

	//==============查询当前数据库中是否存在该表=============
	public boolean tabIsExist() throws Exception{
		SQLiteDatabase database=this.getReadableDatabase();
		// sqlite_master is SQLite's catalogue of schema objects, so the count is 1 when the table
		// exists and 0 when it does not. The cursor is closed on both return paths.
		String sql = "select count(*) as c from sqlite_master where type ='table' and name ='"
				+TABLE_NAME.trim()+"' ";
		Cursor cursor = database.rawQuery(sql, null);
		if(cursor.moveToNext()){
			int count = cursor.getInt(0);
			if(count>0){
				cursor.close();
				return true;
			}
		}
		cursor.close();
		return false;
	}

	/**
	 * Any version change drops the table with all its rows and rebuilds an empty one through
	 * onCreate.
	 */
	public void onUpgrade(SQLiteDatabase db, int paramInt1, int paramInt2) {
		String sql = " DROP TABLE IF EXISTS " + TABLE_NAME;
		db.execSQL(sql);
		onCreate(db);
	}

	/**
	 * 根据手机号进行模糊查询
	 * @param mobile
	 * @return
	 */
	public Cursor select(String mobile) {
		Cursor cursor = null;
		SQLiteDatabase sqLiteDatabase = getReadableDatabase();
		// Rows whose truck code is NULL are left out here, unlike in selectMobile. The %…% pattern
		// matches anywhere in the number, so "1234" matches "13812345678". A null argument becomes
		// the literal pattern "%null%".
		String sql="select * from "+TABLE_NAME
					+" where "+ FIELD_TRUCK_CODE +" IS NOT NULL "
					+"  and "+FIELD_DRIVER_MOBILE+" like ?  ";
		cursor = sqLiteDatabase.rawQuery(sql,new String[]{"%"+mobile+"%"});

		// getCount forces the query to run before the open cursor is returned; the caller must
		// close it.
		Log.i(TAG,"---mobile select:"+cursor.getCount());

		return cursor;
	}
/**
 * 根据车牌号进行模糊查询
 * param truckCode
 */
public Cursor selectTruckCode(String truckCode) {
	Cursor cursor = null;
	SQLiteDatabase sqLiteDatabase = getReadableDatabase();
	String sql="select * from "+TABLE_NAME
			+" where "+ FIELD_TRUCK_CODE +" like ?";
	// A substring match on truck code; rows with a NULL truck code never satisfy LIKE. The cursor
	// stays open for the caller.
	cursor = sqLiteDatabase.rawQuery(sql,new String[]{"%"+truckCode+"%"});
	return cursor;
}
	/**
	 * 根据手机号进行模糊查询，只是查询，不打印日志信息
	 * @param mobile
	 * @return
	 */
	public Cursor selectMobile(String mobile) {
		Cursor cursor = null;
		SQLiteDatabase sqLiteDatabase = getReadableDatabase();
		String sql="select * from "+TABLE_NAME
				+" where "+FIELD_DRIVER_MOBILE+" like ?";
		cursor = sqLiteDatabase.rawQuery(sql,new String[]{"%"+mobile+"%"});
		return cursor;
	}

	public Cursor selectDriverMobile(String driverMobile){
		SQLiteDatabase db=getReadableDatabase();
		// An exact match that projects only the truck code and driver name columns, so the cursor
		// cannot be read for the mobile column. "" + driverMobile turns a null argument into the
		// text "null".
		Cursor cursor=db.query(TABLE_NAME, new String[] { FIELD_TRUCK_CODE, FIELD_DRIVER_NAME }, FIELD_DRIVER_MOBILE + "=?", new String[] { "" + driverMobile }, null, null, null);

		Log.i(TAG,"---select Driver:"+cursor.getCount());

		return cursor;
	}

	private Cursor selectDiscDeptName(String deptName) {
		SQLiteDatabase db=getReadableDatabase();
		// An exact match on DEFAULT1, the department name, returning the first three DEFAULT
		// columns.
		Cursor cursor=db.query(TABLE_NAME,
				new String[]{FIELD_DEFAULT1, FIELD_DEFAULT2, FIELD_DEFAULT3},FIELD_DEFAULT1 + "=?", new String[]{deptName}, null, null, null);
		return cursor;
	}

	public Cursor selectVersion() {
		SQLiteDatabase sqLiteDatabase = getReadableDatabase();
		String sql = "select  *  from "+TABLE_NAME;
		return sqLiteDatabase.rawQuery(sql, null);
	}
	/**
	 * The while loop with break reads at most one row. On an empty table the result is "1"; a NULL
	 * stored version is returned as null.
	 */
	public String getVersion() {
		Cursor cursor = selectVersion();
		String version="1";
		while (cursor.moveToNext()) {
			version = cursor.getString(cursor.getColumnIndex(FIELD_VER));
			break;
		}
		cursor.close();
		return version;
	}

	/**
	 * Same first-row read as getVersion, but for DEFAULT1, with "" when the table is empty.
	 */
	public String getDeptName() {
		SQLiteDatabase sqLiteDatabase = getReadableDatabase();
		String sql = "select  *  from "+TABLE_NAME;
		Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
		String deptName="";
		while (cursor.moveToNext()) {
			deptName = cursor.getString(cursor.getColumnIndex(FIELD_DEFAULT1));
			break;
		}
		cursor.close();
		return deptName;
	}

	/**
	 * Reads DEFAULT2 from the first row, with "0" when the table is empty.
	 */
	public String getDateCount() {
		String dateCount="0";
		SQLiteDatabase sqLiteDatabase = getReadableDatabase();
		String sql = "select  *  from "+TABLE_NAME;
		Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			dateCount = cursor.getString(cursor.getColumnIndex(FIELD_DEFAULT2));
			break;
		}
		cursor.close();
		return dateCount;
	}
	/**
	 * Returns the new row id, or -1 if SQLite rejects the insert. There is no duplicate check, so
	 * inserting the same driver twice stores two rows.
	 */
	public long insert(TruckDriver m,String version,String dateCount) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(FIELD_VER, version);
		values.put(FIELD_TRUCK_CODE, m.TruckCode);
		values.put(FIELD_DRIVER_NAME, m.DriverName);
		values.put(FIELD_DRIVER_MOBILE, m.DriverMobile);
		values.put(FIELD_DEFAULT1, m.DeptName);
		values.put(FIELD_DEFAULT2, dateCount);
		values.put(FIELD_DEFAULT3, "");
		values.put(FIELD_DEFAULT4, "");
		values.put(FIELD_DEFAULT5, "");
		values.put(FIELD_DEFAULT6, "");

		Log.i(TAG,"---insert mobile:"+m.DriverMobile+"---name:"+m.DriverName+"---truckCode:"+m.TruckCode+"---deptName:"+m.DeptName);

		return db.insert(TABLE_NAME, null, values);
	}

	/**
	 * Never returns null. When nothing matches, the TruckDriver keeps its default field values.
	 * Closing the database here makes the next getReadableDatabase call reopen it.
	 */
	public TruckDriver getDriverByTruckCode(String truckCode){
		TruckDriver truckDriver = new TruckDriver();
		SQLiteDatabase sqLiteDatabase = getReadableDatabase();
		String sql = "select * from "+TABLE_NAME+" where "+FIELD_TRUCK_CODE+" =? ";
		Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{truckCode});
		if (cursor.moveToFirst()) {
			truckDriver.TruckCode = CommonUtil.judgmentTxtValue(cursor.getString(cursor.getColumnIndex(FIELD_TRUCK_CODE)));
			truckDriver.DriverName = CommonUtil.judgmentTxtValue(cursor.getString(cursor.getColumnIndex(FIELD_DRIVER_NAME)));
			truckDriver.DriverMobile = CommonUtil.judgmentTxtValue(cursor.getString(cursor.getColumnIndex(FIELD_DRIVER_MOBILE)));
		}
		cursor.close();
		sqLiteDatabase.close();
		return truckDriver;
	}

	public TruckDriver getDriverByMobile(String mobile){
		TruckDriver truckDriver = new TruckDriver();
		SQLiteDatabase sqLiteDatabase = getReadableDatabase();
		String sql = "select * from "+TABLE_NAME+" where "+FIELD_DRIVER_MOBILE+" =? ";
		Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{mobile});
		if (cursor.moveToFirst()) {
			truckDriver.TruckCode = CommonUtil.judgmentTxtValue(cursor.getString(cursor.getColumnIndex(FIELD_TRUCK_CODE)));
			truckDriver.DriverName = CommonUtil.judgmentTxtValue(cursor.getString(cursor.getColumnIndex(FIELD_DRIVER_NAME)));
			truckDriver.DriverMobile = CommonUtil.judgmentTxtValue(cursor.getString(cursor.getColumnIndex(FIELD_DRIVER_MOBILE)));
		}
		cursor.close();
		sqLiteDatabase.close();
		return truckDriver;
	}

	/**
	 * This overload has no filter and copies the first row of the table, whatever its truck code.
	 */
	public TruckDriver getDriverByTruckCode(){
		TruckDriver truckDriver = new TruckDriver();
		SQLiteDatabase sqLiteDatabase = getReadableDatabase();
		String sql = "select * from "+TABLE_NAME;
		Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
		if (cursor.moveToFirst()) {
			truckDriver.TruckCode = CommonUtil.judgmentTxtValue(cursor.getString(cursor.getColumnIndex(FIELD_TRUCK_CODE)));
			truckDriver.DriverName = CommonUtil.judgmentTxtValue(cursor.getString(cursor.getColumnIndex(FIELD_DRIVER_NAME)));
			truckDriver.DriverMobile = CommonUtil.judgmentTxtValue(cursor.getString(cursor.getColumnIndex(FIELD_DRIVER_MOBILE)));
		}
		cursor.close();
		sqLiteDatabase.close();
		return truckDriver;
	}

	/**
	 * Changes only the version column of the row whose _id equals id; an id with no row updates
	 * nothing.
	 */
	public void update(int id,String version) {
		SQLiteDatabase db = this.getWritableDatabase();
		String idString = Integer.toString(id);
		String where = FIELD_ID + "= ?";
		String[] whereArgs = { idString };

		ContentValues values = new ContentValues();
		values.put(FIELD_VER, version);

		db.update(TABLE_NAME, values, where, whereArgs);
	}

	// 删除表中全部数据
	public void delete(int id) {
		SQLiteDatabase db = this.getWritableDatabase();
		// A null where clause removes every row but keeps the table and its schema.
		db.delete(TABLE_NAME, null, null);
	}

	/**
	 * Deletes the whole database file, so the next access recreates it through onCreate. Returns
	 * true only if the file was removed.
	 */
	public boolean drop(Context context) {
		return context.deleteDatabase(DATABASE_NAME);
	}
}
