/*
 * Stores aggregated bill counters in a SQLite table through one lazily opened, process-wide
 * instance. Every public call first goes through dbisOpen, which retries initialization until it
 * succeeds, so a missing context at startup only delays storage. saveBillItems either adds a
 * model's count to the row with the same key or inserts a new row. query reads the oldest rows
 * before a time bound, and remove deletes rows by id.
 */
package com.ctrip.ubt.mobile.bill.store;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.text.TextUtils;

import com.ctrip.ubt.mobile.UBTInitiator;
import com.ctrip.ubt.mobile.bill.BillModel;
import com.ctrip.ubt.mobile.common.DispatcherContext;
import com.ctrip.ubt.mobile.metric.SystemInfoMetric;
import com.ctrip.ubt.mobile.util.LogCatUtil;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BillDBManager {
	private static final String LOG_TAG = "BillDBManager";

	private static boolean dbInitSucceed;
	private File billDBFile;
	private BillSqliteDB sqliteHelper;
	private SQLiteDatabase sqlitedb;

	/**
	 * One mebibyte in bytes; 200 * M_UNIT = 209,715,200 bytes is the size past which the database
	 * file is deleted at init.
	 */
	private static final long M_UNIT = 1024 * 1024;
	/**
	 * Binds eight values in the order listed; platform and note are left to their table defaults.
	 */
	private static final String INSERT_SQL_V1 ="INSERT INTO ubt_bill (eventType,step,windowTs,windowContextTs,count,appId,appVer,reportType) VALUES(?,?,?,?,?,?,?,?)";

	private void catchError(String message, Throwable t, boolean fromFatal) {
		catchError(message, t, fromFatal, "");
	}


	/**
	 * Never rethrows, so each caller goes on to its own fallback return.
	 */
	private void catchError(String message, Throwable t, boolean fromFatal, String data) {
		LogCatUtil.e(LOG_TAG, "catch BillDBManager Error, isFatal:"
				+ fromFatal + ",message:" + message);
		if (t != null)
			t.printStackTrace();
	}

	/**
	 * Logs an IOException instead of stopping, so one failed close does not skip the remaining
	 * arguments.
	 */
	private void close(Closeable... args) {
		if (args != null) {
			for (Closeable arg : args) {
				if (arg != null) {
					try {
						arg.close();
					} catch (IOException e) {
						catchError("DB Cursor Close Error", e, false);
					}
				}
			}
		}
	}

	private BillModel createMsgFromCursor(Cursor cursor) {
		long ubtId = cursor.getLong(cursor.getColumnIndex("id"));
		String eventType = cursor.getString(cursor
				.getColumnIndex("eventType"));
		String step = cursor.getString(cursor
				.getColumnIndex("step"));
		long windowTs = cursor.getLong(cursor
				.getColumnIndex("windowTs"));
		long windowContextTs = cursor.getLong(cursor
				.getColumnIndex("windowContextTs"));
		long count = cursor.getLong(cursor
				.getColumnIndex("count"));
		String appId = cursor.getString(cursor
				.getColumnIndex("appId"));
		String appVer = cursor.getString(cursor
				.getColumnIndex("appVer"));
		// Rows with no stored appId or appVer take the values current at read time, not those from
		// when the row was written.
		if (TextUtils.isEmpty(appId)){
			appId = UBTInitiator.getInstance().getMcdConfigAPPID();
		}
		if (TextUtils.isEmpty(appVer)){
			appVer = SystemInfoMetric.getAppVer();
		}
		String reportType = cursor.getString(cursor
				.getColumnIndex("reportType"));

		BillModel msgInDB = new BillModel(ubtId,eventType,step,windowTs,windowContextTs,count,appId,appVer);
		msgInDB.setReportType(reportType);
		return msgInDB;
	}

	/**
	 * Synchronized so concurrent first calls cannot open the database twice; any failure leaves
	 * sqlitedb null and dbInitSucceed false, so the next dbisOpen tries again.
	 */
	private synchronized void dbInit() {
		try {
			if (DispatcherContext.getInstance().getContext() != null && !dbInitSucceed) {
				deleteOldBillDB();
				billDBFile = DispatcherContext.getInstance().getContext().getDatabasePath("UBTBILLV2.db");
				// A file over 200 MB is dropped before opening, losing its rows, so the database
				// starts empty rather than growing further.
				if (billDBFile != null && billDBFile.exists() && billDBFile.length() > 200 * M_UNIT) {
					billDBFile.delete();
				}
				sqliteHelper = new BillSqliteDB(DispatcherContext.getInstance().getContext(), "UBTBILLV2.db", 1);

				sqlitedb = sqliteHelper.getWritableDatabase();
				sqlitedb.enableWriteAheadLogging();
				initSQLitePragma();
				dbInitSucceed = true;
			}
		} catch (Throwable t) {
			sqlitedb = null;
			catchError("Error occurred during DBManagerHelper Init", t, false);
		}
	}

	/**
	 * Returns false if the context is still absent or opening failed.
	 */
	private boolean dbisOpen() {
		if (sqlitedb == null || !dbInitSucceed) {
			dbInit();
		}
		return sqlitedb != null && sqlitedb.isOpen();
	}

	private void deleteOldBillDB() {
		try {
			File billDBFile = DispatcherContext.getInstance().getContext().getDatabasePath("UBTBILL.db");
			if (billDBFile != null && billDBFile.exists()){
				billDBFile.delete();
			}
		}catch (Throwable ex){
			ex.printStackTrace();
		}
	}

	/**
	 * Yields string bind arguments in the same order as the placeholders, e.g. ids 5 and 9 give
	 * "5" and "9".
	 */
	private String[] formatMsgIds(List<Long> msgIds){
		String[] args = new String[msgIds.size()];
		for (int i = 0, size = msgIds.size(); i < size; i++) {
			args[i] = String.valueOf(msgIds.get(i));
		}
		return args;
	}

	public static BillDBManager getInstance() {
		return BillDBManagerHolder.INSTANCE;
	}

	/**
	 * Caps the journal file kept after a checkpoint at 4096 bytes; a failure here is only logged
	 * and init still counts as succeeded.
	 */
	private void initSQLitePragma() {
		Cursor cursor = null;
		try {
			cursor = sqlitedb.rawQuery("PRAGMA journal_size_limit=4096", null);
		} catch (Throwable t) {
			catchError("Error occurred during initSQLitePragma", t, false);
		} finally {
			close(cursor);
		}
	}

	/**
	 * Emits one ? per id, e.g. three ids give "?,?,?"; an empty list would still yield a single ?,
	 * which is why remove returns before calling it.
	 */
	private String makePlaceholders(List<Long> msgIds) {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("?");
		for (int i = 1, size = msgIds.size(); i < size; i++) {
			stringBuilder.append(",?");
		}
		return stringBuilder.toString();
	}

	/**
	 * Returns up to limit rows whose windowTs is below pasTime, oldest id first; null means the
	 * database is unavailable, while an empty list covers both no rows and a failed query.
	 */
	public List<BillModel> query(int limit, long pasTime) {
		if (!dbisOpen()) {
			return null;
		}
		List<BillModel> msgs = new ArrayList<BillModel>();
		Cursor cursor = null;

		try {
			String sql ="SELECT * FROM ubt_bill where windowTs < " + pasTime+" ORDER BY id ASC LIMIT ?";

			cursor = sqlitedb.rawQuery(sql, new String[]{String.valueOf(limit)});
			if (cursor != null) {
				while (cursor.moveToNext()) {
					BillModel tmpModel = createMsgFromCursor(cursor);
					if (tmpModel != null) {
						msgs.add(tmpModel);
					}
				}
				if(msgs.size()>0) {
					LogCatUtil.i(LOG_TAG,"query effect from sqlite, rows:" + msgs.size());
				}
			}
		} catch (Exception ex) {
		} finally {
			close(cursor);
		}

		return msgs;
	}
	
	/**
	 * A null or empty list counts as success with nothing done; false means the database was
	 * unavailable or the delete threw.
	 */
	public boolean remove(List<Long> msgIds) {
		if (msgIds == null || msgIds.isEmpty()) {
			return true;
		}
		if (!dbisOpen()) {
			return false;
		}

		try {
			String[] args = formatMsgIds(msgIds);

			int rowsAffected = 0;
			// Locks the same monitor that dbInit holds, so a delete does not overlap a
			// reinitialization.
			synchronized (this) {
				rowsAffected = sqlitedb.delete(BillSqliteDB.BILL_TABLE_NAME,
						" id IN (" + makePlaceholders(msgIds) + ")", args);
			}
			LogCatUtil.i(LOG_TAG, "ack remove from sqlite, rows: "+rowsAffected);

			return true;
		} catch (SQLiteDatabaseLockedException l) {
			catchError("DB locked in remove", l, false);
		} catch (Throwable t) {
			catchError("Error occurred during remove", t, false);
		}
		return false;
	}

	public boolean saveBillItems(BillModel model) {
		// Models lacking an event type or step are not stored yet are reported as handled (true).
		if (model == null || TextUtils.isEmpty(model.getEventType())||TextUtils.isEmpty(model.getEventStep())) {
			return true;
		}
		if (!dbisOpen()) {
			return false;
		}
		long id = -1;
		Cursor cursor = null;
		// Rows are keyed by eventType, step, reportType, windowTs and windowContextTs; a match
		// means this model adds to an existing counter.
		String sql = "select id from ubt_bill where eventType = ? and step = ? and reportType = ? and windowTs = " + model.getWindowTs()+" and windowContextTs = " + model.getWindowContextTs();
		try {
			cursor = sqlitedb.rawQuery(sql, new String[]{model.getEventType(),model.getEventStep(),model.getReportType()});
			if(cursor != null){
				cursor.moveToFirst();

				// With no match id stays -1, which selects the insert branch.
				if(cursor.getCount() > 0){
					id = cursor.getLong(0);
				}
			}
			// For an existing row, a stored count of 4 plus a model count of 3 leaves 7.
			if(id >= 0){
				sql = "UPDATE ubt_bill SET count = count + "+model.getCount()+" WHERE id = "+id;
				sqlitedb.execSQL(sql);
			}else{
				Object[] values ={
						model.getEventType(),
						model.getEventStep(),
						model.getWindowTs(),
						model.getWindowContextTs(),
						model.getCount(),
						model.getAppId(),
						model.getAppVer(),
						model.getReportType(),
				};

				sqlitedb.execSQL(INSERT_SQL_V1,values);
			}
			return true;
		} catch (Throwable t) {
			catchError("Error occurred during saveBillItems", t, false);
		}finally {
			close(cursor);
		}

		return false;
	}

	public static class BillDBManagerHolder {
		private final static BillDBManager INSTANCE = new BillDBManager();

		private BillDBManagerHolder() {
		}
	}

	/**
	 * The first attempt to open runs here; a failure is logged and later calls retry.
	 */
	private BillDBManager() {
		try {
			dbInit();
		} catch (Throwable t) {
			catchError("Error occurred during DBManagerHelper Init", t, false);
		}
	}

}
