/*
 * A placeholder view for empty, no-network and error states, with a vertical layout (image, text
 * and retry button in a frame) and a horizontal one, only one of which is shown. The constructor
 * reads XML attributes into fields, inflates the child layout, picks the layout for the state
 * type, then applies text, button text and background. The state type drives the image, which
 * retry button gets text and the analytics type string. The shown text can hold one tappable blue
 * substring. Retry taps and this view turning visible are both sent as trace events tagged with
 * the current type.
 */
package ctrip.android.basebusiness.ui.vacantstate;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ctrip.android.basebusiness.ui.button.CtripButton;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.util.HashMap;
import java.util.Map;

import unnamed.StyleableAttrs;
import unnamed.DrawableResources2;
import unnamed.TabLayoutIds;
import unnamed.ResourceIds5;

public class CtripVacantStateView extends LinearLayout {
    private static final String tag = "CtripVacantStateView";
    private View vertical_rootView;
    private ImageView vertical_imgView;
    private TextView vertical_textView;
    private CtripButton vertical_retryButton;

    private View horizontal_rootView;
    private ImageView horizontal_imgView;
    private TextView horizontal_textView;
    private CtripButton horizontal_retryButton;

    private FrameLayout vacantRootFrame;

    private View rootView;

    private View holderView;
    /**
     * Trace tag for the current state type; set by setupCtripVacantStateView and read when this
     * view becomes visible.
     */
    private String logType = "";
    private VacantStateViewType currentVacantStateViewType = VacantStateViewType.NO_RESULT;
    /**
     * Minus one marks "no colour set"; formatColor turns it into white.
     */
    private int background = -1;
    private String showText = "";
    private String buttonText = "";
    private String clickText = "";

    private OnVacantStateViewClickListener retryBtClickListener;
    private OnVacantStateViewClickListener textClickListener;

    public CtripVacantStateView(Context context) {
        this(context, null);
    }

    /**
     * The order matters: fields must be filled before layout setup, and setRetryButtonText reads
     * currentVacantStateViewType, so it must run after setupCtripVacantStateView. Without
     * attributes, the text fields stay empty, so no button is shown.
     */
    public CtripVacantStateView(Context context, AttributeSet attrs) {
        super(context, attrs);


        initFromAttributes(context, attrs);
        setupChildView();
        setupCtripVacantStateView(currentVacantStateViewType);

        setText(showText);
        setRetryButtonText(buttonText);
        setVacantStateViewBackground(background);

    }

    /**
     * Returns null when there is nothing to make clickable, so setText falls back to plain text.
     * Only the first match of clickText is marked: with showText "No data, retry" and clickText
     * "retry", indexOf gives 9 and the span covers 9 to 14.
     */
    private SpannableStringBuilder formatClickText() {
        if (TextUtils.isEmpty(showText) || TextUtils.isEmpty(clickText) || showText.indexOf(clickText) == -1)
            return null;
        SpannableStringBuilder span = new SpannableStringBuilder(
                showText);
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The listener may be null when setClickText was called without one; the text is
                // still styled but the tap does nothing.
                if (null != textClickListener) {
                    textClickListener.onClick();
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#0086F6"));
                ds.setUnderlineText(false);
            }
        }, showText.indexOf(clickText), showText.indexOf(clickText) + clickText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * The passed colour itself is never drawn: -1, which equals Color.WHITE as an int, gives
     * white, and any other value, such as Color.BLACK, gives #F8F8F8.
     */
    private int formatColor(int backgroundcolor) {
        return backgroundcolor != -1 ? Color.parseColor("#F8F8F8") : Color.WHITE;
    }


    private void initFromAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // getString returns null for an absent attribute; setText and setRetryButtonText both
            // accept that.
            TypedArray t = context.obtainStyledAttributes(attrs, StyleableAttrs.CtripVacantStateView);
            showText = t.getString(StyleableAttrs.CtripVacantStateView_showtext);
            buttonText = t.getString(StyleableAttrs.CtripVacantStateView_buttontext);
            int vacantType = t.getInt(StyleableAttrs.CtripVacantStateView_vacantViewType, 0);
            // Defaults to Color.WHITE, whose int value is -1, so an absent attribute keeps the
            // white background.
            background = t.getColor(StyleableAttrs.CtripVacantStateView_rootbackground, Color.WHITE);

