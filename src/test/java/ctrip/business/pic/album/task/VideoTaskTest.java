/*
 * Checks how the album's video loader turns media store rows into video entries. A test provider,
 * registered under the media store authority, answers every query with one fixed row. The test
 * then compares the loaded entry's creation and modification dates in milliseconds.
 */
package ctrip.business.pic.album.task;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import ctrip.business.pic.album.core.AlbumConfig;
import ctrip.business.pic.album.model.VideoInfo;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The album lists the device's videos page by page from its media store. */
@RunWith(RobolectricTestRunner.class)
public class VideoTaskTest {

    /** The device's media store, holding one video taken at 1600000000000 ms and last changed at 1700000000 s. */
    public static class MediaStoreWithOneVideo extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The cursor's columns follow whatever projection the loader requests, so the row is
            // filled in that same order and needs no fixed column list.
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                switch (projection[i]) {
                    case MediaStore.Video.Media._ID: row[i] = 3; break;
                    case MediaStore.Video.Media.DATA: row[i] = "/sdcard/DCIM/trip.mp4"; break;
                    case MediaStore.Video.Media.MIME_TYPE: row[i] = "video/mp4"; break;
                    case MediaStore.Video.Media.DURATION: row[i] = 5000; break;
                    // Both dates are strings counting seconds, and the test expects the loader to
                    // scale them to milliseconds.
                    case MediaStore.Video.Media.DATE_ADDED: case MediaStore.Video.Media.DATE_MODIFIED: row[i] = "1700000000"; break;
                    case MediaStore.Video.Media.DATE_TAKEN: row[i] = "1600000000000"; break;
                    // Any requested column not listed above is null.
                    default: row[i] = null;
                }
            }
            cursor.addRow(row);
            return cursor;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
    }

    @Test
    public void aListedVideoIsCreatedWhenTakenAndModifiedWhenLastChanged() {
        // Registering under the media store authority routes the loader's media queries to this
        // provider instead of the framework's.
        Robolectric.setupContentProvider(MediaStoreWithOneVideo.class, MediaStore.AUTHORITY);
        List<VideoInfo> listed = new ArrayList<>();
        // The callback collects every listed entry into listed, so the assertions see all pages
        // the loader delivers.
        new VideoTask().loadVideos(new AlbumConfig(), RuntimeEnvironment.getApplication(), 0, 0, (list, count) -> listed.addAll(list));
        assertEquals(1, listed.size());
        assertEquals(1600000000000L, listed.get(0).getCreationDate());
        // 1700000000 s times 1000 gives 1700000000000 ms, while the taken date of 1600000000000 is
        // already in milliseconds and must come back unchanged.
        assertEquals(1700000000000L, listed.get(0).getModificationDate());
    }
}
