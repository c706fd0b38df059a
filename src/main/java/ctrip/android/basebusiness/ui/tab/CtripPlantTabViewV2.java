/*
 * Draws a three-tab switcher in which the selected main tab expands into a highlighted block
 * holding its two sub-tab titles and a sliding underline. The constructor reads the showIcon
 * attribute, scales the design sizes to the screen and inflates the layout. setTabItems then fills
 * the three tab views, schedules a one-time measurement of the control width and applies the first
 * selection without animation. Every later click goes through setItemSelected to updateItemStatus,
 * which rewrites the selected titles, colors, inner subtitles and tags, animates views by
 * translationX, records the selection and notifies the listener. Shared TabViewAnimationModule
 * flags cause new animated selections to be dropped while any animation runs.
 */
package ctrip.android.basebusiness.ui.tab;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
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
import ctrip.foundation.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.StyleableIds;
import unnamed.TabLayoutIds;
import unnamed.ViewIds;

/**
 * Works with exactly three main tabs, each with two sub-tabs; the position logic handles main
 * indexes 0, 1 and 2 only.
 */
public class CtripPlantTabViewV2 extends LinearLayout {
    private static final String tag = "CtripPlantTabViewV2";
    // --- 初始ui控件 需要执行测量才可以获取数据
    private static int tabControlLeftMargin = DeviceUtil.getPixelFromDip(8); // tabView 左边距
    // -----------  动画组件  ---------------
    private LinearLayout tabItemRootAnimationView;
    /**
     * Each edge of the selected block has a corner image and a round view, and one of each pair is
     * visible: the round view when the block sits at that outer edge (tab 0 on the left, tab 2 on
     * the right), the corner image otherwise.
     */
    private ImageView selectItemLeftCornerImg;
    private ImageView selectItemRightCornerImg;
    private View selectItemLeftCornerRound;
    private View selectItemRightCornerRound;
    // ================
    private LinearLayout tabItemAnimationTitleView;
    /**
     * Title, subtitle and tag views inside the selected block for the first (left) and second
     * (right) sub-tab; the right side has a corner tag and a mid tag, chosen in setInnerSubTitle.
     */
    private TextView selectAnimationLeftTitle;
    private TextView selectAnimationLeftSubTitle;
    private TextView selectAnimationLeftTitleTag;
    private TextView selectAnimationRightTitle;
    private TextView selectAnimationRightTitleTag;
    private TextView selectAnimationRightTitleMidTag;
    private TextView selectAnimationRightSubTitle;
    private View selectAnimationLeftTitleUnderLine;
    private LinearLayout selectAnimationLeftTitleContainer, selectAnimationRightTitleContainer;

    /**
     * Resized only when showIcon is false, by resetSelectItemDividHoldViewMargin.
     */
    private View selectItemDividHoldView;
    // =================
    // --  动画部分
    private TabViewAnimationModule tabRootView0Animator, tabRootView1Animator,
            tabRootView2Animator,
            selectedItemViewAnimator,// 选中区域 animation
            selectedItemTitleUnderLineAnimator;// 下划线 animation

    private RelativeLayout tabRootView0, tabRootView1, tabRootView2;
    private View groupTabViewBg;
    private int tabItemWidth; // tabitem 视图宽度
    /**
     * Also subtracted from animationMoveWidth in the block distances that start or end on the
     * middle tab.
     */
    private int cornerImgWith; // 圆角三角形 view 的宽度
    /**
     * Set in the first pre-draw pass of calcTabItemWidth; it is 0 before then.
     */
    private int animationMoveWidth;// 选中时动画移动距离
    private int animationTitleWidth;// 选中title部分宽度
    // -----------------
    private int lastSelectMainIndex = -1; // -1 表示初始状态
    private int lastSelectSubIndex = -1; // -1 表示初始状态
    /**
     * The selection shown now; clicks on the sub-tab containers reselect within
     * currentSelectMainIndex.
     */
    private int currentSelectMainIndex = -1; // -1 表示初始状态
    private int currentSelectSubIndex = -1; // -1 表示初始状态
    private OnPlantTabV2ItemSelectedListener onPlantTabV2ItemSelectedListener; // tab 切换监听器
    private List<TabInfo> tabItemsList;
    /**
     * Measured width of the whole control, filled in by the pre-draw listener; -1 before that.
     */
    private int tabControlWidth = -1;
    /**
     * Underline width set by setSelectAnimationView, used in the distance the underline travels on
     * the next sub-tab change.
     */
    private int lastSelectedTitleWidth = 0;
    // -----------
    private FrameLayout firstTagHolderViewContainer; // 第一个 tab 角标的占位view
    private TextView firstTagViewHold;
    /**
     * Set as the tag of tab 0's tag view so the pre-draw pass can find that view and line the
     * holder up with it.
     */
    private static final String FIRSTTITLEVIEWTAG = "firstTitleViewTag";
    private boolean shouldShowFirstTagViewHold = false;
    // 本地缓存选中状态 [mainIndex , selectSubIndex ] 主要用于点击事件功能
    private Map<Integer, Integer> tabSelectedStatus = new HashMap<>();
    //  开启内置 subTitle 格式
    private boolean enableInnerSubTitle = false;

    /**
     * Without attributes the styled-attribute lookup yields defaults, so showIcon stays true.
     */
    public CtripPlantTabViewV2(Context context) {
        this(context, null);
    }

    /**
     * True when any of the five holders reports a running animation; a holder that was never
     * started reads false.
     */
    private boolean animationIsRunning() {
        boolean isRunning = false;

        if (tabRootView0Animator != null && tabRootView0Animator.isRunning) {
            isRunning = true;
        } else if (tabRootView1Animator != null && tabRootView1Animator.isRunning) {
            isRunning = true;
        } else if (tabRootView2Animator != null && tabRootView2Animator.isRunning) {
            isRunning = true;

        } else if (selectedItemViewAnimator != null && selectedItemViewAnimator.isRunning) {
            isRunning = true;

        } else if (selectedItemTitleUnderLineAnimator != null && selectedItemTitleUnderLineAnimator.isRunning) {
            isRunning = true;

        }

        return isRunning;
    }

