/*
 * Starts the image edit activity. tryGetIntent rejects a null context, a call made within 500 ms
 * of the last successful launch, a null config or an illegal config. For an accepted config it
 * stores the config in CTImageEditDataHolder under a time-based tag and puts any callback in a
 * static map under a time-based intent id. Both keys go into the Intent, and the caller starts it
 * with the config's result code. The edit screen can later look up the callback by that id and
 * remove it.
 */
package ctrip.business.pic.edit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import androidx.fragment.app.Fragment;

import ctrip.business.pic.edit.data.CTImageEditImageModel;

import java.util.ArrayList;
import java.util.HashMap;

public class CTImageEditManger {

    /**
     * Starts at -1, so the first launch sees a large positive interval and passes the debounce.
     */
    private static long sLastClickTime = -1L;
    /**
     * Keyed by the intent id stored under "intent_id_key" in the launch intent. An entry is
     * removed when the edit page it was opened for finishes.
     */
    private static final HashMap<String, ImageEditCallback> callbackHashMap = new HashMap();

    public static ImageEditCallback getCallbackByIntentId(String intentId) {
        if (intentId != null) {
            return callbackHashMap.get(intentId);
        }
        return null;
    }

    public static void removeCallbackByIntentId(String intentId) {
        if (intentId != null) {
            callbackHashMap.remove(intentId);
        }
    }

    /**
     * 此方法弃用
     */
    @Deprecated
    public static void open(Activity activity, CTImageEditConfig config) {
        if (activity == null) {
            return;
        }

        Intent intent = tryGetIntent(activity, config, null);
        if (intent != null){
            activity.startActivityForResult(intent, config.getResultCode());
        }
    }

    /**
     * setResultCode 默认-1，传参-1意味着不监听onActivityResult回调，自行处理
     */
    public static void openImageEdit(Activity activity, CTImageEditConfig config, ImageEditCallback listener) {
        // A null activity is handled in tryGetIntent, which returns null for a null context, so
        // nothing is started.
        Intent intent = tryGetIntent(activity, config, listener);
        if(intent != null){
            activity.startActivityForResult(intent, config.getResultCode());
        }
    }

    private static Intent tryGetIntent(Context context, CTImageEditConfig config, ImageEditCallback callback) {
        if (context == null) {
            return null;
        }

        //防止快速点击启动多次的情况
        long interval = SystemClock.elapsedRealtime() - sLastClickTime;
        // Example: last launch at 10,000 ms and now 10,300 ms gives an interval of 300, so the
        // request is dropped.
        if (interval < 500 && interval > 0) {
            return null;
        }

        if(config == null) {
            return null;
        }

        if (config.isLegalConfig()) {
            // The timestamp is updated only when an Intent is actually built, so rejected configs
            // do not start the debounce window.
            sLastClickTime = SystemClock.elapsedRealtime();
            String tag = CTImageEditDataHolder.TAG + System.currentTimeMillis();
            CTImageEditDataHolder.put(tag, config);
            String intentId = String.valueOf(System.currentTimeMillis());
            if(callback != null) {
                callbackHashMap.put(intentId, callback);
            }
            Intent intent = new Intent(context, CTImageEditActivity.class);
            intent.putExtra("intent_id_key", intentId);
            //标识创建来源
            intent.putExtra(CTImageEditDataHolder.TAG, tag);
            return intent;
        }

        return null;
    }

    /**
     * 此方法弃用
     */
    @Deprecated
    public static void open(Fragment fragment, CTImageEditConfig config) {
        if (fragment == null) {
            return;
        }

        // getContext() is null for a fragment that is not attached, which makes tryGetIntent
        // return null and skips the launch.
        Intent intent = tryGetIntent(fragment.getContext(), config, null);
        if (intent != null) {
            fragment.startActivityForResult(intent, config.getResultCode());
        }
    }

    public interface ImageEditCallback{

        void onResult(ArrayList<CTImageEditImageModel> images);
        void onCancel();
    }
}
