/*
 * Builds a dialog that shows one message in a dark rounded box in the middle of the screen. The
 * user can't close it, so the code that shows it must dismiss it. The dialog is created only
 * through create, which sets up the window and its content in one step.
 */
package ctrip.android.basecupui.blocktoast;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

/**
 * A toast-like message that blocks the screen: a dark rounded box in the middle, not cancelable
 * by the user; whoever shows it dismisses it.
 */
public class BlockToastDialog extends Dialog {

    private BlockToastDialog(Context context) {
        super(context);
    }

    public static BlockToastDialog create(Context context, String message) {
        BlockToastDialog dialog = new BlockToastDialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Neither the back key nor a tap outside closes it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        float density = context.getResources().getDisplayMetrics().density;
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        text.setGravity(Gravity.CENTER);
        int padding = (int) (16 * density);
        text.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // Mostly opaque black with rounded corners, sized by the screen's density.
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);
        text.setBackground(background);
        dialog.setContentView(text);

        Window window = dialog.getWindow();
        if (window != null) {
            // The transparent window leaves only the rounded box visible, and zero dim leaves the
            // screen behind undarkened.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0f);
        }
        return dialog;
    }
}
