/*
 * One tab in the filter category strip: it inflates a label, stores the key of its tab and
 * recolors the label to show whether it is selected.
 */
package ctrip.base.ui.videoeditorv2.acitons.filter.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import unnamed.ColorResources9;
import unnamed.LayoutIds;
import unnamed.ResourceIds;

public class SelectFilterTabItemView extends FrameLayout {

    public TextView nameView;
    public String tabKey;

    public SelectFilterTabItemView(Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(LayoutIds.common_multiple_edit_images_filter_tab_item,
                this, true);
        nameView = view.findViewById(ResourceIds.filter_tab_item_name_tv);
        // Runs after nameView is found, because the overridden setSelected reads it.
        setSelected(false);
    }

    public String getTabKey() {
        return tabKey;
    }

    @Override
    public void setSelected(boolean isSelected) {
        // Only switches the text color between cc_white and cc_white_a50; super.setSelected is not
        // called, so the view's own selected state is unchanged.
        nameView.setTextColor(isSelected ? getResources().getColor(ColorResources9.cc_white) : getResources().getColor(ColorResources9.cc_white_a50));
    }

    public void setTabData(String title, String key) {
        this.tabKey = key;
        nameView.setText(title);
    }
}
