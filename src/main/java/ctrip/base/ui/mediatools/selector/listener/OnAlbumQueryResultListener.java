/*
 * Callback that receives the list of albums found by an album query.
 */
package ctrip.base.ui.mediatools.selector.listener;

import ctrip.base.ui.mediatools.selector.model.CTMediaSelectorAlbumInfo;

import java.util.List;

public interface OnAlbumQueryResultListener {

    void onAlbumQueryResult(List<CTMediaSelectorAlbumInfo> queryResultAlbumInfoList);
}
