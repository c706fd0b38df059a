/*
 * Shows a four-tab selector bar in which the selected tab is drawn by a separate floating view
 * (corner pieces, title, tag, underline) that slides between fixed slots. setTabItems copies the
 * items, binds title, tag, icon and click handler to each of the four root frames, then selects an
 * index without animation, placing frames and floating view by margins and gravity alone. A tap
 * calls setItemSelected, which is ignored while a tracked animation flag is set. Otherwise it
 * copies the tab's text onto the floating view and animates frames and floating view by
 * translationX according to the previous and new index. It then refreshes tag visibility and
 * underline width, records the index and notifies the listener. Design sizes are scaled by screen
 * width over 750.
 */
package ctrip.android.basebusiness.ui.tab;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ctrip.android.basebusiness.iconfont.IconFontView;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.TabLayoutIds;
import unnamed.ResourceIds;

public class CtripPlantSingleTabView extends LinearLayout {
    private static final String FIRSTTITLEVIEWTAG = "firstTitleViewTag";
    private static final String tag = "CtripPlantSingleTabView";
    /**
     * Fixed at class load from 8dp; it is subtracted from cornerImgWith whenever the floating view
     * leaves or reaches an edge slot, so those offsets depend on screen density as well as screen
     * width.
     */
    private static int tabControlLeftMargin = DeviceUtil.getPixelFromDip(8.0F);
    /**
     * Scaled offset the floating view travels between slots 1 and 2 (132 design units).
     */
    private int animationInnerMoveWidth;
    /**
     * Scaled offset the floating view travels between an edge slot and its inner neighbour (183
     * design units), before the edge corner correction is applied.
     */
    private int animationSideMoveWidth;
    /**
     * Width given to the floating title container in setUpChildView (172 design units).
     */
    private int animationTitleWidth;
    private View groupTabViewBg;
    /**
     * views
     */
    private FrameLayout tabRootView0;
    private FrameLayout tabRootView1;
    private FrameLayout tabRootView2;
    private FrameLayout tabRootView3;
    private FrameLayout firstTagHolderViewContainer;
    /**
     * tab root view animator
     */
    private TabViewAnimationModule tabRootView0Animator;
    private TabViewAnimationModule tabRootView1Animator;
    private TabViewAnimationModule tabRootView2Animator;
    private TabViewAnimationModule tabRootView3Animator;
    /**
     * Guards the floating selected view; the four root-view modules guard the tab frames, and all
     * of them are read by animationIsRunning.
     */
    private TabViewAnimationModule selectedItemViewAnimator;
    private LinearLayout tabItemRootAnimationView;
    private View selectItemLeftCornerRound;
    private ImageView selectItemLeftCornerImg;
    private View selectItemRightCornerRound;
    private ImageView selectItemRightCornerImg;

    private LinearLayout tabItemAnimationTitleView;
    private TextView selectAnimationTitle;
    private TextView selectAnimationTitleTag;
    private View selectAnimationTitleUnderLine;
    private TextView firstTagViewHold;
    //int
    private int lastSelectMainIndex = -1;
    /**
     * Index whose title is shown on the floating view; tapping that title re-selects this same
     * index.
     */
    private int currentSelectMainIndex = -1;
    /**
     * Width of each floating corner image (74 design units), also used to correct the edge-slot
     * travel distances.
     */
    private int cornerImgWith;
    /**
     * With a 1080px screen, 88 design units scale to 126px and tabItemMargin to 69px, so one slot
     * step (tabItemWidth + tabItemMargin) is 195px.
     */
    private int tabItemWidth;
    private int tabItemMargin;

    /**
     * Private copy made in setTabItems; every lookup by index assumes it has at least four
     * entries.
     */
    private List<TabInfo> tabItemsList;
    /**
     * Holds the four frames in index order so updateTagStatus can pair frame i with tabItemsList
     * entry i.
     */
    private List<View> tabRootViewList = null;
    private OnPlantSingleTabItemSelectedListener onPlantSingleTabItemSelectedListener;
    private boolean shouldShowFirstTagViewHold = false;

    /**
     * Public entry point for selection: always animated, so it is dropped while a tracked
     * animation is running and otherwise runs the full update and listener callback.
     */
    public void setItemSelected(int itemIndex) {
        updateItemStatus(itemIndex, true);
    }

    /**
     * Returns true if any checked module has its isRunning flag set; viewTranslationXAnimation
     * sets these flags when an animation starts and clears them when it ends.
     */
    private boolean animationIsRunning() {
        if (tabRootView0Animator != null && tabRootView0Animator.isRunning) {
            return true;
        }
        if (tabRootView1Animator != null && tabRootView1Animator.isRunning) {
            return true;
        }
        if (tabRootView2Animator != null && tabRootView2Animator.isRunning) {
            return true;
        }
        if (selectedItemViewAnimator != null && selectedItemViewAnimator.isRunning) {
            return true;
        }
        return false;
    }

