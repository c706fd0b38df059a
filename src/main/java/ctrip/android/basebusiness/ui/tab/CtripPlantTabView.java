/*
 * A horizontal tab bar built on a LinearLayout that shows one item per main tab and lets the user
 * pick an item. When a main tab is picked, its single item is replaced in place by one or two
 * sub-tab items, and the item colours are updated. On the next pre-draw the width of each slot is
 * measured. White highlight views are then sized and slid under the picked item. The selection
 * indices, the two view lists and the three animators are shared by these steps. setTabItems must
 * run first, because setItemSelected does nothing while the item list is empty.
 */
package ctrip.android.basebusiness.ui.tab;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.PickerTabViewIds;
import unnamed.PickerTabLayoutIds;
import unnamed.PlantTabColorIds;

/**
 * Tab bar whose item views are rebuilt on every main-tab change. A selection request is ignored
 * while any highlight animation is still running.
 */
public class CtripPlantTabView extends LinearLayout {

    private static final String tag = "CtripPlantTabView";
    private List<TabInfo> tabItemsList; //items配置
    /**
     * Holds -1 until the first selection, so the first selection always builds the sub-tab items.
     */
    private int mSelectedTabIndex = -1;
    /**
     * Holds 0 or 1 for the picked sub-tab, or -1 when the selected main tab has no second sub-tab.
     */
    private int mSelectedSubTabIndex = 0;
    private int tabViewWidth; //背景宽度
    /**
     * Width of one slot, which is the measured bar width minus both side margins and both caps,
     * split evenly over the visible items.
     */
    private int innerTabItemWidth;//背景除去两边间距和选中动画覆盖，单个tab item宽度
    private int marginSize;   //选中动画和 背景间距
    /**
     * Stays 0, so each highlight is exactly one slot wide.
     */
    private int selectCapSize; //选中动画两侧扩展宽度
    private IOnPlantTabItemSelectedListener mOnTabSelectedListener; //点击回调
    private View groupTabViewBg;//背景
    private LinearLayout tabContentRoot; //tab item容器
    /**
     * Holds the main-tab views in tab order. Sub-tab views created later by addTabItem are
     * appended after them.
     */
    private List<View> mainTabViewList; //已创建的tab item 视图列表(主标签在前)
    private List<View> allTabViewList; //当前显示的tab item 视图列表(顺序，包含子标签)
    /**
     * These tags let updateItemStatus find the text views inside each item with findViewWithTag.
     */
    private static final String MAINTITLEVIEWTAG = "mainTitleView";
    private static final String TAGTITLEVIEWTAG = "tagTitleView";
    private static final String SUBTITLEVIEWTAG = "subTitleView";
    private static final String TITLEROOTVIEWTAG = "titleRootView";

    private AnimatorSet animatorSet;
    private ObjectAnimator translationXAnimator;
    private ObjectAnimator titleAnimator;
    /**
     * Two white pills sit behind the items and together can span both sub-tab slots. A third view
     * highlights the chosen title.
     */
    private View selectAnimationView;  //选中动画背景
    private View selectAnimationTransView;
    private View selectTitleAnimationView;  //选中动画文本背景

    public interface IOnPlantTabItemSelectedListener {
        /**
         * index is the main-tab index. The title is subTab1 unless the second sub-tab was picked,
         * in which case it is subTab2.
         */
        void onTabItemClicked(int index, TabInfo.ItemTitle mCurSubTabData);
    }

    public void setmOnTabSelectedListener(IOnPlantTabItemSelectedListener mOnTabSelectedListener) {
        this.mOnTabSelectedListener = mOnTabSelectedListener;
    }

    public CtripPlantTabView(Context context) {
        this(context, null);
    }

