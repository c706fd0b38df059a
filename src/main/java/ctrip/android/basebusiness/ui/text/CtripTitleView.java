/*
 * Builds a title bar inside a RelativeLayout: a left back or text button, a centered title with an
 * optional subtitle (or a center tab group in its place), and one of several right-button layouts.
 * Each constructor first fills the configuration fields, from styleable attributes or from
 * defaults, and only then calls setupChildViews, which turns those fields into child views. The
 * public setters later swap or restyle those children through the shared mLeftBtnView,
 * mRightBtnView and mTitleTextView references. Each button that takes clicks registers this view
 * as its listener, and onClick routes by view ID to OnTitleClickListener, to the inner-button
 * listener, or to a synthetic back key press. Sizes are kept as dp constants and converted to
 * pixels with the screen density where they are used.
 */
package ctrip.android.basebusiness.ui.text;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ctrip.android.basebusiness.iconfont.IconFontView;
import ctrip.android.basebusiness.ui.button.CtripTitleGroupButton;
import ctrip.android.basebusiness.utils.CtripStatusBarUtil;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.util.List;

import unnamed.AnimResources;
import unnamed.ColorResources;
import unnamed.DrawableResources;
import unnamed.ResourceIds;
import unnamed.StyleResources;
import unnamed.StyleableResources;

/**
 * Title bar with an optional left button, a centered title and subtitle (or a center tab group)
 * and an optional right button, configured through the CtripTitleView styleable attributes.
 */
@SuppressWarnings("deprecation")
public class CtripTitleView extends RelativeLayout implements View.OnClickListener {
    /**
     * Title text style
     */
    private int nTextStyleId;// <br><b>XML Attributes</b>{@linkplain CtripTitleView#CtripTitleView(Context, AttributeSet) styleable}
    /**
     * Subtitle text style.
     */
    private int nSubTextStyleId;// <br><b>XML Attributes</b>{@linkplain CtripTitleView#CtripTitleView(Context, AttributeSet) styleable}
    /**
     * Title text style used when the title does not fit.
     */
    private int nTitleTextSmallStyleId;// <br><b>XML Attributes</b>{@linkplain CtripTitleView#CtripTitleView(Context, AttributeSet) styleable}
    /**
     * Whether to display the left button.
     */
    private boolean bShowLeftBtn;
    /**
     * Left button text; when empty an icon button is shown instead.
     */
    private String mBtnLeftText;
    /**
     * The width of the left button. The left icon button is fixed.
     */
    private int nBtnLeftWidth;

    /**
     * The left button height, the left icon button is fixed.
     */
    private int nBtnLeftHeight;

    /**
     * Holds the drawable used by initIconBtnView. When the attributes give none, it is set to the
     * back-arrow resource, but the icon-font path then builds the button without it.
     */
    private Drawable mBtnLeftDrawable; // left button icon
    /**
     * Created only in the attribute path when no left drawable was given; its presence makes
     * setupChildViews choose initDefaultLeftIconBtnView over initIconBtnView.
     */
    private IconFontView mBtnLeftIconfont;  //iconfont icon
    /**
     * Shared by the icon and text variants of the left button; each builder loads the default
     * selector when this is still null.
     */
    private Drawable mBtnLeftBgDrawable;  //Left button background

    /**
     * Whether to display background drawable for button on the right.
     */
    private boolean bShowRightBtnBg;

    /**
     * Title text.
     */
    private String mTitleText;// <br><b>XML Attributes</b>{@linkplain CtripTitleView#CtripTitleView(Context, AttributeSet) styleable}
    /**
     * Subtitle text.
     */
    private String mSubTitleText;// <br><b>XML Attributes</b>{@linkplain CtripTitleView#CtripTitleView(Context, AttributeSet) styleable}

    /**
     * Right-Button Text
     */
    private String mBtnRightText;

    /**
     * Right button drawable.
     */
    private Drawable mBtnRightDrawable;

    /**
     * Right button width, height.
     */
    private int nBtnRightWidth, nBtnRightHeight;

    /**
     * Right button text left and right padding, default: 0 <br><b>XML Attributes</b>{@linkplain CtripTitleView#CtripTitleView(Context, AttributeSet) styleable}
     */
    private int nBtnTextPadding;

    /**
     * Button text appearance.<br><b>XML Attributes</b>{@linkplain CtripTitleView#CtripTitleView(Context, AttributeSet) styleable}
     */
    private int nBtnTextStyleId;

    /**
     * Right button background and default styles.
     */
    private Drawable mBtnBgDrawable;


    /**
     * Display the bottom shaded border.
     */
    private boolean bShowShadow;// <br><b>XML Attributes</b>{@linkplain CtripTitleView#CtripTitleView(Context, AttributeSet) styleable}

    /**
     * Whether to draw a line along the bottom edge.
     */
    private boolean bShowLine;

    /**
     * Assigned in setupChildViews; setTitleText and setSubTitleText work on these views, so those
     * calls only take effect after child setup.
     */
    private TextView mTitleTextView, mSubTitleTextView;
    /**
     * Holds whichever right view is current: a bare icon, a framed icon, a text button or a
     * caller's view. The two-image inner/mid group built in setupChildViews is not stored here.
     */
    private View mRightBtnView;
    /**
     * Null when bShowLeftBtn is false; setLeftButtonVisible checks for that before use.
     */
    private View mLeftBtnView;
    /**
     * Receives left, title and right clicks from onClick; when null those clicks only log and, for
     * the left button, may still send back.
     */
    private OnTitleClickListener mOnTitleClickListener;
    /**
     * Read on every left click in onClick; the one-argument constructor leaves it false because
     * initFromAttributes(null) does not set it.
     */
    private boolean bLeftButtonBack;// Whether clicking the left button sends a back key event, default: true.

    /**
     * Available title width in pixels: screen width minus twice PADDING_TITLE. setTitleText
     * compares measured text against it, so it must be computed before the first setTitleText
     * call.
     */
    private int nTitleWidth; // title text width

    /**
     * Default height of left and right buttons
     */
    public static final int BTN_DEFAULT_HEIGHT = 0x37;
    /**
     * Default width of left and right buttons
     */
    public static final int BTN_DEFAULT_WIDTH = 0x37;
    /**
     * 24 dp: the square size of the left icons and the default right icon width and height read in
     * initFromAttributes.
     */
    private static final int BTN_ICON_DEFAULT_SIZE = 0x18;

    /**
     * Default title text style
     */
    public static final int TITLE_TEXT_DEFAULT_STYLE = StyleResources.CtripTitleViewTitleStyleNormal;
    /**
     * Used by setSubTitleText when no subtitle appearance attribute was given, which is marked by
     * -1.
     */
    public static final int SUB_TITLE_TEXT_DEFAULT_STYLE = StyleResources.CtripTitleViewSubTitleStyle;

