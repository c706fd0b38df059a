/*
 * Builds the home screen in code as a vertical stack: a carousel, the first-floor entry row, a
 * container for the second-floor fragment, scrollable theme tabs, and a two-column staggered grid
 * that takes the remaining height. RequestServer calls go out with request tags, and the answers
 * come back as BaseResponseModel events on the EventBus main thread, where handleEvent routes them
 * by tag. Theme tabs, the recommendation cache and the selected tab index live in static
 * SessionManager fields, so they outlive this fragment. The fragment itself tracks the one product
 * request in flight and the last page each theme loaded. Tabs load first, then a theme is selected
 * and its first page requested, then more pages come as the grid reaches its end.
 */
package com.norvavio.fragment.frontpage;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;
import com.norvavio.business.request.BaseResponseModel;
import com.norvavio.business.request.RequestServer;
import com.norvavio.business.response.ConstantKeys;
import com.norvavio.business.util.JsonHelper;
import com.norvavio.business.util.UBTUtil;
import com.norvavio.dialog.EntranceSelectionDialog;
import com.norvavio.m.BannerInfoNew;
import com.norvavio.m.MainActivity;
import com.norvavio.m.R;
import com.norvavio.m.RecommendationBannerInfo;
import com.norvavio.m.model.HomeEntranceItem;
import com.norvavio.m.model.RecommendationInfo;
import com.norvavio.m.model.ThemeTabInfo;
import com.norvavio.view.common.AutoBannerViewNew;
import com.norvavio.view.common.MyStaggeredGridLayoutManager;
import com.norvavio.view.common.RedTipImageTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ConfigPreferences;
import unnamed.DeeplinkUtils;
import unnamed.HomeEntranceModel;
import unnamed.AppLogger;
import unnamed.PageNavigator;
import unnamed.RecommendationAdapter;
import unnamed.RecommendationDataSource;
import unnamed.SecondaryEntryFragment;
import unnamed.SessionManager;

/**
 * The home screen (MainActivity's first tab): the banner carousel, the entrances (the first floor's
 * tiles, the second floor's SecondaryEntryFragment and the sheet of all of them), the theme tabs
 * and, under the selected theme, its recommended products, loaded page by page. The theme state is
 * kept in the shared SessionManager view model, whose count tells the screen to reload.
 */
public class HomeFragmentNew extends Fragment {

    /** Request tags of the home requests, as the responses come back on the event bus. */
    public static final int REQUEST_TAG_THEME_TAB = 70;
    public static final int REQUEST_TAG_PRODUCTS = 71;
    public static final int REQUEST_TAG_BANNER = 40;
    /** The banner id of the home carousel. */
    public static final String HOME_BANNER_ID = "app_home_banner";

    /**
     * Static so getThemeViewModelInstance can hand it out anywhere; onCreate replaces it with the
     * activity-scoped instance.
     */
    private static SessionManager themeViewModel;

    public TabLayout tabLayout;
    public AutoBannerViewNew bannerView;
    /** The first floor of the entrances; the second floor's fragment goes into secondaryEntryContainer. */
    public LinearLayout mainEntryLayout;
    public ViewGroup secondaryEntryContainer;
    public HomeEntranceModel entranceModel;
    /** Sets the icons that bindEntryItem loads (message 5) on the first floor's tiles. */
    public final Handler entryHandler = new Handler(Looper.getMainLooper(), msg -> {
        // Other message codes are consumed and ignored.
        if (msg.what == 5) {
            SecondaryEntryFragment.SecondaryEntryHandler.showIcon(msg);
        }
        return true;
    });
    public RecyclerView recommendationList;
    public RecommendationAdapter adapter;
    public RecommendationDataSource currentDataSource;
    /**
     * True while a product request is in flight; it blocks both paging and a newly selected
     * theme's first request until onProductsLoaded clears it.
     */
    public boolean loadingProducts = false;
    /** The theme and page of the request on its way, and the last page loaded of each theme. */
    private RecommendationDataSource loadingDataSource;
    private int loadingPageIndex;
    /**
     * Cleared together with the recommendation cache on every reload, so every theme starts again
     * from page 1.
     */
    private final Map<RecommendationDataSource, Integer> loadedPages = new HashMap<>();
    /** The big banners of the recommendation list that are on screen, auto-scrolling. */
    public final List<RecommendationAdapter.BigBannerViewHolder> visibleBannerHolders = new ArrayList<>();

    public static SessionManager getThemeViewModelInstance() {
        // Until onCreate sets the activity-scoped instance, a standalone one is made here, so
        // callers never get null.
        if (themeViewModel == null) {
            themeViewModel = new SessionManager();
        }
        return themeViewModel;
    }

