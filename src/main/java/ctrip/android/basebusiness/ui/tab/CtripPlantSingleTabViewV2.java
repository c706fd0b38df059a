/*
 * Implements a three-slot tab bar where a sliding overlay marks the selected slot and shows that
 * tab's secondary title, subtitle or tag and an underline. The constructor computes pixel sizes
 * and inflates the layout. setTabItems then fills each slot and calls updateItemStatus without
 * animation. A tap calls updateItemStatus with animation, which refreshes the overlay text. It
 * then slides the slots and overlay, or snaps them into place, updates the slot tags and the
 * underline, and notifies the listener. lastSelectMainIndex is shared between updateItemStatus and
 * startTabAnimation to pick the slide. Four TabViewAnimationModule flags block new animated
 * selections while any slide runs.
 */
package ctrip.android.basebusiness.ui.tab;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.ResourceIds5;
import unnamed.TabLayoutIds;

/**
 * Only selected indexes 0, 1 and 2 have a slot arrangement, and the list passed to setTabItems
 * must hold at least three entries.
 */
public class CtripPlantSingleTabViewV2 extends LinearLayout {
    /**
     * Log tag used by updateTagStatus. Parameters and locals named tag in the methods below shadow
     * it, and there tag means the tab's tag text.
     */
    private static final String tag = "CtripPlantSingleTabView";
    /**
     * Overlay that sits over the selected slot. Its position comes from layout gravity and margin,
     * plus a translationX driven by selectedItemViewAnimator.
     */
    private LinearLayout tabItemRootAnimationView;
    /**
     * Each side of the overlay shows either its corner image or its round view. At index 0 the
     * left side shows the round, at index 2 the right side does, and at index 1 both sides show
     * images.
     */
    private ImageView selectItemLeftCornerImg;
    private View selectItemLeftCornerRound;
    private ImageView selectItemRightCornerImg;
    private View selectItemRightCornerRound;

    private LinearLayout tabItemAnimationTitleView;
    private LinearLayout tabItemAnimationTitleContainer;
    private TextView selectAnimationTitle;
    private TextView selectAnimationSubTitle;
    private TextView selectAnimationTitleTag;
    private View selectAnimationTitleUnderLine;

    /**
     * Stays -1 until the first updateItemStatus. startTabAnimation reads it as the slide's
     * starting index, so it is written only after the animation has been started.
     */
    private int lastSelectMainIndex = -1;
    private int currentSelectMainIndex = -1;
    /**
     * Copy made by setTabItems. It stays null until a list with at least three entries arrives,
     * and every method that indexes it assumes it is set.
     */
    private List<TabInfo> tabItemsList;

    private OnPlantSingleTabItemSelectedListener onPlantSingleTabItemSelectedListener;
    /**
     * The five sizes below are pixel values scaled by getActualDisplaySize once, in init. They
     * reflect the screen width at construction time.
     */
    private int tabItemWidth;
    private int tabItemMargin;
    private int innerItemMargin;
    private int animationTitleWidth;
    private int cornerImgWith;

    private FrameLayout tabContentRoot;
    private FrameLayout tabRootView0;
    private FrameLayout tabRootView1;
    private FrameLayout tabRootView2;

    /**
     * One tracker per moving view. Its isRunning flag is raised when a slide starts and cleared in
     * onAnimationEnd.
     */
    private TabViewAnimationModule tabRootView0Animator;
    private TabViewAnimationModule tabRootView1Animator;
    private TabViewAnimationModule tabRootView2Animator;
    private TabViewAnimationModule selectedItemViewAnimator;

    private View groupTabViewBg;

    public CtripPlantSingleTabViewV2(Context context) {
        this(context, null);
    }