    /**
     * Title text style for titles that do not fit, smaller text.
     */
    public static final int TITLE_TEXT_DEFAULT_STYLE_SMALL = StyleResources.CtripTitleViewTitleStyleSmall;
    /**
     * Button text styles.
     */
    private static final int BTN_TEXT_DEFAULT_STYLE = StyleResources.CtripTitleViewButtonStyle;
    /**
     * Applied by setTitleButtonText when, under the default button style, the text is at least as
     * wide as the button.
     */
    private static final int BTN_TEXT_SMALL_STYLE = StyleResources.CtripTitleViewButtonStyleSmall;


    /**
     * Default background for left and right buttons.
     */
    private static final int LEFT_BTN_DEFAULT_BG = DrawableResources.common_btn_title_left_bg_selector;
    /**
     * Right buttons reuse the left button's default background selector.
     */
    private static final int RIGHT_BTN_DEFAULT_BG = LEFT_BTN_DEFAULT_BG;


    /**
     * Title text padding
     */
    public static final int PADDING_TITLE = 0x46;

    /**
     * Right margin of the right icon button without background
     */
    private static final int RIGHT_BTN_ICON_DEFAULT_MARGIN = 0x0f;
    /**
     * left button ID
     */
    private static final int ID_LEFT_BUTTON = 0x1001;
    /**
     * title ID
     */
    private static final int ID_TITLE = ID_LEFT_BUTTON + 1;
    /**
     * right button ID
     */
    private static final int ID_RIGHT_BUTTON = ID_TITLE + 1;

    /**
     * Constructor
     *
     * @param context   context.
     * @param showLeft whether the left button shows it.
     */
    public CtripTitleView(Context context, boolean showLeft) {
        super(context);
        // Both flags are set before initFromAttributes(null), which leaves them untouched, so the
        // left button and its back behaviour both follow showLeft.
        bShowLeftBtn = showLeft;
        bLeftButtonBack = showLeft;
        // With null attributes only the default branch runs: default background, default title
        // style and default button backgrounds.
        initFromAttributes(context, null);
        setupChildViews(context);
    }