    /** Reports a shown ("log_view_ad") or clicked ("log_click_ad") home banner. */
    public static void pushBannerEvent(BannerInfoNew bannerInfo, String eventName) {
        if (bannerInfo == null) {
            return;
        }
        // Each getter's value goes in as it is; an exception from put is logged and the event is
        // not sent.
        try {
            JSONObject object = new JSONObject();
            object.put("adId", bannerInfo.getAdId());
            object.put("adName", bannerInfo.getAdName());
            object.put("bannerId", bannerInfo.getBannerID());
            object.put("releaseId", bannerInfo.getReleaseID());
            object.put("adPlaceFrameIndex", bannerInfo.getAdPlaceFrameIndex());
            object.put("redirectUrl", bannerInfo.getRedirectUrl());
            UBTUtil.pushUBTEventDataV2(eventName, "index", object);
        } catch (Exception e) {
            AppLogger.logException("Exception", e);
        }
    }

    /** Reports a shown or clicked banner inside the recommendation list. */
    public static void pushRecommendationBannerEvent(RecommendationBannerInfo bannerInfo, String eventName) {
        if (bannerInfo == null) {
            return;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("adId", bannerInfo.getAdId());
            object.put("adName", bannerInfo.getAdName());
            object.put("bannerId", bannerInfo.getBannerID());
            object.put("adPlaceFrameIndex", bannerInfo.getAdPlaceFrameIndex());
            object.put("redirectUrl", bannerInfo.getRedirectUrl());
            // The same fields as the carousel's event without releaseId, reported under recommend
            // instead of index.
            UBTUtil.pushUBTEventDataV2(eventName, "recommend", object);
        } catch (Exception e) {
            AppLogger.logException("Exception", e);
        }
    }