    /**
     * init must run before setUpChildView, because setUpChildView sizes the corner images and the
     * title view from cornerImgWith and animationTitleWidth.
     */
    public CtripPlantSingleTabViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        setUpChildView(context);
    }

    /**
     * Returns true while any of the four trackers is flagged as running. updateItemStatus uses it
     * to ignore animated selections during a slide.
     */
    private boolean animationIsRunning() {
        return (tabRootView0Animator != null && tabRootView0Animator.isRunning) ||
                (tabRootView1Animator != null && tabRootView1Animator.isRunning) ||
                (tabRootView2Animator != null && tabRootView2Animator.isRunning) ||
                (selectedItemViewAnimator != null && selectedItemViewAnimator.isRunning);
    }


    /**
     * Color.parseColor throws IllegalArgumentException for a color string it cannot parse. Each
     * radius is given in dp and converted to pixels, then written twice as the x and y radius of
     * one corner, in the order top-left, top-right, bottom-right, bottom-left.
     */
    private GradientDrawable build_solid_radius(String color, float topLeftRadius, float topRightRadius, float bottomRightRadius, float bottomLeftRadius) {
        GradientDrawable build_solid_radius = new GradientDrawable();
        build_solid_radius.setColor(Color.parseColor(color));
        build_solid_radius.setCornerRadii(new float[]{DeviceUtil.getPixelFromDip(topLeftRadius), DeviceUtil.getPixelFromDip(topLeftRadius)
                , DeviceUtil.getPixelFromDip(topRightRadius), DeviceUtil.getPixelFromDip(topRightRadius)
                , DeviceUtil.getPixelFromDip(bottomRightRadius), DeviceUtil.getPixelFromDip(bottomRightRadius)
                , DeviceUtil.getPixelFromDip(bottomLeftRadius), DeviceUtil.getPixelFromDip(bottomLeftRadius)});
        return build_solid_radius;
    }

    /**
     * 根据屏幕宽度自适应margin值
     *
     * @param designValue 设计稿上的数值
     */
    private int getActualDisplaySize(int designValue) {
        // Design values are fractions of a 702-unit width that maps onto the screen width minus a
        // 24 dp allowance. Example: if that allowance leaves 1008 px, 160 becomes 1008 / 702 * 160
        // = 229.7, truncated to 229.
        int designWidth = 702;

        int screenValidDisplayWith = DeviceUtil.getScreenWidth() - DeviceUtil.getPixelFromDip(24);
        // Multiplying by 1.0 first makes the division floating point, so the ratio is not cut to 0
        // by integer division. The final cast truncates toward zero.
        int dipPixelFromDip = (int) (1.0 * screenValidDisplayWith / designWidth * designValue);
        return dipPixelFromDip;
    }

    /**
     * Example with 1008 px of usable width: tabItemWidth 229, tabItemMargin 94, innerItemMargin
     * 57, animationTitleWidth 294, cornerImgWith 106.
     */
    private void init() {
        tabItemWidth = getActualDisplaySize(160);
        tabItemMargin = getActualDisplaySize(66);
        innerItemMargin = getActualDisplaySize(40);
        animationTitleWidth = getActualDisplaySize(205);
        cornerImgWith = getActualDisplaySize(74);

        tabRootView0Animator = new TabViewAnimationModule();
        tabRootView1Animator = new TabViewAnimationModule();
        tabRootView2Animator = new TabViewAnimationModule();
        selectedItemViewAnimator = new TabViewAnimationModule();
    }

    /**
     * Null or empty input is returned unchanged. Otherwise the text is cut to its first three
     * chars, for example "ABCDE" becomes "ABC".
     */
    private String limitTabTagLength(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return tag;
        }
        return tag.length() > 3 ? tag.substring(0, 3) : tag;
    }

    /**
     * Returns the pixel width the text would take with the TextView's current paint, or 0 when
     * either argument is null. It measures only and does not cap anything.
     */
    private float limitTabTagViewMaxSize(TextView tagView, String tag) {
        if (tag == null || tagView == null) {
            return 0;
        }
        float tabTagWidth = tagView.getPaint().measureText(tag);
        return tabTagWidth;
    }


    /**
     * Filled in setUpChildView in slot order, so position i here pairs with entry i of
     * tabItemsList in updateTagStatus.
     */
    private List<View> tabRootViewList = null;
    /**
     * Set by setTabItems before the data check, so it keeps the new value even when the list is
     * rejected.
     */
    private boolean enableMainSubTitle = false;

    /**
     * Requires tabItemsList to be set and the index to be within it. An animated request made
     * while any slide is still running is dropped entirely, and a non-animated one always
     * proceeds.
     */
    private void updateItemStatus(int currentSelectMainIndex, boolean executeAnimation) {
        if (executeAnimation && animationIsRunning()) {
            return;
        }
        // Stored before updateTagStatus, which reads the field to hide the tag on the newly
        // selected slot.
        this.currentSelectMainIndex = currentSelectMainIndex;
        // When subTab1 is null, the overlay title keeps whatever text it had before.
        if (tabItemsList.get(currentSelectMainIndex).getSubTab1() != null) {
            selectAnimationTitle.setText(tabItemsList.get(currentSelectMainIndex).getSubTab1().title);
        }

        // With a subtitle, the overlay shows title and subtitle centred and hides the tag. Without
        // one, it shows the shortened tag if present, and the block sits top-centred 5 dp down.
        if (tabItemsList.get(currentSelectMainIndex).getSubTab1() != null && !TextUtils.isEmpty(tabItemsList.get(currentSelectMainIndex).getSubTab1().subTitle)) {
            selectAnimationSubTitle.setText(tabItemsList.get(currentSelectMainIndex).getSubTab1().subTitle);
            selectAnimationSubTitle.setVisibility(VISIBLE);

            // init title tag status
            selectAnimationTitleTag.setVisibility(GONE);

            // The cast requires the title container's parent to be a FrameLayout.
            FrameLayout.LayoutParams itemTitleLayoutParams = (FrameLayout.LayoutParams) tabItemAnimationTitleContainer.getLayoutParams();
            itemTitleLayoutParams.gravity = Gravity.CENTER;
            itemTitleLayoutParams.topMargin = 0;
            tabItemAnimationTitleContainer.setLayoutParams(itemTitleLayoutParams);
        } else {
            selectAnimationSubTitle.setText("");
            selectAnimationSubTitle.setVisibility(GONE);
            // When subTab1 is null, the overlay tag keeps its previous text and visibility.
            if (tabItemsList.get(currentSelectMainIndex).getSubTab1() != null) {
                String tag = tabItemsList.get(currentSelectMainIndex).getSubTab1().tag;
                if (!TextUtils.isEmpty(tag)) {
                    String limitTabTagLength = limitTabTagLength(tag);
                    selectAnimationTitleTag.setText(limitTabTagLength);
                    selectAnimationTitleTag.setVisibility(VISIBLE);
                } else {
                    selectAnimationTitleTag.setText("");
                    selectAnimationTitleTag.setVisibility(GONE);
                }
            }
            FrameLayout.LayoutParams itemTitleLayoutParams = (FrameLayout.LayoutParams) tabItemAnimationTitleContainer.getLayoutParams();
            itemTitleLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            itemTitleLayoutParams.topMargin = DeviceUtil.getPixelFromDip(5);
            tabItemAnimationTitleContainer.setLayoutParams(itemTitleLayoutParams);
        }

        // The animated path slides from lastSelectMainIndex to the new index. The other path
        // places every view directly for the new index.
        if (executeAnimation) {
            // 启动选中item动画
            startTabAnimation(currentSelectMainIndex);
        } else {
            resetItemViewState(currentSelectMainIndex);
        }

        // 更新大Tab标签
        updateTagStatus();

        // 下划线视图
        setSelectAnimationView(currentSelectMainIndex);
        // Written after the slide has started, because startTabAnimation reads the old value.
        lastSelectMainIndex = currentSelectMainIndex;

        // The listener fires for every call that passes the running check. That includes the first
        // non-animated call from setTabItems and re-selecting the current tab.
        if (onPlantSingleTabItemSelectedListener != null) {
            TabInfo tabInfo = tabItemsList.get(currentSelectMainIndex);
            onPlantSingleTabItemSelectedListener.onTabItemClicked(currentSelectMainIndex, tabInfo.getMainTab());
        }
    }

    /**
     * Clears all four translations first, because slides leave their end offset in translationX
     * while layout margins describe an earlier arrangement. Then it applies the margins and
     * gravities of the static layout for the given index.
     */
    private void resetItemViewState(int currentSelectMainIndex) {
        tabRootView0.setTranslationX(0);
        tabRootView1.setTranslationX(0);
        tabRootView2.setTranslationX(0);
        tabItemRootAnimationView.setTranslationX(0);
        // With 1008 px usable, index 0 gives slot 0 a 94 px left margin and slot 1 a 286 px right
        // margin on right gravity. Slot 2 sits flush right.
        if (currentSelectMainIndex == 0) {
            setItemViewLayoutMargin(tabRootView0, tabItemWidth, tabItemMargin, 0, Gravity.LEFT);
            setItemViewLayoutMargin(tabRootView1, tabItemWidth, 0, tabItemWidth + innerItemMargin, Gravity.RIGHT);
            setItemViewLayoutMargin(tabRootView2, tabItemWidth, 0, 0, Gravity.RIGHT);
        } else if (currentSelectMainIndex == 1) {

            setItemViewLayoutMargin(tabRootView0, tabItemWidth, 0, 0, Gravity.LEFT);
            setItemViewLayoutMargin(tabRootView1, tabItemWidth, tabItemMargin + tabItemWidth, 0, Gravity.LEFT);
            setItemViewLayoutMargin(tabRootView2, tabItemWidth, 0, 0, Gravity.RIGHT);
        } else if (currentSelectMainIndex == 2) {

            setItemViewLayoutMargin(tabRootView0, tabItemWidth, 0, 0, Gravity.LEFT);
            setItemViewLayoutMargin(tabRootView1, tabItemWidth, tabItemWidth + innerItemMargin, 0, Gravity.LEFT);
            setItemViewLayoutMargin(tabRootView2, tabItemWidth, 0, tabItemMargin, Gravity.RIGHT);
        }
        // Any index other than 0 or 2 gets the middle state, with both corner images and the
        // overlay offset by 176 design units (252 px at 1008 px usable).
        if (currentSelectMainIndex == 0) {
            selectItemLeftCornerImg.setVisibility(GONE);
            selectItemLeftCornerRound.setVisibility(VISIBLE);
            selectItemRightCornerImg.setVisibility(VISIBLE);
            selectItemRightCornerRound.setVisibility(GONE);
            setItemViewLayoutMargin(tabItemRootAnimationView, LayoutParams.MATCH_PARENT, 0, 0, Gravity.LEFT);
        } else if (currentSelectMainIndex == 2) {
            selectItemLeftCornerImg.setVisibility(VISIBLE);
            selectItemLeftCornerRound.setVisibility(GONE);
            selectItemRightCornerImg.setVisibility(GONE);
            selectItemRightCornerRound.setVisibility(VISIBLE);
            setItemViewLayoutMargin(tabItemRootAnimationView, LayoutParams.MATCH_PARENT, 0, 0, Gravity.RIGHT);
        } else {
            selectItemLeftCornerImg.setVisibility(VISIBLE);
            selectItemLeftCornerRound.setVisibility(GONE);
            selectItemRightCornerImg.setVisibility(VISIBLE);
            selectItemRightCornerRound.setVisibility(GONE);
            setItemViewLayoutMargin(tabItemRootAnimationView, LayoutParams.MATCH_PARENT, getActualDisplaySize(176), 0, Gravity.LEFT);

        }
    }

    /**
     * The flag must match the LayoutParams type that the view's parent gives it, or the cast
     * throws ClassCastException. Only the width is changed.
     */
    private void setAnimationItemViewWidth(View targetView, int width, boolean isLinearLayout) {
        if (targetView == null) {
            return;
        }
        if (isLinearLayout) {
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) targetView.getLayoutParams();
            param.width = width;
            targetView.setLayoutParams(param);
        } else {
            FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) targetView.getLayoutParams();
            param.width = width;
            targetView.setLayoutParams(param);
        }

    }

    /**
     * Needs FrameLayout.LayoutParams on the target. Top and bottom margins are always reset to 0,
     * and a gravity of -1 keeps the current gravity.
     */
    private void setItemViewLayoutMargin(View targetView, int width, int leftMargin, int rightMargin, int gravity) {
        if (targetView == null) {
            return;
        }

        FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) targetView.getLayoutParams();
        // MATCH_PARENT keeps the current width
        if (width != LayoutParams.MATCH_PARENT) {
            param.width = width;
        }
        if (gravity != -1) {
            param.gravity = gravity;
        }
        param.setMargins(leftMargin, 0, rightMargin, 0);
        targetView.setLayoutParams(param);
    }

    /**
     * Each of the six transitions first lays the slots out as the old index arranges them and
     * zeroes their translation. It then slides each slot by the gap to its new place. Nothing
     * happens when the index is unchanged or when the old index is -1 or outside 0 to 2.
     */
    private void startTabAnimation(int newIndex) {
        if (lastSelectMainIndex == newIndex) {
            return;
        }
        // Moving to the middle ends with the overlay shifted 176 design units by translation from
        // the edge it was anchored to. The slots also stay offset by translation until the next
        // reset or transition.
        if (newIndex == 1) {
            if (lastSelectMainIndex == 0) {
                selectItemLeftCornerImg.setVisibility(VISIBLE);
                selectItemLeftCornerRound.setVisibility(GONE);

                setItemViewLayoutMargin(tabRootView0, tabItemWidth, tabItemMargin, 0, Gravity.LEFT);
                setItemViewLayoutMargin(tabRootView1, tabItemWidth, 0, tabItemWidth + innerItemMargin, Gravity.RIGHT);

                tabRootView0.setTranslationX(0);
                tabRootView1.setTranslationX(0);
                // Slot 0 loses its tabItemMargin gap by sliding left. Slot 1 slides left by the
                // difference between the two gaps.
                viewTranslationXAnimation(tabRootView0Animator, tabRootView0, (tabItemMargin) * -1);
                viewTranslationXAnimation(tabRootView1Animator, tabRootView1, (tabItemMargin - innerItemMargin) * -1);

                setItemViewLayoutMargin(tabItemRootAnimationView, LayoutParams.MATCH_PARENT, 0, 0, Gravity.LEFT);
                viewTranslationXAnimation(selectedItemViewAnimator, tabItemRootAnimationView, getActualDisplaySize(176));

                tabRootView2.setTranslationX(0);
                setItemViewLayoutMargin(tabRootView2, tabItemWidth, 0, 0, Gravity.RIGHT);
            } else if (lastSelectMainIndex == 2) {
                selectItemRightCornerImg.setVisibility(VISIBLE);
                selectItemRightCornerRound.setVisibility(GONE);

                setItemViewLayoutMargin(tabRootView1, tabItemWidth, tabItemWidth + innerItemMargin, 0, Gravity.LEFT);
                setItemViewLayoutMargin(tabRootView2, tabItemWidth, 0, tabItemMargin, Gravity.RIGHT);

                tabRootView1.setTranslationX(0);
                tabRootView2.setTranslationX(0);
                viewTranslationXAnimation(tabRootView1Animator, tabRootView1, tabItemMargin - innerItemMargin);
                viewTranslationXAnimation(tabRootView2Animator, tabRootView2, tabItemMargin);

                setItemViewLayoutMargin(tabItemRootAnimationView, LayoutParams.MATCH_PARENT, 0, 0, Gravity.RIGHT);
                viewTranslationXAnimation(selectedItemViewAnimator, tabItemRootAnimationView, getActualDisplaySize(176) * -1);

                tabRootView0.setTranslationX(0);
                setItemViewLayoutMargin(tabRootView0, tabItemWidth, 0, 0, Gravity.LEFT);
            }
        } else if (newIndex == 0) {
            if (lastSelectMainIndex == 1) {
                setItemViewLayoutMargin(tabRootView0, tabItemWidth, 0, 0, Gravity.LEFT);
                setItemViewLayoutMargin(tabRootView1, tabItemWidth, 0, tabItemWidth + tabItemMargin, Gravity.RIGHT);

                tabRootView0.setTranslationX(0);
                tabRootView1.setTranslationX(0);
                // Both moves to index 0 slide slot 0 right by tabItemMargin, which restores the
                // left gap that index 0 has.
                viewTranslationXAnimation(tabRootView0Animator, tabRootView0, tabItemMargin);
                viewTranslationXAnimation(tabRootView1Animator, tabRootView1, tabItemMargin - innerItemMargin);
                // The slide starts from the overlay's current translationX. The distance is
                // therefore relative to whatever offset an earlier slide left.
                viewTranslationXAnimation(selectedItemViewAnimator, tabItemRootAnimationView, getActualDisplaySize(218) * -1, new IRootViewAnimatorEndCallback() {
                    @Override
                    public void endCallback() {
                        selectItemLeftCornerImg.setVisibility(GONE);
                        selectItemLeftCornerRound.setVisibility(VISIBLE);

                        tabItemRootAnimationView.setTranslationX(0);
                        setItemViewLayoutMargin(tabItemRootAnimationView, LayoutParams.MATCH_PARENT, 0, 0, Gravity.LEFT);
                    }
                });

                tabRootView2.setTranslationX(0);
                setItemViewLayoutMargin(tabRootView2, tabItemWidth, 0, 0, Gravity.RIGHT);
            } else if (lastSelectMainIndex == 2) {
                setItemViewLayoutMargin(tabRootView0, tabItemWidth, 0, 0, Gravity.LEFT);
                setItemViewLayoutMargin(tabRootView2, tabItemWidth, 0, tabItemMargin, Gravity.RIGHT);

                tabRootView0.setTranslationX(0);
                tabRootView2.setTranslationX(0);
                tabRootView1.setTranslationX(0);
                selectItemRightCornerImg.setVisibility(VISIBLE);
                selectItemRightCornerRound.setVisibility(GONE);

                viewTranslationXAnimation(tabRootView0Animator, tabRootView0, tabItemMargin);
                // Slot 1 is placed by margin alone for this move and does not slide.
                setItemViewLayoutMargin(tabRootView1, tabItemWidth, 0, tabItemWidth + innerItemMargin, Gravity.RIGHT);
                viewTranslationXAnimation(tabRootView2Animator, tabRootView2, tabItemMargin);

                // The longer 409-unit slide carries the overlay across both other slots before the
                // callback pins it to the left edge.
                viewTranslationXAnimation(selectedItemViewAnimator, tabItemRootAnimationView, getActualDisplaySize(409) * -1, new IRootViewAnimatorEndCallback() {
                    @Override
                    public void endCallback() {
                        selectItemLeftCornerImg.setVisibility(GONE);
                        selectItemLeftCornerRound.setVisibility(VISIBLE);
                        tabItemRootAnimationView.setTranslationX(0);
                        setItemViewLayoutMargin(tabItemRootAnimationView, LayoutParams.MATCH_PARENT, 0, 0, Gravity.LEFT);
                    }
                });

            }
        } else if (newIndex == 2) {
            if (lastSelectMainIndex == 0) {
                setItemViewLayoutMargin(tabRootView0, tabItemWidth, tabItemMargin, 0, Gravity.LEFT);
                // Slot 1 is set to its index-2 margin directly, while slots 0 and 2 slide left by
                // tabItemMargin.
                setItemViewLayoutMargin(tabRootView1, tabItemWidth, tabItemWidth + innerItemMargin, 0, Gravity.LEFT);
                setItemViewLayoutMargin(tabRootView2, tabItemWidth, 0, 0, Gravity.RIGHT);

                tabRootView0.setTranslationX(0);
                tabRootView2.setTranslationX(0);
                tabRootView1.setTranslationX(0);
                viewTranslationXAnimation(tabRootView0Animator, tabRootView0, tabItemMargin * -1);
                viewTranslationXAnimation(tabRootView2Animator, tabRootView2, tabItemMargin * -1);

                selectItemLeftCornerImg.setVisibility(VISIBLE);
                selectItemLeftCornerRound.setVisibility(GONE);
                viewTranslationXAnimation(selectedItemViewAnimator, tabItemRootAnimationView, getActualDisplaySize(409), new IRootViewAnimatorEndCallback() {
                    @Override
                    public void endCallback() {
                        selectItemRightCornerImg.setVisibility(GONE);
                        selectItemRightCornerRound.setVisibility(VISIBLE);
                        tabItemRootAnimationView.setTranslationX(0);
                        setItemViewLayoutMargin(tabItemRootAnimationView, LayoutParams.MATCH_PARENT, 0, 0, Gravity.RIGHT);
                    }
                });
            } else if (lastSelectMainIndex == 1) {
                setItemViewLayoutMargin(tabRootView1, tabItemWidth, tabItemMargin + tabItemWidth, 0, Gravity.LEFT);
                setItemViewLayoutMargin(tabRootView2, tabItemWidth, 0, 0, Gravity.RIGHT);

                tabRootView1.setTranslationX(0);
                tabRootView2.setTranslationX(0);
                viewTranslationXAnimation(tabRootView1Animator, tabRootView1, (tabItemMargin - innerItemMargin) * -1);
                viewTranslationXAnimation(tabRootView2Animator, tabRootView2, tabItemMargin * -1);

                viewTranslationXAnimation(selectedItemViewAnimator, tabItemRootAnimationView, getActualDisplaySize(234), new IRootViewAnimatorEndCallback() {
                    @Override
                    public void endCallback() {
                        selectItemRightCornerImg.setVisibility(GONE);
                        selectItemRightCornerRound.setVisibility(VISIBLE);
                        tabItemRootAnimationView.setTranslationX(0);
                        setItemViewLayoutMargin(tabItemRootAnimationView, LayoutParams.MATCH_PARENT, 0, 0, Gravity.RIGHT);
                    }
                });
                tabRootView0.setTranslationX(0);
                setItemViewLayoutMargin(tabRootView0, tabItemWidth, 0, 0, Gravity.LEFT);
            }
        }
    }

    /**
     * Uses the default 350 ms duration with no end callback.
     */
    private void viewTranslationXAnimation(TabViewAnimationModule tabViewAnimationModule, View view, int distance) {
        viewTranslationXAnimation(tabViewAnimationModule, view, distance, null, 350);
    }

    private void viewTranslationXAnimation(TabViewAnimationModule tabViewAnimationModule, View view, int distance, IRootViewAnimatorEndCallback endCallback) {
        viewTranslationXAnimation(tabViewAnimationModule, view, distance, endCallback, 350);
    }

    /**
     * A null view or a zero distance returns before anything starts, so the tracker's flag is not
     * raised for that call.
     */
    private void viewTranslationXAnimation(final TabViewAnimationModule tabRootViewAnimator, View view, int distance, final IRootViewAnimatorEndCallback endCallback, long duration) {
        if (view == null || distance == 0) {
            return;
        }

        ObjectAnimator objectAnimator = tabRootViewAnimator.objectAnimator;

        // Animates translationX from its current value to current plus distance. Repeated slides
        // therefore add to each other until a reset zeroes them.
        float originalXPosition = view.getTranslationX();
        float targetXPosition = view.getTranslationX() + distance;
        objectAnimator = ObjectAnimator.ofFloat(view, "translationX", originalXPosition, targetXPosition);
        objectAnimator.setDuration(duration);
        objectAnimator.start();
        // The flag stays raised until onAnimationEnd, and that blocks every animated selection
        // until then.
        tabRootViewAnimator.isRunning = true;
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The callback runs before the flag is cleared, so animationIsRunning still
                // reports true while the callback repositions views.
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
     * Only toggles the visibility of each slot's tag. The tag text is set by setItemsView.
     */
    private void updateTagStatus() {
        if (tabRootViewList == null && tabRootViewList.isEmpty()) {
            return;
        }
        // Any exception inside the loop is logged and swallowed, so updateItemStatus continues to
        // the underline and the listener.
        try {
            for (int index = 0; index < tabRootViewList.size(); index++) {
                View itemView = tabRootViewList.get(index);
                TextView itemTag = itemView.findViewById(TabLayoutIds.tab_item_main_title_tag_tv);
                if (itemTag != null) {
                    TabInfo.ItemTitle itemTitle = tabItemsList.get(index).getMainTab();
                    // tag && subTitle not empty
                    // show subTitle, hide tag
                    boolean show = !TextUtils.isEmpty(itemTitle.tag) && index != currentSelectMainIndex
                            && TextUtils.isEmpty(itemTitle.subTitle);

                    if (show) {
                        itemTag.setVisibility(VISIBLE);
                    } else {
                        itemTag.setVisibility(GONE);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e(tag, "updateTagStatus exception.", e);
        }
    }


    /**
     * The underline is sized to the measured width of the selected item's subTab1 title, or to
     * zero width when subTab1 is null. Its translation and scale are reset so no earlier transform
     * carries over.
     */
    private void setSelectAnimationView(int currentSelectMainIndex) {
        // The cast requires the underline's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) selectAnimationTitleUnderLine.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        // Measured with the overlay title's paint. For the same text, the underline's width tracks
        // the title's font size.
        float titleWidth = limitTabTagViewMaxSize(selectAnimationTitle, tabItemsList.get(currentSelectMainIndex).getSubTab1() != null
                ? tabItemsList.get(currentSelectMainIndex).getSubTab1().title : null);
        layoutParams.width = (int) titleWidth;
        selectAnimationTitleUnderLine.setTranslationX(0);
        selectAnimationTitleUnderLine.setScaleX(1);
        selectAnimationTitleUnderLine.setLayoutParams(layoutParams);
    }

    /**
     * Public animated selection, ignored while any slide runs. The index must be within the
     * current list.
     */
    public void setItemSelected(int index) {
        updateItemStatus(index, true);
    }

    /**
     * Selects index 0 with main subtitles disabled.
     */
    public void setTabItems(List<TabInfo> data) {
        setTabItems(data, 0);
    }

    public void setTabItems(List<TabInfo> data, int selectedIndex) {
        this.setTabItems(data, selectedIndex, false);
    }

    public void setOnPlantSingleTabItemSelectedListener(OnPlantSingleTabItemSelectedListener onPlantSingleTabItemSelectedListener) {
        this.onPlantSingleTabItemSelectedListener = onPlantSingleTabItemSelectedListener;
    }

    /**
     * Returns early without a list. Otherwise it expects the slot to contain the title, tag and,
     * when enabled, subtitle views with these ids.
     */
    private void setItemsView(View view, final int index) {
        if (view == null || tabItemsList == null || tabItemsList.isEmpty()) {
            return;
        }
        TabInfo tabInfo = tabItemsList.get(index);
        TabInfo.ItemTitle mainTitle = tabInfo.getMainTab();
        view.setClickable(true);
        LinearLayout itemTitleRoot = (LinearLayout) view.findViewById(TabLayoutIds.tab_item_title_root);

        TextView itemTitle = (TextView) view.findViewById(TabLayoutIds.tab_item_main_title_tv);
        itemTitle.setText(mainTitle.title);

        // Stays false when main subtitles are disabled. The subtitle view is then left as the
        // layout has it, and the tag may show.
        boolean showSubTitle = false;
        if (enableMainSubTitle) {
            TextView itemTitleSub = (TextView) view.findViewById(TabLayoutIds.tab_item_main_sub_title_tv);
            if (!TextUtils.isEmpty(mainTitle.subTitle)) {
                itemTitleSub.setText(mainTitle.subTitle);
                itemTitleSub.setVisibility(VISIBLE);
                showSubTitle = true;
            } else {
                itemTitleSub.setVisibility(GONE);
            }
        }

        TextView itemTag = (TextView) view.findViewById(TabLayoutIds.tab_item_main_title_tag_tv);
        String tag = mainTitle.tag;
        // tag && subTitle not empty
        // show subTitle, hide tag
        if (!TextUtils.isEmpty(tag) && !showSubTitle) {
            // Tags are shortened to three chars, so "ABCDE" shows as "ABC".
            String limitTabTagLength = limitTabTagLength(tag);
            itemTag.setText(limitTabTagLength);
            itemTag.setVisibility(VISIBLE);
        } else {
            itemTag.setVisibility(GONE);
        }


        // Each slot's click selects the index captured here. A later setTabItems call replaces the
        // listener.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setItemSelected(index);
            }
        });
    }

    /**
     * Inflates the layout with this view as root and attached to it, so the inflated views become
     * children of this layout. It is called once by the constructor, and another call would add a
     * second copy.
     */
    public void setUpChildView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View spaceTabView = inflater.inflate(ResourceIds5.common_ctrip_single_tab_view_v2, this);
        groupTabViewBg = spaceTabView.findViewById(TabLayoutIds.group_tab_view_bg);

        // Rounds the top corners by 8 dp and leaves the bottom corners square.
        groupTabViewBg.setBackground(build_solid_radius("#CCEDF2F8", 8, 8, 0, 0));

        tabRootView0 = (FrameLayout) spaceTabView.findViewById(TabLayoutIds.tab_content_tab_0);
        tabRootView1 = (FrameLayout) spaceTabView.findViewById(TabLayoutIds.tab_content_tab_1);
        tabRootView2 = (FrameLayout) spaceTabView.findViewById(TabLayoutIds.tab_content_tab_2);

        tabContentRoot = (FrameLayout) spaceTabView.findViewById(TabLayoutIds.tab_content_root);
        // Width and gravity are kept, and only the side margins are set to 16 design units each.
        setItemViewLayoutMargin(tabContentRoot, LayoutParams.MATCH_PARENT, getActualDisplaySize(16), getActualDisplaySize(16), -1);

        tabRootViewList = new ArrayList<>();
        tabRootViewList.add(tabRootView0);
        tabRootViewList.add(tabRootView1);
        tabRootViewList.add(tabRootView2);

        tabItemRootAnimationView = (LinearLayout) spaceTabView.findViewById(TabLayoutIds.tab_select_animation_tab_item_view);
        selectItemLeftCornerImg = (ImageView) spaceTabView.findViewById(TabLayoutIds.tab_select_item_corner_left_img);
        selectItemLeftCornerRound = spaceTabView.findViewById(TabLayoutIds.tab_select_item_corner_left_round);
        selectItemRightCornerImg = (ImageView) spaceTabView.findViewById(TabLayoutIds.tab_select_item_corner_right_img);
        selectItemRightCornerRound = spaceTabView.findViewById(TabLayoutIds.tab_select_item_corner_right_round);

        tabItemAnimationTitleView = (LinearLayout) spaceTabView.findViewById(TabLayoutIds.tab_select_item_title_view);
        tabItemAnimationTitleContainer = (LinearLayout) spaceTabView.findViewById(TabLayoutIds.tab_select_animation_item_title_container);
        selectAnimationTitle = (TextView) spaceTabView.findViewById(TabLayoutIds.tab_select_animation_item_title);
        selectAnimationSubTitle = (TextView) spaceTabView.findViewById(TabLayoutIds.tab_select_animation_item_sub_title);
        selectAnimationTitleTag = (TextView) spaceTabView.findViewById(TabLayoutIds.tab_select_animation_item_title_tag);
        selectAnimationTitleUnderLine = spaceTabView.findViewById(TabLayoutIds.tab_select_animation_item_title_under_line);

        // The corner images sit in a FrameLayout and the title view sits in a LinearLayout, which
        // is why the flags differ.
        setAnimationItemViewWidth(selectItemLeftCornerImg, cornerImgWith, false);
        setAnimationItemViewWidth(selectItemRightCornerImg, cornerImgWith, false);
        setAnimationItemViewWidth(tabItemAnimationTitleView, animationTitleWidth, true);

        // Tapping the overlay title re-selects the current index. startTabAnimation returns at
        // once, but the text, tags, underline and listener are still processed.
        selectAnimationTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setItemSelected(currentSelectMainIndex);
            }
        });
    }


    /**
     * A null list or one with fewer than three entries is ignored and the previous tabs stay. Only
     * the first three entries are shown, and selectIndex must be within the list.
     */
    public void setTabItems(List<TabInfo> data, int selectIndex, boolean enableMainSubTitle) {
        this.enableMainSubTitle = enableMainSubTitle;
        if (data == null || data.size() < 3) {
            return;
        }
        // A shallow copy, so later changes to the caller's list do not change this list. The
        // TabInfo objects themselves are shared.
        this.tabItemsList = new ArrayList<>(data);

        setItemsView(tabRootView0, 0);
        setItemsView(tabRootView1, 1);
        setItemsView(tabRootView2, 2);

        // Non-animated, so the first display places views directly and sets lastSelectMainIndex
        // for the first slide.
        updateItemStatus(selectIndex, false);
    }

    /**
     * Holds the running flag checked by animationIsRunning. The private constructor limits
     * creation to this class.
     */
    public static class TabViewAnimationModule {
        private TabViewAnimationModule() {
        }

        public boolean isRunning = false;
        public ObjectAnimator objectAnimator;
    }

    /**
     * Receives the selected position and that tab's main ItemTitle after each processed selection.
     */
    public interface OnPlantSingleTabItemSelectedListener {
        void onTabItemClicked(int position, TabInfo.ItemTitle curItem);
    }

    /**
     * Invoked from onAnimationEnd, before the tracker's running flag is cleared.
     */
    public interface IRootViewAnimatorEndCallback {
        void endCallback();
    }
}
