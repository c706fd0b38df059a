package ctrip.android.watermark;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import ctrip.android.basebusiness.env.Env;

/**
 * The page watermark of test builds: a faint, untouchable line over the page naming its kind, its
 * class and its page (URL or CRN page name), so that a screenshot tells which page it shows.
 * Production builds get none. A second call on the same activity updates the line.
 */
public class Watermark {

    public enum PageType {
        ACTIVITY,
        H5PAGE,
        CRNPAGE
    }

    private static final String TAG = "ctrip_page_watermark";

    public void addWatermark(Activity activity, PageType pageType, String className, String pageInfo) {
        // No watermark for a missing or finishing activity, nor in the production environment.
        if (activity == null || activity.isFinishing() || Env.isProductEnv()) {
            return;
        }
        // The line goes into the activity's content root. If that root is not a ViewGroup, nothing
        // is added.
        View content = activity.findViewById(android.R.id.content);
        if (!(content instanceof ViewGroup)) {
            return;
        }
        ViewGroup root = (ViewGroup) content;
        StringBuilder text = new StringBuilder();
        // A null type is shown as ACTIVITY. The result is, for example, "H5PAGE SomeClass" with
        // the page info on a second line.
        text.append(pageType != null ? pageType.name() : PageType.ACTIVITY.name());
        if (!TextUtils.isEmpty(className)) {
            text.append(" ").append(className);
        }
        if (!TextUtils.isEmpty(pageInfo)) {
            text.append("\n").append(pageInfo);
        }
        // Found by tag, so a later call updates the existing view instead of adding another.
        TextView mark = root.findViewWithTag(TAG);
        if (mark == null) {
            mark = new TextView(activity);
            mark.setTag(TAG);
            mark.setTextSize(10);
            // Alpha 0x40 out of 0xFF is about 25% opacity.
            mark.setTextColor(Color.argb(0x40, 0x80, 0x80, 0x80));
            // Not clickable, so touches reach the page underneath.
            mark.setClickable(false);
            mark.setFocusable(false);
            mark.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            root.addView(mark, params);
        }
        mark.setText(text.toString());
        // Brought to the front on every call, so views added since do not cover it.
        mark.bringToFront();
    }
}
