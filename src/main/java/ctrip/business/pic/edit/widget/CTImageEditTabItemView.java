/*
 * One tab of the editor's mode bar: an icon, a title and a new-flag marker inflated into a
 * FrameLayout. setView binds the tab to a mode. CTImageEditTabLayout later reads that mode through
 * getMode to decide which tab is selected.
 */
package ctrip.business.pic.edit.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import ctrip.base.ui.mediatools.externalapi.CTMediaToolsExternalApiProvider;
import ctrip.base.ui.mediatools.util.CTMediaToolsAccessibilityUtil;
import ctrip.business.pic.edit.CTImageEditMode;

import unnamed.LayoutIds;
import unnamed.ViewIdResources;

/**
 * 编辑模式tab
 */
public class CTImageEditTabItemView extends FrameLayout {

    private CTImageEditMode mMode;

    private View mIconView;
    private TextView mTitleView;
    private View mNewFlagiew;

    public CTImageEditTabItemView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(LayoutIds.common_image_edit_bottom_tab_item_layout, this, true);
        mIconView = root.findViewById(ViewIdResources.image_edit_icon_view);
        mTitleView = root.findViewById(ViewIdResources.image_edit_text_tv);
        mNewFlagiew = root.findViewById(ViewIdResources.image_edit_new_flag_view);
        setNewFlagViewShow(false);
        // Under the international SDK the title is removed from the layout and only the icon
        // shows; setView still uses the title for the accessibility description.
        if (CTMediaToolsExternalApiProvider.isInternationalSDK()) {
            mTitleView.setVisibility(GONE);
        }
    }

    public CTImageEditMode getMode() {
        return mMode;
    }

    /**
     * 设置可用状态
     */
    public void setEnableState(boolean enabled) {
        // Only dims the icon and title to half alpha; click handling is unchanged.
        float alpha = enabled ? 1.0f : 0.5f;
        mIconView.setAlpha(alpha);
        mTitleView.setAlpha(alpha);
    }

    /**
     * 设置new标志是否显示
     */
    public void setNewFlagViewShow(boolean isShow) {
        // INVISIBLE keeps the marker's space, so the tab contents do not shift when it appears.
        mNewFlagiew.setVisibility(isShow ? VISIBLE : INVISIBLE);
    }

    public void setView(CTImageEditMode mode) {
        mMode = mode;
        // The icon is set as the view's background, and its resource is resolved through the icon
        // view's context.
        mIconView.setBackgroundResource(mode.getTabIconRes(mIconView.getContext()));
        mTitleView.setText(mode.getTitleRes());

        CTMediaToolsAccessibilityUtil.setViewAccessibilityButton(this);
        CTMediaToolsAccessibilityUtil.setViewContentDescription(this, mode.getTitleRes());
    }
}
