/*
 * Shows short centered toasts through one shared static Toast, posting all view work to the main
 * thread via MainHandler. An existing toast is reused by changing its text. When
 * FloatPermissionChecker.isDimBackground() is true, a new one is inflated each time.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class ToastHelper {
    public static Toast toast;

    public static Toast getToast() {
        return toast;
    }

    public static Toast setToast(Toast t) {
        toast = t;
        return t;
    }

    /**
     * Looks up the localized text for the key, passing the resource string along, and replaces the
     * literal "%1$s" placeholder with the caller name.
     */
    public static void showKeepInAppToast(Context context, String callerName) {
        String value = context.getString(StringRes.uikit_im_voip_keepinapp_all);
        String message = StringLookup.lookup(StringRes.uikit_key_im_voip_keepinapp_all, value).replace("%1$s", callerName);
        showToast(message);
    }

    public static void showToast(String content) {
        showToastWithContext(AppContext.context, content);
    }

    /**
     * Empty content or a null context returns without showing anything.
     */
    public static void showToastWithContext(final Context context, final String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }

        if (context == null) {
            return;
        }

        // Runs later on the main thread, using the content and context captured here.
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                View toastView = null;
                if (null != getToast()) {
                    toastView = getToast().getView();
                }

                // Reuse the existing toast view when possible
                if (null != toastView && !FloatPermissionChecker.isDimBackground()) {
                    TextView textView = toastView.findViewById(IdRes.tv_toastText);
                    if (null != textView) {
                        textView.setText(content);
                    }
                } else {
                    Toast newToast = setToast(new Toast(context));
                    LayoutInflater inflate = (LayoutInflater) context
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View v = inflate.inflate(LayoutRes.uikit_toast, null);
                    TextView tv = v.findViewById(IdRes.tv_toastText);

                    // With isDimBackground true, the text view is laid out right to left.
                    if (FloatPermissionChecker.isDimBackground()) {
                        tv.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                    }

                    if (tv != null) {
                        tv.setText(content);
                    }
                    newToast.setView(v);
                    newToast.setGravity(Gravity.CENTER, 0, 0);
                }
                // Both branches leave the shared field pointing at the toast to show, so duration
                // and show apply to the reused or the new one.
                getToast().setDuration(Toast.LENGTH_SHORT);
                getToast().show();
            }
        });
    }
}