    /**
     * Shows one entry tile: its title and red mark, opens its target on click, and loads its icon
     * off the main thread; the icon comes back to the handler as message 5 with the map
     * {"entry": view, "icon": bitmap}.
     */
    public static void bindEntryItem(final RedTipImageTextView view, final HomeEntranceItem item, final Handler handler, final String type) {
        if (view == null || item == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.setText(item.getTitle());
        view.setShowMark(!DeeplinkUtils.isEmpty(item.getBadge()));
        if (!DeeplinkUtils.isEmpty(item.getBadge())) {
            view.setFlagText(item.getBadge());
        }
        view.reset();
        // The click is always logged under the title and type, even when the item has no target to
        // open.
        view.setOnClickListener(v -> {
            UBTUtil.pushHomeLogClickEventData(item.getTitle(), type);
            if (!DeeplinkUtils.isEmpty(item.getTargetUrl())) {
                PageNavigator.openH5Container(v.getContext(), item.getTargetUrl(), item.getTitle());
            }
        });
        final String icon = item.getIcon();
        // With no icon URL or no handler, no download starts.
        if (DeeplinkUtils.isEmpty(icon) || handler == null) {
            return;
        }
        // Glide gets the application context, so the background load is not tied to the activity's
        // lifecycle.
        final android.content.Context context = view.getContext().getApplicationContext();
        new Thread(() -> {
            try {
                // submit().get() blocks this plain thread until the bitmap is ready or fails; each
                // tile starts its own thread.
                Bitmap bitmap = Glide.with(context).asBitmap().load(icon).submit().get();
                Map<String, Object> map = new HashMap<>();
                map.put("entry", view);
                map.put("icon", bitmap);
                Message message = Message.obtain();
                message.what = 5;
                message.obj = map;
                // The view update is handed to the handler's thread through message.obj rather
                // than done on this worker thread.
                handler.sendMessage(message);
            } catch (Exception e) {
                AppLogger.logException("Exception", e);
            }
        }).start();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so every fragment of that activity gets the same instance, and
        // this call also replaces the static one.
        themeViewModel = new ViewModelProvider(requireActivity()).get(SessionManager.class);
        // The check avoids a second registration, which EventBus refuses with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);

        bannerView = new AutoBannerViewNew(requireContext());
        // 40% of the screen width, e.g. 432 px on a 1080 px screen.
        int bannerHeight = (int) (getResources().getDisplayMetrics().widthPixels * 0.4f);
        // A click is always logged, and the H5 container opens only when the banner has a redirect
        // URL.
        bannerView.setOnBannerItemClickListener((position, view, data) -> {
            pushBannerEvent(data, "log_click_ad");
            if (!DeeplinkUtils.isEmpty(data.getRedirectUrl())) {
                PageNavigator.openH5Container(view.getContext(), data.getRedirectUrl(), data.getAdName());
            }
        });
        root.addView(bannerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight));

        mainEntryLayout = new LinearLayout(requireContext());
        root.addView(mainEntryLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        secondaryEntryContainer = new android.widget.FrameLayout(requireContext());
        // A generated id is needed because the child fragment transaction finds its container by
        // id.
        secondaryEntryContainer.setId(View.generateViewId());
        root.addView(secondaryEntryContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        tabLayout = new TabLayout(requireContext());
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                onThemeSelected(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        root.addView(tabLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        recommendationList = new RecyclerView(requireContext());
        // The adapter lays its footer over the full width, as a staggered grid item.
        recommendationList.setLayoutManager(new MyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recommendationList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Near the end of the list the next page is asked for.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    // requestMoreProducts drops the call while a page is loading, so a run of
                    // scroll events at the bottom sends one request.
                    requestMoreProducts();
                }
            }
        });
        root.addView(recommendationList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        // Observed with the view's lifecycle, so count changes stop reaching this screen once its
        // view is destroyed.
        getThemeViewModelInstance().getCountLiveData().observe(getViewLifecycleOwner(), count -> {
            // The first value (1) is the start; every later one asks for a reload.
            if (count != null && count != 1) {
                reloadThemes();
            }
        });
        // On every view creation: themes first, then the carousel, then the entrances from the
        // stored settings.
        reloadThemes();
        // The answer comes back as a REQUEST_TAG_BANNER event whose other data is this banner id.
        RequestServer.requestBannerInfo(HOME_BANNER_ID);
        showEntrances();
        // The settings asked for at the start did not come: they are asked for again.
        if (!RequestServer.requestEntrySuccess) {
            RequestServer.requestAppHomeEntrySetting();
        }
        return root;
    }

    /**
     * Shows the entrance settings stored under HOME_ENTRY_SETTINGS: the first floor's tiles (and a
     * last tile, named by the sheet's title, that opens the sheet of all entrances), the second
     * floor, and the promotion badge of MainActivity's tab.
     */
    public final void showEntrances() {
        String settings = ConfigPreferences.getString(ConstantKeys.HOME_ENTRY_SETTINGS);
        // With no stored settings, or no view built yet, the current entrances stay as they are.
        if (DeeplinkUtils.isEmpty(settings) || mainEntryLayout == null) {
            return;
        }
        HomeEntranceModel model = new HomeEntranceModel(settings);
        if (!model.hasEntrances()) {
            return;
        }
        entranceModel = model;
        // Rebuilt from scratch on each call, so repeated settings events never duplicate tiles.
        mainEntryLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(requireContext());
        for (HomeEntranceItem item : model.getMainEntrances()) {
            RedTipImageTextView entry = (RedTipImageTextView) inflater.inflate(R.layout.item_home_main_entry, mainEntryLayout, false);
            mainEntryLayout.addView(entry);
            bindEntryItem(entry, item, entryHandler, "main");
        }
        // The all-entrances tile appears only when there are categories, and it downloads no icon.
        if (model.getCategories() != null && !model.getCategories().isEmpty()) {
            RedTipImageTextView all = (RedTipImageTextView) inflater.inflate(R.layout.item_home_main_entry, mainEntryLayout, false);
            all.setText(model.getTopTitle());
            all.reset();
            all.setOnClickListener(v -> showEntranceDialog());
            mainEntryLayout.addView(all);
        }
        Bundle args = new Bundle();
        args.putString("secondaryEntrySetting", JsonHelper.toJson(model.getSecondaryEntrances()));
        SecondaryEntryFragment secondary = new SecondaryEntryFragment();
        secondary.setArguments(args);
        // commitAllowingStateLoss lets the replace run even after the activity has saved its
        // state, as this can be called from an event.
        getChildFragmentManager().beginTransaction().replace(secondaryEntryContainer.getId(), secondary).commitAllowingStateLoss();
        if (MainActivity.mHandler != null) {
            // MainActivity.mHandler is static and may be null; the badge travels as the message's
            // obj.
            Message.obtain(MainActivity.mHandler, MainActivity.UPDATE_TAB_PROMOTION_BADGE, model.getTabPromotionBadge()).sendToTarget();
        }
    }

    /** The sheet of all entrances; a picked one opens like a tile. */
    public void showEntranceDialog() {
        // entranceModel is only set by showEntrances, and this sheet is only opened from the tile
        // that showEntrances adds after setting it.
        EntranceSelectionDialog dialog = new EntranceSelectionDialog(requireContext(), entranceModel);
        dialog.setListener(item -> {
            UBTUtil.pushHomeLogClickEventData(item.getTitle(), "all");
            if (!DeeplinkUtils.isEmpty(item.getTargetUrl())) {
                PageNavigator.openH5Container(getContext(), item.getTargetUrl(), item.getTitle());
            }
        });
        dialog.show();
    }

    @Override
    public void onDestroy() {
        // Pairs with onCreate's register, so events stop once the fragment is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (bannerView == null) {
            return;
        }
        // While hidden, the carousel and every on-screen list banner stop scrolling; on showing
        // again, only the carousel is restarted here.
        if (hidden) {
            bannerView.stopAutoScrollOfVP();
            for (RecommendationAdapter.BigBannerViewHolder holder : visibleBannerHolders) {
                holder.stopAutoScroll();
            }
        } else {
            startBannerAutoScroll();
        }
    }

    public void startBannerAutoScroll() {
        // Starts only when the carousel has banners, so an empty carousel never auto-scrolls.
        if (bannerView != null && bannerView.banners != null && !bannerView.banners.isEmpty()) {
            bannerView.startAutoScrollOfVP(true);
        }
    }

    public void addVisibleHolder(RecommendationAdapter.BigBannerViewHolder holder) {
        // Duplicates are skipped, so the stop loop in onHiddenChanged reaches each holder once.
        if (holder != null && !visibleBannerHolders.contains(holder)) {
            visibleBannerHolders.add(holder);
        }
    }

    /** A big banner left the screen (the adapter has stopped its scrolling). */
    public void removeVisibleHolder(RecommendationAdapter.BigBannerViewHolder holder) {
        visibleBannerHolders.remove(holder);
    }

    public final void reloadThemes() {
        SessionManager.recommendationCache.clear();
        loadedPages.clear();
        RequestServer.requestThemeTab(REQUEST_TAG_THEME_TAB);
    }

    /** Asks for the next page of the selected theme, unless one is already on its way. */
    public void requestMoreProducts() {
        RecommendationDataSource dataSource = currentDataSource;
        if (dataSource == null || loadingProducts) {
            return;
        }
        Integer loadedPage = loadedPages.get(dataSource);
        // The page after the last one loaded. For a theme with no recorded page, it is estimated
        // from the item count at 20 per page: 45 items give 45/20 + 1 = 3.
        int pageIndex = loadedPage != null ? loadedPage + 1 : dataSource.getRecommendations().size() / 20 + 1;
        requestProducts(dataSource, pageIndex);
    }

    public final void requestProducts(RecommendationDataSource dataSource, int pageIndex) {
        List<ThemeTabInfo> tabs = SessionManager.themeTabs;
        // Position stays 0 when no tab has this code; when several match, the last one wins.
        int position = 0;
        if (tabs != null) {
            for (ThemeTabInfo tab : tabs) {
                if (tab != null && dataSource.getKey().equals(tab.getCode())) {
                    position = tab.getPosition();
                }
            }
        }
        // Only one request is in flight at a time, so onProductsLoaded reads these fields to know
        // which theme and page the answer belongs to.
        loadingProducts = true;
        loadingDataSource = dataSource;
        loadingPageIndex = pageIndex;
        RequestServer.requestProductsByCode(REQUEST_TAG_PRODUCTS, dataSource.getKey(), position, pageIndex, pageIndex, null);
    }

    public final void onThemeSelected(int index) {
        List<ThemeTabInfo> tabs = SessionManager.themeTabs;
        if (tabs == null || index < 0 || index >= tabs.size()) {
            return;
        }
        // The index is kept so a reload can restore the same tab; onThemeTabsLoaded resets it to 0
        // when the new list is shorter.
        SessionManager.tabCount = index;
        String code = tabs.get(index).getCode();
        RecommendationDataSource dataSource = SessionManager.recommendationCache.get(code);
        if (dataSource == null) {
            dataSource = new RecommendationDataSource(code);
            // A theme's data source is made once and cached by its code, so switching back keeps
            // the items already loaded.
            getThemeViewModelInstance().putRecommendationCache(code, dataSource);
        }
        currentDataSource = dataSource;
        if (getActivity() instanceof MainActivity) {
            // A new adapter on every selection, bound to this theme's data source.
            adapter = new RecommendationAdapter(dataSource, (MainActivity) getActivity(), this);
            recommendationList.setAdapter(adapter);
        }
        // A loaded theme shows its cached items. While another theme's request is in flight,
        // nothing is sent here; onProductsLoaded catches up afterwards if the current theme is
        // still unloaded.
        if (!dataSource.isLoaded() && !loadingProducts) {
            requestProducts(dataSource, 1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(BaseResponseModel model) {
        // Registration lasts until onDestroy, so events can arrive while the fragment is detached;
        // they are ignored then.
        if (model == null || !isAdded()) {
            return;
        }
        int tag = model.getRequestTag();
        if (tag == REQUEST_TAG_THEME_TAB) {
            onThemeTabsLoaded(model);
        } else if (tag == REQUEST_TAG_PRODUCTS) {
            onProductsLoaded(model);
        } else if (tag == REQUEST_TAG_BANNER && HOME_BANNER_ID.equals(model.getOtherData())) {
            // Answers for other banner ids share the tag, so the id in other data must match.
            onBannersLoaded(model);
        } else if (tag == RequestServer.REQUEST_TAG_APP_HOME_ENTRY_SETTING) {
            // The application has stored the settings (when they hold both floors).
            showEntrances();
        }
    }

    public final void onThemeTabsLoaded(BaseResponseModel model) {
        JSONArray array = dataArray(model, "themes");
        if (array == null) {
            return;
        }
        List<ThemeTabInfo> tabs = JsonHelper.fromJson2List(array.toString(), new TypeToken<List<ThemeTabInfo>>() {
        }.getType());
        if (tabs == null) {
            return;
        }
        // Stored before the tab bar is rebuilt, since onThemeSelected reads
        // SessionManager.themeTabs.
        getThemeViewModelInstance().setThemeTabs(tabs);
        tabLayout.removeAllTabs();
        for (ThemeTabInfo tab : tabs) {
            // Added without selecting, so adding tabs does not run onThemeSelected for each one.
            tabLayout.addTab(tabLayout.newTab().setText(tab.getTitle()), false);
        }
        // Keeps the saved index in range: index 5 with 3 new tabs falls back to 0.
        if (SessionManager.tabCount >= tabs.size()) {
            SessionManager.tabCount = 0;
        }
        if (!tabs.isEmpty()) {
            // Posted to the tab bar's queue, so it runs after this event handler has returned.
            tabLayout.post(new TabSelectTask(this));
        }
    }

    public final void onProductsLoaded(BaseResponseModel model) {
        // Cleared first, even when the answer is unusable, so paging is never blocked for good.
        loadingProducts = false;
        RecommendationDataSource dataSource = loadingDataSource;
        if (dataSource == null) {
            return;
        }
        JSONArray array = dataArray(model, "products");
        if (array != null) {
            // The page counts as loaded once an array came back, even an empty one; a failed
            // answer records no page, so the next scroll asks for the same page again.
            loadedPages.put(dataSource, loadingPageIndex);
            List<RecommendationInfo> list = RecommendationInfo.filterInvalidBudgetFlights(JsonHelper.fromJson2List(array.toString(), new TypeToken<List<RecommendationInfo>>() {
            }.getType()));
            if (list != null) {
                dataSource.getRecommendations().addAll(list);
            }
        }
        // Marked loaded even on failure, so onThemeSelected will not ask for page 1 again.
        dataSource.setLoaded(true);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Catches up on a theme selected while this request was in flight, whose first page
        // onThemeSelected could not request.
        if (currentDataSource != null && !currentDataSource.isLoaded()) {
            requestProducts(currentDataSource, 1);
        }
    }

    public final void onBannersLoaded(BaseResponseModel model) {
        JSONArray array = dataArray(model, "banners");
        if (array == null || bannerView == null) {
            return;
        }
        List<BannerInfoNew> banners = JsonHelper.fromJson2List(array.toString(), new TypeToken<List<BannerInfoNew>>() {
        }.getType());
        if (banners != null && !banners.isEmpty()) {
            bannerView.showBanners(banners);
            // A hidden fragment keeps its new banners still until onHiddenChanged shows it again.
            if (!isHidden()) {
                startBannerAutoScroll();
            }
        }
    }

    /** The response's "data" when it is a list, else the list under key inside "data". */
    private static JSONArray dataArray(BaseResponseModel model, String key) {
        // Accepts both data:[...] and data:{key:[...]}; any other shape gives null, and the caller
        // stops.
        JSONObject json = model.getJsonObject();
        if (json == null) {
            return null;
        }
        JSONArray array = json.optJSONArray("data");
        if (array != null) {
            return array;
        }
        JSONObject data = json.optJSONObject("data");
        return data == null ? null : data.optJSONArray(key);
    }
}
