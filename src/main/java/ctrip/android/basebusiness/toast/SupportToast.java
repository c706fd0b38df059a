package ctrip.android.basebusiness.toast;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A toast whose text can be read back and changed while it is shown: it carries its own text view
 * (a dark rounded label), or the text view with id android.R.id.message inside a view set later.
 */
public class SupportToast extends Toast {

    /**
     * Kept apart from the view, so getText still works when the view holds no message TextView.
     */
    private CharSequence text;

    public SupportToast(Activity activity) {
        super(activity);
        TextView textView = new TextView(activity);
        // This id lets setText find a TextView with the same id inside a view set later.
        textView.setId(android.R.id.message);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setGravity(Gravity.CENTER);
        float density = activity.getResources().getDisplayMetrics().density;
        // Density-scaled: at density 2.0 this is 32 pixels left and right, 20 top and bottom.
        textView.setPadding((int) (16 * density), (int) (10 * density), (int) (16 * density), (int) (10 * density));
        GradientDrawable background = new GradientDrawable();
        // Alpha 0xCC makes the black about 80% opaque.
        background.setColor(0xCC000000);
        background.setCornerRadius(6 * density);
        textView.setBackground(background);
        setView(textView);
        setDuration(Toast.LENGTH_SHORT);
    }

    @Override
    public void setText(CharSequence s) {
        text = s;
        View view = getView();
        // The view itself when it is a TextView, otherwise its android.R.id.message child. With
        // neither, only the stored text changes.
        TextView message = view instanceof TextView ? (TextView) view : view != null ? (TextView) view.findViewById(android.R.id.message) : null;
        if (message != null) {
            message.setText(s);
        }
    }

    public CharSequence getText() {
        return text;
    }
}
