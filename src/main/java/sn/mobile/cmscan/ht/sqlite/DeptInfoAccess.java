/*
 * Stores department records in a local SQLite table through SQLiteOpenHelper, which creates the
 * table on first open and drops and recreates it when the version changes. Rows are added one at a
 * time with insert, wiped with delete, searched by one text key with select, and read back as name
 * and query-character pairs with queryAll. Methods that return a Cursor leave closing it to the
 * caller. queryAll closes its own cursor.
 */
package sn.mobile.cmscan.ht.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import sn.mobile.cmscan.ht.entity.DeptInfo;

public class DeptInfoAccess extends SQLiteOpenHelper
{
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "db_dept_al";
	private static final String TABLE_NAME = "BA_AL_DEPARTMENT";

	public static final String FIELD_ID = "_id";
	public final static String FIELD_DEPT_NO = "DEPT_NO";
	public final static String FIELD_DEPT_NAME = "DEPT_NAME";
	public final static String FIELD_DEPT_QRY_CHAR = "DEPT_QRY_CHAR";
	public final static String FIELD_DEPT_VER = "DEPT_VER";
	public final static String FIELD_DEPT_TYPE = "DEPT_TYPE";
	public final static String FIELD_DEPT_ID = "DEPT_ID";
	public final static String FIELD_IS_NEED_MIDWAY = "IS_NEED_MIDWAY";
	public final static String FIELD_MIDWAY_DEPT_NAME = "MIDWAY_DEPT_NAME";
	public final static String FIELD_DEPT_MODE = "DEPT_MODE";
	public final static String FIELD_MAX_AMOUNT_SHF = "MAX_AMOUNT_SHF";
	public final static String FIELD_MIN_AMOUNT_SHF = "MIN_AMOUNT_SHF";
	public final static String FIELD_AMOUNT_SHF_RATE = "AMOUNT_SHF_RATE";
	public final static String FIELD_BILL_IS_FORBIDDEN = "BILL_IS_FORBIDDEN";
	public final static String FIELD_DISC_IS_FORBIDDEN = "DISC_IS_FORBIDDEN";
	public final static String FIELD_DEFAULT8 = "SHIPPER_DEFAULT8";


	public DeptInfoAccess(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	// 数据库第一次被创建时onCreate会被调用
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// Every column is TEXT, so amounts, rates and flags are stored and returned as strings.
		db.execSQL("Create table " + TABLE_NAME
				+ " (_id integer primary key autoincrement, "
				+ "DEPT_NO TEXT, "
				+ "DEPT_NAME TEXT, "
				+ "DEPT_QRY_CHAR TEXT, "
				+ "DEPT_VER TEXT, "
				+ "DEPT_TYPE TEXT, "
				+ "DEPT_ID TEXT, "
				+ "IS_NEED_MIDWAY TEXT, "
				+ "MIDWAY_DEPT_NAME TEXT, "
				+ "DEPT_MODE TEXT, "
				+ "MAX_AMOUNT_SHF TEXT, "
				+ "MIN_AMOUNT_SHF TEXT, "
				+ "AMOUNT_SHF_RATE TEXT, "
				+ "BILL_IS_FORBIDDEN TEXT, "
				+ "DISC_IS_FORBIDDEN TEXT"
				+ ");");
	}


