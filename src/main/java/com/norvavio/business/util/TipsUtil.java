package com.norvavio.business.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.norvavio.m.R;

public class TipsUtil {
    public static void showActivityToast(Activity activity, String message) {
        Toast toast = Toast.makeText(activity,message,Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER,0,0);
        toast.show();
    }

    public static void showNewTips(Context context, View view, String title) {
        // From API 30 (R), a Snackbar anchored to view is used. Without a view, or on earlier
        // versions, a centred toast is shown instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && view != null) {
            Snackbar.make(view, title, Snackbar.LENGTH_SHORT).show();
        } else {
            Application application = null;
            // An Activity context is replaced by its Application for the toast; any other context
            // is used as given.
            if (context instanceof Activity){
                application = ((Activity)context).getApplication();
            }

            Context realContext = application == null ? context : application;
            Toast toast = Toast.makeText(realContext,title,Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();
        }
    }

    /**
     * Does nothing for a null context, because the resource string is resolved through that
     * context.
     */
    public static void showNewTips(Context context, View view, int title){
        if (context != null){
            TipsUtil.showNewTips(context, view, context.getString(title));
        }
    }

    /** A short toast placed with the gravity and offsets (pixels) given. */
    public static void showTips(int gravity, int xOffset, int yOffset, Context context, String msg) {
        if (context != null) {
            Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            toast.setGravity(gravity, xOffset, yOffset);
            toast.show();
        }
    }

    /** A short centred toast of a string resource. */
    public static void showTips(Context context, int msgResId) {
        if (context != null) {
            showTips(Gravity.CENTER, 0, 0, context, context.getString(msgResId));
        }
    }

    /**
     * A short centred toast that uses the toast_layout layout and puts msg in its toast_text view.
     * Nothing is shown for a null context.
     */
    public static void defaultToast(Context context, String msg) {
        if (context != null){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.toast_layout,null);

            TextView text = (TextView) layout.findViewById(R.id.toast_text);
            text.setText(msg);

            Toast toast = new Toast(context);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(layout);
            toast.show();
        }
    }

    /**
     * The tip after a flight status refresh or a (un)follow: 460 the (un)follow went through
     * (following tells which), 461 the follow was not taken, 462 the followed-flight limit (5) is
     * reached, 0 no status was found for the flight; any other code is a failed request. The
     * texts are this app's own (assumed): no file gives them.
     */
    public static void showFlightStatusFollowTips(Activity activity, int code, boolean following) {
        // Shows no toast for a missing or finishing activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String message;
        switch (code) {
            case 460:
                message = following ? "已成功追蹤此航班" : "已取消追蹤此航班";
                break;
            case 461:
                message = "追蹤失敗，請稍後再試";
                break;
            case 462:
                message = "最多只能追蹤5個航班";
                break;
            case 0:
                message = "暫無此航班的最新動態";
                break;
            default:
                message = "網絡連接失敗，請稍後再試";
                break;
        }
        showActivityToast(activity, message);
    }
}