    /**
     * Without attributes the left button is displayed with the default icon and text style.
     *
     * @param context context.
     * @param attrs   styleable attributes.
     */
    public CtripTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must run before setupChildViews, because the child builders read only the fields filled
        // here.
        initFromAttributes(context, attrs);
        setupChildViews(context);
    }

    public CtripTitleView(Context context) {
        // The null resolves to the AttributeSet constructor, so the default branch runs with
        // bShowLeftBtn and bLeftButtonBack still false, and no left button is built.
        this(context, null);
    }

    /**
     * Wraps the icon-font view in a FrameLayout carrying the left background and makes that frame
     * the left button. It returns the button width in pixels for setupChildViews; when
     * mBtnLeftIconfont is null nothing is built, but the width is still returned.
     */
    private int initDefaultLeftIconBtnView() {
        if (null != mBtnLeftIconfont) {
            mBtnLeftIconfont.setText("\ue015");
            mBtnLeftIconfont.setTextColor(Color.WHITE);
            mBtnLeftIconfont.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);

            // The icon gets a 24 dp square, 72 px at density 3, centered inside the frame.
            int iconWidth = DeviceUtil.getPixelFromDip(getResources().getDisplayMetrics(), BTN_ICON_DEFAULT_SIZE);
            FrameLayout frameLayout = new FrameLayout(getContext());
            if (mBtnLeftBgDrawable == null) {
                mBtnLeftBgDrawable = getResources().getDrawable(LEFT_BTN_DEFAULT_BG);
            }
            frameLayout.setBackgroundDrawable(mBtnLeftBgDrawable);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(iconWidth, iconWidth);
            params.gravity = Gravity.CENTER;
            frameLayout.addView(mBtnLeftIconfont, params);
            mLeftBtnView = frameLayout;
        }
        // 55 dp, so 165 px at density 3; the caller uses it as the left button width.
        return DeviceUtil.getPixelFromDip(getResources().getDisplayMetrics(), BTN_DEFAULT_WIDTH);
    }

    /**
     * Resolving styleable parameters
     * title content, size, icon, button text, button background, whether to display shaded line border
     */
    private void initFromAttributes(Context context, AttributeSet attrs) {
        // Filled from the cancel-update-status-bar attribute; when true, a background given in XML
        // does not change the status bar.
        boolean isCancelUpdateStatusBar = false;
        if (null != attrs) {
            // Every value below is read before recycle. -1 is the "not set" marker for each style
            // ID, and later code checks for it.
            TypedArray attrary = context.obtainStyledAttributes(attrs, StyleableResources.CtripTitleView);
            mTitleText = attrary.getString(StyleableResources.CtripTitleView_title_text);
            mSubTitleText = attrary.getString(StyleableResources.CtripTitleView_subtitle_text);
            nTextStyleId = attrary.getResourceId(StyleableResources.CtripTitleView_title_text_appearance, -1);
            nSubTextStyleId = attrary.getResourceId(StyleableResources.CtripTitleView_subtitle_text_appearance, -1);
            nTitleTextSmallStyleId = attrary.getResourceId(StyleableResources.CtripTitleView_title_text_appearance_small, -1);

            // Defaults to true, so an XML title bar shows a left button unless told otherwise; the
            // left-button attributes are read only in that case.
            bShowLeftBtn = attrary.getBoolean(StyleableResources.CtripTitleView_title_show_left_btn, true);
            if (bShowLeftBtn) {
                mBtnLeftText = attrary.getString(StyleableResources.CtripTitleView_title_btn_left_text);
                nBtnLeftWidth = attrary.getDimensionPixelSize(StyleableResources.CtripTitleView_title_btn_left_width, 0);
                nBtnLeftHeight = attrary.getDimensionPixelSize(StyleableResources.CtripTitleView_title_btn_left_height, 0);
                mBtnLeftDrawable = attrary.getDrawable(StyleableResources.CtripTitleView_title_btn_left_drawable);
                // With no drawable attribute the icon-font button is used, and the back arrow is
                // kept in mBtnLeftDrawable for a later initIconBtnView.
                if (mBtnLeftDrawable == null) {
                    mBtnLeftIconfont = new IconFontView(context);
                    mBtnLeftDrawable = getResources().getDrawable(DrawableResources.common_btn_back_arrow);
                }
                // Every XML left button starts with the default background selector.
                mBtnLeftBgDrawable = getResources().getDrawable(LEFT_BTN_DEFAULT_BG);
            }

            bShowRightBtnBg = attrary.getBoolean(StyleableResources.CtripTitleView_title_show_right_btn_bg, false);
            mBtnRightText = attrary.getString(StyleableResources.CtripTitleView_title_btn_text);
            mBtnRightDrawable = attrary.getDrawable(StyleableResources.CtripTitleView_title_btn_drawable);


            // Right icon width and height default to 24 dp, for example 72 px at density 3, when
            // no size attribute is given.
            final int iconWidth = DeviceUtil.getPixelFromDip(context.getResources().getDisplayMetrics(), BTN_ICON_DEFAULT_SIZE);
            nBtnRightWidth = attrary.getDimensionPixelSize(StyleableResources.CtripTitleView_title_btn_width, iconWidth);
            nBtnRightHeight = attrary.getDimensionPixelSize(StyleableResources.CtripTitleView_title_btn_height, iconWidth);

            nBtnTextPadding = attrary.getDimensionPixelSize(StyleableResources.CtripTitleView_title_btn_text_padding, 0);
            nBtnTextStyleId = attrary.getResourceId(StyleableResources.CtripTitleView_title_btn_text_appearance, -1);

            mBtnBgDrawable = attrary.getDrawable(StyleableResources.CtripTitleView_title_btn_bg);

            bShowShadow = attrary.getBoolean(StyleableResources.CtripTitleView_title_bg_show_shadow, true);
            bShowLine = attrary.getBoolean(StyleableResources.CtripTitleView_title_bg_show_line, false);

            // The back behaviour defaults to true whether or not a left button is shown.
            bLeftButtonBack = attrary.getBoolean(StyleableResources.CtripTitleView_title_leftbutton_back, true);

            // When true, setupChildViews hides the title and shows a tab group in its place.
            isShowCenterGroupBtn = attrary.getBoolean(StyleableResources.CtripTitleView_title_center_group, false);
            // center group btn
            mBtnRightMidDrawable = attrary.getDrawable(StyleableResources.CtripTitleView_title_btn_right_mid_drawable);
            mBtnRightInnerDrawable = attrary.getDrawable(StyleableResources.CtripTitleView_title_btn_right_inner_drawable);
            isCancelUpdateStatusBar = attrary.getBoolean(StyleableResources.CtripTitleView_title_cancel_update_status_bar, false);
            // Recycled once all reads are done; nothing below reads attrary.
            attrary.recycle();

            // Set up TitleView background
            if (getBackground() == null) {
                // getBackground is non-null here only if the inherited View constructor already
                // applied a background from XML. Without one, the default bar image is set and the
                // status bar is styled to match it.
                setBackgroundResource(DrawableResources.common_pic_titlebar);
                if (context instanceof Activity) {
                    CtripStatusBarUtil.setStatusBarForBlueTitleBar((Activity) context);
                }

            } else if (!isCancelUpdateStatusBar) {
                // Maps two exact background colors to status bar styles, pure white and #f7f7f7;
                // any other solid color leaves the status bar unchanged.
                try {
                    // a background that is not a ColorDrawable ends in the catch below
                    int c = ((ColorDrawable) (getBackground().mutate())).getColor();

                    if (c == Color.WHITE && context instanceof Activity) {
                        CtripStatusBarUtil.setStatusBarForWhiteTitleBar((Activity) context);
                    } else if (c == Color.parseColor("#f7f7f7") && context instanceof Activity) {
                        CtripStatusBarUtil.setStatusBarForH5GrayThemeTitleBar((Activity) context);
                    }
                } catch (Exception e) {
                    // Any exception, including the failed cast, is logged, and construction
                    // continues.
                    LogUtil.e("CtripTitleView", "set status bar error.");
                    e.printStackTrace();
                }
            }
            // A title bar hidden from XML resets the status bar to its default color, after any
            // style set above. Visibility already reflects the XML attribute because the inherited
            // constructor applied it.
            if ((getVisibility() == View.GONE || getVisibility() == View.INVISIBLE) && context instanceof Activity) {
                CtripStatusBarUtil.setDefaultStatusBarColor((Activity) context);
            }
        } else {
            // Bars created in code get no shadow, the default image background, the default title
            // style and default backgrounds for both buttons.
            bShowShadow = false;
            setBackgroundResource(DrawableResources.common_pic_titlebar);
            mTitleText = null;
            nTextStyleId = TITLE_TEXT_DEFAULT_STYLE;
            mBtnLeftText = null;
            mBtnLeftBgDrawable = getResources().getDrawable(LEFT_BTN_DEFAULT_BG);
            mBtnRightText = null;
            mBtnBgDrawable = getResources().getDrawable(RIGHT_BTN_DEFAULT_BG);
            // WRAP_CONTENT as the right size lets the right view size itself until a setter
            // replaces these values.
            nBtnRightWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
            nBtnRightHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
            // -1 keeps button text on BTN_TEXT_DEFAULT_STYLE, with the small-style fallback in
            // setTitleButtonText.
            nBtnTextStyleId = -1;
        }
    }

    /**
     * Builds the left button from mBtnLeftDrawable, loading the back arrow first if it is null.
     * The drawable is the background of a plain view, stretched to a 24 dp square and centered in
     * a frame that carries the button background. Returns 55 dp in pixels, like
     * initDefaultLeftIconBtnView.
     */
    private int initIconBtnView() {
        View leftIconView = new View(getContext());
        if (mBtnLeftDrawable == null)
            mBtnLeftDrawable = getResources().getDrawable(DrawableResources.common_btn_back_arrow);
        leftIconView.setBackgroundDrawable(mBtnLeftDrawable);
        leftIconView.setId(257);

        int iconWidth = DeviceUtil.getPixelFromDip(getResources().getDisplayMetrics(), BTN_ICON_DEFAULT_SIZE);
        FrameLayout frameLayout = new FrameLayout(getContext());
        if (mBtnLeftBgDrawable == null) {
            mBtnLeftBgDrawable = getResources().getDrawable(LEFT_BTN_DEFAULT_BG);
        }
        frameLayout.setBackgroundDrawable(mBtnLeftBgDrawable);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(iconWidth, iconWidth);
        params.gravity = Gravity.CENTER;
        frameLayout.addView(leftIconView, params);
        // Replaces mLeftBtnView without touching the layout; the caller removes any old left view
        // and adds this one, as setBtnLeftDrawable does.
        mLeftBtnView = frameLayout;

        return DeviceUtil.getPixelFromDip(getResources().getDisplayMetrics(), BTN_DEFAULT_WIDTH);
    }

    /**
     * Builds the line, title, left button, center group and right buttons.
     */
    private void setupChildViews(Context context) {
        // Density and screen width used for every dp conversion and for the title width below.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        //Bottom line
        if (bShowLine) {
            // A 1 px high, full-width line. It is added first, so later children are drawn over
            // it.
            RelativeLayout.LayoutParams bgParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1);
            bgParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            View bgView = new View(context);
            bgView.setBackgroundColor(Color.parseColor("#d2d2d2"));
            addView(bgView, bgParams);
        }

        //title container centered between the left and right buttons
        LinearLayout titleLayout = new LinearLayout(context);
        // ID_TITLE is the ID that onClick maps to onTitleClick.
        titleLayout.setId(ID_TITLE);
        titleLayout.setGravity(Gravity.CENTER);
        titleLayout.setOrientation(LinearLayout.VERTICAL);
        titleLayout.setClickable(false);

        TextView titleTextView = new TextView(context);
        titleTextView.setGravity(Gravity.CENTER);
        titleTextView.setEllipsize(TextUtils.TruncateAt.END);
        titleTextView.setClickable(false);

        // Example: a 1080 px wide screen at density 3 gives 70 dp = 210 px per side, so
        // nTitleWidth = 1080 - 420 = 660 px. The title text view is fixed to this width, so long
        // text ends in an ellipsis instead of running under the buttons.
        nTitleWidth = dm.widthPixels - DeviceUtil.getPixelFromDip(dm, PADDING_TITLE) * 2;
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(nTitleWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLayout.addView(titleTextView, titleParams);

        //subtitle
        TextView subTitleTextView = new TextView(context);
        subTitleTextView.setGravity(Gravity.CENTER);
        titleTextView.setSingleLine(true);
        LinearLayout.LayoutParams subTitleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleLayout.addView(subTitleTextView, subTitleParams);

        LayoutParams titleLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        addView(titleLayout, titleLayoutParams);

        mTitleTextView = titleTextView;
        mSubTitleTextView = subTitleTextView;
        // Runs after mTitleTextView and nTitleWidth are set, which setTitleText needs; an empty
        // title leaves the TextView blank.
        if (!StringUtil.emptyOrNull(mTitleText)) {
            setTitleText(mTitleText);
        }
        // Null or empty hides the subtitle, so a bar without one shows only the title row.
        setSubTitleText(mSubTitleText);

        // Stays WRAP_CONTENT only if no builder below runs; each left-button builder gives 55 dp
        // in pixels.
        int nLeftButtonWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        // left button
        if (bShowLeftBtn) {
            if (TextUtils.isEmpty(mBtnLeftText)) {//no left text: show the left icon button
                // The icon-font view exists only for XML bars without a left drawable; all other
                // icon buttons use the drawable-based builder.
                if (null != mBtnLeftIconfont) {
                    nLeftButtonWidth = initDefaultLeftIconBtnView();
                } else {
                    nLeftButtonWidth = initIconBtnView();
                }
            } else {
                TextView leftView = new TextView(context);
                leftView.setId(ID_LEFT_BUTTON);
                leftView.setGravity(Gravity.CENTER);
                leftView.setSingleLine(true);
                leftView.setEllipsize(TextUtils.TruncateAt.END);
                leftView.setText(mBtnLeftText);

                // The left text uses the same button text style as the right button, falling back
                // to the default.
                if (nBtnTextStyleId != -1) {
                    leftView.setTextAppearance(context, nBtnTextStyleId);
                } else {
                    leftView.setTextAppearance(context, BTN_TEXT_DEFAULT_STYLE);
                }

                if (mBtnLeftBgDrawable == null) {
                    mBtnLeftBgDrawable = context.getResources().getDrawable(LEFT_BTN_DEFAULT_BG);
                }
                leftView.setBackgroundDrawable(mBtnLeftBgDrawable);
                nLeftButtonWidth = DeviceUtil.getPixelFromDip(dm, BTN_DEFAULT_WIDTH);
                mLeftBtnView = leftView;
            }
        } else {
            mLeftBtnView = null;
        }

        if (mLeftBtnView != null) {
            // Set here because the icon builders' frames have no ID of their own; onClick needs
            // ID_LEFT_BUTTON to route the click.
            mLeftBtnView.setId(ID_LEFT_BUTTON);
            mLeftBtnView.setClickable(true);
            mLeftBtnView.setOnClickListener(this);

            // Full height and the width found above, pinned to the top-left corner.
            RelativeLayout.LayoutParams leftBtnParams = new RelativeLayout.LayoutParams(nLeftButtonWidth, ViewGroup.LayoutParams.FILL_PARENT);
            leftBtnParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
            leftBtnParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
            addView(mLeftBtnView, leftBtnParams);
        }

        //add center options
        if (isShowCenterGroupBtn) {
            // The tab group is 180 dp wide (540 px at density 3), fills the height less an 8 dp
            // top margin, and sits centered and bottom-aligned. It starts in the blue theme until
            // initCenterGroupButton sets another.
            FrameLayout frameLayout = new FrameLayout(context);
            ctripTitleGroupButton = new CtripTitleGroupButton(context);
            int h = DeviceUtil.getPixelFromDip(dm, 180);
            ctripTitleGroupButton.setTheme(CtripTitleGroupButton.TitleGroupColorEnum.BLUE_TITLE_BAR);
            ctripTitleGroupButton.setGravity(Gravity.CENTER_HORIZONTAL);
            FrameLayout.LayoutParams centerGroupParams = new FrameLayout.LayoutParams(h, LayoutParams.FILL_PARENT);
            centerGroupParams.bottomMargin = 0;
            centerGroupParams.topMargin = DeviceUtil.getPixelFromDip(dm, 8);
            centerGroupParams.gravity = Gravity.CENTER_HORIZONTAL;
            frameLayout.addView(ctripTitleGroupButton, centerGroupParams);

            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
            addView(frameLayout, lp);
            //Hide text
            titleLayout.setVisibility(View.GONE);
        }


        // Nonzero only for a bare right icon without background.
        int rightMargin = 0;
        // The inner drawable takes priority over the text and icon cases. Both images report to
        // this view: the mid one carries ID_RIGHT_BUTTON and the inner one the inner-button
        // resource ID. mRightBtnView is not assigned in this branch.
        if (null != mBtnRightInnerDrawable) { //add right inner button and right button.
            RelativeLayout innerView = new RelativeLayout(context);
            int padding = DeviceUtil.getPixelFromDip(dm, 2);
            ImageView innerBtn = new ImageView(context);
            innerBtn.setId(ResourceIds.title_right_inner_button);
            innerBtn.setImageDrawable(mBtnRightInnerDrawable);
            innerBtn.setClickable(true);
            innerBtn.setOnClickListener(this);
            innerBtn.setScaleType(ImageView.ScaleType.FIT_CENTER);
            innerBtn.setPadding(padding, padding, padding, padding);

            ImageView midBtn = new ImageView(context);
            midBtn.setId(ID_RIGHT_BUTTON);
            midBtn.setClickable(true);
            midBtn.setOnClickListener(this);
            midBtn.setImageDrawable(mBtnRightDrawable);
            midBtn.setScaleType(ImageView.ScaleType.FIT_CENTER);
            midBtn.setPadding(padding, padding, padding, padding);

            RelativeLayout.LayoutParams midBtnParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // 3 dp on both sides of each image and 2 dp padding inside each, so the pair sits at
            // the right edge with the inner image left of the mid one.
            int margnMid = DeviceUtil.getPixelFromDip(dm, 3);
            midBtnParams.rightMargin = margnMid;
            midBtnParams.leftMargin = margnMid;
            midBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            midBtnParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            midBtn.setLayoutParams(midBtnParams);

            innerView.addView(midBtn, midBtnParams);

            RelativeLayout.LayoutParams innerParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            innerParams.rightMargin = margnMid;
            innerParams.leftMargin = margnMid;
            // Relies on midBtn's ID being set, which happens above.
            innerParams.addRule(RelativeLayout.LEFT_OF, midBtn.getId());
            innerParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            innerBtn.setLayoutParams(innerParams);

            innerView.addView(innerBtn, innerParams);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            addView(innerView, layoutParams);
        } else if (TextUtils.isEmpty(mBtnRightText) && mBtnRightDrawable != null) { //add right button:
            View rightBtnIconView = new View(context);
            rightBtnIconView.setBackgroundDrawable(mBtnRightDrawable);
            if (bShowRightBtnBg) { // draw button background
                FrameLayout frameLayout = new FrameLayout(context);
                if (mBtnBgDrawable == null) {
                    mBtnBgDrawable = getResources().getDrawable(RIGHT_BTN_DEFAULT_BG);
                }
                frameLayout.setBackgroundDrawable(mBtnBgDrawable);
                // The icon keeps the configured size (24 dp by default) inside the frame. Only
                // after this are the right sizes replaced by the frame size, so this order
                // matters.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(nBtnRightWidth, nBtnRightHeight);
                params.gravity = Gravity.CENTER;
                frameLayout.addView(rightBtnIconView, params);

                // The frame itself is 55 dp wide and full height.
                nBtnRightWidth = DeviceUtil.getPixelFromDip(dm, BTN_DEFAULT_WIDTH);
                nBtnRightHeight = ViewGroup.LayoutParams.FILL_PARENT;

                mRightBtnView = frameLayout;
            } else {
                //Icon without background gets a right margin
                mRightBtnView = rightBtnIconView;
                // 15 dp, 45 px at density 3, used as rightMargin below; the icon keeps
                // nBtnRightWidth by nBtnRightHeight.
                rightMargin = DeviceUtil.getPixelFromDip(dm, RIGHT_BTN_ICON_DEFAULT_MARGIN);
            }
        } else if (!TextUtils.isEmpty(mBtnRightText)) {
            // In the text case, setTitleButtonText adds its own view, which then has a parent and
            // is skipped by the attach step below.
            setTitleButtonText(mBtnRightText);
        }

        // Attaches the view built above if it is not yet in the layout; views already added, or no
        // view at all, skip this step.
        if (mRightBtnView != null && mRightBtnView.getParent() == null) {
            mRightBtnView.setId(ID_RIGHT_BUTTON);
            mRightBtnView.setClickable(true);
            mRightBtnView.setOnClickListener(this);

            RelativeLayout.LayoutParams rightBtnParams = new RelativeLayout.LayoutParams(nBtnRightWidth, nBtnRightHeight);
            rightBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            rightBtnParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            rightBtnParams.rightMargin = rightMargin;
            addView(mRightBtnView, rightBtnParams);
        }
        // Logs a trace event each time a title bar builds its children.
        UBTLogUtil.logTrace("o_titlebar_call", null);
    }

    public boolean isLeftButtonBack() {
        return bLeftButtonBack;
    }

    /**
     * Read at click time, so a change applies to the next left click.
     */
    public void setLeftButtonBack(boolean leftButtonBack) {
        this.bLeftButtonBack = leftButtonBack;
    }

    /**
     * Click callbacks for the left button, the title and the right button.
     */
    public interface OnTitleClickListener {
        /**
         * Click on the left button.
         */
        void onLogoClick(View v);

        /**
         * Click on the right button.
         */
        void onButtonClick(View v);

        /**
         * Click on the title.
         */
        void onTitleClick(View v);
    }

    /**
     * Empty implementation of {@link OnTitleClickListener}.
     */
    public static class SimpleTitleClickListener implements OnTitleClickListener {
        /**
         * Lets a caller override only the callbacks it needs.
         */
        public void onLogoClick(View v) {
        }

        public void onButtonClick(View v) {
        }

        public void onTitleClick(View v) {
        }
    }

    /**
     * Replaces any earlier listener; with null, left clicks still log and may still send back.
     */
    public void setOnTitleClickListener(OnTitleClickListener listener) {
        this.mOnTitleClickListener = listener;
    }

    /**
     * Measures the text with the view's current paint, so the result depends on the text
     * appearance applied just before. A width equal to the limit counts as not fitting; for
     * example, text measuring 700 px against 660 px returns true.
     */
    private boolean isOverTextView(String text, TextView textView, int titleWidth) {
        int len = (int) textView.getPaint().measureText(text.toString());
        if (len >= titleWidth) {
            return true;
        }
        return false;
    }

    /**
     * Dispatches a back key press to the hosting activity.
     */
    private void sendKeyBackEvent() {
        // A context that is not an Activity, such as a wrapper around one, gets no event.
        Context pContext = this.getContext();
        if (pContext instanceof Activity) {
            // A down event and then an up event, so the activity's key handling sees a full back
            // press.
            KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
            ((Activity) pContext).getWindow().getDecorView().dispatchKeyEvent(event);
            KeyEvent upEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
            ((Activity) pContext).getWindow().getDecorView().dispatchKeyEvent(upEvent);
        }
    }

    /**
     * Handles clicks on the left button, the title, the right button and the right inner button.
     */
    public void onClick(View v) {
        // The inner button is matched before the switch; if no inner listener is set, its click
        // does nothing.
        if (ResourceIds.title_right_inner_button == v.getId()) {
            if (mOnRightInnerButtonClickListener != null) {
                mOnRightInnerButtonClickListener.onClick();
            }
        } else {
            switch (v.getId()) {
                case ID_LEFT_BUTTON:
                    // Logs first, then calls the listener, then sends back, so the listener runs
                    // before the activity handles the back press.
                    UBTLogUtil.logAction("c_back", null);
                    if (mOnTitleClickListener != null) {
                        mOnTitleClickListener.onLogoClick(v);
                    }

                    if (bLeftButtonBack) {
                        sendKeyBackEvent();
                    }
                    break;
                // Reached only for a view carrying ID_TITLE with this view as its click listener;
                // setupChildViews makes the title container non-clickable and sets no listener on
                // it.
                case ID_TITLE:
                    if (mOnTitleClickListener != null) {
                        mOnTitleClickListener.onTitleClick(v);
                    }
                    break;
                case ID_RIGHT_BUTTON:
                    // Each view given ID_RIGHT_BUTTON lands here, including the mid image and
                    // views passed to setTitleBtnView.
                    UBTLogUtil.logAction("c_finish", null);
                    if (mOnTitleClickListener != null) {
                        mOnTitleClickListener.onButtonClick(v);
                    }

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Set up the title text.
     *
     * @param resId resource ID.
     */
    public void setTitleText(int resId) {
        // A 0 ID passes null, and setTitleText(CharSequence) returns on null, so the current title
        // stays.
        if (resId != 0) {
            this.setTitleText(getResources().getString(resId));
        } else {
            this.setTitleText(null);
        }
    }

    /**
     * set up right button text color
     *
     * @param color color resource ID
     */
    public void setBtnRightTextColor(int color) {
        // color is a color resource ID, resolved through getResources; nothing happens unless the
        // right view is a TextView.
        if (null != mRightBtnView && mRightBtnView instanceof TextView) {
            ((TextView) mRightBtnView).setTextColor(getResources().getColor(color));
        }
    }

    /**
     * set up right button text color
     */
    public void setBtnRightTextColor() {
        if (null != mRightBtnView && mRightBtnView instanceof TextView) {
            ((TextView) mRightBtnView).setTextColor(getResources().getColor(ColorResources.common_title_right_btn_comm_text_selector));
        }
    }

    /**
     * Set the subtitle text; an empty text hides the subtitle.
     *
     * @param subTitleText subtitle text.
     */
    public void setSubTitleText(String subTitleText) {
        // Null before setupChildViews creates the subtitle view, so an earlier call is ignored.
        if (mSubTitleTextView == null)
            return;

        if (StringUtil.emptyOrNull(subTitleText)) {
            mSubTitleTextView.setVisibility(View.GONE);
        } else {
            mSubTitleTextView.setVisibility(View.VISIBLE);
            // The style is applied again on every non-empty set, so an XML subtitle appearance
            // carries over when the text changes.
            mSubTitleTextView.setTextAppearance(getContext(), nSubTextStyleId == -1 ? SUB_TITLE_TEXT_DEFAULT_STYLE
                    : nSubTextStyleId);
            mSubTitleTextView.setText(subTitleText);
        }
    }

    /**
     * Replace the right button with the given view.
     */
    public void setTitleBtnView(View view) {
        setTitleBtnView(view, 0f, 0f);
    }

    /**
     * Replace the right button with the given view.
     *
     * @param width  Right button width, dp
     * @param height Right button height, dp
     */
    public void setTitleBtnView(View view, float width, float height) {
        // The old right view loses this listener and leaves the layout before anything is added,
        // so passing null just removes the right button.
        if (null != mRightBtnView) {
            mRightBtnView.setOnClickListener(null);
            removeView(mRightBtnView);
            mRightBtnView = null;
        }

        if (view == null) {
            return;
        }
        // A size of 0 or less means WRAP_CONTENT; otherwise dp are converted, so 40 dp at density
        // 3 becomes 120 px.
        int leftButtonWidth = width > 0 ? DeviceUtil.getPixelFromDip(getResources().getDisplayMetrics(), width) : ViewGroup.LayoutParams.WRAP_CONTENT;
        int leftButtonHeight = height > 0 ? DeviceUtil.getPixelFromDip(getResources().getDisplayMetrics(), height) : ViewGroup.LayoutParams.WRAP_CONTENT;

        RelativeLayout.LayoutParams rightBtnParams = new RelativeLayout.LayoutParams(leftButtonWidth, leftButtonHeight);
        rightBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        rightBtnParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        addView(view, rightBtnParams);

        // ID_RIGHT_BUTTON and this listener route the view's clicks to onButtonClick; any ID the
        // view had is overwritten.
        view.setId(ID_RIGHT_BUTTON);
        view.setOnClickListener(this);

        mRightBtnView = view;
    }

    /**
     * Add a custom view centered in the title bar.
     */
    public void setTitleView(View view) {
        // Added on top of the current title, which is neither removed nor hidden; each call adds
        // another view.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        addView(view, params);
    }

    /**
     * Set the left button icon and rebuild the left button.
     *
     * @param mBtnLeftDrawable left button icon.
     */
    public void setBtnLeftDrawable(Drawable mBtnLeftDrawable) {
        // The field is set first so initIconBtnView uses it; null falls back to the back arrow.
        this.mBtnLeftDrawable = mBtnLeftDrawable;
        if (null != mLeftBtnView) {
            // Removes the old left view, text or icon; the rebuilt one is always an icon button,
            // 55 dp wide and full height.
            removeView(mLeftBtnView);
        }
        initIconBtnView();
        if (mLeftBtnView != null) {
            mLeftBtnView.setId(ID_LEFT_BUTTON);
            mLeftBtnView.setClickable(true);
            mLeftBtnView.setOnClickListener(this);

            RelativeLayout.LayoutParams leftBtnParams = new RelativeLayout.LayoutParams(DeviceUtil.getPixelFromDip(getResources().getDisplayMetrics(), BTN_DEFAULT_WIDTH),
                    ViewGroup.LayoutParams.FILL_PARENT);
            leftBtnParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
            leftBtnParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
            addView(mLeftBtnView, leftBtnParams);
        }
    }

    public void setLeftButtonIconfontColor(int color) {
        // Only the icon-font left button reacts; drawable-based and text buttons ignore this.
        if (null != mBtnLeftIconfont) {
            mBtnLeftIconfont.setTextColor(color);
        }
    }

    /**
     * Set the title text; a smaller style is used when the text does not fit.
     */
    public void setTitleText(CharSequence title) {
        // Null is ignored; an empty string passes on and clears the text.
        if (title == null)
            return;

        //If the title does not fit, use the small style and align left when it still does not fit.
        if (isOverTextView(title.toString(), mTitleTextView, nTitleWidth)) {
            mTitleTextView.setTextAppearance(getContext(), nTitleTextSmallStyleId == -1 ? TITLE_TEXT_DEFAULT_STYLE_SMALL
                    : nTitleTextSmallStyleId);
            boolean overText = isOverTextView(title.toString(), mTitleTextView, nTitleWidth);
            if (overText) {
                mTitleTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            } else {
                mTitleTextView.setGravity(Gravity.CENTER);
            }
        } else {
            if (nTextStyleId != -1) {
                mTitleTextView.setTextAppearance(getContext(), nTextStyleId);
            } else {
                mTitleTextView.setTextAppearance(getContext(), TITLE_TEXT_DEFAULT_STYLE);
            }
            mTitleTextView.setGravity(Gravity.CENTER);
        }
        mTitleTextView.setText(title);
    }

    /**
     * Set up the title text appearance.
     *
     * @param textAppearance the resource specifier of the desired textAppearance
     */
    public void setTitleTextAppearance(int textAppearance) {
        // Replaced by the next setTitleText, which applies the normal or small style again.
        mTitleTextView.setTextAppearance(getContext(), textAppearance);
    }

    /**
     * Set the maximum number of title lines; 1 means single line.
     */
    public void setTitleTextMultiLine(int multiLine) {
        // Values of 0 or less are ignored, as are calls before child setup.
        if (multiLine > 0 && null != mTitleTextView) {
            if (multiLine > 1) {
                mTitleTextView.setSingleLine(false);
                mTitleTextView.setMaxLines(multiLine);
            } else {
                mTitleTextView.setSingleLine(true);
            }
            mTitleTextView.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    /**
     * Show the given icon on the right text button, creating the button if it is missing.
     */
    public void setTitleButtonIfRightBtnNull(int resId) {
        // A missing right view, or one removed from the layout, is replaced by a new TextView. An
        // attached view kept otherwise must be a TextView, or the cast below fails.
        if (null == mRightBtnView || mRightBtnView.getParent() == null) {
            mRightBtnView = new TextView(getContext());
            mRightBtnView.setId(ID_RIGHT_BUTTON);
            mRightBtnView.setClickable(true);
            mRightBtnView.setOnClickListener(this);

            // Width comes from nBtnRightWidth as last set; height fills the bar.
            RelativeLayout.LayoutParams rightBtnParams = new RelativeLayout.LayoutParams(nBtnRightWidth, ViewGroup.LayoutParams.FILL_PARENT);
            rightBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            rightBtnParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            addView(mRightBtnView, rightBtnParams);
        }

        TextView rightButton = (TextView) mRightBtnView;
        // The icon goes in the left compound slot at its own size; any text stays.
        rightButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(resId), null, null, null);
        if (null != mBtnBgDrawable) {
            rightButton.setBackgroundDrawable(mBtnBgDrawable);
        }
    }

    /**
     * Set the right button text from a string resource.
     */
    public void setTitleButtonText(int resId) {
        // A 0 ID passes null, which setTitleButtonText ignores.
        if (resId != 0) {
            this.setTitleButtonText(getResources().getString(resId));
        } else {
            this.setTitleButtonText(null);
        }
    }

    /**
     * Set the right button text colors.
     */
    public void setTitleButtonTextColor(ColorStateList colors) {
        // Null leaves the current colors.
        if (colors == null) {
            return;
        }

        if (mRightBtnView instanceof TextView) {
            ((TextView) mRightBtnView).setTextColor(colors);
        }
    }

    /**
     * Set the visibility state of the right button
     */
    public void setTitleButtonVisibility(int visibility) {
        // Ignored when there is no right view.
        if (null == mRightBtnView) {
            return;
        }
        mRightBtnView.setVisibility(visibility);
    }

    public void setTitleButtonVisible(boolean visible) {
        setTitleButtonVisible(visible, false);
    }

    /**
     * Set the left button text from a string resource.
     */
    public void setTitleLeftButtonText(int resId) {
        // A 0 ID passes null, which clears the left text and leaves the button without a listener.
        if (resId != 0) {
            this.setTitleLeftButtonText(getResources().getString(resId));
        } else {
            this.setTitleLeftButtonText(null);
        }
    }

    /**
     * Set the left button text; an empty text removes its click listener and background.
     */
    public void setTitleLeftButtonText(CharSequence txt) {
        // Only a text left button is changed; icon buttons ignore this.
        if (!(mLeftBtnView instanceof TextView)) {
            return;
        }

        TextView leftTextView = (TextView) mLeftBtnView;
        leftTextView.setText(txt);

        // Empty text removes the listener and background, so the bare area no longer reacts to
        // taps. Non-empty text restores the listener and uses the right button background when one
        // is stored.
        if (txt == null || txt.length() == 0) {
            leftTextView.setOnClickListener(null);
            leftTextView.setBackgroundDrawable(null);
        } else {
            leftTextView.setOnClickListener(this);
            if (mBtnBgDrawable != null) {
                leftTextView.setBackgroundDrawable(mBtnBgDrawable);
            }
        }
    }

    /**
     * Set up to display state of the left-hand button
     *
     * @param visibility The new visibility, one of {@link View#VISIBLE},
     *                   {@link View#INVISIBLE} or {@link View#GONE}.
     */
    public void setLeftButtonVisible(int visibility) {
        if (null != mLeftBtnView) {
            mLeftBtnView.setVisibility(visibility);
        }
    }

    /**
     * Set the right button text, creating a text button if needed. Only works on the main thread.
     */
    public void setTitleButtonText(CharSequence txt) {
        // Null or empty text, and calls off the main thread, return without any change.
        if (txt == null || txt.length() == 0) return;
        final boolean isMainThread = Looper.myLooper() == Looper.getMainLooper();
        if (!isMainThread) return;

        final DisplayMetrics dm = getResources().getDisplayMetrics();
        // A default text button, 55 dp wide and full height, is created only when no right view
        // exists. An existing right view that is not a TextView is left as it is, and the text is
        // dropped.
        if (mRightBtnView == null) {
            TextView rightButton = new TextView(getContext());
            rightButton.setGravity(Gravity.CENTER);
            rightButton.setPadding(nBtnTextPadding, 0, nBtnTextPadding, 0);
            rightButton.setSingleLine(true);
            rightButton.setEllipsize(TextUtils.TruncateAt.END);
            rightButton.setId(ID_RIGHT_BUTTON);
            rightButton.setTextColor(getResources().getColorStateList(ColorResources.common_title_btn_comm_text_selector));
            rightButton.setClickable(true);
            mRightBtnView = rightButton;
            nBtnRightWidth = DeviceUtil.getPixelFromDip(dm, BTN_DEFAULT_WIDTH);
            nBtnRightHeight = ViewGroup.LayoutParams.FILL_PARENT;
            rightButton.setOnClickListener(this);
            RelativeLayout.LayoutParams rightBtnParams = new RelativeLayout.LayoutParams(nBtnRightWidth, ViewGroup.LayoutParams.FILL_PARENT);
            rightBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            rightBtnParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            addView(mRightBtnView, rightBtnParams);
        }
        if (mRightBtnView instanceof TextView) {
            TextView rightButton = (TextView) mRightBtnView;
            rightButton.setIncludeFontPadding(false);
            if (nBtnTextStyleId == -1) {
                rightButton.setTextAppearance(getContext(), BTN_TEXT_DEFAULT_STYLE);
                //Use the smaller style when the text does not fit
                boolean overText = isOverTextView(txt.toString(), rightButton, nBtnRightWidth);
                if (overText) {
                    rightButton.setTextAppearance(getContext(), BTN_TEXT_SMALL_STYLE);

                }
            } else {
                rightButton.setTextAppearance(getContext(), nBtnTextStyleId);
            }
            rightButton.setText(txt);
            // The listener and background are cleared and then set again, leaving this view's
            // listener and the background chosen below.
            rightButton.setOnClickListener(null);
            rightButton.setBackgroundDrawable(null);
            rightButton.setOnClickListener(this);

            final Drawable leftBg = mBtnBgDrawable;
            // With no button background yet, the default is loaded and the button is resized to 55
            // dp by full height. This casts the layout params, so the button must already be a
            // child of this layout.
            if (leftBg == null) {
                mBtnBgDrawable = getResources().getDrawable(RIGHT_BTN_DEFAULT_BG);
                nBtnRightWidth = DeviceUtil.getPixelFromDip(dm, BTN_DEFAULT_WIDTH);
                nBtnRightHeight = ViewGroup.LayoutParams.FILL_PARENT;
                RelativeLayout.LayoutParams btnParams = (RelativeLayout.LayoutParams) rightButton.getLayoutParams();
                btnParams.width = nBtnRightWidth;
                btnParams.height = nBtnRightHeight;
                rightButton.setLayoutParams(btnParams);
            }

            rightButton.setBackgroundDrawable(mBtnBgDrawable);
            // A right drawable, when set, replaces the background just applied.
            if (mBtnRightDrawable != null) {
                rightButton.setBackgroundDrawable(mBtnRightDrawable);
            }
        }
    }

    /**
     * Set the right button to enable and disable state.
     */
    public void setTitleButtonEnable(boolean ena) {
        mRightBtnView.setEnabled(ena);
    }

    /**
     * Show or hide the right button if it exists.
     */
    public void setTitleBtnVisibleIfNull(boolean visible) {
        // Ignored when there is no right view; hiding uses GONE, so the button is not laid out.
        if (mRightBtnView == null) {
            return;
        }
        if (visible) {
            mRightBtnView.setVisibility(View.VISIBLE);
        } else {
            mRightBtnView.setVisibility(View.GONE);
        }
    }

    /**
     * Set the right button background from a drawable resource; 0 clears the right button drawable.
     */
    public void setTitleButtonBackground(int resId) {
        // 0 goes to setTitleButtonDrawable(null), which clears the compound or image drawable
        // rather than the background.
        if (resId != 0) {
            setTitleButtonBackground(getResources().getDrawable(resId));
        } else {
            setTitleButtonDrawable(null);
        }
    }

    /**
     * Set the right button drawable from a drawable resource; 0 clears it.
     */
    public void setTitleButtonDrawable(int resId) {
        // 0 clears the drawable on a text or image right button.
        if (resId != 0) {
            setTitleButtonDrawable(getResources().getDrawable(resId));
        } else {
            setTitleButtonDrawable(null);
        }
    }

    /**
     * Single callback for the right inner button, called by onClick with no view argument.
     */
    public interface OnRightInnerButtonClickListener {
        void onClick();
    }

    private void setTitleButtonDrawable(Drawable drawable) {
        // A text button shows the drawable at its left and gets the stored button background if
        // there is one. An image button gets the image, and gets the background only when it has
        // none.
        if (mRightBtnView instanceof TextView) {
            TextView btnText = (TextView) mRightBtnView;
            btnText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            if (null != mBtnBgDrawable) {
                btnText.setBackgroundDrawable(mBtnBgDrawable);
            }
        } else if (mRightBtnView instanceof ImageView) {
            ImageView btnIcon = (ImageView) mRightBtnView;
            btnIcon.setImageDrawable(drawable);
            if (mBtnBgDrawable != null && btnIcon.getBackground() == null) {
                btnIcon.setBackgroundDrawable(mBtnBgDrawable);
            }
        }
    }

    /**
     * Read from attributes; the inner drawable decides whether setupChildViews builds the
     * two-image right group.
     */
    private Drawable mBtnRightInnerDrawable, mBtnRightMidDrawable;
    /**
     * if show group button, default: false.
     */
    private boolean isShowCenterGroupBtn;

    /*
     * Set the background of the right button when it is a TextView or an ImageView
     */
    public void setTitleButtonBackground(final Drawable drawable) {
        // Other view types are left untouched, and the stored background stays as it was.
        if (!(mRightBtnView instanceof TextView) && !(mRightBtnView instanceof ImageView)) {
            return;
        }
        if (null != mBtnBgDrawable) {
            // The old drawable's callback is cleared so it no longer refers to this view once it
            // is replaced.
            mBtnBgDrawable.setCallback(null);
            mBtnBgDrawable = null;
        }
        mBtnBgDrawable = drawable;
        mRightBtnView.setBackgroundDrawable(drawable);
        if (drawable != null) {
            // Keep the measured width after changing the background
            final int width = mRightBtnView.getMeasuredWidth();
            if (width > 0) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRightBtnView.getLayoutParams();
                params.width = width;
                mRightBtnView.setLayoutParams(params);
            } else {
                return;
            }
        }

    }

    /**
     * Show or hide the right button, optionally with a fade animation
     */
    public void setTitleButtonVisible(boolean visible, boolean animate) {
        // The fade is set only when animate is true and the visibility really changes; hiding uses
        // GONE.
        if (visible) {
            if (mRightBtnView.getVisibility() != View.VISIBLE && animate) {
                Animation anim = AnimationUtils.loadAnimation(getContext(),
                        AnimResources.common_fade_in);
                mRightBtnView.setAnimation(anim);
            }
            mRightBtnView.setVisibility(View.VISIBLE);
        } else {
            if (mRightBtnView.getVisibility() == View.VISIBLE && animate) {
                Animation anim = AnimationUtils.loadAnimation(getContext(),
                        AnimResources.common_fade_out);
                mRightBtnView.setAnimation(anim);
            }
            mRightBtnView.setVisibility(View.GONE);
        }
    }

    public void setLeftButtonContentDescription(String name) {
        mLeftBtnView.setContentDescription(name);
    }

    /**
     * Set the click back listener for the right inner button.
     */
    public void setOnRightInnerButtonClickListener(OnRightInnerButtonClickListener listener) {
        // Replaces any earlier listener; null makes inner-button clicks do nothing.
        this.mOnRightInnerButtonClickListener = listener;
    }

    /**
     * Read in onClick for clicks on the inner button.
     */
    private OnRightInnerButtonClickListener mOnRightInnerButtonClickListener;

    /**
     * Center tab group button.
     */
    private CtripTitleGroupButton ctripTitleGroupButton;

    public void setOnCenterTabItemClickListener(CtripTitleGroupButton.OnTabItemSelectedListener centerTabItemClickListener) {
        // The tab group exists only when the center-group attribute was true; otherwise the call
        // is ignored.
        if (isShowCenterGroupBtn) {
            ctripTitleGroupButton.setOnTabItemSelectedListener(centerTabItemClickListener);
        }
    }

    public void initCenterGroupButton(List<String> tabItemTitles, CtripTitleGroupButton.TitleGroupColorEnum colorEnum) {
        if (isShowCenterGroupBtn) {
            // A null or empty list keeps the current tab texts, and a null color keeps the current
            // theme.
            if (tabItemTitles != null && tabItemTitles.size() > 0) {
                ctripTitleGroupButton.setTabItemArrayText(tabItemTitles);
            }
            if (null != colorEnum) {
                ctripTitleGroupButton.setTheme(colorEnum);
            }
        }
    }
}
