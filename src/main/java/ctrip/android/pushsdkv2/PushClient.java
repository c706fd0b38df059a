/*
 * Process-wide entry point for vendor push. init picks a manager through PushManagerFactory and
 * registers it, and openPush and closePush forward to that manager. A null manager marks the
 * device as unsupported, after which both calls do nothing; they also do nothing before init.
 */
package ctrip.android.pushsdkv2;

import android.content.Context;

import ctrip.android.pushsdk.PushSDKConfig;
import ctrip.android.pushsdkv2.manager.BasePushManager;
import ctrip.android.pushsdkv2.manager.PushManagerFactory;

public class PushClient {
    public final static String PUSH_PARAM_KEY = "push_payload_key";// channel 推过来的key
    /**
     * Eager singleton; the private constructor keeps it the only instance.
     */
    public static PushClient Instance = new PushClient();
    /**
     * Prefixes used both to tag stored tokens by channel and to be stripped from manifest
     * meta-data values; OppoPushManager, for example, stores token "abc" as "OP_abc".
     */
    public final static String XM_PREFIX = "XM_";
    public final static String HW_PREFIX = "HW_";
    public final static String GL_PREFIX = "GL_";
    public final static String OP_PREFIX = "OP_";
    public final static String VI_PREFIX = "VI_";
    public final static String MZ_PREFIX = "MZ_";

    public final static String GOOGLE_TYPE = "Google";
    public final static String BRAND_TYPE = "Brand";

    private boolean isInit = false;
    private BasePushManager pushManager;
    private boolean isSupportDevice = false; // 推送是否支持当前机型
    private Context _context;

    private PushClient() {

    }

    public void init(PushSDKConfig config) {
        if (config == null) {
            throw new NullPointerException("config == null");
        }

        this._context = config.context;
        this.pushManager = PushManagerFactory.createPushManager(config);
        this.isSupportDevice = (this.pushManager != null);

        if (isSupportDevice) {
            pushManager.registerPush(_context);
        }
        // isInit is set even for unsupported devices, and a second init call replaces the manager
        // and registers again.
        this.isInit = true;
    }

    public void openPush(Context context){
        if (isInit && isSupportDevice) {
            pushManager.turnOnPush(context);
        }
    }

    public void closePush(Context context){
        if (isInit && isSupportDevice) {
            pushManager.turnOffPush(context);
        }
    }
}
