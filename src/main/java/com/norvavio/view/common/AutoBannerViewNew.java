/*
 * Shows a self-advancing image carousel with a row of indicator dots. showBanners repeats the
 * given banners five times into pages, keeps one copy in banners for view events, and passes the
 * pages to setupPager. setupPager fills the dots, sets the adapter and page listener, and starts
 * in the third copy; scheduleAutoScroll then posts a tick 5 seconds ahead. Each AutoScrollHandler
 * tick moves one page and queues the next one, while BannerPageChangeListener folds every selected
 * position back into the third copy, logs a view event for the shown banner and widens its dot.
 * Ticks are only scheduled while exposed is true, and setExposureState toggles that flag.
 */
package com.norvavio.view.common;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.norvavio.fragment.frontpage.HomeFragmentNew;
import com.norvavio.m.BannerInfoNew;
import com.norvavio.m.R;
import com.norvavio.m.WingonApplication;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import unnamed.ImageLoadHelper;
import unnamed.BasePagerAdapter;
import unnamed.ScreenDensityUtil;
import androidx.core.content.res.ResourcesCompat;
import unnamed.DeeplinkUtils;

/**
 * 这个类是结合着layout_auto_banner_new.xml使用的，以实现vp自动滑动切换图片的功能
 */
public class AutoBannerViewNew extends ConstraintLayout {

    /**
     * Its adapter always holds five copies of the banner list, so getCount()/5 is the number of
     * distinct banners.
     */
    public ViewPager viewPager;
    public LinearLayout dotsLayout;

    /**
     * Holds one entry per distinct banner, taken from the first copy of the repeated list; pager
     * indices are reduced modulo its size before use.
     */
    public List<BannerInfoNew> banners = new ArrayList<>();

    /**
     * Only images built while this is non-null get a click handler; the handler reads the current
     * value when the click happens.
     */
    public BannerItemClickListener bannerClickListener;

    //记录该界面已经加载过的图片
    public Map<String, Boolean> loadedImages = new HashMap<>();


    //自动从左往右滚动的图片Handler
    public AutoScrollHandler autoScrollHandler = null;
    //当前显示的图片index
    public int currentIndex = 0;
    //用户是否正在拖动
    public boolean userScrolling = false;
    //自适应单个图片dot的长度
    public final int dotSize = 6;
    /**
     * Dot sizes are in dp and are converted to px with ScreenDensityUtil before use. The selected dot
     * widens to 12 dp.
     */
    public final int dotMargin = 4;
    public final int selectedDotWidth = 12;
    /**
     * While this is false, scheduleAutoScroll queues nothing.
     */
    public boolean exposed = false;

    /////////////////////////////////////////////////////////////////////////////////////////

    public AutoBannerViewNew(@NonNull Context context) {
        super(context);
        initViews();
    }

