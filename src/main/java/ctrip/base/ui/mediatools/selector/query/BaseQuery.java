/*
 * Provides the paging machinery shared by media queries: subclasses supply the content URI,
 * projection, MIME types and row parser. query() submits the work to a background executor, where
 * queryPage and queryMediaPage run buildCursor and parseCursor and close the cursor; the result is
 * then posted back to the UI thread. buildCursor layers the MIME filter, an optional DATE_TAKEN
 * range, the configured illegal-path exclusions and an optional bucket filter, keeping
 * placeholders and arguments in the same order.
 */
package ctrip.base.ui.mediatools.selector.query;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.NonNull;

import ctrip.base.ui.mediatools.selector.model.CTMediaSelectorMediaInfo;
import ctrip.base.ui.mediatools.selector.util.CTMediaSelectorLogUtil;
import ctrip.base.ui.mediatools.selector.util.CTMediaSelectorMCDConfigUtil;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;

import unnamed.MediaQueryUtil;

@SuppressWarnings("unchecked")
public abstract class BaseQuery {
    public interface OnMediaQueryResultCallback {
        /**
         * Invoked on the UI thread; isSuccess is true exactly when a list, possibly empty, was
         * produced.
         */
        void onMediaQueryResult(boolean isSuccess, List<CTMediaSelectorMediaInfo> mediaInfoList);
    }

    public final static int DEFAULT_PAGE_LIMIT = 50;

    /**
     * With a core size of 0 and an unbounded queue, the pool never grows past one thread, so query
     * tasks run one at a time in submission order. The idle thread exits after 5 seconds.
     */
    public final static ExecutorService executor = new ThreadPoolExecutor(
            0,
            1,
            5,
            TimeUnit.SECONDS ,
            new LinkedBlockingQueue<Runnable>(),//maximumPoolSize 设置无效
            new ThreadFactory() {
                @Override
                public Thread newThread(@NonNull Runnable r) {
                    return new Thread(r, "MediaQuery");
                }
            }
    );

    public abstract String[] getProjection();

    public abstract String[] getMimeTypeArray();

    public abstract Uri getQueryUri();

    /**
     * A null return is reported by query() as a failure, so implementations return a list even for
     * an empty or null cursor.
     */
    public abstract List<CTMediaSelectorMediaInfo> parseCursor(Cursor cursor);

    /**
     * Each configured path becomes a LIKE pattern wrapped in %, so "/cache/" becomes "%/cache/%"
     * and buildCursor can exclude any DATA value containing it. The HashSet drops duplicate paths.
     */
    public static String[] getIllegalPathPatterns() {
        Set<String> illegalPathSet = CTMediaSelectorMCDConfigUtil.getIllegalPathsFromMCD();
        Set<String> patternSet = new HashSet<>();
        if (illegalPathSet != null && illegalPathSet.size() > 0) {
            Iterator<String> illegalPathIterator = illegalPathSet.iterator();
            while (illegalPathIterator.hasNext()) {
                patternSet.add("%" + illegalPathIterator.next() + "%");
            }
        }

        return MediaQueryUtil.toStringArray(patternSet);
    }

    /**
     * offset is a page index, not a row offset: it is multiplied by limit before it reaches
     * buildCursor, so page 2 with limit 50 skips 100 rows. Exceptions are not caught here; they
     * reach query(), which reports a failure. The cursor is closed in finally whether or not
     * parsing succeeds.
     */
    public final List<CTMediaSelectorMediaInfo> queryMediaPage(int offset, int limit, String bucketId, Pair<Long, Long> dateRange) {
        List<CTMediaSelectorMediaInfo> mediaInfoList = null;

        String[] selectionArgs = getMimeTypeArray();
        String selection = MediaQueryUtil.buildMimeTypeSelection(selectionArgs.length);

        Cursor cursor = null;
        try {
            cursor = buildCursor(bucketId, getProjection(), selection, selectionArgs, dateRange, MediaQueryUtil.getSortOrder(), limit, offset * limit);
            mediaInfoList = parseCursor(cursor);
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {}
        }

        return mediaInfoList;
    }

    public boolean isAllVideoAlbum(String bucketId) {
        // Recognises the pseudo bucket id used for the all-video album; subclasses branch on it
        // before any query is built.
        return "all_video_album_id".equals(bucketId);
    }

