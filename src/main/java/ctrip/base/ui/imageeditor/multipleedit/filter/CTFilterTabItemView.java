/*
 * One label in the filter category bar: it inflates a layout with a text view, stores a key, and
 * shows selection only through the text colour.
 */
package ctrip.base.ui.imageeditor.multipleedit.filter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import ctrip.base.ui.imageeditor.externalapi.ImageEditorExternalApiProvider;

import unnamed.ColorResourceIds2;
import unnamed.LayoutIds;
import unnamed.ViewIds2;

public class CTFilterTabItemView extends FrameLayout{
    public TextView nameTextView;//分类名称控件
    public String tabKey;//分类key

    public CTFilterTabItemView(Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        nameTextView = (TextView) LayoutInflater.from(context).inflate(LayoutIds.common_multiple_edit_images_filter_tab_item,this,true)
                .findViewById(ViewIds2.filter_tab_item_name_tv);
        // Must run after nameTextView is assigned, because the overridden setSelected writes to
        // it; it starts the tab in the unselected colour.
        setSelected(false);
    }

    public String getTabKey() {
        return tabKey;
    }

    /**
     * In the special style the unselected colour is a fixed grey-blue; otherwise it is the
     * half-transparent white resource.
     */
    public int getUnselectedTabTvColor(){
         if(ImageEditorExternalApiProvider.isSpecialStyle()){
             return Color.parseColor("#99a6ba");
         }else{
          return getResources().getColor(ColorResourceIds2.ct_imageeditor_color_white_a50);
         }
    }

    /**
     * Does not call super, so the View's own selected state is never changed; selection is shown
     * purely by the text colour.
     */
    @Override
    public void setSelected(boolean selected) {
        nameTextView.setTextColor(selected ? getResources().getColor(ColorResourceIds2.ct_imageeditor_color_white) : getUnselectedTabTvColor());
    }

    public void setTabData(String name, String key){
        tabKey = key;
        nameTextView.setText(name);
    }
}
