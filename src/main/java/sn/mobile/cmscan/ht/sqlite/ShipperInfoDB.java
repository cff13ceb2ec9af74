/*
 * Keeps shippers (name, mobile, ID card and remark) in a local SQLite table. It loads them either
 * one at a time by mobile or all at once into the static shipperInfoList. Mobile and ID card are
 * declared UNIQUE, so the database rejects a second row that repeats either value. Raising
 * CURRENT_VERSION drops and recreates the table, which loses the stored shippers.
 */
package sn.mobile.cmscan.ht.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import sn.mobile.cmscan.ht.entity.ShipperInfo;

/**
 * 创建本地客户数据
 */
public class ShipperInfoDB extends SQLiteOpenHelper
{
	private static final String DATABASE_NAME = "ShipperInfo";
	private static final String TABLE_NAME = "ShipperInformation";
	private static final int CURRENT_VERSION = 3;
	public ShipperInfoDB(Context context)
	{
		super(context, DATABASE_NAME, null, CURRENT_VERSION);
	}
	/**
	 * Shared by all instances and rebuilt in full by each select(). Callers read it only after
	 * calling select().
	 */
	public static List<ShipperInfo> shipperInfoList = new ArrayList<ShipperInfo>();

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// SQLite UNIQUE still allows several rows whose mobile or ID card is NULL.
		db.execSQL("create table if not exists " + TABLE_NAME
				+ "(id integer primary key autoincrement,name varchar,mobile varchar UNIQUE,IdCard varchar UNIQUE,remark varchar)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		db.execSQL("drop table if exists " + TABLE_NAME);
		onCreate(db);
	}

	// 插入一条数据
	public void insert(ShipperInfo shipperInfo)
	{
		SQLiteDatabase db = this.getWritableDatabase();

		Object[] obj = { shipperInfo.getShipperName(),
				shipperInfo.getShipperMobile(), shipperInfo.getShipperIdCard(),shipperInfo.getShipperRemark() };
		// execSQL throws on a UNIQUE violation, such as a second shipper with an already stored
		// mobile, so the log line below runs only after a successful insert.
		db.execSQL("insert into "
				+ TABLE_NAME
				+ "(name,mobile,IdCard,remark)values(?,?,?,?)", obj);
		Log.e("--->SQLiteDatabase","insert successful");
	}

	// 根据手机号码的删除一条数据
	public void delete(String shipperName)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		Log.e("--->SQLiteDatabase", shipperName);
		// Matches on the mobile column, so the argument must be a mobile number.
		db.delete(TABLE_NAME, "mobile = ?", new String[] { shipperName });
	}

	public ShipperInfo selectByMobile(String mobile)
	{
		// Returned even when no row matches, so the result is never null. Remark is not loaded
		// here.
		ShipperInfo shipperInfo = new ShipperInfo();
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.query(TABLE_NAME, new String[] { "name", "mobile", "IdCard" }, "mobile" + "=?", new String[] { mobile }, null, null, null);
		while (cursor.moveToNext())
		{
			shipperInfo.ShipperName = cursor.getString(cursor.getColumnIndex("name"));
			shipperInfo.ShipperMobile = cursor.getString(cursor.getColumnIndex("mobile"));
			shipperInfo.ShipperIdCard = cursor.getString(cursor.getColumnIndex("IdCard"));
		}
		cursor.close();
		return shipperInfo;
	}

	public void select()
	{
		shipperInfoList.clear();
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cur = db.rawQuery("select * from " + TABLE_NAME, null);

		while (cur.moveToNext())
		{
			ShipperInfo shipperInfo = new ShipperInfo();
			shipperInfo.ShipperName = cur.getString(cur.getColumnIndex("name"));
			shipperInfo.ShipperMobile = cur.getString(cur.getColumnIndex("mobile"));
			shipperInfo.ShipperIdCard = cur.getString(cur.getColumnIndex("IdCard"));
			shipperInfo.ShipperRemark = cur.getString(cur.getColumnIndex("remark"));
			shipperInfoList.add(shipperInfo);
		}
		cur.close();
		// Closing here is allowed because getWritableDatabase reopens the database on the next
		// call.
		db.close();
	}

}
