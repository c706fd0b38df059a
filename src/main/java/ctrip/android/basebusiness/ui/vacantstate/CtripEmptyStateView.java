/*
 * A LinearLayout that inflates one layout holding two alternative blocks, a vertical one with a
 * large image and a horizontal one with a small image, and shows one of them according to an
 * EmptyStateViewType. It fills a main title, a sub text with an optional clickable link span and
 * an optional highlight span, and a retry button, then logs UBT events when it becomes visible,
 * when the button is clicked and when the link is clicked. The constructor runs in a fixed order:
 * read XML attributes, inflate and look up the children (applying the aging mode and dark mode),
 * pick the layout, default the title, apply the texts, then ellipsize the sub text once after the
 * first layout pass. The RN entry points store values in the fields only, and
 * refreshEmptyStateViewTypeForRN and refreshSubTextForRN push those values into the views.
 */
package ctrip.android.basebusiness.ui.vacantstate;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import ctrip.android.basebusiness.ui.button.CtripButton;
import ctrip.foundation.FoundationLibConfig;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.util.HashMap;
import java.util.Map;

import unnamed.StyleableResources;
import unnamed.DrawableResources2;
import unnamed.ColorResources7;
import unnamed.TabLayoutIds;
import unnamed.ResourceIds5;

/**
 * CtripEmptyStateView.
 * 可在 Android 原生中使用，也提供带有 ForRN 的接口与 RN 共用一套属性。
 */
public class CtripEmptyStateView extends LinearLayout {
    
    /**
     * Log tag used only by the visibility log in onVisibilityChanged.
     */
    private static final String tag = "CtripEmptyStateView";

    /**
     * Default titles fill an empty main text for the collection and history types; the network and
     * error titles are written straight into the views by setupCtripEmptyStateView and cannot be
     * overridden by setMainText.
     */
    private static final String NO_COLLECTION_DEFAULT_MAIN_TITLE = "暂未找到您的收藏";
    private static final String NO_HISTORY_DEFAULT_MAIN_TITLE = "暂无您的历史记录";
    private static final String NONETWORK_MAIN_TITLE = "网络不给力";
    private static final String ERROR_MAIN_TITLE = "加载未成功";

    private View rootView;
    private View vertical_rootView; //VERTICAL DisplayMode 的根布局
    private View horizontal_rootView; //HORIZONTAL DisplayMode 的根布局
    private ImageView vertical_imgView; //垂直模式下的大图标
    private TextView vertical_main_textView; //垂直模式下的主文本
    private TextView vertical_sub_textView; //垂直模式下在大图标下侧的文本
    private CtripButton vertical_retryButton;
    private View vertical_holderView; //垂直模式下的占位 View

    private ImageView horizontal_imgView; //水平模式显示的小图
    private TextView horizontal_main_textView; //在水平模式中图标右侧的主文本
    private TextView horizontal_sub_textView; //在水平模式中图标右侧的副文本
    private CtripButton horizontal_retryButton;

    /**
     * Stays null when the view is built without attributes, and then setRetryButtonText does
     * nothing until setupCtripEmptyStateView is given a non-null type.
     */
    private EmptyStateViewType currentEmptyStateViewType = null;

    private String mainText = ""; //主文本
    /**
     * Compared against -1 in setMainText, which is also the int value of opaque white
     * (0xFFFFFFFF), so a white color is never re-applied there.
     */
    private int mainTextColor = Color.WHITE; //主文本颜色

    private String subText = ""; //副文本，
    private String subText_highlight = ""; //副文本中高亮的部分文本，应该是 subText 的一部分
    private String subText_link = ""; //副文本中的可链接的文本，应该是 subText 的一部分，且在点击后触发当前组件持有接口的 onClick 方法
    private int subTextColor = Color.WHITE; //副文本颜色

    private String buttonText = ""; //按钮文本
    private String biztype = "";

    private boolean isDarkMode = false; //是否显示为暗黑模式

    public CtripEmptyStateView(Context context) {
        this(context, null);
    }

