/*
 * Keeps the push service running on devices that have no third-party push token. On any non-null
 * intent it looks for PushService in the running-service list. If PushService is found, it sends
 * it a connectivity-change intent to prompt a reconnect. If it is not found, it restarts it, but
 * only below API 26 and while PushConfig.API26 is false.
 */
package ctrip.android.pushsdk.daemon;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;

import java.util.List;

import ctrip.android.pushsdk.PushConfig;
import ctrip.android.pushsdk.PushLog;
import ctrip.android.pushsdk.PushService;
import ctrip.android.pushsdkv2.utils.StorageUtil;

public class DaemonReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			PushLog.d("PushService", "PushReceiver收到系统消息：" + intent.getAction());
			// The check runs only when StorageUtil reports no stored tokens.
			if (!StorageUtil.hasTokens(context)) {
				//不支持第三方推送的机型，保活recovery
				checkServcieAlive(context);
			}
		}
	}

	/**
	 * 1.判断PushService是否存活，存活则触发网络重连
	 * 2.没有存活则重新启动（API 26及以上不启动）
	 */
	private void checkServcieAlive(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Scans at most 100 running services; PushService counts as dead if it falls outside that
		// list.
		List<ActivityManager.RunningServiceInfo> runningservices = manager.getRunningServices(100);
		boolean PushSurvive = false;		//Push进程存活标志
		for (ActivityManager.RunningServiceInfo info : runningservices) {
			if (PushService.class.getName().equals(info.service.getClassName())) {
				PushSurvive = true;
				break;
			}
		}
		if(PushSurvive){
			//活着就快速重连
			try{
				PushLog.d("PushService", "PushService存活");
				Intent intent = new Intent(context, PushService.class);
				intent.setAction(ConnectivityManager.CONNECTIVITY_ACTION);
				// Exceptions from startService are swallowed, so a refused start leaves things as
				// they were.
				context.startService(intent);
			}catch (Throwable e){}
		}else {
			//死了就重启
			try {
				if (!PushConfig.API26 && (Build.VERSION.SDK_INT < 26)) {
					PushLog.d("PushService", "PushService重新启动");
					Intent intent = new Intent(context, PushService.class);
					intent.setAction("ctrip.android.pushsdk.push.start");
					context.startService(intent);
				}
			} catch (Throwable e) {
			}
		}
	}
}
