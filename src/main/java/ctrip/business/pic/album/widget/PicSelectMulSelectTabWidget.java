/*
 * Renders the picker's multi-select top bar: a status-bar spacer, a back button, and a two-segment
 * image/video tab inside a rounded card. A click on a segment updates mCurrentVideoSelected,
 * repaints both segments and reports the new tab to the listener; the back button only forwards to
 * the listener. Construction inflates and styles the static parts, but the segments get no
 * selected styling until startUp runs. startUp fixes the theme and paints the current state, which
 * is the image tab unless a video click came first.
 */
package ctrip.business.pic.album.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import ctrip.android.basebusiness.utils.CtripStatusBarUtil;
import ctrip.base.ui.mediatools.externalapi.CTMediaToolsExternalApiProvider;
import ctrip.base.ui.mediatools.language.MediaToolsLanguageData;
import ctrip.base.ui.mediatools.language.MediaToolsLanguageManager;
import ctrip.base.ui.mediatools.styleimpl.resource.MediaToolsResourceManager;
import ctrip.base.ui.mediatools.util.CTMediaToolsAccessibilityUtil;
import ctrip.base.ui.mediatools.util.CTMediaToolsDrawableUtil;
import ctrip.base.ui.mediatools.util.CTMediaToolsUtil;
import ctrip.business.pic.album.core.AlbumConfig;
import ctrip.foundation.util.DeviceUtil;

import unnamed.ColorResourceIds;
import unnamed.DimenIds;
import unnamed.LayoutIds;
import unnamed.ViewIdResources;

public class PicSelectMulSelectTabWidget extends FrameLayout implements View.OnClickListener {

    private TextView mImageTv, mVideoTv;
    private View mBackBtn;
    private OnTabEventListener mListener;
    /**
     * False by default, so the image segment is the initially selected one.
     */
    private boolean mCurrentVideoSelected;
    /**
     * Stays null unless startUp sets it outside the international SDK. Null and any non-GREEN
     * value both take the solid-fill branch in getDrawableByStatus.
     */
    private AlbumConfig.AlbumTheme mAlbumTheme;

    public PicSelectMulSelectTabWidget(Context context) {
        this(context, null);
    }

    /**
     * A selected segment under the GREEN theme gets a square-cornered green-to-blue gradient;
     * under any other theme it gets a solid fill in the unselected text color. An unselected
     * segment gets null, which clears its background so the card shows through.
     */
    private Drawable getDrawableByStatus(boolean isSelected) {
        if (isSelected) {
            if (mAlbumTheme == AlbumConfig.AlbumTheme.GREEN) {
                return CTMediaToolsDrawableUtil.createRectangleDrawable(0f, new int[]{CTMediaToolsUtil.getColorByResId(getContext(), ColorResourceIds.cmt_green), CTMediaToolsUtil.getColorByResId(getContext(), ColorResourceIds.cmt_blue)});
            } else {
                return CTMediaToolsDrawableUtil.createRectangleDrawable(0f, MediaToolsResourceManager.getInstance().getPicSelectTabUnSelectedTextColor(getContext()));
            }
        } else {
            return null;
        }
    }

    private void init() {
        // Inflation attaches the children to this widget and must come before the lookups below.
        LayoutInflater.from(getContext()).inflate(LayoutIds.common_pic_select_mul_tab_layout, this, true);
        // The spacer is painted with the same title bar color used as this widget's background
        // further down.
        setStatusBarHeight(findViewById(ViewIdResources.pic_select_mul_tab_status_bar_height), MediaToolsResourceManager.getInstance().getPicSelectTitleBarColor(getContext()));

        mImageTv = findViewById(ViewIdResources.pic_select_tab_image_tv);
        mVideoTv = findViewById(ViewIdResources.pic_select_tab_video_tv);
        mBackBtn = findViewById(ViewIdResources.pic_select_tab_back);
        CardView titleCardView = findViewById(ViewIdResources.pic_select_title_card);
        ImageView backIconIv = findViewById(ViewIdResources.pic_select_tab_back_iv);

        mImageTv.setOnClickListener(this);
        mVideoTv.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);

