/*
 * A title bar view that inflates a fixed layout into itself and shows a title, a left button and
 * up to three right buttons. The constructor first finds the child views and attaches one shared
 * click listener, then reads XML attributes to fill them. It then colours the bar and the window
 * status bar by theme name. Each slot shows an icon-font code if one is given, otherwise a
 * drawable. Clicks are routed by view id to the slot's callback after a log action, and the left
 * slot falls back to a synthetic back key. The theme string from XML goes into every log map.
 */
package ctrip.android.basebusiness.ui.text;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ctrip.android.basebusiness.iconfont.IconFontView;
import ctrip.android.basebusiness.ui.NativeTitleBarEnum;
import ctrip.android.basebusiness.utils.CtripStatusBarUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.util.HashMap;
import java.util.Map;

import unnamed.StyleableIds;
import unnamed.TabLayoutIds;
import unnamed.ResourceIds5;

public class CtripTitleViewV2 extends RelativeLayout {

    /**
     * Round background shapes behind the left, right3 and right2 buttons; right1 has none. They
     * become visible only through showRoundShape.
     */
    private View mLeftBgRoundView,mRight3BgRoundView,mRight2BgRoundView;
    /**
     * Only showRoundShape reads this, and the shown code calls that only during construction.
     * Changing it later does not show any shapes by itself.
     */
    private boolean showBgRoundShape = false;//透明态下是否显示button背景形状
    // left
    private ImageView mLeftImgView;
    // right 3
    private ImageView mRight3ImgView;
    // right 2
    private ImageView mRight2ImgView;
    // right 1
    private ImageView mRight1ImgView;
    private TextView mRight2ibadge, mRight1ibadge;

    private RelativeLayout rootView;
    // center
    private ImageView mCenterImgView;
    private TextView mTitleTextView;
    private TextView mSubTitleTextView;
    /**
     * Set from the XML attribute or from setTitleText; an empty value never overwrites it.
     */
    private String mTitleText;
    /**
     * Only its emptiness matters here: titleViewInvokeLog reports main_sub_title when it is set
     * and the theme is not transparent.
     */
    private String mSubTitleText;
    /**
     * The slot drawables are applied only when the matching icon-font code is empty.
     */
    private Drawable mImgLeftDrawable;
    private Drawable mImgRight1Drawable;
    private Drawable mImgRight2Drawable;
    private Drawable mImgRight3Drawable;

    private IconFontView mLeftIconfontView;
    private IconFontView mRight1IconfontView;
    private IconFontView mRight2IconfontView;
    private IconFontView mRight3IconfontView;
    /**
     * For the same slot, an icon-font code takes precedence over a drawable.
     */
    private String leftIconfontCode;
    private String right1IconfontCode;
    private String right2IconfontCode;
    private String right3IconfontCode;
    /**
     * A null left callback makes the left tap send a back key; the other slots do nothing beyond
     * logging when their callback is null.
     */
    private OnTitleViewClickListener mLeftClick;
    private OnTitleViewClickListener mCenterClick;
    private OnTitleViewClickListener mRight1Click;
    private OnTitleViewClickListener mRight2Click;
    private OnTitleViewClickListener mRight3Click;

    /**
     * Theme name from XML, defaulting to blue; setNavBarStyle does not update it, so logs keep the
     * constructor's value.
     */
    private String titleViewTheme;
    /**
     * The enum last chosen by setNavBarStyle; anything it does not match becomes BLUE_TITLE_BAR.
     */
    private NativeTitleBarEnum currentNativeTitleBarEnum;

    /**
     * 为兼容不同状态栏高度的问题，透明大标题背景的方案为：
     * 在布局文档顶部添加一个空的透明view用于padding状态栏，其上的内容可以自由布局，
     * 无需每一个标题栏都写一套padding，在这个类里面动态设置高度并背景色透明
     */
    private View transparentPaddingView;




    public CtripTitleViewV2(Context context) {
        // With null attrs, initFromAttributes skips every attribute, and the theme falls back to
        // blue.
        this(context, null);
    }

