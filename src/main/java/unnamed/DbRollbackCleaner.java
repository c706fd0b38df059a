/*
 * Deletes files found at the database path of fileBaseName plus each listed suffix. It then
 * reports the deleted names through Shark's log proxy, or any error through Shark's trace logger.
 */
package unnamed;

import android.content.Context;

import com.ctrip.ibu.localization.Shark;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 删除数据库回滚文件
 *
 */
public final class DbRollbackCleaner {
    public static void deleteRollbackFiles(Context context, String fileBaseName) {
        String[] suffixes = new String[]{"", "", ""};
        StringBuilder deletedFile = new StringBuilder();
        try {
            for (String s : suffixes) {
                // getDatabasePath places fileBaseName in the app's database directory, and the
                // suffix is appended to that absolute path.
                File rollbackFile = new File(context.getDatabasePath(fileBaseName).getAbsolutePath() + s);
                if (rollbackFile.exists()) {
                    // The delete result is not checked, so a name is recorded whenever the file
                    // existed.
                    rollbackFile.delete();
                    deletedFile.append(rollbackFile.getName()).append(",");
                    LocalizationLogger.log("shark_log_db_transfer", String.format("DB rollback file %s deleted", rollbackFile.getName()));
                }
            }
            // Sent even when nothing was deleted, as an empty string; otherwise each name is
            // followed by a comma, e.g. "a,b,".
            Map<String, String> extra = new HashMap<>();
            extra.put("deletedFile", deletedFile.toString());
            SharkConfig.SharkLogProxy logProxy = Shark.getConfiguration().sharkLogProxy;
            if (logProxy != null) {
                logProxy.mtrace("shark_log_db_transfer", extra);
            }
        } catch (Throwable e) {
            Map<String, String> extra = new HashMap<>();
            extra.put("error", e.getMessage());
            Shark.getConfiguration().getTraceLogger().error(SharkMetrics.SHARK_DB_ERROR,
                    new ExceptionInfo(e.getMessage(), SharkMetrics.SHARK_DB_ERROR, e), extra);
        }
    }

}
