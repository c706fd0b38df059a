/*
 * Builds the incoming-call banner in code: a rounded dark panel with the invitation title on the
 * left and hang-up and answer buttons on the right. Each tap goes to the single ActionListener, if
 * one is set. The buttons consume their own taps, so only taps elsewhere on the panel reach
 * onContainerClick. getFloatView returns one shared instance, so the listener and any
 * expandToDetail change carry over from one showing to the next.
 */
package ctrip.voip.uikit.floatview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.R;

/**
 * Incoming-call banner shown over the app: the invitation text with answer and hang-up buttons.
 * A tap elsewhere on the banner is reported as a container click; expandToDetail shows the
 * invitation text in full. One view serves the whole app.
 */
public class VoIPRecieveNotificationFloatView extends LinearLayout {

    /**
     * Callbacks for the banner's three tap targets, called from click handling on the UI thread.
     */
    public interface ActionListener {
        void onHangup();

        void onContainerClick(VoIPRecieveNotificationFloatView floatView);

        void onAnswer();
    }

    private static VoIPRecieveNotificationFloatView floatView;

    /**
     * Null until setOnActionListener is called; while it is null, every tap is ignored.
     */
    private ActionListener actionListener;
    private final TextView titleView;

    public static synchronized VoIPRecieveNotificationFloatView getFloatView(Context context) {
        if (floatView == null) {
            floatView = new VoIPRecieveNotificationFloatView(context.getApplicationContext());
        }
        return floatView;
    }

    public VoIPRecieveNotificationFloatView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(context, 12);
        setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(context, 12));
        background.setColor(Color.parseColor("#F2333333"));
        setBackground(background);

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setText(context.getString(R.string.uikit_incall_invite_title));
        // Zero width with weight 1 gives the title whatever width the two buttons leave, and long
        // text is cut with an ellipsis.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        Button hangupButton = new Button(context);
        hangupButton.setText(context.getString(R.string.uikit_hangup));
        hangupButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onHangup();
                }
            }
        });
        addView(hangupButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        Button answerButton = new Button(context);
        answerButton.setText(context.getString(R.string.uikit_answer));
        answerButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onAnswer();
                }
            }
        });
        addView(answerButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onContainerClick(VoIPRecieveNotificationFloatView.this);
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; since the banner is shared, only the latest caller hears
     * about taps.
     */
    public void setOnActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Lifts the one-line limit and ellipsis set in the constructor so the whole invitation wraps
     * over as many lines as it needs; no method here sets it back to one line.
     */
    public void expandToDetail() {
        titleView.setSingleLine(false);
        titleView.setMaxLines(Integer.MAX_VALUE);
        titleView.setEllipsize(null);
    }

    /**
     * Converts dp to whole pixels, e.g. 12dp of padding at density 3.0 is 36px.
     */
    private static int dp(Context context, float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics()));
    }
}
