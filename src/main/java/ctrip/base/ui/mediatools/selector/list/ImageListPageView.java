/*
 * Shows a media list page restricted to images by overriding createQuery to supply an ImageQuery
 * and getGroupType to report IMAGE. The constructor passes the context and callbacks unchanged to
 * MediaListBasePageView.
 */
package ctrip.base.ui.mediatools.selector.list;

import android.content.Context;

import androidx.annotation.NonNull;

import ctrip.base.ui.mediatools.selector.model.CTMediaSelectorGroupType;
import ctrip.base.ui.mediatools.selector.query.BaseQuery;
import ctrip.base.ui.mediatools.selector.query.ImageQuery;

import unnamed.MediaListCallbacks;

public class ImageListPageView extends MediaListBasePageView {
    public ImageListPageView(Context context, MediaListCallbacks callbacks) {
        super(context, callbacks);
    }
    @NonNull
    @Override
    public BaseQuery createQuery() {
        // A new query object is created on every call; nothing is cached here.
        return new ImageQuery();
    }
    @NonNull
    @Override
    public CTMediaSelectorGroupType getGroupType() {
        return CTMediaSelectorGroupType.IMAGE;
    }
}
