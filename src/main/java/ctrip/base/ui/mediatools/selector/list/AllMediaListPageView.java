/*
 * Supplies the all-media page of the selector: the shared page behaviour comes from
 * MediaListBasePageView, and this subclass only plugs in an AllQuery as its data source and
 * reports the ALL group type.
 */
package ctrip.base.ui.mediatools.selector.list;

import android.content.Context;

import androidx.annotation.NonNull;

import ctrip.base.ui.mediatools.selector.model.CTMediaSelectorGroupType;
import ctrip.base.ui.mediatools.selector.query.AllQuery;
import ctrip.base.ui.mediatools.selector.query.BaseQuery;

import unnamed.MediaListCallbacks;

public class AllMediaListPageView extends MediaListBasePageView  {

    public AllMediaListPageView(@NonNull Context context, MediaListCallbacks mediaCallbacks) {
        super(context, mediaCallbacks);
    }

    @NonNull
    @Override
    public BaseQuery createQuery() {
        return new AllQuery();
    }

    @NonNull
    @Override
    public CTMediaSelectorGroupType getGroupType() {
        return CTMediaSelectorGroupType.ALL;
    }
}
