/*
 * Registers the CRNListView component and maps its React props onto a CRNRecyclerViewLayout, its
 * LRecyclerView and the RecyclerDelegate obtained from that list. createViewInstance sets up a
 * linear layout manager, a refresh listener and a scroll listener, and saves the scroll listener
 * under a view tag id. setRowModule later builds the CellModule adapter, hands it that saved
 * listener, adds a loading footer and replays settings held by a delegate stored as the list's
 * plain tag. Most prop setters forward to the delegate and do nothing when none is found. Refresh,
 * load-more and item clicks reach JS as events through the bridgeless event dispatcher.
 */
package ctrip.android.reactnative.views.recyclerview;

import com.facebook.react.uimanager.events.EventDispatcherProvider;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.runtime.ReactHostImpl;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import ctrip.android.reactnative.CRNGlobalConfig;
import ctrip.android.reactnative.views.recyclerview.xrecycler.recyclerview.LRecyclerView;
import ctrip.android.reactnative.views.recyclerview.xrecycler.view.LoadingFooter;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;

import java.util.Map;

import unnamed.CRNHostLookup;
import unnamed.CellModule;
import unnamed.DataSourceParser;
import unnamed.DrawableResources5;
import unnamed.LoadMoreEvent;
import unnamed.RecyclerAdapter;
import unnamed.RecyclerDelegate;
import ctrip.android.reactnative.events.OnStartRefreshingEvent;
import unnamed.ScrollListener;
import unnamed.SelectEvent;
import unnamed.ViewIds7;

public class RecyclerViewManager extends ViewGroupManager<CRNRecyclerViewLayout> {
    /**
     * Returns the application context as an event dispatcher provider under the bridgeless
     * runtime, and null otherwise.
     */
    private EventDispatcherProvider transFrom2NewArchContext(ThemedReactContext themedReactContext) {
        if (themedReactContext.getReactApplicationContext().isBridgeless()) {
            return (EventDispatcherProvider) themedReactContext.getReactApplicationContext();
        }
        return null;
    }

    @ReactProp(name = "loadMoreState")
    public void completeLoadMore(CRNRecyclerViewLayout cRNRecyclerViewLayout, String state) {
        LRecyclerView recyclerView = cRNRecyclerViewLayout.getRecyclerView();
        // The footer is registered on the delegate in setRowModule, so before that this prop has
        // nothing to update.
        if (RecyclerDelegate.from(recyclerView) == null || RecyclerDelegate.from(recyclerView).footerView == null) {
            return;
        }
        if (StringUtil.equalsIgnoreCase("normal", state)) {
            RecyclerDelegate.from(recyclerView).footerView.setState(LoadingFooter.State.Normal);
        } else if (StringUtil.equalsIgnoreCase("loading", state)) {
            RecyclerDelegate.from(recyclerView).footerView.setState(LoadingFooter.State.Loading);
        } else if (StringUtil.equalsIgnoreCase("done", state)) {
            RecyclerDelegate.from(recyclerView).footerView.setState(LoadingFooter.State.TheEnd);
        }
    }

    @ReactProp(name = "finishRefresh")
    public void completeRefresh(CRNRecyclerViewLayout cRNRecyclerViewLayout, boolean finished) {
        LRecyclerView recyclerView = cRNRecyclerViewLayout.getRecyclerView();
        if (recyclerView.getAdapter() != null) {
            recyclerView.refreshComplete();
        }
    }

    @ReactProp(name = "enableLoadMore")
    public void enableLoadMore(CRNRecyclerViewLayout cRNRecyclerViewLayout, boolean enabled) {
        LRecyclerView recyclerView = cRNRecyclerViewLayout.getRecyclerView();
        // The flag reaches the list only through the delegate; setRowModule replays the stored
        // value once the adapter exists.
        if (RecyclerDelegate.from(recyclerView) != null) {
            RecyclerDelegate.from(recyclerView).setLoadMoreEnabled(recyclerView, enabled);
        }
    }

