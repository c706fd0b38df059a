/*
 * Static helpers for an image editor, in two groups. The first is rectangle math that either moves
 * a content rect in place (center, fitCenter) or returns a CTImageEditHoming holding the scale and
 * x/y shift that would snap the content back into the bounds (fill, fillHoming, fitHoming). The
 * homing methods scale a copy of the content through one shared static Matrix, then measure that
 * copy against the bounds to derive the offsets. The second group is file work: it names edit
 * output files, decodes a capped-size bitmap, and writes bitmaps to a directory under external
 * storage, which is created on demand, optionally registering the result with the system gallery.
 */
package ctrip.business.pic.edit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.Nullable;

import ctrip.business.pic.album.camera.CameraPhotoUtil;
import ctrip.business.pic.album.utils.SavePhotoToSystemAlbum;
import ctrip.business.pic.edit.homing.CTImageEditHoming;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.FileUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class CTImageEditUtils {
    /**
     * Passed as the description when a saved JPEG or PNG is inserted into MediaStore.
     */
    private static final String tag = "CtripImageEdit";
    /**
     * Reused by every homing method; each call resets it with setScale before mapRect, so no scale
     * carries over from one call to the next.
     */
    private static final Matrix MATRIX = new Matrix();

    /**
     * no instance me
     */
    private CTImageEditUtils(){}
    /**
     * 裁剪图图标字体：闭合边框方式
     */
    public static final String CORPICONFONT = "\uf1df";

    /**
     * 马赛克图标字体：局部变虚，加大间隔方式
     */
    public static final String MOSAICICONFONT = "\uf1e0";

    /**
     * 涂鸦图标字体：曲线方式
     */
    public static final String SCRAWLICONFONT = "\uf1e2";

    /**
     * 添加文字图标：T字母，衬线方式
     */
    public static final String WORDICONFONT = "\uf1e1";

    /**
     * 删除图标字体：叉号带边框方式
     */
    public static final String DELETETEXTICONFONT = "\ue92d";

    /**
     * 放大图标字体：叉号带边框方式，箭头方向，四个箭头伸向四个角
     */
    public static final String ENLARGETEXTICONFONT = "\ued97";
    /**
     * Returns null for a null, empty or nonexistent source path; otherwise builds a path in the
     * edit directory from the current millisecond time, an underscore and the original file name,
     * and calling saveImagePath here also creates that directory if needed.
     */
    public static String getEditImageFileName(String originPath) {
		if (originPath == null || originPath.length() == 0) {
			return null;
		}
		File originFile = new File(originPath);
		if (!originFile.exists()) {
			return null;
		}
		String fileName = originFile.getName();
		return saveImagePath() + File.separator + System.currentTimeMillis() + "_" + fileName;
	}


    /**
     * Rounds sampleSize up to a power of two: the loop doubles size once per halving of remaining,
     * giving the largest power of two not above the input, and doubles once more if that differs.
     * Example: 5 gives remaining 5, 2, 1 and size 4, and since 4 is not 5 the result is 8, while 4
     * stays 4. Inputs of 1 or less skip the loop, so 1 returns 1 but 0 or negatives return 2.
     */
    public static int inSampleSize(int sampleSize) {

        int size = 1;
        for (int remaining = sampleSize; remaining > 1; remaining = remaining >> 1) {
            size = size << 1;
        }

        return size != sampleSize ? size << 1 : size;
    }

    /**
     * 判断当前缩放比例下是否还允许按给定因子继续缩放（限制在 0.5 ~ 4 倍之间）
     *
     * @param contentScale
     * @param scaleFactor
     */
    public static boolean canScale(float contentScale, float scaleFactor) {
        // Any factor is allowed strictly between 0.5 and 4. At or below 0.5 only factors of 1 or
        // more pass, and at or above 4 only factors of 1 or less pass. Example: a scale of 0.4
        // with factor 0.9 returns false.
        return (contentScale <= 0.5f && scaleFactor >= 1f) || (contentScale >= 4f && scaleFactor <= 1f) || (contentScale > 0.5f && contentScale < 4f);
    }

    /**
     * 居中：set contents's center to bounds's center
     *
     * @param bounds
     * @param contents
     */
    //==============================================================================================
    // static methods
    //==============================================================================================
    public static void center(RectF bounds, RectF contents) {
        // Mutates contents only: it keeps its size and moves so both centers coincide.
        float dx = bounds.centerX() - contents.centerX();
        float dy = bounds.centerY() - contents.centerY();
        contents.offset(dx, dy);
    }

    /**
     * 根据路径获取编辑图
     *
     * @param filePath
     * @return
     */
    @Nullable
    public static Bitmap decodeScaleBitmapForEditFromPath(String filePath) {
        // A null path short-circuits, and otherwise decoding and downscaling are delegated to
        // CompressUtil, capped by the value getMaxPicResolutionFromMCD returns.
        if (filePath == null) return null;
        return CompressUtil.getBitmap(filePath,CompressUtil.getMaxPicResolutionFromMCD());
    }

    //==============================================================================================
    // center/fill/fit static methods
    //==============================================================================================

    /**
     * 填充：scale contents fill the whole bounds
     *
     * @param bounds
     * @param contents
     */
    public static CTImageEditHoming fill(RectF bounds, RectF contents) {
        // Identical rects need no change, so the fresh result returns as constructed.
        CTImageEditHoming homing = new CTImageEditHoming(0, 0, 1, 0);

        if (bounds.equals(contents)) {
            return homing;
        }

        // The larger ratio makes contents cover the bounds on both axes. Example: bounds 100x200
        // and contents 50x50 give max(2, 4) = 4, so the scaled size is 200x200.
        homing.scale = Math.max(bounds.width() / contents.width(), bounds.height() / contents.height());

        RectF scaleContents = new RectF();
        MATRIX.setScale(homing.scale, homing.scale, contents.centerX(), contents.centerY());
        MATRIX.mapRect(scaleContents, contents);

        // Scaling about the content's own center leaves that center in place, so the shift is just
        // the gap between the two centers.
        homing.x += bounds.centerX() - scaleContents.centerX();
        homing.y += bounds.centerY() - scaleContents.centerY();

        return homing;
    }

    public static CTImageEditHoming fillHoming(RectF bounds, RectF contents) {
        CTImageEditHoming homing = new CTImageEditHoming(0, 0, 1, 0);


        // Contents that already cover the bounds need no homing.
        if (contents.contains(bounds)) {
            //user scale contents smaller in bounds
            return homing;
        }

        // A scale-up happens only when one side is short, and max covers both sides; content that
        // is big enough but misplaced keeps its scale and is only shifted.
        if (contents.width() < bounds.width() || contents.height() < bounds.height()) {
            homing.scale = Math.max(bounds.width() / contents.width(), bounds.height() / contents.height());
        }

        RectF scaleContents = new RectF();
        MATRIX.setScale(homing.scale, homing.scale, contents.centerX(), contents.centerY());
        MATRIX.mapRect(scaleContents, contents);

        //valid offset
        if (scaleContents.left > bounds.left) homing.x += bounds.left - scaleContents.left;
        else if (scaleContents.right < bounds.right) homing.x += bounds.right - scaleContents.right;

        if (scaleContents.top > bounds.top) homing.y += bounds.top - scaleContents.top;
        else if (scaleContents.bottom < bounds.bottom) homing.y += bounds.bottom - scaleContents.bottom;

        return homing;
    }

    /**
     * 缩放：scale contents fit in the bounds
     *
     * @param bounds
     * @param contents
     */
    public static void fitCenter(RectF bounds, RectF contents) {
        // Fits with no padding.
        fitCenter(bounds, contents, 0f);
    }

    /**
     * 缩放：scale contents fit in the bounds
     *
     * @param bounds
     * @param contents
     */
    public static CTImageEditHoming fitHoming(RectF bounds, RectF contents) {
        CTImageEditHoming homing = new CTImageEditHoming(0, 0, 1, 0);
        // Same early exit as fillHoming, but the rest fits content inside the bounds rather than
        // covering them.
        if (contents.contains(bounds)) {
            //user scale contents smaller in bounds
            return homing;
        }

        // Only content smaller on both axes is scaled up, and min stops at the first side that
        // reaches the bounds, so it is never cropped.
        if (contents.width() < bounds.width() && contents.height() < bounds.height()) {
            homing.scale = Math.min(bounds.width() / contents.width(), bounds.height() / contents.height());
        }

        RectF scaleContents = new RectF();
        MATRIX.setScale(homing.scale, homing.scale, contents.centerX(), contents.centerY());
        MATRIX.mapRect(scaleContents, contents);

        //valid offset
        if (scaleContents.width() < bounds.width()) {
            homing.x += bounds.centerX() - scaleContents.centerX();
        } else {
            if (scaleContents.left > bounds.left) homing.x += bounds.left - scaleContents.left;
            else if (scaleContents.right < bounds.right) homing.x += bounds.right - scaleContents.right;
        }

        if (scaleContents.height() < bounds.height()) {
            homing.y += bounds.centerY() - scaleContents.centerY();
        } else {
            if (scaleContents.top > bounds.top) homing.y += bounds.top - scaleContents.top;
            else if (scaleContents.bottom < bounds.bottom) homing.y += bounds.bottom - scaleContents.bottom;
        }

        return homing;
    }

    /**
     * 缩放：scale contents fit in the bounds
     *
     * @param bounds
     * @param contents
     */
    public static void fitCenter(RectF bounds, RectF contents, float padding) {
        // Applies the same padding on all four sides.
        fitCenter(bounds, contents, padding, padding, padding, padding);
    }

    /**
     * 缩放：scale contents fit in the bounds
     * IMPORTANT:please make sure that padding value is less than the bounds width/height
     *
     * @param bounds
     * @param contents
     */
    public static void fitCenter(RectF bounds, RectF contents, float paddingLeft, float paddingTop, float paddingRight, float paddingBottom) {
        // Empty rects would make the division below meaningless, so the method leaves contents
        // untouched.
        if (bounds.isEmpty() || contents.isEmpty()) {
            return;
        }
        // Padding that does not fit is dropped for that axis only, both sides together, instead of
        // yielding a negative space.
        if (bounds.width() < paddingLeft + paddingRight) {
            paddingLeft = 0f;
            paddingRight = 0f;
        }
        if (bounds.height() < paddingTop + paddingBottom) {
            paddingTop = 0f;
            paddingBottom = 0f;
        }

        // Scales contents to fit the padded area and then centers them there. Example: bounds
        // 0,0,200,100, contents 50x50 and padding 10 give min(180/50, 80/50) = 1.6, so 80x80
        // placed at 60,10,140,90.
        float scale = Math.min((bounds.width() - paddingLeft - paddingRight) / contents.width(), (bounds.height() - paddingTop - paddingBottom) / contents.height());
        contents.set(0, 0, contents.width() * scale, contents.height() * scale);
        //centerX of (bounds remove padding area) is bounds.centerX() + (paddingLeft - paddingRight) / 2f
        //centerY of (bounds remove padding area) is bounds.centerY() + (paddingTop - paddingBottom) / 2f
        contents.offset(bounds.centerX() + (paddingLeft - paddingRight) / 2f - contents.centerX(), bounds.centerY() + (paddingTop - paddingBottom) / 2f - contents.centerY());
    }

    /**
     * Alpha is kept if the bitmap reports it or if localId contains image/png in any letter case;
     * both arguments may be null.
     */
    public static boolean isNeedKeepAlphaForEdit(@Nullable Bitmap bitmap, @Nullable String localId) {
        boolean hasAlphaInBitmap = (bitmap != null && bitmap.hasAlpha());
        boolean isPNG = (localId != null && localId.toLowerCase().contains("image/png"));
        return hasAlphaInBitmap || isPNG;
    }

    /**
     * 获取编辑图片的保存目录，不存在时创建
     *
     * @return 保存目录的路径
     */
    public static String saveImagePath() {
        // The path is returned even when mkdirs reports failure, so callers learn of a missing
        // directory only when a write throws.
        String path = FileUtil.getExternalDirPath() + File.separator + "CtripImageEdit";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    /**
     * 保存bitmap到sd卡上
     *
     * @param bitmap 图片
     * @return 保存的路径
     */
    public static String saveBitmapToSDCard(Bitmap bitmap) {
        // Returns null only for a null or recycled bitmap; any later failure still returns the
        // planned path.
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        String path = saveImagePath();
        // The name comes from the current time, so two saves in the same millisecond map to one
        // file, and the second skips writing because the file exists.
        String fileName = File.separator + System.currentTimeMillis() + ".jpg";
        String result = path + fileName;
        try {
            File newFile = new File(result);
            // Writes only into a file this call has just created, so an existing file is never
            // overwritten. Output is JPEG at quality 100, and the stream is flushed and closed
            // before the gallery insert reads the file.
            if (!newFile.exists() && newFile.createNewFile()) {
                OutputStream brr = new BufferedOutputStream(new FileOutputStream(newFile));
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, brr);
                brr.flush();
                brr.close();

                MediaStore.Images.Media.insertImage(FoundationContextHolder.context.getContentResolver(),
                        newFile.getAbsolutePath(), newFile.getName(), tag);

                FoundationContextHolder.context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + newFile.getAbsolutePath())));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 保存bitmap到sd卡上 V2 文件名由图片路径决定
     *
     * @param bitmap 图片
     * @return 保存的路径
     */
    public static String saveBitmapToSDCardV2(Bitmap bitmap, String savePath, boolean isSavePNG, boolean insert_to_system_album) {
        // The caller's savePath is returned on every route, including early exit, skipped write
        // and caught exception, so it is not proof that a file was written.
        if (bitmap == null || bitmap.isRecycled()||savePath==null) {
            return savePath;
        }
        try {
            File newFile = new File(savePath);
            if (!newFile.exists() && newFile.createNewFile()) {
                OutputStream brr = new BufferedOutputStream(new FileOutputStream(newFile));
                // Saves PNG or JPEG at quality 100, and with insert_to_system_album set it hands
                // the saved path, the album directory and a new album name from CameraPhotoUtil to
                // SavePhotoToSystemAlbum.
                bitmap.compress((isSavePNG) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, brr);
                brr.flush();
                brr.close();
                if (insert_to_system_album) {
                    SavePhotoToSystemAlbum.insertToSystemAlbumBackgroundThread(savePath, CameraPhotoUtil.getPhotoSystemAlbumDirPath(), CameraPhotoUtil.createNewSystemAlbumPhotoName());
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return savePath;
    }

    /**
     * 保存bitmap到sd卡上
     *
     * @param bitmap 图片
     * @return 保存的路径
     */
    public static String saveBitmapToSDCard(Bitmap bitmap, String path, boolean isSavePNG) {
        // Mirrors the timestamp variant but uses the caller's path and format and returns that
        // path unchanged, registering the file through MediaStore and the scanner broadcast.
        if (bitmap == null || bitmap.isRecycled() || path == null) {
            return path;
        }

        try {
            File newFile = new File(path);
            if (!newFile.exists() && newFile.createNewFile()) {
                OutputStream brr = new BufferedOutputStream(new FileOutputStream(newFile));
                bitmap.compress((isSavePNG) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, brr);
                brr.flush();
                brr.close();

                MediaStore.Images.Media.insertImage(FoundationContextHolder.context.getContentResolver(),
                        newFile.getAbsolutePath(), newFile.getName(), tag);

                FoundationContextHolder.context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + newFile.getAbsolutePath())));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * Same as fillHoming, except it scales about px, py instead of the content center, so the
     * scaled rect can drift and the edge clamps correct for it.
     */
    public static CTImageEditHoming fillHoming(RectF bounds, RectF contents, float px, float py) {
        CTImageEditHoming homing = new CTImageEditHoming(0, 0, 1, 0);


        if (contents.contains(bounds)) {
            //user scale contents smaller in bounds
            return homing;
        }

        if (contents.width() < bounds.width() || contents.height() < bounds.height()) {
            homing.scale = Math.max(bounds.width() / contents.width(), bounds.height() / contents.height());
        }

        RectF scaleContents = new RectF();
        MATRIX.setScale(homing.scale, homing.scale, px, py);
        MATRIX.mapRect(scaleContents, contents);

        //valid offset
        if (scaleContents.left > bounds.left) homing.x += bounds.left - scaleContents.left;
        else if (scaleContents.right < bounds.right) homing.x += bounds.right - scaleContents.right;

        if (scaleContents.top > bounds.top) homing.y += bounds.top - scaleContents.top;
        else if (scaleContents.bottom < bounds.bottom) homing.y += bounds.bottom - scaleContents.bottom;

        return homing;
    }

    /**
     * Same as the centered fitHoming, but the scale pivots on px, py, so both the centering and
     * the clamping offsets absorb the drift that pivot causes.
     */
    public static CTImageEditHoming fitHoming(RectF bounds, RectF contents, float px, float py) {
        CTImageEditHoming homing = new CTImageEditHoming(0, 0, 1, 0);
        if (contents.contains(bounds)) {
            //user scale contents smaller in bounds
            return homing;
        }

        if (contents.width() < bounds.width() && contents.height() < bounds.height()) {
            homing.scale = Math.min(bounds.width() / contents.width(), bounds.height() / contents.height());
        }

        RectF scaleContents = new RectF();
        MATRIX.setScale(homing.scale, homing.scale, px, py);
        MATRIX.mapRect(scaleContents, contents);

        //valid offset
        if (scaleContents.width() < bounds.width()) {
            homing.x += bounds.centerX() - scaleContents.centerX();
        } else {
            if (scaleContents.left > bounds.left) homing.x += bounds.left - scaleContents.left;
            else if (scaleContents.right < bounds.right) homing.x += bounds.right - scaleContents.right;
        }

        if (scaleContents.height() < bounds.height()) {
            homing.y += bounds.centerY() - scaleContents.centerY();
        } else {
            if (scaleContents.top > bounds.top) homing.y += bounds.top - scaleContents.top;
            else if (scaleContents.bottom < bounds.bottom) homing.y += bounds.bottom - scaleContents.bottom;
        }

        return homing;
    }

    /**
     * With forceValid set, the early exit and the size test are both skipped, so min always
     * applies and can shrink oversized content. Example: bounds 100x100 and contents 200x400 give
     * scale 0.25, so 50x100, centered on x and edge-clamped on y.
     */
    public static CTImageEditHoming fitHoming(RectF bounds, RectF contents, boolean forceValid) {
        CTImageEditHoming homing = new CTImageEditHoming(0, 0, 1, 0);

        if (contents.contains(bounds) && !forceValid) {
            //user scale contents smaller in bounds
            return homing;
        }

        if (forceValid || (contents.width() < bounds.width() && contents.height() < bounds.height())) {
            homing.scale = Math.min(bounds.width() / contents.width(), bounds.height() / contents.height());
        }

        RectF scaleContents = new RectF();
        MATRIX.setScale(homing.scale, homing.scale, contents.centerX(), contents.centerY());
        MATRIX.mapRect(scaleContents, contents);

        //valid offset
        if (scaleContents.width() < bounds.width()) {
            homing.x += bounds.centerX() - scaleContents.centerX();
        } else {
            if (scaleContents.left > bounds.left) homing.x += bounds.left - scaleContents.left;
            else if (scaleContents.right < bounds.right) homing.x += bounds.right - scaleContents.right;
        }

        if (scaleContents.height() < bounds.height()) {
            homing.y += bounds.centerY() - scaleContents.centerY();
        } else {
            if (scaleContents.top > bounds.top) homing.y += bounds.top - scaleContents.top;
            else if (scaleContents.bottom < bounds.bottom) homing.y += bounds.bottom - scaleContents.bottom;
        }

        return homing;
    }
}
