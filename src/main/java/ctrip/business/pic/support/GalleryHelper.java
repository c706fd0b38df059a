/*
 * Reads images and their thumbnails from the MediaStore external provider and shapes them into
 * album and image models. getThumbnailsPhotosInfo queries all images and passes the cursor to
 * getAlbumsInfo. That method groups rows by folder and bucket name and adds thumbnail paths looked
 * up once through getThumbImgInfo. Each group then becomes an AlbumInfo, with camera folders moved
 * to the front. The other helpers fetch single thumbnails as bitmaps or paths, list every image
 * newest first, and parse file names and picture ids.
 */
package ctrip.business.pic.support;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.text.TextUtils;

import ctrip.business.pic.album.model.AlbumInfo;
import ctrip.business.pic.album.model.ImageInfo;
import ctrip.business.pic.album.task.MediaBaseTask;
import ctrip.foundation.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 相册辅助类
 */
public class GalleryHelper {
    
    /**
     * Returns the MICRO_KIND thumbnail for image id with default decode options; the result can be
     * null when none can be produced.
     */
    public static Bitmap getThumbImage(Context context, int id){
        ContentResolver crThumb = context.getContentResolver();
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap bitmap = MediaStore.Images.Thumbnails.getThumbnail(
                crThumb, id, MediaStore.Images.Thumbnails.MICRO_KIND, options);
        return bitmap;
    }
    
    /** 
     * @param context 上下文对象
     * @param id 原图的id
     * @return 生成缩略图 
     * 
     * */
    
    public static Bitmap getThumbImage(
            Context context, int id, BitmapFactory.Options options){
        // Same MICRO_KIND lookup, but decoded with the caller's options.
        ContentResolver crThumb = context.getContentResolver();
        return MediaStore.Images.Thumbnails.getThumbnail(
                crThumb, id, MediaStore.Images.Thumbnails.MICRO_KIND, options);
    }
    /**
     * 获取带缩略图的相册
     * 
     * @param context
     * @return
     */
    public static LinkedList<AlbumInfo> getThumbnailsPhotosInfo(Context context) {
        LinkedList<AlbumInfo> albumsList = new LinkedList<AlbumInfo>();
        Cursor cursor = null;
        try {
            // Every column of every external image, sorted by bucket name; a null cursor or a
            // failing query gives an empty list.
            cursor = context.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null,
                    null,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            if (cursor == null) {
                return albumsList;
            }
        } catch (Exception e) {
            return albumsList;
        }
        HashMap<String, LinkedList<ImageInfo>> mediaList = getAlbumsInfo(
                context, cursor);
        // getAlbumsInfo has read the whole cursor, so it is closed before the groups are built.
        cursor.close();
        // HashMap iteration order is unspecified, so, apart from camera folders, the album order
        // is arbitrary.
        for (Map.Entry<String, LinkedList<ImageInfo>> item : mediaList
                .entrySet()) {
            LinkedList<ImageInfo> images = item.getValue();// 同一个文件夹的图片
            if (images == null || images.size() <= 0) {
                continue;
            }
            // 封装成相册结构
            AlbumInfo album = new AlbumInfo();
            String key = item.getKey();
            // The key is folder + "/" + bucket name, so the text after its last slash is the
            // bucket name; e.g. "/sdcard/DCIM/Camera/Camera" gives "Camera".
            album.displayName = key.substring(key.lastIndexOf("/") + 1);// 显示名字
            // The album's id and folder path come from the first image read for that group.
            album.id = images.get(0).id;
            album.path = images.get(0).path;
            ArrayList<ImageInfo> pics = new ArrayList<ImageInfo>();
            // Copies the images in reverse read order, so the last row read for the group becomes
            // the first picture.
            for (int i = images.size() - 1; i >= 0; i--) {
                pics.add(images.get(i));
            }
            album.images = pics;
            // album.path is a folder, so any folder ending in DCIM/Camera is renamed and put at
            // the head; with two such folders, the one handled later ends up first.
            if (album.path.endsWith("DCIM/Camera")) {
                album.displayName = "相册";
                albumsList.addFirst(album);// 把”相册“放在最前面
            } else {
                albumsList.addLast(album);
            }
        }
        return albumsList;
    }
    
    /**
     * 通过哈希表以每个文件夹名为key 保存相片的路径集合
     **/

