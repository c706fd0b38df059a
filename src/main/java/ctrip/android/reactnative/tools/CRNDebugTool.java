package ctrip.android.reactnative.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.react.devsupport.StackTraceHelper;
import com.facebook.react.devsupport.interfaces.StackFrame;

import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

/**
 * CRN developer tools: the debug settings store (the remote log server "ws-debug-server", the log
 * switch "ws_log_switch"), the red box that shows an error with its JS stack outside production,
 * and the debug icon that marks a CRN page while CRN debugging is on.
 */
public class CRNDebugTool {

    private static final String SP_NAME = "crn_debug_settings";
    private static final String DEBUG_ICON_TAG = "crn_debug_icon";

    /**
     * The CRN debug settings. Before the app context is set there is no store, and null is
     * returned.
     */
    public static SharedPreferences getCRNSP() {
        Context context = FoundationContextHolder.getContext();
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** RN console logs go to the log server only while CRN debugging is switched on. */
    public static boolean isCRNLogOpen() {
        return !LogUtil.crnDebugIsClose();
    }

    /**
     * Java exceptions take their frames from the Throwable itself and are titled "Error: ".
     */
    public static void showRedBoxDialog(Throwable e) {
        showRedBoxDialog(e, StackTraceHelper.convertJavaStackTrace(e), false);
    }

    /**
     * Shows the error over the current activity: the message as title, then one line per stack
     * frame. A JS error is titled as such. Without a current activity only the log gets it.
     */
    public static void showRedBoxDialog(final Throwable e, final StackFrame[] stackFrames, final boolean isJSError) {
        if (e == null) {
            return;
        }
        // A null message becomes the text "null", so the title and the log line never fail on it.
        final String message = String.valueOf(e.getMessage());
        // Logged before the UI hop, so the error is recorded even when no activity can show it;
        // null frames log as an empty stack.
        LogUtil.e("CRN RedBox", StackTraceHelper.formatStackTrace(message, stackFrames == null ? new StackFrame[0] : stackFrames));
        // Callers may be on any thread, but the dialog must be built on the UI thread.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = FoundationContextHolder.getCurrentActivity();
                // A dialog on a finishing activity can fail to attach its window, so it is
                // dropped.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                StringBuilder stack = new StringBuilder();
                if (stackFrames != null) {
                    for (StackFrame frame : stackFrames) {
                        // Each frame takes two lines: the method, then its source indented four
                        // spaces.
                        stack.append(frame.getMethod()).append("\n    ")
                                .append(StackTraceHelper.formatFrameSource(frame)).append("\n");
                    }
                }
                TextView stackView = new TextView(activity);
                stackView.setTextColor(Color.WHITE);
                stackView.setTextSize(12);
                stackView.setPadding(24, 24, 24, 24);
                stackView.setText(stack.toString());
                android.widget.ScrollView scrollView = new android.widget.ScrollView(activity);
                scrollView.setBackgroundColor(Color.rgb(0xCC, 0x00, 0x00));
                scrollView.addView(stackView);
                new AlertDialog.Builder(activity)
                        .setTitle((isJSError ? "JS Error: " : "Error: ") + message)
                        .setView(scrollView)
                        .setPositiveButton("Dismiss", null)
                        .show();
            }
        });
    }

    /**
     * Puts a small "CRN" label at the top right of the page, once per activity.
     */
    public static void showDebugIcon(final Activity activity) {
        if (activity == null) {
            return;
        }
        final ViewGroup content = activity.findViewById(android.R.id.content);
        // The tag check keeps repeated calls from stacking labels.
        if (content == null || content.findViewWithTag(DEBUG_ICON_TAG) != null) {
            return;
        }
        TextView icon = new TextView(activity);
        icon.setTag(DEBUG_ICON_TAG);
        icon.setText("CRN");
        icon.setTextColor(Color.WHITE);
        icon.setTextSize(12);
        icon.setGravity(Gravity.CENTER);
        icon.setPadding(16, 8, 16, 8);
        icon.setBackgroundColor(Color.argb(0x99, 0, 0, 0));
        // The content root is a FrameLayout, so these gravity params place the label at the top
        // right.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        // The margin and padding are raw pixels, so the offset changes with screen density.
        params.topMargin = 200;
        content.addView(icon, params);
    }
}