    public CtripTitleViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must run before initFromAttributes, which writes into the child views found here; in the
        // other order those fields would still be null.
        setupChildViews();
        initFromAttributes(context, attrs);
    }

    /**
     * Reads the styled attributes into fields and child views, then applies the theme and logs the
     * trace. Without attrs, only the theme default, styling and trace happen.
     */
    private void initFromAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, StyleableIds.CtripTitleViewV2);
            titleViewTheme = ta.getString(StyleableIds.CtripTitleViewV2_titlev2_theme);
            mTitleText = ta.getString(StyleableIds.CtripTitleViewV2_titlev2_text);
            mSubTitleText = ta.getString(StyleableIds.CtripTitleViewV2_subtitlev2_text);
            showBgRoundShape = ta.getBoolean(StyleableIds.CtripTitleViewV2_titlev2_show_bg_round_shape,false);
            mImgLeftDrawable = ta.getDrawable(StyleableIds.CtripTitleViewV2_titlev2_btn_left_drawable);
            mImgRight1Drawable = ta.getDrawable(StyleableIds.CtripTitleViewV2_titlev2_btn_right1_drawable);
            mImgRight2Drawable = ta.getDrawable(StyleableIds.CtripTitleViewV2_titlev2_btn_right2_drawable);
            mImgRight3Drawable = ta.getDrawable(StyleableIds.CtripTitleViewV2_titlev2_btn_right3_drawable);

            leftIconfontCode = ta.getString(StyleableIds.CtripTitleViewV2_titlev2_btn_left_iconfontcode);
            right1IconfontCode = ta.getString(StyleableIds.CtripTitleViewV2_titlev2_btn_right1_iconfontcode);
            right2IconfontCode = ta.getString(StyleableIds.CtripTitleViewV2_titlev2_btn_right2_iconfontcode);
            right3IconfontCode = ta.getString(StyleableIds.CtripTitleViewV2_titlev2_btn_right3_iconfontcode);
            // Every value has been read before recycling; the TypedArray must not be touched after
            // this.
            ta.recycle();
            // An absent or empty theme becomes blue, matching the null-attrs branch.
            if (TextUtils.isEmpty(titleViewTheme)) {
                titleViewTheme = "blue";
            }
            // Left slot: with no code but a drawable, the icon-font view is hidden and the image
            // shown. With neither, the icon-font view keeps its layout state and text.
            if (TextUtils.isEmpty(leftIconfontCode)) {
                if (mImgLeftDrawable != null) {
                    mLeftIconfontView.setVisibility(GONE);
                    mLeftImgView.setVisibility(VISIBLE);
                    mLeftImgView.setImageDrawable(mImgLeftDrawable);
                }
            } else {
                mLeftIconfontView.setText(leftIconfontCode);
            }
            // The left shape is shown whenever the flag is on, even if the slot has no icon. Right
            // shapes appear only when their slot gets a code or a drawable.
            showRoundShape(mLeftBgRoundView);
            // Right slots are made visible only when they get content, so a slot with neither code
            // nor drawable stays as the layout defines it.
            if (TextUtils.isEmpty(right3IconfontCode)) {
                if (mImgRight3Drawable != null) {
                    mRight3ImgView.setVisibility(VISIBLE);
                    mRight3ImgView.setImageDrawable(mImgRight3Drawable);
                    showRoundShape(mRight3BgRoundView);
                }
            } else {
                mRight3IconfontView.setText(right3IconfontCode);
                mRight3IconfontView.setVisibility(VISIBLE);
                showRoundShape(mRight3BgRoundView);
            }
            if (TextUtils.isEmpty(right2IconfontCode)) {
                if (mImgRight2Drawable != null) {
                    mRight2ImgView.setVisibility(VISIBLE);
                    mRight2ImgView.setImageDrawable(mImgRight2Drawable);
                    showRoundShape(mRight2BgRoundView);
                }
            } else {
                mRight2IconfontView.setText(right2IconfontCode);
                mRight2IconfontView.setVisibility(VISIBLE);
                showRoundShape(mRight2BgRoundView);
            }
            // Right1 has no round shape, so unlike right2 and right3 nothing more is shown here.
            if (TextUtils.isEmpty(right1IconfontCode)) {
                if (mImgRight1Drawable != null) {
                    mRight1ImgView.setVisibility(VISIBLE);
                    mRight1ImgView.setImageDrawable(mImgRight1Drawable);
                }
            } else {
                mRight1IconfontView.setText(right1IconfontCode);
                mRight1IconfontView.setVisibility(VISIBLE);
            }
            // An empty title leaves whatever text the layout defines.
            if (!TextUtils.isEmpty(mTitleText)) {
                mTitleTextView.setText(mTitleText);
            }
        } else {
            titleViewTheme = "blue";
        }
        // Runs in both branches, after the TypedArray is recycled, so styling uses only the stored
        // theme string.
        setNavBarStyle(titleViewTheme, context);
        titleViewInvokeLog();

    }

    /**
     * Logs a tap on the centre title or image as action c_titlebar_main with the given type.
     */
    private void centerViewInvokeLog(String type){
        Map<String,Object> map = new HashMap<>();
        map.put("plantform","Native");
        map.put("style",titleViewTheme);
        map.put("type",type);
        UBTLogUtil.logAction("c_titlebar_main",map);
    }

    /**
     * Logs a right-slot tap as c_finish; the click listener passes 1 for right3, 2 for right2 and
     * 3 for right1.
     */
    private void rightViewInvokeLog(String action){
        Map<String,Object> map = new HashMap<>();
        map.put("plantform","Native");
        map.put("style",titleViewTheme);
        map.put("action",action);
        UBTLogUtil.logAction("c_finish",map);
    }

    /**
     * Traced once per construction. Transparent wins over a subtitle: theme "Transparent" with a
     * subtitle still logs main=transparent, because the comparison ignores case.
     */
    private void titleViewInvokeLog(){
        Map<String,Object> map = new HashMap<>();
        map.put("plantform","Native");
        map.put("style",titleViewTheme);
        String mainType = "maintitle";
        if(TRANSPARENT.equalsIgnoreCase(titleViewTheme)){
            mainType = "transparent";
        } else if (!TextUtils.isEmpty(mSubTitleText)){
            mainType = "main_sub_title";
        }
        map.put("main",mainType);
        UBTLogUtil.logTrace("o_titlebar_call",map);

    }


    public void setRight1ImgClickListener(OnTitleViewClickListener r) {
        // A null listener is ignored, so a callback once set cannot be cleared by passing null.
        if (r != null) {
            mRight1Click = r;
        }
    }

    public void setRight2ImgClickListener(OnTitleViewClickListener r) {
        if (r != null) {
            mRight2Click = r;
        }
    }

    public void setRight3ImgClickListener(OnTitleViewClickListener r) {
        if (r != null) {
            mRight3Click = r;
        }
    }

    public void setLeftImgClickListener(OnTitleViewClickListener r) {
        if (r != null) {
            mLeftClick = r;
        }
    }

    public void setCenterTitleClickListener(OnTitleViewClickListener r) {
        if (r != null) {
            mCenterClick = r;
        }
    }

    /**
     * 设置标题文字
     */
    public void setTitleText(String title) {
        // A null or empty title is ignored, and the previous text stays.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        mTitleText = title;
        mTitleTextView.setText(title);
    }

    /**
     * 标题栏模式 支持 white gray transparent，其余按 blue 处理
     * 拓展类型需要对应出枚举.
     */
    public void setNavBarStyle(String style, Context context) {

        // Names are compared to the enum names ignoring case; any value matching none of the three
        // named styles takes the blue branch.
        if (StringUtil.equalsIgnoreCase(NativeTitleBarEnum.WHITE_TITLE_BAR.getName(), style)) {

            currentNativeTitleBarEnum = NativeTitleBarEnum.WHITE_TITLE_BAR;
            setThemeStyleColor(currentNativeTitleBarEnum);
            // The status bar is changed only when the view's context is an Activity; with another
            // context only the bar's colours change.
            if (context instanceof Activity) {
                CtripStatusBarUtil.setStatusBarForWhiteTitleBar((Activity) context);
            }
        } else if (StringUtil.equalsIgnoreCase(NativeTitleBarEnum.GRAY_TITLE_BAR.getName(), style)) {

            currentNativeTitleBarEnum = NativeTitleBarEnum.GRAY_TITLE_BAR;
            setThemeStyleColor(currentNativeTitleBarEnum);
            if (context instanceof Activity) {
                CtripStatusBarUtil.setStatusBarForH5GrayThemeTitleBar((Activity) context);
            }
        } else if (StringUtil.equalsIgnoreCase(NativeTitleBarEnum.TRANSPARENT_TITLE_BAR.getName(), style)) {

            currentNativeTitleBarEnum = NativeTitleBarEnum.TRANSPARENT_TITLE_BAR;
            setThemeStyleColor(currentNativeTitleBarEnum);
            // The padding view takes the status bar's height so that the bar's content sits below
            // it while the window draws under the status bar.
            if (context instanceof Activity) {
                //这里要自己处理透明背景的padding
                ViewGroup.LayoutParams lp = transparentPaddingView.getLayoutParams();
                // The padding view comes from a layout inflated into a parent, so it has layout
                // params whose height can be set.
                lp.height = CtripStatusBarUtil.getStatusBarHeight((Activity) context);
                transparentPaddingView.setLayoutParams(lp);
                transparentPaddingView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
                transparentPaddingView.setVisibility(VISIBLE);
                CtripStatusBarUtil.setTransparentForWindow((Activity) context);
            }
        } else {
            currentNativeTitleBarEnum = NativeTitleBarEnum.BLUE_TITLE_BAR;
            setThemeStyleColor(currentNativeTitleBarEnum);
            if (context instanceof Activity) {
                CtripStatusBarUtil.setStatusBarForBlueTitleBar((Activity) context);
            }
        }

    }

    /**
     * 透明主题名
     */
    private static final String TRANSPARENT = "transparent";


    /**
     * 设置主题色彩
     */

    private void setThemeStyleColor(NativeTitleBarEnum nativeTitleBarEnum) {
        // Changes only the background, the four icon-font colours and the title colour; ImageView
        // drawables keep their own colours.
        rootView.setBackgroundColor(nativeTitleBarEnum.getBackgroundColor());
        mLeftIconfontView.setTextColor(nativeTitleBarEnum.getIconColor());
        mRight1IconfontView.setTextColor(nativeTitleBarEnum.getIconColor());
        mRight2IconfontView.setTextColor(nativeTitleBarEnum.getIconColor());
        mRight3IconfontView.setTextColor(nativeTitleBarEnum.getIconColor());
        mTitleTextView.setTextColor(nativeTitleBarEnum.getTitleColor());

    }

    /**
     * 左侧图标的无障碍描述
     */
    public void setLeftIconfontDescription(CharSequence description) {
        // mLeftIconfontView is assigned in setupChildViews, so it is set for any constructed
        // instance.
        mLeftIconfontView.setContentDescription(description);
    }

    /**
     * Overrides the theme colour set by setThemeStyleColor until the next setNavBarStyle call.
     */
    public void setLeftIconfontTextColor(int color){
        if(mLeftIconfontView != null){
            mLeftIconfontView.setTextColor(color);
        }
    }

    /**
     * 标题栏按钮的点击回调
     */

    public static interface OnTitleViewClickListener {
        /**
         * Takes no arguments; which slot was tapped is known from the setter the listener was
         * registered through.
         */
        void onClick();
    }


    public void setAllTransparentBgRoundShapeInvisible(){
        // Hides only the three round shapes and leaves showBgRoundShape unchanged.
        if( mLeftBgRoundView != null && mLeftBgRoundView.getVisibility() == VISIBLE){
            mLeftBgRoundView.setVisibility(GONE);
        }
        if( mRight3BgRoundView != null && mRight3BgRoundView.getVisibility() == VISIBLE){
            mRight3BgRoundView.setVisibility(GONE);
        }
        if( mRight2BgRoundView != null && mRight2BgRoundView.getVisibility() == VISIBLE){
            mRight2BgRoundView.setVisibility(GONE);
        }
    }

    private void showRoundShape(View roundShapeView){
        // Needs both the flag and a non-null view; it only ever shows shapes, never hides them.
        if(showBgRoundShape){
            if(roundShapeView != null){
                roundShapeView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * A back key ACTION_DOWN and ACTION_UP pair is dispatched, through the decor view. If the context is not
     * an Activity, the left tap does nothing beyond logging.
     */
    private void sendKeyBackEvent() {
        Context context = getContext();
        if(context instanceof Activity){
            // Down is dispatched before up, so the window receives a complete back key press.
            KeyEvent eDown = new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_BACK);
            ((Activity) context).getWindow().getDecorView().dispatchKeyEvent(eDown);
            KeyEvent eUp = new KeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_BACK);
            ((Activity) context).getWindow().getDecorView().dispatchKeyEvent(eUp);
        }
    }

    private void setupChildViews() {
        // 加载自定义布局文件
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // With attachToRoot true, the layout's children are added to this view. The returned root
        // is this view, so the lookups below search its subtree.
        View root = layoutInflater.inflate(TabLayoutIds.common_ctrip_title_view_v2, this, true);

        rootView = (RelativeLayout)root.findViewById(ResourceIds5.common_ctrip_titleviewv2_content);

        transparentPaddingView = root.findViewById(ResourceIds5.common_ctrip_titleviewv2_transparent_padding_view);
        // Hidden until setNavBarStyle applies the transparent style.
        transparentPaddingView.setVisibility(View.GONE);

        mTitleTextView = (TextView) root.findViewById(ResourceIds5.common_titleview_text);
        mCenterImgView = (ImageView) root.findViewById(ResourceIds5.common_titleview_imageView);

        // All clickable children share one listener that tells them apart by view id.
        mTitleTextView.setOnClickListener(clickListener);
        mTitleTextView.setVisibility(View.VISIBLE);
        mCenterImgView.setOnClickListener(clickListener);

        //左
        mLeftImgView = (ImageView) root.findViewById(ResourceIds5.common_titleview_btn_left);
        mLeftBgRoundView = (View)root.findViewById(ResourceIds5.left_roundel_for_transparent);
        mLeftIconfontView = (IconFontView) root.findViewById(ResourceIds5.common_titleview_btn_left_iconfont);
        mLeftImgView.setOnClickListener(clickListener);
        mLeftIconfontView.setOnClickListener(clickListener);

        //右3
        mRight3ImgView = (ImageView) root.findViewById(ResourceIds5.common_titleview_btn_right3);
        mRight3BgRoundView = (View)root.findViewById(ResourceIds5.right3_roundel_for_transparent);
        mRight3IconfontView = (IconFontView) root.findViewById(ResourceIds5.common_titleview_btn_right3_iconfont);
        mRight3ImgView.setOnClickListener(clickListener);
        mRight3IconfontView.setOnClickListener(clickListener);

        //右2
        mRight2ImgView = (ImageView) root.findViewById(ResourceIds5.common_titleview_btn_right2);
        mRight2BgRoundView = (View)root.findViewById(ResourceIds5.right2_roundel_for_transparent);
        mRight2IconfontView = (IconFontView) root.findViewById(ResourceIds5.common_titleview_btn_right2_iconfont);
        mRight2ImgView.setOnClickListener(clickListener);
        mRight2IconfontView.setOnClickListener(clickListener);

        //右1
        mRight1ImgView = (ImageView) root.findViewById(ResourceIds5.common_titleview_btn_right1);
        mRight1IconfontView = (IconFontView) root.findViewById(ResourceIds5.common_titleview_btn_right1_iconfont);
        mRight1ImgView.setOnClickListener(clickListener);
        mRight1IconfontView.setOnClickListener(clickListener);

        mRight2ibadge = (TextView) root.findViewById(ResourceIds5.ibadge_img_right2);
        mRight1ibadge = (TextView) root.findViewById(ResourceIds5.ibadge_img_right1);
    }

    public void setShowTransparentBgRoundShape(boolean showBgRoundShape) {
        this.showBgRoundShape = showBgRoundShape;
    }

    /**
     * Instance field initializers run after super() and before the constructor body, so this is
     * non-null when setupChildViews attaches it.
     */
    private OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The checks are separate ifs rather than else-ifs, but the ids differ, so at most one
            // branch runs per click.
            int i = view.getId();
            if (ResourceIds5.common_titleview_btn_left == i || ResourceIds5.common_titleview_btn_left_iconfont == i) {

                // 用户统一埋点 c_back
                UBTLogUtil.logAction("c_back", null);

                if (mLeftClick != null) {
                    mLeftClick.onClick();
                } else {
                    // With no left callback, the tap acts like the hardware back key.
                    sendKeyBackEvent();
                }
            }
            if (ResourceIds5.common_titleview_text == i || ResourceIds5.common_titleview_imageView == i) {

                centerViewInvokeLog("maintitle");
                if (mCenterClick != null) {
                    mCenterClick.onClick();
                }

            }
            if (ResourceIds5.common_titleview_btn_right3 == i || ResourceIds5.common_titleview_btn_right3_iconfont == i) {

                // Right3 logs action 1, the reverse of its slot number; right1 logs 3.
                rightViewInvokeLog("1");
                if (mRight3Click != null) {
                    mRight3Click.onClick();
                }

            }
            if (ResourceIds5.common_titleview_btn_right2 == i || ResourceIds5.common_titleview_btn_right2_iconfont == i) {

                rightViewInvokeLog("2");

                if (mRight2Click != null) {
                    mRight2Click.onClick();
                }

            }
            if (ResourceIds5.common_titleview_btn_right1 == i || ResourceIds5.common_titleview_btn_right1_iconfont == i) {

                rightViewInvokeLog("3");

                if (mRight1Click != null) {
                    mRight1Click.onClick();
                }

            }
        }
    };
}