    public CtripPlantTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stored for later inflation of the item views in addTitleToItemRootWithTag.
        this.mContext = context;
        setUpChildView(context);
    }

    private Context mContext;

    /**
     * Inflates the layout directly into this view and looks up the content root and the three
     * highlight views. The bar background is semi-transparent black with only the top corners
     * rounded by 8dp.
     */
    public void setUpChildView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootview = inflater.inflate(PickerTabLayoutIds.common_ctrip_multiple_tab_view, this);
        groupTabViewBg = rootview.findViewById(PickerTabViewIds.group_tab_view_bg);
        groupTabViewBg.setBackground(build_solid_radius("#80000000", 8.0f, 8.0f, 0, 0));

        tabContentRoot = (LinearLayout) rootview.findViewById(PickerTabViewIds.tab_content_root);
        selectAnimationView = rootview.findViewById(PickerTabViewIds.tab_select_animation_tab_view);
        selectAnimationTransView = rootview.findViewById(PickerTabViewIds.tab_select_animation_tab_trans_view);
        selectTitleAnimationView = rootview.findViewById(PickerTabViewIds.tab_select_animation_title_view);
        marginSize = DeviceUtil.getPixelFromDip(8);
        selectCapSize = 0;
    }

    /**
     * 设置整个tab 背景圆角边
     */
    private GradientDrawable build_solid_radius(String color, float leftTop, float rightTop, float rightBottom, float leftBottom) {
        // Builds a solid rounded rectangle. GradientDrawable takes an x,y radius pair for each
        // corner, in the order top-left, top-right, bottom-right, bottom-left, so each dp value is
        // repeated twice.
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.parseColor(color));
        float[] radius = new float[]{
                DeviceUtil.getPixelFromDip(leftTop), DeviceUtil.getPixelFromDip(leftTop),
                DeviceUtil.getPixelFromDip(rightTop), DeviceUtil.getPixelFromDip(rightTop),
                DeviceUtil.getPixelFromDip(rightBottom), DeviceUtil.getPixelFromDip(rightBottom),
                DeviceUtil.getPixelFromDip(leftBottom), DeviceUtil.getPixelFromDip(leftBottom)};
        gd.setCornerRadii(radius);
        return gd;
    }

    public void setTabItems(List<TabInfo> list) {
        // Selects the first main tab and its first sub-tab.
        setTabItems(list, 0, 0);
    }

    /**
     * 设置Tab items
     * 默认选择标签index:0;子标签: 0
     * @param list Tab items list
     * @param selectedMainTabIndex 要选择的标签index
     * @param selectedSubTabIndex 要选择的子标签index; 大于1时按1处理
     */
    public void setTabItems(List<TabInfo> list, int selectedMainTabIndex, int selectedSubTabIndex) {
        // A null list or a list with only one entry is ignored, and the previous items are left
        // unchanged.
        if (null == list) return;
        if (list.size() > 1) {
            int size = list.size();
            tabItemsList = new ArrayList<>(list);
            // Resetting the index to -1 forces setItemSelected to rebuild the sub-tab items for
            // the new list.
            mSelectedTabIndex = -1;
            mSelectedSubTabIndex = 0;
            mainTabViewList = new ArrayList<>(size + 1);
            allTabViewList = new ArrayList<>(size + 1);
            if (tabContentRoot.getChildCount() > 0) {
                tabContentRoot.removeAllViews();
            }
            for (int i = 0; i < size; i++) {
                // Each main tab is first shown as a single item with subIndex -1.
                if (list.get(i) != null)
                    tabContentRoot.addView(addTabItem(i, list.get(i).getMainTab(), -1));
            }
            // An out-of-range main index falls back to 0. The sub index becomes -1 when there is
            // no second sub-tab, and any value of 1 or more becomes 1, so a request for 3 gives 1.
            int selectMainIndex = (list.size() > selectedMainTabIndex) ? selectedMainTabIndex : 0;
            int selectSubIndex = (tabItemsList.get(selectMainIndex).getSubTab2() == null) ? -1 : ((selectedSubTabIndex < 1) ? selectedSubTabIndex : 1);
            setItemSelected(selectMainIndex, selectSubIndex);
        }
    }

    private View addTabItem(int index, TabInfo.ItemTitle title, int subIndex) {
        View rootView = addTitleToItemRootWithTag(index, title, subIndex, tabContentRoot);
        if (mainTabViewList != null) mainTabViewList.add(rootView);
        if (allTabViewList != null) allTabViewList.add(rootView);
        return rootView;
    }

    private View addTitleToItemRootWithTag(int index, TabInfo.ItemTitle title, int subIndex, ViewGroup tabRootView) {
        // Inflates one item. subIndex is -1 for a main-tab item, and 0 or 1 for the first or
        // second sub-tab item.
        View titleRootView = LayoutInflater.from(mContext).inflate(PickerTabLayoutIds.common_ctrip_multiple_tab_item_view, tabRootView, false);

        boolean isShowSubTitle = false;
        titleRootView.setClickable(true);
        titleRootView.setTag(TITLEROOTVIEWTAG);
        LinearLayout mitleView = titleRootView.findViewById(PickerTabViewIds.tab_item_title_root);
        TextView mainTv = titleRootView.findViewById(PickerTabViewIds.tab_item_main_title_tv);
        mainTv.setTag(MAINTITLEVIEWTAG);
        //普通文本颜色值
        int mainColor = subIndex > 0 ? getResources().getColor(PlantTabColorIds.tab_select_main_text) : Color.WHITE;
        mainTv.setTextColor(mainColor);
        mainTv.setText(title.title);
        TextView mainTagTv = titleRootView.findViewById(PickerTabViewIds.tab_item_main_title_tag_tv);
        mainTagTv.setTag(TAGTITLEVIEWTAG);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mitleView.getLayoutParams();
        int leftDiff = DeviceUtil.getPixelFromDip(8);
        // A badge is shown only on main-tab items whose tag text is not empty. Its width is capped
        // at the width of a two-character sample plus 5dp. The title is then raised to a -2dp top
        // margin, and the subtitle is suppressed.
        if (!TextUtils.isEmpty(title.tag) && subIndex < 0) {
            mainTagTv.setText(title.tag);
            mainTagTv.setMaxWidth((int) (limitTabTagViewMaxSize(mainTagTv, "两字") + DeviceUtil.getPixelFromDip(5)));
            mainTagTv.setVisibility(VISIBLE);
            leftDiff = -1 * DeviceUtil.getPixelFromDip(2);
            isShowSubTitle = true;  //显示主标签时不显示副标题
        } else {
            mainTagTv.setVisibility(GONE);
            // Without a badge, the title wraps its content, is centred, and keeps the 8dp top
            // margin.
            layoutParams.height = LayoutParams.WRAP_CONTENT;
            mitleView.setGravity(Gravity.CENTER);
        }
        layoutParams.topMargin = leftDiff;
        mitleView.setLayoutParams(layoutParams);
        titleRootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a main-tab item passes -1. When that tab has a second sub-tab,
                // setItemSelected turns -1 into 0, so the first sub-tab is picked.
                setItemSelected(index, subIndex);
            }
        });
        TextView subTv = titleRootView.findViewById(PickerTabViewIds.tab_item_sub_title_tv);
        if (!TextUtils.isEmpty(title.subTitle) && !isShowSubTitle) {
            subTv.setVisibility(VISIBLE);
            // The tag is set only when the subtitle is shown. A hidden subtitle is therefore never
            // found or re-shown by updateItemStatus.
            subTv.setTag(SUBTITLEVIEWTAG);
            int subColor = subIndex > 0 ? getResources().getColor(PlantTabColorIds.tab_select_sub_text) : Color.WHITE;
            subTv.setTextColor(subColor);
            subTv.setText(title.subTitle);
        } else {
            subTv.setVisibility(GONE);
        }
        return titleRootView;
    }

    /**
     * Reports true if any of the three highlight animators is still running.
     */
    private boolean animationIsRunning() {
        boolean flag = false;
        if (titleAnimator != null && titleAnimator.isRunning()) {
            flag = true;
        }
        if (translationXAnimator != null && translationXAnimator.isRunning()) {
            flag = true;
        }
        if (animatorSet != null && animatorSet.isRunning()) {
            flag = true;
        }
        return flag;
    }

    /**
     * Rebuilds the items when the main tab changes and recolours them. It then defers measuring
     * and animation to the next pre-draw and notifies the listener at once, before the animation
     * runs.
     */
    public void setItemSelected(int mainIndex, int subIndex) {
        if (tabItemsList == null || tabItemsList.isEmpty()) {
            return;
        }
        if (animationIsRunning()) {
            return;
        }
        int tabitemCounts = tabItemsList.size();
        // mainIndex must be inside the list bounds, otherwise List.get throws.
        TabInfo mCurMainTabData = tabItemsList.get(mainIndex);
        int itemCount = tabitemCounts;
        int selectSubIndex = -1;
        // A second sub-tab adds one visible slot, because the main item is replaced by two items.
        // With 3 main tabs and a second sub-tab on the picked one, itemCount is 4.
        if (mCurMainTabData.getSubTab2() != null) {
            itemCount++;
            // When the main tab has no second sub-tab, any requested sub index is dropped and -1
            // is used.
            selectSubIndex = (subIndex == -1) ? 0 : subIndex;
        }
        TabInfo.ItemTitle selectedTitle = selectSubIndex <= 0 ? mCurMainTabData.getSubTab1() : mCurMainTabData.getSubTab2();

        if (mainIndex != mSelectedTabIndex) {
            addSelectedSubTabItem(mainIndex, mCurMainTabData);
        }
        updateItemStatus(mainIndex, selectSubIndex);
        calcTabItemWidth(itemCount, mainIndex, selectSubIndex);

        if (mOnTabSelectedListener != null) {
            mOnTabSelectedListener.onTabItemClicked(mainIndex, selectedTitle);
        }
    }

    /**
     * 切换到新标签才重绘Tab 样式(去掉之前的子标签，再加选中标签的子标签)
     */
    private void addSelectedSubTabItem(int mainIndex, TabInfo mCurMainTabData) {
        if (mainTabViewList == null || mainTabViewList.isEmpty()) {
            return;
        }
        if (mainIndex < 0) return;
        tabContentRoot.removeAllViews();
        allTabViewList.clear();
        for (int i = 0; i < mainIndex; i++) {
            if (mainTabViewList.get(i) != null) {
                tabContentRoot.addView(mainTabViewList.get(i));
                allTabViewList.add(mainTabViewList.get(i));
            }
        }
        // New sub-tab views are inflated on every rebuild, and addTabItem also appends them to
        // both lists.
        View subtabView = addTabItem(mainIndex, mCurMainTabData.getSubTab1(), 0);
        tabContentRoot.addView(subtabView);
        if (mCurMainTabData.getSubTab2() != null) {
            View subtabView2 = addTabItem(mainIndex, mCurMainTabData.getSubTab2(), 1);
            tabContentRoot.addView(subtabView2);
        }
        for (int i = mainIndex + 1; i < tabItemsList.size(); i++) {
            if (tabItemsList.get(i) != null) {
                tabContentRoot.addView(mainTabViewList.get(i));
                allTabViewList.add(mainTabViewList.get(i));
            }
        }
    }

    /**
     * Measuring waits for the next pre-draw, so the width reflects the rebuilt items. For example,
     * with a 360px bar, 16px margins and 4 items, the slot width is (360 - 32) / 4 = 82.
     */
    private void calcTabItemWidth(final int count, final int selectMainIndex, final int selectSubIndex) {
        getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {

                        // The listener removes itself first, so it runs only once per selection.
                        // Returning true lets the frame draw.
                        getViewTreeObserver().removeOnPreDrawListener(this);
                        tabViewWidth = getMeasuredWidth();
                        if (count > 0) {
                            innerTabItemWidth = (tabViewWidth - marginSize * 2 - selectCapSize * 2) / count;
                            initAnimationViewSize(selectAnimationView);
                            initAnimationViewSize(selectAnimationTransView);
                            initAnimationViewSize(selectTitleAnimationView);
                        }
                        LogUtil.d(tag, "onPreDraw innerTabItemWidth:" + innerTabItemWidth + ";count:" + count);
                        startAnimationNew(selectMainIndex, selectSubIndex);
                        return true;
                    }
                }
        );
    }


    /**
     * Gives a highlight view one slot plus both caps as its width. When the view has no layout
     * params, it gets new ones with a height of 32dp.
     */
    private void initAnimationViewSize(View view) {
        if (view == null) return;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        if (params != null) {
            params.width = innerTabItemWidth + selectCapSize * 2;
        } else {
            params = new FrameLayout.LayoutParams(innerTabItemWidth + selectCapSize * 2, DeviceUtil.getPixelFromDip(32));
        }
        view.setLayoutParams(params);
    }

    /* 计算tab 标签最大宽度 */
    private float limitTabTagViewMaxSize(TextView updTextView, String sampleStr) {
        // Returns the pixel width of the sample text in the view's paint, or 0 when either
        // argument is null.
        float labelwidth = 0;
        if (sampleStr == null || updTextView == null) {
            return labelwidth;
        }
        TextPaint textPaint = updTextView.getPaint();
        labelwidth = textPaint.measureText(sampleStr);

        return labelwidth;
    }


    /**
     * Moves the highlights for a new selection, and records that selection unless it equals the
     * current one.
     */
    private void startAnimationNew(int topIndex, int subIndex) {
        FrameLayout.LayoutParams bgParams = (FrameLayout.LayoutParams) selectAnimationView.getLayoutParams();
        FrameLayout.LayoutParams bgParamsTrans = (FrameLayout.LayoutParams) selectAnimationTransView.getLayoutParams();

        FrameLayout.LayoutParams textParams = (FrameLayout.LayoutParams) selectTitleAnimationView.getLayoutParams();

        if (mSelectedTabIndex == topIndex && mSelectedSubTabIndex == subIndex) return;
        // Within the same main tab, only the title highlight slides between the two sub-tab slots.
        // For tab 0 the base slot is the first sub-tab. For later tabs the base slot is the second
        // sub-tab. So for tab 2 with an 82px slot, picking sub 0 slides the title from 0 to -82.
        if (mSelectedTabIndex == topIndex) {
            float transTopX = (topIndex == 0) ? ((subIndex == 0) ? innerTabItemWidth : 0) : ((subIndex == 0) ? 0 : (-1) * innerTabItemWidth);
            float transSubX = (topIndex == 0) ? ((subIndex == 0) ? 0 : innerTabItemWidth) : ((subIndex == 0) ? (-1) * innerTabItemWidth : 0);

            titleAnimator = ObjectAnimator.ofFloat(selectTitleAnimationView, "translationX", transTopX, transSubX);
            titleAnimator.setDuration(350);
            titleAnimator.start();
            mSelectedSubTabIndex = subIndex;
            return;
        }
        // Clears the translations left by earlier animations, because the new position is set
        // through leftMargin.
        selectTitleAnimationView.setTranslationX(0);
        selectAnimationView.setTranslationX(0);
        selectAnimationTransView.setTranslationX(0);
        selectAnimationView.setBackground(build_solid_radius("#FFFFFFFF", 17, 17, 17, 17));
        selectAnimationTransView.setBackground(build_solid_radius("#FFFFFFFF", 17, 17, 17, 17));
        // For tab 0, all highlights start on slot 0. The second pill slides right by one slot so
        // the two pills cover both sub-tabs. The title follows only when the second sub-tab is
        // picked.
        if (topIndex == 0) {
            bgParams.leftMargin = topIndex * innerTabItemWidth;
            bgParams.width = innerTabItemWidth + selectCapSize * 2;
            selectAnimationView.setLayoutParams(bgParams);

            bgParamsTrans.leftMargin = topIndex * innerTabItemWidth;
            bgParamsTrans.width = innerTabItemWidth + selectCapSize * 2;
            selectAnimationTransView.setLayoutParams(bgParamsTrans);
            selectAnimationTransView.setVisibility(VISIBLE);

            textParams.leftMargin = topIndex * innerTabItemWidth;
            textParams.width = innerTabItemWidth + selectCapSize * 2;
            selectTitleAnimationView.setLayoutParams(textParams);
            selectTitleAnimationView.setVisibility(VISIBLE);

            if(subIndex >= 0){
                translationXAnimator = ObjectAnimator.ofFloat(selectAnimationTransView, "translationX", 0, innerTabItemWidth);
                translationXAnimator.setStartDelay(100);
                translationXAnimator.setDuration(350);
                translationXAnimator.start();
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Squares the joined edges of the two pills, giving the left pill
                        // left-rounded corners and the right pill right-rounded corners. It is
                        // queued with 300, close to the end of the slide's 100 start delay and 350
                        // duration.
                        selectAnimationView.setBackground(build_solid_radius("#FFFFFFFF", 17, 0, 0, 17));
                        selectAnimationTransView.setBackground(build_solid_radius("#FFFFFFFF", 0, 17, 17, 0));
                    }
                }, 300);

                if(subIndex == 1){
                    titleAnimator = ObjectAnimator.ofFloat(selectTitleAnimationView, "translationX", 0, innerTabItemWidth);
                    titleAnimator.setDuration(350);
                    titleAnimator.start();
                }
            }


        } else {
            // For later tabs, the highlights start on the second sub-tab slot at topIndex + 1, or
            // on the tab's own slot when it has no second sub-tab.
            int newSelectIndex = topIndex + 1;
            if (subIndex == -1) {
                newSelectIndex = topIndex;
            }
            bgParams.leftMargin = newSelectIndex * innerTabItemWidth;
            bgParams.width = innerTabItemWidth + selectCapSize * 2;
            selectAnimationView.setLayoutParams(bgParams);
            selectAnimationView.setVisibility(VISIBLE);

            bgParamsTrans.leftMargin = newSelectIndex * innerTabItemWidth;
            bgParamsTrans.width = innerTabItemWidth + selectCapSize * 2;
            selectAnimationTransView.setLayoutParams(bgParamsTrans);
            selectAnimationTransView.setVisibility(VISIBLE);

            textParams.leftMargin = newSelectIndex * innerTabItemWidth;
            textParams.width = innerTabItemWidth + selectCapSize * 2;
            selectTitleAnimationView.setLayoutParams(textParams);
            selectTitleAnimationView.setVisibility(VISIBLE);

            if(subIndex >= 0){
                // The second pill slides left by one slot, so the two pills span both sub-tabs.
                // For example, for tab 2 with an 82px slot, it slides from slot 3 toward slot 2.
                ObjectAnimator animator1 = ObjectAnimator.ofFloat(selectAnimationTransView, "translationX", 0, -1 * innerTabItemWidth);
                //点击去掉第一个白色的圆角虚影
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        selectAnimationView.setBackground(build_solid_radius("#FFFFFFFF", 0, 17, 17, 0));
                        selectAnimationTransView.setBackground(build_solid_radius("#FFFFFFFF", 17, 0, 0, 17));
                    }
                }, 300);

                ObjectAnimator animator2 = ObjectAnimator.ofFloat(selectTitleAnimationView, "translationX", 0, -1 * innerTabItemWidth);
                animatorSet = new AnimatorSet();
                // The title slides left along with the pill only when the first sub-tab is picked.
                // Otherwise it stays on the second sub-tab slot.
                if(subIndex == 0){
                    animatorSet.play(animator1).with(animator2);
                }else{
                    animatorSet.play(animator1);
                }

                animatorSet.setStartDelay(100);
                animatorSet.setDuration(350);
                animatorSet.start();
            }
        }
        // Recorded only after a main-tab change. A change within the same tab updates only the sub
        // index, in the branch above.
        mSelectedTabIndex = topIndex;
        mSelectedSubTabIndex = subIndex;
    }

    /**
     * Colours the items by their position in allTabViewList. The picked item is at selectMainIndex
     * + subIndex, or at selectMainIndex when subIndex is -1.
     */
    private void updateItemStatus(int selectMainIndex, int subIndex) {
        if (allTabViewList == null) return;
        for (int i = 0; i < allTabViewList.size(); i++) {
            RelativeLayout item = (RelativeLayout) allTabViewList.get(i);
            if (item == null || item.findViewWithTag(TITLEROOTVIEWTAG) == null) continue;

            TextView mainTv = null;
            TextView subTv = null;
            TextView tagTv = null;
            if (item.findViewWithTag(MAINTITLEVIEWTAG) != null) {
                mainTv = (TextView) item.findViewWithTag(MAINTITLEVIEWTAG);
            }

            if (item.findViewWithTag(SUBTITLEVIEWTAG) != null) {
                subTv = (TextView) item.findViewWithTag(SUBTITLEVIEWTAG);
            }

            if (item.findViewWithTag(TAGTITLEVIEWTAG) != null) {
                tagTv = (TextView) item.findViewWithTag(TAGTITLEVIEWTAG);
            }
            // The picked item sits on the white title highlight. It gets white text and its
            // subtitle and badge are hidden. For example, main 2 with sub 1 picks item 3.
            if ((subIndex < 0 && i == selectMainIndex) || (subIndex >= 0 && (i == (selectMainIndex + subIndex)))) {
                if (subTv != null && subTv.getVisibility() == View.VISIBLE) {
                    subTv.setTextColor(Color.WHITE);
                    subTv.setVisibility(GONE);
                }
                if (mainTv != null) {
                    mainTv.setTextColor(Color.WHITE);
                }

                if (tagTv != null && tagTv.getVisibility() == VISIBLE) {
                    tagTv.setVisibility(GONE);
                }

            } else {
                // Every other item shows its tagged subtitle again, which undoes an earlier hide
                // from when it was picked.
                if (subTv != null) {
                    subTv.setVisibility(VISIBLE);
                }
                if (tagTv != null && tagTv.getVisibility() == VISIBLE) {
                    tagTv.setVisibility(VISIBLE);
                }
                // The unpicked sibling sub-tab also sits on a white pill, so it uses the
                // selected-group colours instead of white.
                if(subIndex >= 0 && (i == selectMainIndex || i == (selectMainIndex + 1))){
                    if (mainTv != null) {
                        mainTv.setTextColor(getResources().getColor(PlantTabColorIds.tab_select_main_text));
                    }
                    if (subTv != null) {
                        subTv.setTextColor(getResources().getColor(PlantTabColorIds.tab_select_sub_text));
                    }
                }
            }
        }
    }

}
