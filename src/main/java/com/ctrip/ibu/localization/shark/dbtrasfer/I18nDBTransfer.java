/*
 * Copies a prebuilt SQLite database from the APK assets into the app's database directory when the
 * recorded version differs from the requested one, then records that version. transfer decides via
 * isShouldTransfer, clears rollback files, runs transferDb, stores the version and reports status
 * and timing to the performance tracer. transferDb first copies through NIO channels and, on any
 * failure, re-imports the asset through DbStreamImporter. Only a failed directory setup or an
 * IOException in that fallback becomes an SQLiteTransferException, which transfer turns into
 * false.
 */
package com.ctrip.ibu.localization.shark.dbtrasfer;

import android.content.Context;

import com.ctrip.ibu.localization.Shark;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.util.HashMap;
import java.util.Map;

import unnamed.DbPathUtils;
import unnamed.DbRollbackCleaner;
import unnamed.DbStreamImporter;
import unnamed.DbTransferLogger;

public class I18nDBTransfer {

    /**
     * 将文件移动到对应语言包对应的db文件夹
     *
     * @param context 上下文对象
     * @param dbName  db文件名
     */
    public static boolean transfer(Context context, String dbName, int dbVersion) {
        Map<String, Object> extraLogInfo = new HashMap<>();
        long start = System.nanoTime();
        boolean isUpdated = false;
        try {
            // Returning here still runs the finally block, so a skipped transfer is reported with
            // isUpdated false.
            if (!isShouldTransfer(context, dbName, dbVersion)) {
                DbTransferLogger.log("shark_log_db_transfer", String.format("no need to transferDb: [%s]", dbName));
                return false;
            }

            try {
                // The version is written only after transferDb returns normally, so a failed copy
                // leaves the old version stored and the next call retries.
                DbRollbackCleaner.deleteRollbackFiles(context, dbName);
                transferDb(context, dbName, dbVersion);
                // The raw dbName is the key suffix here, giving the key "shark_db_version_" plus
                // dbName.
                DBVersionConfig.setCurrentDBVersion(context, dbName, dbVersion);
                isUpdated = true;
                DbTransferLogger.log("shark_log_db_transfer", String.format("transferDb [%s] success", dbName));

                Map<String, Object> info = new HashMap<>();
                info.put("transfer.db.status", "success");
                Shark.getConfiguration().getPerformanceTracer().onInfo(null, info);
            } catch (SQLiteTransferException mSqLiteException) {
                Map<String, Object> info = new HashMap<>();
                info.put("transfer.db.status", "fail");
                info.put("error", mSqLiteException.getMessage());
                Shark.getConfiguration().getPerformanceTracer().onInfo(null, info);
                return false;
            }
            return true;
        } finally {
            // Nanoseconds become whole milliseconds by integer division, e.g. 2,700,000 ns / 1000
            // / 1000 = 2.
            extraLogInfo.put("mills", (System.nanoTime() - start) / 1000 / 1000);
            extraLogInfo.put("isUpdated", isUpdated);
            Shark.getConfiguration().getPerformanceTracer().onInfo(null, extraLogInfo);
        }
    }

    /**
     * A missing target file always forces a copy. Otherwise the stored float is compared with the
     * int, e.g. stored 0 (never recorded) against 5 transfers, stored 5.0 against 5 skips. Because
     * the test is inequality, a lower requested version also triggers a copy.
     */
    private static boolean isShouldTransfer(Context context, String dbName,int dbVersion) {
        File targetDbFile = context.getDatabasePath(dbName);
        if (targetDbFile == null || !targetDbFile.exists()) {
            return true;
        }
        float versionLocal = DBVersionConfig.getCurrentDBVersion(context, dbName);
        Map<String, Object> extraInfo = new HashMap<>();
        extraInfo.put("currentVersion", versionLocal);
        extraInfo.put("newVersionVersion", dbVersion);
        Shark.getConfiguration().getPerformanceTracer().onInfo(null, extraInfo);

        return versionLocal != dbVersion;
    }

    private static void transferDb(Context context, String dbName, int dbVersion) throws SQLiteTransferException {
        // Without the database directory the copy cannot be written, so the method fails before
        // opening any asset.
        if (!DbPathUtils.ensureDatabaseDir(context, dbName)) {
            throw new SQLiteTransferException("[Unexpected Error] transferDb ensureDatabaseDir failed");
        }

        ReadableByteChannel input = null;
        FileChannel output = null;
        try {
            DbTransferLogger.log("shark_log_db_transfer", "assertPath:" + DbAssetHelper.getDbAssetsPath(dbName));
            File databasePath = context.getDatabasePath(dbName);
            DbTransferLogger.log("shark_log_db_transfer", "databasePath:" + databasePath.toString());

            InputStream inputSteam = context.getAssets().open(DbAssetHelper.getDbAssetsPath(dbName));
            input = Channels.newChannel(inputSteam);
            output = new FileOutputStream(databasePath).getChannel();
            // Copies from position 0 up to the number of bytes the asset stream reports as
            // available.
            output.transferFrom(input, 0, inputSteam.available());

            Map<String, Object> extraInfo = new HashMap<>();
            extraInfo.put("size", databasePath.length());
            Shark.getConfiguration().getPerformanceTracer().onInfo(null, extraInfo);
        } catch (Throwable throwable) {
            // 文件复制失败时改为导入资源流
            try {
                InputStream inputStream = context.getAssets().open(DbAssetHelper.getDbAssetsPath(dbName));
                DbStreamImporter.importDbStream(context, inputStream, dbName);
            } catch (IOException e) {
                // Only an IOException from the fallback is wrapped; the throwable that caused the
                // fallback is not carried along.
                throw new SQLiteTransferException("[Unexpected Error] transferDb io", e);
            }
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                // Close failures are only logged, so they never change whether the transfer
                // succeeded.
                DbTransferLogger.logError("shark_log_db_transfer", e.getMessage(), e);
            }
        }
    }

}
