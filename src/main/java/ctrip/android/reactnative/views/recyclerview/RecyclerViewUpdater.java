/*
 * Holds per-view list settings and keeps one instance on each LRecyclerView as its tag. Each
 * setter first records its value on a field. If an adapter is attached, the setter then pushes the
 * value either to the CRNRecyclerAdapter wrapped inside the RecyclerAdapter or to the DataSource,
 * and calls notifyDataSetChanged. Values set before an adapter exists stay on the fields only.
 */
package ctrip.android.reactnative.views.recyclerview;

import android.view.View;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import ctrip.android.reactnative.views.recyclerview.xrecycler.recyclerview.LRecyclerView;
import ctrip.android.reactnative.views.recyclerview.xrecycler.view.LoadingFooter;
import ctrip.foundation.util.StringUtil;

import unnamed.RecyclerAdapter;

public class RecyclerViewUpdater {
    /**
     * Defaults used until the matching setters run.
     */
    public float itemHeight = 100;
    public float sectionHeight = 0;
    public String sectionHeaderModuleName = "";
    public boolean enableLoadMore;
    public boolean enablePullToRefresh;
    public View headerView;
    public View.OnClickListener onClickListener;
    public LoadingFooter footerView;
    public DataSource dataSource;
    public ReadableMap sectionHeights;
    public ReadableMap itemHeights;
    public ReadableArray alphabetList;
    //RecyclerView的HeaderView的对应的jsModule名称
    public String headerViewModule;
    public float headerViewHeight = 50;

    /**
     * Creates the updater on first use and stores it as the view's tag, so later calls for the
     * same view return the same instance. The cast requires that nothing else sets this view's
     * tag.
     */
    public static RecyclerViewUpdater getViewUpdater(LRecyclerView recyclerView) {
        if (recyclerView.getTag() == null) {
            recyclerView.setTag(new RecyclerViewUpdater());
        }
        return (RecyclerViewUpdater) recyclerView.getTag();
    }

    public void setAlphabetList(ReadableArray alphabetList) {
        this.alphabetList = alphabetList;
    }

    public void setDataSource(LRecyclerView recyclerView, DataSource dataSource) {
        this.dataSource = dataSource;
        if (recyclerView.getAdapter() != null) {
            ((CRNRecyclerAdapter) ((RecyclerAdapter) recyclerView.getAdapter()).getInnerAdapter()).setDataSource(dataSource);
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    public void setEnableLoadMore(LRecyclerView recyclerView, boolean enableLoadMore) {
        this.enableLoadMore = enableLoadMore;
        if(footerView!=null){
            // GONE hides the footer without leaving space for it, and the call does nothing until
            // a footer has been set.
            footerView.setVisibility(enableLoadMore?View.VISIBLE:View.GONE);
        }
    }

    public void setEnablePullToRefresh(LRecyclerView recyclerView, boolean enablePullToRefresh) {
        this.enablePullToRefresh = enablePullToRefresh;
        if (recyclerView.getAdapter() != null) {
            // The pull-to-refresh switch lives on the list view, not on the header/footer adapter.
            recyclerView.setPullRefreshEnabled(enablePullToRefresh);
        }
    }

    public void setFooterView(LoadingFooter footerView) {
        this.footerView = footerView;
    }

    public void setHeaderView(LRecyclerView recyclerView, View headerView) {
        this.headerView = headerView;
        // A null header is stored, but the adapter's current headers are left in place.
        if (headerView == null) {
            return;
        }
        if (recyclerView.getAdapter() != null) {
            ((RecyclerAdapter) recyclerView.getAdapter()).removeAllHeaderView();
            ((RecyclerAdapter) recyclerView.getAdapter()).addHeaderView(headerView);
        }
    }

    public void setItemHeight(LRecyclerView recyclerView, float itemHeight) {
        this.itemHeight = itemHeight;
        if (recyclerView.getAdapter() != null) {
            ((CRNRecyclerAdapter) ((RecyclerAdapter) recyclerView.getAdapter()).getInnerAdapter()).setItemHeight(itemHeight);
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    public void setItemHeights(LRecyclerView recyclerView, ReadableMap itemHeights) {
        this.itemHeights = itemHeights;
        // Without a data source or adapter the map is only stored, and the DataSource height lists
        // are not rebuilt.
        if (dataSource == null || recyclerView.getAdapter() == null) {
            return;
        }
        dataSource.setItemHeights(itemHeights);
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    public void setSectionHeight(LRecyclerView recyclerView, float sectionHeight) {
        // -1 keeps the previous height. For example, after a height of 40, calling this with -1
        // pushes 40 again.
        if (sectionHeight != -1) {
            this.sectionHeight = sectionHeight;
        }
        // The height is pushed only after the three-argument overload has recorded a module name.
        if (recyclerView.getAdapter() != null && !StringUtil.isEmpty(sectionHeaderModuleName)) {
            ((CRNRecyclerAdapter) ((RecyclerAdapter) recyclerView.getAdapter()).getInnerAdapter()).setSectionView(sectionHeaderModuleName, this.sectionHeight);
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    public void setSectionHeight(LRecyclerView recyclerView, String sectionHeaderModuleName, float sectionHeight) {
        // An empty module name drops the whole call, including the height.
        if (StringUtil.isEmpty(sectionHeaderModuleName)) {
            return;
        }
        this.sectionHeaderModuleName = sectionHeaderModuleName;
        if (sectionHeight != -1) {
            this.sectionHeight = sectionHeight;
        }
        if (recyclerView.getAdapter() != null) {
            ((CRNRecyclerAdapter) ((RecyclerAdapter) recyclerView.getAdapter()).getInnerAdapter()).setSectionView(sectionHeaderModuleName, this.sectionHeight);
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    public void setSectionHeights(LRecyclerView recyclerView, ReadableMap sectionHeights) {
        this.sectionHeights = sectionHeights;
        if (dataSource == null || recyclerView.getAdapter() == null) {
            return;
        }
        // DataSource ignores a map that lacks a non-null sectionHeaders entry.
        dataSource.setSectionHeights(sectionHeights);
        recyclerView.getAdapter().notifyDataSetChanged();
    }

}
