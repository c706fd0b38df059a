/*
 * A horizontally scrolling strip of editor tabs. setTabItems rebuilds the strip from a model list
 * and sizes every tab with calcTabWidth from the screen width. Up to five tabs split the width
 * exactly and sit centred. More tabs get a fixed narrower width and overflow, so the strip
 * scrolls. Clicking a tab passes its model to the listener given with the list.
 */
package ctrip.base.ui.videoeditorv2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import ctrip.base.ui.videoeditorv2.model.CTMultipleVideoEditorTabModel;
import ctrip.business.pic.edit.widget.CTImageEditTabItemView;
import ctrip.foundation.util.DeviceUtil;

import java.util.List;

import unnamed.LayoutIds;
import unnamed.ResourceIds;

public class CTMultipleVideoEditorBottomTabView extends HorizontalScrollView {
    /**
     * The inflated LinearLayout that receives the tab items.
     */
    public LinearLayout container;

    public CTMultipleVideoEditorBottomTabView(@NonNull Context context) {
        this(context, null);
    }

    public CTMultipleVideoEditorBottomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public final void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(LayoutIds.common_multiple_video_editor_bottom_tab_layout, this, true);
        container = (LinearLayout) view.findViewById(ResourceIds.video_content_editor_tab_container_ll);
        // Hides the over-scroll glow and the scroll bar.
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setHorizontalScrollBarEnabled(false);
    }

    public void clear() {
        // Scrolls back to the start before emptying, so a new list does not open at the old
        // offset.
        this.scrollTo(0, 0);
        container.removeAllViews();
    }

    public void refreshWidth() {
        // Counts only direct children of this scroll view that are CTImageEditTabItemView, then
        // gives each of them a full-height width from calcTabWidth for that count.
        int viewSize = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof CTImageEditTabItemView) {
                viewSize++;
            }
        }
        int viewWidth = calcTabWidth(viewSize);
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof CTImageEditTabItemView) {
                view.setLayoutParams(new FrameLayout.LayoutParams(viewWidth, FrameLayout.LayoutParams.MATCH_PARENT));
            }
        }
    }

    public interface OnTabSelectedListener {
        void onBottomTabSelected(CTMultipleVideoEditorTabModel tabModel);
    }

    public void setTabItems(List<CTMultipleVideoEditorTabModel> models, OnTabSelectedListener listener) {
        // Rebuilds from scratch: the previous tabs are removed and scrolling is reset before the
        // new ones are added.
        clear();
        int itemSize = models.size();
        int itemWidth = calcTabWidth(itemSize);
        LayoutParams containerParams = (LayoutParams) container.getLayoutParams();
        // With at most five tabs the container fills the width and centres them. With more, it
        // wraps its content so it can grow past the screen and scroll.
        if (itemSize <= 5) {
            containerParams.width = LayoutParams.MATCH_PARENT;
            containerParams.gravity = Gravity.CENTER_HORIZONTAL;
        } else {
            containerParams.width = LayoutParams.WRAP_CONTENT;
        }
        container.setLayoutParams(containerParams);
        for (int i = 0; i < itemSize; i++) {
            CTMultipleVideoEditorBottomTabItem tabItem = new CTMultipleVideoEditorBottomTabItem(getContext());
            CTMultipleVideoEditorTabModel tabModel = models.get(i);
            tabItem.setView(tabModel);
            // Every tab gets the same width and the full height, centred vertically.
            LayoutParams params = new LayoutParams(itemWidth, LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER_VERTICAL;
            tabItem.setLayoutParams(params);
            tabItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener must be non-null. It is called with the model captured for this
                    // tab.
                    listener.onBottomTabSelected(tabModel);
                }
            });
            addTabView(tabItem);
        }
    }

    public final void addTabView(View view) {
        container.addView(view);
    }

    public final int calcTabWidth(int count) {
        // On a 1080 px screen, 4 tabs give 270 px each, and 7 tabs give (int)(1080 / 5.5) = 196
        // px, so about five and a half tabs are visible. A count of 0 also takes the 5.5 branch,
        // which avoids dividing by zero.
        return count > 0 && count <= 5
                ? getContentWidth() / count
                : (int) (getContentWidth() / 5.5f);
    }

    private int getContentWidth() {
        // Uses the device screen width rather than this view's measured width, so it gives a value
        // even before layout.
        return DeviceUtil.getScreenWidth();
    }
}
