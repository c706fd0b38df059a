/*
 * Offers entry points that wrap ImageQuery and AllQuery behind a simpler callback and package each
 * page into a CTMediaCollectionsResult. The success flag is dropped, so a failed query reaches the
 * caller as a result whose list is null. queryLatestAssest narrows an image query to a recent
 * DATE_TAKEN window.
 */
package ctrip.base.ui.mediatools.selector.query;

import ctrip.base.ui.mediatools.selector.model.CTMediaCollectionsResult;
import ctrip.base.ui.mediatools.selector.model.CTMediaQueryLatestAssestParams;
import ctrip.base.ui.mediatools.selector.model.CTMediaSelectorMediaInfo;

import java.util.List;

import kotlin.Pair;

public class CTMediaQueryManager {
    public interface QueryMediaCallback {
        void onResult(CTMediaCollectionsResult result);
    }

    public static void queryImages(int offset, int limit, String bucketId, Pair<Long, Long> dateRange, final QueryMediaCallback callback) {
        ImageQuery query = new ImageQuery();
        query.query(offset, limit, bucketId, dateRange, new BaseQuery.OnMediaQueryResultCallback() {
            @Override
            public void onMediaQueryResult(boolean isSuccess, List<CTMediaSelectorMediaInfo> mediaInfoList) {
                CTMediaCollectionsResult result = new CTMediaCollectionsResult();
                result.setMediaInfoList(mediaInfoList);
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    public static void queryAll(int offset, int limit, String bucketId, final QueryMediaCallback callback) {
        AllQuery query = new AllQuery();
        // No date range is applied to mixed image and video queries.
        query.query(offset, limit, bucketId, null, new BaseQuery.OnMediaQueryResultCallback() {
            @Override
            public void onMediaQueryResult(boolean isSuccess, List<CTMediaSelectorMediaInfo> mediaInfoList) {
                CTMediaCollectionsResult result = new CTMediaCollectionsResult();
                result.setMediaInfoList(mediaInfoList);
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    public static void queryLatestAssest(CTMediaQueryLatestAssestParams latestAssestParams, final QueryMediaCallback callback) {
        if (latestAssestParams == null) {
            // Null parameters are answered at once on the caller's thread with an empty result,
            // and no query runs.
            if (callback != null) {
                callback.onResult(new CTMediaCollectionsResult());
            }
            return;
        }

        // latestDuration is in seconds and is converted to milliseconds; for example, 1.5 becomes
        // 1500, giving the window [now - 1500, now] on DATE_TAKEN. Only one row of page 0 is
        // requested, which is the first image under getSortOrder().
        long now = System.currentTimeMillis();
        long duration = (long)(latestAssestParams.latestDuration * 1000.0F);
        queryImages(0, 1, null, new Pair<Long,Long>(now - duration , now), callback);
    }
}