    public CtripEmptyStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(context, attrs);
        setupChildView(); //初始化子布局
        setupCtripEmptyStateView(currentEmptyStateViewType, biztype);
        defaultMainText(); //设置默认的主文本
        setMainText(mainText);
        setSubText(subText, subText_highlight, subText_link, null);
        setRetryButtonText(buttonText, null);
        // Widths are only known after layout, so the sub texts are ellipsized in this listener; it
        // unregisters itself first so it runs only once, and later sub text changes are not
        // ellipsized again.
        getViewTreeObserver()
            .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    CtripEmptyStateView.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    resizeSpannableStrings(vertical_sub_textView);
                    resizeSpannableStrings(horizontal_sub_textView);
                }
            });
    }

    /**
     * 如果用户在属性选择中没有选定主文本之后才给定默认值，
     * 所以要在初始化时候额外处理
     */
    private void defaultMainText() {
        // Only an empty title is replaced, and only for the collection and history types; other
        // types keep an empty title, which setMainText then hides.
        if (TextUtils.isEmpty(mainText)) {
            if (currentEmptyStateViewType == EmptyStateViewType.NO_COLLECTION
                    || currentEmptyStateViewType == EmptyStateViewType.NO_COLLECTION_HORIZONTAL) {
                mainText = NO_COLLECTION_DEFAULT_MAIN_TITLE;
            } else if (currentEmptyStateViewType == EmptyStateViewType.NO_HISTORY
                    || currentEmptyStateViewType == EmptyStateViewType.NO_HISTORY_HORIZONTAL) {
                mainText = NO_HISTORY_DEFAULT_MAIN_TITLE;
            }
        }
    }

    /**
     * 点击回调接口
     */
    public interface OnEmptyStateViewClickListener {
        void onClick();
    }

    /**
     * Also left unchanged when setRetryButtonText gets an empty text, so an older listener can
     * stay attached.
     */
    private OnEmptyStateViewClickListener retryBtClickListener; //重试按钮监听

    /**
     * 副文本中的可链接文本的点击事件监听
     */
    private OnEmptyStateViewClickListener linkClickListener;

    /**
     * Shared by both retry buttons; the click is logged only when a listener is set, so a button
     * with no listener does nothing.
     */
    private View.OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if(retryBtClickListener != null){
                retryBtClickListener.onClick();
                logToUBT("c_platform_empty_state_button_click");
            }
        }
    };

    /**
     * RN 的接口，按当前属性重建组件
     */
    public void refreshEmptyStateViewTypeForRN() {
        // Re-applies the stored type, title, button text and listener; the sub text is not
        // refreshed here and needs refreshSubTextForRN.
        setupCtripEmptyStateView(currentEmptyStateViewType, biztype);
        setMainText(mainText);
        setRetryButtonText(buttonText, retryBtClickListener);
    }

    /**
     * 刷新副文本中的内部文本
     *
     * @param linkClickListener 点击监听
     */
    public void refreshSubTextForRN(OnEmptyStateViewClickListener linkClickListener) {
        // Passes the stored raw RN values, which innerSetSubText normalizes, so a null sub text
        // hides both sub text views.
        setSubText(subText, subText_highlight, subText_link, linkClickListener);
    }

    /**
     * 设置不同业务的biztype
     *
     * @param biztype 不同业务type值
     */
    public void setBiztype(String biztype) {
        this.biztype = biztype;
    }

    /**
     * 设置暗黑模式
     */
    public void setDarkMode() {
        isDarkMode = true;
        // The sub text color is only stored here; innerRefreshSubText at the end applies it and
        // rebuilds the spans with the dark link and highlight colors.
        subTextColor = Color.parseColor("#CCFFFFFF");
        mainTextColor = Color.WHITE;
        // An alpha of 153 out of 255 draws the icons at 60% opacity.
        vertical_imgView.setImageAlpha(153);
        vertical_main_textView.setTextColor(Color.WHITE);
        vertical_retryButton.setTextColor(Color.parseColor("#1E1E1E"));
        vertical_retryButton.setBackgroundResource(DrawableResources2.common_btn_empty_state_shape_dark_mode);

        horizontal_imgView.setImageAlpha(153);
        horizontal_main_textView.setTextColor(Color.WHITE);
        horizontal_retryButton.setTextColor(Color.parseColor("#1E1E1E"));
        horizontal_retryButton.setBackgroundResource(DrawableResources2.common_btn_empty_state_shape_dark_mode);
        innerRefreshSubText();
    }

    public void setMainText(String mainText) {
        // The fixed-title types return before the field is updated, so the title set by
        // setupCtripEmptyStateView stays and the given text is dropped.
        if (currentEmptyStateViewType == EmptyStateViewType.NO_NETWORK
                || currentEmptyStateViewType == EmptyStateViewType.ERROR
                || currentEmptyStateViewType == EmptyStateViewType.NO_NETWORK_HORIZONTAL
                || currentEmptyStateViewType == EmptyStateViewType.ERROR_HORIZONTAL) {  //无视空态设置，都是设置为固定文案
            return;
        }
        this.mainText = formatString(mainText);
        // Both TextViews are always updated; which one the user sees depends only on which root
        // block showRootViewByType made visible.
        if (TextUtils.isEmpty(mainText)) {
            vertical_main_textView.setVisibility(GONE);
            horizontal_main_textView.setVisibility(GONE);
        } else {
            vertical_main_textView.setText(mainText);
            if (mainTextColor != -1) {
                vertical_main_textView.setTextColor(mainTextColor);
                horizontal_main_textView.setTextColor(mainTextColor);
            }
            vertical_main_textView.setVisibility(VISIBLE);
            horizontal_main_textView.setText(mainText);
            horizontal_main_textView.setVisibility(VISIBLE);
        }
    }

    /**
     * Changes only the views and not mainTextColor, so a later setMainText re-applies the stored
     * color unless that color is -1.
     */
    public void setMainTextColor(@ColorInt int color) {
        if (vertical_main_textView != null) {
            vertical_main_textView.setTextColor(color);
        }
        if (horizontal_main_textView != null) {
            horizontal_main_textView.setTextColor(color);
        }
    }

    public void setRetryButtonText(String buttonText, OnEmptyStateViewClickListener clickListener) {
        // With no type yet, neither the text nor the listener is stored.
        if (currentEmptyStateViewType == null) {
            return;
        }
        this.buttonText = formatString(buttonText);
        // An empty text hides both buttons but leaves the old listener in place.
        if (TextUtils.isEmpty(buttonText)) {
            horizontal_retryButton.setVisibility(GONE);
            vertical_retryButton.setVisibility(GONE);
        } else {
            // A non-empty text always replaces the listener, even with null, and shows only the
            // button of the active layout; the other button keeps its current visibility.
            retryBtClickListener = clickListener;
            if (isVerticalLayout(currentEmptyStateViewType)) {
                vertical_retryButton.setVisibility(VISIBLE);
                vertical_retryButton.setText(buttonText);
            } else {
                horizontal_retryButton.setVisibility(VISIBLE);
                horizontal_retryButton.setText(buttonText);
            }
        }
    }


    /**
     * Stores only; nothing is shown until refreshEmptyStateViewTypeForRN runs.
     */
    public void setRetryButtonTextForRN(String buttonText, OnEmptyStateViewClickListener clickListener) {
        this.buttonText = buttonText;
        this.retryBtClickListener = clickListener;
    }

    public void setSubText(String subText, String subText_highlight, String subText_link, OnEmptyStateViewClickListener clickListener) {
        // The ClickableSpan reads this field when clicked, so setting a new listener takes effect
        // without rebuilding the spans.
        linkClickListener = clickListener;
        innerSetSubText(subText, subText_highlight, subText_link);
    }

    private void innerSetSubText(String subText, String subText_highlight, String subText_link) {
        this.subText = formatString(subText);

        // When the sub text is empty, the highlight and link fields are not updated and keep their
        // old values.
        if (TextUtils.isEmpty(this.subText)) {
            vertical_sub_textView.setVisibility(GONE);
            horizontal_sub_textView.setVisibility(GONE);
        } else {
            this.subText_highlight = formatString(subText_highlight);
            this.subText_link = formatString(subText_link);
            //构建带链接和高亮的副文本
            SpannableStringBuilder builder = formatSubText();
            // formatSubText returns null only for an empty sub text, which is ruled out above, so
            // this plain builder is only a fallback.
            if (builder == null) {
                builder = new SpannableStringBuilder(this.subText);
            }
            vertical_sub_textView.setText(builder);
            // LinkMovementMethod is what passes touches to the ClickableSpan; without it the link
            // would not respond.
            vertical_sub_textView.setMovementMethod(LinkMovementMethod.getInstance());
            if (subTextColor != -1) {
                vertical_sub_textView.setTextColor(subTextColor);
                horizontal_sub_textView.setTextColor(subTextColor);
            }
            vertical_sub_textView.setVisibility(VISIBLE);

            // The same builder instance is set on both TextViews.
            horizontal_sub_textView.setText(builder);
            horizontal_sub_textView.setMovementMethod(LinkMovementMethod.getInstance());
            horizontal_sub_textView.setVisibility(VISIBLE);
        }
    }

    /**
     * Like setMainTextColor, this does not update subTextColor, so the next innerSetSubText call
     * puts the stored color back.
     */
    public void setSubTextColor(@ColorInt int color) {
        if (vertical_sub_textView != null) {
            vertical_sub_textView.setTextColor(color);
        }
        if (horizontal_sub_textView != null) {
            horizontal_sub_textView.setTextColor(color);
        }
    }

    /**
     * Raw values, possibly null, are stored here and normalized by formatString when
     * refreshSubTextForRN applies them.
     */
    public void setSubTextForRN(String subText) {
        this.subText = subText;
    }

    public void setSubTextHighlightForRN(String subText_highlight) {
        this.subText_highlight = subText_highlight;
    }

    public void setSubTextLinkForRN(String subText_link) {
        this.subText_link = subText_link;
    }

    /**
     * A null type is ignored and the current type is kept.
     */
    public void setupCtripEmptyStateView(final EmptyStateViewType type, String biztype) {
        if (type == null) {
            return;
        }
        this.currentEmptyStateViewType = type;
        // With an empty biztype the type is still recorded, but the biztype, root block and image
        // stay as they were.
        if (TextUtils.isEmpty(biztype)) {
            return;
        }
        setBiztype(biztype);
        // Vertical types show the vertical block and set the large image, and horizontal types set
        // the small one; only NO_NETWORK, ERROR and their horizontal forms also write a fixed
        // title.
        switch (type) {
            case NO_RESULT: {
                showRootViewByType(true);
                vertical_imgView.setImageResource(DrawableResources2.common_vacant_state_noresult);
                break;
            }
            case NO_NETWORK: {
                showRootViewByType(true);
                vertical_imgView.setImageResource(DrawableResources2.common_vacant_state_nonetwork);
                vertical_main_textView.setText(NONETWORK_MAIN_TITLE);
                vertical_main_textView.setVisibility(View.VISIBLE);
                break;
            }
            case ERROR: {
                showRootViewByType(true);
                vertical_imgView.setImageResource(DrawableResources2.common_vacant_state_error);
                vertical_main_textView.setText(ERROR_MAIN_TITLE);
                vertical_main_textView.setVisibility(View.VISIBLE);
                break;
            }
            case NO_ORDER: {
                showRootViewByType(true);
                vertical_imgView.setImageResource(DrawableResources2.common_vacant_state_noorder);
                break;
            }
            case NO_NEWS: {
                showRootViewByType(true);
                vertical_imgView.setImageResource(DrawableResources2.common_vacant_state_nonews);
                break;
            }
            case NO_COLLECTION: {
                showRootViewByType(true);
                vertical_imgView.setImageResource(DrawableResources2.common_vacant_state_nocollection);
                break;
            }
            case NO_HISTORY: {
                showRootViewByType(true);
                vertical_imgView.setImageResource(DrawableResources2.common_vacant_state_nohistory);
                break;
            }
            case NO_COLLECTION_HORIZONTAL: {
                showRootViewByType(false);
                horizontal_imgView.setImageResource(DrawableResources2.common_vacant_state_nocollection);
                break;
            }
            case NO_HISTORY_HORIZONTAL: {
                showRootViewByType(false);
                horizontal_imgView.setImageResource(DrawableResources2.common_vacant_state_nohistory);
                break;
            }
            case NO_RESULT_HORIZONTAL: {
                showRootViewByType(false);
                horizontal_imgView.setImageResource(DrawableResources2.common_vacant_state_noresult);
                break;
            }
            case ERROR_HORIZONTAL: {
                showRootViewByType(false);
                horizontal_imgView.setImageResource(DrawableResources2.common_vacant_state_error);
                horizontal_main_textView.setText(ERROR_MAIN_TITLE);
                horizontal_main_textView.setVisibility(View.VISIBLE);
                break;
            }
            case NO_NETWORK_HORIZONTAL: {
                showRootViewByType(false);
                horizontal_imgView.setImageResource(DrawableResources2.common_vacant_state_nonetwork);
                horizontal_main_textView.setText(NONETWORK_MAIN_TITLE);
                horizontal_main_textView.setVisibility(View.VISIBLE);
                break;
            }
        }

    }

    public void showVerticalHolderView(boolean isShow) {
        if (vertical_holderView != null)
            vertical_holderView.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * Seven vertical types; any other value, including null, selects the horizontal button in
     * setRetryButtonText.
     */
    private boolean isVerticalLayout(EmptyStateViewType displayType) {
        return displayType == EmptyStateViewType.NO_NETWORK || displayType == EmptyStateViewType.NO_RESULT ||
                displayType == EmptyStateViewType.ERROR || displayType == EmptyStateViewType.NO_COLLECTION || displayType == EmptyStateViewType.NO_HISTORY ||
                displayType == EmptyStateViewType.NO_ORDER || displayType == EmptyStateViewType.NO_NEWS;
    }

    /**
     * Every event carries the current biztype and two type fields derived from EmptyStateViewType;
     * the keys used are the visibility call, the button click and the link click.
     */
    private void logToUBT(String key) {
        Map<String, Object> map = new HashMap<>();
        map.put("biztype", biztype);
        map.put("type1", EmptyStateViewType.getUBTLogLayoutType(currentEmptyStateViewType));
        map.put("type2", EmptyStateViewType.getUBTLogType(currentEmptyStateViewType));
        UBTLogUtil.logTrace(key, map);
    }

    /**
     * 格式化文本
     *
     * @param text origin string
     * @return 为空就返回空字符串，否则不变
     */
    private String formatString(String text) {
        // Both null and "" become "", so callers can pass attribute values that were never set.
        if (TextUtils.isEmpty(text)){
            text = "";
        }
        return text;
    }

    /**
     * 副文本中的特殊处理
     * @return 处理完成后的副文本
     */
    private SpannableStringBuilder formatSubText() {
        SpannableStringBuilder builder = null;
        // Colors are picked when the spans are built, so changing dark mode needs a rebuild, which
        // setDarkMode does through innerRefreshSubText.
        int linkColor = Color.parseColor(isDarkMode ? "#4CAAF8" : "#0086F6");
        int highLightColor = Color.parseColor(isDarkMode ? "#FFA04D" : "#FF7700");
        if (!TextUtils.isEmpty(subText)) {
            builder = new SpannableStringBuilder(subText);
            int start, end;
            // indexOf("") returns 0, so the emptiness check below is what keeps an empty link from
            // creating a span at the start; only the first occurrence is linked. Example: sub text
            // "请检查网络或重试" with link "重试" gives start 6 and end 8.
            start = subText.indexOf(subText_link);
            if (!TextUtils.isEmpty(subText_link) && start != -1) {  //有需要添加的可点击部分
                end = start + subText_link.length();
                builder.setSpan(new ClickableSpan() {

                    @Override
                    public void onClick(@NonNull View widget) {
                        if (linkClickListener != null) { //如果点击事件不为空就执行点击操作
                            linkClickListener.onClick();
                            logToUBT("c_platform_empty_state_text_click");
                        }
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(linkColor);
                        ds.setUnderlineText(false); //去掉下划线
                    }
                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // Same rule as the link: first occurrence only, and nothing is done when the text is
            // empty or not found; a highlight may overlap the link, and both spans are then set.
            start = subText.indexOf(subText_highlight);
            if (!TextUtils.isEmpty(subText_highlight) && start != -1) {  //有需要添加的高亮部分
                end = start + subText_highlight.length();
                ForegroundColorSpan span = new ForegroundColorSpan(highLightColor);
                builder.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    /**
     * 初始化属性值
     */
    private void initFromAttributes(Context context, AttributeSet attrs) {
        // Without attributes, as when created in code, the fields keep their defaults and the type
        // stays null.
        if (attrs != null) {
            TypedArray typedArray = context
                    .obtainStyledAttributes(attrs, StyleableResources.CtripEmptyStateView);
            // getString gives null for attributes that are absent; the setters later turn these
            // into "" through formatString.
            mainText = typedArray.getString(StyleableResources.CtripEmptyStateView_maintext);
            subText = typedArray.getString(StyleableResources.CtripEmptyStateView_subtext);
            mainTextColor =
                typedArray.getColor(StyleableResources.CtripEmptyStateView_maintext_color,
                    getResources().getColor(ColorResources7.empty_state_view_text_color));
            subText_highlight =
                typedArray.getString(StyleableResources.CtripEmptyStateView_subtext_highlight);
            subText_link = typedArray.getString(StyleableResources.CtripEmptyStateView_subtext_link);
            subTextColor =
                typedArray.getColor(StyleableResources.CtripEmptyStateView_subtext_color,
                getResources().getColor(ColorResources7.empty_state_view_sub_text_color));
            buttonText = typedArray.getString(StyleableResources.CtripEmptyStateView_buttontext);
            biztype = typedArray.getString(StyleableResources.CtripEmptyStateView_biztype);
            isDarkMode = typedArray.getBoolean(StyleableResources.CtripEmptyStateView_darkMode, false);

            // The enum attribute is read as an int and mapped through
            // EmptyStateViewType.fromOrdinal, with 0 when it is absent.
            currentEmptyStateViewType = EmptyStateViewType.fromOrdinal(
                    typedArray.getInt(StyleableResources.CtripEmptyStateView_emptyStateViewType, 0));
            // The TypedArray must be recycled after the last read.
            typedArray.recycle(); //回收
        }
    }

    private void innerRefreshSubText() {
        innerSetSubText(subText, subText_highlight, subText_link);
    }

    /**
     * 初始化子布局
     */
    private void setupChildView() {
        // With attachToRoot true the returned view is this layout itself, so the lookups below
        // search the inflated children.
        View view = LayoutInflater.from(getContext()).inflate(TabLayoutIds.common_ctrip_empty_state_view, this, true);
        rootView = view.findViewById(ResourceIds5.empty_state_root_layout);

        vertical_rootView = view.findViewById(ResourceIds5.empty_state_vertical_root_view);
        horizontal_rootView = view.findViewById(ResourceIds5.empty_state_horizontal_root_view);
        vertical_imgView = view.findViewById(ResourceIds5.empty_state_vertical_imageView);
        vertical_main_textView = view.findViewById(ResourceIds5.empty_state_vertical_main_textView);
        vertical_sub_textView = view.findViewById(ResourceIds5.empty_state_vertical_sub_textView);
        vertical_retryButton = view.findViewById(ResourceIds5.empty_state_vertical_retry_button);
        vertical_retryButton.setOnClickListener(clickListener);
        vertical_holderView = view.findViewById(ResourceIds5.empty_state_vertical_holder_view);

        horizontal_imgView = view.findViewById(ResourceIds5.empty_state_horizontal_imageView);
        horizontal_main_textView = view.findViewById(ResourceIds5.empty_state_horizontal_main_textView);
        horizontal_sub_textView = view.findViewById(ResourceIds5.empty_state_horizontal_sub_textView);
        horizontal_retryButton = view.findViewById(ResourceIds5.empty_state_horizontal_retry_button);
        horizontal_retryButton.setOnClickListener(clickListener);

        // Worked example: a screen 2400 px high gives a minimum width of 1680 px.
        rootView.setMinimumWidth((int) (DeviceUtil.getScreenHeight() * 0.7)); //默认最小宽度为屏幕高度的70%
        // The aging sizes and dark mode both touch the child views, so they must run after every
        // lookup above and before the constructor applies the texts.
        setAgingAccessibleState();
        if (isDarkMode) setDarkMode();
    }

    /**
     * 设置类型以显示不同的根布局样式
     * @param isVerticalLayout 是否是 VERTICAL 样式
     */
    private void showRootViewByType(boolean isVerticalLayout) {
        if (isVerticalLayout) {
            vertical_rootView.setVisibility(View.VISIBLE);
            horizontal_rootView.setVisibility(View.GONE);
        } else {
            vertical_rootView.setVisibility(View.GONE);
            horizontal_rootView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @param changedView 改变可见性的 View，可能是自己，也可能不是自己，需要进一步的判断
     * @param visibility 是否是可见的
     */
    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Changes of a parent's visibility are also sent here, so only changes of this view are
        // logged.
        if (this == changedView && visibility == View.VISIBLE) {
            logToUBT("o_platform_empty_state_call");
            LogUtil.d(tag, "is visible");
        }
    }

    /**
     * 适配老年人模式
     */
    private void setAgingAccessibleState() {
        // Returns unless the global aging mode is on; the sizes below are in dp.
        if (!FoundationLibConfig.getBaseInfoProvider().getAgingAccessibleMode()){
            return;
        }
        vertical_main_textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25.5f);
        vertical_sub_textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19.5f);
        vertical_retryButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19.5f);
        ViewGroup.LayoutParams layoutParams = vertical_retryButton.getLayoutParams();
        // The 45 dp button height is converted to pixels, and the params are set again so the new
        // height is applied.
        layoutParams.height = DeviceUtil.getPixelFromDip(45f);
        vertical_retryButton.setLayoutParams(layoutParams);

        horizontal_main_textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25.5f);
        horizontal_sub_textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19.5f);
        horizontal_retryButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19.5f);
        ViewGroup.LayoutParams layoutParams1 = horizontal_retryButton.getLayoutParams();
        layoutParams1.height = DeviceUtil.getPixelFromDip(45f);
        horizontal_retryButton.setLayoutParams(layoutParams1);
    }

    /**
     * 重新调整副文本中的内容大小
     *
     * @param subText        CtripEmptyStateView.SubTextView
     */
    private void resizeSpannableStrings(TextView subText) {
        // Runs from the one-shot layout listener for both sub text views, including the one in the
        // hidden block.
        if (subText == null)
            return;
        try {
            int padding_left = subText.getPaddingLeft();
            int padding_right = subText.getPaddingRight();
            String target = "中文";
            // Measures two CJK characters with a new default Paint, not the TextView's paint, and
            // reserves that width as slack.
            int targetWH = (int)(new Paint().measureText(target));
            // Worked example: width 600 with padding 20 and 20 and slack 24 gives 536 px, so up to
            // 1072 px of text (two lines' worth) is kept before the end is ellipsized.
            int width_available = subText.getWidth() - padding_left - padding_right - targetWH;
            subText.setText(TextUtils.ellipsize(subText.getText(), subText.getPaint(), width_available * 2, TextUtils.TruncateAt.END));
        } catch (Exception e) {
            // Any failure is only printed, and the text stays as it was.
            e.printStackTrace();
        }

    }
}
