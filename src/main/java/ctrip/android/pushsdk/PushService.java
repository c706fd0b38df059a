/*
 * Keeps a push LongConnection alive from an Android service and reschedules its heartbeat.
 * onStartCommand branches on the intent action; every live branch makes sure the shared static
 * LongConnection exists, asks it to check the network, then reschedules the heartbeat. On API 26
 * and above the heartbeat loop is a PushThread that posts delayed Handler messages; below that,
 * exact AlarmManager alarms send HEARTBEAT_ACTION and WAKEUP_ACTION back to this service. A wakeup
 * alarm holds a partial wake lock, and a watcher thread frees it once the connection has been
 * silent for five seconds. STOP_ACTION or onDestroy tears down alarms, thread, connection and wake
 * lock, then kills this package's ":pushsdk.v1" processes.
 */
package ctrip.android.pushsdk;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;

import ctrip.android.pushsdk.connect.LongConnection;
import ctrip.android.pushsdk.connect.ServiceCallback;
import ctrip.android.pushsdk.daemon.DeviceTypeManager;

import java.util.List;

public class PushService extends Service implements ServiceCallback {

    /** 广播Action:服务唤醒 */
    public static final String WAKEUP_ACTION = "ctrip.android.pushsdk.wakeup";

    /** 广播Action:心跳 */
    public static final String HEARTBEAT_ACTION = "ctrip.android.pushsdk.heartbeat";

    /** 广播Action: 由外部APP用来唤起服务 */
    public static final String WEAKUP_FORM_APP_ACTION = "ctrip.android.view.pushsdk.PushService";

    /** 广播Action: 启动服务 */
    public static final String START_ACTION = "ctrip.android.pushsdk.push.start";

    /** 广播Action: 停止服务 */
    public static final String STOP_ACTION = "ctrip.android.pushsdk.push.stop";

    /**
     * Each alarm pairs its own action with its own request code; cancelAlarm must rebuild the same
     * pair to match the pending alarm.
     */
    private final static int HEARTBEAT_REQ_CODE = 7259;//心跳唤醒请求码
    private final static int WAKEUP_REQ_CODE = 9527;//手机睡眠时唤醒请求码

    /**
     * 120000 ms, the fallback used whenever the connection reports a heartbeat interval that is
     * zero or less.
     */
    private final static long HEARTBEAT_INTERVAL = 2 * 60 * 1000;//服务默认心跳间隔时间
    /**
     * 1200000 ms; each heartbeat pushes the wakeup alarm back this far, so it only fires after
     * heartbeats have stopped that long.
     */
    private final static long WAKEUP_INTERVAL = 20 * 60 * 1000;//手机睡眠时唤醒间隔时间

    /**
     * Passed as the acquire timeout, so the wake lock lapses after 120000 ms even if the watcher
     * thread never frees it.
     */
    private final static long KEEP_AWAKE_TIME = 2 * 60 * 1000;//CPU唤醒锁保持时间
    /**
     * In seconds, because the watcher loop turns its elapsed time into whole seconds before
     * comparing.
     */
    private final static long NO_MSG_RELEASE_SECOND = 5; // 5s内没收到Response才释放cpu

    private final static int MINUTE = 60 * 1000;

    /**
     * The only message code PushThread's handler acts on; removeMessages with it keeps at most one
     * heartbeat queued.
     */
    private final static int PUSH_THREAD_HEART_BEAT = 0x01;

    /**
     * Set only on API 26+; static so a later service instance finds and reuses the running thread.
     */
    public static PushThread sPushThread;

    /**
     * Shared by the service and PushThread; whichever verify method runs first creates it and
     * fixes which callback it uses.
     */
    private static LongConnection longConnection;

    /**
     * Stays false until the first onStartCommand in this process finishes, so traceWakeUpForm can
     * tell a first start from a repeat one.
     */
    private static boolean isInited = false;

    /**
     * Created on the first wakeup and kept for later ones; not reference counted, so one release
     * frees it however many times it was acquired.
     */
    private PowerManager.WakeLock wakeLock;

