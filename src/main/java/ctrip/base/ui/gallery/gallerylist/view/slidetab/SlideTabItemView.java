/*
 * A single horizontal tab cell that inflates its layout into itself, shows a model's name with a
 * bracketed count, and restyles its title and indicator icon when selected. The model is attached
 * only by setTabName, so getSlideTabItemModel returns null until that call.
 */
package ctrip.base.ui.gallery.gallerylist.view.slidetab;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import ctrip.base.ui.mediatools.util.CTMediaToolsTextUtil;

import unnamed.LayoutIds;
import unnamed.ViewIdResources;

public class SlideTabItemView extends FrameLayout {
    
    public TextView titleView;
    public TextView countView;
    public View iconView;
    public SlideTabItemModel model;

    public SlideTabItemView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Inflates with attachToRoot true, so the layout becomes this frame's child.
     * setSelected(false) runs last because it needs the views found above, and it gives every new
     * tab the unselected look.
     */
    public final void initView(Context context) {
        View v = LayoutInflater.from(context).inflate(LayoutIds.common_galleryv2_slidetab_item_view, this, true);
        titleView = (TextView) v.findViewById(ViewIdResources.galleryv2_tab_item_name_tv);
        countView = (TextView) v.findViewById(ViewIdResources.galleryv2_tab_item_count_tv);
        iconView = v.findViewById(ViewIdResources.galleryv2_tab_item_icon_view);
        setSelected(false);
    }

    public SlideTabItemModel getSlideTabItemModel(){
        return model;
    }

    /**
     * Changes only the title color, the title weight and the icon visibility. When unselected the
     * icon is INVISIBLE rather than GONE, so it keeps its space and the cell does not change size.
     */
    @Override
    public void setSelected(boolean selected) {
        if(selected){
            titleView.setTextColor(Color.parseColor("#333333"));
            CTMediaToolsTextUtil.setTextBold(titleView, 1.5F);
        }else{
            titleView.setTextColor(Color.parseColor("#666666"));
            CTMediaToolsTextUtil.setTextBold(titleView, 0.1F);
        }
        titleView.invalidate();
        iconView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * A count of zero or less hides the count view entirely; for example, count 7 shows "(7)" and
     * count 0 shows nothing.
     */
    public void setTabName(SlideTabItemModel model){
        this.model = model;
        titleView.setText(model.firstTabName);
        countView.setText("(" + model.count + ")");
        if(model.count <= 0){
            countView.setVisibility(View.GONE);
        }else{
            countView.setVisibility(View.VISIBLE);
        }
    }

}
