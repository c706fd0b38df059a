package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The text a screen reader speaks for a marker drawn by a React view: the view's content
 * descriptions and texts, in layout order, joined by spaces.
 */
public class MarkerAccessibility {

    public static String describe(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        // trim drops the trailing space. For example, "Hotel" then "120" gives "Hotel 120".
        return sb.toString().trim();
    }

    public static void collect(View view, StringBuilder sb) {
        // Invisible and gone views add nothing, and neither do their children.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        CharSequence description = view.getContentDescription();
        // A content description wins over the view's own text.
        if (!TextUtils.isEmpty(description)) {
            sb.append(description).append(' ');
        } else if (view instanceof TextView && !TextUtils.isEmpty(((TextView) view).getText())) {
            sb.append(((TextView) view).getText()).append(' ');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }
}
