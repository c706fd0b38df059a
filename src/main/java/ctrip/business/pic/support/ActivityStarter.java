/*
 * Wraps FragmentActivity.startActivityForResult so that a result goes to a callback instead of
 * being matched by request code in the activity. Starting an activity stores the callback and the
 * caller's request code in a process-wide Register under a freshly generated key. That key, not
 * the caller's code, is what the activity receives as its request code. The host activity must
 * forward its own onActivityResult to the static onActivityResult here, which runs the callback
 * once with the original request code and then drops the entry.
 */
package ctrip.business.pic.support;

import android.content.Intent;
import android.util.Pair;
import android.util.SparseArray;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import ctrip.android.basebusiness.env.Env;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.LogUtil;

import java.util.Random;

/**
 * 带callback的{@link FragmentActivity#startActivityForResult(Intent, int)}
 */
public class ActivityStarter {

    private static final String TAG = "ActivityStarter";

    /**
     * Receives the request code the caller passed when starting, not the generated key.
     */
    public interface OnActivityResultCallback {

        public void onActivityResult(int requestCode, int resultCode, Intent data);

    }

    private ActivityStarter() {
        // 不需要构造函数
    }

    public static void startActivityForResult(
            final FragmentActivity activity,
            final Intent intent,
            final OnActivityResultCallback callback) {
        // Uses 0 as the request code handed back to the callback.
        startActivityForResult(activity, intent, 0, callback);
    }

    public static void startActivityForResult(
            final FragmentActivity activity,
            final Intent intent, final int requestCode,
            final OnActivityResultCallback callback) {
        // Rejects a null callback before anything is registered or launched.
        if (callback == null) {
            throw new IllegalArgumentException("callback can not be null");
        }
        activity.startActivityForResult(
                intent,
                Register.getInstance().put(callback, requestCode));
    }

    public static boolean onActivityResult(
            int requestCode,
            int resultCode,
            Intent data) {
        Register register = Register.getInstance();
        // Keys not generated here return false, so the host activity can handle those results
        // itself.
        if (register.containsKey(requestCode)) {
            Pair<OnActivityResultCallback, Integer> pair = register.get(requestCode);
            // If the callback throws, the remove below is skipped and the entry stays registered.
            pair.first.onActivityResult(pair.second, resultCode, data);
            register.remove(requestCode);
            return true;
        }
        return false;
    }

    /**
     * 保存callback的register
     */
    public static class Register {

        /**
         * Maps each generated key to its callback and the caller's own request code.
         */
        private SparseArray<Pair<OnActivityResultCallback, Integer>> mMap;
        private static Register instance;

        private Register() {
            mMap = new SparseArray<>();
        }

        public static synchronized Register getInstance() {
            if (instance == null) {
                instance = new Register();
            }
            return instance;
        }

        public Pair<OnActivityResultCallback, Integer> get(int key) {
            return mMap.get(key);
        }

        public boolean containsKey(int key) {
            return mMap.indexOfKey(key) >= 0;
        }

        /**
         * Synchronized so that two concurrent put calls cannot both pick the same free key between
         * genKey and the store. An entry is removed only when its result arrives. More than two
         * pending entries are logged, and in the test environment they also show a toast.
         */
        public synchronized int put(OnActivityResultCallback callback, int requestCode) {
            int key = genKey();
            mMap.put(key, new Pair<>(callback, requestCode));
            if (mMap.size() > 2) {
                LogUtil.e(TAG, String.format("ActivityStarter has %d callbacks, make sure it's not leaking.",mMap.size()));
                if (Env.isTestEnv()) {
                    Toast.makeText(
                            FoundationContextHolder.getContext(),
                            String.format("ActivityStarter has %d callbacks, make sure it's not leaking.",
                                    mMap.size()),
                            Toast.LENGTH_LONG)
                            .show();
                }
            }
            return key;
        }

        public void remove(int key) {
            mMap.remove(key);
        }

        /**
         * Draws below 100000 first, then keeps drawing from the full int range until isValidKey
         * accepts. For example, a first draw of 50000 exceeds 32767 and is rejected, while 1234 is
         * kept if unused.
         */
        public Integer genKey() {
            Random random = new Random();
            int key = random.nextInt(100000);
            while (!isValidKey(key)) {
                key = random.nextInt();
            }
            return key;
        }

        /**
         * Accepts only keys from 1 to 0x7FFF (32767) that are not already registered, so keys stay
         * positive and fit in 15 bits.
         */
        public boolean isValidKey(int key) {
            if (key <= 0) {
                return false;
            }
            if (key > 0x7FFF) {
                return false;
            }
            return !containsKey(key);
        }


    }

}
