/*
 * An activity calls onCreate first, may call onRestoreInstanceState, then calls loadAlbums. After
 * that the LoaderManager drives onCreateLoader, onLoadFinished and onLoaderReset, which forward to
 * the AlbumCallbacks set in onCreate. onDestroy drops the loader and the callbacks, so any later
 * result is ignored. The loader reduces the per-image rows to one summary row per bucket, in a
 * MatrixCursor whose columns are the COLUMN_ names that Album.valueOf reads back.
 */
package ctrip.business.pic.album.opt;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the image albums (MediaStore buckets) through a LoaderManager and hands the album cursor
 * to its callbacks. The cursor's first row is the album of all images (id 0); the buckets follow,
 * each with its newest image as cover. The selected row survives a saved instance state.
 */
public class AlbumCollection implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * These four names are both the MatrixCursor's columns and the names Album.valueOf looks up,
     * so a change here must match there.
     */
    static final String COLUMN_ID = "_id";
    static final String COLUMN_DISPLAY_NAME = "bucket_display_name";
    static final String COLUMN_COVER_PATH = "_data";
    static final String COLUMN_COUNT = "count";

    /**
     * The same id is used by initLoader and destroyLoader, so both act on this one loader.
     */
    private static final int LOADER_ID = 1;
    private static final String STATE_CURRENT_SELECTION = "state_current_selection";
    /**
     * Display name given to the all-images row that heads the cursor.
     */
    private static final String ALL_ALBUM_NAME = "所有照片";

    /**
     * A weak reference, so the collection does not keep the activity alive; the loader callbacks
     * check it before forwarding.
     */
    private WeakReference<Context> mContext;
    private LoaderManager mLoaderManager;
    private AlbumCallbacks mCallbacks;
    /**
     * Index of the selected album row; it defaults to 0, which is the all-images row whenever any
     * image exists.
     */
    private int mCurrentSelection;

    public interface AlbumCallbacks {
        void onAlbumLoad(Cursor cursor);

        void onAlbumReset();
    }

    public void onCreate(FragmentActivity activity, AlbumCallbacks callbacks) {
        mContext = new WeakReference<Context>(activity);
        mLoaderManager = LoaderManager.getInstance(activity);
        mCallbacks = callbacks;
    }

    /**
     * A null bundle (a fresh start) keeps the current selection as it is.
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        mCurrentSelection = savedInstanceState.getInt(STATE_CURRENT_SELECTION);
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(STATE_CURRENT_SELECTION, mCurrentSelection);
    }

    public void onDestroy() {
        if (mLoaderManager != null) {
            mLoaderManager.destroyLoader(LOADER_ID);
        }
        mCallbacks = null;
    }

    /**
     * onCreate must have run first; otherwise mLoaderManager is null. With a loader of this id
     * already present, initLoader reuses it rather than creating a new one.
     */
    public void loadAlbums() {
        mLoaderManager.initLoader(LOADER_ID, null, this);
    }

    public int getCurrentSelection() {
        return mCurrentSelection;
    }

    public void setStateCurrentSelection(int currentSelection) {
        mCurrentSelection = currentSelection;
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Context context = mContext.get();
        return new AlbumLoader(context);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        Context context = mContext.get();
        // Results that arrive after onDestroy cleared the callbacks, or after the activity was
        // collected, are dropped.
        if (context == null || mCallbacks == null) {
            return;
        }
        mCallbacks.onAlbumLoad(data);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        Context context = mContext.get();
        if (context == null || mCallbacks == null) {
            return;
        }
        mCallbacks.onAlbumReset();
    }

    /**
     * Reads every image's bucket, newest first, and folds the rows into one row per bucket.
     */
    static class AlbumLoader extends CursorLoader {

        /**
         * The order matters: loadInBackground reads by index, with 0 as bucket id, 1 as bucket
         * name and 2 as file path.
         */
        private static final String[] PROJECTION = {
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATA
        };

        AlbumLoader(Context context) {
            // Sorting newest first makes the first row seen for each bucket its newest image,
            // which becomes that bucket's cover.
            super(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " desc");
        }

        @Override
        public Cursor loadInBackground() {
            Cursor images = super.loadInBackground();
            MatrixCursor albums = new MatrixCursor(new String[]{COLUMN_ID, COLUMN_DISPLAY_NAME, COLUMN_COVER_PATH, COLUMN_COUNT});
            // LinkedHashMap keeps buckets in the order they first appear, which is the order of
            // their newest images.
            Map<Integer, Object[]> buckets = new LinkedHashMap<>();
            String allCover = "";
            long total = 0;
            if (images != null) {
                try {
                    while (images.moveToNext()) {
                        int bucketId = images.getInt(0);
                        String path = images.getString(2);
                        // The very first row is the newest image overall and becomes the
                        // all-images cover.
                        if (total == 0) {
                            allCover = path;
                        }
                        total++;
                        Object[] row = buckets.get(bucketId);
                        if (row == null) {
                            // The row layout matches the cursor's columns: id, name, cover, count.
                            // The count starts at 0 and is raised just below, also for this first
                            // image. Example: newest image in bucket 9, then three in bucket 7,
                            // gives rows all(4), 9(1), 7(3).
                            row = new Object[]{bucketId, images.getString(1), path, 0L};
                            buckets.put(bucketId, row);
                        }
                        row[3] = (Long) row[3] + 1;
                    }
                } finally {
                    // Closing in finally releases the source cursor even if reading a row throws.
                    images.close();
                }
            }
            // With no image at all the cursor stays empty: an album row needs a cover path.
            if (total > 0) {
                albums.addRow(new Object[]{Album.ALBUM_ID_ALL, ALL_ALBUM_NAME, allCover, total});
            }
            List<Object[]> rows = new ArrayList<>(buckets.values());
            for (Object[] row : rows) {
                albums.addRow(row);
            }
            return albums;
        }
    }
}
