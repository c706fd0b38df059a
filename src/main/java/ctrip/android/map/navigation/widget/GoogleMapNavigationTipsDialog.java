/*
 * A modal tips dialog with a positive and a negative button. Either button dismisses the dialog
 * first and then calls the matching method of the listener, if one was given. The button fields
 * are bound in onCreate, so they stay null until the dialog is first shown. show and dismiss
 * swallow any exception, so failures there are silent.
 */
package ctrip.android.map.navigation.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import ctrip.foundation.util.DeviceUtil;

import unnamed.LayoutIds;
import unnamed.ViewIds6;
import unnamed.StyleIds;

public class GoogleMapNavigationTipsDialog extends Dialog implements View.OnClickListener {

    /**
     * Builds and shows the dialog at once; no instance is returned, so the caller reacts only
     * through the listener.
     */
    public static void showTips(Activity context,TipsActionListener listener) {
        new GoogleMapNavigationTipsDialog(context,listener).show();
    }

    /**
     * Both buttons are null until onCreate binds them.
     */
    public TextView negativeBtn;
    public TextView positiveBtn;
    /**
     * May be null; onClick checks it before each callback.
     */
    public final TipsActionListener listener;

    public GoogleMapNavigationTipsDialog(Context context,TipsActionListener listener) {
        super(context, StyleIds.GoogleMapNavigationTipsDialogStyle);
        this.listener = listener;
    }

    /**
     * Solid white (ARGB -1 is 0xFFFFFFFF) rounded rectangle with 8dp corners converted to pixels.
     * Type 0 is a linear gradient, but with a single color it fills flat.
     */
    public final Drawable createBackground() {
        final GradientDrawable drawable = new GradientDrawable();
        drawable.setGradientType(0);
        drawable.setColor(-1);
        drawable.setCornerRadius(DeviceUtil.getPixelFromDip(8.0f));
        return drawable;
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity against the bound buttons, and any other view is ignored.
        // Dismiss runs before the callback, so the dialog is already closing when the listener
        // reacts.
        if(view == positiveBtn){
            this.dismiss();
            if(this.listener != null){
                this.listener.onPositiveBtnClick();
            }
        }
        else if(view == negativeBtn){
            this.dismiss();
            if(this.listener != null){
                this.listener.onNegativeBtnClick();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.common_map_navigation_google_map_tips_dialog);
        View rootView = findViewById(ViewIds6.rootView);
        // Replaces the layout's own root background with the rounded white shape.
        rootView.setBackground(createBackground());
        this.negativeBtn = findViewById(ViewIds6.negative_btn);
        this.positiveBtn = findViewById(ViewIds6.positive_btn);

        this.negativeBtn.setOnClickListener(this::onClick);
        this.positiveBtn.setOnClickListener(this::onClick);
        // Only outside taps are blocked; a back press can still cancel the dialog without either
        // callback firing.
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
        }
    }

    /**
     * At most one method fires per click, after the dismiss call.
     */
    public interface TipsActionListener{
        void onPositiveBtnClick();
        void onNegativeBtnClick();
    }
}
