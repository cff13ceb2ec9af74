/*
 * Wraps one SQLite table of order headers, each holding an id and a number, behind an object that
 * must be opened before use and closed afterwards. open builds the nested helper, which creates
 * the table on first use and drops it on a version change, and stores the resulting handle. Every
 * insert, update, delete and query method works through that handle. The query methods turn their
 * cursors into OrderHdr arrays and close them.
 */
package sn.mobile.cmscan.ht.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import sn.mobile.cmscan.ht.entity.OrderHdr;

public class SnMobileDB {

	
	public static final String KEY_ORDER_ID = "OrderId";
	public static final String KEY_ORDER_NO = "OrderNo";
	private SQLiteDatabase db;
	private Context context;
	private DBOpenHelper dbOpenHelper;
	private static final String DB_NAME = "SnMobile.db";
	private static final String DB_TABLE = "TA_ORDER_HDR";
	private static final int DB_VERSION = 1;

	public SnMobileDB(){
	}

	public SnMobileDB(Context context){
		this.context = context;
	}
	/*
	 * Opens the database, falling back to read-only when it cannot be written.
	 */
	public void open() throws SQLiteException{
		// Every other data method uses db, so it must not be called before open().
		dbOpenHelper = new DBOpenHelper(context,DB_NAME,null,DB_VERSION);
		try{
			db = dbOpenHelper.getWritableDatabase();
		}catch(SQLiteException ex){
			// After this read-only fallback, later insert, update and delete calls cannot write.
			db = dbOpenHelper.getReadableDatabase();
		}
	}

	public void close(){
			if(db!=null){
				db.close();
			}
	}

	public long insert(OrderHdr oh){
		ContentValues cv = new ContentValues();
			cv.put(KEY_ORDER_ID, oh.OrderId);
			cv.put(KEY_ORDER_NO, oh.OrderNo);
		// Returns the rowid, which equals the stored OrderId because that column is the integer
		// primary key. Returns -1 if the insert fails, for example when OrderNo is null.
		return db.insert(DB_TABLE, null, cv);
		
	}
	/**
	 * Delete records
	 */
	public long deleteOneData(long id){
		// The numeric id is concatenated into the where clause. The result is the number of rows
		// removed, 0 or 1, since OrderId is the key.
		return db.delete(DB_TABLE, KEY_ORDER_ID+"="+id, null);
	}
	/*Delete all.
	 */
	public long deleteAllData(){
		return db.delete(DB_TABLE, null, null);
	}

	public OrderHdr[] queryOneData(long id){
		Cursor results = db.query(DB_TABLE, new String[]{
				KEY_ORDER_ID,KEY_ORDER_NO
		},KEY_ORDER_ID+"="+id, null, null, null, null);
		return ConvertToPeople(results);
	}
	/**
	 * Inquire all's method
	 */
	public OrderHdr[] queryAllData(){
		// An empty column array makes the query return every column.
		Cursor results = db.query(DB_TABLE, new String[0], null, null, null, null, null);
		return ConvertToPeople(results);
		
	}
	/**
	 * updating data
	 */
	public long updateOneData(long id,OrderHdr oh){
		ContentValues cv = new ContentValues();
			cv.put(KEY_ORDER_ID, oh.OrderId);
			cv.put(KEY_ORDER_NO, oh.OrderNo);
		// id selects the row and oh.OrderId replaces its key, so this call can renumber the order.
		return db.update(DB_TABLE, cv, KEY_ORDER_ID+"="+id, null);
	}
	/**
	 * Read in a list of objects
	 */
	private OrderHdr[] ConvertToPeople(Cursor cursor){
		int resultCounts = cursor.getCount();
		// Returns null, not an empty array, when nothing matches, so callers must check for null.
		if(resultCounts==0||!cursor.moveToFirst()){
			cursor.close();
			return null;
		}
		OrderHdr[] oHdr = new OrderHdr[resultCounts];
		// The cursor advances in the loop's update step, after each row is copied. OrderId is read
		// back as text.
		for(int i = 0 ; i<resultCounts;i++,cursor.moveToNext()){
			oHdr[i] = new OrderHdr();
				oHdr[i].OrderId = cursor.getString(cursor.getColumnIndex(KEY_ORDER_ID));
				oHdr[i].OrderNo = cursor.getString(cursor.getColumnIndex(KEY_ORDER_NO));
		}
		cursor.close();
		return oHdr;
	}
	private static class DBOpenHelper extends SQLiteOpenHelper{
		private static final String DB_CREATE =
				
			"CREATE TABLE TA_ORDER_HDR (" +
			    "OrderId integer primary key ," +
			    " OrderNo text not null);";

		public DBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
				int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Declaring OrderId as the integer primary key makes it the table's rowid, and the NOT
			// NULL rule makes inserts without an OrderNo fail.
			db.execSQL(DB_CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS "+DB_TABLE);
			onCreate(db);
		}
	
	}
}
