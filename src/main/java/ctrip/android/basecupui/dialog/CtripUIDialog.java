/*
 * Builds the dialog's views in code when the dialog is created. onCreate applies the config's
 * cancel flag, sets the card from buildView as content and turns the window itself transparent and
 * 280 dp wide. buildView stacks an optional title, optional content, a hairline and a 48 dp button
 * row whose layout depends on the config type. Each button closes the dialog first and then runs
 * the action the config holds for it.
 */
package ctrip.android.basecupui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The standard alert of the app: a white rounded card with a title, a text and one button or two
 * buttons side by side (negative left, positive right), drawn after its CtripUIDialogConfig.
 */
public class CtripUIDialog extends BaseDialog {

    private static final int BUTTON_COLOR = 0xFF0086F6;
    private static final int TEXT_COLOR = 0xFF333333;
    private static final int LINE_COLOR = 0xFFE5E5E5;

    protected final CtripUIDialogConfig config;

    public CtripUIDialog(Context context, CtripUIDialogConfig config) {
        super(context);
        // A null config becomes an empty two-button config, so the rest of the class reads config
        // without null checks; such a dialog shows no title or content and two blank buttons.
        this.config = config == null ? new CtripUIDialogConfig(CtripUIDialogConfig.CtripUIDialogType.TITLE_TEXT_TWOCHOICE_HORIZONTAL) : config;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // One flag rules both the back key and taps outside the card; it defaults to false in the
        // config, so by default neither closes the dialog.
        setCancelable(config.isCancelable());
        setCanceledOnTouchOutside(config.isCancelable());
        setContentView(buildView());
        Window window = getWindow();
        if (window != null) {
            // The window's own background is cleared so only the card's rounded white background
            // shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(dp(280), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private View buildView() {
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(8));
        root.setBackground(background);

        LinearLayout body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setPadding(dp(20), dp(24), dp(20), dp(20));
        if (!TextUtils.isEmpty(config.getTitle())) {
            TextView title = new TextView(context);
            title.setText(config.getTitle());
            title.setTextColor(TEXT_COLOR);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setGravity(Gravity.CENTER);
            body.addView(title);
        }
        if (!TextUtils.isEmpty(config.getContent())) {
            TextView content = new TextView(context);
            content.setText(config.getContent());
            content.setTextColor(TEXT_COLOR);
            content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            content.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The gap is needed only when a title was added above; content alone starts right at
            // the top padding.
            params.topMargin = body.getChildCount() > 0 ? dp(8) : 0;
            body.addView(content, params);
        }
        root.addView(body);

        View line = new View(context);
        line.setBackgroundColor(LINE_COLOR);
        // The separator is 1 pixel high, not 1 dp, so it stays a hairline on every density.
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // Only the single-choice type gets one button; any other type, including the default, gets
        // negative, divider, positive.
        if (config.getType() == CtripUIDialogConfig.CtripUIDialogType.TITLE_TEXT_SINGLECHOICE_HORIZONTAL) {
            // The single button falls back to the positive text when singleBtnText is null or
            // empty, e.g. positive "OK" and no single text shows "OK"; its click runs the positive
            // action either way.
            CharSequence text = !TextUtils.isEmpty(config.getSingleBtnText()) ? config.getSingleBtnText() : config.getPositiveText();
            buttons.addView(button(text, config.getPositiveAction(), true), weight());
        } else {
            buttons.addView(button(config.getNegativeText(), config.getNegativeAction(), false), weight());
            View divider = new View(context);
            divider.setBackgroundColor(LINE_COLOR);
            // A 1-pixel-wide divider spanning the row's height between the two buttons.
            buttons.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
            buttons.addView(button(config.getPositiveText(), config.getPositiveAction(), true), weight());
        }
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
        return root;
    }

    private TextView button(CharSequence text, final Runnable action, boolean primary) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Only the primary (positive or single) button is drawn in the accent colour.
        button.setTextColor(primary ? BUTTON_COLOR : TEXT_COLOR);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss comes before the action, so the dialog closes even if the action throws;
                // a null action only closes it.
                dismiss();
                if (action != null) {
                    action.run();
                }
            }
        });
        return button;
    }

    /**
     * Zero width with equal weight splits the row evenly: two buttons each get half of what is
     * left after the 1-pixel divider.
     */
    private static LinearLayout.LayoutParams weight() {
        return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
    }

    private int dp(float value) {
        // Converts dp to pixels with the screen density and truncates, e.g. 280 dp at density 3.0
        // gives 840 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }
}