        CTMediaToolsAccessibilityUtil.setViewContentDescription(mBackBtn, MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getBackTextData()));
        CTMediaToolsAccessibilityUtil.setViewAccessibilityButton(mBackBtn);

        backIconIv.setImageResource(MediaToolsResourceManager.getInstance().getWhiteBackIconResId(getContext()));
        backIconIv.setColorFilter(MediaToolsResourceManager.getInstance().getPicSelectBackIconColor(getContext()));
        // The card's corner radius comes from a dimension resource, and it is drawn with the
        // unselected text color. That same color is the selected-segment fill outside the GREEN
        // theme.
        titleCardView.setBackground(CTMediaToolsDrawableUtil.createRectangleDrawableWithStroke(
                getResources().getDimensionPixelOffset(DimenIds.common_pic_select_title_tab_corner), 0, MediaToolsResourceManager.getInstance().getPicSelectTabUnSelectedTextColor(getContext()), 1));
        setBackgroundColor(MediaToolsResourceManager.getInstance().getPicSelectTitleBarColor(getContext()));

        mImageTv.setText(MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getPicTitleData()));
        mVideoTv.setText(MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getVideoTitleData()));

        CTMediaToolsAccessibilityUtil.setViewAccessibilityButton(mImageTv);
        CTMediaToolsAccessibilityUtil.setViewAccessibilityButton(mVideoTv);
    }

    /**
     * A null view is ignored. When transparent status bars are unsupported, the spacer keeps its
     * inflated height and no color. The second argument goes straight to setBackgroundColor, so it
     * is used as a color value.
     */
    private void setStatusBarHeight(View statusBarView, int colorResId) {
        if (statusBarView == null) return;
        if (CtripStatusBarUtil.isTransparentStatusBarSupported()) {
            ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
            // Sizing the spacer to the device status bar height pushes the tabs below a
            // transparent status bar.
            layoutParams.height = DeviceUtil.getStatusBarHeight(getContext());
            statusBarView.setLayoutParams(layoutParams);
            statusBarView.setBackgroundColor(colorResId);
        }
    }

    /**
     * Both segments are repainted from one flag, so exactly one of them appears selected.
     */
    private void updateSelectedStatus() {
        updateTvStatus(mVideoTv, mCurrentVideoSelected);
        updateTvStatus(mImageTv, !mCurrentVideoSelected);
    }

    private void updateTvStatus(TextView textView, boolean isSelect) {
        textView.setBackground(getDrawableByStatus(isSelect));
        // A selected segment shows white text on its fill; an unselected one shows the unselected
        // color on no background.
        textView.setTextColor(isSelect ? MediaToolsResourceManager.getInstance().getWhiteTextColor(getContext()) :
                MediaToolsResourceManager.getInstance().getPicSelectTabUnSelectedTextColor(getContext()));
    }

    @Override
    public void onClick(View v) {
        // Clicking the already-selected segment still repaints and notifies the listener again.
        // The listener is called after the repaint.
        if (v == mImageTv) {
            mCurrentVideoSelected = false;
            updateSelectedStatus();
            if (mListener != null) {
                mListener.onOnTabChanged(false);
            }
        } else if (v == mVideoTv) {
            mCurrentVideoSelected = true;
            updateSelectedStatus();
            if (mListener != null) {
                mListener.onOnTabChanged(true);
            }
        } else if (v == mBackBtn) {
            if (mListener != null) {
                mListener.onBackClick();
            }
        }
    }

    public void setOnTabEventListener(OnTabEventListener listener) {
        this.mListener = listener;
    }

    /**
     * The theme is stored only outside the international SDK, so international builds always use
     * the solid-fill style. This must be called at least once for the segments to show any
     * selected styling; calling it again re-themes them.
     */
    public void startUp(AlbumConfig.AlbumTheme albumTheme) {
        if (!CTMediaToolsExternalApiProvider.isInternationalSDK()) {
            this.mAlbumTheme = albumTheme;
        }
        updateSelectedStatus();
    }

    public interface OnTabEventListener {
        /**
         * isVideo is true when the video segment was chosen.
         */
        void onOnTabChanged(boolean isVideo);

        void onBackClick();
    }

    public PicSelectMulSelectTabWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PicSelectMulSelectTabWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}