    public static HashMap<String, LinkedList<ImageInfo>> getAlbumsInfo(
            Context context, Cursor cursor) {
        HashMap<String, LinkedList<ImageInfo>> albumsInfo = new HashMap<String, LinkedList<ImageInfo>>();
        
        // Thumbnail paths are loaded once, keyed by image id, before the cursor is walked.
        HashMap<Integer, String> thumbImgInfo = getThumbImgInfo(context);// 缩略图
        // 同时读取创建时间 date_added 及方向
        if (cursor.moveToFirst()) {// 将游标移至开头
            // A continue inside this do-while still evaluates cursor.moveToNext(), so skipped rows
            // do not stall the loop.
            do {
                // 获取图片的id
                int id = cursor.getInt(cursor
                        .getColumnIndex(MediaStore.Images.Media._ID));
                String allPath = cursor.getString(cursor
                        .getColumnIndex(MediaStore.Images.Media.DATA));
                String displayName = cursor.getString(cursor
                        .getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                
                String date_added = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
                int rotate = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION));

                // Rows without a path, or whose file is missing or empty, are skipped.
                if (TextUtils.isEmpty(allPath)) {
                    continue;
                }
                File file = new File(allPath);
                if (!file.exists() || file.length() == 0) {
                    continue;
                }
                // Drops the file name to get the folder; e.g. "/sdcard/DCIM/Camera/IMG_1.jpg"
                // gives "/sdcard/DCIM/Camera".
                String path = allPath
                        .substring(0, allPath.lastIndexOf("/"));

                // Groups rows by folder plus bucket name. An existing list is removed, extended
                // and put back under the same key, which amounts to appending the image.
                if (albumsInfo.containsKey(getAlbumKey(path, displayName))) {
                    LinkedList<ImageInfo> imagesList = albumsInfo
                            .remove(getAlbumKey(path, displayName));
                    ImageInfo media = new ImageInfo();
                    media.id = id;
                    media.path = path;
                    media.allPath = allPath;
                    // createTime is produced from the DATE_ADDED string by
                    // MediaBaseTask.timeStrTotimestamp13.
                    media.createTime = MediaBaseTask.timeStrTotimestamp13(date_added);
                    media.rotate = rotate;
                    // thumbPath is set only when the thumbnail table had an existing file for this
                    // id; otherwise it keeps its default.
                    if (thumbImgInfo.containsKey(id)) {
                        media.thumbPath = thumbImgInfo.get(id);// 缩略图文件名
                    }
                    if (imagesList != null) {
                        imagesList.add(media);
                    }
                    albumsInfo.put(
                            getAlbumKey(path, displayName),
                            imagesList);
                } else {
                    // 否则新建一对key-value
                    LinkedList<ImageInfo> imagesList = new LinkedList<ImageInfo>();
                    ImageInfo media = new ImageInfo();
                    media.id = id;
                    media.path = path;// 文件夹
                    media.allPath = allPath;
                    media.createTime = MediaBaseTask.timeStrTotimestamp13(date_added);
                    media.rotate = rotate;
                    if (thumbImgInfo.containsKey(id)) {
                        media.thumbPath = thumbImgInfo.get(id);// 缩略图文件名
                    }
                    // A new group starts with this one image, so no stored list is ever empty.
                    imagesList.add(media);
                    albumsInfo.put(
                            getAlbumKey(path, displayName),
                            imagesList);
                }

            } while (cursor.moveToNext());
        }

