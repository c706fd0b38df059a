/*
 * Shows a current/total page counter split across two text views, and gives the whole view a
 * spoken description of the same numbers. Each constructor inflates the layout and binds both text
 * views, so updatePageNum can be called at any point after construction.
 */
package ctrip.base.ui.videoplayer.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ctrip.base.ui.videoplayer.externalapi.VideoPlayerExternalApiProvider;
import ctrip.base.ui.videoplayer.language.CTVideoPlayerLanguageData;
import ctrip.base.ui.videoplayer.language.CTVideoPlayerLanguageManager;
import ctrip.base.ui.videoplayer.util.CTVideoPlayerAccessibilityUtil;

import unnamed.LayoutRes;
import unnamed.ViewIds3;

public class GalleryPageNumView extends FrameLayout {

    public TextView leftText;

    public TextView rightText;

    public GalleryPageNumView(@NonNull Context context) {
        this(context, null);
    }

    public GalleryPageNumView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GalleryPageNumView(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The layout is attached as children of this FrameLayout, so the two findViewById lookups
     * search the newly inflated views.
     */
    public final void initView() {
        LayoutInflater.from(getContext())
                .inflate(LayoutRes.common_view_gallery_page_num_view, this, true);
        leftText = findViewById(ViewIds3.gallery_page_num_left_tv);
        rightText = findViewById(ViewIds3.gallery_detail_page_num_right_tv);

    }

    public void updatePageNum(int curPage, int totalPage) {
        // With page 3 of 10 in right-to-left mode, the left view shows "10" and the right view
        // shows "/3". Otherwise the left view shows "3/" and the right view shows "10".
        if (VideoPlayerExternalApiProvider.isRTLOpen()) {
            leftText.setText(String.valueOf(totalPage));
            rightText.setText("/" + String.valueOf(curPage));
        } else {
            leftText.setText(String.valueOf(curPage) + "/");
            rightText.setText(String.valueOf(totalPage));
        }
        // String.format fills the localized template with the current page first and the total
        // second. The template's placeholders must therefore accept two string arguments in that
        // order.
        CTVideoPlayerAccessibilityUtil.setViewContentDescription(GalleryPageNumView.this,
                String.format(CTVideoPlayerLanguageManager.getLanguageText(
                        CTVideoPlayerLanguageData.getPageNumVoiceData()), String.valueOf(curPage),
                        String.valueOf(totalPage)));
    }
}
