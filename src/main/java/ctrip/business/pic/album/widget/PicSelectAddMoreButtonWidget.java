/*
 * Builds a pill-shaped button in code: a centered horizontal row with an arrow icon followed by a
 * single-line label, drawn over a rounded rectangle filled with the theme color. The label is
 * either the add-more-videos or the add-more-pictures text. Which one is decided by a media type
 * read once from the XML attributes during construction. There are no setters, so the type and the
 * text stay fixed after construction. All three constructors end in init.
 */
package ctrip.business.pic.album.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ctrip.base.ui.mediatools.language.MediaToolsLanguageData;
import ctrip.base.ui.mediatools.language.MediaToolsLanguageManager;
import ctrip.base.ui.mediatools.styleimpl.resource.MediaToolsResourceManager;
import ctrip.base.ui.mediatools.util.CTMediaToolsAccessibilityUtil;
import ctrip.base.ui.mediatools.util.CTMediaToolsDrawableUtil;
import ctrip.base.ui.mediatools.widget.CTMediaToolsTextView;
import ctrip.foundation.util.DeviceUtil;

import unnamed.DrawableIds4;
import unnamed.StyleableIds;

public class PicSelectAddMoreButtonWidget extends LinearLayout {

    /**
     * True only when the XML attribute value is exactly "video". Null attrs, a missing attribute
     * or any other value leave it false, which selects the picture wording.
     */
    private boolean isVideoType;

    public PicSelectAddMoreButtonWidget(@NonNull Context context) {
        this(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        // Construction in code passes null attrs, so parsing is skipped and the picture variant is
        // used.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, StyleableIds.PicSelectAddMoreButtonWidget);
            if (ta != null) {
                // Calling equals on the literal tolerates a null from getString when the attribute
                // is absent.
                isVideoType = "video".equals(ta.getString(StyleableIds.PicSelectAddMoreButtonWidget_addMoreSelectMediaType));
            }
        }

        // The root is announced as a button; the icon is hidden from accessibility below so only
        // the root and its text are read.
        CTMediaToolsAccessibilityUtil.setViewAccessibilityButton(this);

        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER);
        // The fill uses a 24dp corner radius, and the contents also sit 24dp in from each side
        // (icon start margin and text end margin).
        this.setBackground(CTMediaToolsDrawableUtil.createRectangleDrawable(
                DeviceUtil.getPixelFromDip(24f),
                MediaToolsResourceManager.getInstance().getThemeColor(getContext())));
        // The width follows the contents and the height fills the parent.
        this.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ImageView rightArrowIv = new ImageView(getContext());
        rightArrowIv.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        rightArrowIv.setImageResource(DrawableIds4.common_pic_select_add_more_icon);
        rightArrowIv.setColorFilter(MediaToolsResourceManager.getInstance().getWhiteTextColor(getContext()));
        // Fixed 16x16dp icon. For example, the row's width is 24 + 16 + 5 + text width + 24 dp.
        MarginLayoutParams arrowMarginLayoutParams = new LayoutParams(DeviceUtil.getPixelFromDip(16f), DeviceUtil.getPixelFromDip(16f));
        arrowMarginLayoutParams.setMarginStart(DeviceUtil.getPixelFromDip(24f));
        rightArrowIv.setLayoutParams(arrowMarginLayoutParams);
        this.addView(rightArrowIv);

        CTMediaToolsTextView contentTv = new CTMediaToolsTextView(getContext());
        contentTv.setSingleLine(true);
        contentTv.setEllipsize(TextUtils.TruncateAt.END);
        contentTv.setTextColor(MediaToolsResourceManager.getInstance().getWhiteTextColor(getContext()));
        // This depends on isVideoType, so the attribute parsing above must run before this line.
        contentTv.setText(MediaToolsLanguageManager.getLanguageText(isVideoType ? MediaToolsLanguageData.getAlbumAddMoreVideoTextData() : MediaToolsLanguageData.getAlbumAddMorePicTextData()));
        contentTv.setTextSizeNumber(17f, 1.3f);
        MarginLayoutParams tvMarginLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvMarginLayoutParams.setMarginStart(DeviceUtil.getPixelFromDip(5f));
        // A 5dp gap separates the icon from the text; the 24dp end margin mirrors the icon's start
        // margin, and a long label is cut with an ellipsis at the end.
        tvMarginLayoutParams.setMarginEnd(DeviceUtil.getPixelFromDip(24f));
        contentTv.setLayoutParams(tvMarginLayoutParams);
        this.addView(contentTv);
    }

    public PicSelectAddMoreButtonWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PicSelectAddMoreButtonWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init runs after super so getContext() is usable inside it.
        init(context, attrs);
    }

}
