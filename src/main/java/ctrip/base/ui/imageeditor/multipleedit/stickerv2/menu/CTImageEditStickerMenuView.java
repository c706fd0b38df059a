/*
 * Builds a bottom sheet of sticker groups: a rounded, translucent panel holds a tab row above a
 * ViewPager with one page per group. The panel sits in a full-size root that closes the menu on
 * taps outside it. setData gives tabs and pages the same group list, so a tab index and a page
 * index match, and it keeps the two in step in both directions. Pages report scrolling through
 * onMenuHeightChanged, which animates the panel between half and four fifths of the screen height.
 * isAnimating lets them hold back touches in the meantime.
 */
package ctrip.base.ui.imageeditor.multipleedit.stickerv2.menu;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerGroupModel;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerModel;
import ctrip.foundation.util.DeviceUtil;

import unnamed.ColorResourceIds2;
import unnamed.ViewIds11;

import java.util.List;

/**
 * 贴纸菜单: the sticker groups as tabs over pages of stickers, in a panel at the bottom of the
 * screen. Scrolling a page's list up raises the panel; touching outside the panel or the tabs'
 * confirm icon closes the menu.
 */
public class CTImageEditStickerMenuView extends FrameLayout implements CTImageEditStickerListItemView.OnScrolledChangedListener {

    /**
     * Sent both for taps on the root outside the panel and for the tabs' confirm icon; the view
     * does not hide itself, so the receiver must.
     */
    public interface MenuViewEvent {
        void onCloseClick();
    }

    /** Panel height as a share of the screen height, normal and raised. */
    private static final float NORMAL_HEIGHT_RATIO = 0.5f;
    private static final float RAISED_HEIGHT_RATIO = 0.8f;

    public LinearLayout contentContainer;
    public CTImageEditStickerMenuTabsView tabsView;
    public ViewPager viewPager;
    public StickerPageViewAdapter pageAdapter;
    public MenuViewEvent menuViewEvent;
    /**
     * Only the latest height animation is kept; isAnimating and resetHeight act on it.
     */
    public ValueAnimator heightAnimator;
    /**
     * The height state last asked for, set when an animation starts, not when it ends.
     */
    public boolean raised = false;

    public CTImageEditStickerMenuView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        setId(ViewIds11.mult_images_sticker_menu_rootview);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuViewEvent != null) {
                    menuViewEvent.onCloseClick();
                }
            }
        });

        contentContainer = new LinearLayout(context);
        contentContainer.setId(ViewIds11.mult_images_sticker_menu_content_container);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        // A clickable panel consumes taps on its empty areas, so only taps outside it reach the
        // root's close listener above.
        contentContainer.setClickable(true);
        GradientDrawable background = new GradientDrawable();
        float radius = DeviceUtil.getPixelFromDip(12);
        // Radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the two top corners are rounded, by 12 dp.
        background.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
        background.setColor(getResources().getColor(ColorResourceIds2.ct_imageeditor_color_black_a70));
        contentContainer.setBackground(background);
        LayoutParams containerParams = new LayoutParams(LayoutParams.MATCH_PARENT, normalHeight());
        // Pinned to the bottom, so height changes move the panel's top edge while its bottom stays
        // on the screen edge.
        containerParams.gravity = Gravity.BOTTOM;
        addView(contentContainer, containerParams);

        tabsView = new CTImageEditStickerMenuTabsView(context);
        tabsView.setId(ViewIds11.mult_images_sticker_menu_tabs_view);
        contentContainer.addView(tabsView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        viewPager = new ViewPager(context);
        viewPager.setId(ViewIds11.mult_images_sticker_content_vp);
        // Zero height with weight 1 gives the pager whatever the tabs leave, so it shrinks and
        // grows with the panel.
        contentContainer.addView(viewPager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
    }

    /**
     * Truncated to whole pixels: a 2000 px screen gives 1000 px here and 1600 px raised, while a
     * 1999 px screen gives 999 and 1599.
     */
    private int normalHeight() {
        return (int) (DeviceUtil.getScreenHeight() * NORMAL_HEIGHT_RATIO);
    }

    private int raisedHeight() {
        return (int) (DeviceUtil.getScreenHeight() * RAISED_HEIGHT_RATIO);
    }

    public void setData(StickerModel stickerModel, StickerListAdapter.OnItemClickListener clickListener) {
        // Null data leaves tabs, pages and listeners as they were.
        if (stickerModel == null || stickerModel.getTabs() == null) {
            return;
        }
        final List<StickerGroupModel> groups = stickerModel.getTabs();
        tabsView.setTabsData(groups);
        pageAdapter = new StickerPageViewAdapter(groups, clickListener, this);
        viewPager.setAdapter(pageAdapter);
        tabsView.setOnTabSelectedListener(new CTImageEditStickerMenuTabsView.OnTabSelectedListener() {
            @Override
            public void onTabSelected(String tabType, int index) {
                // A tab selection that matches the page already shown starts no scroll.
                if (viewPager.getCurrentItem() != index) {
                    viewPager.setCurrentItem(index, true);
                }
            }

            @Override
            public void onConfirmClick() {
                if (menuViewEvent != null) {
                    menuViewEvent.onCloseClick();
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabsView.setTabSelected(position);
                // Tabs follow swipes too, and the adapter learns which page is now shown.
                pageAdapter.onSelectedPosition(position);
            }
        });
    }

    public void setMenuViewEvent(MenuViewEvent menuViewEvent) {
        this.menuViewEvent = menuViewEvent;
    }

    public void clearAllRedDot() {
        tabsView.clearAllRedDot();
    }

    /** Back to the normal panel height, without animation. */
    public void resetHeight() {
        if (heightAnimator != null) {
            // Cancelling first stops pending frame updates, which would otherwise overwrite the
            // normal height set below.
            heightAnimator.cancel();
        }
        raised = false;
        setContentHeight(normalHeight());
    }

    private void setContentHeight(int height) {
        ViewGroup.LayoutParams params = contentContainer.getLayoutParams();
        params.height = height;
        contentContainer.setLayoutParams(params);
    }

    @Override
    public void onMenuHeightChanged(boolean isUp) {
        // Requests for the current state, or made during the 200 ms animation, are dropped rather
        // than queued: scrolling up and then quickly down leaves the panel raised.
        if (isUp == raised || isAnimating()) {
            return;
        }
        raised = isUp;
        heightAnimator = ValueAnimator.ofInt(contentContainer.getHeight(), isUp ? raisedHeight() : normalHeight());
        heightAnimator.setDuration(200);
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame rewrites the layout height, so the pager is laid out again at every
                // step.
                setContentHeight((Integer) animation.getAnimatedValue());
            }
        });
        heightAnimator.start();
    }

    @Override
    public boolean isAnimating() {
        // A page that holds this view as its listener can read this; StickerListRecyclerView drops
        // every touch while its listener reports true.
        return heightAnimator != null && heightAnimator.isRunning();
    }
}