	public boolean tabIsExist()
	{
		boolean result = false;

		// Any exception is swallowed and false is returned, which is the same answer as for a
		// missing table.
		try
		{

			SQLiteDatabase db = getReadableDatabase();
			// sqlite_master lists schema objects, so the count is 1 when the table exists and 0
			// when it does not.
			String sql = "select count(*) as c from sqlite_master where type ='table' and name ='" + TABLE_NAME.trim() + "' ";
			Cursor cursor = db.rawQuery(sql, null);

			if (cursor.moveToNext())
			{
				int count = cursor.getInt(0);
				if (count > 0)
				{
					result = true;
				}
			}
			cursor.close();

		}
		catch (Exception e)
		{

		}
		return result;
	}


	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Upgrading discards every stored department without migrating it, so the new version
		// starts with an empty table.
		db.execSQL(" DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}

	// insert a record
	public long insert(DeptInfo txtDept)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();

		cv.put(FIELD_DEPT_NO, txtDept.DeptNo);
		cv.put(FIELD_DEPT_NAME, txtDept.DeptName);
		cv.put(FIELD_DEPT_QRY_CHAR, txtDept.DeptQryChar);
		cv.put(FIELD_DEPT_VER, txtDept.DeptVersion);
		cv.put(FIELD_DEPT_TYPE, txtDept.DeptType);
		cv.put(FIELD_DEPT_ID, txtDept.DeptId);
		cv.put(FIELD_IS_NEED_MIDWAY, txtDept.IsNeedMidway);
		cv.put(FIELD_MIDWAY_DEPT_NAME, txtDept.MidwayDeptName);
		cv.put(FIELD_DEPT_MODE, txtDept.DeptMode);
		cv.put(FIELD_MAX_AMOUNT_SHF, txtDept.MaxAmountShf);
		cv.put(FIELD_MIN_AMOUNT_SHF, txtDept.MinAmountShf);
		cv.put(FIELD_AMOUNT_SHF_RATE, txtDept.AmountShfRate);
        cv.put(FIELD_AMOUNT_SHF_RATE, txtDept.AmountShfRate);
        cv.put(FIELD_BILL_IS_FORBIDDEN, txtDept.BillIsForBidden);
        cv.put(FIELD_DISC_IS_FORBIDDEN, txtDept.DiscIsForBidden);

		// Returns the new row's _id, or -1 when SQLiteDatabase.insert fails.
		long result = db.insert(TABLE_NAME, null, cv);
		return result;
	}

	// delete all records; the id is ignored
	public void delete(int id)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		// A null where clause removes every row. The AUTOINCREMENT counter is kept, so later rows
		// continue numbering after the deleted ones.
		db.delete(TABLE_NAME, null, null);
	}

	// does nothing
	public void update(int id, String content)
	{

	}

	// select records matching number, query chars prefix or exact name
	public Cursor select(String spell)
	{
		SQLiteDatabase db = this.getReadableDatabase();
		// SQLite LIKE ignores ASCII case, and any % or _ inside spell acts as a wildcard. For
		// example, spell "bj" matches DEPT_NO "BJ", DEPT_QRY_CHAR "BJXC" through "bj%", and
		// DEPT_NAME only when it is exactly "bj".
		String sql = "select " + "* from " + DeptInfoAccess.TABLE_NAME + " where " + DeptInfoAccess.FIELD_DEPT_NO + " like ? " + " or " + DeptInfoAccess.FIELD_DEPT_QRY_CHAR + " like ?" + " or " + DeptInfoAccess.FIELD_DEPT_NAME + " = ?";
		Cursor cursor = db.rawQuery(sql, new String[] { spell, spell + "%", spell });
		// The caller owns this cursor and must close it.
		return cursor;
	}


	public List<DeptInfo> queryAll()
	{
		List<DeptInfo> departmentList = new ArrayList<DeptInfo>();
		// Reads the select-all cursor but copies only name and query characters, so all other
		// DeptInfo fields keep their defaults.
		Cursor cursor = selectVersion();
		while (cursor.moveToNext())
		{
			DeptInfo department = new DeptInfo();
			department.DeptName = cursor.getString(cursor.getColumnIndex(DeptInfoAccess.FIELD_DEPT_NAME));
			department.DeptQryChar = cursor.getString(cursor.getColumnIndex(DeptInfoAccess.FIELD_DEPT_QRY_CHAR));
			departmentList.add(department);
		}
		cursor.close();

		return departmentList;
	}

	// select all records
	public Cursor selectVersion()
	{
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery("select  " + " * " + " from " +
				DeptInfoAccess.TABLE_NAME, null);
		// Returns every column of every row. The caller must close the cursor.
		return cursor;
	}


	public boolean drop(Context context)
	{
		// Removes the whole database file, not just the table. The helper's onCreate builds the
		// table again on the next open.
		return context.deleteDatabase(DATABASE_NAME);
	}

	public void dropTable()
	{
		SQLiteDatabase db = this.getWritableDatabase();
		// Unlike onUpgrade this has no IF EXISTS, so calling it when the table is absent raises an
		// SQLiteException.
		db.execSQL("DROP TABLE " + TABLE_NAME);
	}
}
