package ctrip.business.pic.album.opt;

import android.database.Cursor;

/**
 * One album row of the album cursor that {@link AlbumCollection} loads. Id 0 is the album of all
 * images.
 */
public class Album {

    /**
     * Matches the id AlbumLoader gives its first row, the album of all images.
     */
    public static final int ALBUM_ID_ALL = 0;

    private final int id;
    private final String coverPath;
    private final String displayName;
    /**
     * Not final, because addCaptureCount raises it after loading.
     */
    private long count;

    Album(int id, String coverPath, String displayName, long count) {
        this.id = id;
        this.coverPath = coverPath;
        this.displayName = displayName;
        this.count = count;
    }

    /**
     * Reads the album at the cursor's current row; null for a null cursor or one off its rows.
     */
    public static Album valueOf(Cursor cursor) {
        // Checked first, because the cursor getters throw when not on a row.
        if (cursor == null || cursor.isBeforeFirst() || cursor.isAfterLast()) {
            return null;
        }
        // getColumnIndexOrThrow throws if the cursor lacks one of AlbumCollection's columns.
        return new Album(
                cursor.getInt(cursor.getColumnIndexOrThrow(AlbumCollection.COLUMN_ID)),
                cursor.getString(cursor.getColumnIndexOrThrow(AlbumCollection.COLUMN_COVER_PATH)),
                cursor.getString(cursor.getColumnIndexOrThrow(AlbumCollection.COLUMN_DISPLAY_NAME)),
                cursor.getLong(cursor.getColumnIndexOrThrow(AlbumCollection.COLUMN_COUNT)));
    }

    public int getId() {
        return id;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public String getDisplayName() {
        return displayName;
    }

    public long getCount() {
        return count;
    }

    /**
     * Counts the photo the camera item adds to the album of all images.
     */
    public void addCaptureCount() {
        // Only this in-memory count changes. The cursor keeps its own value.
        count++;
    }

    public boolean isAll() {
        return id == ALBUM_ID_ALL;
    }
}
