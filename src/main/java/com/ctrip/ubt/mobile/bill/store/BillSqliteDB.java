/*
 * Opens the bill database through SQLiteOpenHelper and creates the ubt_bill table the first time
 * the file is created. Columns left out of an insert take their defaults, e.g. platform becomes
 * 'android', reportType 'unknown' and count 0.
 */
package com.ctrip.ubt.mobile.bill.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BillSqliteDB extends SQLiteOpenHelper {
	private static final String LOG_TAG = "BillSqliteDB";

	public static final String BILL_TABLE_NAME = "ubt_bill";
	private static final String UBT_BILL_TABLE_CREATE_SQL = "CREATE TABLE IF NOT EXISTS ubt_bill " +
			"("+
			"id INTEGER PRIMARY KEY AUTOINCREMENT,"+
			" eventType TEXT,"+
			" step TEXT,"+
			" windowTs INTEGER,"+
			" windowContextTs INTEGER,"+
			" count INTEGER DEFAULT 0,"+
			" appId TEXT,"+
			" appVer TEXT,"+
			" platform TEXT DEFAULT 'android',"+
			" reportType TEXT DEFAULT 'unknown',"+
			" note TEXT DEFAULT ''"+
			")";

	
	public BillSqliteDB(Context context, String name, int version) {
		super(context, name, null, version);
	}


	@Override
	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS leaves an existing table and its rows untouched.
		db.execSQL(UBT_BILL_TABLE_CREATE_SQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
