/*
 * A FrameLayout that holds an inflated loading page and, when enabled, an error page, and switches
 * between them by visibility. The two-argument constructor reads the error flag and the two layout
 * resource ids from XML attributes, then setUpPartProcessLayout inflates and adds the loading
 * page. The error page is only built in showErrorInfo, which replaces any earlier one and then
 * calls showError. Texts, listeners and the feedback span for the error page are kept in fields,
 * so they can be set before that page exists and applied when it is inflated. showLoading and
 * hideLoading also record a start and an end timestamp, each taken once, which callers read as the
 * loading cost.
 */
package ctrip.android.reactnative.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.react.uimanager.PixelUtil;

import ctrip.android.reactnative.CRNGlobalConfig;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.LogUtil;

import unnamed.StyleableIds;
import unnamed.ViewIds7;

public class CtripLoadingLayout extends FrameLayout {

    /**
     * Gates every error-page operation: when false, showErrorInfo returns at once, and showError
     * and hideError leave the error view alone (showError still calls the UI hook).
     */
    public boolean showErrorLayout = false; // 默认为不展示错误提示

    public View loadingLayout;
    /**
     * Null until showErrorInfo first inflates it, and rebuilt on each later call after the
     * previous instance is removed.
     */
    protected View errorLayout;
    public TextView tipsView;
    public TextView errorTextView;
    public TextView feedbackTextView;
    public TextView loadingTextView;
    public ImageView backView;
    /**
     * Stored so showErrorInfo can apply it to a freshly inflated error view; a non-empty errorInfo
     * passed to showErrorInfo overrides it.
     */
    public String failedText;
    public String feedbackText;
    public String loadingText;

    /**
     * Resource ids come from XML; 0 is the default and the only value under the one-argument
     * constructor, and it means not configured.
     */
    public int loadingLayoutResId;
    public int errorLayoutResId;
    public View.OnClickListener refreshClickListener;
    public TextView refreshBtnView;
    public String refreshBtnText;
    /**
     * Attached over the marker phrase in feedbackText when the error view is built.
     */
    public ClickableSpan feedbackSpan;
    /**
     * Epoch milliseconds, where 0 means not yet recorded; each is set at most once by its
     * setBbz... method.
     */
    public long pageStartTime = 0;
    public long pageEndTime = 0;

    /**
     * The kind of load the page is for. desc() gives the string reported by mType(), which differs
     * from the constant name only for preloaddownload.
     */
    public enum Type {
        business("business"),
        loadbusiness("loadbusiness"),
        launch("launch"),
        download("download"),
        preloaddownload("preload-download"),
        retry("retry");

        private String desc;

        Type(String desc) {
            this.desc = desc;
        }

        public String desc() {
            return desc;
        }

    }

    /**
     * Null until setmType first assigns it; see setmType for which later values may replace it.
     */
    public Type type = null;

    // loadingLayout背景的颜色
    public int bgColor;
    // 默认的背景drawable
    public Drawable loadingBackground;

    public CtripLoadingLayout(Context context) {
        super(context);
        setUpPartProcessLayout();
    }

