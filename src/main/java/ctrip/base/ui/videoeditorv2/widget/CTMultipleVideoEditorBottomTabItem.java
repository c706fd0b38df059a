/*
 * A single bottom-tab cell. It inflates a title-and-icon layout into itself and fills both from a
 * tab model.
 */
package ctrip.base.ui.videoeditorv2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ctrip.base.ui.videoeditorv2.model.CTMultipleVideoEditorTabModel;

import unnamed.LayoutIds;
import unnamed.ResourceIds;

public class CTMultipleVideoEditorBottomTabItem extends FrameLayout {
    public TextView titleView;
    public ImageView iconView;

    public CTMultipleVideoEditorBottomTabItem(@NonNull Context context) {
        this(context, null);
    }

    public CTMultipleVideoEditorBottomTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public final void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Attached to this FrameLayout, so the returned view is this item and the lookups search
        // its new children.
        View view = inflater.inflate(LayoutIds.common_multiple_video_editor_bottom_tab_item_layout, this, true);
        titleView = (TextView) view.findViewById(ResourceIds.bottom_bar_item_text_tv);
        iconView = (ImageView) view.findViewById(ResourceIds.bottom_bar_item_icon_iv);
    }

    public void setView(CTMultipleVideoEditorTabModel model) {
        // Relies on initViews having run, which both constructors do. The model's icon value is
        // used as a drawable resource id.
        titleView.setText(model.getTitle());
        iconView.setImageResource(model.getIconRes());
    }
}
