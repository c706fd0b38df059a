/*
 * Broadcast receiver that keeps PushService running. On boot-completed and connectivity-change
 * broadcasts it scans the running services and starts PushService with its start action when
 * PushService is not found. On a connectivity change it then also sends the service an intent
 * carrying the connectivity action. Any other action is only logged.
 */
package ctrip.android.pushsdk;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 守护进程BroadcastReceiver
 */
public class DaemonReceiver extends BroadcastReceiver {

    /**
     * 检查PushService是否在运行，未运行则启动
     */
    private void checkServcieAlive(Context context) {
        boolean isServiceRunning = false;
        // "activity" is the value of Context.ACTIVITY_SERVICE.
        ActivityManager manager = (ActivityManager) context
                .getSystemService("activity");
        // At most 100 running services are listed, so PushService beyond that limit is not seen
        // and gets started again.
        for (ActivityManager.RunningServiceInfo serviceInfo : manager
                .getRunningServices(100)) {
            if (PushService.class.getName().equals(
                    serviceInfo.service.getClassName())) {
                PushLog.d("PushService", "PushService苟延残喘一息尚存");
                isServiceRunning = true;
                break;
            }
        }
        if (!isServiceRunning) {
            PushLog.d("PushService", "PushService满血满蓝原地复活");
            Intent i = new Intent(context, PushService.class);
            i.setAction("ctrip.android.pushsdk.push.start");
            context.startService(i);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Returns early when the intent is null.
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        PushLog.d("PushService", "PushReceiver收到系统消息：" + action);
        if ("android.intent.action.BOOT_COMPLETED".equals(action)) {
            // 开机启动广播
            checkServcieAlive(context);
        } else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
            // The liveness check may already start the service; the second startService then
            // delivers the connectivity intent to it as well.
            checkServcieAlive(context);
            Intent i = new Intent(context, PushService.class);
            i.setAction("android.net.conn.CONNECTIVITY_CHANGE");
            context.startService(i);
        }
    }

}
