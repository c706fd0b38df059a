/*
 * A FrameLayout that shows a watermark text label and an optional icon, which is loaded by URL
 * through the shared image loader. The two shorter constructors chain into the three-argument one,
 * and that one inflates the layout. This means icon and text are bound before setData can run.
 */
package ctrip.base.ui.imageeditor.multipleedit.watermark;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ctrip.business.imageloader.CtripImageLoader;
import ctrip.business.imageloader.DisplayImageOptions;

import unnamed.LayoutIds;
import unnamed.ViewIds2;

public class CTImageEditWatermarkView extends FrameLayout {
    public ImageView icon;
    public TextView text;

    public CTImageEditWatermarkView(@NonNull Context context) {
        this(context, null);
    }

    public CTImageEditWatermarkView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CTImageEditWatermarkView(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        // Inflating with attachToRoot true makes this view the parent, so the following lookups
        // search its own newly added children.
        View rootView = LayoutInflater.from(getContext()).inflate(LayoutIds.common_multiple_edit_images_watermark_view, this, true);
        this.icon = (ImageView) rootView.findViewById(ViewIds2.edit_images_watermark_icon);
        this.text = (TextView) rootView.findViewById(ViewIds2.edit_images_watermark_tv);
    }

    public void setData(String iconUrl, String watermarkText) {
        this.text.setText(watermarkText);
        // A null or empty URL hides the icon and loads nothing, while the text set above is still
        // shown.
        if (TextUtils.isEmpty(iconUrl)) {
            this.icon.setVisibility(View.GONE);
            return;
        }
        this.icon.setVisibility(View.VISIBLE);
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        // Tap-to-retry is off and all placeholders are null, so nothing is drawn while loading, on
        // failure or for an empty URI.
        builder.setTapToRetryEnabled(false);
        builder.showImageOnLoading(null);
        builder.showImageOnFail(null);
        builder.showImageForEmptyUri(null);
        // URLs starting with "res" are not cached on disk, and other URLs keep the loader's
        // default caching.
        if (iconUrl != null && iconUrl.startsWith("res")) {
            builder.cacheOnDisk(false);
        }
        CtripImageLoader.getInstance().displayImage(iconUrl, this.icon, builder.build());
    }
}
