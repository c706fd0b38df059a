/*
 * A header control with three main tabs and a sliding selection panel below them. Each main tab
 * shows a title, an optional tag and an optional icon. The panel shows the sub-tab titles of the
 * chosen tab and draws an underline under the chosen sub-tab. When main tab 0 is chosen, the panel
 * shows tab 0's two sub-tabs; for any other main index, it shows tab 1's first sub-tab plus both
 * of tab 2's sub-tabs. setTabItems binds the data, lays out without animation and reports the
 * first choice. Later choices go through setItemSelected into updateItemStatus, which rewrites
 * texts and colors, starts translationX animations, stores the new choice as the "last" indices
 * and notifies the listener. Sizes scale from design units by (screen width − 24dp) / 702.
 * Animated choices are ignored while any of five animation modules runs.
 */
package ctrip.android.basebusiness.ui.tab;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ctrip.android.basebusiness.iconfont.IconFontView;
import ctrip.foundation.util.DeviceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.TabLayoutIds;
import unnamed.ResourceIds5;

/**
 * Children come from the inflated layout. Several helpers cast layout params to FrameLayout or
 * LinearLayout params, so the parent types in that layout must match those casts.
 */
public class CtripPlantTabViewV5 extends LinearLayout {
    private static final String FIRSTTITLEVIEWTAG = "firstTitleViewTag";
    private static final String tag = "CtripPlantTabViewV5";
    /**
     * Static, so it is computed once from the density when the class loads; setItemsView applies
     * it as the title row's top margin when a tab has no tag.
     */
    private static int tabControlLeftMargin = DeviceUtil.getPixelFromDip(8.0f);
    /**
     * 记录选中的子项的下标
     */
    private Map<Integer, Integer> tabSelectedStatus;
    /**
     * setItemsView gives each root its click listener; resetItemViewState positions the three
     * roots with FrameLayout margins and gravity.
     */
    private RelativeLayout tabRootView0;//第一个子项的根节点
    private RelativeLayout tabRootView1;//第二个子项的根节点
    private RelativeLayout tabRootView2;//第三个子项的根节点
    /**
     * 三个子项的动画view
     */
    private TabViewAnimationModule tabRootView0Animator;
    private TabViewAnimationModule tabRootView1Animator;
    private TabViewAnimationModule tabRootView2Animator;

    private View groupTabViewBg;
    private List<TabInfo> tabItemsList;
    private OnPlantTabV2ItemSelectedListener onPlantTabV2ItemSelectedListener;//选中回调
    private LinearLayout tabItemRootAnimationView;//移动的item父布局
    /**
     * Written at the end of updateItemStatus, after the animation methods have compared the new
     * choice against them; -1 until the first setTabItems.
     */
    private int lastSelectMainIndex = -1, lastSelectSubIndex = -1;//上一个选中的主标签下标，上一个选中的子标签下标
    /**
     * Also written directly by the panel title click handlers and by the static setter, before
     * setItemSelected runs.
     */
    private int currentSelectMainIndex = -1, currentSelectSubIndex = -1;//当前选中的主标签下标，当前选中的子标签下标
    /**
     * Stays -1 until the pre-draw listener from calcTabItemWidth stores the measured width.
     */
    private int tabControlWidth = -1;//tab控件的宽度
    /**
     * 顶部左边标签的宽度
     */
    private int tabItemWidth;//平铺时单个标签的宽度
    /**
     * Both move widths stay 0 until that pre-draw listener runs. A zero distance makes
     * viewTranslationXAnimation skip the panel slide and its end callback.
     */
    private int animationMoveLeftWidth; //向左运动距离
    private int animationMoveRightWidth;//向右运动距离
    /**
     * Written by setSelectAnimationView with the underline's new width.
     */
    private int lastSelectedTitleWidth = 0;//上一个选中的标题的宽度
    private FrameLayout firstTagHolderViewContainer;//第一个tab标签的占位容器
    private TextView firstTagViewHold;//第一个tab标签的占位
    private boolean shouldShowFirstTagViewHold = false;//是否需要加兼容占位的逻辑，默认是false
    /**
     * Both are design units scaled in init (74 and 24) and applied to the corner views in
     * setUpChildView.
     */
    private int cornerImgWith;//两端的边角的宽度
    private int cornerRoundWith;//两端的点的宽度

    /**
     * Handler 动画view item 结束之后触发的回调
     */
    public interface IRootViewAnimatorEndCallback {
        void endCallback();
    }

    /**
     * isRunning becomes true when viewTranslationXAnimation starts an animator for this module,
     * and false after that animator's end callback; animationIsRunning reads all five modules.
     */
    public static class TabViewAnimationModule {
        public boolean isRunning = false; // 是否正在动画
        public ObjectAnimator objectAnimator;
    }

    public CtripPlantTabViewV5(Context context) {
        this(context, null);
    }

    /**
     * updateItemStatus switches its width between animationTitleWidth for two-title mode (main 0)
     * and animationTitle3ItemsWidth for three-title mode.
     */
    private LinearLayout tabItemAnimationTitleView;//显示item标题的动画view
    private int animationTitleWidth;
    private int animationTitle3ItemsWidth;
    /**
     * Design units, not pixels; init scales them. animaTitle3ItemsWidth is also read by the
     * pre-draw listener to derive animationMoveRightWidth.
     */
    private int animaTitleWidth = 314;
    private int animaTitle3ItemsWidth = 495;
    //---Animation view
    private View selectItemDividHoldView;//左右两个标题的占位控件，中间的分割线
    private TextView selectAnimationLeftTitle;//左标题
    private TextView selectAnimationLeftSubTitle;

    /**
     * Tag views beside the left and right panel titles. The subtitle methods show a tag only on a
     * title that is not selected.
     */
    private TextView selectAnimationLeftTitleTag;
    private TextView selectAnimationRightTitleTag;

    private LinearLayout selectAnimationLeftTitleContainer;//左标题的容器大小
    private View selectAnimationLeftTitleUnderLine;//左标题下面的蓝色下划线
    private TextView selectAnimationRightTitle;//右标题
    private LinearLayout selectAnimationRightTitleContainer;//右标题的容器大小

    private LinearLayout selectAnimationCenterTitleContainer;//中间标题的容器大小
    private TextView selectAnimationCenterTitle;//中间标题
    private TextView selectAnimationCenterTitleTag;//中间标题的标签

    private TextView selectAnimationCenterSubTitle;//中间副标题
    private TextView selectAnimationRightSubTitle;
    private View selectItemLeftCornerRound;//左边第一个item的圆角
    private View selectItemRightCornerRound;//做后面第一个item的圆角
    private ImageView selectItemLeftCornerImg;//左边特殊边角
    private ImageView selectItemRightCornerImg;//右边特殊边角
    private View itemDividHold23;//第二个元素和第三个标签的占位分割线
    //tab动画view
    private TabViewAnimationModule selectedItemViewAnimator;//下面的两个选项动画
    private TabViewAnimationModule selectedItemTitleUnderLineAnimator;//下面划线的下划线运动距离
    /**
     * Its width and side margins are set once in setUpChildView.
     */
    private FrameLayout tabContentRoot;

    public CtripPlantTabViewV5(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Field initializers such as topTabTitleWidth run after super() and before init(), so init
        // sees their values. init must come before setUpChildView because the corner widths it
        // computes are applied there.
        init();
        setUpChildView(context);
    }

    public static int getCurrentSelectMainIndex(CtripPlantTabViewV5 view) {
        return view.currentSelectMainIndex;
    }

    /**
     * Writing here changes no views; the next updateItemStatus overwrites the value.
     */
    public static void setCurrentSelectMainIndex(CtripPlantTabViewV5 view, int currentSelectMainIndex) {
        view.currentSelectMainIndex = currentSelectMainIndex;
    }

    private boolean enableInnerSubTitle = true;
    private boolean showIcon = true;

