package ctrip.android.crash.delivery;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import unnamed.CrashReportManager;

/**
 * Takes a crash log file ("targetCrashFile") and queues it for upload, so delivery starts from a
 * service the system keeps around while the crashing process ends.
 */
public class CrashLogService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent can be null. A missing or empty file name is skipped, but the start is still
        // stopped.
        String file = intent == null ? null : intent.getStringExtra("targetCrashFile");
        if (!TextUtils.isEmpty(file)) {
            CrashReportManager.getInstance().enqueueReport(file);
        }
        // Stopping by startId leaves the service running if a newer start has arrived meanwhile.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
