/*
 * Lazily created singleton holding an optional host-supplied checker that reports installed true
 * or false to a CheckTXSDKListener for an Activity. It only stores the checker, so callers of
 * getTXSDKLoaderConfig get null until one is set.
 */
package ctrip.base.ui.mediatools.externalapi;

import android.app.Activity;

public class CTMediaToolsTXSDKLoaderConfig {
    public static CTMediaToolsTXSDKLoaderConfig instance;

    public static CTMediaToolsTXSDKLoaderConfig getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (CTMediaToolsTXSDKLoaderConfig.class) {
                if (instance == null) {
                    instance = new CTMediaToolsTXSDKLoaderConfig();
                }
            }
        }
        return instance;
    }

    public ICTMediaToolsTXSDKLoaderConfig txsdkLoaderConfig;

    public ICTMediaToolsTXSDKLoaderConfig getTXSDKLoaderConfig() {
        return txsdkLoaderConfig;
    }

    public void setTXSDKLoaderConfig(ICTMediaToolsTXSDKLoaderConfig txsdkLoaderConfig) {
        this.txsdkLoaderConfig = txsdkLoaderConfig;
    }

    public interface ICTMediaToolsTXSDKLoaderConfig {
        void checkTXSDK(Activity activity, CheckTXSDKListener listener);
    }

    public interface CheckTXSDKListener {
        void onResult(boolean installed);
    }
}
