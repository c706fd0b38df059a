/*
 * Shows the two call floats and tracks them in one shared instance. The receive float is added as
 * a full-width banner to the content view of the activity given to bindActivity. The dialing float
 * goes into the system window manager as an overlay when drawing over other apps is allowed. If
 * that is not allowed or fails, it goes into the bound activity's content instead.
 * dialingInWindowManager records which host took it, so that dismissDialingFloat removes it the
 * matching way.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

/**
 * Shows the call floats: the receive float, a banner over the bound activity's content, and the
 * dialing float, a small view over other apps when the app may draw overlays (else over the bound
 * activity).
 */
public class FloatWindowManager {

    /**
     * Volatile so the double-checked locking in getInstance cannot hand another thread a partly
     * built object.
     */
    private static volatile FloatWindowManager instance;

    /**
     * Held weakly so a finished activity is not kept alive; get() returns null until bindActivity
     * is called.
     */
    private WeakReference<Activity> boundActivity = new WeakReference<>(null);
    private View receiveFloat;
    private View dialingFloat;
    private boolean dialingInWindowManager;

    /**
     * The first check skips the lock once an instance exists; the second, inside the lock, stops
     * two racing threads from each creating one.
     */
    public static FloatWindowManager getInstance() {
        if (instance == null) {
            synchronized (FloatWindowManager.class) {
                if (instance == null) {
                    instance = new FloatWindowManager();
                }
            }
        }
        return instance;
    }

    public void bindActivity(Activity activity) {
        boundActivity = new WeakReference<>(activity);
    }

    /**
     * Adds the receive float over the bound activity, at its top when atTop is set, else at its
     * bottom. False when there is no usable activity or the view cannot be added.
     */
    public boolean addReceiveFloat(View floatView, boolean atTop) {
        Activity activity = boundActivity.get();
        if (floatView == null || activity == null || activity.isFinishing()) {
            return false;
        }
        try {
            // Both views are detached first because addView throws for a view that still has a
            // parent; passing the same view again therefore moves it instead of failing.
            detach(receiveFloat);
            detach(floatView);
            ViewGroup content = activity.findViewById(android.R.id.content);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    atTop ? Gravity.TOP : Gravity.BOTTOM);
            content.addView(floatView, params);
            receiveFloat = floatView;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void addDialingFloat(View floatView) {
        if (floatView == null) {
            return;
        }
        // Only one dialing float exists at a time; any earlier one is removed before the new one
        // is placed.
        dismissDialingFloat();
        Context context = AppContext.context != null ? AppContext.context : floatView.getContext();
        if (FloatPermissionChecker.canDrawOverlays(context)) {
            try {
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                                : WindowManager.LayoutParams.TYPE_PHONE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                        PixelFormat.TRANSLUCENT);
                // END puts the float at the right edge, or the left in a right-to-left layout,
                // centred vertically.
                params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                wm.addView(floatView, params);
                dialingFloat = floatView;
                dialingInWindowManager = true;
                // Returning here skips the activity fallback; if addView throws, control falls
                // through to it.
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // With no usable activity the float is not shown and dialingFloat stays null.
        Activity activity = boundActivity.get();
        if (activity != null && !activity.isFinishing()) {
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(floatView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.END | Gravity.CENTER_VERTICAL));
            dialingFloat = floatView;
            dialingInWindowManager = false;
        }
    }

    public void dismissDialingFloat() {
        View view = dialingFloat;
        // Cleared before removal, so a repeated call or a failed removal does not try the same
        // view again.
        dialingFloat = null;
        if (view == null) {
            return;
        }
        if (dialingInWindowManager) {
            try {
                WindowManager wm = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
                wm.removeViewImmediate(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            detach(view);
        }
    }

    public void removeAllFloats() {
        dismissDialingFloat();
        detach(receiveFloat);
        receiveFloat = null;
    }

    /**
     * Does nothing for null, for a view without a parent, or for a parent that is not a ViewGroup.
     */
    private static void detach(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }
}
