/*
 * Builds a three-tab top bar in which the selected tab widens in place to show two inner sub-tabs,
 * each with a title, an optional subtitle and an optional tag, and a sliding underline under the
 * chosen sub-tab. setTabItems binds three TabInfo entries to three inflated tab roots, schedules a
 * one-time width measurement and applies the starting selection without animation. Later taps go
 * through setItemSelected into updateItemStatus, which refreshes the inner titles and then either
 * slides the roots and the selected panel by translationX deltas or lays them out statically by
 * margins and gravity. It then records the last indices and notifies the listener. Five
 * TabViewAnimationModule flags share the running state that makes animated requests be dropped
 * while any slide is still in progress.
 */
package ctrip.android.basebusiness.ui.tab;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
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

import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.TabLayoutIds;
import unnamed.ResourceIds5;

/**
 * 顶部 Tab + 二级 Tab 效果
 */
public class CtripPlantTabViewV4 extends LinearLayout {

    /**
     * Log tag used by the measurement debug line in calcTabItemWidth.
     */
    private static final String tag = "CtripPlantTabViewV4";

    /**
     * Set with View.setTag on the first tab's tag TextView when that tab's tag text is longer than
     * one character.
     */
    private static final String FIRSTTITLEVIEWTAG = "firstTitleViewTag";

    /**
     * Static, so it is computed once per class load as 8dp in pixels. It is the top margin of an
     * untagged main title and is subtracted in the panel-slide distances toward tabs 0 and 2.
     */
    private static int tabControlLeftMargin = DeviceUtil.getPixelFromDip(8);

    /**
     * Pixel width of each outer tab, scaled from topTabTitleWidth in init. It is the layout width
     * of every tab root and the slide distance for roots 0 and 2.
     */
    private int tabItemWidth;

    /**
     * Half the space left beside the inner title block: (measured width − animationTitleWidth) /
     * 2. It stays 0 until the pre-draw pass in calcTabItemWidth has run, so every panel-slide
     * distance depends on that pass. Example: 1008 and 548 give 230.
     */
    private int animationMoveWidth;

    /**
     * Pixel width of the inner title block, scaled from animaTitleWidth and applied to
     * tabItemAnimationTitleView in setUpChildView.
     */
    private int animationTitleWidth;

    /**
     * Private copy of the items accepted by setTabItems. It is null until a list of at least three
     * items arrives, and index reads assume that positions 0 to 2 exist.
     */
    private List<TabInfo> tabItemsList;

    /**
     * Main index from the previous update; -1 means none yet. startTabAnimation and
     * startTabTitleSelectAnimation compare against it before updateItemStatus overwrites it.
     */
    private int lastSelectMainIndex = -1;

    /**
     * Sub index from the previous update. Its difference from the new sub index sets the direction
     * and length of the underline slide.
     */
    private int lastSelectSubIndex = -1;

    /**
     * 当前选中一级
     */
    private int currentSelectMainIndex = -1;
    /**
     * 当前选中二级
     */
    private int currentSelectSubIndex = -1;

    /**
     * Width of each corner image, scaled from 74 units in init. It is subtracted from
     * animationMoveWidth in the panel-slide distances.
     */
    private int cornerImgWith;
    /**
     * Measured width of this view, -1 until the first pre-draw after setTabItems.
     */
    private int tabControlWidth = -1;

    /**
     * Outer tab roots for TabInfo positions 0, 1 and 2. Their FrameLayout params are rewritten in
     * resetItemViewState, and startTabAnimation slides them by translationX.
     */
    private RelativeLayout tabRootView0;
    private RelativeLayout tabRootView1;
    private RelativeLayout tabRootView2;
    /**
     * Each side has an image form and a round form of its corner. The code shows one and hides the
     * other: the image form when the panel has a neighbouring tab on that side, the round form
     * when the panel touches the bar's edge.
     */
    private ImageView selectItemLeftCornerImg;
    private View selectItemLeftCornerRound;
    private ImageView selectItemRightCornerImg;
    private View selectItemRightCornerRound;
    /**
     * Panel behind the selected tab that holds the inner titles and is slid horizontally between
     * the three tab positions.
     */
    private LinearLayout tabItemRootAnimationView;

    /**
     * 动画标题父布局
     */
    private LinearLayout tabItemAnimationTitleView;
    /**
     * 动画标题左侧一级标题
     */
    private TextView selectAnimationLeftTitle;
    /**
     * 动画标题左侧副标题
     */
    private TextView selectAnimationLeftSubTitle;
    /**
     * 动画标题左侧标签
     */
    private TextView selectAnimationLeftTitleTag;
    /**
     * 动画标题左侧容器
     */
    private LinearLayout selectAnimationLeftTitleContainer;
    /**
     * 动画标题左侧下划线
     */
    private View selectAnimationLeftTitleUnderLine;
    /**
     * 上次选中标题文字宽度
     */
    private int lastSelectedTitleWidth = 0;
    /**
     * 动画标题右侧文字
     */
    private TextView selectAnimationRightTitle;
    /**
     * 动画标题右侧标签
     */
    private TextView selectAnimationRightTitleTag;
    /**
     * 贴近中间模块的标签
     */
    private TextView selectAnimationRightTitleMidTag;
    /**
     * 动画标题右侧副标题
     */
    private TextView selectAnimationRightSubTitle;
    /**
     * 动画标题右侧容器
     */
    private LinearLayout selectAnimationRightTitleContainer;

    /**
     * 占位View
     */
    private TextView firstTagViewHold;
    /**
     * 占位View父容器
     */
    private FrameLayout firstTagHolderViewContainer;

    /**
     * 选中标题外层的分隔线占位View
     */
    private View selectItemDividHoldView;
    /**
     * init replaces this with the scaled pixel value of 24 units, which is then applied as the
     * left and right margin of the divider placeholder.
     */
    private int selectItemDividHoldViewMargin = 24;

    /**
     * Each module tracks one animated target: the panel, the underline and the three roots.
     * animationIsRunning checks all five.
     */
    private TabViewAnimationModule selectedItemViewAnimator;

    private TabViewAnimationModule selectedItemTitleUnderLineAnimator;