    public void query(int offset, int limit, String bucketId, Pair<Long, Long> dateRange, @NonNull OnMediaQueryResultCallback callback) {
        // The page query runs on the shared executor. Any Exception is logged and leaves the list
        // null, and the outcome is then posted to the UI thread, so the callback never runs on the
        // executor thread.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                List<CTMediaSelectorMediaInfo> mediaInfoList = null;
                try {
                    mediaInfoList = queryPage(BaseQuery.this, offset, limit, bucketId, dateRange);
                } catch (Exception e) {
                    e.printStackTrace();
                    CTMediaSelectorLogUtil.logTaskError(e, e.toString());
                }

                final List<CTMediaSelectorMediaInfo> resultMediaInfoList = mediaInfoList;
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onMediaQueryResult(resultMediaInfoList != null, resultMediaInfoList);
                        }
                    }
                });
            }
        });
    }

    public final Cursor buildCursor(String bucketId, final String[] projection, String selection, String[] selectionArgs,
                               Pair<Long, Long> dateRange, String sortOrder, int limit, int offset) {
        // A null bucketId means all media; any other value adds a leading BUCKET_ID=? clause.
        // Arguments are built in placeholder order: MIME types, then the optional dates, then the
        // path patterns, with the bucket id put in front because its clause comes first. Example:
        // 3 MIME types, a date range and one path give m1, m2, m3, start, end, %path%, and a
        // bucket query adds bucketId ahead of them.
        boolean allQuery = bucketId == null;

        boolean selectionNotNull = selection != null;
        // The parentheses keep the MIME condition grouped, so the clauses appended with "and"
        // apply to all of it.
        selection = selectionNotNull ? " (" + selection + " ) " : null;
        if (dateRange != null) {
            selection = selection + " and " + MediaStore.Images.Media.DATE_TAKEN + " >=? and "
                    + MediaStore.Images.Media.DATE_TAKEN + " <=?";
            // The two date values are appended after the existing arguments, matching the two
            // placeholders added at the end of the selection; both DATE_TAKEN bounds are
            // inclusive.
            int index = selectionArgs.length;
            selectionArgs = Arrays.copyOf(selectionArgs, index +2 );
            String[] dateValues = new String[] {String.valueOf(dateRange.getFirst()), String.valueOf(dateRange.getSecond())};
            System.arraycopy(dateValues, 0, selectionArgs, index, 2);
        }
        //排除非法文件的查询
        String[] pathLikeArgs = getIllegalPathPatterns();
        if (pathLikeArgs != null && pathLikeArgs.length > 0) {
            // Adds one NOT LIKE placeholder per pattern, so the number of placeholders added
            // equals the number of pattern arguments concatenated next.
            for (String path : pathLikeArgs) {
                selection = selection + " and " + MediaStore.Files.FileColumns.DATA + " NOT LIKE ? ";
            }

            selectionArgs = MediaQueryUtil.concatArrays(selectionArgs, pathLikeArgs);
        }
        String bucketSelection = MediaStore.Images.Media.BUCKET_ID + "=? and " + selection;
        String bucketSelectionArgs[] = MediaQueryUtil.prependSelectionArg(bucketId, selectionArgs);
        ContentResolver contentResolver = FoundationContextHolder.getContext().getContentResolver();

        boolean supportQueryArgs = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
        Cursor cursor = null;
        if (supportQueryArgs) {
            Bundle queryArgs = new Bundle();
            // On R and later, paging is passed as QUERY_ARG_OFFSET and QUERY_ARG_LIMIT, and offset
            // here is already a row count.
            queryArgs.putInt(ContentResolver.QUERY_ARG_OFFSET, offset);
            queryArgs.putInt(ContentResolver.QUERY_ARG_LIMIT, limit);
            queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, sortOrder);
            if (allQuery) {//全部查询
                if (selectionNotNull) {
                    queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection);
                    queryArgs.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS,
                            selectionArgs);
                }
                cursor = contentResolver.query(getQueryUri(),
                        projection,
                        queryArgs, null);
            } else {//相册查询
                if (selection != null) {
                    queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, bucketSelection);
                    queryArgs.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS,
                            bucketSelectionArgs);
                }
                cursor = contentResolver.query(getQueryUri(),
                        projection,
                        queryArgs, null);
            }

        } else {

            // Below R, paging is appended to the sort order as SQL "LIMIT offset , count"; for
            // example, the third page of 50 becomes LIMIT 100 , 50.
            sortOrder = sortOrder + " LIMIT " + offset + " , " + limit;
            if (allQuery) {//全部查询
                cursor = contentResolver.query(getQueryUri(),
                        projection,
                        selection, selectionArgs,
                        sortOrder);
            } else {//相册查询
                cursor = contentResolver.query(getQueryUri(),
                        projection,
                        bucketSelection, bucketSelectionArgs,
                        sortOrder);
            }
        }

        return cursor;
    }


    /**
     * Static entry point used by query(); it forwards to queryMediaPage on the given instance.
     */
    public static List queryPage(BaseQuery query, int offset, int limit, String bucketId, Pair dateRange) {
        return query.queryMediaPage(offset, limit, bucketId, dateRange);
    }
}
