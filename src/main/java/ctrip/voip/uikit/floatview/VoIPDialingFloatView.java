/*
 * Builds the round call-in-progress button in code: a fixed-color oval 56dp across with a white
 * 28dp call icon centered in it. getFloatView gives every caller the same instance, so whoever
 * shows it must attach and detach that one view.
 */
package ctrip.voip.uikit.floatview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The small round float shown while a call goes on and its page is hidden; tapping it brings the
 * call page back. One view serves the whole app.
 */
public class VoIPDialingFloatView extends FrameLayout {

    private static VoIPDialingFloatView floatView;

    /**
     * The view is built on the application context so the shared view never holds an activity; the
     * context passed on later calls is ignored.
     */
    public static synchronized VoIPDialingFloatView getFloatView(Context context) {
        if (floatView == null) {
            floatView = new VoIPDialingFloatView(context.getApplicationContext());
        }
        return floatView;
    }

    public VoIPDialingFloatView(Context context) {
        super(context);
        int size = dp(context, 56);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(Color.parseColor("#FF22B573"));
        setBackground(background);
        setLayoutParams(new LayoutParams(size, size));
        setMinimumWidth(size);
        setMinimumHeight(size);

        ImageView icon = new ImageView(context);
        icon.setImageResource(android.R.drawable.sym_action_call);
        icon.setColorFilter(Color.WHITE);
        int iconSize = dp(context, 28);
        addView(icon, new LayoutParams(iconSize, iconSize, Gravity.CENTER));
        setClickable(true);
    }

    /**
     * Converts dp to whole pixels for the current display, e.g. 56dp at density 2.0 gives 112px.
     */
    private static int dp(Context context, float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics()));
    }
}
