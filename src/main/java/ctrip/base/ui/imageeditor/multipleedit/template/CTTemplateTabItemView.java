/*
 * A single category tab that inflates a layout holding a name TextView and switches the text
 * colour between white when selected and a dimmer colour otherwise. It also keeps the key used to
 * match the tab to a category.
 */
package ctrip.base.ui.imageeditor.multipleedit.template;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import ctrip.base.ui.imageeditor.externalapi.ImageEditorExternalApiProvider;

import unnamed.ColorResourceIds2;
import unnamed.LayoutIds;
import unnamed.ViewIds2;

/***
 * 模版Tab
 *
 */
public class CTTemplateTabItemView extends FrameLayout {

    public TextView nameView;
    public String tabKey;
    public boolean selected;

    public CTTemplateTabItemView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Ends with setSelected(false), so every tab starts unselected and its name has a colour
     * before any selection is applied.
     */
    public final void initView(Context context) {
        View content = LayoutInflater.from(context).inflate(
                LayoutIds.common_multiple_edit_images_template_tab_item,
                this, true
        );
        nameView = (TextView) content.findViewById(ViewIds2.template_tab_item_name_tv);
        setSelected(false);
    }

    public String getTabKey() {
        return tabKey;
    }

    public int getUnselectedTabTvColor() {
        // The special style uses a fixed hex colour; otherwise the colour comes from a resource.
        if (ImageEditorExternalApiProvider.isSpecialStyle())
            return Color.parseColor("#99a6ba");
        else return getResources().getColor(ColorResourceIds2.ct_imageeditor_color_white_a50);
    }

    public boolean isSelectedTab() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        // Overrides View.setSelected to store the flag in its own field, which isSelectedTab
        // reads, and to recolour the name.
        this.selected = selected;
        nameView.setTextColor(selected ?
                getResources().getColor(ColorResourceIds2.ct_imageeditor_color_white) : getUnselectedTabTvColor());
    }

    /**
     * The name and the key are stored separately, though the tab layout passes the same string for
     * both.
     */
    public void setTabData(String name, String key, boolean isDefault) {
        tabKey = key;
        nameView.setText(name);
    }
}
