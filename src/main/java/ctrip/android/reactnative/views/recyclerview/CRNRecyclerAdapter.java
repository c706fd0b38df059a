/*
 * RecyclerView adapter in which every row is a ReactRootView inside a FrameLayout that runs a
 * React Native module. Optional section header rows run a second module. DataSource supplies the
 * count, section and row indices, and heights. onBindViewHolder sizes the row and either starts
 * the React app in its root view the first time or reruns the module through
 * AppRegistry.runApplication with new initialProps on reuse. During a fast settle the reruns are
 * cached per root tag, and setScrollState flushes them.
 */
package ctrip.android.reactnative.views.recyclerview;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.appregistry.AppRegistry;

import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.StringUtil;

public class CRNRecyclerAdapter extends RecyclerView.Adapter<CRNRecyclerAdapter.ViewHolder>{
    /**
     * View type for section header rows; other rows use the default type.
     */
    public static final int TYPE_HEADER = 8888;

    public ReactInstanceManager mReactInstanceManager;
    public String moduleName;
    public int scrollState = RecyclerView.SCROLL_STATE_IDLE;
    public OnCRNScrollListener listener;
    /**
     * The key is the root view's id, so a newer cached update for the same view replaces the older
     * one.
     */
    public ArrayMap<Double, WritableNativeMap> cachedParams = new ArrayMap<>();
    public CRNRecyclerViewLayout viewLayout;
    public float itemHeight;
    public float sectionHeaderHeight = 0;
    public String sectionHeaderViewModule;
    public DataSource dataSource;
    public View.OnClickListener onClickListener;

    public CRNRecyclerAdapter(ReactInstanceManager reactInstanceManager, String moduleName){
        this.mReactInstanceManager = reactInstanceManager;
        this.moduleName = moduleName;
    }

    public boolean needRenderHeader() {
        // Headers are drawn only with a header module name and either a positive shared height or
        // per-section heights.
        return !StringUtil.isEmpty(sectionHeaderViewModule) && (sectionHeaderHeight > 0 || dataSource.sectionHeights != null);
    }


    private boolean hasAlphabetList() {
        if(viewLayout != null){
            return viewLayout.hasAlphabetList();
        }
        return false;
    }