    @ReactProp(name = "enablePullDownToRefresh")
    public void enablePullToRefresh(CRNRecyclerViewLayout cRNRecyclerViewLayout, boolean enabled) {
        LRecyclerView recyclerView = cRNRecyclerViewLayout.getRecyclerView();
        if (RecyclerDelegate.from(recyclerView) != null) {
            RecyclerDelegate.from(recyclerView).setPullRefreshEnabled(recyclerView, enabled);
        }
    }

    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        return MapBuilder.of("onPullDownToRefresh", MapBuilder.of("registrationName", "onPullDownToRefresh"),
                "onLoadMore", MapBuilder.of("registrationName", "onLoadMore"));
    }

    @Override
    public String getName() {
        return "CRNListView";
    }

    @ReactProp(name = "scrollTo")
    public void scrollTo(CRNRecyclerViewLayout cRNRecyclerViewLayout, ReadableMap readableMap) {
        int i = (int) (readableMap.getDouble("x") + 2.0d);
        readableMap.getDouble("y");
        LRecyclerView recyclerView = cRNRecyclerViewLayout.getRecyclerView();
        if (recyclerView.getLayoutManager() != null && recyclerView.getAdapter() != null) {
            recyclerView.getLayoutManager().scrollToPosition(i);
            recyclerView.getAdapter().notifyDataSetChanged();
            recyclerView.fakeLayout();
        }
    }

    @ReactProp(name = "sectionTitles")
    public void setAlphabetButton(CRNRecyclerViewLayout cRNRecyclerViewLayout, ReadableMap readableMap) {
        try {
            ReadableArray array = readableMap.getArray("indexTitles");
            ReadableMap map = readableMap.getMap("mapForSectionIndexTitles");
            cRNRecyclerViewLayout.setAlphabetList(RecyclerDelegate.from(cRNRecyclerViewLayout.getRecyclerView()), array, map);
        } catch (Exception e) {
            LogUtil.e("error when setAlphabetButton", e);
        }
    }

    @ReactProp(name = "dataSource")
    public void setDataSource(CRNRecyclerViewLayout cRNRecyclerViewLayout, ReadableMap readableMap) {
        LRecyclerView recyclerView = cRNRecyclerViewLayout.getRecyclerView();
        // The data source is parsed even when there is no delegate to receive it.
        DataSourceParser dataSource = DataSourceParser.create(readableMap.getMap("dataSource"));
        if (RecyclerDelegate.from(recyclerView) != null) {
            RecyclerDelegate.from(recyclerView).setDataSource(recyclerView, dataSource);
        }
        if (readableMap.hasKey("rowHeight") && !readableMap.isNull("rowHeight")) {
            setItemHeight(cRNRecyclerViewLayout, (float) readableMap.getDouble("rowHeight"));
        }
        if (readableMap.hasKey("rowHeights") && !readableMap.isNull("rowHeights")) {
            setItemHeights(cRNRecyclerViewLayout, readableMap.getMap("rowHeights"));
        }
        if (readableMap.hasKey("sectionHeaderHeight") && !readableMap.isNull("sectionHeaderHeight")) {
            // A single section header height is passed to the delegate as its offset.
            float f = (float) readableMap.getDouble("sectionHeaderHeight");
            if (RecyclerDelegate.from(recyclerView) != null) {
                RecyclerDelegate.from(recyclerView).setOffset(recyclerView, f);
            }
        }
        if (readableMap.hasKey("sectionHeaderHeights") && !readableMap.isNull("sectionHeaderHeights")) {
            setSectionHeaders(cRNRecyclerViewLayout, readableMap.getMap("sectionHeaderHeights"));
        }
    }

    @ReactProp(name = "rowHeight")
    public void setItemHeight(CRNRecyclerViewLayout cRNRecyclerViewLayout, float height) {
        LRecyclerView recyclerView = cRNRecyclerViewLayout.getRecyclerView();
        if (RecyclerDelegate.from(recyclerView) != null) {
            RecyclerDelegate.from(recyclerView).setMaxHeight(recyclerView, height);
        }
    }

    @ReactProp(name = "rowHeights")
    public void setItemHeights(CRNRecyclerViewLayout cRNRecyclerViewLayout, ReadableMap readableMap) {
        LRecyclerView recyclerView = cRNRecyclerViewLayout.getRecyclerView();
        if (RecyclerDelegate.from(recyclerView) != null) {
            RecyclerDelegate.from(recyclerView).setPrimaryConfig(cRNRecyclerViewLayout.getRecyclerView(), readableMap);
        }
    }

    @ReactProp(name = "reactModuleForCell")
    public void setRowModule(final CRNRecyclerViewLayout cRNRecyclerViewLayout, String moduleName) {
        ReactHostImpl reactHost;
        if (StringUtil.isEmpty(moduleName)) {
            return;
        }
        final LRecyclerView recyclerView = cRNRecyclerViewLayout.getRecyclerView();
        ThemedReactContext themedReactContext = (ThemedReactContext) recyclerView.getContext();
        if (themedReactContext != null) {
            Activity currentActivity = themedReactContext.getCurrentActivity();
            if (currentActivity == null) {
                currentActivity = CRNGlobalConfig.getHostDelegate().getCurrentActivity();
            }
            reactHost = CRNHostLookup.getReactHost(currentActivity);
        } else {
            reactHost = null;
        }
        if (reactHost == null) {
            return;
        }
        // The CellModule is wrapped by the RecyclerAdapter; the scroll listener from
        // createViewInstance later casts the adapter's inner adapter back to CellModule.
        final CellModule cellModule = new CellModule(reactHost, moduleName);
        RecyclerAdapter recyclerAdapter = new RecyclerAdapter(themedReactContext.getBaseContext(), cellModule);
        recyclerView.setAdapter(recyclerAdapter);
        cellModule.setLayout(cRNRecyclerViewLayout);
        cellModule.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each cell click sends SelectEvent carrying the layout's view id.
                RecyclerViewManager.this.transFrom2NewArchContext((ThemedReactContext) recyclerView.getContext()).getEventDispatcher().dispatchEvent(new SelectEvent(cRNRecyclerViewLayout.getId()));
            }
        });
        // Reads back the listener that createViewInstance stored under rn_frame_file, so
        // createViewInstance must have run first.
        cellModule.setOffsetProvider((ScrollListener) recyclerView.getTag(ViewIds7.rn_frame_file));
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setArrowImageView(DrawableResources5.ic_pulltorefresh_arrow);
        recyclerView.setPullRefreshEnabled(true);
        // A new footer starts as Normal. Tapping it switches to Loading and sends LoadMoreEvent,
        // and taps while already Loading are ignored. Only one request goes out until JS changes
        // loadMoreState.
        final LoadingFooter loadingFooter = new LoadingFooter(recyclerView.getContext());
        loadingFooter.setState(LoadingFooter.State.Normal);
        ((RecyclerAdapter) recyclerView.getAdapter()).addFooterView(loadingFooter);
        loadingFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (loadingFooter.getState() == LoadingFooter.State.Loading) {
                    return;
                }
                loadingFooter.setState(LoadingFooter.State.Loading);
                RecyclerViewManager.this.transFrom2NewArchContext((ThemedReactContext) recyclerView.getContext()).getEventDispatcher().dispatchEvent(new LoadMoreEvent(cRNRecyclerViewLayout.getId()));
            }
        });
        if (RecyclerDelegate.from(recyclerView) != null) {
            // Registering the footer lets completeLoadMore find it through the delegate.
            RecyclerDelegate.from(recyclerView).setFooter(loadingFooter);
        }
        // replay the props that arrived before the cell module was set
        if (recyclerView.getTag() != null && (recyclerView.getTag() instanceof RecyclerDelegate)) {
            RecyclerDelegate recyclerDelegate = (RecyclerDelegate) recyclerView.getTag();
            cellModule.setDataSource(recyclerDelegate.dataSource);
            cellModule.setFallbackHeight(recyclerDelegate.maxHeight);
            // The stored flags, header key and offset, configs and empty view are pushed again now
            // that the adapter exists; the secondary config is applied before the primary one.
            recyclerDelegate.setLoadMoreEnabled(recyclerView, recyclerDelegate.loadMoreEnabled);
            recyclerDelegate.setPullRefreshEnabled(recyclerView, recyclerDelegate.pullRefreshEnabled);
            recyclerDelegate.setKey(recyclerView, recyclerDelegate.key, recyclerDelegate.offset);
            recyclerDelegate.setSecondaryConfig(cRNRecyclerViewLayout.getRecyclerView(), recyclerDelegate.secondaryConfig);
            recyclerDelegate.setPrimaryConfig(cRNRecyclerViewLayout.getRecyclerView(), recyclerDelegate.primaryConfig);
            RecyclerDelegate.from(recyclerView).setEmptyView(recyclerView, recyclerDelegate.emptyView);
            // One full refresh follows, after all settings are replayed.
            recyclerAdapter.notifyDataSetChanged();
        }
    }

    @ReactProp(name = "reactModuleForSectionHeader")
    public void setSectionHeader(CRNRecyclerViewLayout cRNRecyclerViewLayout, ReadableMap readableMap) {
        if (!readableMap.hasKey("sectionHeaderModuleName")) {
            return;
        }
        String moduleName = readableMap.getString("sectionHeaderModuleName");
        float height = -1.0f;
        if (readableMap.hasKey("sectionHeaderHeight")) {
            height = (float) readableMap.getDouble("sectionHeaderHeight");
        }
        LRecyclerView recyclerView = cRNRecyclerViewLayout.getRecyclerView();
        if (RecyclerDelegate.from(recyclerView) != null) {
            RecyclerDelegate.from(recyclerView).setKey(recyclerView, moduleName, height);
        }
    }

    @ReactProp(name = "sectionHeaderHeights")
    public void setSectionHeaders(CRNRecyclerViewLayout cRNRecyclerViewLayout, ReadableMap readableMap) {
        // Per-section header heights become the delegate's secondary config, which setRowModule
        // replays.
        LRecyclerView recyclerView = cRNRecyclerViewLayout.getRecyclerView();
        if (RecyclerDelegate.from(recyclerView) != null) {
            RecyclerDelegate.from(recyclerView).setSecondaryConfig(cRNRecyclerViewLayout.getRecyclerView(), readableMap);
        }
    }

    @Override
    public CRNRecyclerViewLayout createViewInstance(ThemedReactContext themedReactContext) {
        final CRNRecyclerViewLayout cRNRecyclerViewLayout = new CRNRecyclerViewLayout(themedReactContext);
        final LRecyclerView recyclerView = cRNRecyclerViewLayout.getRecyclerView();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (recyclerView != null) {
            recyclerView.setLayoutParams(layoutParams);
            // Only onRefresh acts: it sends OnStartRefreshingEvent with the layout's id, and the
            // other callbacks are empty.
            recyclerView.setLScrollListener(new LRecyclerView.LScrollListener() {
                @Override
                public void onScrollUp() {
                }

                @Override
                public void onScrollDown() {
                }

                @Override
                public void onScrolled(int dx, int dy) {
                }

                @Override
                public void onBottom() {
                }

                @Override
                public void onRefresh() {
                    RecyclerViewManager.this.transFrom2NewArchContext((ThemedReactContext) recyclerView.getContext()).getEventDispatcher().dispatchEvent(new OnStartRefreshingEvent(cRNRecyclerViewLayout.getId()));
                }
            });
            recyclerView.setLayoutManager(new LinearLayoutManager(themedReactContext));
            // Each scroll state change is passed to the cell module as its layout mode. This
            // expects setRowModule to have installed a RecyclerAdapter.
            ScrollListener scrollListener = new ScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView2, int state) {
                    ((CellModule) ((RecyclerAdapter) recyclerView2.getAdapter()).getInnerAdapter()).setLayoutMode(state);
                }
            };
            recyclerView.setOnScrollListener(scrollListener);
            // Stored under a tag id so that setRowModule can give the same listener to the cell
            // module as its offset provider.
            recyclerView.setTag(ViewIds7.rn_frame_file, scrollListener);
        }
        return cRNRecyclerViewLayout;
    }

    @Override
    public void addView(CRNRecyclerViewLayout cRNRecyclerViewLayout, View view, int index) {
        // React children are not added to the layout. Each one is passed to the delegate as the
        // empty view, and the index is ignored.
        LRecyclerView recyclerView = cRNRecyclerViewLayout.getRecyclerView();
        // Without a delegate the child is dropped.
        if (RecyclerDelegate.from(recyclerView) != null) {
            RecyclerDelegate.from(recyclerView).setEmptyView(recyclerView, view);
        }
    }
}
