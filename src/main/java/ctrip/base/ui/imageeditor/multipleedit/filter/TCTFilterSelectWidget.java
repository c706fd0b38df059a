/*
 * Variant of CTFilterSelectWidget that overrides only its styling hooks and keeps all behaviour
 * from the parent. It gives a zero image radius, a dark loading placeholder, white and grey-blue
 * filter name colours, and a stroked mask. It also adds a rounded dark background for the
 * apply-all area and its own drawable resources for the checkbox, seekbar progress and dialog
 * background.
 */
package ctrip.base.ui.imageeditor.multipleedit.filter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import ctrip.base.ui.imageeditor.multipleedit.ICTMultipleImagesEdit;
import ctrip.foundation.util.DeviceUtil;

import unnamed.DrawableResourceIds3;

public class TCTFilterSelectWidget extends CTFilterSelectWidget{

    public TCTFilterSelectWidget(Context context, ICTMultipleImagesEdit iMultipleImagesEditProxy) {
        super(context, iMultipleImagesEditProxy);
    }

    @Override
    public int getFilterItemImageRadius() {
        return 0;
    }

    @Override
    public Drawable getIconLoadingStateDrawable() {
        return new ColorDrawable(Color.parseColor("#333B46"));
    }

    @Override
    public Drawable getApplyAllButtonDrawable() {
      return getResources().getDrawable(DrawableResourceIds3.common_mul_edit_images_filter_checkbox_style_t);
    }

    @Override
    public GradientDrawable getMaskBgDrawable() {
        // Sets only a 2 dp stroke and no fill colour, so the mask's interior stays transparent and
        // draws just a border.
        GradientDrawable gradientDrawable=new GradientDrawable();
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable.setStroke(DeviceUtil.getPixelFromDip(2),Color.parseColor("#7eb0fc"));
        return gradientDrawable;
    }

    @Override
    public int getSelectedFilterNameTvColor() {
        return Color.WHITE;
    }

    @Override
    public int getUnselectedFilterNameTvColor() {
        return Color.parseColor("#99a6ba");
    }

    @Override
    public Drawable getApplyAllCBLayoutDrawable() {
        GradientDrawable gradientDrawable=new GradientDrawable();
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        // A 25 dp corner radius makes the background a pill shape whenever the view is at most 50
        // dp tall.
        gradientDrawable.setCornerRadius(DeviceUtil.getPixelFromDip(25));
        gradientDrawable.setColor(Color.parseColor("#333b46"));
        return gradientDrawable;
    }

    @Override
    public Drawable getSeekbarProgressDrawable(){
        return getResources().getDrawable(DrawableResourceIds3.common_mul_edit_images_filter_seek_progress_t);
    }
    @Override
    public Drawable getSelectContentViewDrawable() {
        return getResources().getDrawable(DrawableResourceIds3.common_mul_edit_images_filter_select_dialog_bg_t);
    }
}
