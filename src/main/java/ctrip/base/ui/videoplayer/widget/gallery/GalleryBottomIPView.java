/*
 * A footer for a gallery page, inflated from a layout with a text line for IP information and a
 * spacer view. setIPInfo writes the text, and showBottomBlankHeight reveals the spacer; nothing
 * here hides the spacer again.
 */
package ctrip.base.ui.videoplayer.widget.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import unnamed.LayoutRes;
import unnamed.ViewIds3;

public class GalleryBottomIPView extends FrameLayout {

    public TextView ipView;

    public GalleryBottomIPView(@NonNull Context context) {
        this(context, null);
    }

    public GalleryBottomIPView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GalleryBottomIPView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(LayoutRes.common_view_gallery_bottom_ip_view, this, true);

        ipView = (TextView)findViewById(ViewIds3.gallery_image_bottom_ip_tv);
    }

    public void setIPInfo(String info) {
        ipView.setText(info);
    }

    public void showBottomBlankHeight() {
        // The spacer is looked up on each call rather than cached. Once shown, it stays visible
        // for the life of the view.
        findViewById(ViewIds3.gallery_image_bottom_blank_height).setVisibility(View.VISIBLE);
    }

}