    public void setOnPlantSingleTabItemSelectedListener(OnPlantSingleTabItemSelectedListener itemSelectedListener) {
        this.onPlantSingleTabItemSelectedListener = itemSelectedListener;
    }

    /**
     * Selects index 0 without animation after binding.
     */
    public void setTabItems(List<TabInfo> items) {
        setTabItems(items, 0);
    }

    /**
     * Inflates the layout into this view and caches its children; the widths set at the end come
     * from fields that init must have computed first.
     */
    public void setUpChildView(Context context) {
        View contentView = LayoutInflater.from(context).inflate(TabLayoutIds.common_ctrip_single_tab_view, this);

        groupTabViewBg = contentView.findViewById(ResourceIds.group_tab_view_bg);
        // Background colour with 8dp rounded top corners and square bottom corners.
        groupTabViewBg.setBackground(build_solid_radius("#CCEDF2F8",8,8,0,0));

        tabRootView0 = (FrameLayout) contentView.findViewById(ResourceIds.tab_content_tab_0);
        tabRootView1 = (FrameLayout) contentView.findViewById(ResourceIds.tab_content_tab_1);
        tabRootView2 = (FrameLayout) contentView.findViewById(ResourceIds.tab_content_tab_2);
        tabRootView3 = (FrameLayout) contentView.findViewById(ResourceIds.tab_content_tab_3);

        // Order here defines the index mapping used by updateTagStatus.
        tabRootViewList = new ArrayList<>();
        tabRootViewList.add(tabRootView0);
        tabRootViewList.add(tabRootView1);
        tabRootViewList.add(tabRootView2);
        tabRootViewList.add(tabRootView3);

        tabItemRootAnimationView = (LinearLayout) contentView.findViewById(ResourceIds.tab_select_animation_tab_item_view);
        selectItemLeftCornerImg = (ImageView) contentView.findViewById(ResourceIds.tab_select_item_corner_left_img);
        selectItemLeftCornerRound = contentView.findViewById(ResourceIds.tab_select_item_corner_left_round);
        selectItemRightCornerImg = (ImageView) contentView.findViewById(ResourceIds.tab_select_item_corner_right_img);
        selectItemRightCornerRound = contentView.findViewById(ResourceIds.tab_select_item_corner_right_round);

        tabItemAnimationTitleView = (LinearLayout) contentView.findViewById(ResourceIds.tab_select_item_title_view);
        selectAnimationTitle = (TextView) contentView.findViewById(ResourceIds.tab_select_animation_item_title);
        selectAnimationTitleTag = (TextView) contentView.findViewById(ResourceIds.tab_select_animation_item_title_tag);
        selectAnimationTitleUnderLine = contentView.findViewById(ResourceIds.tab_select_animation_item_title_under_line);
        firstTagHolderViewContainer = (FrameLayout) contentView.findViewById(ResourceIds.first_tab_tag_hold_container);
        // Starts hidden; startTabAnimation only ever hides it, when shouldShowFirstTagViewHold is
        // set.
        firstTagHolderViewContainer.setVisibility(GONE);
        firstTagViewHold = (TextView) contentView.findViewById(ResourceIds.tab_item_main_title_first_tag_hold);

        setAnimationItemViewWidth(selectItemLeftCornerImg, cornerImgWith, false);
        setAnimationItemViewWidth(selectItemRightCornerImg, cornerImgWith, false);
        setAnimationItemViewWidth(tabItemAnimationTitleView, animationTitleWidth, true);

        // Tapping the floating title re-selects the current index: startTabAnimation returns at
        // once because the index is unchanged, but the text, tags, underline and listener callback
        // are still refreshed.
        selectAnimationTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setItemSelected(currentSelectMainIndex);
            }
        });
    }


    public CtripPlantSingleTabView(Context context) {
        this(context, null);
    }

    /**
     * init runs before setUpChildView because setUpChildView sizes the corner images and title
     * container from fields that init computes.
     */
    public CtripPlantSingleTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        setUpChildView(context);
    }

    private void init() {
        // Each size is a design value scaled by screen width / 750 and truncated to int.
        tabItemWidth = (int) getActualDisplaySize(88);
        tabItemMargin = (int) getActualDisplaySize(48);
        animationTitleWidth = (int) getActualDisplaySize(172);

        cornerImgWith = (int) getActualDisplaySize(74);

        animationSideMoveWidth = (int) getActualDisplaySize(183);
        animationInnerMoveWidth = (int) getActualDisplaySize(132);

        tabRootView0Animator = new TabViewAnimationModule();
        tabRootView1Animator = new TabViewAnimationModule();
        tabRootView2Animator = new TabViewAnimationModule();
        tabRootView3Animator = new TabViewAnimationModule();
        selectedItemViewAnimator = new TabViewAnimationModule();
    }

    /**
     * Sizes the underline to the measured pixel width of the tab's title drawn with the floating
     * title's paint, and clears translation and scale so it starts from its layout position.
     */
    private void setSelectAnimationView(int position) {
        LinearLayout.LayoutParams layoutParams = (LayoutParams) selectAnimationTitleUnderLine.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = (int) limitTabTagViewMaxSize(selectAnimationTitle, tabItemsList.get(position).getMainTab().title);
        selectAnimationTitleUnderLine.setTranslationX(0);
        selectAnimationTitleUnderLine.setScaleX(1);
        selectAnimationTitleUnderLine.setLayoutParams(layoutParams);
    }

    /**
     * Updates the floating view's content first, then either animates from lastSelectMainIndex or
     * lays out directly. lastSelectMainIndex is written only after the animation has started,
     * because startTabAnimation reads the previous value. A position outside tabItemsList makes
     * the list lookup throw.
     */
    private void updateItemStatus(int position, boolean animated) {
        if (animated) {
            if (animationIsRunning()) {
                return;
            }
        }

        currentSelectMainIndex = position;
        selectAnimationTitle.setText(tabItemsList.get(currentSelectMainIndex).getMainTab().title);
        String tag = tabItemsList.get(currentSelectMainIndex).getMainTab().tag;
        // No tag hides the floating tag; otherwise it shows at most four characters.
        if (TextUtils.isEmpty(tag)) {
            selectAnimationTitleTag.setVisibility(GONE);
        } else {
            selectAnimationTitleTag.setText(limitTabTagLength(tag));
            selectAnimationTitleTag.setVisibility(VISIBLE);
        }
        // The non-animated path rebuilds the whole layout from scratch, so it works from any prior
        // state, including the initial -1.
        if (animated) {
            startTabAnimation(position);
        } else {
            resetItemViewState(position);
        }
        updateTagStatus();
        setSelectAnimationView(position);
        lastSelectMainIndex = position;
        // The callback fires on every accepted selection, including re-selecting the current
        // index.
        if (onPlantSingleTabItemSelectedListener != null) {
            TabInfo tabInfo = tabItemsList.get(currentSelectMainIndex);
            onPlantSingleTabItemSelectedListener.onTabItemClicked(currentSelectMainIndex, tabInfo.getMainTab());
        }
    }

    /**
     * 非选中正常态，tag可见；其他状态，均不可见
     */
    private void updateTagStatus() {
        // Visibility is decided per frame: tag text present and frame not the current index.
        if (tabRootViewList == null && tabRootViewList.isEmpty()) {
            return;
        }
        try {
            for (int i = 0; i < tabRootViewList.size(); i++) {
                View nextRootView = tabRootViewList.get(i);
                // Frames are looked up by the same index in tabRootViewList and tabItemsList, so
                // both must list tabs in the same order.
                TextView tagText = nextRootView.findViewById(ResourceIds.tab_item_main_title_tag_tv);
                if (tagText != null) {
                    if (!TextUtils.isEmpty(tabItemsList.get(i).getMainTab().tag) && i != currentSelectMainIndex) {
                        tagText.setVisibility(VISIBLE);
                    } else {
                        tagText.setVisibility(GONE);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception in the loop is logged and swallowed, leaving tags partly updated.
            LogUtil.e(tag, "updateTagStatus exception.", e);
        }
    }

    /**
     * 初始状态初始化每个itemView的属性和显示位置
     *
     * @param selectedPosition
     */
    private void resetItemViewState(int selectedPosition) {
        // Frames 0 and 3 always sit flush at the left and right edges.
        setItemViewLayoutMargin(tabRootView0, tabItemWidth, 0, 0, Gravity.LEFT);
        setItemViewLayoutMargin(tabRootView3, tabItemWidth, 0, 0, Gravity.RIGHT);
        // Frames 1 and 2 are anchored from the side away from the selection. With a 1080px screen,
        // selecting 0 or 1 gives right margins of 390px and 195px; selecting 2 or 3 gives left
        // margins of 195px and 390px.
        if (selectedPosition == 0 || selectedPosition == 1) {
            setItemViewLayoutMargin(tabRootView1, tabItemWidth, 0, (tabItemWidth + tabItemMargin) * 2, Gravity.RIGHT);
            setItemViewLayoutMargin(tabRootView2, tabItemWidth, 0, (tabItemWidth + tabItemMargin), Gravity.RIGHT);
        } else if (selectedPosition == 2 || selectedPosition == 3) {
            setItemViewLayoutMargin(tabRootView1, tabItemWidth, (tabItemWidth + tabItemMargin), 0, Gravity.LEFT);
            setItemViewLayoutMargin(tabRootView2, tabItemWidth, (tabItemWidth + tabItemMargin) * 2, 0, Gravity.LEFT);
        }

        // At an edge slot the outer corner uses the rounded view and the inner corner the image;
        // for middle slots both sides use images.
        if (selectedPosition == 0) {
            selectItemLeftCornerImg.setVisibility(GONE);
            selectItemLeftCornerRound.setVisibility(VISIBLE);
            selectItemRightCornerImg.setVisibility(VISIBLE);
            selectItemRightCornerRound.setVisibility(GONE);
            // Width -1 leaves the floating view's width unchanged; only margin and gravity move
            // it.
            setItemViewLayoutMargin(tabItemRootAnimationView, -1, 0, 0, Gravity.LEFT);
        } else if (selectedPosition == 3) {
            selectItemLeftCornerImg.setVisibility(VISIBLE);
            selectItemLeftCornerRound.setVisibility(GONE);
            selectItemRightCornerImg.setVisibility(GONE);
            selectItemRightCornerRound.setVisibility(VISIBLE);
            setItemViewLayoutMargin(tabItemRootAnimationView, -1, 0, 0, Gravity.RIGHT);
        } else {
            selectItemLeftCornerImg.setVisibility(VISIBLE);
            selectItemLeftCornerRound.setVisibility(GONE);
            selectItemRightCornerImg.setVisibility(VISIBLE);
            selectItemRightCornerRound.setVisibility(GONE);
            if (selectedPosition == 1) {
                // Middle slots use fixed scaled margins: 123 design units from the left for slot
                // 1, 127 from the right for slot 2.
                setItemViewLayoutMargin(tabItemRootAnimationView, -1, (int) getActualDisplaySize(123), 0, Gravity.LEFT);
            } else if (selectedPosition == 2) {
                setItemViewLayoutMargin(tabItemRootAnimationView, -1, 0, (int) getActualDisplaySize(127), Gravity.RIGHT);
            }
        }
    }

    /**
     * Measures the width of tagText drawn with the paint of tagView
     * @param tagView
     * @param tagText
     * @return float value of tagText width
     */
    private float limitTabTagViewMaxSize(TextView tagView, String tagText) {
        // Returns 0 for a null view or text, which would give the underline zero width.
        float maxSize = 0;
        if (tagText == null || tagView == null) {
            return maxSize;
        }
        maxSize = tagView.getPaint().measureText(tagText);
        return maxSize;
    }

    /**
     * Keeps only the first four characters: "ABCDEF" becomes "ABCD"; null or empty text is
     * returned as is.
     */
    private String limitTabTagLength(String tagText) {
        String limitedTagText = tagText;

        if (TextUtils.isEmpty(limitedTagText)) {
            return limitedTagText;
        }
        int maxLength = 4;
        if (limitedTagText.length() > maxLength) {
            limitedTagText = limitedTagText.substring(0, maxLength);
        }

        return limitedTagText;
    }

    /**
     * Scales a design value to pixels in proportion to screen width: on a 1080px-wide screen, 172
     * becomes 1080 / 750 * 172 = 247.68, which callers truncate to 247.
     */
    private double getActualDisplaySize(int forZeplinHeight) {
        double actualSize = (((double) DeviceUtil.getScreenWidth()) / 750d) * forZeplinHeight;
        return actualSize;
    }

    /**
     * 更新每个item 上的view的显示属性（文字、icon等）
     *
     * @param rootView
     * @param position
     */
    private void setItemsView(View rootView, final int position) {
        // Does nothing if the items are unset; otherwise position must be a valid index into
        // tabItemsList.
        if (rootView == null || tabItemsList == null || tabItemsList.isEmpty()) {
            return;
        }
        TabInfo.ItemTitle tabInfo = tabItemsList.get(position).getMainTab();
        rootView.setClickable(true);
        LinearLayout itemTitleView = (LinearLayout) rootView.findViewById(ResourceIds.tab_item_title_root);
        TextView title = (TextView) rootView.findViewById(ResourceIds.tab_item_main_title_tv);
        title.setText(tabInfo.title);

        TextView tag = (TextView) rootView.findViewById(ResourceIds.tab_item_main_title_tag_tv);
        String tagStr = tabInfo.tag;
        if (!TextUtils.isEmpty(tagStr)) {
            tag.setText(limitTabTagLength(tagStr));
            tag.setVisibility(VISIBLE);
        } else {
            tag.setVisibility(GONE);
        }
        // position is captured per frame, so each frame selects its own index with animation.
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setItemSelected(position);
            }
        });
        IconFontView iconNewLabel = (IconFontView) rootView.findViewById(ResourceIds.tab_item_main_title_iconfont);
        ImageView iconNewLabelFullIcon = (ImageView) rootView.findViewById(ResourceIds.tab_item_main_title_image);
        // A non-empty icon font code takes precedence and is rendered through Html.fromHtml;
        // otherwise the image view is shown.
        if (!TextUtils.isEmpty(tabInfo.iconFontCode)) {
            iconNewLabel.setVisibility(VISIBLE);
            iconNewLabelFullIcon.setVisibility(GONE);
            iconNewLabel.setText(Html.fromHtml(tabInfo.iconFontCode));
        } else {
            iconNewLabel.setVisibility(GONE);
            iconNewLabelFullIcon.setVisibility(VISIBLE);
            // An iconResId of -1 leaves the image view showing whatever image it already had.
            if (tabInfo.iconResId != -1) {
                iconNewLabelFullIcon.setImageResource(tabInfo.iconResId);
            }
        }

    }

    /**
     * Uses the default 350ms duration and no end callback.
     */
    private void viewTranslationXAnimation(TabViewAnimationModule tabRootViewAnimator, View rootView, int translateXOffset) {
        viewTranslationXAnimation(tabRootViewAnimator, rootView, translateXOffset, null, 350);
    }

    private void viewTranslationXAnimation(TabViewAnimationModule tabRootViewAnimator, View rootView, int translateXOffset, IRootViewAnimatorEndCallback callback) {
        viewTranslationXAnimation(tabRootViewAnimator, rootView, translateXOffset, callback, 350);
    }

    /**
     * Animates from the view's current translationX by a relative offset, so offsets accumulate
     * unless translationX is reset to 0 first. A zero offset or null view returns without touching
     * the module's flag.
     */
    private void viewTranslationXAnimation(TabViewAnimationModule tabRootViewAnimator, View rootView, int translateXOffset, IRootViewAnimatorEndCallback callback, long animationDuration) {
        if (rootView == null || translateXOffset == 0) {
            return;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(rootView, "translationX",
                rootView.getTranslationX(), rootView.getTranslationX() + translateXOffset);
        animator.setDuration(animationDuration);
        animator.start();
        // The flag set here is what makes animationIsRunning block new selections; it is cleared
        // in onAnimationEnd after the callback has run.
        tabRootViewAnimator.isRunning = true;
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (callback != null) {
                    callback.endCallback();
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
     * Each branch handles one target slot. It moves the target frame toward that slot, pins the
     * other frames with layout margins, and slides the floating view by a sum of side and inner
     * travel widths chosen by the previous index. End callbacks then swap corner pieces, zero
     * translationX and re-anchor the floating view by gravity, so later relative animations start
     * from a clean layout position.
     */
    private void startTabAnimation(int selectPosition) {
        // Same index means nothing moves; updateItemStatus still refreshes text and tags.
        if (lastSelectMainIndex == selectPosition) {
            return;
        }
        if (shouldShowFirstTagViewHold && firstTagHolderViewContainer.getVisibility() == VISIBLE) {
            firstTagHolderViewContainer.setVisibility(GONE);
        }

        if (selectPosition == 1) {
            // Moves frame 1 so its left edge lands at 221 design units: with a 1:1 scale and
            // getLeft 300, the offset is 221 - 300 = -79px.
            viewTranslationXAnimation(tabRootView1Animator, tabRootView1, (int) ((getActualDisplaySize(41 + 180)) - tabRootView1.getLeft()));
            if (lastSelectMainIndex == 0) {
                selectItemLeftCornerImg.setVisibility(VISIBLE);
                selectItemLeftCornerRound.setVisibility(GONE);
                tabRootView0.setTranslationX(0);
                // Leaving edge slot 0: side travel minus the corner correction. At 750px width and
                // 2x density (8dp = 16px) this is 183 - (74 - 16) = 125px.
                viewTranslationXAnimation(selectedItemViewAnimator, tabItemRootAnimationView, animationSideMoveWidth - (cornerImgWith - tabControlLeftMargin));
                setItemViewLayoutMargin(tabItemRootAnimationView, -1, 0, 0, Gravity.LEFT);
            } else if (lastSelectMainIndex == 2) {
                tabRootView2.setTranslationX(0);
                setItemViewLayoutMargin(tabRootView2, tabItemWidth, 0, (tabItemWidth + tabItemMargin), Gravity.RIGHT);
                viewTranslationXAnimation(selectedItemViewAnimator, tabItemRootAnimationView, animationInnerMoveWidth * (-1));
            } else if (lastSelectMainIndex == 3) {
                tabRootView3.setTranslationX(0);
                setItemViewLayoutMargin(tabRootView2, tabItemWidth, 0, (tabItemWidth + tabItemMargin), Gravity.RIGHT);
                setItemViewLayoutMargin(tabRootView3, tabItemWidth, 0, 0, Gravity.RIGHT);
                selectItemRightCornerImg.setVisibility(VISIBLE);
                selectItemRightCornerRound.setVisibility(GONE);
                // Leaving slot 3 moves left by the inner step plus the corrected side step; the
                // end callback re-anchors to the right so the remaining translationX still lines
                // the view up with slot 1.
                viewTranslationXAnimation(selectedItemViewAnimator, tabItemRootAnimationView, (animationInnerMoveWidth + (animationSideMoveWidth - (cornerImgWith - tabControlLeftMargin))) * (-1), new IRootViewAnimatorEndCallback() {
                    @Override
                    public void endCallback() {
                        setItemViewLayoutMargin(getTabItemRootAnimationView(CtripPlantSingleTabView.this), -1, 0, 0, Gravity.RIGHT);
                    }
                });
            }
        } else if (selectPosition == 0) {
            // Frames 1 and 2 return to their right-anchored positions so slot 0 has room.
            setItemViewLayoutMargin(tabRootView1, tabItemWidth, 0, (tabItemWidth + tabItemMargin) * 2, Gravity.RIGHT);
            setItemViewLayoutMargin(tabRootView2, tabItemWidth, 0, (tabItemWidth + tabItemMargin), Gravity.RIGHT);
            // Targets a left edge of 40 design units; this frame's move sets the
            // tabRootView1Animator flag.
            viewTranslationXAnimation(tabRootView1Animator, tabRootView0, (int) ((getActualDisplaySize(41 - 1)) - tabRootView0.getLeft()));
            if (lastSelectMainIndex == 1) {
                tabRootView1.setTranslationX(0);
                viewTranslationXAnimation(selectedItemViewAnimator, tabItemRootAnimationView, animationSideMoveWidth * (-1), new IRootViewAnimatorEndCallback() {
                    @Override
                    public void endCallback() {
                        getSelectItemLeftCornerImg(CtripPlantSingleTabView.this).setVisibility(GONE);
                        getSelectItemLeftCornerRound(CtripPlantSingleTabView.this).setVisibility(VISIBLE);
                        getTabItemRootAnimationView(CtripPlantSingleTabView.this).setTranslationX(0);
                        setItemViewLayoutMargin(getTabItemRootAnimationView(CtripPlantSingleTabView.this), -1, 0, 0, Gravity.LEFT);
                    }
                });
            } else if (lastSelectMainIndex == 2) {
                tabRootView2.setTranslationX(0);
                // Moving from slot 2 to 0 covers an inner step plus a side step; no corner
                // correction, since at slot 2 the left corner was already an image.
                viewTranslationXAnimation(selectedItemViewAnimator, tabItemRootAnimationView, (animationInnerMoveWidth + (animationSideMoveWidth)) * (-1), new IRootViewAnimatorEndCallback() {
                    @Override
                    public void endCallback() {
                        getSelectItemLeftCornerImg(CtripPlantSingleTabView.this).setVisibility(GONE);
                        getSelectItemLeftCornerRound(CtripPlantSingleTabView.this).setVisibility(VISIBLE);
                        getTabItemRootAnimationView(CtripPlantSingleTabView.this).setTranslationX(0);
                        setItemViewLayoutMargin(getTabItemRootAnimationView(CtripPlantSingleTabView.this), -1, 0, 0, Gravity.LEFT);
                    }
                });
            } else if (lastSelectMainIndex == 3) {
                tabRootView3.setTranslationX(0);
                selectItemRightCornerImg.setVisibility(VISIBLE);
                selectItemRightCornerRound.setVisibility(GONE);
                // From slot 3 to 0 the travel is two side steps plus one inner step, minus the
                // corner correction.
                viewTranslationXAnimation(selectedItemViewAnimator, tabItemRootAnimationView, (animationSideMoveWidth * 2 + animationInnerMoveWidth - (cornerImgWith - tabControlLeftMargin)) * (-1), new IRootViewAnimatorEndCallback() {
                    @Override
                    public void endCallback() {
                        getSelectItemLeftCornerImg(CtripPlantSingleTabView.this).setVisibility(GONE);
                        getSelectItemLeftCornerRound(CtripPlantSingleTabView.this).setVisibility(VISIBLE);
                        getTabItemRootAnimationView(CtripPlantSingleTabView.this).setTranslationX(0);
                        setItemViewLayoutMargin(getTabItemRootAnimationView(CtripPlantSingleTabView.this), -1, 0, 0, Gravity.LEFT);
                    }
                });
            }
        } else if (selectPosition == 2) {
            // Frame 1 moves to its left-anchored position one slot step from the left edge.
            setItemViewLayoutMargin(tabRootView1, tabItemWidth, (tabItemWidth + tabItemMargin), 0, Gravity.LEFT);
            // Moves frame 2 so its left edge lands at 353 design units.
            viewTranslationXAnimation(tabRootView2Animator, tabRootView2, (int) ((getActualDisplaySize(353)) - tabRootView2.getLeft()));
            if (lastSelectMainIndex == 0) {
                tabRootView0.setTranslationX(0);
                selectItemLeftCornerImg.setVisibility(VISIBLE);
                selectItemLeftCornerRound.setVisibility(GONE);
                // From slot 0 the floating view moves right by inner plus corrected side travel,
                // then is re-anchored left.
                viewTranslationXAnimation(selectedItemViewAnimator, tabItemRootAnimationView, animationInnerMoveWidth + animationSideMoveWidth - (cornerImgWith - tabControlLeftMargin), new IRootViewAnimatorEndCallback() {
                    @Override
                    public void endCallback() {
                        setItemViewLayoutMargin(getTabItemRootAnimationView(CtripPlantSingleTabView.this), -1, 0, 0, Gravity.LEFT);
                    }
                });
            } else if (lastSelectMainIndex == 1) {
                tabRootView1.setTranslationX(0);
                viewTranslationXAnimation(selectedItemViewAnimator, tabItemRootAnimationView, animationInnerMoveWidth);
            } else if (lastSelectMainIndex == 3) {
                tabRootView3.setTranslationX(0);
                selectItemRightCornerImg.setVisibility(VISIBLE);
                selectItemRightCornerRound.setVisibility(GONE);
                viewTranslationXAnimation(selectedItemViewAnimator, tabItemRootAnimationView, (animationSideMoveWidth - (cornerImgWith - tabControlLeftMargin)) * (-1), new IRootViewAnimatorEndCallback() {
                    @Override
                    public void endCallback() {
                        setItemViewLayoutMargin(getTabItemRootAnimationView(CtripPlantSingleTabView.this), -1, 0, 0, Gravity.RIGHT);
                    }
                });
            }
        } else if (selectPosition == 3) {
            setItemViewLayoutMargin(tabRootView1, tabItemWidth, (tabItemWidth + tabItemMargin), 0, Gravity.LEFT);
            setItemViewLayoutMargin(tabRootView2, tabItemWidth, (tabItemWidth + tabItemMargin) * 2, 0, Gravity.LEFT);
            // Math.abs then negation forces a leftward move whatever side frame 3 currently sits
            // on, targeting a left edge of 538 design units.
            viewTranslationXAnimation(tabRootView3Animator, tabRootView3, Math.abs((int) (getActualDisplaySize(538) - tabRootView3.getLeft())) * (-1));
            if (lastSelectMainIndex == 1) {
                tabRootView1.setTranslationX(0);
                // From slot 1 to 3: side plus inner step rightward; the end callback switches the
                // right corner to the rounded view and anchors the floating view to the right
                // edge.
                viewTranslationXAnimation(selectedItemViewAnimator, tabItemRootAnimationView, animationSideMoveWidth + animationInnerMoveWidth, new IRootViewAnimatorEndCallback() {
                    @Override
                    public void endCallback() {
                        getSelectItemRightCornerImg(CtripPlantSingleTabView.this).setVisibility(GONE);
                        getSelectItemRightCornerRound(CtripPlantSingleTabView.this).setVisibility(VISIBLE);
                        getTabItemRootAnimationView(CtripPlantSingleTabView.this).setTranslationX(0);
                        setItemViewLayoutMargin(getTabItemRootAnimationView(CtripPlantSingleTabView.this), -1, 0, 0, Gravity.RIGHT);
                    }
                });
            } else if (lastSelectMainIndex == 2) {
                tabRootView2.setTranslationX(0);
                viewTranslationXAnimation(selectedItemViewAnimator, tabItemRootAnimationView, animationSideMoveWidth, new IRootViewAnimatorEndCallback() {
                    @Override
                    public void endCallback() {
                        getSelectItemRightCornerImg(CtripPlantSingleTabView.this).setVisibility(GONE);
                        getSelectItemRightCornerRound(CtripPlantSingleTabView.this).setVisibility(VISIBLE);
                        getTabItemRootAnimationView(CtripPlantSingleTabView.this).setTranslationX(0);
                        setItemViewLayoutMargin(getTabItemRootAnimationView(CtripPlantSingleTabView.this), -1, 0, 0, Gravity.RIGHT);
                    }
                });
            } else if (lastSelectMainIndex == 0) {
                tabRootView0.setTranslationX(0);
                selectItemLeftCornerImg.setVisibility(VISIBLE);
                selectItemLeftCornerRound.setVisibility(GONE);
                // From slot 0 to 3 the distance adds corrected side, plain side and inner travel.
                viewTranslationXAnimation(selectedItemViewAnimator, tabItemRootAnimationView, animationSideMoveWidth - (cornerImgWith - tabControlLeftMargin) + animationSideMoveWidth + animationInnerMoveWidth, new IRootViewAnimatorEndCallback() {
                    @Override
                    public void endCallback() {
                        getSelectItemRightCornerImg(CtripPlantSingleTabView.this).setVisibility(GONE);
                        getSelectItemRightCornerRound(CtripPlantSingleTabView.this).setVisibility(VISIBLE);
                        getTabItemRootAnimationView(CtripPlantSingleTabView.this).setTranslationX(0);
                        setItemViewLayoutMargin(getTabItemRootAnimationView(CtripPlantSingleTabView.this), -1, 0, 0, Gravity.RIGHT);
                    }
                });
            }
        }
    }

    /**
     * Sets the left margin of the first-tab tag placeholder; its parent must use
     * FrameLayout.LayoutParams.
     */
    private void formatFirstTabTagView(int parentToContainerLeftGap) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) firstTagViewHold.getLayoutParams();
        layoutParams.leftMargin = parentToContainerLeftGap;
        firstTagViewHold.setLayoutParams(layoutParams);
    }

    /**
     * 修改view的非required属性
     *
     * @param animationView
     * @param width
     */
    private void setAnimationItemViewWidth(View animationView, int width, boolean isLinearLayoutParams) {
        if (animationView == null) {
            return;
        }
        if (isLinearLayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) animationView.getLayoutParams();
            layoutParams.width = width;
            animationView.setLayoutParams(layoutParams);
        } else {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) animationView.getLayoutParams();
            layoutParams.width = width;
            animationView.setLayoutParams(layoutParams);
        }
    }

    /**
     * -1 for width or gravity keeps the current value. Because -1 equals MATCH_PARENT, this method
     * can never set that width. Vertical margins are always reset to 0, and the view's parent must
     * use FrameLayout.LayoutParams.
     */
    private void setItemViewLayoutMargin(View rootView, int width, int marginLeft, int marginRight, int horizontalGravity) {
        if (rootView == null) {
            return;
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
        if (width != -1) {
            layoutParams.width = width;
        }
        if (horizontalGravity != -1) {
            layoutParams.gravity = horizontalGravity;
        }
        layoutParams.setMargins(marginLeft, 0, marginRight, 0);
        rootView.setLayoutParams(layoutParams);
    }

    /**
     * Radii are given in dp and converted to pixels. setCornerRadii takes x/y pairs per corner in
     * the order top-left, top-right, bottom-right, bottom-left.
     */
    private GradientDrawable build_solid_radius(String color,float topLeft,float topRight,float bottomRight,float bottomLeft){
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.parseColor(color));
        float radius[] = new float[8];
        radius[0] = radius[1] = DeviceUtil.getPixelFromDip(topLeft);
        radius[2] = radius[3] = DeviceUtil.getPixelFromDip(topRight);
        radius[4] = radius[5] = DeviceUtil.getPixelFromDip(bottomRight);
        radius[6] = radius[7] = DeviceUtil.getPixelFromDip(bottomLeft);
        gd.setCornerRadii(radius);
        return gd;
    }

    public interface IRootViewAnimatorEndCallback {
        void endCallback();
    }

    /**
     * Per-view flag container; its private constructor means only this class creates instances.
     */
    public static class TabViewAnimationModule {
        public boolean isRunning = false;
        public ObjectAnimator objectAnimator;

        private TabViewAnimationModule() {

        }
    }

    /**
     * Fewer than four items, or null, leaves the view unchanged. Only the first four entries are
     * bound to frames, though selectedPosition indexes the full copied list.
     */
    public void setTabItems(List<TabInfo> items, int selectedPosition) {
        if (items == null || items.size() < 4) {
            return;
        }
        tabItemsList = new ArrayList<>(items);
        setItemsView(tabRootView0, 0);
        setItemsView(tabRootView1, 1);
        setItemsView(tabRootView2, 2);
        setItemsView(tabRootView3, 3);
        updateItemStatus(selectedPosition, false);
    }

    /**
     * These accessors return fields of the instance passed in; the animation end callbacks pass
     * CtripPlantSingleTabView.this.
     */
    private ImageView getSelectItemLeftCornerImg(CtripPlantSingleTabView plantSingleTabView) {
        return plantSingleTabView.selectItemLeftCornerImg;
    }

    private View getSelectItemLeftCornerRound(CtripPlantSingleTabView plantSingleTabView) {
        return plantSingleTabView.selectItemLeftCornerRound;
    }

    private LinearLayout getTabItemRootAnimationView(CtripPlantSingleTabView plantSingleTabView) {
        return plantSingleTabView.tabItemRootAnimationView;
    }

    private ImageView getSelectItemRightCornerImg(CtripPlantSingleTabView plantSingleTabView) {
        return plantSingleTabView.selectItemRightCornerImg;
    }

    private View getSelectItemRightCornerRound(CtripPlantSingleTabView plantSingleTabView) {
        return plantSingleTabView.selectItemRightCornerRound;
    }

    /**
     * Called with the new index and its main-tab data after every accepted selection, including
     * the initial non-animated one from setTabItems.
     */
    public interface OnPlantSingleTabItemSelectedListener {
        void onTabItemClicked(int itemIndex, TabInfo.ItemTitle itemTitle);
    }
}
