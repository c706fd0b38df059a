/*
 * Queries the external MediaStore files table for non-GIF images with a positive size, highest id
 * first, and groups them into LocalMediaFolder entries keyed by bucket display name. loadAllMedia
 * walks the cursor and turns each row into a LocalMedia. findOrCreateFolder picks or appends that
 * row's folder in first-seen order, and counters grow on both that folder and a synthetic
 * all-media folder. When at least one image is accepted, sortFolders orders the folders by image
 * count and the all-media folder is put in front with bucket id -1. A null cursor or any exception
 * while reading yields null instead of a list.
 */
package unnamed;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.norvavio.m.R;
import com.norvavio.picture_selector.entity.LocalMedia;
import com.norvavio.picture_selector.entity.LocalMediaFolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LocalMediaLoader {
    public final static String TAG = "jq2";
    /**
     * The query is made against all files on the external volume, and the MEDIA_TYPE filter in
     * loadAllMedia is what narrows it to images.
     */
    public final static Uri filesUri = MediaStore.Files.getContentUri("external");

    /**
     * The loop reads columns by their index in this array (0 to 9), so reordering it changes which
     * value reaches each LocalMedia field.
     */
    public final static String[] PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT,
            MediaStore.MediaColumns.DURATION,
            MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.BUCKET_ID};

    public Context context;

    public LocalMediaLoader(Context context) {
        // Keeps the application context rather than the caller's, so a loader that outlives an
        // Activity does not hold that Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Sorts by image count, larger first: with o1 at 3 and o2 at 5, compare(5, 3) returns 1, so o2
     * goes first. Any folder whose data list is null compares equal to everything.
     */
    public static int compareFolders(LocalMediaFolder o1, LocalMediaFolder o2) {
        if (o1.getData() == null || o2.getData() == null) {
            return 0;
        }
        int itemCount = o1.getImageNum();
        return Integer.compare(o2.getImageNum(), itemCount);
    }

    public List<LocalMediaFolder> loadAllMedia() {
        // The ? binds MEDIA_TYPE_IMAGE, and the clauses drop empty files and GIFs. Ordering by _ID
        // DESC is what makes allMedias.get(0) the highest-id image, which later becomes the
        // all-media cover.
        Cursor data = context.getContentResolver().query(filesUri,
                PROJECTION,
                MediaStore.Files.FileColumns.MEDIA_TYPE + "=? AND "
                        + MediaStore.MediaColumns.SIZE + ">0 AND "
                        + MediaStore.MediaColumns.MIME_TYPE + "!='image/gif'",
                new String[]{
                        String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)},
                MediaStore.Files.FileColumns._ID + " DESC");

        if (data != null) {
            try {
                List<LocalMediaFolder> allFolder = new ArrayList<>();
                LocalMediaFolder folderAllMedia = new LocalMediaFolder(); // 全部媒体
                List<LocalMedia> allMedias = new ArrayList<>(); // 全部媒体
                if (data.getCount() > 0) {
                    data.moveToFirst();
                    do {
                        long imageId = data.getLong(data.getColumnIndexOrThrow(PROJECTION[0]));
                        String path = data.getString(data.getColumnIndexOrThrow(PROJECTION[1]));
                        String mimeType = data.getString(data.getColumnIndexOrThrow(PROJECTION[2]));
                        if (TextUtils.isEmpty(mimeType)) {
                            // An empty or null MIME type falls back to the default, so the
                            // endsWith check below never sees null.
                            mimeType = MediaTypeUtil.getDefaultMimeType();
                        }
                        // 通配类型时按路径重新判断
                        if (mimeType.endsWith("image/*")) {
                            if (MediaTypeUtil.isContent(path)) {
                                mimeType = MediaTypeUtil.getImageMimeType(path);
                            } else {
                                mimeType = MediaTypeUtil.getImageMimeType(path);
                            }
                            // Inside a do-while, continue jumps to the moveToNext() condition, so
                            // a GIF found only after re-detection is skipped without touching any
                            // list or counter.
                            if (MediaTypeUtil.isGif(mimeType)) continue;
                        }
                        int w = data.getInt(data.getColumnIndexOrThrow(PROJECTION[3]));
                        int h = data.getInt(data.getColumnIndexOrThrow(PROJECTION[4]));
                        long duration = data.getLong(data.getColumnIndexOrThrow(PROJECTION[5]));
                        long size = data.getLong(data.getColumnIndexOrThrow(PROJECTION[6]));
                        String folderName = data.getString(data.getColumnIndexOrThrow(PROJECTION[7]));
                        String fileName = data.getString(data.getColumnIndexOrThrow(PROJECTION[8]));
                        long bucketId = data.getLong(data.getColumnIndexOrThrow(PROJECTION[9]));
                        // The content URI is built from the Images table plus the row id, not from
                        // filesUri.
                        Uri contentUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageId);
                        LocalMedia localMedia = new LocalMedia(
                                imageId, path, path, fileName,
                                folderName, duration, mimeType,
                                w, h, size, bucketId, contentUri);

                        // Folders are matched by display name, not bucket id, so two buckets with
                        // the same name merge into one, and the line below leaves the folder with
                        // the last row's bucket id.
                        final LocalMediaFolder folder = findOrCreateFolder(path, contentUri, folderName, allFolder);
                        folder.getData().add(localMedia);
                        folder.setImageNum(folder.getImageNum() + 1);
                        folder.setBucketId(localMedia.getBucketId());
                        allMedias.add(localMedia);

                        // Counts every accepted row; the all-media folder's list is only attached
                        // at the end.
                        folderAllMedia.setImageNum(folderAllMedia.getImageNum() + 1);
                    } while (data.moveToNext());


                    // If every row was skipped, allFolder stays empty and is returned without the
                    // all-media folder; an empty cursor also returns an empty list, not null.
                    if (allMedias.size() > 0) {
                        // Sorting happens before the insert at index 0, so the all-media folder
                        // stays first whatever its count.
                        sortFolders(allFolder);
                        allFolder.add(0, folderAllMedia);
                        folderAllMedia.setFirstImagePath(allMedias.get(0).getPath());
                        folderAllMedia.setFirstImageUri(allMedias.get(0).getUri());
                        folderAllMedia.setName(context.getString(R.string.picture_camera_roll));
                        folderAllMedia.setBucketId(-1L); // 全部数据的id为-1
                        folderAllMedia.setOfAllType(1);
                        folderAllMedia.setData(allMedias);
                    }
                }
                return allFolder;
            } catch (Exception e) {
                e.printStackTrace();

                Log.i(TAG, "loadAllMedia Data Error: " + e.getMessage());
                return null;
            } finally {
                // Runs on both the normal and the exception return, so the cursor is closed either
                // way.
                if (!data.isClosed()) {
                    data.close();
                }
            }
        }
        // Reached only when the query returned no cursor.
        return null;
    }

    /**
     * Linear scan over the folders. An existing folder with an empty or null name never matches,
     * so each row whose folder name is empty creates a new folder of its own.
     */
    public final LocalMediaFolder findOrCreateFolder(String path, Uri coverPathUri,
                                                     String folderName, List<LocalMediaFolder> folders) {
        for (LocalMediaFolder folder : folders) {
            String name = folder.getName();
            if (TextUtils.isEmpty(name) || !name.equals(folderName)) {
                continue;
            }
            return folder;
        }

        final LocalMediaFolder newFolder = new LocalMediaFolder();
        newFolder.setName(folderName);
        newFolder.setFirstImagePath(path);
        newFolder.setFirstImageUri(coverPathUri);
        folders.add(newFolder);
        return newFolder;
    }

    /**
     * Collections.sort is stable, so folders with equal counts keep the order in which they were
     * first seen.
     */
    public final void sortFolders(List<LocalMediaFolder> imageFolders) {
        Collections.sort(imageFolders, (o1, o2) -> compareFolders(o1, o2));
    }
}