    //绑定出来的管理
    private final PushInterface.Stub serviceStub = new PushInterface.Stub() {

        /**
         * 注册app
         */
        @Override
        public void registerApp(String appId, String acid) {
            // Values are only stored in PushConfig; the live connection is not touched here.
            PushConfig.setACID(PushService.this, acid);
            PushConfig.setAppID(PushService.this, appId);
        }

        /**
         * 注册通知
         */
        @Override
        public void registerNotification(String appId, String packName, String content) {

        }

        /**
         * 汇报
         */
        @Override
        public void reportApp(String appId, String content) {

        }

        /**
         * 设置环境
         */
        @Override
        public void setEnv(int env, String serverAddress, String backUpAddress, String apns) {

            //暂不开放
        }

        @Override
        public void setServerConfig(String serverIP, int serverPort) {
            // Only persists the address; a running LongConnection is not rebuilt by this call.
            PushConfig.setServerIP(PushService.this, serverIP);
            PushConfig.setServerPort(PushService.this, serverPort);
        }

        @Override
        public void enableLog(boolean enable)
        {
            PushConfig.setEnableLog(PushService.this, enable);
        }
    };

    //释放唤醒锁的检测线程
    private Thread checkReleaseLockThread;

    private void VerifyDaemonProcess() {
        DeviceTypeManager.IsDeviceAllowedDaemonProccess();
    }

    /**
     * Passes this service as the callback, so the connection's resetHeartBeatAlarm leads back to
     * setAlarmHeartbeat. checkNetwork runs on every call, not just when the connection is created.
     */
    private void VerifyLongConnection() {
        if (longConnection == null) {
            longConnection = new LongConnection(this.getApplicationContext(), this);
            PushLog.d("PushService", "PushService，创建LongConnection对象。");
        }

        PushLog.d("PushService", "PushService，检测网络状态。");
        longConnection.checkNetwork();
    }

    public static LongConnection getLongConnection() {
        return longConnection;
    }

