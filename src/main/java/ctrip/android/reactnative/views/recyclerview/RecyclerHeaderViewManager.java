/*
 * Registers the CRNListHeaderView component: a FrameLayout that keeps its height prop in the view
 * tag and uses it as an upper bound when measuring. setHeight stores the value, onMeasure reads it
 * back, and children are added with wrap-content params.
 */
package ctrip.android.reactnative.views.recyclerview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

public class RecyclerHeaderViewManager extends ViewGroupManager<FrameLayout> {
    @Override
    public String getName() {
        return "CRNListHeaderView";
    }

    @ReactProp(defaultFloat = Float.NaN, name = "height")
    public void setHeight(FrameLayout frameLayout, float height) {
        // The tag holds the height as a Float, and NaN is stored when the prop is unset.
        frameLayout.setTag(Float.valueOf(height));
    }

    @Override
    public FrameLayout createViewInstance(ThemedReactContext themedReactContext) {
        return new FrameLayout(themedReactContext) {
            @Override
            public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                int height = getHeight();
                // before the first layout, fall back to the height set from JS
                if (getTag() != null) {
                    // Once laid out, the current height wins over the prop; a stored NaN casts to
                    // 0.
                    height = getHeight() == 0 ? (int) ((Float) getTag()).floatValue() : getHeight();
                }
                // Both dimensions become AT_MOST caps, so content may be smaller but not larger
                // than the given width and the chosen height.
                super.onMeasure(View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
            }
        };
    }

    @Override
    public void addView(FrameLayout frameLayout, View view, int index) {
        // The index is ignored and children are appended.
        frameLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