    /**
     * Each radius is converted from dp to pixels and written twice, as the x and y radius of one
     * corner. GradientDrawable reads the eight values as top-left, top-right, bottom-right,
     * bottom-left, so the third and fourth pairs are the bottom corners. Color.parseColor throws
     * IllegalArgumentException on a string it cannot parse.
     */
    private GradientDrawable build_solid_radius(String color, float radius_t_l_r, float radius_t_r_r, float radius_b_l_r
            , float radius_b_r_r) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(color));
        float[] outerR = new float[]{DeviceUtil.getPixelFromDip(radius_t_l_r),
                DeviceUtil.getPixelFromDip(radius_t_l_r), DeviceUtil.getPixelFromDip(radius_t_r_r),
                DeviceUtil.getPixelFromDip(radius_t_r_r), DeviceUtil.getPixelFromDip(radius_b_l_r),
                DeviceUtil.getPixelFromDip(radius_b_l_r), DeviceUtil.getPixelFromDip(radius_b_r_r),
                DeviceUtil.getPixelFromDip(radius_b_r_r)};
        drawable.setCornerRadii(outerR);
        return drawable;
    }

    /**
     * Registers a listener that fires once, just before the next draw, when the measured width is
     * known. It removes itself first so later frames skip it, and returns true so the draw goes
     * ahead.
     */
    private void calcTabItemWidth() {

        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                getViewTreeObserver().removeOnPreDrawListener(this);
                // Example: a measured width of 1000 px and an animationTitleWidth of 496 px give
                // animationMoveWidth (1000 - 496) / 2 = 252, the free space on each side of a
                // centered block.
                tabControlWidth = getMeasuredWidth();
                // 当前绘制中的宽度即为总宽度
                // 选中标题区域居中，两侧剩余宽度即为选中动画移动距离

                animationMoveWidth = (tabControlWidth - animationTitleWidth) / 2;
                // Only when tab 0's tag was copied into the holder with icons shown: the holder's
                // left margin becomes the tag view's left inside tab 0 plus 8dp. That left is only
                // valid after layout, which is why this runs in the pre-draw pass.
                if (shouldShowFirstTagViewHold && tabRootView0.findViewWithTag(FIRSTTITLEVIEWTAG) != null) {
                    View tempTagView = tabRootView0.findViewWithTag(FIRSTTITLEVIEWTAG);
                    formatFirstTabTagView(tempTagView.getLeft() + DeviceUtil.getPixelFromDip(8));
                }

                // Logs the derived sizes; the %d placeholders need all five values to stay int.
                LogUtil.d(tag, "calcTabItemWidth onPreDraw:" + String.format("tabControlWidth:%d;animationTitleWidth:%d;animationMoveWidth:%d;"
                                + "tabItemWidth:%d;cornerImgWith:%d", tabControlWidth, animationTitleWidth, animationMoveWidth, tabItemWidth,
                        cornerImgWith)
                );
                return true;
            }
        });
    }

    /**
     * 设置第一个 tab 角标占位 view 的左边距
     */
    private void formatFirstTabTagView(int leftMarginPx) {
        // The holder's parent must be a FrameLayout or the cast throws ClassCastException; only
        // the left margin changes.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) firstTagViewHold.getLayoutParams();
        layoutParams.leftMargin = leftMarginPx;
        firstTagViewHold.setLayoutParams(layoutParams);
    }

    /**
     * Returns pixels: the smaller of the width-scaled size and half the value read as dp. Example
     * with 20 on a 1080 px screen at density 3: scaled (1080 - 72) / 702 * 20 ≈ 28.7, cap 10dp =
     * 30 px, so 28.7 px is used; on wider screens the cap wins.
     */
    private double getActualDisplayFontSize(int fontSizeDp) {
        int mFontSizeDp = DeviceUtil.getPixelFromDip((float) ((fontSizeDp * 1.0) / 2));
        int screenWidth = DeviceUtil.getScreenWidth();
        return Math.min(((screenWidth - DeviceUtil.getPixelFromDip(24)) * 1.0 / 702) * fontSizeDp, mFontSizeDp);
    }

    /**
     * 在新设计稿中 : 最外层padding 12dp
     * 整块内容设计大小 702dp
     */
    private double getActualDisplaySize(int actualWidth) {
        // Maps a size on a 702-unit design grid onto the screen width less 24dp of outer padding.
        // Example: a 1080 px screen at density 3 leaves 1008 px, so 128 units become 1008 / 702 *
        // 128 ≈ 183.8 px, which callers cast to 183.
        int screenWidth = DeviceUtil.getScreenWidth();
        return ((screenWidth - DeviceUtil.getPixelFromDip(24)) * 1.0 / 702) * actualWidth;
    }

    /**
     * Turns the design sizes into pixels and creates the five flag holders. It must run after the
     * constructor has applied the showIcon overrides and before setUpChildView, which sizes the
     * corner images and title area from cornerImgWith and animationTitleWidth.
     * selectItemDividHoldViewMargin is overwritten in place with its pixel value.
     */
    private void init() {
        tabItemWidth = (int) getActualDisplaySize(topTabTitleWidth);
        animationTitleWidth = (int) getActualDisplaySize(animaTitleWidth);
        cornerImgWith = (int) getActualDisplaySize(74);
        selectItemDividHoldViewMargin = (int) getActualDisplaySize(22);
        tabRootView0Animator = new TabViewAnimationModule();
        tabRootView1Animator = new TabViewAnimationModule();
        tabRootView2Animator = new TabViewAnimationModule();
        selectedItemViewAnimator = new TabViewAnimationModule();
        selectedItemTitleUnderLineAnimator = new TabViewAnimationModule();
    }

    // 测量文字在该 TextView 画笔下的宽度
    private float limitTabTagViewMaxSize(TextView sourceView, String target) {
        // Returns the pixel width of the text drawn with the view's current paint, so the view's
        // text size must be set first; 0 for null input.
        if (target == null || sourceView == null) {
            return 0;
        }
        return sourceView.getPaint().measureText(target);
    }

    /**
     * Gives the title weight 1 and vertical centering inside its LinearLayout parent, so it takes
     * the row's free space when no subtitle is shown. Does nothing for a null view or missing
     * params.
     */
    private void resetInnerTitleLayoutParams(View sourceTracker) {
        if (sourceTracker == null) {
            return;
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) sourceTracker.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.weight = 1;
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            sourceTracker.setLayoutParams(layoutParams);
        }
    }

    /**
     * 设置 itemView 各自的布局 层级关系
     */
    private void resetItemViewState(int selectIndex, int selectSubTabIndex) {
        // Places everything for a selection without animation. Animations leave views shifted by
        // translationX, so all translations are cleared before the layout params take over. Each
        // branch sets the three tabs' widths, margins and gravity, picks the corner image or round
        // view on each side of the block, and docks the block left, center or right for tab 0, 1
        // or 2; any other index only clears translations and updates the underline.
        tabRootView0.setTranslationX(0);
        tabRootView1.setTranslationX(0);
        tabRootView2.setTranslationX(0);
        tabItemRootAnimationView.setTranslationX(0);
        if (selectIndex == 0) {
            // reset item view status
            setItemViewLayoutMargin(tabRootView0, tabItemWidth, tabItemWidth, 0, Gravity.LEFT);
            setItemViewLayoutMargin(tabRootView1, tabItemWidth, 0, tabItemWidth, Gravity.RIGHT);
            setItemViewLayoutMargin(tabRootView2, tabItemWidth, 0, 0, Gravity.RIGHT);
            // reset corner view
            selectItemLeftCornerImg.setVisibility(GONE);
            selectItemLeftCornerRound.setVisibility(VISIBLE);
            selectItemRightCornerImg.setVisibility(VISIBLE);
            selectItemRightCornerRound.setVisibility(GONE);
            // select view
            setItemViewLayoutMargin(tabItemRootAnimationView, LayoutParams.MATCH_PARENT, 0, 0, Gravity.LEFT);
        } else if (selectIndex == 1) {
            // reset item view status
            setItemViewLayoutMargin(tabRootView0, tabItemWidth, 0, 0, Gravity.LEFT);
            setItemViewLayoutMargin(tabRootView1, tabItemWidth, (int) (tabItemWidth + getActualDisplaySize(innerTabMargin)), 0, Gravity.LEFT);
            setItemViewLayoutMargin(tabRootView2, tabItemWidth, 0, 0, Gravity.RIGHT);
            // reset corner view
            selectItemLeftCornerImg.setVisibility(VISIBLE);
            selectItemLeftCornerRound.setVisibility(GONE);
            selectItemRightCornerImg.setVisibility(VISIBLE);
            selectItemRightCornerRound.setVisibility(GONE);
            // select view
            setItemViewLayoutMargin(tabItemRootAnimationView, LayoutParams.MATCH_PARENT, 0, 0, Gravity.CENTER);

        } else if (selectIndex == 2) {
            // reset item view status
            setItemViewLayoutMargin(tabRootView0, tabItemWidth, 0, 0, Gravity.LEFT);
            setItemViewLayoutMargin(tabRootView1, tabItemWidth, tabItemWidth, 0, Gravity.LEFT);
            setItemViewLayoutMargin(tabRootView2, tabItemWidth, 0, tabItemWidth, Gravity.RIGHT);
            // reset corner view
            selectItemLeftCornerImg.setVisibility(VISIBLE);
            selectItemLeftCornerRound.setVisibility(GONE);
            selectItemRightCornerImg.setVisibility(GONE);
            selectItemRightCornerRound.setVisibility(VISIBLE);
            // select view
            setItemViewLayoutMargin(tabItemRootAnimationView, LayoutParams.MATCH_PARENT, 0, 0, Gravity.RIGHT);

        }

        setSelectAnimationView(selectIndex, selectSubTabIndex);
    }

    /**
     * 重置 tab item 的 frameLayout param
     */
    private void setItemViewLayoutMargin(View targetView, int viewWidth, int marginLeft, int marginRight, int gravity) {
        // A width or gravity of -1 keeps the current value; left and right margins are always
        // replaced and top and bottom margins set to 0. The target's parent must be a FrameLayout.
        if (targetView == null) {
            return;
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) targetView.getLayoutParams();
        if (viewWidth != -1) {
            layoutParams.width = viewWidth;
        }
        if (gravity != -1) {
            layoutParams.gravity = gravity;
        }
        layoutParams.setMargins(marginLeft, 0, marginRight, 0);
        targetView.setLayoutParams(layoutParams);

    }

    private boolean needShowIcon() {
        return showIcon;
    }

    /**
     * 重置 tab 的通用布局样式
     */
    private void setItemsView(View view, final int itemIndex) {
        // Fills main tab itemIndex from tabItemsList, which must hold that index. Returns early
        // for a null view or no items.
        if (view == null) {
            return;
        }
        if (tabItemsList == null || tabItemsList.isEmpty()) {
            return;
        }
        TabInfo.ItemTitle itemTitle = tabItemsList.get(itemIndex).getMainTab();
        view.setClickable(true);
        LinearLayout mainTitleRoot = view.findViewById(ViewIds.tab_item_title_root);
        TextView mainTitleTv = view.findViewById(ViewIds.tab_item_main_title_tv);
        mainTitleTv.setText(itemTitle.title);
        // With icons shown the title keeps its layout size; without them it is scaled from
        // itemTitleFontSize.
        if (!needShowIcon()) {
            setTextByLimitFontSize(mainTitleTv, itemTitleFontSize);
        }
        TextView mainTitleTagTv = view.findViewById(ViewIds.tab_item_main_title_tag_tv);
        RelativeLayout.LayoutParams mainTitleRootParams = (RelativeLayout.LayoutParams) mainTitleRoot.getLayoutParams();
        int topMarginOffset = CtripPlantTabViewV2.tabControlLeftMargin;
        if (!TextUtils.isEmpty(itemTitle.tag)) {
            mainTitleTagTv.setText(itemTitle.tag);
            setTextByLimitFontSize(mainTitleTagTv, tagFontSize);
            // Caps the tag's width at the measured width of a two-character sample in the tag's
            // own paint plus 6dp, so the tag cannot grow wider than about two characters.
            float tagMaxSize = limitTabTagViewMaxSize(mainTitleTagTv, "两字");
            mainTitleTagTv.setMaxWidth((int) (tagMaxSize + DeviceUtil.getPixelFromDip(6)));
            mainTitleTagTv.setVisibility(VISIBLE);
            // With a tag the title row is pulled up by 2dp instead of the default 8dp top margin.
            topMarginOffset = DeviceUtil.getPixelFromDip(2) * -1;
            RelativeLayout.LayoutParams mainTagTitleParams = (RelativeLayout.LayoutParams) mainTitleTagTv.getLayoutParams();
            // The tag's left margin depends on title length: 1dp for up to two characters, -2dp
            // for three, -7dp for four or more, pulling the tag over longer titles.
            int marginLeftOffset = DeviceUtil.getPixelFromDip(1);

            if (itemTitle.title.length() == 3) {
                marginLeftOffset = DeviceUtil.getPixelFromDip(2) * -1;
            } else if (itemTitle.title.length() > 3) {
                marginLeftOffset = DeviceUtil.getPixelFromDip(7) * -1;
            }

            if (itemIndex == 2) {
                if (needShowIcon()) {
                    mainTagTitleParams.rightMargin = DeviceUtil.getPixelFromDip(9) * -1;
                }
            } else if (itemIndex == 0) {
                if (itemTitle.tag.length() > 1) {
                    // For tab 0 with a tag longer than one character, the tag is copied into the
                    // holder, which only shows when icons do, and the tag view is marked so the
                    // pre-draw pass can locate it.
                    shouldShowFirstTagViewHold = needShowIcon();
                    firstTagViewHold.setText(itemTitle.tag);
                    setTextByLimitFontSize(firstTagViewHold, tagFontSize);
                    mainTitleTagTv.setTag(FIRSTTITLEVIEWTAG);
                }
            }
            mainTagTitleParams.leftMargin = marginLeftOffset;
            mainTitleTagTv.setLayoutParams(mainTagTitleParams);

        } else {
            mainTitleTagTv.setVisibility(GONE);
            mainTitleRootParams.height = LayoutParams.WRAP_CONTENT;
            mainTitleRoot.setGravity(Gravity.CENTER);
        }

        mainTitleRootParams.topMargin = topMarginOffset;
        mainTitleRoot.setLayoutParams(mainTitleRootParams);
        // Clicking a main tab restores the sub-tab last chosen under it, or 0 the first time.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setItemSelected(itemIndex, tabSelectedStatus.containsKey(itemIndex) ? tabSelectedStatus.get(itemIndex) : 0);
            }
        });
        if (needShowIcon()) {
            ImageView iconImg = view.findViewById(ViewIds.tab_item_main_title_icon);
            IconFontView mainIconFont = view.findViewById(ViewIds.tab_item_main_title_icon_font);
            // An image resource wins over an icon font, and iconResId of -1 means no image. If
            // neither is given, both views keep their layout visibility.
            if (itemTitle.iconResId != -1) {
                iconImg.setImageResource(itemTitle.iconResId);
                iconImg.setVisibility(VISIBLE);
                mainIconFont.setVisibility(GONE);
            } else {
                if (!TextUtils.isEmpty(itemTitle.iconFontFamily) && !TextUtils.isEmpty(itemTitle.iconFontCode)) {
                    iconImg.setVisibility(GONE);
                    mainIconFont.setVisibility(VISIBLE);
                    // The font family is looked up by name among the app's raw resources, and the
                    // code is parsed as HTML so an entity string yields the glyph.
                    mainIconFont.setFamily(getResources().getIdentifier(itemTitle.iconFontFamily, "raw", getContext().getPackageName()));
                    mainIconFont.setText(Html.fromHtml(itemTitle.iconFontCode));

                }
            }
        }
    }

    /**
     * Sizes the underline to the measured width of the selected sub-tab's title and docks it left
     * for a sub index below 1, right otherwise. Translation is cleared because underline
     * animations move it by translationX, and the width is kept for the next distance. The titles
     * must already hold their new text and size for the measurement to match.
     */
    private void setSelectAnimationView(int mainTabIndex, int innerTabIndex) {
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) selectAnimationLeftTitleUnderLine.getLayoutParams();
        if (innerTabIndex < 1) {
            linearLayoutParams.gravity = Gravity.LEFT;
            linearLayoutParams.width = (int) limitTabTagViewMaxSize(selectAnimationLeftTitle, tabItemsList.get(mainTabIndex).getSubTab1().title);
        } else {
            linearLayoutParams.gravity = Gravity.RIGHT;
            linearLayoutParams.width = (int) limitTabTagViewMaxSize(selectAnimationRightTitle, tabItemsList.get(mainTabIndex).getSubTab2().title);
        }
        lastSelectedTitleWidth = linearLayoutParams.width;
        selectAnimationLeftTitleUnderLine.setTranslationX(0);
        selectAnimationLeftTitleUnderLine.setLayoutParams(linearLayoutParams);
    }

    /**
     * Only positive sizes are applied; the scaled value is in pixels, hence COMPLEX_UNIT_PX. Any
     * exception is printed and the size left unchanged.
     */
    private void setTextByLimitFontSize(TextView tagTitleView, int fontSizePx) {
        if (tagTitleView != null && fontSizePx > 0) {
            try {
                tagTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) getActualDisplayFontSize(fontSizePx));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sizes on the 702-unit design grid, scaled by getActualDisplaySize; the constructor replaces
     * the width, margin and title font values when showIcon is false, before init reads them.
     */
    private int animaTitleWidth = 346;
    private int topTabTitleWidth = 128;
    private int innerTabMargin = 143;
    private int innerTabMaxWidth = 414;
    private int selectItemDividHoldViewMargin = 22;
    /**
     * Font sizes passed to getActualDisplayFontSize, which also caps each at half its value in dp.
     */
    private int itemTitleFontSize = 20;
    private int selectedItemTitleFontSize = 34;
    private int selectedItemSubTitleFontSize = 20;
    private int tagFontSize = 20;
    /**
     * Set from the showIcon attribute; picks the layout and switches the icon, first-tag holder
     * and alternate margin rules in several methods.
     */
    private boolean showIcon = true;

    /**
     * 切换一级 tab 时的位移动画
     */

    private void startTabAnimation(int selectIndex) {
        // Moves the tabs and the selected block from lastSelectMainIndex to selectIndex. Each
        // offset is added to the view's current translationX, so distances are relative and rely
        // on the previous move or resetItemViewState having left the views in place. Nothing moves
        // for the same index or when the last index is -1.
        if (lastSelectMainIndex == selectIndex) {
            return;
        }

        // The holder is hidden during the move and shown again only when the move ends on tab 1.
        if (shouldShowFirstTagViewHold && firstTagHolderViewContainer.getVisibility() == VISIBLE) {
            firstTagHolderViewContainer.setVisibility(GONE);
        }

        if (selectIndex == 1) {
            // Example: with animationMoveWidth 252 and cornerImgWith 106, the block moves right by
            // 146 px, from the left edge to the middle; tab 0 slides left by one tab width and tab
            // 1 by the scaled innerTabMargin.
            if (lastSelectMainIndex == 0) {
                // 0 -> 1 公共view 涉及 0、1 tab
                viewTranslationXAnimation(tabRootView0Animator, tabRootView0, tabItemWidth * -1, new IRootViewAnimatorEndCallback() {
                    @Override
                    public void endCallback() {
                        if (shouldShowFirstTagViewHold) {
                            firstTagHolderViewContainer.setVisibility(VISIBLE);
                        }
                    }
                });
                viewTranslationXAnimation(tabRootView1Animator, tabRootView1, (int) getActualDisplaySize(innerTabMargin) * -1);

                // The left edge now faces tab 0, so it switches to the corner image before moving.
                selectItemLeftCornerImg.setVisibility(VISIBLE);
                selectItemLeftCornerRound.setVisibility(GONE);
                viewTranslationXAnimation(selectedItemViewAnimator, tabItemRootAnimationView, animationMoveWidth - cornerImgWith);

            } else if (lastSelectMainIndex == 2) {
                // From tab 2 the same distances apply in the opposite direction, and the right
                // edge switches to the corner image.
                viewTranslationXAnimation(tabRootView1Animator, tabRootView1, (int) getActualDisplaySize(innerTabMargin));
                viewTranslationXAnimation(tabRootView2Animator, tabRootView2, tabItemWidth);

                selectItemRightCornerImg.setVisibility(VISIBLE);
                selectItemRightCornerRound.setVisibility(GONE);
                viewTranslationXAnimation(selectedItemViewAnimator, tabItemRootAnimationView, (animationMoveWidth - cornerImgWith) * -1, new IRootViewAnimatorEndCallback() {
                    @Override
                    public void endCallback() {
                        if (shouldShowFirstTagViewHold) {
                            firstTagHolderViewContainer.setVisibility(VISIBLE);
                        }
                    }
                });
            }

        } else if (selectIndex == 0) {
            // Moving to an end tab, the block's end callback clears its translation and docks it
            // by gravity instead, and swaps the outer edge to the round view, matching
            // resetItemViewState for that tab.
            if (lastSelectMainIndex == 1) {
                viewTranslationXAnimation(tabRootView0Animator, tabRootView0, tabItemWidth);
                viewTranslationXAnimation(tabRootView1Animator, tabRootView1, (int) getActualDisplaySize(innerTabMargin));
                // Example: animationMoveWidth 252 less the 8dp margin at density 3 (24 px) moves
                // the block 228 px left.
                viewTranslationXAnimation(selectedItemViewAnimator, tabItemRootAnimationView, (animationMoveWidth - tabControlLeftMargin) * -1, new IRootViewAnimatorEndCallback() {
                    @Override
                    public void endCallback() {
                        selectItemLeftCornerImg.setVisibility(GONE);
                        selectItemLeftCornerRound.setVisibility(VISIBLE);
                        tabItemRootAnimationView.setTranslationX(0);
                        setItemViewLayoutMargin(tabItemRootAnimationView, LayoutParams.MATCH_PARENT, 0, 0, Gravity.LEFT);
                    }
                });
            } else if (lastSelectMainIndex == 2) {
                // From tab 2 the block moves the sum of the 2-to-1 and 1-to-0 distances in one
                // step, (252 - 106) + (252 - 24) = 374 px with the example values; tab 1 shifts by
                // the scaled innerTabMaxWidth less one tab width.
                viewTranslationXAnimation(tabRootView1Animator, tabRootView1, (int) getActualDisplaySize(innerTabMaxWidth) - tabItemWidth);
                viewTranslationXAnimation(tabRootView0Animator, tabRootView0, tabItemWidth);
                viewTranslationXAnimation(tabRootView2Animator, tabRootView2, tabItemWidth);
                // The right edge leaves the control edge, so it becomes the corner image at the
                // start; the left edge turns round only when the move ends.
                selectItemRightCornerImg.setVisibility(VISIBLE);
                selectItemRightCornerRound.setVisibility(GONE);
                viewTranslationXAnimation(selectedItemViewAnimator, tabItemRootAnimationView, (animationMoveWidth - cornerImgWith + (animationMoveWidth - tabControlLeftMargin)) * -1, new IRootViewAnimatorEndCallback() {
                    @Override
                    public void endCallback() {
                        selectItemLeftCornerImg.setVisibility(GONE);
                        selectItemLeftCornerRound.setVisibility(VISIBLE);
                        tabItemRootAnimationView.setTranslationX(0);
                        setItemViewLayoutMargin(tabItemRootAnimationView, LayoutParams.MATCH_PARENT, 0, 0, Gravity.LEFT);
                    }
                });
            }
        } else if (selectIndex == 2) {
            if (lastSelectMainIndex == 0) {
                // Mirror of the 2-to-0 move: the block travels the same distance to the right, tab
                // 1 shifts left by innerTabMaxWidth less one tab width, and tabs 0 and 2 shift
                // left by one tab width.
                viewTranslationXAnimation(tabRootView1Animator, tabRootView1, ((int) getActualDisplaySize(innerTabMaxWidth) - tabItemWidth) * -1);
                viewTranslationXAnimation(tabRootView1Animator, tabRootView2, tabItemWidth * -1);
                viewTranslationXAnimation(tabRootView0Animator, tabRootView0, tabItemWidth * -1);
                selectItemLeftCornerImg.setVisibility(VISIBLE);
                selectItemLeftCornerRound.setVisibility(GONE);
                viewTranslationXAnimation(selectedItemViewAnimator, tabItemRootAnimationView,
                        (animationMoveWidth - cornerImgWith + (animationMoveWidth - tabControlLeftMargin)),
                        new IRootViewAnimatorEndCallback() {
                            @Override
                            public void endCallback() {
                                selectItemRightCornerImg.setVisibility(GONE);
                                selectItemRightCornerRound.setVisibility(VISIBLE);
                                tabItemRootAnimationView.setTranslationX(0);
                                setItemViewLayoutMargin(tabItemRootAnimationView, LayoutParams.MATCH_PARENT, 0, 0, Gravity.RIGHT);
                            }
                        });
            } else if (lastSelectMainIndex == 1) {
                // Mirror of 1-to-0: the block moves right by animationMoveWidth less the 8dp
                // margin, then is docked right.
                viewTranslationXAnimation(tabRootView1Animator, tabRootView1, (int) getActualDisplaySize(innerTabMargin) * -1);
                viewTranslationXAnimation(tabRootView2Animator, tabRootView2, tabItemWidth * -1);
                viewTranslationXAnimation(selectedItemViewAnimator, tabItemRootAnimationView, (animationMoveWidth - tabControlLeftMargin), new IRootViewAnimatorEndCallback() {
                    @Override
                    public void endCallback() {
                        selectItemRightCornerImg.setVisibility(GONE);
                        selectItemRightCornerRound.setVisibility(VISIBLE);
                        tabItemRootAnimationView.setTranslationX(0);
                        setItemViewLayoutMargin(tabItemRootAnimationView, LayoutParams.MATCH_PARENT, 0, 0, Gravity.RIGHT);
                    }
                });
            }
        }
    }

    /**
     * 修改选中文字的 下划线 anim
     */
    private void startTabTitleSelectAnimation(int mainTabIndex, int subTabIndex) {
        // Slides the underline only when the sub-tab changes within the same main tab; this must
        // run before updateItemStatus overwrites the last indexes. The distance is 23dp plus the
        // previous underline width, times the index change. Example: a 120 px underline at density
        // 3 moves (69 + 120) * 1 = 189 px right from 0 to 1, or left going back. After 200 ms
        // setSelectAnimationView re-docks it; in every other case that happens at once.
        if (mainTabIndex == lastSelectMainIndex && subTabIndex != lastSelectSubIndex) {
            viewTranslationXAnimation(selectedItemTitleUnderLineAnimator, selectAnimationLeftTitleUnderLine,
                    (DeviceUtil.getPixelFromDip(23) + lastSelectedTitleWidth) * (subTabIndex - lastSelectSubIndex),
                    new IRootViewAnimatorEndCallback() {
                        @Override
                        public void endCallback() {
                            setSelectAnimationView(mainTabIndex, subTabIndex);
                        }
                    }, 200);
        } else {
            setSelectAnimationView(mainTabIndex, subTabIndex);
        }
    }

    /**
     * When off, setInnerSubTitle only resets the title weights and leaves subtitles and tags
     * untouched.
     */
    public void setEnableInnerSubTitle(boolean enable) {
        this.enableInnerSubTitle = enable;
    }

    private void updateItemStatus(int mainTabIndex, int subTabIndex, boolean needAnimation) {
        // An animated request arriving while any animation runs is dropped whole: no state changes
        // and no listener call. The non-animated path from setTabItems always proceeds.
        if (needAnimation && animationIsRunning()) {
            return;
        }
        currentSelectMainIndex = mainTabIndex;
        currentSelectSubIndex = subTabIndex;
        // Text is set before setSelectAnimationView measures these titles for the underline width.
        selectAnimationLeftTitle.setText(tabItemsList.get(mainTabIndex).getSubTab1().title);
        setTextByLimitFontSize(selectAnimationLeftTitle, selectedItemTitleFontSize);

        selectAnimationRightTitle.setText(tabItemsList.get(mainTabIndex).getSubTab2().title);
        setTextByLimitFontSize(selectAnimationRightTitle, selectedItemTitleFontSize);
        // The selected sub-tab's title gets the first color and the other title the second; a sub
        // index below 1 counts as the first sub-tab.
        selectAnimationLeftTitle.setTextColor(subTabIndex < 1 ? Color.parseColor("#FF006FF6") : Color.parseColor("#FF111111"));
        selectAnimationRightTitle.setTextColor(subTabIndex >= 1 ? Color.parseColor("#FF006FF6") : Color.parseColor("#FF111111"));

        // 设置内置副标题与角标
        setInnerSubTitle(mainTabIndex, subTabIndex);
        // The animated path moves views relative to where they are, while the non-animated path
        // rebuilds every position through layout params.
        if (needAnimation) {
            startTabAnimation(mainTabIndex);
            startTabTitleSelectAnimation(mainTabIndex, subTabIndex);
        } else {
            // 直接重置各 tab 布局
            resetItemViewState(mainTabIndex, subTabIndex);

        }
        // The listener fires on every accepted call, including reselecting the current sub-tab and
        // the initial setTabItems.
        lastSelectMainIndex = currentSelectMainIndex;
        lastSelectSubIndex = subTabIndex;
        tabSelectedStatus.put(currentSelectMainIndex, subTabIndex);
        if (onPlantTabV2ItemSelectedListener != null) {

            TabInfo page = tabItemsList.get(mainTabIndex);
            // The listener gets subTab1 for a sub index below 1 and subTab2 otherwise.
            onPlantTabV2ItemSelectedListener.onTabItemClicked(mainTabIndex, subTabIndex, subTabIndex < 1 ? page.getSubTab1() : page.getSubTab2());
        }

    }

    /**
     * Shows each sub-tab's subtitle when it has one, else clears it and lets the title take the
     * row. Tags appear only on the sub-tab that is not selected: with sub index 0 the second
     * sub-tab's tag, otherwise the first's.
     */
    private void setInnerSubTitle(int mainTabIndex, int subTabIndex) {
        if (!enableInnerSubTitle) {
            resetInnerTitleLayoutParams(selectAnimationLeftTitle);
            resetInnerTitleLayoutParams(selectAnimationRightTitle);
            return;
        }
        // 副标题
        if (!TextUtils.isEmpty(tabItemsList.get(mainTabIndex).getSubTab1().subTitle)) {
            selectAnimationLeftSubTitle.setText(tabItemsList.get(mainTabIndex).getSubTab1().subTitle);
            setTextByLimitFontSize(selectAnimationLeftSubTitle, selectedItemSubTitleFontSize);
            selectAnimationLeftSubTitle.setVisibility(VISIBLE);
            selectAnimationLeftSubTitle.setTextColor(subTabIndex < 1 ? Color.parseColor("#FF006FF6") : Color.parseColor("#FF111111"));

        } else {
            selectAnimationLeftSubTitle.setText("");
            selectAnimationLeftSubTitle.setVisibility(GONE);
            resetInnerTitleLayoutParams(selectAnimationLeftTitle);
        }

        if (!TextUtils.isEmpty(tabItemsList.get(mainTabIndex).getSubTab2().subTitle)) {
            selectAnimationRightSubTitle.setText(tabItemsList.get(mainTabIndex).getSubTab2().subTitle);
            setTextByLimitFontSize(selectAnimationRightSubTitle, selectedItemSubTitleFontSize);
            selectAnimationRightSubTitle.setVisibility(VISIBLE);
            selectAnimationRightSubTitle.setTextColor(subTabIndex >= 1 ? Color.parseColor("#FF006FF6") : Color.parseColor("#FF111111"));
        } else {
            selectAnimationRightSubTitle.setText("");
            selectAnimationRightSubTitle.setVisibility(GONE);
            resetInnerTitleLayoutParams(selectAnimationRightTitle);
        }

        // Second sub-tab's tag: the corner tag view is used only for main tab 2 with icons;
        // otherwise the mid tag view, pulled left by a per-case margin.
        if (subTabIndex < 1) {
            selectAnimationLeftTitleTag.setVisibility(GONE);// 隐藏左边的 tag
            //设置 右边的 tag
            if (!TextUtils.isEmpty(tabItemsList.get(mainTabIndex).getSubTab2().tag)) {
                if (mainTabIndex != 0 && mainTabIndex != 1 && needShowIcon()) {
                    selectAnimationRightTitleTag.setText(tabItemsList.get(mainTabIndex).getSubTab2().tag);
                    setTextByLimitFontSize(selectAnimationRightTitleTag, tagFontSize);
                    selectAnimationRightTitleTag.setVisibility(VISIBLE);
                    selectAnimationRightTitleMidTag.setVisibility(GONE);
                } else {
                    selectAnimationRightTitleMidTag.setText(tabItemsList.get(mainTabIndex).getSubTab2().tag);
                    setTextByLimitFontSize(selectAnimationRightTitleMidTag, tagFontSize);
                    selectAnimationRightTitleMidTag.setVisibility(VISIBLE);
                    selectAnimationRightTitleTag.setVisibility(GONE);
                    // Left margins in dp, negated: with icons 19 for tab 0 and 1 for tab 1;
                    // without icons 18 for tab 2 and 3 otherwise. The mid tag's parent must be a
                    // FrameLayout, and its top margin is kept.
                    int margin = mainTabIndex != 1 ? 19 : 1;
                    if (!needShowIcon()) {
                        margin = mainTabIndex == 2 ? 18 : 3;
                    }
                    FrameLayout.LayoutParams linearLayoutParams = (FrameLayout.LayoutParams)
                            selectAnimationRightTitleMidTag.getLayoutParams();
                    linearLayoutParams.setMargins(DeviceUtil.getPixelFromDip(margin) * -1, linearLayoutParams.topMargin, 0, 0);
                    selectAnimationRightTitleMidTag.setLayoutParams(linearLayoutParams);
                }

            } else {
                selectAnimationRightTitleTag.setVisibility(GONE);
                selectAnimationRightTitleMidTag.setVisibility(GONE);
            }
        } else {
            selectAnimationRightTitleTag.setVisibility(GONE);
            selectAnimationRightTitleMidTag.setVisibility(GONE);
            // 设置左边的 tag
            if (!TextUtils.isEmpty(tabItemsList.get(mainTabIndex).getSubTab1().tag)) {
                selectAnimationLeftTitleTag.setText(tabItemsList.get(mainTabIndex).getSubTab1().tag);
                setTextByLimitFontSize(selectAnimationLeftTitleTag, tagFontSize);
                selectAnimationLeftTitleTag.setVisibility(VISIBLE);
            } else {
                selectAnimationLeftTitleTag.setVisibility(GONE);
            }
        }
    }

    /**
     * 初始化子视图
     */
    public void setUpChildView(Context context) {

        // Inflates one of two layouts, chosen by showIcon, straight into this view, then looks up
        // every child the other methods use. Must run after init, since the corner images and
        // title area are sized from its pixel values.
        int resId = needShowIcon() ? TabLayoutIds.common_ctrip_multiple_tab_view_v2 : TabLayoutIds.common_ctrip_multiple_tab_view_v3;
        View root = LayoutInflater.from(context).inflate(resId, this);
        groupTabViewBg = root.findViewById(ViewIds.group_tab_view_bg);
        // Control background with 8dp rounded top corners and square bottom corners.
        groupTabViewBg.setBackground(build_solid_radius("#EEF1F6", 8, 8, 0, 0));

        tabRootView0 = root.findViewById(ViewIds.tab_content_tab_0);

        tabRootView1 = root.findViewById(ViewIds.tab_content_tab_1);

        tabRootView2 = root.findViewById(ViewIds.tab_content_tab_2);

        tabItemRootAnimationView = root.findViewById(ViewIds.tab_select_animation_tab_item_view);

        selectItemLeftCornerImg = root.findViewById(ViewIds.tab_select_item_corner_left_img);

        selectItemLeftCornerRound = root.findViewById(ViewIds.tab_select_item_corner_left_round);

        selectItemRightCornerImg = root.findViewById(ViewIds.tab_select_item_corner_right_img);

        selectItemRightCornerRound = root.findViewById(ViewIds.tab_select_item_corner_right_round);

        tabItemAnimationTitleView = root.findViewById(ViewIds.tab_select_item_title_view);

        selectAnimationLeftTitle = root.findViewById(ViewIds.tab_select_animation_item_left_title);

        selectAnimationLeftSubTitle = root.findViewById(ViewIds.tab_select_animation_item_left_sub_title);

        selectAnimationLeftTitleTag = root.findViewById(ViewIds.tab_select_animation_item_left_title_tag_tv);

        selectAnimationLeftTitleContainer = root.findViewById(ViewIds.tab_select_animation_item_left_title_container);

        selectAnimationLeftTitleUnderLine = root.findViewById(ViewIds.tab_select_animation_item_title_under_line);

        selectAnimationRightTitle = root.findViewById(ViewIds.tab_select_animation_item_right_title);

        selectAnimationRightTitleTag = root.findViewById(ViewIds.tab_select_animation_item_right_title_tag_tv);

        selectAnimationRightTitleMidTag = root.findViewById(ViewIds.tab_select_animation_item_right_title_tag_tv_mid);

        selectAnimationRightSubTitle = root.findViewById(ViewIds.tab_select_animation_item_right_sub_title);

        selectAnimationRightTitleContainer = root.findViewById(ViewIds.tab_select_animation_item_right_title_container);

        selectItemDividHoldView = root.findViewById(ViewIds.tab_select_item_divid_hold);
        firstTagHolderViewContainer = root.findViewById(ViewIds.first_tab_tag_hold_container);
        // Kept hidden until setTabItems decides whether it applies.
        firstTagHolderViewContainer.setVisibility(GONE);
        firstTagViewHold = root.findViewById(ViewIds.tab_item_main_title_first_tag_hold);

        setAnimationItemViewWidth(selectItemLeftCornerImg, cornerImgWith, false);
        setAnimationItemViewWidth(selectItemRightCornerImg, cornerImgWith, false);
        setAnimationItemViewWidth(tabItemAnimationTitleView, animationTitleWidth, true);

        // Sub-tab clicks keep the current main tab; before setTabItems the list is null and
        // setItemSelected ignores them.
        selectAnimationLeftTitleContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                setItemSelected(currentSelectMainIndex, 0);
            }
        });

        selectAnimationRightTitleContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setItemSelected(currentSelectMainIndex, 1);

            }
        });
        resetSelectItemDividHoldViewMargin();
    }

    private void resetSelectItemDividHoldViewMargin() {
        // Keeps the divider's vertical margins and sets both horizontal ones to the scaled
        // selectItemDividHoldViewMargin; nothing changes when icons are shown.
        if (selectItemDividHoldView != null && !needShowIcon()) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) selectItemDividHoldView.getLayoutParams();
            int marginTop = params.topMargin;
            int marginBottom = params.bottomMargin;
            params.setMargins(selectItemDividHoldViewMargin, marginTop, selectItemDividHoldViewMargin, marginBottom);
            selectItemDividHoldView.setLayoutParams(params);
        }
    }

    /**
     * isLinearLayout must match the parent type, since the params are cast to that class; only the
     * width changes.
     */
    private void setAnimationItemViewWidth(View targetView, int width, boolean isLinearLayout) {
        if (targetView == null) {
            return;
        }

        if (isLinearLayout) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) targetView
                    .getLayoutParams();
            layoutParams.width = width;

            targetView.setLayoutParams(layoutParams);
        } else {

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) targetView
                    .getLayoutParams();
            layoutParams.width = width;

            targetView.setLayoutParams(layoutParams);
        }

    }

    /**
     * Public entry for selecting a tab, always animated. Ignored when no items are set or the
     * index is not below the list size; a sub index of 1 or more selects the second sub-tab.
     */
    public void setItemSelected(int index, int subTabIndex) {
        // 选中指定的一级、二级 tab
        if (tabItemsList != null && index < tabItemsList.size()) {
            updateItemStatus(index, subTabIndex, true);
        }
    }

    /**
     * A null listener stops notifications.
     */
    public void setOnPlantTabV2ItemSelectedListener(OnPlantTabV2ItemSelectedListener onPlantTabV2ItemSelectedListener) {
        this.onPlantTabV2ItemSelectedListener = onPlantTabV2ItemSelectedListener;
    }

    /**
     * Shows the items with main tab 0 and its first sub-tab selected.
     */
    public void setTabItems(List<TabInfo> items) {
        setTabItems(items, 0, 0);
    }

    public void setTabItems(List<TabInfo> items, int mainTabIndex, int subTabIndex) {
        // Lists shorter than three are ignored and the current items stay; only the first three
        // entries are shown. The list is copied, but the TabInfo objects are shared.
        if (items == null || items.size() < 3) {
            return;
        }
        tabItemsList = new ArrayList<>(items);// 在不修改原数据结构的情况下 备份原数据
        // Tab views are filled before the pre-draw listener is added, so tab 0's tag view is
        // already marked when the pass looks for it. The initial selection takes the non-animated
        // path and notifies the listener.
        setItemsView(tabRootView0, 0);
        setItemsView(tabRootView1, 1);
        setItemsView(tabRootView2, 2);
        calcTabItemWidth();

        updateItemStatus(mainTabIndex, subTabIndex, false);
        // The holder starts visible only when tab 1 is selected first.
        firstTagHolderViewContainer.setVisibility(mainTabIndex == 1 && shouldShowFirstTagViewHold ? VISIBLE : GONE);
    }

    /**
     * These overloads use 350 ms; the first also has no end callback.
     */
    private void viewTranslationXAnimation(TabViewAnimationModule tabRootViewAnimator, View targetView,
                                           int xOffset) {
        viewTranslationXAnimation(tabRootViewAnimator, targetView, xOffset, null, 350);
    }

    private void viewTranslationXAnimation(TabViewAnimationModule tabRootViewAnimator, View targetView,
                                           int xOffset, IRootViewAnimatorEndCallback endCallback) {
        viewTranslationXAnimation(tabRootViewAnimator, targetView, xOffset, endCallback, 350);
    }

    private void viewTranslationXAnimation(TabViewAnimationModule tabRootViewAnimator, View targetView,
                                           int xOffset, IRootViewAnimatorEndCallback endCallback, long duration) {
        // A zero offset, null view or null holder starts nothing and never runs the end callback.
        // The animation goes from the current translationX to that plus xOffset, so offsets stack
        // on earlier moves.
        if (targetView == null || xOffset == 0 || tabRootViewAnimator == null) {
            return;
        }
        ObjectAnimator tempAnimator = ObjectAnimator.ofFloat(targetView, "translationX",
                targetView.getTranslationX(),
                targetView.getTranslationX() + xOffset);
        tempAnimator.setDuration(duration);
        tempAnimator.start();
        // The flag is set right after start; the listener added afterwards still receives the end,
        // since the animation advances on later frames. The end callback runs before the flag
        // clears, so its work counts as part of the animation.
        tabRootViewAnimator.isRunning = true;
        tempAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (endCallback != null) {
                    endCallback.endCallback();
                }
                tabRootViewAnimator.isRunning = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Called after each accepted selection with the main index, the sub index as passed, and the
     * matching sub-tab's ItemTitle.
     */
    public static interface OnPlantTabV2ItemSelectedListener {

        void onTabItemClicked(int mainTabIndex, int subIndex, TabInfo.ItemTitle itemTitle);
    }

    /**
     * 标记 tabView 各控件移动时的状态
     */
    public static class TabViewAnimationModule {
        /**
         * Flag holder for one animated view; isRunning is set by viewTranslationXAnimation and
         * read by animationIsRunning. Only this class can create instances.
         */
        public ObjectAnimator objectAnimator;
        public boolean isRunning;

        private TabViewAnimationModule() {
            isRunning = false;
        }
    }

    /**
     * tabView 动画结束回调
     */
    public static interface IRootViewAnimatorEndCallback {
        /**
         * Run from onAnimationEnd before the holder's running flag clears.
         */
        void endCallback();
    }

    /**
     * showIcon defaults to true. When it is false the design sizes are replaced before init scales
     * them, so the order attribute read, init, setUpChildView is required.
     */
    public CtripPlantTabViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.CtripPlantTabViewV2);
        showIcon = typedArray.getBoolean(StyleableIds.CtripPlantTabViewV2_showIcon, true);
        if (!showIcon) {
            topTabTitleWidth = 136;

            animaTitleWidth = 334;// 选中时展示文字那部分宽度

            innerTabMargin = 145;

            innerTabMaxWidth = 426;

            itemTitleFontSize = 30;

        }
        init();
        setUpChildView(getContext());

    }

}
