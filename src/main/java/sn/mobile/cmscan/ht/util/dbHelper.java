/*
 * Keeps a local SQLite table of departments, one row each, holding number, name, initial-letter
 * search key, version and three delivery-fee settings, all as text. Callers insert rows, search by
 * number or prefix, read every row to compare versions, update a row's version by _id, or clear
 * the table. Each query returns an open Cursor that the caller must close.
 */
package sn.mobile.cmscan.ht.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

//数据库 dept_db  分拨库
public class dbHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "dept_db";
	private static final int DATABASE_VERSION = 1;
	/**
	 * onCreate and the queries repeat the column names as literals, so renaming a constant does
	 * not rename the column.
	 */
	private static final String TABLE_NAME = "BA_DEPARTMENT";	// 表名
	public static final String FIELD_ID = "_id";	// 主键
	public static final String FIELD_NO = "DEPT_NO";/**< 编号 */;
	public static final String FIELD_NAME = "DEPT_NAME";/**< 名称 */;
	public static final String FIELD_QRY = "DEPT_QRY_CHAR";/**< 首字母 */;
	public static final String FIELD_VER = "DEPT_VER";/**< 版本 */;
	public static final String FIELD_MAX_AMOUNT_SHF="MAX_AMOUNT_SHF";//送货上门费上限
	public static final String FIELD_MIN_AMOUNT_SHF="MIN_AMOUNT_SHF";//送货上门费最低起价
	public static final String FIELD_AMOUNT_SHF_RATE="AMOUNT_SHF_RATE";//送货上门费所占百分比

	public dbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every column, including the fee limits and the rate, is text, so callers must parse
		// those values as numbers.
		db.execSQL("Create table "
				+ TABLE_NAME
				+ "("
				+ "_id"
				+ " integer primary key autoincrement,"
				+ "DEPT_NO" + " text,"
				+ "DEPT_NAME" + " text,"
				+ "DEPT_QRY_CHAR" + " text,"
				+ "DEPT_VER" + " text,"
				+"MAX_AMOUNT_SHF"+" text,"
				+"MIN_AMOUNT_SHF"+" text,"
				+"AMOUNT_SHF_RATE"+ " text"
				+ ");"
		);
	}

	// 數據庫版本变化时会调用
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade drops the table along with its rows, so after a version bump every stored
		// department is lost and the table starts empty.
		db.execSQL(" DROP TABLE IF EXISTS " + TABLE_NAME);		// 先删除原来的表
		onCreate(db);			// 重新创建表
	}

	/**
	 * 查询
	 * @param deptNo
	 * @param key
	 * @return
	 */
	public Cursor select(String deptNo,String key) {
		// 查询返回游标
		SQLiteDatabase db = this.getReadableDatabase();		// 获取到数据库引用
		Cursor cursor = null;
		// 获取到数据库游标
		cursor = db.rawQuery(
				"select  *  from BA_DEPARTMENT where DEPT_NO=?  or DEPT_QRY_CHAR like ? or DEPT_NAME like ?", new String[] { deptNo, key+"%", key+"%"}
			);
		return cursor;
	}
	
	/**
	 * 查询出所有分拨的版本
	 * @return
	 */
	public Cursor selectVersion() {
		// 查询返回游标
		SQLiteDatabase db = this.getReadableDatabase();		// 获取到数据库引用
		Cursor cursor = null;
		// 获取到数据库游标
		cursor = db.rawQuery(
				"select  *  from BA_DEPARTMENT", null
			);
		return cursor;
	}

	/**
	 * 插入一条分拨记录
	 * @param deptNo
	 * @param deptName
	 * @param qryChar
	 * @param deptVer
	 * @param maxAmountShf
	 * @param minAmountShf
	 * @param amountShfRate
	 * @return
	 */
	public long insert(String deptNo, String deptName, String qryChar,
                       String deptVer, String maxAmountShf, String minAmountShf, String amountShfRate) {
		SQLiteDatabase db = this.getWritableDatabase();		// 获取可写入数据的引用
		ContentValues contentValues = new ContentValues();		// 记录的存放类
		contentValues.put(FIELD_NO, deptNo);
		contentValues.put(FIELD_NAME, deptName);
		contentValues.put(FIELD_QRY, qryChar);
		contentValues.put(FIELD_VER, deptVer);
		contentValues.put(FIELD_MAX_AMOUNT_SHF, maxAmountShf);
		contentValues.put(FIELD_MIN_AMOUNT_SHF, minAmountShf);
		contentValues.put(FIELD_AMOUNT_SHF_RATE, amountShfRate);
		// Returns the new row id, or -1 if the insert failed.
		return db.insert(TABLE_NAME, null, contentValues);
	}

	/**
	 * 更新一条分拨记录的版本
	 * @param id
	 * @param deptVer
	 */
	public void update(int id, String deptVer) {
		SQLiteDatabase db = this.getWritableDatabase();		// 获取到数据库引用
		String where = "_id=?";
		String[] whereValues = { Integer.toString(id) };	// 这涉及到where部分，即修改哪条记录，何种条件
		ContentValues contentValues = new ContentValues();	//	新的内容
		contentValues.put(FIELD_VER, deptVer);
		// Only the version column changes, and an id that matches no row updates nothing.
		db.update(TABLE_NAME, contentValues, where, whereValues);	// 更新数据表，内容，哪一条
	}

	/**
	 * 删除表的所有内容
	 * @param id
	 */
	public void delete(int id) {
		SQLiteDatabase db = this.getWritableDatabase();		// 首先获取到数据库引用
		// A null where clause removes every row, whatever id is passed.
		db.delete(TABLE_NAME, null, null);			// 传递删除的条件（一般为主键值，为空表示删除所有的表内容）
	}
}