    /**
     * 设置AlarmManager心跳方法
     */
    @TargetApi(19)
    private void setAlarmHeartbeat() {
        // The first call starts the thread, whose onLooperPrepared sends the first heartbeat;
        // later calls ask the running thread for an immediate heartbeat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (sPushThread == null) {
                sPushThread = new PushThread(this);
                sPushThread.start();
            } else {
                sPushThread.sendHeartBeat();
            }
        } else {
            try {
                PushLog.d("Alarm", "开始设置*心跳*闹钟");
                Intent intent = new Intent(this, PushService.class);
                intent.setAction(HEARTBEAT_ACTION);
                // FLAG_CANCEL_CURRENT together with am.cancel drops any heartbeat alarm still
                // pending, so only one is ever scheduled.
                PendingIntent pi = PendingIntent.getService(this, HEARTBEAT_REQ_CODE, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
                am.cancel(pi);

                long nextAlarmTime = 0;
                // A server interval of 180000 ms is logged as 3 minutes and used as is; 0 or a
                // negative value falls back to HEARTBEAT_INTERVAL.
                if (longConnection != null)
                    nextAlarmTime = longConnection.getHeartbeatInterval();

                if (nextAlarmTime > 0) {
                    PushLog.d("Alarm", "使用服务器心跳间隔：" + longConnection.getHeartbeatInterval() / MINUTE + "分钟");
                } else {
                    nextAlarmTime = HEARTBEAT_INTERVAL;
                }
                //待心跳完成之后只设置AlarmManager，不唤醒CPU。可以省电一点
                am.setExact(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + nextAlarmTime, pi);
                PushLog.d("Alarm", "*心跳*闹钟已设置：" + nextAlarmTime / 60000 + "分钟后启动！");

                PushLog.d("Alarm", "顺便推迟*唤醒*闹钟至：" + (WAKEUP_INTERVAL / 60000) + "分钟后启动！");
                PushLog.d("PushService", "设置*唤醒*闹钟，" + (WAKEUP_INTERVAL / 60000) + "分钟后启动一次。");

                // Re-arming the wakeup alarm on every heartbeat keeps pushing it 20 minutes ahead
                // while heartbeats keep firing.
                setAlarmWakeup();
            } catch (Exception e) {
            }
        }

    }

    /**
     * 设置AlarmManager唤醒方法
     */
    @TargetApi(19)
    private void setAlarmWakeup() {
        try {
            PushLog.d("Alarm", "开始设置*唤醒*闹钟");
            //设置AlarmManager
            Intent intent = new Intent(this, PushService.class);
            intent.setAction(WAKEUP_ACTION);
            PendingIntent pi = PendingIntent.getService(this, WAKEUP_REQ_CODE, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
            am.cancel(pi);

            //执行唤醒
            long nextAlarmTime = WAKEUP_INTERVAL;
            // Unlike the heartbeat alarm, this one wakes the device when it fires.
            am.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + nextAlarmTime, pi);
            PushLog.d("Alarm", "*唤醒*闹钟已设置：" + (nextAlarmTime / 60000) + "分钟后启动！");
        } catch (Exception e) {
        }
    }

    /**
     * Cancelling works only because the action and request code match those used when the alarm
     * was set.
     */
    private void cancelAlarm(String action, int reqCode) {
        Intent intent = new Intent(this, PushService.class);
        intent.setAction(action);
        PendingIntent pi = PendingIntent.getService(this, reqCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        am.cancel(pi);
    }

    private void stopPushService() {
        try {
            // Alarms are set only below API 26, so there is nothing to cancel on newer systems.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                cancelAlarm(HEARTBEAT_ACTION, HEARTBEAT_REQ_CODE);
                cancelAlarm(WAKEUP_ACTION, WAKEUP_REQ_CODE);
            }
            // stopPushThread only flags the thread; the connection is destroyed and nulled right
            // after, so the next start builds a fresh one.
            stopPushThread();
            if (longConnection != null) {
                longConnection.destroyConnection();
            }
            longConnection = null;
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
            stopSelf();

            // 删除后台进程，为了保证进程死透而使用
            ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> serviceList = activityManager.getRunningAppProcesses();
            String myPackName = getPackageName();
            for (ActivityManager.RunningAppProcessInfo info : serviceList) {
                // Only processes whose name starts with this package name and ends in
                // ":pushsdk.v1" are killed.
                if (info.processName.startsWith(myPackName) && info.processName.endsWith(":pushsdk.v1")) {
                    android.os.Process.killProcess(info.pid);
                }
            }
        } catch (Exception e) {
            //nothing...
        }
    }

    /**
     * The thread does not stop at once; it quits the next time heartBeat runs and sees the flag,
     * which can be up to one interval later.
     */
    public static void stopPushThread()
    {
        if (sPushThread != null)
        {
            sPushThread.cancel();
            sPushThread = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        PushLog.d("PushService", "PushService.onBind()");
        return serviceStub;
    }

    @Override
    public void onCreate() {
        // The context is handed to PushSDK before any start command can create the connection.
        PushSDK.setContext(this);
        PushConfig.getAppID(this);
        PushLog.d("PushService", "PushService.onCreate()");
        UBTHelper.initUBTFromParameters();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        PushLog.d("PushService", "PushService.onDestroy()");

        stopPushService();

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushLog.d("PushService", "PushService.onStartCommand()");

        // The action checks are separate ifs; after any branch except STOP, control still reaches
        // isInited = true and START_STICKY.
        if (intent != null && WAKEUP_ACTION.equals(intent.getAction())) {
            try {
                PushLog.d("Wakeup", "*唤醒*闹钟响起");
                PushLog.d("PushService", "Service被闹钟唤醒！持续2分钟！");
                //保持CPU唤醒
                if (wakeLock == null) {
                    PowerManager pm = (PowerManager) this.getSystemService(this.POWER_SERVICE);
                    // A partial wake lock keeps the CPU running while the screen stays off.
                    wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ctrip:wakelocktag");
                    wakeLock.setReferenceCounted(false);
                }
                // Acquired on every wakeup; because it is not reference counted, one release ends
                // it.
                wakeLock.acquire(KEEP_AWAKE_TIME);

                //心跳
                PushLog.d("connection", "*唤醒*闹钟响起，要求检测网络状态");
                PushLog.d("Alarm", "*唤醒*闹钟响起");

                VerifyLongConnection();

                // 启动检测线程
                checkReleaseLockThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // 先睡一小会，因为刚执行完网络检查，响应未必这么快
                        try {
                            PushLog.d("PushService", "唤醒锁先睡" + NO_MSG_RELEASE_SECOND + "秒");
                            Thread.sleep(NO_MSG_RELEASE_SECOND * 1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        for (;;){
                            // If the last response came 3200 ms ago this gives 3, below 5, so the
                            // loop sleeps 2 s and checks again; at 5 or more it frees the lock and
                            // exits.
                            long unresponseSecond = (System.currentTimeMillis() - longConnection.getLastResponseTime()) / 1000;
                            PushLog.d("PushService", "检查LongConnection最后回包时间:" + unresponseSecond + "秒前");
                            if (unresponseSecond >= NO_MSG_RELEASE_SECOND){
                                PushLog.d("PushService", "释放CPU锁");
                                //释放CPU锁
                                if (wakeLock != null && wakeLock.isHeld()) {
                                    wakeLock.release();
                                    PushLog.d("PushService", "释放成功，进入休眠");
                                }
                                PushLog.d("PushService", "退出检查循环");
                                // 从循环退出
                                break;
                            } else {
                                // 规定时间内有响应
                                try {
                                    // 等待再判断
                                    Thread.sleep(2 * 1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                },"checkReleaseLock");
                checkReleaseLockThread.start();

                PushLog.d("PushService", "设置*心跳*闹钟，2分钟后唤醒一次。");
                // Heartbeat scheduling goes on as usual after the wakeup work.
                setAlarmHeartbeat();

                PushLog.d("Wakeup", "*唤醒*闹钟结束");
            } catch (Exception e) {
                //防止遇到奇怪屏幕唤醒问题
            }
        }

        if (intent != null && START_ACTION.equals(intent.getAction())) {
            PushLog.d("PushService", "PushService，收到启动命令，启动服务。");

            VerifyLongConnection();

            PushLog.d("PushService", "设置*心跳*闹钟，2分钟后唤醒一次。");
            setAlarmHeartbeat();

            VerifyDaemonProcess();
        }

        if (intent != null && STOP_ACTION.equals(intent.getAction())) {
            PushLog.d("PushService", "PushService，收到停止命令，终止服务。");
            stopPushService();
            // Returns before isInited is set and asks the system not to recreate the service.
            return START_NOT_STICKY;//让Service别再复活了。
        }

        if (intent != null && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            PushLog.d("connection", "网络状态变更，要求检测网络状态");

            VerifyLongConnection();
        }

        if (intent != null && HEARTBEAT_ACTION.equals(intent.getAction())) {
            PushLog.d("Alarm", "PushService收到*心跳*命令，启动服务。");
            PushLog.d("PushService", "PushService收到*心跳*命令，启动服务。");

            VerifyLongConnection();
            PushLog.d("PushService", "设置*心跳*闹钟，2分钟后唤醒一次。");
            setAlarmHeartbeat();
        }

        // An intent with no action is treated as a start from the daemon process and is also
        // traced.
        if (intent != null && intent.getAction() == null) {
            PushLog.d("Daemon", "PushService由守护进程启动。");
            PushLog.d("PushService", "PushService由守护进程启动。");

            VerifyLongConnection();
            PushLog.d("PushService", "设置*心跳*闹钟，2分钟后唤醒一次。");
            setAlarmHeartbeat();

            VerifyDaemonProcess();

            UBTHelper.traceDaemon();
        }

        // A START_STICKY service recreated by the system gets a null intent, so it rebuilds the
        // connection and the schedule here.
        if (intent == null) {
            PushLog.d("PushService", "PushService，被系统启动。");

            VerifyLongConnection();
            PushLog.d("PushService", "设置*心跳*闹钟，2分钟后唤醒一次。");
            setAlarmHeartbeat();

            VerifyDaemonProcess();
        }

        if (intent != null && WEAKUP_FORM_APP_ACTION.equals(intent.getAction())) {
            String weekUpSource = intent.getStringExtra("source");
            VerifyLongConnection();
            PushLog.d("PushService", "设置*心跳*闹钟，2分钟后唤醒一次。");
            setAlarmHeartbeat();

            VerifyDaemonProcess();

            // An empty or missing source is normalised to an empty string before tracing.
            if (TextUtils.isEmpty(weekUpSource)) {
                weekUpSource = "";
                PushLog.d("PushService", "source is null");
            } else {
                PushLog.d("PushService", "PushService，被+" + weekUpSource + "启动。");
            }
            UBTHelper.traceWakeUpForm(isInited, weekUpSource);
        }
        // Set after every non-stop branch, so later starts report that the process was already
        // running.
        isInited = true;
        super.onStartCommand(intent, flags, startId);

        // Asks the system to restart the service after a kill; that restart arrives with a null
        // intent.
        return START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        PushLog.d("PushService", "PushService.onUnbind()");
        return super.onUnbind(intent);
    }

    @Override
    public void resetHeartBeatAlarm() {
        setAlarmHeartbeat();
    }

    /**
     * Runs the API 26+ heartbeat loop on its own looper in place of alarms.
     */
    public static class PushThread extends HandlerThread
    {
        private Handler mHandler;

        private Context mContext;

        private volatile boolean mIsCancel = false;

        public PushThread(PushService pushService)
        {
            super("PushThread_" + System.currentTimeMillis());
            // Holds the application context instead of the service.
            mContext = pushService.getApplicationContext();
        }

        private void verifyLongConnection(Context context)
        {
            if (longConnection == null)
            {
                // The callback runs heartBeat directly, which re-checks the network and re-arms
                // the delayed message.
                longConnection = new LongConnection(context, new ServiceCallback() {
                    @Override
                    public void resetHeartBeatAlarm() {
                        PushLog.d("PushService", getName() + " : resetHeartBeatAlarm");
                        heartBeat();
                    }
                });
                PushLog.d("PushService", "PushService，创建LongConnection对象。");
            }
            PushLog.d("PushService", "PushService，检测网络状态。");
            longConnection.checkNetwork();
        }

        public void cancel(){
            mIsCancel = true;
        }

        @Override
        public void onLooperPrepared() {
            super.onLooperPrepared();
            PushLog.d("PushService", getName() + " : onLooperPrepared");
            // The looper is ready here, so heartBeat can build its Handler on getLooper.
            heartBeat();
        }

        private void heartBeat(){
            try {
                // The cancel flag is checked only here, so cancellation takes effect at the next
                // heartbeat.
                if (mIsCancel) {
                    quitSafely();
                    return;
                }
                PushLog.d("PushService", getName() + " : sendHeatBeat");
                verifyLongConnection(mContext);
                long alarmTime;
                if (longConnection != null)
                    alarmTime = longConnection.getHeartbeatInterval();
                else
                    alarmTime = HEARTBEAT_INTERVAL;
                if (alarmTime <= 0)
                    alarmTime = HEARTBEAT_INTERVAL;
                PushLog.d("PushService", getName() + " : heart beat interval " + alarmTime + " ms");
                // The Handler is built on the first heartbeat; later calls drop any queued
                // heartbeat before posting the new one.
                if (mHandler == null) {
                    mHandler = new Handler(getLooper()){
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            switch (msg.what)
                            {
                                case PUSH_THREAD_HEART_BEAT:
                                    heartBeat();
                                    break;
                            }
                        }
                    };
                } else {
                    mHandler.removeMessages(PUSH_THREAD_HEART_BEAT);
                }
                // With the 120000 ms default, the next heartBeat runs two minutes after this one.
                mHandler.sendEmptyMessageDelayed(PUSH_THREAD_HEART_BEAT, alarmTime);
            } catch (Throwable e)
            {

            }
        }

        public void sendHeartBeat(){
            // Does nothing until the first heartbeat has created the Handler; onLooperPrepared
            // sends that first heartbeat anyway.
            if (mHandler != null) {
                mHandler.removeMessages(PUSH_THREAD_HEART_BEAT);
                mHandler.sendEmptyMessage(PUSH_THREAD_HEART_BEAT);
            }
        }

    }
}
