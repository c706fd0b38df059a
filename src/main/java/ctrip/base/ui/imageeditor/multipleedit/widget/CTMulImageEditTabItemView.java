/*
 * A single bottom-bar tab that shows an icon, a title and a "new" badge, all driven by the edit
 * mode taken from a tab model. setView must run first: it stores the mode, which setTabIcon needs
 * both to run at all and to get its fallback icon resource. The icon is either the mode's built-in
 * resource or a remote image. When it is a remote image, that same resource is the placeholder
 * while loading and on failure. Disabling the tab dims icon and title to half opacity.
 */
package ctrip.base.ui.imageeditor.multipleedit.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import ctrip.base.ui.imageeditor.language.CTImageEditorLanguageData;
import ctrip.base.ui.imageeditor.language.CTImageEditorLanguageManager;
import ctrip.base.ui.imageeditor.multipleedit.editview.CTMulImageEditMode;
import ctrip.base.ui.imageeditor.util.CTImageEditorAccessibilityUtil;
import ctrip.business.imageloader.CtripImageLoader;
import ctrip.business.imageloader.DisplayImageOptions;
import ctrip.business.imageloader.ImageResizeOptions;
import ctrip.business.imageloader.RoundParams;
import ctrip.foundation.util.DeviceUtil;

import unnamed.LayoutIds;
import unnamed.PermissionChecker;
import unnamed.ViewIds2;

public class CTMulImageEditTabItemView extends FrameLayout {
    public ImageView iconView;
    public TextView titleView;
    public View newFlagView;
    public CTMulImageEditMode mode;

    public CTMulImageEditTabItemView(Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(LayoutIds.common_multiple_images_edit_bottom_tab_item_layout, this, true);
        this.iconView = (ImageView) rootView.findViewById(ViewIds2.image_edit_icon_view);
        this.titleView = (TextView) rootView.findViewById(ViewIds2.image_edit_text_tv);
        this.newFlagView = rootView.findViewById(ViewIds2.image_edit_new_flag_view);
        ((TextView) rootView.findViewById(ViewIds2.image_edit_new_flag_tv)).setText(CTImageEditorLanguageManager.getLanguageText(CTImageEditorLanguageData.getNewFlagTextData()));
        setNewFlagViewShow(false);
    }

    public CTMulImageEditMode getMode() {
        return this.mode;
    }

    public View getTabContentView() {
        // Looked up by id on each call; the tab layout uses this view to report each tab's window
        // position and size.
        return findViewById(ViewIds2.image_edit_tab_content);
    }

    public void setEnableState(boolean enabled) {
        float f = 1.0f;
        this.iconView.setAlpha(enabled ? 1.0f : 0.5f);
        TextView textView = this.titleView;
        if (!enabled) {
            f = 0.5f;
        }
        textView.setAlpha(f);
    }

    public void setNewFlagViewShow(boolean show) {
        // INVISIBLE rather than GONE keeps the badge's space in the layout, so toggling it does
        // not shift the tab's content.
        this.newFlagView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public void setTabIcon(String iconUrl) {
        // Without a mode there is no fallback resource, so the call does nothing before setView.
        if (this.mode == null) {
            return;
        }
        // skip reloading when the same icon is already set
        if (this.iconView.getTag() != null && String.valueOf(this.iconView.getTag()).equals(iconUrl)) {
            return;
        }
        // The tag records the last URL requested, including an empty one. Calling again with ""
        // therefore returns early. A null URL leaves the tag null, so it is reapplied each time.
        this.iconView.setTag(iconUrl);
        if (TextUtils.isEmpty(iconUrl)) {
            this.iconView.setImageResource(this.mode.getIconRes());
            return;
        }
        this.iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Drawable drawable = PermissionChecker.getDrawable(getContext(), this.mode.getIconRes());
        // The remote icon gets 4dp rounded corners and is resized to 25x25dp. The mode's resource
        // drawable serves as the loading, failure and empty-URI placeholder.
        CtripImageLoader.getInstance().displayImage(iconUrl, this.iconView, new DisplayImageOptions.Builder().showImageOnFail(drawable).showImageOnLoading(drawable).showImageForEmptyUri(drawable).setTapToRetryEnabled(false).setRoundParams(new RoundParams((float) DeviceUtil.getPixelFromDip(4.0f), 0.0f, 0)).setImageResizeOptions(new ImageResizeOptions(DeviceUtil.getPixelFromDip(25.0f), DeviceUtil.getPixelFromDip(25.0f))).build());
    }

    public void setView(CTMulImageEditTabLayout.Model model) {
        this.mode = model.mode;
        this.titleView.setText(this.mode.getTitleRes());
        setTabIcon(model.tabIconUrl);
        // Marks the tab as an accessibility button and uses the mode's title as its spoken
        // description.
        CTImageEditorAccessibilityUtil.setViewAccessibilityButton(this);
        CTImageEditorAccessibilityUtil.setViewContentDescription(this, this.mode.getTitleRes());
    }
}