    private TabViewAnimationModule tabRootView0Animator;

    private TabViewAnimationModule tabRootView1Animator;

    private TabViewAnimationModule tabRootView2Animator;
    /**
     * bg view
     */
    private View groupTabViewBg;
    /**
     * 是否应该展示外层大tab View tag占位View
     */
    private boolean shouldShowFirstTagViewHold = false;
    /**
     * 是否展示右侧标签（否则展示贴近中间的标签）
     */
    private boolean showIcon = false;

    /**
     * An absent key means sub-tab 0 is used when that main tab is tapped. updateItemStatus writes
     * an entry on every accepted update, animated or not.
     */
    private Map<Integer, Integer> tabSelectedStatus = new HashMap<>(); // 每个一级 tab bar 上一次选中状态

    /**
     * 是否启用内层副标题
     */
    private boolean enableInnerSubTitle = true;
    /**
     * 大tab宽度
     */
    private int topTabTitleWidth = 124;
    /**
     * 内层tab最大宽度
     */
    private int innerTabMaxWidth = 454;
    /**
     * 动画tab宽度
     */
    private int animaTitleWidth = 382;
    /**
     * 内层tab标题字号
     */
    private int selectedItemTitleFontSize = 32;
    /**
     * 内层副标题字号
     */
    private int selectedItemSubTitleFontSize = 20;
    /**
     * item 标题字号
     */
    private int itemTitleFontSize = 28;
    /**
     * 标签字体大小
     */
    private int tagFontSize = 18;
    /**
     * 内层tab外边距
     */
    private int innerTabMargin = 165;

    /**
     * Delegates with null attributes, so creation from code runs the same init and inflation as
     * creation from XML.
     */
    public CtripPlantTabViewV4(Context context) {
        this(context, null);
    }

    /**
     * init must run before setUpChildView, because setUpChildView sizes the corner images and the
     * title block from the pixel widths that init computes.
     */
    public CtripPlantTabViewV4(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        setUpChildView(context);
    }

    /**
     * Converts design units to pixels once, from the screen width at construction time, and
     * creates the five animation-state holders. Later width changes do not recompute these values.
     */
    private void init() {
        tabItemWidth = (int) getActualDisplaySize(topTabTitleWidth);
        animationTitleWidth = (int) getActualDisplaySize(animaTitleWidth);
        cornerImgWith = (int) getActualDisplaySize(74);
        selectItemDividHoldViewMargin = (int) getActualDisplaySize(24);
        tabRootView0Animator = new TabViewAnimationModule();
        tabRootView1Animator = new TabViewAnimationModule();
        tabRootView2Animator = new TabViewAnimationModule();
        selectedItemViewAnimator = new TabViewAnimationModule();
        selectedItemTitleUnderLineAnimator = new TabViewAnimationModule();
    }