    private void renderSectionView(ViewHolder holder, int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("section", dataSource.getSectionPosition(position));
        // The root view is the FrameLayout's first child, added in onCreateViewHolder.
        ReactRootView reactRootView = (ReactRootView) ((FrameLayout) holder.itemView).getChildAt(0);
        int height = dataSource.getSectionHeaderHeight(position);
        // -1 from the data source means there is no per-section height, so the shared header
        // height is used.
        if (height == -1) {
            height = (int) sectionHeaderHeight;
        }
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtil.getPixelFromDip(height));
        holder.itemView.setLayoutParams(layoutParams);
        // A view that was already started and has a nonzero id gets the header module rerun with
        // the new section on its existing root tag instead of being remounted.
        if(holder.hasRendered && reactRootView.getId() != 0){
            WritableMap writableMap = Arguments.fromBundle(bundle);
            WritableNativeMap params = new WritableNativeMap();
            params.putDouble("rootTag", reactRootView.getId());
            params.putMap("initialProps", writableMap);
            mReactInstanceManager.getCurrentReactContext().getJSModule(AppRegistry.class).runApplication(sectionHeaderViewModule, params);
        } else {
            // An already attached root view is unmounted before it is started again.
            if(reactRootView.getReactInstanceManager() != null){
                reactRootView.unmountReactApplication();
            }
            reactRootView.startReactApplication(mReactInstanceManager, sectionHeaderViewModule, bundle);
            holder.hasRendered = true;
        }
    }

    @Override
    public int getItemCount() {
        return dataSource == null ? 0 : dataSource.getCount(needRenderHeader());
    }

    @Override
    public int getItemViewType(int position) {
        if (!StringUtil.isEmpty(sectionHeaderViewModule) && dataSource.isHeaderView(position)) {
            return TYPE_HEADER;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A header-typed row is drawn as a header only while headers are enabled; otherwise it is
        // bound like a normal row.
        if (holder.getItemViewType() == TYPE_HEADER && needRenderHeader()) {
            renderSectionView(holder, position);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("section", dataSource.getSectionPosition(position));
        bundle.putInt("row", dataSource.getRowPosition(position, needRenderHeader()));
        ReactRootView reactRootView = (ReactRootView) ((FrameLayout) holder.itemView).getChildAt(0);
        double height = dataSource.getItemHeight(position, needRenderHeader());
        // A non-positive height falls back to itemHeight truncated to whole dip, e.g. 44.6 becomes
        // 44.
        if (height <= 0) {
            height = (int) itemHeight;
        }
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtil.getPixelFromDip((float) height));
        holder.itemView.setLayoutParams(layoutParams);
        reactRootView.setOnClickListener(onClickListener);
        reactRootView.setClickable(true);
        // A root view with id -1 is replaced by a fresh one and marked unrendered, so the branch
        // below starts the app in it.
        if (reactRootView.getId() == -1) {
            ((FrameLayout) holder.itemView).removeAllViews();
            reactRootView = new ReactRootView(holder.itemView.getContext());
            ((FrameLayout) holder.itemView).addView(reactRootView);
            holder.hasRendered = false;
        }
        if(holder.hasRendered){
            int rootTag = reactRootView.getId();
            WritableMap writableMap = Arguments.fromBundle(bundle);
            WritableNativeMap params = new WritableNativeMap();
            params.putDouble("rootTag", rootTag);
            params.putMap("initialProps", writableMap);
            // For example, settling at speed 9 with no alphabet list stores the params instead of
            // running them, and setScrollState runs them later.
            if (scrollState == RecyclerView.SCROLL_STATE_SETTLING && Math.abs(listener.getSpeed()) > 7 && !hasAlphabetList()) {
                // 正在滚动、速度>7、不是有字母表的列表，则缓存参数暂时不刷新
                cachedParams.put((double) reactRootView.getId(), params);
            } else {
                // Dropping any cached entry for this root stops a later flush from overwriting
                // these newer props with stale ones.
                cachedParams.remove((double) rootTag);
                mReactInstanceManager.getCurrentReactContext().getJSModule(AppRegistry.class).runApplication(moduleName, params);
            }
        } else {
            reactRootView.startReactApplication(mReactInstanceManager, moduleName, bundle);
            holder.hasRendered = true;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout frameLayout = new FrameLayout(parent.getContext());
        // Each holder starts with one root view that fills its frame, and both bind paths rely on
        // that.
        frameLayout.addView(new ReactRootView(parent.getContext()), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new ViewHolder(frameLayout);
    }

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
        // The whole list rebinds because counts and positions may all change.
        notifyDataSetChanged();
    }

    public void setItemHeight(float itemHeight) {
        this.itemHeight = itemHeight;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setOnCRNScrollListener(OnCRNScrollListener onInertialScrollListener) {
        this.listener = onInertialScrollListener;
    }

    public void setScrollState(int scrollState){
        this.scrollState = scrollState;
        // Any state other than settling, idle or dragging, runs every cached update once and
        // empties the cache.
        if(scrollState != RecyclerView.SCROLL_STATE_SETTLING){
            // 非滚动状态，需要刷新缓存的数据
            for(Double rootTag : cachedParams.keySet()){
                mReactInstanceManager.getCurrentReactContext().getJSModule(AppRegistry.class).runApplication(moduleName, cachedParams.get(rootTag));
            }
            cachedParams.clear();
        }
    }

    public void setSectionView(String sectionView, float sectionHeaderHeight) {
        // -1 leaves the current shared header height unchanged.
        if (sectionHeaderHeight != -1) {
            this.sectionHeaderHeight = sectionHeaderHeight;
        }
        this.sectionHeaderViewModule = sectionView;
    }

    public void setViewLayout(CRNRecyclerViewLayout viewLayout){
        this.viewLayout = viewLayout;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        /**
         * Whether this holder's root view has started its React app; reuse reruns the module
         * instead of starting it again.
         */
        public boolean hasRendered = false;
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }




}