    public AutoBannerViewNew(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AutoBannerViewNew(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }


    /////////////////////////////////////////////////////////////////////////////////////////////////

    //init viewPager and dotView
    private void initViews() {
        // With attachToRoot true the layout's views become children of this view, so the lookups
        // below find them.
        View content = LayoutInflater.from(getContext()).inflate(R.layout.layout_auto_banner_new, this, true);
        viewPager = content.findViewById(R.id.vp_auto_banner);
        dotsLayout = content.findViewById(R.id.ll_auto_banner_dots);
    }

    public final void onBannerClicked(int index, ImageView v, BannerInfoNew bannerInfo, View view) {
        // Pages repeat the list five times, so the page index is reduced to a banner index: with 3
        // banners, page 7 reports position 1.
        int currentIndex = index % banners.size();
        bannerClickListener.onItemClick(currentIndex, v, bannerInfo);
    }

    //显示默认背景图
    public final void setPlaceholder(ImageView imageView) {
        if (getContext() != null) {
            imageView.setImageResource(R.drawable.icon_banner_background);
        }
    }

    //尝试加载图片
    public final void loadImage(ImageView imageView, String url) {
        if (!DeeplinkUtils.isEmpty(url)) {
            // The cache key is the ImageView's toString(), so the mark belongs to the view
            // instance, not the URL; a view marked true is never requested again.
            String key = imageView.toString();
            if (loadedImages.containsKey(key)
                    && loadedImages.get(key) != null
                    && loadedImages.get(key)) {
                return;
            }
            ImageLoadHelper.load(url.replace("http://", "https://"),
                    new ImageLoader.ImageListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            setPlaceholder(imageView);
                        }

                        @Override
                        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                            if (getContext() != null) {
                                if (response.getBitmap() != null) {
                                    imageView.setImageBitmap(response.getBitmap());
                                    // Only a delivered bitmap marks the view as loaded, so a view
                                    // that failed is requested again the next time its page is
                                    // instantiated.
                                    loadedImages.put(key, true);
                                } else {
                                    setPlaceholder(imageView);
                                }
                            }
                        }
                    });
        } else {
            // A URL that isEmpty reports as empty shows the placeholder and is never requested.
            setPlaceholder(imageView);
        }
    }

    //set PagerAdapter and Scroll function
    public final void setupPager(List<View> dots, List<ImageView> imageViews, List<String> imageUrls) {
        // Old dots are removed even when an argument is null, and in that case the pager is left
        // unchanged.
        dotsLayout.removeAllViews();
        if (dots != null && imageViews != null && imageUrls != null) {
            //根据不同手机尺寸自调整dot的大小
            int dotSizeInPx = ScreenDensityUtil.dip2px(WingonApplication.getApplicationInstance().getApplicationContext(), dotSize);
            int dotMarginInPx = ScreenDensityUtil.dip2px(WingonApplication.getApplicationInstance().getApplicationContext(), dotMargin);
            if (!dots.isEmpty()) {
                // A single banner hides its only dot; with more banners the first dot is made
                // visible.
                dots.get(0).setVisibility(dots.size() == 1 ? View.GONE : View.VISIBLE);
            }

            //add dot items to dot container
            for (int i = 0; i < dots.size(); i++) {
                // A view can have only one parent, so a dot still attached elsewhere is freed by
                // emptying its old parent; otherwise addView would throw.
                if (dots.get(i).getParent() != null) {
                    ((LinearLayout) dots.get(i).getParent()).removeAllViews();
                }
                dotsLayout.addView(dots.get(i));
                // After addView the dot carries LinearLayout.LayoutParams generated by dotsLayout,
                // so this cast holds; each dot starts dotSize square with a left gap of dotMargin.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dots.get(i).getLayoutParams();
                params.height = dotSizeInPx;
                params.width = dotSizeInPx;
                params.leftMargin = dotMarginInPx;
                params.rightMargin = 0;
                dots.get(i).setLayoutParams(params);
            }

            //setup auto Handler
            if (autoScrollHandler == null) {
                autoScrollHandler = new AutoScrollHandler(viewPager, this);
            }

            //add PagerAdapter and PageChange Listener
            viewPager.setAdapter(new BannerPagerAdapter(imageViews, imageUrls));
            // Removes the listeners from earlier calls so only the listener for the current dots
            // reacts.
            viewPager.clearOnPageChangeListeners();
            viewPager.addOnPageChangeListener(new BannerPageChangeListener(viewPager, dots));
            // Starts at the first page of the third copy: 3 banners give 15 pages, and item 15*2/5
            // = 6 = 2*3, which leaves two copies on each side for swiping.
            viewPager.setCurrentItem(imageViews.size() * 2 / 5);
        }
    }

    public final void scheduleAutoScroll(boolean pushBannerEvent, boolean justDelay) {
        if (banners != null && !banners.isEmpty() && exposed) {
            // Clearing the flags lets each banner log a view event again the next time it is
            // shown; with justDelay, banner 0 keeps its flag.
            if (pushBannerEvent) {
                for (int i = 0; i < banners.size(); i++) {
                    if (justDelay && i == 0) {
                        continue;
                    }
                    banners.get(i).setUBT(false);
                }
            }
            if (autoScrollHandler != null) {
                // A pending tick is dropped first, so only one tick is ever queued and repeated
                // calls restart the 5-second delay instead of adding ticks.
                autoScrollHandler.removeMessages(0);
                Message message = Message.obtain();
                message.what = 0;
                autoScrollHandler.sendMessageDelayed(message, 5000);
                Log.d("SCROLLTEST", "++++++++++++AutoBannerView启动轮播");
            }
        }
    }


    ////////////////////////////功能函数/////////////////////////////////////////////////////////////////////
    public void sendCurrentBannerViewEventToUBT() {
        // getCount()/5 is the number of distinct banners, and currentIndex modulo that picks the
        // one on screen; the adapter must already be set, or requireNonNull throws.
        int maxImageCount = Objects.requireNonNull(viewPager.getAdapter()).getCount() / 5;
        int itemIndex = currentIndex % maxImageCount;

        if (itemIndex < banners.size()) {
            BannerInfoNew bannerInfo = banners.get(itemIndex);
            bannerInfo.setUBT(true);
            // A banner loaded from cache is flagged but not reported.
            if (!bannerInfo.isFromCache()) {
                HomeFragmentNew.pushBannerEvent(bannerInfo, "log_view_ad");
            }
        }
    }

    //set onscreen or offscreen
    public void setExposureState(boolean state) {
        // Repeated calls with the same state do nothing, so auto-scroll is only started or stopped
        // on a change.
        if (state != exposed) {
            exposed = state;
            if (exposed) {
                startAutoScrollOfVP(false);
            } else {
                stopAutoScrollOfVP();
            }
        }
    }

    //set inconImageClickListener,配合onBannerClicked()函数实现自己的图片点击方法
    public void setOnBannerItemClickListener(BannerItemClickListener itemListener) {
        this.bannerClickListener = itemListener;
    }

    //外部调用是唯一修改选中的index，以对齐内部index和外部index
    public void showBanners(List<BannerInfoNew> bannerInfoList) {
        if (bannerInfoList != null && !bannerInfoList.isEmpty()) {
            //show or hide this view
            setVisibility(VISIBLE);

            //prepare the list of ImageViews and dotViews
            List<ImageView> slideImages = new ArrayList<>();
            List<View> dots = new ArrayList<>();

            //copy banner description to mode the new banners info
            List<BannerInfoNew> banners = new ArrayList<>();
            if (!bannerInfoList.isEmpty()) {
                // Five copies leave room to swipe in both directions, and the page listener keeps
                // the selection inside the third copy.
                for (int m = 0; m < 5; m++) {
                    banners.addAll(bannerInfoList);
                }
            }

            //记录第一组banner，用于曝光事件
            this.banners = new ArrayList<>();
            // banners.size()/5 equals the input size, so this keeps the first copy; the five
            // copies hold the same BannerInfoNew objects, so clearing a flag here clears it for
            // every page of that banner.
            for (int i = 0; i < banners.size() / 5; i++) {
                banners.get(i).setUBT(false);
                this.banners.add(banners.get(i));
            }

            Context context = getContext();
            List<String> imageUrls = new ArrayList<>();
            //prepare ImageViews
            for (int j = 0; j < banners.size(); j++) {
                BannerInfoNew bannerInfo = banners.get(j);

                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // The click handler is attached only if a listener was set before this call.
                if (bannerClickListener != null) {
                    int finalJ = j;
                    imageView.setOnClickListener(v -> onBannerClicked(finalJ, imageView, bannerInfo, v));
                }
                setPlaceholder(imageView);

                // One URL slot is added for every page, so imageUrls stays index-aligned with
                // slideImages.
                imageUrls.add((!DeeplinkUtils.isEmpty(bannerInfo.getPictureUrl())) ? bannerInfo.getPictureUrl() : "");
                slideImages.add(imageView);
                //只预先加载第一组图片
                if (j < bannerInfoList.size()) {
                    loadImage(imageView, imageUrls.get(j));
                }
            }

            //prepare dots
            for (int j = 0; j < slideImages.size() / 5; j++) {
                View dot = new View(context);
                dot.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.shape_circle_dot_viewpager_harfwhite, null));
                dots.add(dot);
            }

            //add PagerAdapter、ChangedListener and setup dot items
            setupPager(dots, slideImages, imageUrls);
            scheduleAutoScroll(true, true);
        } else {
            //hide this view
            setVisibility(GONE);
        }
    }

    //call scheduleAutoScroll() that scrolls ViewPager
    public void startAutoScrollOfVP(boolean pushBannerEvent) {
        // Goes through scheduleAutoScroll, so nothing starts while exposed is false or there are
        // no banners.
        scheduleAutoScroll(pushBannerEvent, false);
    }

    public void stopAutoScrollOfVP() {
        // Only removes the pending tick; the current page and currentIndex stay as they are.
        if (autoScrollHandler != null) {
            autoScrollHandler.removeMessages(0);
            Log.d("SCROLLTEST", "------------AutoBannerView停止轮播");
        }
    }

    ////////////////////////////内部类///////////////////////////////////////////////////////////////////////

    //引用隐患
    public static class AutoScrollHandler extends Handler {

        public ViewPager pager;
        public AutoBannerViewNew bannerView;

        public AutoScrollHandler(ViewPager pager, AutoBannerViewNew bannerView) {
            WeakReference<ViewPager> pagerWeakReference = new WeakReference<>(pager);
            this.pager = pagerWeakReference.get();
            WeakReference<AutoBannerViewNew> autoBannerViewNewWeakReference = new WeakReference<>(bannerView);
            this.bannerView = autoBannerViewNewWeakReference.get();
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 0) {
                Log.d("DELAYTEST", "滾動了");
                if (bannerView != null) {
                    // Advances one page and wraps at the page count, so with 15 pages, index 14
                    // becomes 0.
                    bannerView.currentIndex = (bannerView.currentIndex + 1) % Objects.requireNonNull(pager.getAdapter()).getCount();
                    if (bannerView.currentIndex < pager.getAdapter().getCount()) {
                        pager.setCurrentItem(bannerView.currentIndex);
                        // Each tick queues the next one through the exposure check, so the loop
                        // ends by itself once exposed turns false.
                        bannerView.startAutoScrollOfVP(false);
                    }
                }
            }
        }
    }

    public class BannerPageChangeListener implements ViewPager.OnPageChangeListener {

        public List<View> dots;
        public Boolean firstSelection = true;
        public ViewPager pager;

        public BannerPageChangeListener(ViewPager pager, List<View> dots) {
            this.pager = pager;
            this.dots = dots;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            Context context = getContext();
            if (context != null) {
                // Number of distinct banners; an adapter with fewer than 5 pages gives 0, and the
                // method returns early.
                int smallItemCount = Objects.requireNonNull(pager.getAdapter()).getCount() / 5;
                if (smallItemCount == 0) {
                    return;
                }

                // Folds the position into the third copy: with 3 banners, position 9 gives banner
                // 0 and target 6, while position 7 stays at 7.
                int currentVPIndex = position % smallItemCount;
                currentIndex = currentVPIndex + 2 * smallItemCount;
                boolean forceChangeView = false;
                // When the target differs, the pager jumps there without animation, and this
                // selection is flagged so it logs no event; only a selection already inside the
                // third copy can log.
                if (currentIndex != position) {
                    forceChangeView = true;
                    pager.setCurrentItem(currentIndex, false);
                }

                if (currentVPIndex < banners.size()) {
                    if (currentVPIndex >= 0) {
                        //手指滑动和首次曝光应该反映相同的曝光次数
                        if ((userScrolling || !banners.get(currentVPIndex).isUBT()) && !forceChangeView) {
                            BannerInfoNew bannerInfo = banners.get(currentVPIndex);
                            bannerInfo.setUBT(true);
                            if (!bannerInfo.isFromCache()) {
                                HomeFragmentNew.pushBannerEvent(bannerInfo, "log_view_ad");
                            }
                        }
                    }

                }

                //check if dot items have same size of ViewPager, change the dot status of selected
                if (dots != null && !dots.isEmpty() && dots.size() == smallItemCount) {
                    int selectedSizeInPx = ScreenDensityUtil.dip2px(WingonApplication.getApplicationInstance().getApplicationContext(), selectedDotWidth);
                    int dotSizeInPx = ScreenDensityUtil.dip2px(WingonApplication.getApplicationInstance().getApplicationContext(), dotSize);

                    for (int k = 0; k < smallItemCount; k++) {
                        View dot = dots.get(k);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dot.getLayoutParams();
                        if (k == currentVPIndex) {
                            params.width = selectedSizeInPx;
                            dot.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.shape_circle_dot_viewpager_white, null));

                        } else {
                            params.width = dotSizeInPx;
                            dot.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.shape_circle_dot_viewpager_harfwhite, null));

                        }
                        dot.setLayoutParams(params);
                    }
                }
            }

            firstSelection = false;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // A drag pauses auto-scroll, and the idle state that follows restarts it with
            // pushBannerEvent true, which clears the view flags.
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                userScrolling = true;
                stopAutoScrollOfVP();
            } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                if (userScrolling) {
                    userScrolling = false;
                    startAutoScrollOfVP(true);
                }
            }
        }
    }

    public class BannerPagerAdapter extends BasePagerAdapter {
        public List<ImageView> imageViews;
        public List<String> imageUrls;

        public BannerPagerAdapter(List<ImageView> imageViews, List<String> imageUrls) {
            this.imageViews = imageViews;
            this.imageUrls = imageUrls;
        }

        @Override
        public int getCount() {
            // The page count covers the whole repeated list, five times the number of banners.
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            // A position outside the list gets an empty View that is never added to the container.
            if (position >= imageViews.size()) {
                return new View(getContext());
            } else {
                // An image still attached to a ViewPager is freed by emptying that parent, so
                // addView accepts it.
                if (imageViews.get(position).getParent() != null) {
                    ((ViewPager) imageViews.get(position).getParent()).removeAllViews();
                }
                ImageView view = imageViews.get(position);
                String url = imageUrls.get(position);
                // Loading here covers the copies that showBanners did not preload; views already
                // marked as loaded are skipped by loadImage.
                loadImage(view, url);
                container.addView(view);
                return view;
            }

        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public Parcelable saveState() {
            // Returning null means the pager keeps no adapter state across save and restore.
            return null;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }
    }

    ///////////////////////////////接口//////////////////////////////
    public interface BannerItemClickListener {
        void onItemClick(int position, ImageView view, BannerInfoNew data);
    }
}
