/*
 * Builds a settings row in code: a title TextView filling the free width and a SwitchCompat at its
 * natural size on the right. The title comes from android:text in the layout XML, as a resource
 * reference or as a literal value. The switch can be set checked and given a listener; nothing
 * else is exposed.
 */
package ctrip.android.basebusiness.ui.switchview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

/**
 * A settings row: a title on the left and an on/off switch on the right.
 */
public class CtripSettingSwitchBar extends LinearLayout {

    private final TextView titleView;
    private final SwitchCompat switchView;

    public CtripSettingSwitchBar(Context context) {
        this(context, null);
    }

    public CtripSettingSwitchBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CtripSettingSwitchBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Converts 15 dp to pixels: at density 2 the side padding is 30 px.
        int padding = (int) (15 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleView.setTextColor(0xFF333333);
        if (attrs != null) {
            // Reads the android namespace attribute directly: a resource id is tried first, then
            // the literal string; with neither, the title stays empty.
            int textRes = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", 0);
            CharSequence text = textRes != 0 ? context.getText(textRes)
                    : attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");
            if (text != null) {
                titleView.setText(text);
            }
        }
        // Width 0 with weight 1 lets the title take all space left over, which pushes the switch
        // to the right edge.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        switchView = new SwitchCompat(context);
        addView(switchView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnCheckdChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        // Replaces any earlier listener; CompoundButton also calls it when setSwitchChecked
        // changes the state.
        switchView.setOnCheckedChangeListener(listener);
    }

    public void setSwitchChecked(boolean checked) {
        switchView.setChecked(checked);
    }
}
