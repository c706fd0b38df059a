/*
 * Feeds a home-page RecyclerView with recommendation cards from a RecommendationDataSource,
 * followed by one extra footer row. getItemViewType maps each item's system code to a view type,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder fills the
 * cards, sets the footer's loading, reload and empty state from the source's mode, and builds the
 * big-banner carousel. Card clicks are rebuilt into page URLs, opened in an H5 container and
 * reported to analytics. The carousel repeats its banners five times and keeps the pager in the
 * middle copy. A handler that advances it every 5 seconds and a page listener share
 * currentPosition and wasDragged, so each banner's view event is logged once until the flags are
 * cleared.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.bumptech.glide.Glide;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norvavio.business.util.TagManagerUtil;
import com.norvavio.business.util.UBTUtil;
import com.norvavio.fragment.frontpage.HomeFragmentNew;
import com.norvavio.m.MainActivity;
import com.norvavio.m.R;
import com.norvavio.m.RecommendationBannerInfo;
import com.norvavio.m.WingonApplication;
import com.norvavio.m.model.RecommendationInfo;
import com.norvavio.view.component.GifView;

import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Positions 0..n-1 hold the data source's recommendations and position n is always the footer, so
 * the item count is one more than the list size.
 */
public class RecommendationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType and consumed by onCreateViewHolder and
     * onViewAttachedToWindow. Each value is distinct, and TYPE_UNKNOWN is the fallback for any
     * unmatched system code.
     */
    public static int TYPE_FOOTER = 1;
    public static int TYPE_TCL = 2;
    public static int TYPE_SIT = 3;
    public static int TYPE_HBS = 4;
    public static int TYPE_ABS = 5;
    public static int TYPE_PBS_CBS = 6;
    public static int TYPE_TBS = 7;
    public static int TYPE_NLBS = 8;
    public static int TYPE_LBS = 9;
    public static int TYPE_BIG_BANNER = 10;
    public static int TYPE_SMALL_BANNER = 11;
    public static int TYPE_ACTIVITY = 12;
    public static int TYPE_RBS = 13;
    public static int TYPE_RANKING = 14;
    public static int TYPE_CONTENT = 15;
    public static int TYPE_BUDGET_FLIGHT = 16;
    public static int TYPE_UNKNOWN = 100;

    /**
     * Cached copy of the source's list. The constructor takes it, and onBindViewHolder refreshes
     * it from the data source before every card or banner bind.
     */
    public List<RecommendationInfo> recommendations = new ArrayList<>();

    public RecommendationDataSource dataSource;
    public MainActivity activity;
    public HomeFragmentNew fragment;

    /**
     * Stores the data source and takes its current list as the first cache. Activity and fragment
     * are needed later for drawables, navigation and the fragment's resumed and visible-holder
     * checks.
     */
    public RecommendationAdapter(RecommendationDataSource dataSource, MainActivity activity, HomeFragmentNew fragment) {
        this.dataSource = dataSource;
        this.recommendations = dataSource.getRecommendations();
        this.activity = new WeakReference<MainActivity>(activity).get();
        this.fragment = new WeakReference<HomeFragmentNew>(fragment).get();
    }

    /**
     * Static accessors used by the inner holder, handler and listener classes, which reach the
     * adapter through RecommendationAdapter.this.
     */
    public static MainActivity getActivity(RecommendationAdapter adapter) {
        return adapter.activity;
    }

    public static HomeFragmentNew getFragment(RecommendationAdapter adapter) {
        return adapter.fragment;
    }

    public static void showPlaceholder(RecommendationAdapter adapter, ImageView imageView) {
        adapter.setPlaceholderImage(imageView);
    }

    @Override
    public int getItemCount() {
        // Because of the extra footer row, an empty list still gives a count of 1, so the footer
        // can show its loading or empty state.
        return dataSource.getRecommendations().size() + 1; // 最後一位是FooterView
    }

    @Override
    public int getItemViewType(int position) {
        // The footer test compares against the data source's current size, while the lookup below
        // reads the cached list.
        if (position == dataSource.getRecommendations().size()) {
            return TYPE_FOOTER;
        }
        RecommendationInfo recommendation = recommendations.get(position);
        String systemCode = recommendation.getSystemCode();
        // Each system code is checked in turn. "pbs" and "cbs" share one type, and null or
        // unlisted codes reach TYPE_UNKNOWN.
        if ("tcl".equals(systemCode)) {
            return TYPE_TCL;
        }
        if ("sit".equals(systemCode)) {
            return TYPE_SIT;
        }
        if ("hbs".equals(systemCode)) {
            return TYPE_HBS;
        }
        if ("abs".equals(systemCode)) {
            return TYPE_ABS;
        }
        if ("pbs".equals(systemCode) || "cbs".equals(systemCode)) {
            return TYPE_PBS_CBS;
        }
        if ("tbs".equals(systemCode)) {
            return TYPE_TBS;
        }
        if ("nlbs".equals(systemCode)) {
            return TYPE_NLBS;
        }
        if ("lbs".equals(systemCode)) {
            return TYPE_LBS;
        }
        if ("bigbanner".equals(systemCode)) {
            return TYPE_BIG_BANNER;
        }
        if ("littlebanner".equals(systemCode)) {
            return TYPE_SMALL_BANNER;
        }
        if ("rbs".equals(systemCode)) {
            return TYPE_RBS;
        }
        if ("ranking".equals(systemCode)) {
            return TYPE_RANKING;
        }
        if ("content".equals(systemCode)) {
            return TYPE_CONTENT;
        }
        if ("budgetflight".equals(systemCode)) {
            return TYPE_BUDGET_FLIGHT;
        }
        return TYPE_UNKNOWN;
    }

    /**
     * Click target for every card's contentView. The item comes from the view tag set in
     * onBindViewHolder, so the tag must be set before the listener can fire.
     */
    public final void handleItemClick(View view) {
        RecommendationInfo recommendation = (RecommendationInfo)view.getTag();
        String url = recommendation.getJumpUrl();
        // A "littlebanner" card with at least one banner navigates to the first banner's redirect
        // URL instead of its own jump URL.
        if (recommendation.getSystemCode().equals("littlebanner") && recommendation.getBanners() != null && recommendation.getBanners().size() > 0){
            url = recommendation.getBanners().get(0).getRedirectUrl();
        }

        // Any exception while rebuilding the URL, such as a malformed link or a null URL, drops to
        // the catch, which opens the resolved raw URL instead.
        try{
            String pageUrl;
            // Links containing "norvavio" keep only the path and what follows it. Empty
            // segments are dropped and the leading slash removed: a path "/a//b" with "?x=1"
            // becomes "a/b?x=1".
            if(url.contains("norvavio")){
                //站内链接，只保留路径部分
                URL newURL = new URL(url);
                String path = newURL.getPath();
                // Cuts the string at the first occurrence of the parsed path, so the host and
                // scheme are removed but the query and fragment stay.
                String pathUrl=url.substring(url.indexOf(path));

                StringBuilder builder = new StringBuilder("");
                // Splitting on "/" yields empty strings for doubled or leading slashes. Only
                // non-empty segments are re-joined, each with a "/" prefix.
                String [] urls = pathUrl.split("/");
                for(String segment: urls){
                    if(!DeeplinkUtils.isEmpty(segment)){
                        builder.append("/").append(segment);
                    }
                }
                // substring(1) drops the leading slash added before the first segment. If no
                // segment was kept, the builder is empty and this throws, which sends control to
                // the catch.
                pageUrl = builder.toString().substring(1);
                pageUrl = WebappUrlUtils.resolvePageUrl(pageUrl);
            }else{
                // Links without the in-site marker are split and re-joined the same way, but from
                // the whole URL rather than from its path.
                StringBuilder builder = new StringBuilder("");
                String [] urls = url.split("/");
                for(String segment: urls){
                    if(!DeeplinkUtils.isEmpty(segment)){
                        builder.append("/").append(segment);
                    }
                }
                pageUrl = builder.toString().substring(1);
                pageUrl = WebappUrlUtils.resolvePageUrl(pageUrl);
            }
            // Cards with system code "hbs" get "from=home" and all others get "wfrom=home", so the
            // opened page can tell the visit came from the home feed.
            String fromParam = "";
            if(recommendation.getSystemCode().equals("hbs")){
                fromParam = "from=home";
            }else {
                fromParam = "wfrom=home";
            }
            // An empty page URL opens nothing and still falls through to the click logging below.
            if (!DeeplinkUtils.isEmpty(pageUrl)){
                // String.replace changes every "?" in the URL. For example, "a/b?x=1" becomes
                // "a/b?wfrom=home&x=1", while "a/b" becomes "a/b?wfrom=home".
                if(pageUrl.contains("?")){
                    pageUrl = pageUrl.replace("?","?"+fromParam+"&");
                }else {
                    pageUrl+="?"+fromParam;
                }
                PageNavigator.openH5Container(activity, pageUrl,"");
            }
        }catch (Exception e){
            PageNavigator.openH5Container(activity, WebappUrlUtils.resolvePageUrl(url),"");
        }

        // Little-banner clicks are reported as ad clicks for their first banner, and only when the
        // fragment exists and the banner list is non-empty. All other cards send the feed click
        // record below.
        if ("littlebanner".equals(recommendation.getSystemCode())) {
            if (fragment != null && recommendation.getBanners() != null && !recommendation.getBanners().isEmpty()) {
                HomeFragmentNew.pushRecommendationBannerEvent(recommendation.getBanners().get(0), "log_click_ad");
            }
        }else {
            try {
                JSONObject jsonInfo = new JSONObject();
                jsonInfo.put("sceId", "app_home_feeds");
                jsonInfo.put("themeCode", dataSource.getKey());
                jsonInfo.put("cityId", recommendation.getCityId());
                jsonInfo.put("prodId", recommendation.getId());
                jsonInfo.put("resType", recommendation.getResourceType());
                // The tab position is added only when it is above zero, so zero and negative
                // values leave the key out.
                if (recommendation.getTabPosition() > 0) {
                    jsonInfo.put("tab_position", recommendation.getTabPosition());
                }
                JSONObject jsonData = new JSONObject().put("info", jsonInfo);
                UBTUtil.pushUBTEventData("log_recommend_click", "index", jsonData, "app-home");
            } catch (Exception e) {
                // A JSON failure is logged and skips only the feed click record. The home click
                // event below is still pushed.
                LogUtil.error("Exception", e);
            }

            // 埋點
            UBTUtil.pushHomeLogClickEventData("瀑布流产品", "瀑布流产品_" + recommendation.getResourceType());
        }
    }

    /**
     * Opens a carousel banner. The URL gets bid/cid parameters appended before opening, and only
     * when it is non-empty. The screen-name and ad-click events are pushed even when the URL is
     * empty.
     */
    public final void onBannerClick(RecommendationBannerInfo bannerInfo, View view) {
        String url = bannerInfo.getRedirectUrl();
        if (!DeeplinkUtils.isEmpty(url)) {
            url = WebappUrlUtils.appendBidCid(url, 1, 9, null);
            WebappUrlUtils.openWebUrl(activity, url);
        }
        // 埋点
        TagManagerUtil.pushScreenNameEvent("Click_Banner_Home", "Home_Screen", "Banner");
        HomeFragmentNew.pushRecommendationBannerEvent(bannerInfo, "log_click_ad");
    }

    /**
     * Does nothing when the activity field is null, so image views created then keep no image.
     */
    public final void setPlaceholderImage(ImageView imageView) {
        if (activity != null) {
            imageView.setImageResource(R.drawable.icon_banner_background);
        }
    }

    /**
     * Dispatches on the holder's class rather than its view type. Card holders share the
     * BaseViewHolder path, the footer shows state, and the big banner rebuilds its carousel on
     * every bind.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BaseViewHolder) {
            // Re-reads the list so the cache matches the count RecyclerView got from getItemCount.
            // A null entry leaves the holder showing whatever it last bound.
            recommendations = dataSource.getRecommendations();
            RecommendationInfo recommendation = recommendations.get(position);
            if (recommendation == null) {
                return;
            }
            if (holder instanceof RecommendationViewHolder) {
                // Only the ranking-style "tcl" holder gets side decorations: left and right
                // drawables bounded to 16x28 dp around its title.
                Drawable drawableLeft = ResourceUtils.getDrawable(activity, R.drawable.bangdan_left);
                drawableLeft.setBounds(0, 0, DensityUtil.dp2px(activity, 16f), DensityUtil.dp2px(activity, 28));
                Drawable drawableRight = ResourceUtils.getDrawable(activity, R.drawable.bangdan_right);
                drawableRight.setBounds(0, 0, DensityUtil.dp2px(activity, 16f), DensityUtil.dp2px(activity, 28));
                ((RecommendationViewHolder)holder).titleView.setCompoundDrawables(drawableLeft, null, drawableRight, null);
            }
            ((BaseViewHolder)holder).contentView.setTag(recommendation);
            ((BaseViewHolder)holder).bind(recommendation);
            ((BaseViewHolder)holder).contentView.setOnClickListener(view -> handleItemClick(view));
        } else if(holder instanceof FooterViewHolder) {
            // List mode shows only the bottom bar, and default mode shows the loading animation.
            // Any other mode hides both and shows either the reload row, when items exist, or the
            // empty layout.
            if (dataSource.getMode() == RecommendationDataSource.MODE_LIST) {
                ((FooterViewHolder)holder).bottomLayout.setVisibility(View.VISIBLE);
                ((FooterViewHolder)holder).loadingView.setVisibility(View.GONE);
                ((FooterViewHolder)holder).reloadLayout.setVisibility(View.GONE);
                ((FooterViewHolder)holder).noErrorLayout.setVisibility(View.GONE);
            } else if (dataSource.getMode() == RecommendationDataSource.MODE_DEFAULT){
                ((FooterViewHolder)holder).bottomLayout.setVisibility(View.GONE);
                ((FooterViewHolder)holder).reloadLayout.setVisibility(View.GONE);
                ((FooterViewHolder)holder).noErrorLayout.setVisibility(View.GONE);
                ((FooterViewHolder)holder).loadingView.setVisibility(View.VISIBLE);
                // In default mode with an empty, already loaded list, the placeholder image is
                // shown and the method returns early. This skips the final step that would hide
                // the placeholder again.
                if(recommendations.size() == 0 && dataSource.isLoaded()){
                    ((FooterViewHolder)holder).placeholderImage.setVisibility(View.VISIBLE);
                    ((FooterViewHolder)holder).noErrorLayout.setVisibility(View.GONE);
                    return;
                }
            }else {
                ((FooterViewHolder)holder).bottomLayout.setVisibility(View.GONE);
                ((FooterViewHolder)holder).loadingView.setVisibility(View.GONE);
                if(recommendations.size() > 0){
                    ((FooterViewHolder)holder).reloadLayout.setVisibility(View.VISIBLE);
                    ((FooterViewHolder)holder).noErrorLayout.setVisibility(View.GONE);
                }else {
                    ((FooterViewHolder)holder).reloadLayout.setVisibility(View.GONE);
                    ((FooterViewHolder)holder).noErrorLayout.setVisibility(View.VISIBLE);
                }
            }
            // This overrides every branch above: the empty layout is shown only when the list is
            // empty, and the placeholder image is hidden.
            if(recommendations.size() > 0){
                ((FooterViewHolder)holder).noErrorLayout.setVisibility(View.GONE);
            }else {
                ((FooterViewHolder)holder).noErrorLayout.setVisibility(View.VISIBLE);
            }
            ((FooterViewHolder)holder).placeholderImage.setVisibility(View.GONE);
        } else if (holder instanceof BigBannerViewHolder) {
            ViewGroup.LayoutParams layoutParams = ((BigBannerViewHolder)holder).viewPager.getLayoutParams();
            // Width available after 40 dp is taken off the screen width. For example, on a 1080 px
            // screen where 40 dp is 120 px, containerWidth is 960.
            double containerWidth = ((double)WingonApplication.screenWidth - DensityUtil.dp2px(WingonApplication.getApplicationInstance().getApplicationContext(), 40));
            // Each page is half that width and 223/336 of it tall. With containerWidth 960, the
            // page is 480 px wide and 960*223/336 = 637 px tall.
            int bannerWidth = (int) (containerWidth/2);
            int bannerHeight = (int)(containerWidth*223/(168+168));
            layoutParams.width = bannerWidth;
            layoutParams.height = bannerHeight;
            ((BigBannerViewHolder)holder).viewPager.setLayoutParams(layoutParams);


            recommendations = dataSource.getRecommendations();
            RecommendationInfo recommendation = recommendations.get(position);

            List<ImageView> bannerImages = new ArrayList<>();
            List<View> bannerDots = new ArrayList<>();

            // The source must supply a non-null banner list here, since isEmpty is called on it
            // directly.
            List<RecommendationBannerInfo> originalBanners = recommendation.getBanners();
            List<RecommendationBannerInfo> banners = new ArrayList<>();

            // 將banner清單重複5輪，讓ViewPager可以循環滾動
            if (!originalBanners.isEmpty()) {
                // The pager shows five back-to-back copies of the banners. With 3 banners this
                // gives 15 pages, indexed 0-2, 3-5, 6-8, 9-11 and 12-14, so the middle copy starts
                // at 6.
                for (int i = 0; i < 5; i++) {
                    banners.addAll(originalBanners);
                }
            }

            // With no banners, 15 placeholder images are built instead, and no iteration adds one
            // while the activity is null or destroyed.
            if (banners.isEmpty()) {
                ((BigBannerViewHolder)holder).banners = new ArrayList<>();
                for (int i = 0; i < 15; i++) {
                    if (activity == null || activity.isDestroyed()) {
                        continue;
                    }

                    ImageView imageView = new ImageView(activity);
                    setPlaceholderImage(imageView);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    bannerImages.add(imageView);
                }
            } else {
                ((BigBannerViewHolder)holder).banners = new ArrayList<>();

                //把原始的banner设置为未上报ubt埋点
                for (int i = 0; i < banners.size()/5; i++) {
                    // The first banners.size()/5 entries are the originals, and addAll repeated
                    // their references, so clearing the flag here clears it for all five copies.
                    // The holder keeps only this one copy for view logging.
                    banners.get(i).setUBT(false);
                    ((BigBannerViewHolder)holder).banners.add(banners.get(i));
                }

                for (int i = 0; i < banners.size(); i++) {
                    final RecommendationBannerInfo bannerInfo = banners.get(i);

                    // One ImageView per page, copies included. Each shows the placeholder until
                    // its image arrives, and a click opens that page's banner.
                    final ImageView imageView = new ImageView(activity);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setOnClickListener(view -> onBannerClick(bannerInfo, view));
                    setPlaceholderImage(imageView);
                    // Picture URLs are forced to https before loading. A load error, or a response
                    // without a bitmap, leaves the placeholder.
                    String url = bannerInfo.getPictureUrl().replace("http://", "https://");
                    ImageLoadHelper.loadImage(url, new ImageLoader.ImageListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            showPlaceholder(RecommendationAdapter.this, imageView);
                        }

                        @Override
                        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                            // A response that arrives once the activity field is null does
                            // nothing. If Glide throws, the bitmap is set on the view directly.
                            if(getActivity(RecommendationAdapter.this) != null) {
                                if (response.getBitmap() != null) {
                                    try {
                                        Glide.with(getActivity(RecommendationAdapter.this)).load(response.getBitmap()).into(imageView);
                                    } catch (Exception e) {
                                        imageView.setImageBitmap(response.getBitmap());
                                    }
                                } else {
                                    showPlaceholder(RecommendationAdapter.this, imageView);
                                }
                            }
                        }
                    });
                    bannerImages.add(imageView);
                }
            }


            // One dot per original banner: the image count divided by the five copies. With 15
            // pages, for banners or placeholders alike, that is 3 dots.
            for (int i = 0; i < bannerImages.size() / 5; i++) {
                View view = new View(activity);
                view.setBackground(activity.getResources().getDrawable(R.drawable.shape_circle_dot_viewpager_harfwhite));

                bannerDots.add(view);
            }
            ((BigBannerViewHolder)holder).setupBanners(bannerDots, bannerImages);
        }
    }

    /**
     * Inflates the layout for each view type without attaching it, since RecyclerView adds item
     * views itself.
     */
    @Override
    public @NonNull RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recommendation_footer, parent, false);
            return new FooterViewHolder(view);
        }

        View view = null;

        if (viewType == TYPE_TCL) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recommendation_tcl, parent, false);
            return new RecommendationViewHolder(view);
        }

        if (viewType == TYPE_SIT) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recommendation_sit, parent, false);
            return new SitViewHolder(view);
        }

        if (viewType == TYPE_HBS) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recommendation_hbs, parent, false);
            return new HbsViewHolder(view);
        }

        if (viewType == TYPE_ABS) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recommendation_abs, parent, false);
            return new AbsViewHolder(view);
        }

        if (viewType == TYPE_PBS_CBS) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recommendation_pbs_cbs, parent, false);
            return new PbsCbsViewHolder(view);
        }

        // "tbs" and "rbs" cards share one layout and holder class.
        if (viewType == TYPE_TBS || viewType == TYPE_RBS) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recommendation_tbs_rbs, parent, false);
            return new TbsRbsViewHolder(view);
        }

        if (viewType == TYPE_NLBS) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recommendation_nlbs, parent, false);
            return new NlbsViewHolder(view);
        }

        if (viewType == TYPE_LBS) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recommendation_lbs, parent, false);
            return new LbsViewHolder(view);
        }

        if (viewType == TYPE_BIG_BANNER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recommendation_big_banner, parent, false);
            return new BigBannerViewHolder(view);
        }

        if (viewType == TYPE_SMALL_BANNER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recommendation_small_banner, parent, false);
            return new BannerViewHolder(view);
        }

        if (viewType == TYPE_ACTIVITY) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recommendation_activity, parent, false);
            return new ActivityViewHolder(view);
        }

        if (viewType == TYPE_RANKING) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recommendation_ranking, parent, false);
            return new RankingViewHolder(view);
        }

        if (viewType == TYPE_CONTENT) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recommendation_content, parent, false);
            return new ContentViewHolder(view);
        }

        if (viewType == TYPE_BUDGET_FLIGHT) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recommendation_low_flight_price, parent, false);
            return new LowFlightViewHolder(view);
        }


        // Any type not matched above, including TYPE_UNKNOWN, gets the unknown-card layout and
        // holder.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recommendation_unknown, parent, false);
        return new UnknownViewHolder(view);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The cast below requires the list to use StaggeredGridLayoutManager, whose item layout
        // params carry the full-span flag.
        int type = holder.getItemViewType();

        //讓Footer可以“獨”佔一行.
        if (type == TYPE_FOOTER) {
            ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        // The carousel's timer keeps posting page changes even while off screen, so detaching
        // cancels its pending tick.
        super.onViewDetachedFromWindow(holder);
        //此处添加退出屏幕时的停止轮播.
        if (holder instanceof BigBannerViewHolder) {
            ((BigBannerViewHolder) holder).stopAutoScroll();
            // A failure here, for example while the fragment is null, is sent to Crashlytics and
            // does not stop the detach.
            try{
                fragment.removeVisibleHolder((BigBannerViewHolder) holder);
            }catch (Exception e){
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    /**
     * Footer row with five states: bottom bar, loading animation, reload row, empty layout and
     * placeholder image. onBindViewHolder and the click handlers toggle them.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout bottomLayout;
        public GifView loadingView;
        public LinearLayout reloadLayout;
        public TextView reloadText;

        public LinearLayout noErrorLayout;
        public Button reloadButton;

        public ImageView placeholderImage;

        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);
            bottomLayout = itemView.findViewById(ctrip.android.pkg.R.id.ll_bottom);
            loadingView = itemView.findViewById(R.id.gv_loading);
            reloadLayout = itemView.findViewById(R.id.ll_reload);
            reloadText = itemView.findViewById(R.id.tv_reload);
            noErrorLayout = itemView.findViewById(R.id.ll_err_none);
            placeholderImage = itemView.findViewById(R.id.placeholder_image);
            reloadButton = itemView.findViewById(R.id.btn_reload);
            // The height is homeBarBottom when positive, else retryCount, minus 160dp. The fragment
            // must be non-null when the footer is created.
            int screenHeight = WingonApplication.homeBarBottom > 0 ? WingonApplication.homeBarBottom : WingonApplication.retryCount;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) noErrorLayout.getLayoutParams();
            params.height = screenHeight - DensityUtil.dp2px(getFragment(RecommendationAdapter.this).getContext(), 160);
            noErrorLayout.setLayoutParams(params);
            // Both the reload text and the retry button switch the footer to its loading look and
            // ask the theme view model to reload with the same argument.
            reloadText.setOnClickListener(view -> onReloadClick(view));
            reloadButton.setOnClickListener(view -> onRetryClick(view));
        }

        public final void onReloadClick(View view) {
            bottomLayout.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            placeholderImage.setVisibility(View.VISIBLE);
            reloadLayout.setVisibility(View.GONE);
            HomeFragmentNew.getThemeViewModelInstance().reload(3);
        }

        public final void onRetryClick(View view) {
            bottomLayout.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            placeholderImage.setVisibility(View.VISIBLE);
            reloadLayout.setVisibility(View.GONE);
            HomeFragmentNew.getThemeViewModelInstance().reload(3);
        }
    }

    /**
     * Holds one carousel. banners keeps the single original copy used for view logging, and
     * currentPosition is the pager page shared by the auto-scroll handler and the page listener.
     */
    public class BigBannerViewHolder extends RecyclerView.ViewHolder {
        public ViewPager viewPager;
        public LinearLayout dotsLayout;
        public List<RecommendationBannerInfo> banners = new ArrayList<>();
        public AutoScrollHandler autoScrollHandler = null;
        public int currentPosition = 0;

        /**
         * Set when the user starts dragging and cleared when the pager settles. While set, every
         * page selected is logged again.
         */
        public boolean wasDragged = false;
        public boolean isAutoScrollPaused = false;

        public BigBannerViewHolder(@NonNull final View itemView) {
            super(itemView);
            viewPager = itemView.findViewById(R.id.vp_big_banner);
            dotsLayout = itemView.findViewById(R.id.ll_dots);
        }

        /**
         * Logs a view event for the banner under currentPosition, mapped back to its original
         * index. With 15 pages, maxElement is 3, so page 7 maps to banner 1.
         */
        public void logCurrentBannerView() {
            if (viewPager.getAdapter() != null) {
                int maxElement = viewPager.getAdapter().getCount()/5;
                //当前页对应的原始banner位置
                int logBannerPosition = currentPosition%maxElement;

                if (logBannerPosition < banners.size()) {
                    RecommendationBannerInfo targetBannerInfo = banners.get(logBannerPosition);
                    targetBannerInfo.setUBT(true);
                    HomeFragmentNew.pushRecommendationBannerEvent(targetBannerInfo, "log_view_ad");
                }
            }
        }

        /**
         * Runs on each bind. It re-adds the dots at 4 dp with 1 dp side margins, installs a fresh
         * pager adapter and listener, and moves to the first page of the middle copy.
         */
        public void setupBanners(List<View> dotLayouts, List<ImageView> bannerImages) {
            dotsLayout.removeAllViews();
            int sizeSelected = DensityUtil.dp2px(WingonApplication.getApplicationInstance().getApplicationContext(), 4);
            int margin = DensityUtil.dp2px(WingonApplication.getApplicationInstance().getApplicationContext(), 1);
            for (int i = 0; i < dotLayouts.size(); i++) {
                // A dot still attached to an earlier row must leave that parent before it can be
                // added here. Removing all of that parent's children detaches it.
                if (dotLayouts.get(i).getParent() != null) {
                    ((LinearLayout) dotLayouts.get(i).getParent()).removeAllViews();
                }
                dotsLayout.addView(dotLayouts.get(i));
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dotLayouts.get(i).getLayoutParams();
                params.height = sizeSelected;
                params.width = sizeSelected;
                params.leftMargin = margin;
                params.rightMargin = margin;
                dotLayouts.get(i).setLayoutParams(params);
            }

            // The handler is created once per holder and keeps this holder's pager. Later binds
            // reuse it.
            if (autoScrollHandler == null) {
                autoScrollHandler = new AutoScrollHandler(viewPager);
            }
            viewPager.setAdapter(new BannerPagerAdapter(bannerImages));
            // Clearing first keeps rebinds from stacking listeners, since each bind adds a new
            // one.
            viewPager.clearOnPageChangeListeners();
            viewPager.addOnPageChangeListener(new BannerPageChangeListener(viewPager, dotLayouts));


            // The start page is size*2/5, the first page of the third copy: 15 pages start at page
            // 6. This leaves two copies on each side before either end.
            viewPager.setCurrentItem(bannerImages.size()* 2/5);
        }

        /**
         * Schedules the next auto-advance 5 seconds out. Passing true first clears each banner's
         * logged flag, so banners reached afterwards log their view again.
         */
        public void startAutoScroll(boolean logEvent) {
            if (logEvent) {
                for (int i = 0; i < banners.size(); i++) {
                    banners.get(i).setUBT(false);
                }
            }

            if (autoScrollHandler != null) {
                // Removing any pending tick first means at most one advance is ever queued,
                // however often this is called.
                autoScrollHandler.removeMessages(0);
                Message message = Message.obtain();
                message.what = 0;
                autoScrollHandler.sendMessageDelayed(message, 5000);
                Log.d("SCROLLTEST", "++++++++++++启动轮播");
            }

        }

        /**
         * Cancels the pending tick. A later startAutoScroll call is needed to resume.
         */
        public void stopAutoScroll() {
            if (autoScrollHandler != null) {
                autoScrollHandler.removeMessages(0);
                Log.d("SCROLLTEST", "------------停止轮播");
            }
        }

        /**
         * Runs message 0 on the looper of the thread that creates it. That thread is the one
         * running setupBanners from onBindViewHolder.
         */
        public class AutoScrollHandler extends Handler {
            public ViewPager pager;

            public AutoScrollHandler(ViewPager pager) {
                this.pager = new WeakReference<ViewPager>(pager).get();
            }

            @Override
            public void handleMessage(@NonNull Message msg) {
                if (msg.what == 0) {
                    Log.d("DELAYTEST", "滾動了");
                    // Moves to the next page, wrapping at the page count. The page listener then
                    // maps that page back into the middle copy, and this handler reschedules
                    // itself for 5 seconds later.
                    currentPosition = (currentPosition + 1)%pager.getAdapter().getCount();
                    if (currentPosition >= pager.getAdapter().getCount()) {
                        return;
                    }
                    pager.setCurrentItem(currentPosition);
                    startAutoScroll(false);
                }
            }
        }

        /**
         * Keeps the pager inside its middle copy, logs banner views and updates the dots.
         * Selections seen while the fragment is not resumed are ignored.
         */
        public class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
            public ViewPager pager;
            public List<View> dots;

            /**
             * The first selection this listener sees is not logged, and neither is any selection
             * made while the fragment is not resumed. Both clear this flag.
             */
            public Boolean firstSelection = true;
            public BannerPageChangeListener(ViewPager pager, List<View> dots) {
                this.pager = pager;
                this.dots = dots;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }


            @Override
            public void onPageSelected(int position) {
                if (!getFragment(RecommendationAdapter.this).isResumed()) {
                    firstSelection = false;
                    return;
                }

                // Number of original banners. Zero, from fewer than five pages, stops here before
                // the modulo below.
                int maxElement = pager.getAdapter().getCount()/5;

                if (maxElement == 0) {
                    return;
                }

                int logBannerPosition = position%maxElement;

                // Maps any page to the same banner in the middle copy. With 3 banners, page 9 maps
                // to banner 0 and page 6, and page 5 maps to banner 2 and page 8.
                currentPosition = maxElement*2+logBannerPosition;
                boolean isMoved = false;
                // When the page lies outside the middle copy, the pager jumps there without
                // animation. That jump selects a page again, and the nested call, already in the
                // middle copy, is the one that logs, unless a drag is in progress.
                if (currentPosition != position) {
                    isMoved = true;
                    //跳回中间一轮的对应位置，实现无限循环
                    pager.setCurrentItem(currentPosition, false);
                }


                if ((logBannerPosition < banners.size()) && logBannerPosition >= 0) {
                    if (!firstSelection) {
                        // A banner logs when the user is dragging, or when it has not been logged
                        // yet and no jump was needed.
                        if(wasDragged || (!banners.get(logBannerPosition).isUBT() && !isMoved)) {
                            RecommendationBannerInfo targetBannerInfo = banners.get(logBannerPosition);
                            targetBannerInfo.setUBT(true);
                            HomeFragmentNew.pushRecommendationBannerEvent(targetBannerInfo, "log_view_ad");
                        }
                    }
                }

                //更新小圆点状态
                if (dots != null && dots.size() > 0 && dots.size() == maxElement) {
                    // The selected dot is 16 dp wide and white. Every other dot is set to 4 dp
                    // wide and half-white. This runs only when the dot count equals the banner
                    // count.
                    int sizeSelected = DensityUtil.dp2px(WingonApplication.getApplicationInstance().getApplicationContext(), 16);
                    int margin = DensityUtil.dp2px(WingonApplication.getApplicationInstance().getApplicationContext(), 4);
                    for (int i = 0; i < maxElement; i++) {
                        View dot = dots.get(i);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dot.getLayoutParams();
                        params.width = margin;
                        dot.setBackground(getFragment(RecommendationAdapter.this).getResources().getDrawable(R.drawable.shape_circle_dot_viewpager_harfwhite));
                        dot.setLayoutParams(params);
                    }
                    // logBannerPosition is below maxElement, which equals the dot count here, so
                    // this index is within range.
                    View dot = dots.get(logBannerPosition);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dot.getLayoutParams();
                    params.width = sizeSelected;
                    dot.setBackground(getFragment(RecommendationAdapter.this).getResources().getDrawable(R.drawable.shape_circle_dot_viewpager_white));
                    dot.setLayoutParams(params);
                }

                firstSelection = false;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // A drag stops auto-scroll. Only the idle state that follows a drag restarts it and
                // resets the view flags.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    // Dragging also makes onPageSelected log every page reached until the pager
                    // settles.
                    wasDragged = true;
                    stopAutoScroll();
                }
                else if (state == ViewPager.SCROLL_STATE_IDLE){
                    if (wasDragged) {
                        wasDragged = false;
                        startAutoScroll(true);
                    }


                }
            }
        }

        /**
         * Pager adapter over a fixed list of page views, each page being the ImageView at its
         * index. An empty or null list is replaced by 15 placeholder images.
         */
        public class BannerPagerAdapter extends BasePagerAdapter {
            public List<ImageView> imageViews;

            public BannerPagerAdapter(List<ImageView> list) {
                imageViews = list;
                if (imageViews == null || imageViews.isEmpty()) {
                    imageViews = new ArrayList<>();
                    for (int i = 0; i < 15; i++) {
                        ImageView imgView = new ImageView(getActivity(RecommendationAdapter.this));
                        showPlaceholder(RecommendationAdapter.this, imgView);
                        imgView.setScaleType(ImageView.ScaleType.FIT_XY);
                        imageViews.add(imgView);
                    }
                }
            }

            @Override
            public Object instantiateItem(View container, int position) {
                // Positions past the list return null and add nothing.
                if (position >= imageViews.size()) {
                    return null;
                }
                // The same ImageView objects can be handed to a newer adapter after a rebind. A
                // view still inside a pager is detached by clearing that pager's views before it
                // is added here.
                if (imageViews.get(position).getParent() != null) {
                    ((ViewPager)imageViews.get(position).getParent()).removeAllViews();
                }
                ((ViewPager) container).addView(imageViews.get(position));
                return imageViews.get(position);
            }

            @Override
            public void destroyItem(View container, int position, Object object) {
                ((ViewPager)container).removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Pages are the views themselves, so identity matching is enough.
                return view == object;
            }

            @Override
            public int getCount() {
                return imageViews.size();
            }

            /**
             * Nothing is saved, and restoreState ignores its input, so page state is not restored
             * by this adapter.
             */
            @Override
            public Parcelable saveState() {
                return null;
            }

            @Override
            public void startUpdate(View v) {

            }

            @Override
            public void restoreState(Parcelable state, ClassLoader loader) {

            }

            @Override
            public void finishUpdate(View v) {

            }
        }
    }

}
