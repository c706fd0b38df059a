/*
 * Static helpers that adapt views for accessibility: one picks a text size unit that follows or
 * ignores the system font scale, the other makes screen readers announce any view as a button.
 * Both do nothing for a null view.
 */
package unnamed;

import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import ctrip.android.basebusiness.accessible.CTAccessibleManger;

public class ViewStyleUtils {

    /**
     * TextView 字体根据无障碍模式缩放
     */
    public static void setScaledTextSize(TextView textView, float size) {
        if (textView != null) {
            // With dynamic type supported, size is in sp and grows with the user's font scale, so
            // 14 at scale 1.3 renders like about 18.2 dp; otherwise it stays a fixed 14 dp.
            textView.setTextSize(CTAccessibleManger.INSTANCE.isDynamicTypeFontSupported() ? TypedValue.COMPLEX_UNIT_SP :
                            TypedValue.COMPLEX_UNIT_DIP,
                    size);
        }
    }

    /**
     * 无障碍场景下将 View 作为按钮朗读
     */
    public static void setButtonRole(View view) {
        if (view != null) {
            // This replaces any accessibility delegate already set on the view.
            ViewCompat.setAccessibilityDelegate(view,new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    // Reporting the Button class name makes accessibility services describe the
                    // view as a button.
                    info.setClassName(Button.class.getName());
                }
            });
        }
    }
}