            // An unset type attribute reads as 0 and is mapped by fromOrdinal.
            currentVacantStateViewType = VacantStateViewType.fromOrdinal(vacantType);
            t.recycle();
        }
    }

    private void setupChildView() {
        View.inflate(getContext(), TabLayoutIds.common_ctrip_vacant_state_view, this);
        rootView = findViewById(ResourceIds5.vacant_root_layout);

        vacantRootFrame = findViewById(ResourceIds5.vacant_frame_root_view);
        vertical_rootView = findViewById(ResourceIds5.vacant_vertical_root_view);
        horizontal_rootView = findViewById(ResourceIds5.vacant_horizontal_root_view);

        vertical_imgView = findViewById(ResourceIds5.vacant_vertical_imageView);
        vertical_textView = findViewById(ResourceIds5.vacant_vertical_textView);
        vertical_retryButton = findViewById(ResourceIds5.vacant_vertical_retry_button);
        // Both retry buttons share one listener, which tells them apart by view id.
        vertical_retryButton.setOnClickListener(clickListener);

        horizontal_imgView = findViewById(ResourceIds5.vacant_horizontal_imageView);
        horizontal_textView = findViewById(ResourceIds5.vacant_horizontal_textView);
        horizontal_retryButton = findViewById(ResourceIds5.vacant_horizontal_retry_button);
        horizontal_retryButton.setOnClickListener(clickListener);

        holderView = findViewById(ResourceIds5.vacant_vertical_holderview);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holderView.getLayoutParams();
        // The spacer above the vertical content takes a quarter of the screen height, e.g. 500 px
        // on a 2000 px screen; relocateViewStatus can hide it.
        layoutParams.height = (int) (DeviceUtil.getScreenHeight() * 0.25);
        holderView.setLayoutParams(layoutParams);
    }

    public String getClickText() {
        return clickText;
    }

    public String getShowText() {
        return showText;
    }

    /**
     * Builds the trace type from the button id and the current state type. A vertical button
     * tapped while a horizontal type is current leaves the type empty. The caller's listener runs
     * before the trace is written, so an exception thrown from it skips the trace.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            String type = "";
            if (ResourceIds5.vacant_vertical_retry_button == view.getId()) {
                if (currentVacantStateViewType == VacantStateViewType.NO_NETWORK) {
                    type = "nonetwork";
                } else if (currentVacantStateViewType == VacantStateViewType.ERROR) {
                    type = "error";
                } else if (currentVacantStateViewType == VacantStateViewType.NO_RESULT) {
                    type = "noresult";
                }
            } else if (ResourceIds5.vacant_horizontal_retry_button == view.getId()) {
                type = currentVacantStateViewType == VacantStateViewType.NO_RESULT_HORIZONTAL ?
                        "noresult_horizontal" : "error_horizontal";
            }

            if (null != retryBtClickListener) {
                retryBtClickListener.onClick();
            }

            Map<String, Object> map = new HashMap<>();
            map.put("type", type);
            UBTLogUtil.logTrace("c_platform_empty_state_retry", map);
        }
    };

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only fires when this view itself becomes visible, not when an ancestor changes
        // visibility, and reports the type from the last setupCtripVacantStateView call.
        if (this == changedView && visibility == View.VISIBLE) {
            Map<String, Object> map = new HashMap<>();
            map.put("type", logType);
            UBTLogUtil.logTrace("o_platform_empty_state_call", map);
            LogUtil.d(tag, "is visible");
        }
    }

    /**
     * Applies a visibility to the holder view and centers the vertical root view
     *
     * @param relocateType View.VISIBLE, View.GONE or View.INVISIBLE for the holder view
     */
    public void relocateViewStatus(int relocateType) {
        try {
            if (null != holderView) {
                // 0, 8 and 4 are the values of View.VISIBLE, View.GONE and View.INVISIBLE; any
                // other value leaves the holder view as it is.
                if (relocateType == 0) {
                    holderView.setVisibility(View.VISIBLE);
                } else if (relocateType == 8) {
                    holderView.setVisibility(View.GONE);
                } else if (relocateType == 4) {
                    holderView.setVisibility(View.INVISIBLE);
                }
            }

            if (null != vertical_rootView) {
                // The cast needs the vertical root's parent to be a FrameLayout; a
                // ClassCastException is caught below and only printed.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) vertical_rootView.getLayoutParams();
                params.gravity = Gravity.CENTER;
                vertical_rootView.setLayoutParams(params);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 设置展示类型
     *
     * @param vacantStateViewType VacantStateViewType
     */
    public void setupCtripVacantStateView(VacantStateViewType vacantStateViewType) {
        // Saved before the switch so later calls to setRetryButtonText and the retry trace see the
        // new type. A null type throws when switched on.
        currentVacantStateViewType = vacantStateViewType;
        // Switching type changes only the image, layout and trace tag; call setRetryButtonText
        // again so the button on the newly shown layout receives the text.
        switch (vacantStateViewType) {
            case NO_RESULT:
                showRootViewByType(true);
                vertical_imgView.setImageResource(DrawableResources2.common_vacant_state_noresult);
                // The no-result image alone stretches to fill its bounds; the others keep their
                // aspect ratio.
                vertical_imgView.setScaleType(ImageView.ScaleType.FIT_XY);
                logType = "noresult";
                break;
            case NO_NETWORK:
                showRootViewByType(true);
                vertical_imgView.setImageResource(DrawableResources2.common_vacant_state_nonetwork);
                vertical_imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                logType = "nonetwork";
                break;
            case ERROR:
                showRootViewByType(true);
                vertical_imgView.setImageResource(DrawableResources2.common_vacant_state_error);
                vertical_imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                logType = "error";
                break;
            case NO_RESULT_HORIZONTAL:
                showRootViewByType(false);
                horizontal_imgView.setImageResource(DrawableResources2.common_vacant_state_noresult);
                horizontal_imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                LinearLayout.LayoutParams noresult_linearLayoutParams = (LinearLayout.LayoutParams) horizontal_textView.getLayoutParams();
                noresult_linearLayoutParams.gravity = Gravity.CENTER;
                horizontal_textView.setLayoutParams(noresult_linearLayoutParams);
                logType = "noresult_horizontal";
                break;
            case ERROR_HORIZONTAL:
                showRootViewByType(false);
                horizontal_imgView.setImageResource(DrawableResources2.common_vacant_state_error);
                horizontal_imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                LinearLayout.LayoutParams error_horization_linearLayoutParams = (LinearLayout.LayoutParams) horizontal_textView.getLayoutParams();
                error_horization_linearLayoutParams.gravity = Gravity.CENTER;
                horizontal_textView.setLayoutParams(error_horization_linearLayoutParams);
                logType = "error_horizontal";
                break;

        }
    }

    /**
     * display vacant frameView
     *
     * @param isVertical Boolean
     */
    public void showRootViewByType(boolean isVertical) {
        // The vertical content lives inside vacantRootFrame, so the frame is hidden together with
        // it in horizontal mode.
        if (isVertical) {
            vacantRootFrame.setVisibility(View.VISIBLE);
            vertical_rootView.setVisibility(View.VISIBLE);
            horizontal_rootView.setVisibility(View.GONE);
        } else {
            vacantRootFrame.setVisibility(View.GONE);
            vertical_rootView.setVisibility(View.GONE);
            horizontal_rootView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Has no effect before setupChildView has found the root layout.
     */
    public void setVacantStateViewBackground(int backgroundcolor) {
        if (null != rootView) {
            rootView.setBackgroundColor(formatColor(backgroundcolor));
        }
    }

    /**
     * set Text click event
     *
     * @param clickText      String
     * @param clickTextCall  OnVacantStateViewClickListener
     */
    public void setClickText(String clickText, OnVacantStateViewClickListener clickTextCall) {
        // Null becomes empty, which makes formatClickText return null so the text is shown without
        // a link.
        this.clickText = null == clickText ? "" : clickText;
        this.textClickListener = clickTextCall;
        // Re-renders only when the current text contains the new click text; otherwise the text
        // already shown is left unchanged.
        if (!TextUtils.isEmpty(this.showText) && !TextUtils.isEmpty(this.clickText) && this.showText.indexOf(this.clickText) != -1) {
            setText(this.showText);
        }
    }

    /**
     * set Text click event
     *
     * @param clickText String
     */
    public void setClickText(String clickText) {
        setClickText(clickText, null);
    }


    /**
     * set Text
     *
     * @param showText CharSequence
     */
    public void setText(CharSequence showText) {
        // Stored as a plain String, so spans in the passed CharSequence are dropped and only the
        // click-text span is rebuilt.
        this.showText = null == showText ? "" : showText.toString();
        SpannableStringBuilder spanStr = formatClickText();
        if (null == spanStr)
            spanStr = new SpannableStringBuilder(this.showText);
        horizontal_textView.setText(spanStr);
        // LinkMovementMethod is what lets the ClickableSpan receive taps; without it the link text
        // would only be coloured.
        horizontal_textView.setMovementMethod(LinkMovementMethod.getInstance());

        // Both text views get the same span object, so the text matches whichever layout is
        // visible.
        vertical_textView.setText(spanStr);
        vertical_textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * set button click event
     *
     * @param clickBtListener OnVacantStateViewClickListener
     */
    public void setRetryButtonClickListener(OnVacantStateViewClickListener clickBtListener) {
        // A null argument is ignored, so an existing listener cannot be cleared this way.
        if (null != clickBtListener) {
            this.retryBtClickListener = clickBtListener;
        }
    }

    /**
     * set Retry text
     *
     * @param buttonText String
     */
    public void setRetryButtonText(String buttonText) {
        // Null or empty text hides both buttons; non-empty text shows only the button of the
        // current orientation and leaves the other one as it was.
        this.buttonText = TextUtils.isEmpty(buttonText) ? "" : buttonText;
        if (TextUtils.isEmpty(this.buttonText)) {
            horizontal_retryButton.setVisibility(View.GONE);
            vertical_retryButton.setVisibility(View.GONE);
        } else {
            if (currentVacantStateViewType == VacantStateViewType.NO_RESULT_HORIZONTAL ||
                    currentVacantStateViewType == VacantStateViewType.ERROR_HORIZONTAL) {
                horizontal_retryButton.setVisibility(View.VISIBLE);
                horizontal_retryButton.setText(this.buttonText);
            } else {
                vertical_retryButton.setVisibility(View.VISIBLE);
                vertical_retryButton.setText(this.buttonText);
            }
        }
    }

    /**
     * Callback with no arguments, used both for retry taps and for taps on the click text.
     */
    public interface OnVacantStateViewClickListener {
        void onClick();
    }

}