    private void init() {
        tabSelectedStatus = new HashMap<>();
        // Example: a 1080px-wide screen where 24dp is 72px gives (1080 − 72) / 702 ≈ 1.436 px per
        // unit, so tabItemWidth = (int)(105 × 1.436) = 150.
        tabItemWidth = (int) getActualDisplaySize(topTabTitleWidth);
        animationTitleWidth = (int) getActualDisplaySize(animaTitleWidth);
        animationTitle3ItemsWidth = (int) getActualDisplaySize(animaTitle3ItemsWidth);
        cornerImgWith = (int) getActualDisplaySize(74);
        cornerRoundWith = (int) getActualDisplaySize(24);
        // All five modules exist from construction, so animationIsRunning's null checks only
        // matter if a field is later cleared.
        tabRootView0Animator = new TabViewAnimationModule();
        tabRootView1Animator = new TabViewAnimationModule();
        tabRootView2Animator = new TabViewAnimationModule();
        selectedItemViewAnimator = new TabViewAnimationModule();
        selectedItemTitleUnderLineAnimator = new TabViewAnimationModule();
    }

    public void setEnableInnerSubTitle(boolean enableInnerSubTitle) {
        // Read only inside updateItemStatus, so a change shows on the next selection or
        // setTabItems.
        this.enableInnerSubTitle = enableInnerSubTitle;
    }


    /**
     * Called from updateItemStatus after every accepted selection. This includes the initial one
     * from setTabItems and a tap on the current item. itemTitle is subTab1 when subTagIndex < 1,
     * and subTab2 otherwise.
     */
    public interface OnPlantTabV2ItemSelectedListener {
        void onTabItemClicked(int mainTagIndex, int subTagIndex, TabInfo.ItemTitle itemTitle);
    }

    public void setOnPlantTabV2ItemSelectedListener(OnPlantTabV2ItemSelectedListener listener) {
        this.onPlantTabV2ItemSelectedListener = listener;
    }

    /**
     * Sets the tab list and selects the first sub tab of the first main tab
     *
     * @param tabInfoList input tab list
     */
    public void setTabItems(List<TabInfo> tabInfoList) {
        // Chooses main 0, sub 0.
        setTabItems(tabInfoList, 0, 0);
    }

    /**
     * provide method for set tab list, at least 3 tabs are required
     *
     * @param tabInfoList      input tab list
     * @param selectMainIndex  select main tab index = 0,1,2
     * @param selectSubTagType if tap not hit sub tag, should set to 0
     */
    public void setTabItems(List<TabInfo> tabInfoList, int selectMainIndex, int selectSubTagType) {
        // A null list or fewer than three items leaves the view unchanged, since items 0, 1 and 2
        // are bound unconditionally below.
        if (null == tabInfoList || tabInfoList.size() < 3)
            return;
        // The list itself is copied, so later edits to the caller's list don't reach the view; the
        // TabInfo objects are shared.
        tabItemsList = new ArrayList<>(tabInfoList);
        setItemsView(tabRootView0, 0);
        setItemsView(tabRootView1, 1);
        setItemsView(tabRootView2, 2);
        // The move widths arrive only at the next pre-draw, so an animated selection before the
        // first frame sees them as 0.
        calcTabItemWidth();
        // Non-animated, so it runs even mid-animation: it lays out through resetItemViewState and
        // reports the initial choice to the listener.
        updateItemStatus(selectMainIndex, selectSubTagType, false);

    }

