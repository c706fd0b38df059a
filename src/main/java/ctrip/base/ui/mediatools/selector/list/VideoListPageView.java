/*
 * Supplies the video query and the VIDEO group to the shared paged media page, which does all
 * loading and display.
 */
package ctrip.base.ui.mediatools.selector.list;

import android.content.Context;

import androidx.annotation.NonNull;

import ctrip.base.ui.mediatools.selector.model.CTMediaSelectorGroupType;
import ctrip.base.ui.mediatools.selector.query.BaseQuery;
import ctrip.base.ui.mediatools.selector.query.VideoQuery;

import unnamed.MediaListCallbacks;

/**
 * 视频列表页面
 */
public class VideoListPageView extends MediaListBasePageView {

    public VideoListPageView(Context context, MediaListCallbacks callbacks) {
        super(context, callbacks);
    }

    @Override
    public
    @NonNull
    BaseQuery createQuery() {
        // Called once, lazily, on the first query, which can come from the base constructor before
        // this class's constructor body runs.
        return new VideoQuery();
    }

    @Override
    public
    @NonNull
    CTMediaSelectorGroupType getGroupType() {
        // VIDEO is not ALL, so an empty page here never sets the shared all-media-empty flag to
        // true.
        return CTMediaSelectorGroupType.VIDEO;
    }

}
