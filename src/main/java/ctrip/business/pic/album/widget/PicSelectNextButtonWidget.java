/*
 * Shows the picker's next button: a label followed by a parenthesized selection count, with its
 * width and colors supplied by the style resource manager. setShowText updates the visible text
 * and the accessibility description together. setWidgetClickable only restyles the background and
 * text colors for the enabled or disabled look; it does not change click handling.
 */
package ctrip.business.pic.album.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ctrip.base.ui.mediatools.language.MediaToolsLanguageData;
import ctrip.base.ui.mediatools.language.MediaToolsLanguageManager;
import ctrip.base.ui.mediatools.styleimpl.resource.MediaToolsResourceManager;
import ctrip.base.ui.mediatools.util.CTMediaToolsAccessibilityUtil;
import ctrip.business.pic.album.core.AlbumConfig;

import unnamed.LayoutIds;
import unnamed.ViewIdResources;

public class PicSelectNextButtonWidget extends FrameLayout {

    private TextView mNextTv;
    private TextView mCountTv;

    public PicSelectNextButtonWidget(@NonNull Context context) {
        this(context, null);
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(LayoutIds.common_pic_select_next_button_widget, this, true);
        mNextTv = findViewById(ViewIdResources.pic_next_tv);
        mCountTv = findViewById(ViewIdResources.pic_count_tv);
        // Takes the inflated root's layout params, overwrites their width with the resource
        // manager's value, and sets that same params object on this widget.
        ViewGroup.LayoutParams layoutParams = findViewById(ViewIdResources.pic_next_widget_root).getLayoutParams();
        layoutParams.width = MediaToolsResourceManager.getInstance().getPicSelectNextBtnWidth(getContext());
        setLayoutParams(layoutParams);

        CTMediaToolsAccessibilityUtil.setViewAccessibilityButton(this);
    }

    /**
     * A count of 3 shows "(3)" and sets the description to the name, a comma, then the
     * selected-count text formatted with "3". A count of zero or less clears the count and uses
     * the name alone.
     */
    public void setShowText(String name, int count) {
        mNextTv.setText(name);
        if (count > 0) {
            mCountTv.setText("(" + count + ")");
            CTMediaToolsAccessibilityUtil.setViewContentDescription(this, name + "," +
                    String.format(MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getAllSelectedImageTextData()), String.valueOf(count)));
        } else {
            mCountTv.setText("");
            CTMediaToolsAccessibilityUtil.setViewContentDescription(this, name);
        }
    }

    /**
     * Both text views get the same color for a given clickable state; albumTheme affects only the
     * background.
     */
    public void setWidgetClickable(AlbumConfig.AlbumTheme albumTheme, boolean clickable) {
        setBackground(MediaToolsResourceManager.getInstance().getPicSelectNextBg(getContext(), clickable, albumTheme));
        mNextTv.setTextColor(MediaToolsResourceManager.getInstance().getPicSelectNextTextColor(getContext(), clickable));
        mCountTv.setTextColor(MediaToolsResourceManager.getInstance().getPicSelectNextTextColor(getContext(), clickable));
    }

    public PicSelectNextButtonWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PicSelectNextButtonWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}
