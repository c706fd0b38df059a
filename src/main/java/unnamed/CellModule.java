/*
 * RecyclerView adapter that renders each row, and optionally each section header, as a React
 * Native surface. Row counts, sections, relative indexes and heights come from a DataSourceParser.
 * Header rows use view type 8888 and render moduleName; other rows render componentName. A
 * holder's first bind swaps in a ReactSurfaceView and starts a surface. Later binds rerun the JS
 * app on the same root tag with new section/row props. In layout mode 2, while the scroll offset
 * exceeds 7, those reruns are parked in cachedProps by root id instead.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.appregistry.AppRegistry;
import com.facebook.react.runtime.ReactHostImpl;
import com.facebook.react.runtime.ReactSurfaceImpl;
import com.facebook.react.runtime.ReactSurfaceView;

import ctrip.android.reactnative.views.recyclerview.CRNRecyclerViewLayout;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.StringUtil;

import java.util.Iterator;

public class CellModule extends RecyclerView.Adapter<CellModule.ReactViewHolder> {
    public ReactHostImpl reactHost;
    public DataSourceParser sectionData;

    public String componentName;
    public String moduleName;
    public CRNRecyclerViewLayout layout;

    /**
     * Row height in dip, used when the data source gives a height of zero or less. It is truncated
     * to int, so 44.7 becomes 44.
     */
    public float fallbackHeight;

    /**
     * Mode 2 enables deferring reruns into cachedProps. Setting any other mode empties that cache.
     */
    public int layoutMode = 0;



    /**
     * Default header height in dip. It is used when the data source returns -1 for a header.
     */
    public float sectionHeight;

    /**
     * Pending runApplication params keyed by the root view id widened to double. A later immediate
     * run of the same view removes its entry.
     */
    public TypeInfoMap<Double, WritableNativeMap> cachedProps = new TypeInfoMap<>();
    /**
     * Read only in layout mode 2; it must be set before binding in that mode.
     */
    public ScrollListener offsetProvider;

    public CellModule(ReactHostImpl reactHost, @NonNull String componentName) {
        this.sectionHeight = 0.0F;
        this.reactHost = reactHost;
        this.componentName = componentName;
    }

    public final boolean hasAlphabetIndex() {
        if (layout != null) {
            return layout.hasAlphabetList();
        }
        return false;
    }

    public View.OnClickListener itemClickListener;

    /**
     * Sections are rendered by React only with a non-empty moduleName plus either a positive
     * sectionHeight or parsed section headers. The result also changes how the data source counts
     * and indexes rows.
     */
    public boolean useReactSections() {
        return (!StringUtil.isEmpty(moduleName)) && (this.sectionHeight > 0 || sectionData.sectionHeaders != null);
    }

    @Override
    public void onBindViewHolder(@NonNull ReactViewHolder holder, int position) {
        View reactRootView;
        // A header view type alone is not enough; without React sections the row is bound as a
        // normal cell.
        if (holder.getItemViewType() == 8888 && useReactSections()) {
            bindSectionItem(holder, position);
        } else {
            Bundle appContextProperties = new Bundle();
            appContextProperties.putInt("section", this.sectionData.getSectionForRow(position));
            // Row index relative to its section, computed under the same section mode used for
            // counting.
            appContextProperties.putInt("row", this.sectionData.toRelativeIndex(position, this.useReactSections()));
            reactRootView = ((FrameLayout) holder.itemView).getChildAt(0);
            double height = this.sectionData.getHeight(position, this.useReactSections());
            if (height <= 0.0D) {
                height = (int) this.fallbackHeight;
            }

            // The height is converted from dip to pixels.
            android.view.ViewGroup.LayoutParams param = new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtil.getPixelFromDip((float) height));
            holder.itemView.setLayoutParams(param);
            reactRootView.setOnClickListener(itemClickListener);
            reactRootView.setClickable(true);
            ReactSurfaceImpl surface = new ReactSurfaceImpl(holder.itemView.getContext(), this.componentName, appContextProperties);
            // The ReactRootView from onCreateViewHolder has no id (-1). On first bind it is
            // replaced by a ReactSurfaceView, and attached is reset so the surface gets started
            // below.
            if (reactRootView.getId() == -1) {
                ((FrameLayout) holder.itemView).removeAllViews();
                reactRootView = new ReactSurfaceView(holder.itemView.getContext(), surface);
                ((FrameLayout) holder.itemView).addView(reactRootView);
                holder.attached = false;
            }

            // An attached view is reused: the JS app reruns on its existing root tag with fresh
            // section/row props, not a new surface.
            if (holder.attached) {
                int tag = reactRootView.getId();
                WritableMap properties = Arguments.fromBundle(appContextProperties);
                WritableNativeMap params = new WritableNativeMap();
                params.putDouble("rootTag", (double) tag);
                params.putMap("initialProps", properties);
                // Runs are deferred only in mode 2, with scroll offset beyond 7 either way, and
                // with no alphabet index. For example, an offset of -12 caches the params, while
                // an offset of 5 runs immediately.
                if (this.layoutMode == 2 && Math.abs(this.offsetProvider.getOffset()) > 7.0D && !this.hasAlphabetIndex()) {
                    this.cachedProps.put((double) reactRootView.getId(), params);
                } else {
                    this.cachedProps.remove((double) reactRootView.getId());
                    this.reactHost.getCurrentReactContext().getJSModule(AppRegistry.class).runApplication(this.componentName, params);
                }
            } else {
                // First use of this holder: the surface is bound to the host and started, and
                // later binds take the rerun path.
                surface.attach(this.reactHost);
                surface.start();
                holder.attached = true;
            }
        }
    }

    @NonNull
    @Override
    public ReactViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        ViewGroup viewRoot = new FrameLayout(viewGroup.getContext());
        ReactRootView childView = new ReactRootView(viewRoot.getContext());
        FrameLayout.LayoutParams childParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        viewRoot.addView(childView, childParam);
        return new ReactViewHolder(viewRoot);
    }

    public static class ReactViewHolder extends RecyclerView.ViewHolder {
        public boolean attached = false;

        public ReactViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Binds a header row. The height comes from the data source, or from sectionHeight when it
     * returns -1, e.g. -1 with sectionHeight 30 gives 30 dip.
     */
    public final void bindSectionItem(ReactViewHolder holder, int position) {
        Bundle appContextProperties = new Bundle();
        appContextProperties.putInt("section", this.sectionData.getSectionForRow(position));
        ReactRootView reactRootView = (ReactRootView) ((FrameLayout) holder.itemView).getChildAt(0);
        int height = this.sectionData.getSectionHeaderHeight(position);
        if (height == -1) {
            height = (int) this.sectionHeight;
        }

        android.view.ViewGroup.LayoutParams param = new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtil.getPixelFromDip((float) height));
        holder.itemView.setLayoutParams(param);
        ReactSurfaceImpl surface;
        WritableMap properties;
        WritableNativeMap params;
        // Reuses the header only when it was started before and its view has a nonzero id.
        // Otherwise the old app is unmounted and a new surface is started.
        if (holder.attached && reactRootView.getId() != 0) {
            int tag = reactRootView.getId();
            properties = Arguments.fromBundle(appContextProperties);
            params = new WritableNativeMap();
            params.putDouble("rootTag", (double) tag);
            params.putMap("initialProps", properties);
            this.reactHost.getCurrentReactContext().getJSModule(AppRegistry.class).runApplication(this.moduleName, params);
        } else {
            if (reactRootView.getReactInstanceManager() != null) {
                reactRootView.unmountReactApplication();
            }

            surface = new ReactSurfaceImpl(holder.itemView.getContext(), this.moduleName, appContextProperties);
            // Replaces a plain ReactRootView with a ReactSurfaceView so the surface can attach to
            // it.
            if (!(reactRootView instanceof ReactSurfaceView)) {
                ((FrameLayout) holder.itemView).removeAllViews();
                reactRootView = new ReactSurfaceView(holder.itemView.getContext(), surface);
                ((FrameLayout) holder.itemView).addView(reactRootView);
            }
            surface.attachView((ReactSurfaceView) reactRootView);
            surface.attach(this.reactHost);
            surface.start();
            holder.attached = true;
        }
    }

    @Override
    public int getItemCount() {
        // Zero rows until setDataSource is called.
        return this.sectionData == null ? 0 : this.sectionData.getCount(this.useReactSections());
    }

    @Override
    public int getItemViewType(int position) {
        // Header detection needs moduleName; without it every row uses the default view type.
        if (!StringUtil.isEmpty(moduleName) && sectionData.isHeaderRow(position)) {
            return 8888;
        }
        return super.getItemViewType(position);
    }

    public void setDataSource(DataSourceParser data) {
        this.sectionData = data;
        // Rebinds all rows, since counts and section layout may change with the new data.
        this.notifyDataSetChanged();
    }

    public void setFallbackHeight(float fallbackHeight) {
        this.fallbackHeight = fallbackHeight;
    }

    public void setOffsetProvider(ScrollListener offset) {
        this.offsetProvider = offset;
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setLayoutMode(int mode) {
        this.layoutMode = mode;
        // Leaving mode 2 drops every deferred run without executing it.
        if (mode != 2) {
            Iterator<Double> keyIterator = this.cachedProps.keySet().iterator();

            while (keyIterator.hasNext()) {
                Double key = keyIterator.next();
            }

            this.cachedProps.clear();
        }

    }

    public void setModuleName(String moduleName, float height) {
        // -1 keeps the previous sectionHeight and only changes the module name.
        if (height != -1.0F) {
            this.sectionHeight = height;
        }

        this.moduleName = moduleName;
    }


    public void setLayout(CRNRecyclerViewLayout layout) {
        this.layout = layout;
    }
}
