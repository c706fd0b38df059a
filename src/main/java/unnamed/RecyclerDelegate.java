/*
 * Keeps list settings for one LRecyclerView and pushes them into its adapter. from stores a single
 * delegate in the view's tag, so every setter called through it shares the same fields. Most
 * setters record the value first. Then, only if an adapter is already attached, they cast it to
 * RecyclerAdapter, reach the CellModule inside it, apply the value and call notifyDataSetChanged.
 * With no adapter attached, the value is only stored.
 */
package unnamed;

import android.view.View;

import com.facebook.react.bridge.ReadableMap;

import ctrip.android.reactnative.views.recyclerview.xrecycler.recyclerview.LRecyclerView;
import ctrip.android.reactnative.views.recyclerview.xrecycler.view.LoadingFooter;
import ctrip.foundation.util.StringUtil;

public class RecyclerDelegate {
    public DataSourceParser dataSource;
    public ReadableMap primaryConfig;
    public ReadableMap secondaryConfig;
    public View emptyView;
    /**
     * These defaults hold until a setter changes them; key starts empty, and a module name is only
     * pushed once a non-empty key is set.
     */
    public float maxHeight = 100.0F;
    public float offset = 0.0F;
    public String key = "";
    public float defaultHeight = 50.0F;

    public boolean footerVisible;
    public boolean loadMoreEnabled;
    public boolean pullRefreshEnabled;
    public LoadingFooter footerView;

    public static RecyclerDelegate from(LRecyclerView recyclerView) {
        // Creates the delegate lazily on first access; any other object already in the tag makes
        // the cast below throw ClassCastException.
        if (recyclerView.getTag() == null) {
            recyclerView.setTag(new RecyclerDelegate());
        }

        return (RecyclerDelegate) recyclerView.getTag();
    }

    public void setDataSource(LRecyclerView recyclerView, DataSourceParser dataSource) {
        this.dataSource = dataSource;
        if (recyclerView.getAdapter() != null) {
            CellModule cellModule = (CellModule) ((RecyclerAdapter) recyclerView.getAdapter()).getInnerAdapter();
            cellModule.setDataSource(dataSource);
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    public void setFooterVisible(LRecyclerView recyclerView, boolean visible) {
        footerVisible = visible;
        // The footer view is only changed when setFooter was called earlier; otherwise the flag is
        // just recorded.
        if (footerView != null) {
            footerView.setVisibility(footerVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void setLoadMoreEnabled(LRecyclerView recyclerView, boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
        if (recyclerView.getAdapter() != null) {
            ((RecyclerAdapter) recyclerView.getAdapter()).setLoadMoreEnabled(loadMoreEnabled);
        }
    }

    public void setPullRefreshEnabled(LRecyclerView recyclerView, boolean pullRefreshEnabled) {
        this.pullRefreshEnabled = pullRefreshEnabled;
        recyclerView.setPullRefreshEnabled(pullRefreshEnabled);
    }

    public void setFooter(LoadingFooter footer) {
        footerView = footer;
    }

    public void setEmptyView(LRecyclerView recyclerView, View view) {
        emptyView = view;
        // A null view is stored and nothing else happens; a non-null one replaces any empty view
        // the adapter already holds.
        if (emptyView == null) {
            return;
        }
        if (recyclerView.getAdapter() != null) {
            ((RecyclerAdapter) recyclerView.getAdapter()).removeEmptyView();
            ((RecyclerAdapter) recyclerView.getAdapter()).addEmptyView(emptyView);
        }
    }

    public void setMaxHeight(LRecyclerView recyclerView, float maxHeight) {
        this.maxHeight = maxHeight;
        if (recyclerView.getAdapter() != null) {
            CellModule cellModule = (CellModule) ((RecyclerAdapter) recyclerView.getAdapter()).getInnerAdapter();
            // maxHeight is passed to the cell module as its fallback height.
            cellModule.setFallbackHeight(maxHeight);
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    public void setPrimaryConfig(LRecyclerView recyclerView, ReadableMap readableMap) {
        primaryConfig = readableMap;
        // Row heights are applied only when both a data source and an adapter exist at call time;
        // otherwise the map is only stored.
        if (dataSource != null) {
            if (recyclerView.getAdapter() != null) {
                dataSource.setRowHeights(primaryConfig);
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    public void setOffset(LRecyclerView recyclerView, float offset) {
        // -1 keeps the current offset
        if (offset != -1) {
            this.offset = offset;
        }
        // With key "a", setOffset(-1) sends "a" again with the stored offset and refreshes; with
        // an empty key nothing is pushed.
        if (recyclerView.getAdapter() != null && !StringUtil.isEmpty(key)) {
            CellModule cellModule = (CellModule) ((RecyclerAdapter) recyclerView.getAdapter()).getInnerAdapter();
            cellModule.setModuleName(key, this.offset);
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    public void setKey(LRecyclerView recyclerView, String key, float defaultHeight) {
        // An empty key returns at once, so defaultHeight is ignored as well.
        if (StringUtil.isEmpty(key)) return;

        this.key = key;
        // -1 keeps the current offset
        if (defaultHeight != -1) {
            // defaultHeight is written into offset, the value sent with the module name; the
            // defaultHeight field keeps its initial 50.
            this.offset = defaultHeight;
        }

        if (recyclerView.getAdapter() != null) {
            CellModule cellModule = (CellModule) ((RecyclerAdapter) recyclerView.getAdapter()).getInnerAdapter();
            cellModule.setModuleName(this.key, this.offset);
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    public void setSecondaryConfig(LRecyclerView recyclerView, ReadableMap readableMap) {
        secondaryConfig = readableMap;
        // Same rule as setPrimaryConfig: section headers are applied only when both the data
        // source and an adapter exist.
        if (dataSource != null) {
            if (recyclerView.getAdapter() != null) {
                dataSource.setSectionHeaders(secondaryConfig);
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }
}