    public CtripLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            // Attributes are read before setUpPartProcessLayout runs, because that method needs
            // loadingLayoutResId.
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.CRNLoadingLayout);
            if (a != null) {
                showErrorLayout = a.getBoolean(StyleableIds.CRNLoadingLayout_crn_show_error_layout, false);
                loadingLayoutResId = a.getResourceId(StyleableIds.CRNLoadingLayout_crn_loading_layout, 0);
                errorLayoutResId = a.getResourceId(StyleableIds.CRNLoadingLayout_crn_error_layout, 0);
                // Returns the TypedArray to the system pool, so it must not be read after this.
                a.recycle();
            }
        }
        setUpPartProcessLayout();
    }

    public long bbzPageStartLoadingTime() {
        return pageStartTime;
    }

    public long bbzPageEndLoadingTime() {
        return pageEndTime;
    }

    /**
     * True only once both timestamps exist, e.g. after showLoading and then hideLoading have run.
     */
    public boolean enableSetLoadinCostTime() {
        return pageEndTime > 0 && pageStartTime > 0;
    }

    public void hideError() {
        if (showErrorLayout) {
            if (null != errorLayout) {
                errorLayout.setVisibility(View.GONE);
            }
        }
    }

    public void hideLoading() {
        // Recorded first so the end time is taken even when no loading view exists; it is ignored
        // unless a start time was set.
        this.setBbzPageEndLoadingTime();
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        if (tipsView != null) {
            tipsView.setVisibility(View.GONE);
        }
    }

    public String mType() {
        // Falls back to "unknown" while no type has been set.
        return type != null ? type.desc() : "unknown";
    }

    /**
     * 设置loading内容居中或居上
     * @param centerText 是否是居中
     */
    public void setAsLoadingComponent(boolean centerText) {
        try {
            // Both lookups go through loadingLayout, so with no inflated loading page this throws.
            // The catch turns that, or a container that is not a RelativeLayout, into a no-op.
            View container = loadingLayout.findViewById(ViewIds7.loading_rl_container);
            View gifView = loadingLayout.findViewById(ViewIds7.gif_iv_load);
            int gravity = Gravity.CENTER;
            int topMargin = 0;
            if (!centerText) {
                gravity = Gravity.TOP;
                // 180 dp converted to pixels, e.g. 540 px at a density of 3.
                topMargin = (int) PixelUtil.toPixelFromDIP(180);
            }
            if (container != null) {
                ((RelativeLayout) container).setGravity(gravity);
            }
            if (gifView != null) {
                // Only margin-capable params get the offset; other param types are left unchanged.
                if (gifView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) gifView.getLayoutParams()).topMargin = topMargin;
                }
            }
        } catch (Exception e) {
        }
    }

    public void setBackClickListener(OnClickListener listener) {
        backClickListener = listener;
    }

    public void setBbzPageStartLoadingTime() {
        // Keeps the first start time, so repeated showLoading calls do not move it.
        if (pageStartTime == 0) {
            this.pageStartTime = System.currentTimeMillis();
        }
    }

    public void setBbzPageEndLoadingTime() {
        // An end time is only taken after a start exists, and only once, so an end is never
        // recorded without a start.
        if (pageEndTime == 0 && pageStartTime != 0) {
            this.pageEndTime = System.currentTimeMillis();
        }
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        if (loadingLayout != null) {
            // White restores the drawable captured from the inflated layout instead of a flat
            // color. Any other color, including transparent, replaces it.
            if (bgColor == Color.WHITE && loadingBackground != null) {
                loadingLayout.setBackground(loadingBackground);
            } else {
                loadingLayout.setBackgroundColor(bgColor);
            }
        }
    }

    public void setErrorLayoutMarginTop(int value) {
        if (errorLayout != null) {
            // Expects the FrameLayout params that showErrorInfo gives the error view when adding
            // it.
            FrameLayout.LayoutParams params = (LayoutParams) errorLayout.getLayoutParams();
            params.topMargin = value;
            errorLayout.requestLayout();
        }
    }

    public void setLoadingFailFeedbackText(String failedText, ClickableSpan spanedTxt) {
        // Only stored: the text and span take effect the next time showErrorInfo builds the error
        // view.
        this.feedbackText = failedText;
        this.feedbackSpan = spanedTxt;
    }

    public void setLoadingFailedText(String failedText) {
        if (errorTextView != null) {
            errorTextView.setText(failedText);
        }
        this.failedText = failedText;
    }

    /**
     * 设置loadingLayout距离FrameLayout顶部的距离
     */
    public void setLoadingLayoutMarginTop(int loadingLayoutMarginTop) {
        if (loadingLayout != null) {
            // These params come from the addView call in setUpPartProcessLayout.
            FrameLayout.LayoutParams params = (LayoutParams) loadingLayout.getLayoutParams();
            params.topMargin = loadingLayoutMarginTop;
            loadingLayout.requestLayout();
        }
    }

    public void setLoadingText(String loadingText) {
        if (loadingTextView != null) {
            loadingTextView.setText(loadingText);
        }
        this.loadingText = loadingText;
    }

    /**
     * Updates the current button if one exists and keeps the text for the next inflated error
     * view.
     */
    public void setRefreashBtnText(String btnTxt) {
        if (refreshBtnView != null) {
            refreshBtnView.setText(btnTxt);
        }
        refreshBtnText = btnTxt;
    }

    public void setRefreashClickListener(OnClickListener listener) {
        // Read through getRefreshListener at click time. The click wrapper is only attached,
        // though, if a listener was already set when showErrorInfo ran.
        this.refreshClickListener = listener;
    }

    // 设置loadingtips标语内容
    public void setTipsDescript(String tipsTxt) {
        // Tips are only shown when LogUtil.xlgEnabled() is true; otherwise the tips view stays
        // hidden as set up.
        if (LogUtil.xlgEnabled()) {
            if (null != tipsView) {
                tipsView.setVisibility(View.VISIBLE);
                tipsView.setText(tipsTxt);
            }
        }
    }

    public void setUpPartProcessLayout() {
        // An id of 0 means no loading page is configured (the one-argument constructor): nothing
        // is inflated or added.
        if (loadingLayoutResId == 0) {
            return;
        }
        // Inflated without a parent, so the root's XML layout params are dropped; the addView
        // below supplies match-parent params.
        this.loadingLayout = ((LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(loadingLayoutResId, null);
        if (this.loadingLayout != null) {
            loadingTextView = this.loadingLayout.findViewById(ViewIds7.load_layout_loading_text);

            tipsView = this.loadingLayout.findViewById(ViewIds7.loadingTipsDescript);

            if (tipsView != null) {
                // Caps tips at 55% of the screen width, e.g. 594 px on a screen 1080 px wide.
                int maxWidth = (int) (0.55 * DeviceUtil.getScreenWidth());
                tipsView.setMaxWidth(maxWidth);
                tipsView.setVisibility(View.GONE);
            }

            // Kept so setBgColor(Color.WHITE) can restore it.
            loadingBackground = loadingLayout.getBackground();
        }
        // 编辑模式下不添加loading布局
        if (isInEditMode()) {
            return;
        }
        this.addView(this.loadingLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setmType(Type mType) {
        // The first type sticks, except that download and preloaddownload may always overwrite it.
        // For example, business then retry stays business, while business then download becomes
        // download.
        if (this.type == null || mType == Type.preloaddownload || mType == Type.download) {
            this.type = mType;
        }
    }

    public OnClickListener backClickListener;

    /**
     * Hides the loading page and raises the error page. The UI hook is notified even when the
     * error page is disabled or not built.
     */
    public void showError() {
        if (showErrorLayout) {
            if (null != errorLayout) {
                if (null != loadingLayout) {
                    loadingLayout.setVisibility(View.GONE);
                }
                errorLayout.setClickable(true);
                errorLayout.setVisibility(View.VISIBLE);
                errorLayout.bringToFront();
            }
        }
        CRNGlobalConfig.getUiHook().onShowError(this.getContext());
    }

    @SuppressLint("ResourceAsColor")
    public void showErrorInfo(String errorInfo) {
        if (!showErrorLayout) {
            return;
        }
        try {
            if (null != errorLayout) {
                // Removing the old view first means repeated calls never stack error views; each
                // call builds a fresh one.
                this.removeView(errorLayout);
            }
            if (errorLayoutResId <= 0) { // 未配置不展示
                return;
            }
            if (getContext() == null) {
                return;
            }
            errorLayout = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(errorLayoutResId, null);
            if (errorLayout != null) {
                refreshBtnView = errorLayout.findViewById(ViewIds7.load_layout_refreash_btn);
                if (!TextUtils.isEmpty(refreshBtnText)) {
                    refreshBtnView.setText(refreshBtnText);
                }

                if (refreshBtnView != null && refreshClickListener != null) {
                    // The wrapper looks the listener up when clicked rather than capturing it now.
                    refreshBtnView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getRefreshListener(CtripLoadingLayout.this).onClick(v);
                        }
                    });
                }

                errorTextView = errorLayout.findViewById(ViewIds7.load_layout_error_text);
                // Precedence runs as follows: a non-empty errorInfo beats the stored failedText,
                // which beats the text in the layout itself.
                if (!TextUtils.isEmpty(failedText)) {
                    errorTextView.setText(failedText);
                }
                if (errorTextView != null && !TextUtils.isEmpty(errorInfo)) {
                    errorTextView.setText(errorInfo);
                }

                feedbackTextView = errorLayout.findViewById(ViewIds7.load_layout_error_feedback_text);
                if (feedbackTextView != null) {
                    // The feedback line is shown only when its text contains the marker phrase.
                    // The span covers exactly that phrase; e.g. a five-character marker found at
                    // index 4 spans [4, 9).
                    if (!TextUtils.isEmpty(feedbackText) && feedbackText.contains("反馈给我们")) {
                        SpannableString spanedText = new SpannableString(feedbackText);
                        if (feedbackSpan != null) {
                            int spanStart = feedbackText.indexOf("反馈给我们");
                            spanedText.setSpan(feedbackSpan, spanStart, spanStart + "反馈给我们".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        // The view itself is not clickable. LinkMovementMethod routes taps to the
                        // span, and a highlight color of 0 hides the pressed-link highlight.
                        feedbackTextView.setClickable(false);
                        feedbackTextView.setFocusable(false);
                        feedbackTextView.setLongClickable(false);
                        feedbackTextView.setMovementMethod(LinkMovementMethod.getInstance());
                        feedbackTextView.setHighlightColor(0);
                        feedbackTextView.setText(spanedText);
                    } else {
                        feedbackTextView.setVisibility(View.GONE);
                    }
                }

                // Added last, so it sits above the loading page in child order; showError also
                // brings it to the front.
                this.addView(errorLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
                showError();
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }


    /**
     * Static accessor the click wrapper uses to read the current listener.
     */
    public static View.OnClickListener getRefreshListener(CtripLoadingLayout layout) {
        return layout.refreshClickListener;
    }

    public void showLoading() {
        // Same as showLoading(false), so the back button is hidden.
        this.showLoading(false);
    }

    public void updateBtnErrText(String info) {
        if (refreshBtnView != null) {
            refreshBtnView.setText(info);
        }
    }

    /**
     * Unlike setLoadingFailedText, nothing is stored here, so the next showErrorInfo rebuild drops
     * this text.
     */
    public void updateErrorText(String info) {
        if (errorTextView != null) {
            errorTextView.setText(info);
        }
    }

    public void updateLoadingText(String info) {
        if (loadingTextView != null) {
            loadingTextView.setText(info);
        }
    }

    /**
     * 展示loading层
     *
     * @param needBack 是否展示返回按钮
     */
    public void showLoading(boolean needBack) {
        this.setBbzPageStartLoadingTime();

        // The back button is looked up on first use and then cached.
        if (null == backView && null != loadingLayout) {
            backView = loadingLayout.findViewById(ViewIds7.loading_back);
        }
        if (null != backView) {
            // Reattaches the current backClickListener on every call, so a listener set later is
            // applied on the next showLoading.
            backView.setOnClickListener(backClickListener);
            backView.setVisibility(needBack ? View.VISIBLE : View.GONE);
        }

        if (null != loadingLayout) {
            // Made clickable so taps are consumed by the loading page instead of reaching views
            // beneath it.
            loadingLayout.setClickable(true);
            loadingLayout.setVisibility(View.VISIBLE);
            loadingLayout.bringToFront();

        }
        if (showErrorLayout) {
            if (null != errorLayout) {
                errorLayout.setVisibility(View.GONE);
            }
        }
    }
}