        return albumsInfo;
    }
    
    /**
     * 获取相册列表的key
     * 
     * @param path
     * @param displayName
     * @return
     */
    private static String getAlbumKey(String path, String displayName) {
        // E.g. "/sdcard/DCIM/Camera" and "Camera" give "/sdcard/DCIM/Camera/Camera".
        return path + "/" + displayName;
    }
    
    /**
    * 获取相机中的所有图片
    * 
    * @return
    */
   public static ArrayList<ImageInfo> getCameraPics(Context context) {
       // No selection is given, so every external image is returned, newest DATE_ADDED first.
       Cursor mCursor = MediaStore.Images.Media.query(context
               .getContentResolver(),
               MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
                   MediaStore.Images.Media._ID,
                   MediaStore.Images.Media.DATA,
                   MediaStore.Images.Media.DISPLAY_NAME,
                   MediaStore.Images.Media.DATE_MODIFIED,
                   MediaStore.Images.Media.DATE_ADDED
               }, null, MediaStore.Images.Media.DATE_ADDED + " desc");
       ArrayList<ImageInfo> imageList = new ArrayList<ImageInfo>();
       // A null cursor gives an empty list; each image gets only allPath, createTime and id.
       if (mCursor != null) {
           while (mCursor.moveToNext()) {
               ImageInfo image = new ImageInfo();
               image.allPath = mCursor.getString(mCursor
                       .getColumnIndex(MediaStore.Images.Media.DATA));
               image.createTime = MediaBaseTask.timeStrTotimestamp13(mCursor
                       .getString(mCursor
                               .getColumnIndex(MediaStore.Images.Media.DATE_ADDED)));
               image.id = mCursor.getInt(mCursor
                       .getColumnIndex(MediaStore.Images.Media._ID));
               imageList.add(image);
           }
           mCursor.close();
       }
       return imageList;
   }
    
    
    
    // 按文件名获取图片缩略图
    public static Bitmap getThumbBitmap(Context context, String fileName) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Thumbnails are decoded as ARGB_8888 without dithering.
        options.inDither = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        String[] proj = new String[] { MediaStore.Images.Media._ID };
        String whereCondition = MediaStore.Images.Media.DISPLAY_NAME + " = ?";
        // Matches DISPLAY_NAME exactly, and only the first matching row is used when several files
        // share the name.
        String[] whereArgs = new String[] { String.valueOf(fileName) };
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj,
                whereCondition, whereArgs, null);
        // A null cursor or an empty result returns null, after closing any cursor.
        if (cursor != null && cursor.getCount() != 0) {
            cursor.moveToFirst();
            String id = cursor.getString(cursor
                    .getColumnIndex(MediaStore.Images.Media._ID));
            // The cursor is closed as soon as the id has been read.
            cursor.close();
            Bitmap bitmap = null;
            if (null != id) {
                // The _ID string is parsed as a long and used to fetch the larger MINI_KIND
                // thumbnail.
                bitmap = MediaStore.Images.Thumbnails.getThumbnail(
                        context.getContentResolver(), Long.parseLong(id), MediaStore.Images.Thumbnails.MINI_KIND,
                        options);
            }
            return bitmap;
        } else {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    

    
    /**
     * 图片缩略图
     * 
     * @param context
     * @return HashMap<imageId,thumb_img_path>
     */
    @SuppressLint("UseSparseArrays")
    private static HashMap<Integer, String> getThumbImgInfo(Context context) {
        HashMap<Integer, String> thumbImgMap = new HashMap<Integer, String>();
        // A null context returns an empty map.
        if (context == null) {
            return thumbImgMap;
        }
        String[] projThumbImg = new String[] {
                MediaStore.Images.Thumbnails._ID,
                MediaStore.Images.Thumbnails.IMAGE_ID,
                MediaStore.Images.Thumbnails.DATA
        }; // 获取的列
        Cursor cursor = null;
        try {
            // Any exception while querying or reading is printed, and the entries gathered up to
            // that point are returned; the cursor is closed in finally.
            cursor = context.getContentResolver().query(
                    MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                    projThumbImg, null, null, null);
            if (cursor.moveToFirst()) {
                int imageIdColumn = cursor
                        .getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
                int dataColumn = cursor
                        .getColumnIndex(MediaStore.Images.Thumbnails.DATA);
                do {
                    // Get the field values
                    int imageId = cursor.getInt(imageIdColumn);
                    String thumbPath = cursor.getString(dataColumn);
                    // Rows whose thumbnail file no longer exists, or whose path is empty, are left
                    // out; a later row for the same image id overwrites an earlier one.
                    File f = new File(thumbPath);
                    if (!f.exists()) {
                        continue;
                    }
                    if (StringUtil.emptyOrNull(thumbPath)) {
                        continue;
                    }
                    thumbImgMap.put(imageId, thumbPath);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return thumbImgMap;
    }
    
    /**
     * 
     * @param context
     * @param imageID
     * @return 缩略图
     */
    public static String getThumbPathById(Context context,int imageID){
        // A null context returns null without querying.
        if (context==null) {
            return null;
        }
        String[] projection = new String[] {
                MediaStore.Images.Thumbnails._ID,
                MediaStore.Images.Thumbnails.IMAGE_ID,
                MediaStore.Images.Thumbnails.DATA
        };
        // The int id is quoted into the selection string.
        String whereCondition=MediaStore.Images.Thumbnails.IMAGE_ID + " = '" + imageID+"'";
        Cursor cursor =context.getContentResolver().query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projection, whereCondition, null, null);
        // No rows or a null cursor give null. With rows, the first row's DATA column is returned,
        // or an empty string if it could not be read.
        if (cursor != null && cursor.getCount() != 0) {
            String path="";
            try {
                if(cursor.moveToFirst()){
                    path=cursor.getString(cursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA));
                }
                
            } catch (Exception e) {
                e.printStackTrace();
            }finally{
                // The cursor is closed in finally, so it is released even when reading fails.
                cursor.close();
            }
            return path;
        }
            else{
                if (cursor != null) {
                    cursor.close();
                }
        }
        
        return null;
    }
    
    /**
     * 返回路径中的文件名
     * 
     * @param p_path
     * @return
     */
    public static String getFileName(String p_path) {
        // Null or empty input returns null.
        if (StringUtil.emptyOrNull(p_path)) {
            return null;
        }
        // With no slash, lastIndexOf gives -1 and the whole string is returned; e.g. "/a/b.jpg"
        // gives "b.jpg" and "b.jpg" stays "b.jpg".
        int pathIndex = p_path.lastIndexOf("/");
        String fileName = p_path.substring(pathIndex + 1);
        return fileName;
    }
    
    /**
     * 转换PictureId
     * 
     * @param p_pictureIdStr
     * @return
     */
    public static int getPicId(String p_pictureIdStr) {
        // Keeps only the text before the first '&'; e.g. "123&x=1" gives 123. The argument must be
        // non-null.
        String picValidStr = p_pictureIdStr.split("&")[0];
        int picId = -1;
        try {
            // Text that is not an integer, such as "abc", is printed and mapped to -1.
            picId = Integer.valueOf(picValidStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            picId = -1;
        }
        return picId;
    }
    
}