    private void calcTabItemWidth() {
        // Each call adds a new listener, which removes itself on its first pre-draw, so the widths
        // are taken once per setTabItems call.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                getViewTreeObserver().removeOnPreDrawListener(this);
                tabControlWidth = getMeasuredWidth();
                // Example: measured width 1080 and 1.436 px per unit give 1080 − (int)(412 ×
                // 1.436) = 1080 − 591 = 489.
                animationMoveLeftWidth = tabControlWidth - (int) getActualDisplaySize(412);
                // The int sum 495 + 98 = 593 units is scaled and then truncated. With the same
                // numbers: 1080 − (int)(593 × 1.436) = 1080 − 851 = 229.
                animationMoveRightWidth = tabControlWidth - (int) (getActualDisplaySize(getAnimaTitle3ItemsWidth(CtripPlantTabViewV5.this) + 98));
                // Returning true lets the current frame draw.
                return true;
            }
        });
    }

    /**
     * @param itemIndex tab index=0,1,2
     */
    public void setItemSelected(int itemIndex, int subTagType) {
        // Requires items to be set and itemIndex below the list size. The animated path is used,
        // so the call is dropped while any animation runs.
        if (null != tabItemsList && itemIndex < tabItemsList.size()) {
            updateItemStatus(itemIndex, subTagType, true);
        }
    }

    public void setUpChildView(Context context) {
        View view = null;
        // Inflating with this as root attaches the layout's children directly to this
        // LinearLayout.
        view = LayoutInflater.from(context).inflate(TabLayoutIds.common_ctrip_multiple_tab_view_v5, this);
        groupTabViewBg = view.findViewById(ResourceIds5.group_tab_view_bg);
        // Rounded 8dp at the top corners only.
        groupTabViewBg.setBackground(build_solid_radius("#EEF1F6", 8, 8, 0, 0));

        tabRootView0 = (RelativeLayout) view.findViewById(ResourceIds5.tab_content_tab_0);
        tabRootView1 = (RelativeLayout) view.findViewById(ResourceIds5.tab_content_tab_1);
        tabRootView2 = (RelativeLayout) view.findViewById(ResourceIds5.tab_content_tab_2);
        tabContentRoot = view.findViewById(ResourceIds5.tab_content_root);
        // Match-parent width, left and right margins of 28 and 40 design units; gravity -1 keeps
        // whatever gravity the layout set.
        setItemViewLayoutMargin(tabContentRoot, FrameLayout.LayoutParams.MATCH_PARENT, (int) getActualDisplaySize(28), (int) getActualDisplaySize(40), -1);
        tabItemRootAnimationView = view.findViewById(ResourceIds5.tab_select_animation_tab_item_view);
        selectItemLeftCornerImg = (ImageView) view.findViewById(ResourceIds5.tab_select_item_corner_left_img);
        selectItemLeftCornerRound = view.findViewById(ResourceIds5.tab_select_item_corner_left_round);
        selectItemRightCornerImg = (ImageView) view.findViewById(ResourceIds5.tab_select_item_corner_right_img);
        selectItemRightCornerRound = view.findViewById(ResourceIds5.tab_select_item_corner_right_round);
        tabItemAnimationTitleView = view.findViewById(ResourceIds5.tab_select_item_title_view);
        selectAnimationLeftTitle = view.findViewById(ResourceIds5.tab_select_animation_item_left_title);
        selectAnimationLeftSubTitle = view.findViewById(ResourceIds5.tab_select_animation_item_left_sub_title);
        selectAnimationLeftTitleTag = view.findViewById(ResourceIds5.tab_select_animation_item_left_title_tag_tv);
        selectAnimationLeftTitleContainer = view.findViewById(ResourceIds5.tab_select_animation_item_left_title_container);
        selectAnimationLeftTitleUnderLine = view.findViewById(ResourceIds5.tab_select_animation_item_title_under_line);
        selectAnimationRightTitle = view.findViewById(ResourceIds5.tab_select_animation_item_right_title);
        selectAnimationRightTitleTag = view.findViewById(ResourceIds5.tab_select_animation_item_right_title_tag_tv);
        selectAnimationRightSubTitle = view.findViewById(ResourceIds5.tab_select_animation_item_right_sub_title);
        selectAnimationRightTitleContainer = view.findViewById(ResourceIds5.tab_select_animation_item_right_title_container);
        selectItemDividHoldView = view.findViewById(ResourceIds5.tab_select_item_divid_hold_12);

        selectAnimationCenterTitle = view.findViewById(ResourceIds5.tab_select_animation_item_center_title);
        selectAnimationCenterTitleTag = view.findViewById(ResourceIds5.tab_select_animation_item_center_title_tag_tv);
        selectAnimationCenterSubTitle = view.findViewById(ResourceIds5.tab_select_animation_item_center_sub_title);
        selectAnimationCenterTitleContainer = view.findViewById(ResourceIds5.tab_select_animation_item_center_title_container);
        itemDividHold23 = view.findViewById(ResourceIds5.tab_select_item_divid_hold_23);

        firstTagHolderViewContainer = view.findViewById(ResourceIds5.first_tab_tag_hold_container);
        // The first-tag placeholder starts hidden.
        firstTagHolderViewContainer.setVisibility(GONE);
        firstTagViewHold = view.findViewById(ResourceIds5.tab_item_main_title_first_tag_hold);
        // The corner views sit in FrameLayouts, hence the false flag selecting FrameLayout params.
        setAnimationItemViewWidth(selectItemLeftCornerImg, cornerImgWith, false);
        setAnimationItemViewWidth(selectItemRightCornerImg, cornerImgWith, false);
        setAnimationItemViewWidth(selectItemLeftCornerRound, cornerRoundWith, false);
        setAnimationItemViewWidth(selectItemRightCornerRound, cornerRoundWith, false);

        // Panel title taps map to a (main, sub) pair based on what the panel shows. In two-title
        // mode the left title is tab 0's first sub-tab. In three-title mode it is tab 1's first
        // sub-tab, so main 2 is rewritten to 1.
        selectAnimationLeftTitleContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (currentSelectMainIndex == 2) {
                    currentSelectMainIndex = 1;
                }
                // Main 0 gives (0,0); main 1 or 2 gives (1,0).
                setItemSelected(currentSelectMainIndex, 0);
            }
        });
        selectAnimationCenterTitleContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The center title is visible only in three-title mode, where it stands for tab
                // 2's first sub-tab; main 1 becomes 2, giving (2,0).
                if (currentSelectMainIndex == 1) {
                    currentSelectMainIndex = 2;
                }

                setItemSelected(currentSelectMainIndex, 0);
            }
        });

        selectAnimationRightTitleContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // In two-title mode the right title is tab 0's second sub-tab, giving (0,1). In
                // three-title mode it is tab 2's second sub-tab, so main 1 becomes 2 and the
                // result is (2,1).
                if (currentSelectMainIndex == 1) {
                    currentSelectMainIndex = 2;
                }
                setItemSelected(currentSelectMainIndex, 1);
            }
        });
    }

    /**
     * 创建带圆角的纯色背景
     */
    private GradientDrawable build_solid_radius(String color, float topLeftRadius, float topRightRadius,
                                                float bottomRightRadius, float bottomLeftRadius) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(color));
        // GradientDrawable takes eight radii, an x/y pair per corner, in the order top-left,
        // top-right, bottom-right, bottom-left. Each dp value is converted to pixels and used for
        // both halves of its pair.
        drawable.setCornerRadii(new float[]{DeviceUtil.getPixelFromDip(topLeftRadius), DeviceUtil.getPixelFromDip(topLeftRadius),
                DeviceUtil.getPixelFromDip(topRightRadius), DeviceUtil.getPixelFromDip(topRightRadius),
                DeviceUtil.getPixelFromDip(bottomRightRadius), DeviceUtil.getPixelFromDip(bottomRightRadius),
                DeviceUtil.getPixelFromDip(bottomLeftRadius), DeviceUtil.getPixelFromDip(bottomLeftRadius)});
        return drawable;
    }

    private void formatFirstTabTagView(int leftMargin) {
        // Casts to FrameLayout params, so the placeholder must sit in a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) firstTagViewHold.getLayoutParams();
        layoutParams.leftMargin = leftMargin;
        firstTagViewHold.setLayoutParams(layoutParams);
    }

    /**
     * 设置动画view的标题的宽度
     */
    private void setAnimationItemViewWidth(View view, int width, boolean isLinearLayout) {
        // The flag must match the parent's layout type; the other cast throws ClassCastException.
        if (view == null) {
            return;
        }
        if (isLinearLayout) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.width = width;
            view.setLayoutParams(layoutParams);
        } else {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            layoutParams.width = width;
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Design units, not pixels. Widths go through getActualDisplaySize; font sizes go through
     * getActualDisplayFontSize, which also caps them.
     */
    private int topTabTitleWidth = 105;
    private int innerTabMargin = 143;
    private int innerTabMaxWidth = 414;
    private int itemTitleFontSize = 20;
    private int selectedItemTitleFontSize = 34;
    private int selectedItemSubTitleFontSize = 20;
    private int tagFontSize = 20;
    /**
     * ARGB strings parsed on every use; blue marks the selected title, subtitle or underline side,
     * and black marks the rest.
     */
    private String blueColor = "#FF006FF6";
    private String blackColor = "#FF111111";

    private void setItemsView(View rootView, final int itemIndex) {
        // itemIndex must exist in the list; setTabItems calls this only after its size check.
        if (rootView == null || tabItemsList == null || tabItemsList.isEmpty()) {
            return;
        }
        TabInfo.ItemTitle mainTitleEnum = tabItemsList.get(itemIndex).getMainTab();
        rootView.setClickable(true);
        LinearLayout mainTitleLayout = rootView.findViewById(ResourceIds5.tab_item_title_root);
        TextView mainTitleTv = rootView.findViewById(ResourceIds5.tab_item_main_title_tv);
        mainTitleTv.setText(mainTitleEnum.title);
        // Main title font: 20 units, capped at 10dp by getActualDisplayFontSize.
        setTextByLimitFontSize(mainTitleTv, itemTitleFontSize);
        TextView mainTitleTagTv = rootView.findViewById(ResourceIds5.tab_item_main_title_tag_tv);
        RelativeLayout.LayoutParams rootLayoutParams = (RelativeLayout.LayoutParams) mainTitleLayout.getLayoutParams();
        // The value held in gravity ends up as the title row's top margin: 8dp without a tag, and
        // −2dp with one, which raises the title.
        int gravity = tabControlLeftMargin;
        if (!TextUtils.isEmpty(mainTitleEnum.tag)) {

            mainTitleTagTv.setText(mainTitleEnum.tag);
            setTextByLimitFontSize(mainTitleTagTv, tagFontSize);
            // The tag's width is capped at the measured width of the fixed sample text plus 8dp.
            // The text size is set just before this line, so the measurement uses the tag font.
            int maxWidth = (int) (limitTabTagViewMaxSize(mainTitleTagTv, "两字") + DeviceUtil.getPixelFromDip(8));
            mainTitleTagTv.setMaxWidth(maxWidth);
            mainTitleTagTv.setVisibility(VISIBLE);
            //当有标签的时候，主标题需要靠上显示
            gravity = DeviceUtil.getPixelFromDip(2) * (-1);
            //标签布局需要固定位置
            RelativeLayout.LayoutParams tagLayoutParams = ((RelativeLayout.LayoutParams) mainTitleTagTv.getLayoutParams());
            // Left margin by title length: up to 2 characters gets +1dp, exactly 3 gets −2dp, and
            // more gets −7dp.
            int leftMagin = DeviceUtil.getPixelFromDip(1);
            if (mainTitleEnum.title.length() == 3) {
                leftMagin = DeviceUtil.getPixelFromDip(2) * (-1);
            } else if (mainTitleEnum.title.length() > 3) {
                leftMagin = DeviceUtil.getPixelFromDip(7) * (-1);
            }

            // Only the third tab's tag gets a −16dp right margin.
            if (itemIndex == 2) {
                tagLayoutParams.rightMargin = DeviceUtil.getPixelFromDip(16) * (-1);
            }
            tagLayoutParams.leftMargin = leftMagin;
            mainTitleTagTv.setLayoutParams(tagLayoutParams);
        } else {
            mainTitleTagTv.setVisibility(View.GONE);
            // Only the no-tag path resets the row's height and gravity; the tag path leaves them
            // as the layout or an earlier call set them.
            rootLayoutParams.height = LayoutParams.WRAP_CONTENT;
            mainTitleLayout.setGravity(Gravity.CENTER);
        }
        rootLayoutParams.topMargin = gravity;
        mainTitleLayout.setLayoutParams(rootLayoutParams);
        // Replaced on every setTabItems call. A tap reselects the sub-tab last chosen under this
        // main tab, taken from tabSelectedStatus, or 0 if none was recorded.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setItemSelected(itemIndex, tabSelectedStatus.containsKey(itemIndex) ? tabSelectedStatus.get(itemIndex) : 0);
            }
        });
        ImageView mainTitleIconImg = rootView.findViewById(ResourceIds5.tab_item_main_title_icon);
        IconFontView mainTitleIconFontView = rootView.findViewById(ResourceIds5.tab_item_main_title_icon_font);
        // -1 means no drawable. The image wins over the icon font; when neither is given, both
        // icon views keep their current visibility.
        if (mainTitleEnum.iconResId != -1) {
            mainTitleIconImg.setImageResource(mainTitleEnum.iconResId);
            mainTitleIconImg.setVisibility(VISIBLE);
            mainTitleIconFontView.setVisibility(GONE);
        } else if (!TextUtils.isEmpty(mainTitleEnum.iconFontFamily) && !TextUtils.isEmpty(mainTitleEnum.iconFontCode)) {
            mainTitleIconImg.setVisibility(GONE);
            mainTitleIconFontView.setVisibility(VISIBLE);
            // The font family is looked up by name as a raw resource in the app package, and
            // getIdentifier returns 0 when there is none. The code goes through Html.fromHtml so
            // character entities become characters.
            mainTitleIconFontView.setFamily(getResources().getIdentifier(mainTitleEnum.iconFontFamily, "raw", getContext().getPackageName()));
            mainTitleIconFontView.setText(Html.fromHtml(mainTitleEnum.iconFontCode));
        }
    }

    /**
     * set select view width and left right margin
     */
    private void setSelectAnimationView(int currentSelectMainTabIndex, int currentSubTabIndex) {
        // One underline serves every title. Gravity, margins and width are derived from title text
        // measured with each TextView's current paint, so updateItemStatus sets texts and font
        // sizes before this runs.
        LinearLayout.LayoutParams leftTitleUnderLineParam = (LinearLayout.LayoutParams) selectAnimationLeftTitleUnderLine.getLayoutParams();
        if (currentSubTabIndex < 1) {
            // Main 2 with sub 0 puts the underline under the center title: right-aligned, pushed
            // left past the right title by 27dp plus that title's text width. Example at density 3
            // with 120px of right text: rightMargin = 81 + 120 = 201px.
            if (currentSelectMainTabIndex == 2) {
                leftTitleUnderLineParam.gravity = Gravity.RIGHT;
                int rightWidth = (int) limitTabTagViewMaxSize(selectAnimationRightTitle, tabItemsList.get(2).getSubTab2().title);
                leftTitleUnderLineParam.rightMargin = DeviceUtil.getPixelFromDip(27) + rightWidth;
                leftTitleUnderLineParam.width = (int) limitTabTagViewMaxSize(selectAnimationCenterTitle, tabItemsList.get(currentSelectMainTabIndex).getSubTab1().title);
                leftTitleUnderLineParam.leftMargin = 0;
            } else {
                // Sub 0 on main 0 or 1 puts the underline under the left title, at its text width.
                leftTitleUnderLineParam.gravity = Gravity.LEFT;
                leftTitleUnderLineParam.width = (int) limitTabTagViewMaxSize(selectAnimationLeftTitle, tabItemsList.get(currentSelectMainTabIndex).getSubTab1().title);
                leftTitleUnderLineParam.leftMargin = 0;
                leftTitleUnderLineParam.rightMargin = 0;
            }
        } else {
            // Sub 1 right-aligns the underline under the right title, at the width of the current
            // main tab's second sub-tab text in the right title's font.
            leftTitleUnderLineParam.gravity = Gravity.RIGHT;
            leftTitleUnderLineParam.width = (int) limitTabTagViewMaxSize(selectAnimationRightTitle, tabItemsList.get(currentSelectMainTabIndex).getSubTab2().title);
            leftTitleUnderLineParam.rightMargin = 0;
            leftTitleUnderLineParam.leftMargin = 0;

        }
        // lastSelectedTitleWidth mirrors the width just chosen.
        lastSelectedTitleWidth = leftTitleUnderLineParam.width;
        // Clears any slide left by startTabTitleSelectAnimation, so the layout alone decides the
        // final position.
        selectAnimationLeftTitleUnderLine.setTranslationX(0);
        selectAnimationLeftTitleUnderLine.setLayoutParams(leftTitleUnderLineParam);
    }

    private float limitTabTagViewMaxSize(TextView tagTitleView, String title) {
        // Returns the text width in pixels at the view's current text size, or 0 when either
        // argument is null.
        if (null == title || tagTitleView == null) {
            return 0;
        }
        Paint paint = tagTitleView.getPaint();
        return paint.measureText(title);

    }

    private void setInnerSubTitle(int selectTabIndex, int currentSubTabIndex) {
        // Two-title mode. When subtitles are disabled, only the title layout params are reset
        // before returning; subtitle and tag views are left as they were.
        if (!enableInnerSubTitle) {
            resetInnerTitleLayoutParams(selectAnimationLeftTitle);
            resetInnerTitleLayoutParams(selectAnimationRightTitle);
            return;
        }
        // A subtitle is blue when its side is selected: the left one for sub < 1, the right one
        // otherwise.
        if (!TextUtils.isEmpty(tabItemsList.get(selectTabIndex).getSubTab1().subTitle)) {
            selectAnimationLeftSubTitle.setText(tabItemsList.get(selectTabIndex).getSubTab1().subTitle);
            setTextByLimitFontSize(selectAnimationLeftSubTitle, selectedItemSubTitleFontSize);
            selectAnimationLeftSubTitle.setVisibility(VISIBLE);
            selectAnimationLeftSubTitle.setTextColor(Color.parseColor(currentSubTabIndex < 1 ? blueColor : blackColor));
        } else {
            selectAnimationLeftSubTitle.setText("");
            selectAnimationLeftSubTitle.setVisibility(GONE);
            // With no subtitle, the title gets weight 1 and vertical centering so it fills its
            // column alone.
            resetInnerTitleLayoutParams(selectAnimationLeftTitle);

        }
        if (!TextUtils.isEmpty(tabItemsList.get(selectTabIndex).getSubTab2().subTitle)) {
            selectAnimationRightSubTitle.setText(tabItemsList.get(selectTabIndex).getSubTab2().subTitle);
            setTextByLimitFontSize(selectAnimationRightSubTitle, selectedItemSubTitleFontSize);
            selectAnimationRightSubTitle.setVisibility(VISIBLE);
            selectAnimationRightSubTitle.setTextColor(Color.parseColor(currentSubTabIndex >= 1 ? blueColor : blackColor));
        } else {
            selectAnimationRightSubTitle.setText("");
            selectAnimationRightSubTitle.setVisibility(GONE);
            resetInnerTitleLayoutParams(selectAnimationRightTitle);
        }

        // Tags show only on the side that is not selected: sub 0 hides the left tag and may show
        // the right one, and sub 1 does the reverse.
        if (currentSubTabIndex < 1) {
            selectAnimationLeftTitleTag.setVisibility(GONE);
            if (!TextUtils.isEmpty(tabItemsList.get(selectTabIndex).getSubTab2().tag)) {
                selectAnimationRightTitleTag.setText(tabItemsList.get(selectTabIndex).getSubTab2().tag);
                setTextByLimitFontSize(selectAnimationRightTitleTag, tagFontSize);
                selectAnimationRightTitleTag.setVisibility(VISIBLE);
            } else {
                selectAnimationRightTitleTag.setVisibility(GONE);
            }
        } else {
            selectAnimationRightTitleTag.setVisibility(GONE);
            if (!TextUtils.isEmpty(tabItemsList.get(selectTabIndex).getSubTab1().tag)) {
                selectAnimationLeftTitleTag.setText(tabItemsList.get(selectTabIndex).getSubTab1().tag);
                setTextByLimitFontSize(selectAnimationLeftTitleTag, tagFontSize);
                selectAnimationLeftTitleTag.setVisibility(VISIBLE);
            } else {
                selectAnimationLeftTitleTag.setVisibility(GONE);
            }
        }
    }


    private void setInnerSubTitleFor3Items(int currentSelectMainTabIndex, int currentSubTabIndex) {
        // Three-title mode always reads left = tab 1 sub-tab 1, center = tab 2 sub-tab 1, right =
        // tab 2 sub-tab 2, whichever main tab is chosen.
        if (!enableInnerSubTitle) {
            resetInnerTitleLayoutParams(selectAnimationLeftTitle);
            resetInnerTitleLayoutParams(selectAnimationCenterTitle);
            resetInnerTitleLayoutParams(selectAnimationRightTitle);

            return;
        }
        // Each subtitle is blue only for the exact pair its title stands for: (1,0) left, (2,0)
        // center, (2,1) right.
        if (!TextUtils.isEmpty(tabItemsList.get(1).getSubTab1().subTitle)) {
            selectAnimationLeftSubTitle.setText(tabItemsList.get(1).getSubTab1().subTitle);
            setTextByLimitFontSize(selectAnimationLeftSubTitle, selectedItemSubTitleFontSize);
            selectAnimationLeftSubTitle.setVisibility(VISIBLE);
            selectAnimationLeftSubTitle.setTextColor(Color.parseColor(currentSelectMainTabIndex == 1 && currentSubTabIndex == 0 ? blueColor : blackColor));
        } else {
            selectAnimationLeftSubTitle.setText("");
            selectAnimationLeftSubTitle.setVisibility(GONE);
            resetInnerTitleLayoutParams(selectAnimationLeftTitle);

        }
        if (!TextUtils.isEmpty(tabItemsList.get(2).getSubTab1().subTitle)) {
            selectAnimationCenterSubTitle.setText(tabItemsList.get(2).getSubTab1().subTitle);
            setTextByLimitFontSize(selectAnimationCenterSubTitle, selectedItemSubTitleFontSize);
            selectAnimationCenterSubTitle.setVisibility(VISIBLE);
            selectAnimationCenterSubTitle.setTextColor(Color.parseColor(currentSelectMainTabIndex == 2 && currentSubTabIndex == 0 ? blueColor : blackColor));
        } else {
            selectAnimationCenterSubTitle.setText("");
            selectAnimationCenterSubTitle.setVisibility(GONE);
            resetInnerTitleLayoutParams(selectAnimationCenterTitle);

        }
        if (!TextUtils.isEmpty(tabItemsList.get(2).getSubTab2().subTitle)) {
            selectAnimationRightSubTitle.setText(tabItemsList.get(2).getSubTab2().subTitle);
            setTextByLimitFontSize(selectAnimationRightSubTitle, selectedItemSubTitleFontSize);
            selectAnimationRightSubTitle.setVisibility(VISIBLE);
            selectAnimationRightSubTitle.setTextColor(Color.parseColor(currentSelectMainTabIndex == 2 && currentSubTabIndex == 1 ? blueColor : blackColor));
        } else {
            selectAnimationRightSubTitle.setText("");
            selectAnimationRightSubTitle.setVisibility(GONE);
            resetInnerTitleLayoutParams(selectAnimationRightTitle);
        }


        // Same tag rule as two-title mode: the selected title's tag is hidden, and every other
        // title shows its tag if it has one. Main 1 selects the left title.
        if (currentSelectMainTabIndex == 1) {
            selectAnimationLeftTitleTag.setVisibility(GONE);
            if (!TextUtils.isEmpty(tabItemsList.get(2).getSubTab1().tag)) {
                selectAnimationCenterTitleTag.setText(tabItemsList.get(2).getSubTab1().tag);
                setTextByLimitFontSize(selectAnimationCenterTitleTag, tagFontSize);
                selectAnimationCenterTitleTag.setVisibility(VISIBLE);
            } else {
                selectAnimationCenterTitleTag.setVisibility(GONE);
            }
            if (!TextUtils.isEmpty(tabItemsList.get(2).getSubTab2().tag)) {
                selectAnimationRightTitleTag.setText(tabItemsList.get(2).getSubTab2().tag);
                setTextByLimitFontSize(selectAnimationRightTitleTag, tagFontSize);
                selectAnimationRightTitleTag.setVisibility(VISIBLE);
            } else {
                selectAnimationRightTitleTag.setVisibility(GONE);
            }
        } else {
            // For main 2, sub 0 selects the center title, so its tag is hidden; sub 1 selects the
            // right title.
            if (currentSubTabIndex < 1) {
                if (!TextUtils.isEmpty(tabItemsList.get(1).getSubTab1().tag)) {
                    selectAnimationLeftTitleTag.setText(tabItemsList.get(1).getSubTab1().tag);
                    setTextByLimitFontSize(selectAnimationLeftTitleTag, tagFontSize);
                    selectAnimationLeftTitleTag.setVisibility(VISIBLE);
                } else {
                    selectAnimationLeftTitleTag.setVisibility(GONE);
                }
                selectAnimationCenterTitleTag.setVisibility(GONE);
                if (!TextUtils.isEmpty(tabItemsList.get(2).getSubTab2().tag)) {
                    selectAnimationRightTitleTag.setText(tabItemsList.get(currentSelectMainTabIndex).getSubTab2().tag);
                    setTextByLimitFontSize(selectAnimationRightTitleTag, tagFontSize);
                    selectAnimationRightTitleTag.setVisibility(VISIBLE);
                } else {
                    selectAnimationRightTitleTag.setVisibility(GONE);
                }
            } else {
                if (!TextUtils.isEmpty(tabItemsList.get(1).getSubTab1().tag)) {
                    selectAnimationLeftTitleTag.setText(tabItemsList.get(1).getSubTab1().tag);
                    setTextByLimitFontSize(selectAnimationLeftTitleTag, tagFontSize);
                    selectAnimationLeftTitleTag.setVisibility(VISIBLE);
                } else {
                    selectAnimationLeftTitleTag.setVisibility(GONE);
                }
                if (!TextUtils.isEmpty(tabItemsList.get(2).getSubTab1().tag)) {
                    selectAnimationCenterTitleTag.setText(tabItemsList.get(2).getSubTab1().tag);
                    setTextByLimitFontSize(selectAnimationCenterTitleTag, tagFontSize);
                    selectAnimationCenterTitleTag.setVisibility(VISIBLE);
                } else {
                    selectAnimationCenterTitleTag.setVisibility(GONE);
                }
                selectAnimationRightTitleTag.setVisibility(GONE);
            }
        }


    }

    private void resetInnerTitleLayoutParams(View view) {
        if (view == null) {
            return;
        }
        // Casts to LinearLayout params; a view without params is left alone.
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) view.getLayoutParams();
        if (param != null) {
            param.weight = 1;
            param.gravity = Gravity.CENTER_VERTICAL;
            view.setLayoutParams(param);
        }

    }

    private void updateItemStatus(int currentSelectMainIndex, int currentSelectSubTabIndex, boolean shouldStartAnimation) {
        // An animated selection during an animation is dropped with no listener call; the
        // non-animated one from setTabItems always proceeds.
        if (shouldStartAnimation && animationIsRunning()) {//当在动画中间，不能选择新的tab
            return;
        }
        // The new choice is stored first, while the "last" fields still hold the previous one for
        // the animation methods below.
        this.currentSelectMainIndex = currentSelectMainIndex;
        this.currentSelectSubIndex = currentSelectSubTabIndex;

        // Main 0 uses two-title mode from tab 0's own sub-tabs; any other index uses three-title
        // mode built from tabs 1 and 2.
        if (currentSelectMainIndex == 0) {
            setAnimationItemViewWidth(tabItemAnimationTitleView, animationTitleWidth, true);
            selectAnimationLeftTitle.setText(tabItemsList.get(currentSelectMainIndex).getSubTab1().title);
            // Font sizes follow the texts immediately because setSelectAnimationView later
            // measures these views' text widths.
            setTextByLimitFontSize(selectAnimationLeftTitle, selectedItemTitleFontSize);
            selectAnimationRightTitle.setText(tabItemsList.get(currentSelectMainIndex).getSubTab2().title);
            setTextByLimitFontSize(selectAnimationRightTitle, selectedItemTitleFontSize);
            selectAnimationCenterTitleContainer.setVisibility(GONE);
            itemDividHold23.setVisibility(GONE);
            // Sub < 1 turns the left title blue; any other sub index turns the right title blue.
            selectAnimationLeftTitle.setTextColor(Color.parseColor(currentSelectSubTabIndex < 1 ? blueColor : blackColor));
            selectAnimationRightTitle.setTextColor(Color.parseColor(currentSelectSubTabIndex >= 1 ? blueColor : blackColor));
            //设置内部title
            setInnerSubTitle(currentSelectMainIndex, currentSelectSubTabIndex);
        } else {
            setAnimationItemViewWidth(tabItemAnimationTitleView, animationTitle3ItemsWidth, true);
            selectAnimationLeftTitle.setText(tabItemsList.get(1).getSubTab1().title);
            selectAnimationCenterTitle.setText(tabItemsList.get(2).getSubTab1().title);
            selectAnimationRightTitle.setText(tabItemsList.get(2).getSubTab2().title);
            setTextByLimitFontSize(selectAnimationLeftTitle, selectedItemTitleFontSize);
            setTextByLimitFontSize(selectAnimationCenterTitle, selectedItemTitleFontSize);
            setTextByLimitFontSize(selectAnimationRightTitle, selectedItemTitleFontSize);

            selectAnimationCenterTitleContainer.setVisibility(VISIBLE);
            itemDividHold23.setVisibility(VISIBLE);
            // Main 1 highlights the left title whatever the sub index. Otherwise the center title
            // is blue for sub < 1 and the right title for any other sub.
            if (currentSelectMainIndex == 1) {
                selectAnimationLeftTitle.setTextColor(Color.parseColor(blueColor));
                selectAnimationCenterTitle.setTextColor(Color.parseColor(blackColor));
                selectAnimationRightTitle.setTextColor(Color.parseColor(blackColor));
            } else {
                selectAnimationLeftTitle.setTextColor(Color.parseColor(blackColor));
                selectAnimationCenterTitle.setTextColor(Color.parseColor(currentSelectSubTabIndex < 1 ? blueColor : blackColor));
                selectAnimationRightTitle.setTextColor(Color.parseColor(currentSelectSubTabIndex >= 1 ? blueColor : blackColor));
            }
            setInnerSubTitleFor3Items(currentSelectMainIndex, currentSelectSubTabIndex);
        }
        // Animated: roots, panel and underline move from the old choice to the new one.
        // Non-animated: translations are cleared and the layout set directly.
        if (shouldStartAnimation) {
            startTabAnimation(currentSelectMainIndex);
            startTabTitleSelectAnimation(currentSelectMainIndex, currentSelectSubTabIndex);
        } else {
            resetItemViewState(currentSelectMainIndex, currentSelectSubTabIndex);
        }
        // Must follow the animation calls, which compare the new choice against these fields.
        lastSelectMainIndex = currentSelectMainIndex;
        lastSelectSubIndex = currentSelectSubTabIndex;
        // Remembers the sub-tab per main tab, so a later tap on that main tab's root restores it.
        tabSelectedStatus.put(currentSelectMainIndex, currentSelectSubTabIndex);
        if (null != onPlantTabV2ItemSelectedListener) {
            TabInfo info = tabItemsList.get(currentSelectMainIndex);
            // itemTitle is sub-tab 1 for sub < 1 and sub-tab 2 otherwise, always taken from the
            // chosen main tab's data.
            onPlantTabV2ItemSelectedListener.onTabItemClicked(currentSelectMainIndex, currentSelectSubTabIndex, currentSelectSubTabIndex < 1 ? info.getSubTab1() : info.getSubTab2());
        }
    }

    private void startTabTitleSelectAnimation(int currentTabIndex, int currentSubTabIndex) {
        // Same pair as last time: nothing to move.
        if (currentTabIndex == lastSelectMainIndex && currentSubTabIndex == lastSelectSubIndex) {
            return;
        }
        //点击切换主和子标签的时候，有主标签切换和子标签切换得动画
        int lastSelectItemWidth = DeviceUtil.getPixelFromDip(33);
        // Main 0 reached from another main tab snaps the underline into place. Within tab 0 it
        // slides 33dp per sub step over 200ms, and the end callback then swaps the slide for the
        // measured layout.
        if (currentTabIndex == 0) {
            if (currentTabIndex != lastSelectMainIndex) {
                setSelectAnimationView(currentTabIndex, currentSubTabIndex);//设置新的下划线参数
            } else {
                // Example: (0,0) → (0,1) gives moveDiv = 1 and a +33dp slide; the reverse gives
                // −33dp.
                int moveDiv = currentSubTabIndex - lastSelectSubIndex;
                viewTranslationXAnimation(selectedItemTitleUnderLineAnimator, selectAnimationLeftTitleUnderLine, moveDiv * lastSelectItemWidth, new IRootViewAnimatorEndCallback() {
                    @Override
                    public void endCallback() {//设置动画完成后的逻辑
                        applySelectAnimationView(CtripPlantTabViewV5.this, currentTabIndex, currentSubTabIndex);
                    }
                }, 200);

            }
        } else {
            //在三级标签情况下，从0切换到1/2，应该直接切换下划线位置
            if (lastSelectMainIndex == 0) {
                setSelectAnimationView(currentTabIndex, currentSubTabIndex);//设置直接下划线参数
            } else {
                // Changing main tab: if the sub index also changed, each sub step counts twice;
                // otherwise the main index difference counts. Example: (1,0) → (2,1) gives 2 steps
                // (66dp), (2,1) → (1,0) gives −2, and (1,0) → (2,0) gives 1.
                int moveItemCount = 0;
                //同级别切换的坐标偏移量
                if (currentTabIndex != lastSelectMainIndex) {
                    moveItemCount = currentSubTabIndex != lastSelectSubIndex ? (currentSubTabIndex - lastSelectSubIndex) * 2 : currentTabIndex - lastSelectMainIndex;
                } else {
                    // Same main tab: one step per sub index, so (2,0) → (2,1) slides +33dp.
                    moveItemCount = currentSubTabIndex - lastSelectSubIndex;
                }
                int moveDiv = moveItemCount * lastSelectItemWidth;
                // The fixed-step slide only approximates the target. Its end callback lays the
                // underline out at its measured place and resets the translation.
                viewTranslationXAnimation(selectedItemTitleUnderLineAnimator, selectAnimationLeftTitleUnderLine, moveDiv, new IRootViewAnimatorEndCallback() {
                    @Override
                    public void endCallback() {
                        applySelectAnimationView(CtripPlantTabViewV5.this, currentTabIndex, currentSubTabIndex);
                    }
                }, 200);
            }
        }
    }

    /**
     * These static getters are used by the panel's end callbacks in startTabAnimation.
     */
    public static View getSelectItemRightCornerRound(CtripPlantTabViewV5 view) {
        return view.selectItemRightCornerRound;
    }

    public static View getSelectItemLeftCornerRound(CtripPlantTabViewV5 view) {
        return view.selectItemLeftCornerRound;
    }

    public static ImageView getSelectItemLeftCornerImg(CtripPlantTabViewV5 view) {
        return view.selectItemLeftCornerImg;
    }

    public static ImageView getSelectItemRightCornerImg(CtripPlantTabViewV5 view) {
        return view.selectItemRightCornerImg;
    }

    public static LinearLayout getTabItemRootAnimationView(
            CtripPlantTabViewV5 view) {
        return view.tabItemRootAnimationView;
    }

    /**
     * Returns the live map, not a copy, as a raw Map.
     */
    public static Map getTabSelectedStatus(
            CtripPlantTabViewV5 view) {
        return view.tabSelectedStatus;
    }

    /**
     * Entry point for the underline end callbacks.
     */
    public static void applySelectAnimationView(CtripPlantTabViewV5 view,
                                                int currentSelectMainTabIndex,
                                                int currentSubTabIndex) {
        view.setSelectAnimationView(currentSelectMainTabIndex, currentSubTabIndex);
    }

    private void resetItemViewState(int selectIndex, int currentSubTabIndex) {
        // Clears translations left by earlier slides, so position comes only from margins and
        // gravity.
        tabRootView0.setTranslationX(0);
        tabRootView1.setTranslationX(0);
        tabRootView2.setTranslationX(0);
        if (selectIndex == 0) {
            // Example with tabItemWidth 150 and 30 units = 43px: tab 0 is left-aligned at margin
            // 150, tab 1 is right-aligned 193px from the right edge, and tab 2 is flush right.
            setItemViewLayoutMargin(tabRootView0, tabItemWidth, tabItemWidth, 0, Gravity.LEFT);
            setItemViewLayoutMargin(tabRootView1, tabItemWidth, 0, (int) (tabItemWidth + getActualDisplaySize(30)), Gravity.RIGHT);
            setItemViewLayoutMargin(tabRootView2, tabItemWidth, 0, 0, Gravity.RIGHT);
            // Tab 0 layout: the panel's left end uses the round view and its right end the image;
            // tabs 1 and 2 swap this.
            selectItemLeftCornerImg.setVisibility(View.GONE);
            selectItemLeftCornerRound.setVisibility(View.VISIBLE);
            selectItemRightCornerImg.setVisibility(View.VISIBLE);
            selectItemRightCornerRound.setVisibility(View.GONE);
            setItemViewLayoutMargin(tabItemRootAnimationView, FrameLayout.LayoutParams.MATCH_PARENT, 0, 0, Gravity.LEFT);
        } else if (selectIndex == 1 || selectIndex == 2) {
            // Same numbers for tabs 1 and 2: tab 0 at margin 0, tab 1 at 43 + 300 = 343, tab 2 at
            // 150. Every root sits one tabItemWidth further left, which is where
            // startTabAnimation's slides leave them.
            setItemViewLayoutMargin(tabRootView0, tabItemWidth, 0, 0, Gravity.LEFT);
            setItemViewLayoutMargin(tabRootView1, tabItemWidth, 0, (int) (getActualDisplaySize(30) + 2 * tabItemWidth), Gravity.RIGHT);
            setItemViewLayoutMargin(tabRootView2, tabItemWidth, 0, tabItemWidth, Gravity.RIGHT);
            selectItemLeftCornerImg.setVisibility(View.VISIBLE);
            selectItemLeftCornerRound.setVisibility(View.GONE);
            selectItemRightCornerImg.setVisibility(View.GONE);
            selectItemRightCornerRound.setVisibility(View.VISIBLE);

            //根节点动画view的大小设置为fill parent
            setItemViewLayoutMargin(tabItemRootAnimationView, FrameLayout.LayoutParams.MATCH_PARENT, 0, 0, Gravity.RIGHT);
        }
        //修改selected item 的大小
        setSelectAnimationView(selectIndex, currentSubTabIndex);
    }

    public static void applyItemViewLayoutMargin(CtripPlantTabViewV5 view, View targetView, int width, int leftMargin, int rightMargin, int gravity) {
        view.setItemViewLayoutMargin(targetView, width, leftMargin, rightMargin, gravity);
    }

    /**
     * 设置view的左边距，右边距，gravity
     *
     * @param view
     * @param leftMargin
     * @param rightMargin
     * @param gravity
     */
    private void setItemViewLayoutMargin(View view, int width, int leftMargin, int rightMargin,
                                         int gravity) {
        if (view == null) {
            return;
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        if (width != -1) {
            layoutParams.width = width;
        }
        if (gravity != -1) {
            layoutParams.gravity = gravity;
        }
        layoutParams.setMargins(leftMargin, 0, rightMargin, 0);
        view.setLayoutParams(layoutParams);
    }

    private void startTabAnimation(int currentTabIndex) {
        // 选中的主标签没有变化时不做切换动画
        if (lastSelectMainIndex == currentTabIndex) {
            return;
        }
        // Only moves between tab 0 and the three-title tabs are animated here; 1 ↔ 2 shares one
        // layout and moves nothing. In each moving case all three roots shift by tabItemWidth. The
        // panel slides across, and its end callback swaps the translation for gravity and finishes
        // the corner swap.
        if (currentTabIndex == 1) {
            //如果从0 ---》1 切换，那么移动距离就是-itemWidth
            if (lastSelectMainIndex == 0) {
                // Its end callback is empty.
                viewTranslationXAnimation(tabRootView0Animator, tabRootView0, -tabItemWidth,
                        new IRootViewAnimatorEndCallback() {
                            @Override
                            public void endCallback() {

                            }
                        });
                viewTranslationXAnimation(tabRootView1Animator, tabRootView1, -tabItemWidth);
                viewTranslationXAnimation(tabRootView2Animator, tabRootView2, -tabItemWidth);
                //切换动画处理
                selectItemLeftCornerImg.setVisibility(View.VISIBLE);
                selectItemLeftCornerRound.setVisibility(View.GONE);
                // The panel slides right by animationMoveRightWidth. At the end it becomes
                // right-aligned with the right round view shown, matching resetItemViewState's
                // layout for tabs 1 and 2.
                viewTranslationXAnimation(selectedItemViewAnimator, tabItemRootAnimationView, animationMoveRightWidth,
                        new IRootViewAnimatorEndCallback() {
                            @Override
                            public void endCallback() {
                                getSelectItemRightCornerRound(CtripPlantTabViewV5.this).setVisibility(View.VISIBLE);
                                getSelectItemRightCornerImg(CtripPlantTabViewV5.this).setVisibility(View.GONE);
                                getTabItemRootAnimationView(CtripPlantTabViewV5.this).setTranslationX(0);
                                applyItemViewLayoutMargin(CtripPlantTabViewV5.this, getTabItemRootAnimationView(CtripPlantTabViewV5.this), FrameLayout.LayoutParams.MATCH_PARENT, 0, 0, Gravity.RIGHT);
                            }
                        });
            }
        } else if (currentTabIndex == 0) {
            // Reverse of the 0 → 1 move: roots shift right, and the panel slides left by
            // animationMoveLeftWidth, ending left-aligned with tab 0's corner state.
            if (lastSelectMainIndex == 1 || lastSelectMainIndex == 2) {
                viewTranslationXAnimation(tabRootView0Animator, tabRootView0, tabItemWidth);
                viewTranslationXAnimation(tabRootView1Animator, tabRootView1, tabItemWidth);
                viewTranslationXAnimation(tabRootView2Animator, tabRootView2, tabItemWidth);
                //切换动画处理
                selectItemRightCornerImg.setVisibility(View.VISIBLE);
                selectItemRightCornerRound.setVisibility(View.GONE);
                viewTranslationXAnimation(selectedItemViewAnimator, tabItemRootAnimationView, -animationMoveLeftWidth,
                        new IRootViewAnimatorEndCallback() {
                            @Override
                            public void endCallback() {
                                getSelectItemLeftCornerRound(CtripPlantTabViewV5.this).setVisibility(View.VISIBLE);
                                getSelectItemLeftCornerImg(CtripPlantTabViewV5.this).setVisibility(View.GONE);
                                getTabItemRootAnimationView(CtripPlantTabViewV5.this).setTranslationX(0);
                                applyItemViewLayoutMargin(CtripPlantTabViewV5.this, getTabItemRootAnimationView(CtripPlantTabViewV5.this), FrameLayout.LayoutParams.MATCH_PARENT, 0, 0, Gravity.LEFT);
                            }
                        });
            }
        } else if (currentTabIndex == 2) {
            // Same movement as 0 → 1.
            if (lastSelectMainIndex == 0) {
                viewTranslationXAnimation(tabRootView0Animator, tabRootView0, -tabItemWidth);
                viewTranslationXAnimation(tabRootView1Animator, tabRootView1, -tabItemWidth);
                viewTranslationXAnimation(tabRootView2Animator, tabRootView2, -tabItemWidth);
                //切换动画处理
                selectItemLeftCornerImg.setVisibility(View.VISIBLE);
                selectItemLeftCornerRound.setVisibility(View.GONE);
                viewTranslationXAnimation(selectedItemViewAnimator, tabItemRootAnimationView, animationMoveRightWidth,
                        new IRootViewAnimatorEndCallback() {
                            @Override
                            public void endCallback() {
                                getSelectItemRightCornerRound(CtripPlantTabViewV5.this).setVisibility(View.VISIBLE);
                                getSelectItemRightCornerImg(CtripPlantTabViewV5.this).setVisibility(View.GONE);
                                getTabItemRootAnimationView(CtripPlantTabViewV5.this).setTranslationX(0);
                                applyItemViewLayoutMargin(CtripPlantTabViewV5.this, getTabItemRootAnimationView(CtripPlantTabViewV5.this), FrameLayout.LayoutParams.MATCH_PARENT, 0, 0, Gravity.RIGHT);
                            }
                        });
            }
        }
    }

    private void viewTranslationXAnimation(TabViewAnimationModule tabRootViewAnimator, View view, int value) {
        // No end callback.
        viewTranslationXAnimation(tabRootViewAnimator, view, value, null);
    }

    private void viewTranslationXAnimation(TabViewAnimationModule tabRootViewAnimator, View view, int value, IRootViewAnimatorEndCallback endCallback) {
        // Default duration is 350ms.
        viewTranslationXAnimation(tabRootViewAnimator, view, value, endCallback, 350);
    }

    private void viewTranslationXAnimation(TabViewAnimationModule tabRootViewAnimator, View view, int value, IRootViewAnimatorEndCallback endCallback, long duration) {
        // A null view or module, or a zero distance, starts nothing: isRunning is untouched and
        // the end callback never runs.
        if (view == null || value == 0 || tabRootViewAnimator == null) {
            return;
        }
        // Starts from the current translation, so slides add up until something resets
        // translationX.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view,"translationX",
                new float[]{view.getTranslationX(), view.getTranslationX() + value});
        objectAnimator.setDuration(duration);
        objectAnimator.start();
        // The end event arrives only after the duration, so the listener added after start() still
        // receives it.
        tabRootViewAnimator.isRunning = true;
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The callback runs before isRunning is cleared, so inside it this module still
                // counts as running.
                if (endCallback != null) {
                    endCallback.endCallback();
                }
                tabRootViewAnimator.isRunning = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * 判断各个模块的Animator是否还在动画状态
     */
    private boolean animationIsRunning() {
        // True if any of the five modules is mid-animation.
        return (tabRootView0Animator != null && tabRootView0Animator.isRunning) ||
                (tabRootView1Animator != null && tabRootView1Animator.isRunning) ||
                (tabRootView2Animator != null && tabRootView2Animator.isRunning) ||
                (selectedItemViewAnimator != null && selectedItemViewAnimator.isRunning) ||
                (selectedItemTitleUnderLineAnimator != null && selectedItemTitleUnderLineAnimator.isRunning);

    }

    public static double getScaledDisplaySize(CtripPlantTabViewV5 view, int designDisplaySize) {
        return view.getActualDisplaySize(designDisplaySize);
    }

    public static int getTabControlWidth(CtripPlantTabViewV5 view) {
        return view.tabControlWidth;
    }

    public static void setTabControlWidth(CtripPlantTabViewV5 view, int tabControlWidth) {
        view.tabControlWidth = tabControlWidth;
    }

    public static void setAnimationMoveLeftWidth(CtripPlantTabViewV5 view, int animationMoveLeftWidth) {
        view.animationMoveLeftWidth = animationMoveLeftWidth;
    }

    public static void setAnimationMoveRightWidth(CtripPlantTabViewV5 view, int animationMoveRightWidth) {
        view.animationMoveRightWidth = animationMoveRightWidth;
    }

    public static int getAnimaTitle3ItemsWidth(CtripPlantTabViewV5 view) {
        return view.animaTitle3ItemsWidth;
    }

    private void setTextByLimitFontSize(TextView textView, int viewFontSize) {
        // A null view or a non-positive design size changes nothing; the size is applied in raw
        // pixels.
        if (textView == null || viewFontSize <= 0) {
            return;
        }
        try {
            double fontSize = getActualDisplayFontSize(viewFontSize);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) fontSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private double getActualDisplaySize(int designDisplaySize) {
        // Pixels per design unit; the worked example in init gives about 1.436 on a 1080px screen
        // at density 3.
        double viewTabWidth = ((1.0d * (DeviceUtil.getScreenWidth() - DeviceUtil.getPixelFromDip(24))) / 702);
        double actualDisplaySize = viewTabWidth * designDisplaySize;
        return actualDisplaySize;
    }

    private double getActualDisplayFontSize(int designDisplayFontSize) {
        // Caps the scaled font at half the design value, in dp. Example at density 3 with 1.436
        // px/unit: 34 units is 48.8px, under the cap of 51px, so 48.8 is used. At 2.0 px/unit,
        // 68px would exceed 51, so 51 is returned.
        int limitMaxFontSize = DeviceUtil.getPixelFromDip((float) (designDisplayFontSize * 0.5));//设计标注值的50%
        double viewTabWidth = ((1.0d * (DeviceUtil.getScreenWidth() - DeviceUtil.getPixelFromDip(24))) / 702);
        double actualDisplayFontSize = viewTabWidth * designDisplayFontSize;
        if (actualDisplayFontSize > limitMaxFontSize) {
            return limitMaxFontSize;
        } else {
            return actualDisplayFontSize;
        }
    }

    /**
     * Shows or hides the red float tag of a main tab
     *
     * @param refreshTabIndex 0,1,2
     * @param tagInfo         red tag text
     */
    public void refreshRedFloatTag(int refreshTabIndex, String tagInfo) {
        // Indices other than 0 to 2 do nothing. Any exception, such as reading tabItemsList before
        // setTabItems, is caught and printed.
        try {
            View rootView = null;
            if (refreshTabIndex == 0) {
                rootView = tabRootView0;
            } else if (refreshTabIndex == 1) {
                rootView = tabRootView1;
            } else if (refreshTabIndex == 2) {
                rootView = tabRootView2;
            }

            if (rootView != null) {
                // Only the main title's length is read from the data, to pick the tag's left
                // margin as setItemsView does.
                TabInfo.ItemTitle mainTitleEnum = tabItemsList.get(refreshTabIndex).getMainTab();
                TextView mainTitleTagTv = rootView.findViewById(ResourceIds5.tab_item_main_title_tag_tv);
                LinearLayout mainTitleLayout = rootView.findViewById(ResourceIds5.tab_item_title_root);
                RelativeLayout.LayoutParams rootLayoutParams = (RelativeLayout.LayoutParams) mainTitleLayout.getLayoutParams();
                // Same tag sizing and margins as setItemsView, but the title row's top margin is
                // not changed here.
                if (!TextUtils.isEmpty(tagInfo)) {
                    mainTitleTagTv.setText(tagInfo);
                    setTextByLimitFontSize(mainTitleTagTv, tagFontSize);
                    int maxWidth = (int) (limitTabTagViewMaxSize(mainTitleTagTv, "两字") + DeviceUtil.getPixelFromDip(8));
                    mainTitleTagTv.setMaxWidth(maxWidth);
                    mainTitleTagTv.setVisibility(VISIBLE);
                    //标签布局需要固定位置
                    RelativeLayout.LayoutParams tagLayoutParams = ((RelativeLayout.LayoutParams) mainTitleTagTv.getLayoutParams());
                    int leftMagin = DeviceUtil.getPixelFromDip(1);
                    if (mainTitleEnum.title.length() == 3) {
                        leftMagin = DeviceUtil.getPixelFromDip(2) * (-1);
                    } else if (mainTitleEnum.title.length() > 3) {
                        leftMagin = DeviceUtil.getPixelFromDip(7) * (-1);
                    }

                    if (refreshTabIndex == 2) {
                        tagLayoutParams.rightMargin = DeviceUtil.getPixelFromDip(16) * (-1);
                    }
                    tagLayoutParams.leftMargin = leftMagin;
                    mainTitleTagTv.setLayoutParams(tagLayoutParams);
                } else {
                    // Hiding sets the row's params to wrap-content height and centers the row's
                    // content.
                    mainTitleTagTv.setVisibility(GONE);
                    rootLayoutParams.height = LayoutParams.WRAP_CONTENT;
                    mainTitleLayout.setGravity(Gravity.CENTER);
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
