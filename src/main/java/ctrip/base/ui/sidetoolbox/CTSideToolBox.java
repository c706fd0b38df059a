/*
 * A FrameLayout holding a centered 24dp icon and a 6dp dot in its top-end corner, with sizes
 * converted to px by DeviceUtil. setConfig stores the config and tints the icon; until a config is
 * set, a tap does nothing. The first attach creates one message handler whose results toggle the
 * dot. Every attach starts and refreshes that handler, and every detach stops it, so the same
 * handler is reused when the view is attached again.
 */
package ctrip.base.ui.sidetoolbox;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import ctrip.base.ui.sidetoolbox.model.CTSideToolBoxShareModel;
import ctrip.foundation.util.DeviceUtil;

import unnamed.ColorResources5;
import unnamed.DrawableResourceIds4;
import unnamed.ViewIds11;

/**
 * The side tool box's entrance button in a page's navigation bar. A tap opens the
 * {@link CTSideToolBoxDialog} with the config set here; the icon follows the config's style
 * (dark or light), and a red dot shows while there are unread messages.
 */
public class CTSideToolBox extends FrameLayout {

    /**
     * Null until setConfig is called. In that state showDialog does nothing.
     */
    public CTSideToolBoxConfig config;
    public CTSideToolBoxShareModel.Callback shareCallback;
    public ImageView entranceIcon;
    public View redDotView;
    /**
     * Created on the first attach and kept across detach, so only one listener is ever registered.
     */
    public CTSideToolBoxMessageHandler messageHandler;

    public CTSideToolBox(Context context) {
        this(context, null);
    }

    public CTSideToolBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CTSideToolBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        entranceIcon = new ImageView(context);
        entranceIcon.setId(ViewIds11.side_tool_box_entrance_view);
        entranceIcon.setImageResource(DrawableResourceIds4.side_tool_box_entrance_icon);
        int size = DeviceUtil.getPixelFromDip(24);
        addView(entranceIcon, new LayoutParams(size, size, Gravity.CENTER));

        redDotView = new View(context);
        redDotView.setId(ViewIds11.side_tool_box_entrance_red_dot_view);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(CTSideToolBoxUtils.getColor(context, ColorResources5.side_tool_box_main_func_tag_color));
        redDotView.setBackground(dot);
        // Hidden until the handler reports unread messages.
        redDotView.setVisibility(GONE);
        int dotSize = DeviceUtil.getPixelFromDip(6);
        addView(redDotView, new LayoutParams(dotSize, dotSize, Gravity.TOP | Gravity.END));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
    }

    public void setConfig(CTSideToolBoxConfig config) {
        this.config = config;
        // The tint is applied only here, so before the first setConfig the icon keeps its untinted
        // drawable.
        applyStyle();
    }

    public void setRNShareCallback(CTSideToolBoxShareModel.Callback shareCallback) {
        this.shareCallback = shareCallback;
    }

    private void applyStyle() {
        CTSideToolBoxStyleType styleType = config != null ? config.getStyleType() : null;
        // Only the four white styles count as light. Any other style, a null style or a null
        // config tints the icon black.
        boolean light = styleType == CTSideToolBoxStyleType.CTSideToolBoxWhite
                || styleType == CTSideToolBoxStyleType.CTSideToolBoxWhiteWithMore
                || styleType == CTSideToolBoxStyleType.CTSideToolBoxWhiteWithGrayBackground
                || styleType == CTSideToolBoxStyleType.CTSideToolBoxWhiteWithClearBackground;
        int color = CTSideToolBoxUtils.getColor(getContext(), light
                ? ColorResources5.side_tool_box_entrance_white_color
                : ColorResources5.side_tool_box_entrance_black_color);
        // SRC_IN keeps the icon's alpha, and so its shape, and replaces its colors with the tint.
        entranceIcon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public void showDialog() {
        // Without a config the dialog has nothing to show, so the tap is ignored.
        if (config == null) {
            return;
        }
        // A new dialog is built on each tap and gets the share callback set at that moment, so
        // setRNShareCallback affects only later taps.
        CTSideToolBoxDialog dialog = new CTSideToolBoxDialog(getContext(), config);
        dialog.setRNShareCallback(shareCallback);
        dialog.setWakeUpFromHybrid(true);
        dialog.show();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Creating the handler only once keeps a re-attach from adding a second listener.
        if (messageHandler == null) {
            messageHandler = new CTSideToolBoxMessageHandler(getContext());
            messageHandler.setMessageListener(new CTSideToolBoxMessageHandler.MessageListener() {
                @Override
                public void onResult(boolean hasUnRead, String tagName) {
                    // tagName is not used here; only the unread flag drives the dot.
                    redDotView.setVisibility(hasUnRead ? VISIBLE : GONE);
                }
            });
        }
        messageHandler.start();
        messageHandler.refresh(false);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (messageHandler != null) {
            // The handler is stopped but kept, so the next attach restarts the same one.
            messageHandler.stop();
        }
    }
}
