/*
 * Built-in image picker title bar. It inflates a layout with a back button, an album selector with
 * an arrow and a name, and a next button, colors itself from MediaToolsResourceManager, and
 * forwards each tap to the listener held by the base class. The album name's max width is
 * recomputed after layout and on every size change, so the name is capped by the bar's current
 * width. The next button's look depends on the album theme from infoChannel.
 */
package ctrip.base.ui.mediatools.styleimpl.pictitleBar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ctrip.base.ui.mediatools.language.MediaToolsLanguageData;
import ctrip.base.ui.mediatools.language.MediaToolsLanguageManager;
import ctrip.base.ui.mediatools.styleimpl.resource.MediaToolsResourceManager;
import ctrip.base.ui.mediatools.util.CTMediaToolsAccessibilityUtil;
import ctrip.business.pic.album.widget.PicSelectNextButtonWidget;
import ctrip.foundation.util.DeviceUtil;

import unnamed.LayoutIds;
import unnamed.ViewIdResources;

/**
 * image选择标题栏
 */
public class CtripPicSelectTitleBar extends PicSelectBaseTitleBar {

    public View backButton;
    public View albumButton;
    public View albumArrow;
    public TextView albumNameView;

    public PicSelectNextButtonWidget nextButton;

    public final TitleBarInfoChannel infoChannel;

    public CtripPicSelectTitleBar(@NonNull Context context, TitleBarInfoChannel infoChannel) {
        super(context);
        // Assigned before initViews because initViews calls setNextClickable, which reads the
        // album theme from infoChannel. A null channel would fail there, before the constructor
        // returns.
        this.infoChannel = infoChannel;
        initViews();
    }

    public final void updateAlbumNameMaxWidth() {
        // Posted with 0 delay so it runs later from the UI message queue, after layout has given
        // the views their widths. A bar width of 0 means the bar has not been laid out yet, and
        // that pass is skipped.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getWidth() > 0) {
                    // Example: a bar of 1080, an arrow of 40 with 10 of margins, a next button of
                    // 200 with 20 of margins, and 20dp at 3x density = 60px give 1080 - 40 - 10 -
                    // 2 × 220 - 60 = 530. The next button's footprint is taken twice.
                    albumNameView.setMaxWidth(getWidth() - albumArrow.getWidth() - measureHorizontalMargin(albumArrow) - (measureHorizontalMargin(nextButton) + nextButton.getWidth()) * 2 - DeviceUtil.getPixelFromDip(20.0f));
                }
            }
        }, 0);
    }

    public final int measureHorizontalMargin(View view) {
        try {
            // A view whose layout params are missing or are not RelativeLayout params throws here,
            // and its margin counts as 0.
            return ((RelativeLayout.LayoutParams) view.getLayoutParams()).leftMargin +
                ((RelativeLayout.LayoutParams) view.getLayoutParams()).rightMargin;
        } catch (Exception e) {
            return 0;
        }
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(LayoutIds.common_ctrip_pic_select_titlebar, this, true);
        backButton = findViewById(ViewIdResources.pic_select_choose_title_back);
        albumButton = findViewById(ViewIdResources.pic_select_choose_album);
        albumArrow = findViewById(ViewIdResources.pic_select_album_arrow);
        albumNameView = findViewById(ViewIdResources.pic_select_album_name);

        nextButton = findViewById(ViewIdResources.pic_select_image_next_widget);

        setBackgroundColor(MediaToolsResourceManager.getInstance().getPicSelectTitleBarColor(getContext()));
        ((ImageView) findViewById(ViewIdResources.pic_select_choose_title_back_icon))
            .setColorFilter(MediaToolsResourceManager.getInstance().getPicSelectBackIconColor(getContext()));

        // The next button starts disabled and the arrow starts at 0 degrees.
        setNextClickable(false);
        setAlbumArrowStatus(false);
        CTMediaToolsAccessibilityUtil.setViewContentDescription(backButton, MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getBackTextData()));
        CTMediaToolsAccessibilityUtil.setViewAccessibilityButton(backButton);
        CTMediaToolsAccessibilityUtil.setViewAccessibilityButton(albumButton);

        // mListener may still be unset when a tap arrives, so each handler checks it before
        // forwarding.
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onBackClick();
                }
            }
        });
        albumButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onAlbumClick();
                }
            }
        });
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onNextClick();
                }
            }
        });

        updateAlbumNameMaxWidth();
    }

    @Override
    public void setNextClickable(boolean clickable) {
        nextButton.setWidgetClickable(infoChannel.getAlbumTheme(), clickable);
    }

    @Override
    public void setNextText(String nextText, int count) {
        nextButton.setShowText(nextText, count);
    }

    @Override
    public void setNextShowing(boolean showing) {
        // INVISIBLE keeps the next button's space in the layout, while the back button below uses
        // GONE and gives its space up.
        nextButton.setVisibility(showing ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setBackBtnShowing(boolean showing) {
        backButton.setVisibility(showing ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setAlbumName(String name) {
        albumNameView.setText(name);
        // The album button's accessibility description follows the name that is shown.
        CTMediaToolsAccessibilityUtil.setViewContentDescription(albumButton, name);
    }

    @Override
    public void setAlbumArrowStatus(boolean isShowing) {
        // 180 degrees flips the arrow while the album list is showing; 0 restores it.
        albumArrow.setRotation(isShowing ? 180 : 0);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size changes the space left for the name, so the cap is recomputed.
        updateAlbumNameMaxWidth();
    }
}
