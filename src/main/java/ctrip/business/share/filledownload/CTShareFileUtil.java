/*
 * Prepares downloaded images for sharing. Each source file is placed under a share temp directory
 * with a random UUID name: it is copied byte for byte when its decoded header reports GIF,
 * JPG/JPEG or PNG, and re-encoded as PNG otherwise. The Weibo share types use a separate root and
 * a name prefix, which clearTempFiles later matches to delete those files on a background thread.
 * Failed copies or conversions come back as null.
 */
package ctrip.business.share.filledownload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import ctrip.business.share.CTShare;
import ctrip.business.share.util.CTUtil;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.FileUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.UUID;

public class CTShareFileUtil {
    /**
     * Marks files created for the Weibo share types; clearTempFiles deletes only files whose names
     * contain it.
     */
    private static final String PREFIX_FILE_NAME_XLWB = "shareFileTemp_xlwb_";


    /**
     * 清理临时文件夹中分享产生的临时文件
     */
    public static void clearTempFiles() {
        // Runs off the caller's thread with a delay argument of 6000 passed to the background
        // runner. Exceptions are printed and swallowed.
        ThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File shareTempFileRootDir = new File(CTUtil.getWBShareRootPath(FoundationContextHolder.context));
                    if (shareTempFileRootDir.exists() && shareTempFileRootDir.isDirectory()) {
                        final File files[] = shareTempFileRootDir.listFiles();
                        if (files == null || files.length == 0) {
                            return;
                        }

                        for (File file : files) {
                            // 删除分享的临时文件,只处理名称含xlwb_前缀的文件
                            if (file.isFile() && file.getName().contains(PREFIX_FILE_NAME_XLWB) && file.exists()) {
                                file.delete();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 6000);
    }

    /**
     * 将原始图片复制到分享临时文件夹下
     */
    public static String copyImageWithShareType(CTShare.CTShareType shareType, String filePath) {
        return copyToEnablePath(shareType, filePath);
    }

    /**
     * 拷贝图片到分享临时文件夹下的路径中
     *
     * @return 新的图片路径
     */
    private static String copyToEnablePath(CTShare.CTShareType shareType, String filePath) {
        String newFilePath;
        // A WebP source reports image/webp, fails this check and is re-encoded to a .png file. An
        // unreadable file gives a null MIME type and also takes the PNG branch.
        if (isImageFormatAvailable(filePath)) {
            newFilePath = createEnableImagePath(shareType, getImageNameSuffix(filePath));
            if (!FileUtil.copyFile(filePath, newFilePath)) {
                newFilePath = null;
            }
        } else {
            newFilePath = formatImageToPNG(filePath, createEnableImagePath(shareType, "png"));
        }

        return newFilePath;
    }

    /**
     * 在分享临时文件夹下，为要分享的临时图片创建可用的路径
     *
     * @param nameSuffix 文件名后缀
     */
    private static String createEnableImagePath(CTShare.CTShareType shareType, String nameSuffix) {
        // CTShareTypeSinaWeibo with suffix png gives the Weibo root followed by
        // shareFileTemp_xlwb_share_image_<uuid>.png. The root string is concatenated directly, so
        // the file lands inside that directory only if the root ends with a separator.
        if (shareType == CTShare.CTShareType.CTShareTypeWeiboSuperGroup || shareType == CTShare.CTShareType.CTShareTypeSinaWeibo) {
            // 微博
            return (CTUtil.getWBShareRootPath(FoundationContextHolder.context)
                    + PREFIX_FILE_NAME_XLWB
                    + "share_image_"
                    + UUID.randomUUID().toString()
                    + "." + nameSuffix);
        } else {
            return (CTUtil.getShareRootPath(FoundationContextHolder.context)
                    + "shareFileTemp_"
                    + "share_image_"
                    + UUID.randomUUID().toString()
                    + "." + nameSuffix);
        }
    }

    /**
     * 转成png格式图片
     */
    private static String formatImageToPNG(String originalImagePath, String targetImagePath) {
        OutputStream os = null;
        try {
            Bitmap bt = BitmapFactory.decodeFile(originalImagePath);

            File targetFile = new File(targetImagePath);
            os = new BufferedOutputStream(new FileOutputStream(targetFile));
            // PNG is lossless, so the quality value of 100 has no effect. If decodeFile could not
            // read the source it returns null, this call throws, and the catch below turns that
            // into a null result.
            bt.compress(Bitmap.CompressFormat.PNG, 100, os);

            try {
                os.flush();
                os.close();
            } catch (Exception e) {
            }

            return targetFile.getAbsolutePath();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    /**
     * 获取分享得到的图片类型
     */
    private static String getImageMimeType(String filePath) {
        String mimeType = null;
        try {
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            // Only the header is read, so no pixel memory is allocated. outMimeType stays null
            // when the format is not recognised.
            bmOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(new File(filePath).getAbsolutePath(), bmOptions);
            mimeType = bmOptions.outMimeType;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mimeType;
    }

    /**
     * 根据文件格式获取文件名后缀
     *
     * @param filePath 文件路径
     */
    public static String getImageNameSuffix(String filePath) {
        final String mimeType = getImageMimeType(filePath);

        // Any other type, including null, maps to jpg. copyToEnablePath calls this only after
        // isImageFormatAvailable, so there the jpg case covers image/jpg and image/jpeg.
        if ("image/gif".equalsIgnoreCase(mimeType)) {
            return "gif";
        } else if ("image/png".equalsIgnoreCase(mimeType)) {
            return "png";
        } else {
            return "jpg";
        }
    }

    /**
     * 判断图片是否可用
     */
    private static boolean isImageFormatAvailable(String filePath) {
        final String mimeType = getImageMimeType(filePath);
        if ("image/gif".equalsIgnoreCase(mimeType)
                || "image/jpg".equalsIgnoreCase(mimeType)
                || "image/jpeg".equalsIgnoreCase(mimeType)
                || "image/png".equalsIgnoreCase(mimeType)) {
            return true;
        }
        return false;
    }
}
