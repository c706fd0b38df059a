/*
 * Hosts a CTMediaListSelectorWidget inside a fragment and forwards each IMediaSelectorOperation
 * call to it. Selector params are not passed directly; the arguments carry an id that is looked up
 * in CTMediaListSelectorManager's shared map, and the entry is removed when the hosting activity
 * finishes. Permission-result logging runs on each pause while the activity stays alive and once
 * more on destroy when it is finishing. Every forwarded call is ignored while the widget is null,
 * that is, before onCreateView.
 */
package ctrip.base.ui.mediatools.selector.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ctrip.base.ui.mediatools.selector.SelectedMediaInfoListManager;
import ctrip.base.ui.mediatools.selector.listener.OnAlbumQueryResultListener;
import ctrip.base.ui.mediatools.selector.listener.OnLoadNexPageDataListener;
import ctrip.base.ui.mediatools.selector.model.CTMediaSelectorAlbumInfo;
import ctrip.base.ui.mediatools.selector.model.CTMediaSelectorGroupType;
import ctrip.base.ui.mediatools.selector.model.CTMediaSelectorParams;
import ctrip.base.ui.mediatools.selector.model.CTMediaSelectorRefreshParams;

import unnamed.BaseFragment;
import unnamed.LayoutIds;
import unnamed.ViewIdResources;

public class CTMediaListSelectorFragment extends BaseFragment implements IMediaSelectorOperation {

    /**
     * Key into CTMediaListSelectorManager's params map, read from the arguments under
     * selector_params_id.
     */
    public String paramsId;

    public CTMediaListSelectorWidget widget;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.common_media_tools_selector_fragment, container, false);
        widget = rootView.findViewById(ViewIdResources.media_selector_widget);
        // Must come before setParams, because setParams starts the permission request and the
        // widget asks through a fragment only when one has been set; otherwise it loads without
        // asking.
        widget.setNeedPermissionsFragment(this);
        if(getArguments() != null) {
            paramsId = getArguments().getString("selector_params_id");
            CTMediaSelectorParams params = CTMediaListSelectorManager.getParams(paramsId);
            // With no stored params the widget never gets a config, so the pager is not built and
            // calls that depend on it do nothing.
            if(params != null) {
                widget.setParams(params);
            }
        }
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getActivity() != null && !getActivity().isFinishing()) {
            logPermissionResult();
        }
    }

    public final void logPermissionResult() {
        if (widget != null) {
            widget.logResultPermissionDataInfo();
        }
    }

    @Override
    public void onDestroy() {
        // Params are dropped only when the activity is finishing, so the map entry stays available
        // while the activity lives on.
        if(getActivity() != null && getActivity().isFinishing()) {
            CTMediaListSelectorManager.removeParams(paramsId);
            logPermissionResult();
        }
        if(widget != null){
            widget.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void reload() {
        if (widget != null) {
            widget.reload();
        }
    }

    @Override
    public void refreshCollections(CTMediaSelectorRefreshParams params) {
        if (widget != null) {
            widget.refreshCollections(params);
        }
    }

    @Override
    public void loadAlbum(CTMediaSelectorAlbumInfo albumInfo) {
        if (widget != null) {
            widget.loadAlbum(albumInfo);
        }
    }

    @Override
    public void setCurrentItem(CTMediaSelectorGroupType selectorGroupType) {
        if (widget != null) {
            widget.setCurrentItem(selectorGroupType);
        }
    }

    @Override
    public void queryAlbumList(OnAlbumQueryResultListener listener) {
        if (widget != null) {
            widget.queryAlbumList(listener);
        }
    }

    @Override
    public void loadNexPage(CTMediaSelectorGroupType groupType, OnLoadNexPageDataListener listener) {
        if (widget != null) {
            widget.loadNexPage(groupType, listener);
        }
    }

    @Override
    public SelectedMediaInfoListManager getSelectedMediaManager() {
        if (widget != null) {
            return widget.getSelectedMediaManager();
        }
        // Null until onCreateView has created the widget.
        return null;
    }

    @Override
    public void setListContentMarginBottom(int marginBottom) {
        if (widget != null) {
            widget.setListContentMarginBottom(marginBottom);
        }
    }

    @Override
    public void onMediaSelectComplete() {
        if(widget != null) {
            widget.onMediaSelectComplete();
        }
    }

    @Override
    public void setSelectorContentHeight(int height) {
        if(widget != null) {
            widget.setSelectorContentHeight(height);
        }
    }

    @Override
    public void forbiddenScroll(boolean forbidden) {
        if(widget != null) {
            widget.forbiddenScroll(forbidden);
        }
    }
}