    /**
     * Inflates the layout with this view as parent, looks up every child used elsewhere, then
     * applies fixed widths and margins. The left and right inner title containers select sub-tab 0
     * or 1 of the current main tab. Before setTabItems, setItemSelected returns at once because
     * tabItemsList is null.
     */
    public void setUpChildView(Context context) {
        View view = LayoutInflater.from(context).inflate(TabLayoutIds.common_ctrip_multiple_tab_view_v4, this);
        groupTabViewBg = view.findViewById(ResourceIds5.group_tab_view_bg);
        // Uses a light fill with the two top corners rounded by 8dp and the bottom corners square.
        // See build_solid_radius for the radius order.
        groupTabViewBg.setBackground(build_solid_radius("#EEF1F6",8F,8F,0f,0f));

        tabRootView0 = (RelativeLayout) view.findViewById(ResourceIds5.tab_content_tab_0);
        tabRootView1 = (RelativeLayout) view.findViewById(ResourceIds5.tab_content_tab_1);
        tabRootView2 = (RelativeLayout) view.findViewById(ResourceIds5.tab_content_tab_2);
        tabItemRootAnimationView = (LinearLayout) view.findViewById(ResourceIds5.tab_select_animation_tab_item_view);
        selectItemLeftCornerImg = (ImageView) view.findViewById(ResourceIds5.tab_select_item_corner_left_img);
        selectItemLeftCornerRound = view.findViewById(ResourceIds5.tab_select_item_corner_left_round);
        selectItemRightCornerImg = (ImageView) view.findViewById(ResourceIds5.tab_select_item_corner_right_img);
        selectItemRightCornerRound = view.findViewById(ResourceIds5.tab_select_item_corner_right_round);

        tabItemAnimationTitleView = (LinearLayout) view.findViewById(ResourceIds5.tab_select_item_title_view);
        selectAnimationLeftTitle = (TextView) view.findViewById(ResourceIds5.tab_select_animation_item_left_title);
        selectAnimationLeftSubTitle = (TextView) view.findViewById(ResourceIds5.tab_select_animation_item_left_sub_title);
        selectAnimationLeftTitleTag = (TextView) view.findViewById(ResourceIds5.tab_select_animation_item_left_title_tag_tv);
        selectAnimationLeftTitleContainer = (LinearLayout) view.findViewById(ResourceIds5.tab_select_animation_item_left_title_container);
        selectAnimationLeftTitleUnderLine = view.findViewById(ResourceIds5.tab_select_animation_item_title_under_line);
        selectAnimationRightTitle = (TextView) view.findViewById(ResourceIds5.tab_select_animation_item_right_title);
        selectAnimationRightTitleTag = (TextView) view.findViewById(ResourceIds5.tab_select_animation_item_right_title_tag_tv);
        selectAnimationRightTitleMidTag = (TextView) view.findViewById(ResourceIds5.tab_select_animation_item_right_title_tag_tv_mid);
        selectAnimationRightSubTitle = (TextView) view.findViewById(ResourceIds5.tab_select_animation_item_right_sub_title);
        selectAnimationRightTitleContainer = (LinearLayout) view.findViewById(ResourceIds5.tab_select_animation_item_right_title_container);

        selectItemDividHoldView = view.findViewById(ResourceIds5.tab_select_item_divid_hold);

        firstTagHolderViewContainer = (FrameLayout) view.findViewById(ResourceIds5.first_tab_tag_hold_container);
        // The placeholder starts hidden; setTabItems decides its visibility from the starting
        // index and shouldShowFirstTagViewHold.
        firstTagHolderViewContainer.setVisibility(View.GONE);
        firstTagViewHold = (TextView) view.findViewById(ResourceIds5.tab_item_main_title_first_tag_hold);

        // The corner images are given FrameLayout params and the title block LinearLayout params,
        // which is why the flag differs between these calls.
        setAnimationItemViewWidth(selectItemLeftCornerImg, cornerImgWith, false);
        setAnimationItemViewWidth(selectItemRightCornerImg, cornerImgWith, false);
        setAnimationItemViewWidth(tabItemAnimationTitleView, animationTitleWidth, true);
        selectAnimationLeftTitleContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setItemSelected(currentSelectMainIndex,0);
            }
        });
        selectAnimationRightTitleContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setItemSelected(currentSelectMainIndex,1);
            }
        });
        // Runs after all lookups; it returns quietly if the divider view is absent.
        resetSelectItemDividHoldViewMargin();
    }

    /**
     * 设置选中
     * @param mainTabIndex
     * @param subTabIndex
     */
    public void setItemSelected(int mainTabIndex, int subTabIndex){
        // Ignores taps before data is set and main indexes past the list. This is the animated
        // path, so updateItemStatus may still drop the request while a slide runs.
        if (tabItemsList == null || mainTabIndex >= tabItemsList.size()){
            return;
        }
        updateItemStatus(mainTabIndex, subTabIndex, true);
    }

    /**
     * With isStartAnimation true, the whole request, including the listener call, is skipped if
     * any slide is running. Titles and font sizes are set before the underline is placed, so
     * setSelectAnimationView measures the new text at the new size. Example: tapping main tab 1
     * with no stored entry gives sub 0, the left title takes the selected color, the roots slide,
     * and the underline sits at the left.
     */
    private void updateItemStatus(int mainTabIndex, int subTabIndex, boolean isStartAnimation){
        if (isStartAnimation && animationIsRunning()){
            return;
        }
        currentSelectMainIndex = mainTabIndex;
        currentSelectSubIndex = subTabIndex;
        // Both inner titles are refreshed every time, because the panel shows the two sub-tabs of
        // the current main tab side by side.
        selectAnimationLeftTitle.setText(tabItemsList.get(mainTabIndex).getSubTab1().title);
        setTextByLimitFontSize(selectAnimationLeftTitle,selectedItemTitleFontSize);
        selectAnimationRightTitle.setText(tabItemsList.get(mainTabIndex).getSubTab2().title);
        setTextByLimitFontSize(selectAnimationRightTitle,selectedItemTitleFontSize);
        // Sub index 0 gives the left title the first color and the right title the second. Any
        // index of 1 or more counts as the right side.
        selectAnimationLeftTitle.setTextColor(subTabIndex < 1 ? Color.parseColor("#FF006FF6") : Color.parseColor("#FF111111"));
        selectAnimationRightTitle.setTextColor(subTabIndex >= 1 ? Color.parseColor("#FF006FF6") : Color.parseColor("#FF111111"));
        setInnerSubTitle(mainTabIndex, subTabIndex);
        // The animated path moves views by deltas from their current translation. The static path,
        // used when data is first set, clears translations and lays views out by margins.
        if (isStartAnimation){
            startTabAnimation(mainTabIndex);
            startTabTitleSelectAnimation(mainTabIndex, subTabIndex);
        }else {
            resetItemViewState(mainTabIndex, subTabIndex);
        }
        // Must come after the animation calls, which read the previous indices.
        lastSelectMainIndex = mainTabIndex;
        lastSelectSubIndex = subTabIndex;
        tabSelectedStatus.put(mainTabIndex, subTabIndex);
        if (onPlantTabV2ItemSelectedListener != null){
            TabInfo tabInfo = tabItemsList.get(mainTabIndex);
            // Sub 0 reports the first sub-tab's ItemTitle; any other value reports the second.
            TabInfo.ItemTitle subInfo = subTabIndex < 1 ? tabInfo.getSubTab1(): tabInfo.getSubTab2();
            onPlantTabV2ItemSelectedListener.onTabItemClicked(mainTabIndex, subTabIndex, subInfo);
        }
    }

    /**
     * Sets only the width. The flag chooses which params type to cast to, LinearLayout params when
     * true and FrameLayout params when false; a mismatch with the view's actual params throws
     * ClassCastException. A null view is ignored.
     */
    private void setAnimationItemViewWidth(View view, int width, boolean isRelativeView){
        if (view == null){
            return;
        }
        if (isRelativeView){
            LinearLayout.LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
            layoutParams.width = width;
            view.setLayoutParams(layoutParams);
        }else{
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            layoutParams.width = width;
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * 重置选中标题外层分隔线View Margin
     */
    private void resetSelectItemDividHoldViewMargin(){
        if (selectItemDividHoldView == null){
            return;
        }
        // Keeps the layout's top and bottom margins and replaces only left and right with the
        // scaled value from init.
        LayoutParams layoutParams = (LayoutParams) selectItemDividHoldView.getLayoutParams();
        int topMargin = layoutParams.topMargin;
        int bottomMargin = layoutParams.bottomMargin;
        layoutParams.setMargins(selectItemDividHoldViewMargin,topMargin,selectItemDividHoldViewMargin,bottomMargin);
        selectItemDividHoldView.setLayoutParams(layoutParams);
    }

    /**
     * Gives a title weight 1 and vertical centering inside its LinearLayout parent, so it fills
     * the row when its subtitle is hidden or subtitles are disabled. A view without params is left
     * unchanged.
     */
    private void resetInnerTitleLayoutParams(View view){
        if(view == null){
            return;
        }
        LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
        if (layoutParams != null){
            layoutParams.weight = 1;
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            view.setLayoutParams(layoutParams);
        }

    }


    /**
     * 设置内层副标题，并且更新选中字体高亮
     * @param mainTabIndex
     * @param subTabIndex
     */
    private void setInnerSubTitle(int mainTabIndex, int subTabIndex){
        // With subtitles disabled, only the title params change. Subtitle text, subtitle
        // visibility and tags keep whatever state they already had.
        if (!enableInnerSubTitle){
            resetInnerTitleLayoutParams(selectAnimationLeftTitle);
            resetInnerTitleLayoutParams(selectAnimationRightTitle);
            return;
        }
        // Each side shows its subtitle in that side's selected or unselected color when the text
        // is non-empty. Otherwise the text is cleared, the view is removed from layout and the
        // title is centered.
        if (!TextUtils.isEmpty(tabItemsList.get(mainTabIndex).getSubTab1().subTitle)) {
            selectAnimationLeftSubTitle.setText(tabItemsList.get(mainTabIndex).getSubTab1().subTitle);
            setTextByLimitFontSize(selectAnimationLeftSubTitle,selectedItemSubTitleFontSize);
            selectAnimationLeftSubTitle.setVisibility(VISIBLE);
            selectAnimationLeftSubTitle.setTextColor(subTabIndex < 1 ? Color.parseColor("#FF006FF6") : Color.parseColor("#FF111111"));
        }else{
            selectAnimationLeftSubTitle.setText("");
            selectAnimationLeftSubTitle.setVisibility(GONE);
            resetInnerTitleLayoutParams(selectAnimationLeftTitle);
        }
        if (!TextUtils.isEmpty(tabItemsList.get(mainTabIndex).getSubTab2().subTitle)){
            selectAnimationRightSubTitle.setText(tabItemsList.get(mainTabIndex).getSubTab2().subTitle);
            setTextByLimitFontSize(selectAnimationRightSubTitle,selectedItemSubTitleFontSize);
            selectAnimationRightSubTitle.setVisibility(VISIBLE);
            selectAnimationRightSubTitle.setTextColor(subTabIndex >= 1 ? Color.parseColor("#FF006FF6") : Color.parseColor("#FF111111"));
        }else{
            selectAnimationRightSubTitle.setText("");
            selectAnimationRightSubTitle.setVisibility(GONE);
            resetInnerTitleLayoutParams(selectAnimationRightTitle);
        }
        // Tags appear only beside the sub-tab that is not selected. Sub 0 may show the second
        // sub-tab's tag on the right; sub 1 may show the first sub-tab's tag on the left.
        if (subTabIndex < 1){
            selectAnimationLeftTitleTag.setVisibility(GONE);
            if (!TextUtils.isEmpty(tabItemsList.get(mainTabIndex).getSubTab2().tag)){
                // The mid tag is used for main tabs 0 and 1, and for tab 2 only when showIcon is
                // false. Tab 2 with showIcon uses the outer right tag, and the two right tags are
                // never shown together.
                if (mainTabIndex == 0 || mainTabIndex == 1 || !showIcon){
                    selectAnimationRightTitleMidTag.setText(tabItemsList.get(mainTabIndex).getSubTab2().tag);
                    setTextByLimitFontSize(selectAnimationRightTitleMidTag,tagFontSize);
                    selectAnimationRightTitleMidTag.setVisibility(VISIBLE);
                    selectAnimationRightTitleTag.setVisibility(View.GONE);
                    // A negative left margin pulls the mid tag left: 3dp normally and 18dp on main
                    // tab 2, so −9px or −54px at density 3. The top margin is kept, and right and
                    // bottom become 0.
                    int marginTop = 3;
                    if (mainTabIndex == 2){
                        marginTop = 18;
                    }
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) selectAnimationRightTitleMidTag.getLayoutParams();
                    layoutParams.setMargins(DeviceUtil.getPixelFromDip(marginTop) * -1,layoutParams.topMargin,0,0);
                    selectAnimationRightTitleMidTag.setLayoutParams(layoutParams);
                }else {
                    selectAnimationRightTitleTag.setText(tabItemsList.get(mainTabIndex).getSubTab2().tag);
                    setTextByLimitFontSize(selectAnimationRightTitleTag,tagFontSize);
                    selectAnimationRightTitleTag.setVisibility(VISIBLE);
                    selectAnimationRightTitleMidTag.setVisibility(View.GONE);
                }
            }else {
                selectAnimationRightTitleTag.setVisibility(GONE);
                selectAnimationRightTitleMidTag.setVisibility(GONE);
            }
        }else{
            selectAnimationRightTitleTag.setVisibility(View.GONE);
            selectAnimationRightTitleMidTag.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(tabItemsList.get(mainTabIndex).getSubTab1().tag)){
                selectAnimationLeftTitleTag.setText(tabItemsList.get(mainTabIndex).getSubTab1().tag);
                setTextByLimitFontSize(selectAnimationLeftTitleTag,tagFontSize);
                selectAnimationLeftTitleTag.setVisibility(VISIBLE);
            }else {
                selectAnimationLeftTitleTag.setVisibility(GONE);
            }
        }
    }


    /**
     * Binds one outer tab root to its TabInfo main title. A tagged title gets a capped tag width
     * and is raised by 2dp; an untagged one is centered with tabControlLeftMargin as its top
     * margin. The click listener reselects the sub-tab last chosen for that position.
     */
    private void setItemsView(View view, int position){
        if (view == null){
            return;
        }
        // Only guards against a missing or empty list; setTabItems calls this with positions 0 to
        // 2 after its size check.
        if (tabItemsList == null || tabItemsList.isEmpty()){
            return;
        }
        final TabInfo.ItemTitle mainTab = tabItemsList.get(position).getMainTab();
        view.setClickable(true);
        LinearLayout mainTitleView = (LinearLayout) view.findViewById(ResourceIds5.tab_item_title_root);
        TextView mainTitle = (TextView) view.findViewById(ResourceIds5.tab_item_main_title_tv);
        mainTitle.setText(mainTab.title);
        setTextByLimitFontSize(mainTitle,itemTitleFontSize);
        TextView mainTitleTag = (TextView) view.findViewById(ResourceIds5.tab_item_main_title_tag_tv);
        RelativeLayout.LayoutParams mainTitleRootLayoutParams = (RelativeLayout.LayoutParams) mainTitleView.getLayoutParams();
        // 获取中心点对齐时的内容顶部位置
        int mainTitleTopMargin = tabControlLeftMargin;
        // Handles the tagged case; otherwise the tag is hidden and the title row wraps its
        // content, centered.
        if (!TextUtils.isEmpty(mainTab.tag)){
            mainTitleTag.setText(mainTab.tag);
            setTextByLimitFontSize(mainTitleTag,tagFontSize);

            /**
             * 标签宽度
             */
            int mainTitleTagWidth = (int) (limitTabTagViewMaxSize(mainTitleTag,"两字") + DeviceUtil.getPixelFromDip((float) 6.0));
            // The width cap is the rendered width of a fixed two-character sample in the tag's
            // current paint, plus 6dp. The sample is measured after the tag font size is set, so
            // the cap follows that size.
            mainTitleTag.setMaxWidth(mainTitleTagWidth);
            mainTitleTag.setVisibility(VISIBLE);
            // 顶部对齐
            mainTitleTopMargin = DeviceUtil.getPixelFromDip((float) 2.0) * -1;
            RelativeLayout.LayoutParams mainTitleTagParams = (RelativeLayout.LayoutParams) mainTitleTag.getLayoutParams();
            // The tag offset depends on title length: up to two characters gives +1dp, exactly
            // three gives −2dp, more than three gives −7dp. At density 3 that is 3px, −6px and
            // −21px.
            int marginLeft = DeviceUtil.getPixelFromDip(1.0f);
            if (mainTab.title.length() == 3){
                marginLeft = DeviceUtil.getPixelFromDip(2) * -1;
            }else if (mainTab.title.length() > 3){
                marginLeft = DeviceUtil.getPixelFromDip(7) * -1;
            }
            // Only the first tab feeds the placeholder, and only for tags longer than one
            // character; the placeholder text also gets the tag font size.
            if(position == 0){
                if (mainTab.tag.length() > 1){
                    firstTagViewHold.setText(mainTab.tag);
                    setTextByLimitFontSize(firstTagViewHold,tagFontSize);
                    mainTitleTag.setTag(FIRSTTITLEVIEWTAG);
                }
            }
            mainTitleTagParams.leftMargin = marginLeft;
            mainTitleTag.setLayoutParams(mainTitleTagParams);
        }else {
            mainTitleTag.setVisibility(View.GONE);
            mainTitleRootLayoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            mainTitleView.setGravity(Gravity.CENTER);
        }
        mainTitleRootLayoutParams.topMargin = mainTitleTopMargin;
        mainTitleView.setLayoutParams(mainTitleRootLayoutParams);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position's remembered sub-tab at click time, defaulting to 0. Tapping
                // the current main tab reselects its current sub-tab and still notifies the
                // listener.
                int selectSubIndex = tabSelectedStatus.containsKey(position) ? tabSelectedStatus.get(position) : 0;
                setItemSelected(position, selectSubIndex);
            }
        });
    }

    /**
     * 测量文本宽度
     */
    private float limitTabTagViewMaxSize(TextView textView, String text){
        // Returns the width in pixels of the given text at the TextView's current text size and
        // typeface, whatever text the view itself displays. Returns 0 if either argument is null.
        if (text != null && textView != null){
            Paint paint = textView.getPaint();
            return paint.measureText(text);
        }
        return 0;
    }

    /**
     * Clears the underline's translation and sizes it to the selected title's text width, aligned
     * left for sub 0 and right otherwise. The width is kept in lastSelectedTitleWidth for the next
     * slide.
     */
    private void setSelectAnimationView(int mainTabIndex, int subTabIndex){
        /**
         * 设置下划线长度和位置
         */
        LayoutParams layoutParams = (LayoutParams) selectAnimationLeftTitleUnderLine.getLayoutParams();
        if (subTabIndex < 1){
            layoutParams.gravity = Gravity.LEFT;
            layoutParams.width = (int) limitTabTagViewMaxSize(selectAnimationLeftTitle,tabItemsList.get(mainTabIndex).getSubTab1().title);
        }else {
            layoutParams.gravity = Gravity.RIGHT;
            layoutParams.width = (int) limitTabTagViewMaxSize(selectAnimationRightTitle,tabItemsList.get(mainTabIndex).getSubTab2().title);
        }
        lastSelectedTitleWidth = layoutParams.width;
        selectAnimationLeftTitleUnderLine.setTranslationX(0);
        selectAnimationLeftTitleUnderLine.setLayoutParams(layoutParams);
    }
    /**
     * Sets the size in raw pixels from getActualDisplayFontSize. Null views and non-positive sizes
     * are ignored, and a failure is only printed.
     */
    private void setTextByLimitFontSize(TextView textView, int tempLimitFontSize){
        if (textView == null || tempLimitFontSize <= 0){
            return;
        }
        try {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) getActualDisplayFontSize(tempLimitFontSize));
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * 获取实际显示尺寸(根据设计稿占比新)
     */
    private double getActualDisplayFontSize(int size){
        // Returns the smaller of a screen-scaled size and a cap of half the units in dp. Example
        // at density 3 with size 32: the cap is 16dp, which is 48px. A 1080px screen gives
        // (1080−72)/702×32 ≈ 45.9, which is used. A 1440px screen gives about 62.4, so 48 is used.
        int limitFontSize = DeviceUtil.getPixelFromDip((float) (size * 1.0 / 2));
        double actualFontSize = ((DeviceUtil.getScreenWidth() - DeviceUtil.getPixelFromDip(24)) * 1.0)/702 * size;
        if (actualFontSize > limitFontSize){
            return limitFontSize;
        }else{
            return actualFontSize;
        }
    }


    /**
     * Scales design units linearly, with no cap, by the screen width minus 24dp, divided by 702.
     * Example at 1080px and density 3: 124 units give 1008/702×124 ≈ 178.1, which callers truncate
     * to 178.
     */
    private double getActualDisplaySize(int size){
        return ((DeviceUtil.getScreenWidth() - DeviceUtil.getPixelFromDip(24)) * 1.0)/702 * size;
    }

    /**
     * Slides views for a change of main tab by distances added to each view's current
     * translationX. The panel moves right toward higher indexes and left toward lower ones.
     * Landing on tab 0 or 2 ends with a callback that clears the panel's translation and
     * re-anchors it by gravity; landing on tab 1 keeps the translation. A repeated index returns
     * at once, and a previous index of -1 matches no branch, so nothing moves.
     */
    private void startTabAnimation(int tabIndex){
        if (lastSelectMainIndex == tabIndex){
            return;
        }
        /**
         * 切换起始面板
         * 占位view消失
         */
        if (shouldShowFirstTagViewHold && firstTagHolderViewContainer.getVisibility() == View.VISIBLE){
            firstTagHolderViewContainer.setVisibility(GONE);
        }
        // Example 0 to 1 with animationMoveWidth 230 and cornerImgWith 106: root 0 moves left by
        // one tab width and root 1 moves left by the scaled innerTabMargin. The left corner
        // switches to its image form, and the panel moves 124px right.
        if (tabIndex == 1){
            if (lastSelectMainIndex == 0) {
                viewTranslationXAnimation(tabRootView0Animator, tabRootView0, tabItemWidth * -1, new IRootViewAnimatorEndCallback() {
                    @Override
                    public void endCallback() {
                    }
                });

                viewTranslationXAnimation(tabRootView1Animator, tabRootView1, (int) getActualDisplaySize(innerTabMargin) * -1);
                selectItemLeftCornerImg.setVisibility(View.VISIBLE);
                selectItemLeftCornerRound.setVisibility(View.GONE);
                viewTranslationXAnimation(selectedItemViewAnimator, tabItemRootAnimationView, animationMoveWidth - cornerImgWith);
            } else if (lastSelectMainIndex == 2){
                viewTranslationXAnimation(tabRootView1Animator, tabRootView1,  (int) getActualDisplaySize(innerTabMargin));
                viewTranslationXAnimation(tabRootView2Animator, tabRootView2, tabItemWidth);
                selectItemRightCornerImg.setVisibility(View.VISIBLE);
                selectItemRightCornerRound.setVisibility(View.GONE);
                viewTranslationXAnimation(selectedItemViewAnimator, tabItemRootAnimationView, (animationMoveWidth - cornerImgWith) *-1, new IRootViewAnimatorEndCallback() {
                    @Override
                    public void endCallback() {
                    }
                });
            }

        }else if (tabIndex == 0){
            if (lastSelectMainIndex == 1){
                viewTranslationXAnimation(tabRootView0Animator, tabRootView0, tabItemWidth);
                viewTranslationXAnimation(tabRootView1Animator, tabRootView1, (int) getActualDisplaySize(innerTabMargin));
                viewTranslationXAnimation(selectedItemViewAnimator, tabItemRootAnimationView, (animationMoveWidth - tabControlLeftMargin) *-1, new IRootViewAnimatorEndCallback() {
                    @Override
                    public void endCallback() {
                        selectItemLeftCornerImg.setVisibility(View.GONE);
                        selectItemLeftCornerRound.setVisibility(View.VISIBLE);
                        tabItemRootAnimationView.setTranslationX(0);
                        setItemViewLayoutMargin(tabItemRootAnimationView,-1,0,0,Gravity.LEFT);
                    }
                });
            } else if (lastSelectMainIndex == 2){
                viewTranslationXAnimation(tabRootView1Animator, tabRootView1, (int) getActualDisplaySize(innerTabMaxWidth) - tabItemWidth);
                viewTranslationXAnimation(tabRootView0Animator, tabRootView0, tabItemWidth);
                viewTranslationXAnimation(tabRootView2Animator, tabRootView2, tabItemWidth);
                selectItemRightCornerImg.setVisibility(View.VISIBLE);
                selectItemRightCornerRound.setVisibility(View.GONE);
                viewTranslationXAnimation(selectedItemViewAnimator, tabItemRootAnimationView, (animationMoveWidth - cornerImgWith + (animationMoveWidth - tabControlLeftMargin)) *-1, new IRootViewAnimatorEndCallback() {
                    @Override
                    public void endCallback() {
                        selectItemLeftCornerImg.setVisibility(View.GONE);
                        selectItemLeftCornerRound.setVisibility(View.VISIBLE);
                        tabItemRootAnimationView.setTranslationX(0);
                        setItemViewLayoutMargin(tabItemRootAnimationView,-1,0,0,Gravity.LEFT);
                    }
                });
            }
        }else if (tabIndex == 2){
            if (lastSelectMainIndex == 0) {
                viewTranslationXAnimation(tabRootView1Animator, tabRootView1, ((int) getActualDisplaySize(innerTabMaxWidth) - tabItemWidth) * -1);
                viewTranslationXAnimation(tabRootView1Animator, tabRootView2, tabItemWidth * -1);
                viewTranslationXAnimation(tabRootView0Animator, tabRootView0, tabItemWidth * -1);
                selectItemLeftCornerImg.setVisibility(View.VISIBLE);
                selectItemLeftCornerRound.setVisibility(View.GONE);
                viewTranslationXAnimation(selectedItemViewAnimator, tabItemRootAnimationView, animationMoveWidth - cornerImgWith + (animationMoveWidth - tabControlLeftMargin), new IRootViewAnimatorEndCallback() {
                    @Override
                    public void endCallback() {
                        selectItemRightCornerImg.setVisibility(View.GONE);
                        selectItemRightCornerRound.setVisibility(View.VISIBLE);
                        tabItemRootAnimationView.setTranslationX(0);
                        setItemViewLayoutMargin(tabItemRootAnimationView,-1,0,0,Gravity.RIGHT);
                    }
                });
            } else if (lastSelectMainIndex == 1) {
                viewTranslationXAnimation(tabRootView1Animator, tabRootView1, (int) getActualDisplaySize(innerTabMargin) * -1);
                viewTranslationXAnimation(tabRootView2Animator, tabRootView2, tabItemWidth * -1);
                viewTranslationXAnimation(selectedItemViewAnimator, tabItemRootAnimationView, (animationMoveWidth - tabControlLeftMargin), new IRootViewAnimatorEndCallback() {
                    @Override
                    public void endCallback() {
                        selectItemRightCornerImg.setVisibility(View.GONE);
                        selectItemRightCornerRound.setVisibility(View.VISIBLE);
                        tabItemRootAnimationView.setTranslationX(0);
                        /**
                         * 设置右边距0
                         * 设置左边距0
                         */
                        setItemViewLayoutMargin(tabItemRootAnimationView,-1,0,0,Gravity.RIGHT);
                    }
                });
            }
        }
    }

    /**
     * Lays out a selection statically. It clears all translations, places the three roots by
     * width, side margins and gravity, and anchors the panel left, center or right for main 0, 1
     * or 2. Main indexes outside 0 to 2 only clear translations, and the underline is then sized
     * for the sub-tab.
     */
    private void resetItemViewState(int mainTabIndex, int subTabIndex){
        tabRootView0.setTranslationX(0);
        tabRootView1.setTranslationX(0);
        tabRootView2.setTranslationX(0);
        tabItemRootAnimationView.setTranslationX(0);
        // For tab 0, root 0 is shifted right by one tab width and root 1 is shifted left from the
        // right edge by one tab width. The corner pairs mark the panel's outer left edge.
        if (mainTabIndex == 0){
            setItemViewLayoutMargin(tabRootView0, tabItemWidth, tabItemWidth, 0,Gravity.LEFT);
            setItemViewLayoutMargin(tabRootView1, tabItemWidth, 0, tabItemWidth, Gravity.RIGHT);
            setItemViewLayoutMargin(tabRootView2, tabItemWidth, 0, 0, Gravity.RIGHT);
            selectItemLeftCornerImg.setVisibility(View.GONE);
            selectItemLeftCornerRound.setVisibility(View.VISIBLE);
            selectItemRightCornerImg.setVisibility(View.VISIBLE);
            selectItemRightCornerRound.setVisibility(View.GONE);
            setItemViewLayoutMargin(tabItemRootAnimationView, -1, 0, 0, Gravity.LEFT);
        }else if (mainTabIndex == 1){
            setItemViewLayoutMargin(tabRootView0, tabItemWidth, 0,0,Gravity.LEFT);
            setItemViewLayoutMargin(tabRootView1, tabItemWidth,
                     (int) (tabItemWidth + getActualDisplaySize(innerTabMargin)), 0, Gravity.LEFT);
            setItemViewLayoutMargin(tabRootView2,tabItemWidth,0,0,Gravity.RIGHT);
            selectItemLeftCornerImg.setVisibility(View.VISIBLE);
            selectItemLeftCornerRound.setVisibility(View.GONE);
            selectItemRightCornerImg.setVisibility(View.VISIBLE);
            selectItemRightCornerRound.setVisibility(View.GONE);
            setItemViewLayoutMargin(tabItemRootAnimationView,-1,0,0,Gravity.CENTER);
        }else if (mainTabIndex == 2){
            setItemViewLayoutMargin(tabRootView0,tabItemWidth,0,0,Gravity.LEFT);
            setItemViewLayoutMargin(tabRootView1,tabItemWidth,tabItemWidth,0,Gravity.LEFT);
            setItemViewLayoutMargin(tabRootView2,tabItemWidth,0,tabItemWidth,Gravity.RIGHT);
            selectItemLeftCornerImg.setVisibility(View.VISIBLE);
            selectItemLeftCornerRound.setVisibility(View.GONE);
            selectItemRightCornerImg.setVisibility(View.GONE);
            selectItemRightCornerRound.setVisibility(View.VISIBLE);
            setItemViewLayoutMargin(tabItemRootAnimationView,-1,0,0,Gravity.RIGHT);
        }
        setSelectAnimationView(mainTabIndex, subTabIndex);
    }

    /**
     * A width or gravity of -1 keeps the current value, and the vertical margins are always set to
     * 0. The view must carry FrameLayout params. Example: (panel, -1, 0, 0, Gravity.RIGHT) keeps
     * the width and right-aligns the panel with no margins.
     */
    private void setItemViewLayoutMargin(View view, int width, int leftMargin, int rightMargin, int gravity){
        if (view == null){
            return;
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        if (width != -1){
            layoutParams.width = width;
        }
        if (gravity != -1){
            layoutParams.gravity = gravity;
        }
        layoutParams.setMargins(leftMargin,0,rightMargin,0);
        view.setLayoutParams(layoutParams);
    }

    /**
     * The first argument is the main index and the second the sub index. The underline slides only
     * when the main tab is unchanged and the sub-tab differs; otherwise it is placed at once.
     * After the 200ms slide, the callback re-lays it and clears the translation. Example at
     * density 3 with a previous width of 120px: sub 0 to 1 moves (120+69) = 189px right, and 1 to
     * 0 moves −189px.
     */
    private void startTabTitleSelectAnimation(int selectIndex, int tabIndex){
        if (selectIndex == lastSelectMainIndex && tabIndex != lastSelectSubIndex){
            viewTranslationXAnimation(selectedItemTitleUnderLineAnimator, selectAnimationLeftTitleUnderLine, (tabIndex - lastSelectSubIndex) * (lastSelectedTitleWidth + DeviceUtil.getPixelFromDip(23)), new IRootViewAnimatorEndCallback() {
                @Override
                public void endCallback() {
                    /**
                     * 设置下划线长度和位置
                     */
                    setSelectAnimationView(selectIndex,tabIndex);
                }
            },200);
        }else{
            setSelectAnimationView(selectIndex, tabIndex);
        }
    }

    /**
     * Measures once the view has been laid out. The pre-draw listener removes itself on its first
     * call, so each call yields one measurement, and returning true lets that frame draw.
     */
    private void calcTabItemWidth(){
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                getViewTreeObserver().removeOnPreDrawListener(this);
                tabControlWidth = getMeasuredWidth();
                // Integer division drops an odd remainder.
                animationMoveWidth = (tabControlWidth - animationTitleWidth ) / 2;
                LogUtil.d(tag,"calcTabItemWidth onPreDraw:"+String.format("tabControlWidth:%d;animationTitleWidth:%d;animationMoveWidth:%d;tabItemWidth:%d;cornerImgWith:%d",tabControlWidth,animationTitleWidth,animationMoveWidth,tabItemWidth,cornerImgWith));
                return true;
            }
        });
    }

    private void viewTranslationXAnimation(TabViewAnimationModule animationModule, View targetView, int moveDistance) {
        viewTranslationXAnimation(animationModule, targetView, moveDistance, null);
    }

    private void viewTranslationXAnimation(TabViewAnimationModule animationModule, View targetView, int moveDistance, IRootViewAnimatorEndCallback endCallback) {
        viewTranslationXAnimation(animationModule, targetView, moveDistance, endCallback,350);
    }

    /**
     * Animates translationX from its current value to the current value plus the distance, marks
     * the module running, and clears the flag after the end callback has run. A null view or
     * module, or a zero distance, starts nothing, leaves the flag untouched and never calls the
     * callback.
     */
    private void viewTranslationXAnimation(final TabViewAnimationModule animationModule, View targetView, int moveDistance, final IRootViewAnimatorEndCallback endCallback, long duration) {
        if (targetView == null || moveDistance == 0 || animationModule == null){
            return;
        }
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(targetView, "translationX", new float[]{targetView.getTranslationX(), (targetView.getTranslationX() + moveDistance)});
        objectAnimator.setDuration(duration);
        objectAnimator.start();
        animationModule.isRunning = true;
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (endCallback != null) {
                    endCallback.endCallback();
                }
                animationModule.isRunning = false;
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
     * Returns true while any of the five modules is flagged running. Only animated selection
     * requests consult it.
     */
    private boolean animationIsRunning(){
        if (tabRootView0Animator != null && tabRootView0Animator.isRunning){
            return true;
        }
        if (tabRootView1Animator != null && tabRootView1Animator.isRunning){
            return true;
        }
        if (tabRootView2Animator != null && tabRootView2Animator.isRunning){
            return true;
        }
        if (selectedItemViewAnimator != null && selectedItemViewAnimator.isRunning){
            return true;
        }
        if (selectedItemTitleUnderLineAnimator != null && selectedItemTitleUnderLineAnimator.isRunning){
            return true;
        }
        return false;
    }

    /**
     * Holds one running flag per animated target. Its constructor is private, so only this view
     * creates instances.
     */
    public static class TabViewAnimationModule{
        public boolean isRunning = false;
        public ObjectAnimator objectAnimator;

        private TabViewAnimationModule() {
        }
    }

    /**
     * Reports every accepted selection, including the one applied by setTabItems and repeated taps
     * on the current item.
     */
    public interface OnPlantTabV2ItemSelectedListener {
        /**
         * 点击回调
         * @param mainTabIndex
         * @param subTabIndex
         * @param itemTitle
         */
        void onTabItemClicked(int mainTabIndex, int subTabIndex, TabInfo.ItemTitle itemTitle);
    }

    /**
     * Runs when a slide finishes, before the module's running flag is cleared, so
     * animationIsRunning still reports true inside it.
     */
    public interface IRootViewAnimatorEndCallback {
        void endCallback();
    }

    /**
     * Optional; while it is null, selections are applied without notification.
     */
    private OnPlantTabV2ItemSelectedListener onPlantTabV2ItemSelectedListener;

    public void setOnPlantTabV2ItemSelectedListener(OnPlantTabV2ItemSelectedListener onPlantTabV2ItemSelectedListener) {
        this.onPlantTabV2ItemSelectedListener = onPlantTabV2ItemSelectedListener;
    }

    /**
     * Starts on main tab 0, sub-tab 0.
     */
    public void setTabItems(List<TabInfo> tabItems) {
        setTabItems(tabItems, 0, 0);
    }

    /**
     * Needs at least three items; extra items are kept but not bound to views. mainTabIndex must
     * index the list, since this path runs updateItemStatus without a bounds check. Because the
     * static path clears translations, this call also restores a known layout.
     */
    public void setTabItems(List<TabInfo> tabItems, int mainTabIndex, int subTabIndex) {
        if(tabItems == null || tabItems.size() < 3 ) { //三个元素是必须的。
            return;
        }
        // ArrayList's copy constructor is shallow: later changes to the caller's list do not reach
        // this view, but the TabInfo objects are shared.
        tabItemsList = new ArrayList<>(tabItems);//数据拷贝
        setItemsView(tabRootView0, 0);
        setItemsView(tabRootView1, 1);
        setItemsView(tabRootView2, 2);
        calcTabItemWidth();
        updateItemStatus(mainTabIndex, subTabIndex, false);
        // The placeholder shows only when starting on main tab 1 with shouldShowFirstTagViewHold
        // set; otherwise it is hidden.
        firstTagHolderViewContainer.setVisibility((mainTabIndex != 1 || !shouldShowFirstTagViewHold) ? GONE : View.VISIBLE);
    }


    /**
     * GradientDrawable takes eight radii, an x and y pair per corner, in the order top-left,
     * top-right, bottom-right, bottom-left. Each dp value is converted to pixels and used for both
     * values of its pair.
     */
    private GradientDrawable build_solid_radius(String color, float top_left_radius, float top_right_radius, float bottom_right_radius, float bottom_left_radius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor(color));
        float[] result = new float[8];
        result[0] = DeviceUtil.getPixelFromDip(top_left_radius); //左上横向角
        result[1] = DeviceUtil.getPixelFromDip(top_left_radius); //左上纵向角
        result[2] = DeviceUtil.getPixelFromDip(top_right_radius); //右上横向角
        result[3] = DeviceUtil.getPixelFromDip(top_right_radius); //右上纵向角
        result[4] = DeviceUtil.getPixelFromDip(bottom_right_radius);//右下横向角
        result[5] = DeviceUtil.getPixelFromDip(bottom_right_radius);//右下纵向角
        result[6] = DeviceUtil.getPixelFromDip(bottom_left_radius);//左下横向
        result[7] = DeviceUtil.getPixelFromDip(bottom_left_radius);//左下纵向
        gradientDrawable.setCornerRadii(result);
        return gradientDrawable;
    }
}
