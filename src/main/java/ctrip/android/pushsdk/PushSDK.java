/*
 * Process-wide entry point that binds to PushService over AIDL, pushes the server, logging and app
 * settings to it, and starts or stops pushing. A single lazily created instance holds the binder,
 * the config and two flags, while the Context is static and shared. init must run first because it
 * stores the config and starts the bind. The bind completes asynchronously, so startPush either
 * configures the bound service at once or sets waitingService, and the connection callback then
 * calls startPush again. stopPush unbinds, stops the service and drops the instance so that the
 * next getInstance builds a new one.
 */
package ctrip.android.pushsdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.ctrip.ubt.mobile.Environment;

import ctrip.android.pushsdkv2.PushClient;
import ctrip.android.pushsdkv2.utils.NotificationUtils;
import ctrip.android.pushsdkv2.utils.StorageUtil;

public final class PushSDK {

    public static final int VERSION = 1;// 版本

    private static Context context;
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile PushSDK sdkInstance = null;

    // 绑定至另一个服务，协助实现远程服务
    private PushInterface remoteService;

    private PushSDKConfig pushConfig;
    private boolean waitingService = false;
    private boolean isPushing = false;

    // 远程服务连接管理
    private ServiceConnection serviceConn = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            PushLog.d("PushService", "ServiceConnection -> onServiceConnected");
            remoteService = PushInterface.Stub.asInterface(binder);
            // Replays a startPush call that arrived before the binding existed.
            if (waitingService) {
                startPush();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            PushLog.d("PushService", "ServiceConnection -> onServiceDisconnected");
            // After a disconnect, the remote calls below become logged no-ops until the service
            // reconnects.
            remoteService = null;
        }

    };

    private PushSDK() {
    }

    public static Context getContext() {
        return context;
    }

    public static PushSDK getInstance() {
        if (sdkInstance == null) {
            synchronized (PushSDK.class) {
                if (sdkInstance == null) {
                    sdkInstance = new PushSDK();
                }
            }
        }
        return sdkInstance;
    }

    /**
     * Replaced by init, which overwrites the context with config.context.
     */
    public static void setContext(Context con) {
        context = con;
    }

    private void enableLogRemote(boolean enabled) {
        if (remoteService != null) {
            try {
                remoteService.enableLog(enabled);
            } catch (RemoteException e) {
                e.printStackTrace();
                PushLog.e("PushService", "remoteService.enableLog : " + e.toString());
            }
        } else {
            PushLog.e("PushService", "remote service not bind");
        }
    }

    /**
     * startPush passes the config's clientId as the secureKey argument.
     */
    private void registerAppRemote(String appID, String secureKey) {
        if (remoteService != null) {
            try {
                remoteService.registerApp(appID, secureKey);
            } catch (RemoteException e) {
                e.printStackTrace();
                PushLog.d("PushService", "remoteService.registerApp : " + e.toString());
            }
        } else {
            PushLog.d("PushService", "remote service not bind");
        }
    }

    private void setServerConfigRemote(String ip, int port) {
        if (remoteService != null) {
            try {
                remoteService.setServerConfig(ip, port);
            } catch (RemoteException e) {
                e.printStackTrace();
                PushLog.d("PushService", "remoteService.setServerConfig : " + e.toString());
            }
        } else {
            PushLog.d("PushService", "remote service not bind");
        }
    }

    // 公开方法
    public String getClientID() {
        return PushConfig.getACID(context);
    }

    public boolean getEnableLog() {
        return PushConfig.getEnableLog(context);
    }

    public boolean getIsPushing() {
        return this.isPushing;
    }

    public String getServerIP() {
        return PushConfig.getServerIP(context);
    }

    public int getServerPort() {
        return PushConfig.getServerPort(context);
    }

    public void init(PushSDKConfig config) {
        context = config.context;
        pushConfig = config;

        // Binding is skipped only when tokens are already stored and disableCtrip is set.
        // startPush returns early under the same condition, so no binding exists then to wait for.
        if (!StorageUtil.hasTokens(context) || !config.disableCtrip) {
            // 绑定远程Service
            Intent serviceIntent = new Intent(context, PushService.class);
            context.bindService(serviceIntent, serviceConn, Context.BIND_AUTO_CREATE);
        }

        registerUBT(config.appId, config.clientId);
        if (config.oppoEnable) {
            NotificationUtils.createDefaultChannel(context, config.channelName);
        }
        // Runs whether or not the service was bound.
        PushClient.Instance.init(config);
    }

    public void registerUBT(String appID, String appClientID) {
        UBTHelper.init(context, appID, appClientID, Environment.PRD);
    }

    public void reportApp(String appID, String secureKey) {
        if (remoteService != null) {
            try {
                remoteService.reportApp(appID, secureKey);
            } catch (RemoteException e) {
                e.printStackTrace();
                PushLog.d("PushService", "remoteService.reportApp : " + e.toString());
            }
        } else {
            PushLog.d("PushService", "remote service not bind");
        }
    }

    public void setIsPushing(boolean value) {
        isPushing = value;
    }

    // 应用ServerIP和Port，注册AppID，打开日志功能，然后开始推送
    public void startPush() {
        // Every Throwable is swallowed, including the NullPointerException raised when init has
        // not set pushConfig. A failed start is therefore silent and leaves isPushing unchanged.
        try {
            if (StorageUtil.hasTokens(context) && pushConfig.disableCtrip) {
                return;
            }
            if (remoteService != null) {
                // The server address is sent before registering the app, so registration goes to
                // the configured server.
                setServerConfigRemote(pushConfig.getPushIp(), pushConfig.getPushPort());// 无论如何都要设置一次服务器信息
                enableLogRemote(pushConfig.isDebugable);
                registerAppRemote(pushConfig.appId, pushConfig.clientId);

                Intent intent = new Intent(context, PushService.class);
                intent.setAction("ctrip.android.pushsdk.push.start");
                context.startService(intent);
                // isPushing becomes true only on this path. A deferred start sets it later through
                // the replayed call.
                isPushing = true;

            } else {
                waitingService = true;
            }
        } catch (Throwable e) {
        }
    }

    public void stopPush() {

        try {
            context.unbindService(serviceConn);
            // With serviceConn null, a later init on this same instance would fail to bind. The
            // instance is therefore also discarded below.
            serviceConn = null;
            Intent intent = new Intent(context, PushService.class);
            intent.setAction("ctrip.android.pushsdk.push.stop");
            context.startService(intent);
            PushService.stopPushThread();
            isPushing = false;

            // The next getInstance creates a fresh object with a new serviceConn. Callers that
            // kept the old reference keep its state.
            sdkInstance = null;
        } catch (Throwable e) {
        }
    }
}
