/*
 * Holds the immutable settings of the push SDK, built through the nested Builder. The Builder
 * starts from defaults, and callers override them with chained setters before calling build(). The
 * private constructor copies every builder field and rejects a missing context or client id, so a
 * built config always has both. getPushIp and getPushPort then derive the server host and port
 * from the environment and the app id.
 */
package ctrip.android.pushsdk;

import android.content.Context;

public class PushSDKConfig {
    final PushEnv pushEnv;
    final boolean isDebugable;
    public final Context context;
    final String clientId;
    final String appId;


    /**
     * 小米推送服务使能开关,默认开启,设置关闭
     */
    public final boolean xmEnable;
    /**
     * 华为推送服务使能开关,默认开启,设置关闭
     */
    public final boolean hwEnable;

    /**
     * vivo推送服务使能开关,默认开启,设置关闭
     */
    public final boolean vivoEnable;

    /**
     * OPPO推送服务使能开关,默认开启,设置关闭
     */
    public final boolean oppoEnable;

    /**
     * 魅族推送服务使能开关,默认开启,设置关闭
     */
    public final boolean meizuEnable;

    final boolean disableCtrip;

    /**
     * These are the server hosts and ports picked by getPushIp and getPushPort. Only the PRO
     * environment uses PRO_PROT; FAT and UAT share TEST_PORT.
     */
    private static final String FAT_HOST = "10.2.62.35";
    private static final String UAT_HOST = "10.5.119.117";
    private static final String PRO_HOST = "push.example";
    private static final String PRO_TRIP_HOST = "push-intl.example";
    private static final int TEST_PORT = 8080;
    private static final int PRO_PROT = 80;

    public enum PushEnv {
        FAT, UAT, PRO;
    }

    public static Builder builder() {
        return new Builder();
    }

    final String channelName;

    /**
     * The environment is checked first, so the app id only matters in PRO: FAT with appId "1002"
     * still yields FAT_HOST. In PRO, an appId of exactly "1002" gives PRO_TRIP_HOST, and any other
     * value, null included, gives PRO_HOST. A null pushEnv set through the builder also falls
     * through to these app id branches.
     */
    public String getPushIp() {
        if (pushEnv == PushEnv.FAT) {
            return FAT_HOST;
        } else if (pushEnv == PushEnv.UAT) {
            return UAT_HOST;
        } else if ("1002".equals(appId)) {
            return PRO_TRIP_HOST;
        }
        return PRO_HOST;
    }

    /**
     * Any environment other than PRO, including a null one, gets TEST_PORT, so FAT and UAT both
     * connect on 8080 while PRO uses 80.
     */
    public int getPushPort() {
        if (pushEnv == PushEnv.PRO) {
            return PRO_PROT;
        }
        return TEST_PORT;
    }

    /**
     * With these defaults a caller only has to supply a context and a client id. The defaults are
     * the PRO environment, debugging off, every vendor switch on, appId "1" and a fixed channel
     * name. Setters store values unchecked and return the same builder for chaining; validation
     * waits until build().
     */
    public static final class Builder {
        private String clientId;
        private Context context;
        private PushEnv pushEnv = PushEnv.PRO;
        private boolean isDebugable = false;

        private boolean xmEnable = true;
        private boolean hwEnable = true;
        private boolean vivoEnable = true;
        private boolean oppoEnable = true;
        private boolean meizuEnable = true;

        private boolean disableCtrip = false;
        private String appId = "1";
        private String channelName = "预订及服务消息";

        private Builder() {
        }

        public PushSDKConfig build() {
            return new PushSDKConfig(this);
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setChannelName(String channelName) {
            this.channelName = channelName;
            return this;
        }

        public Builder setClientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setDebugable(boolean debugable) {
            isDebugable = debugable;
            return this;
        }

        public Builder setDisableCtripForCondition(boolean slientForCondition) {
            disableCtrip = slientForCondition;
            return this;
        }


        public Builder setHWEnable(boolean enable) {
            this.hwEnable = enable;
            return this;
        }

        public Builder setMEIZUEnable(boolean enable) {
            this.meizuEnable = enable;
            return this;
        }


        public Builder setOPPOEnable(boolean enable) {
            this.oppoEnable = enable;
            return this;
        }

        public Builder setPushEnv(PushEnv pushEnv) {
            this.pushEnv = pushEnv;
            return this;
        }

        public Builder setVIVOEnable(boolean enable) {
            this.vivoEnable = enable;
            return this;
        }

        public Builder setXMEnable(boolean enable) {
            this.xmEnable = enable;
            return this;
        }
    }


    /**
     * Both checks run before any field is copied, so a failing build() leaves nothing half set. An
     * empty client id is rejected with the same NullPointerException as a null one.
     */
    private PushSDKConfig(Builder builder) {
        if (builder.context == null) throw new NullPointerException("context is null");
        if (builder.clientId == null || builder.clientId.length() == 0)
            throw new NullPointerException("clientid is null");

        pushEnv = builder.pushEnv;
        isDebugable = builder.isDebugable;
        context = builder.context;
        clientId = builder.clientId;
        appId = builder.appId;
        hwEnable = builder.hwEnable;
        meizuEnable = builder.meizuEnable;
        vivoEnable = builder.vivoEnable;
        oppoEnable = builder.oppoEnable;
        xmEnable = builder.xmEnable;

        disableCtrip = builder.disableCtrip;
        channelName = builder.channelName;
    }
}
