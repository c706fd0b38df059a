/*
 * Shared helpers for the multi-image editor: writing edited images into an internal edit folder,
 * reading a remote-config switch, checking whether the filter SDK can be used, opening a URI and
 * scaling design sizes to screen pixels. createInternalImagePath is the common step behind
 * copyFileToInternalSDCard and saveBitmapToInternalSDCard, giving each output a fresh file name.
 * File and config failures are caught and become null or false returns.
 */
package ctrip.base.ui.imageeditor.multipleedit.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.base.ui.imageeditor.aigc.CTImageAIGCUtil;
import ctrip.base.ui.imageeditor.externalapi.ImageEditorExternalApiProvider;
import ctrip.base.ui.imageeditor.filter.STLicenseUtils;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.FileUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Description: 多图编辑带特效公共方法帮助类
 */
public class MultipleImagesEditUtil {

    /**
     * 创建内部图片编辑路径
     */
    public static String createInternalImagePath() {
        final String savePath = MultipleImagesEditConstants.IMAGES_EDIT_FILE_DIR;
        File f = new File(savePath);
        if (!f.exists()) {
            f.mkdirs();
        }
        long timeStamp = System.currentTimeMillis();
        // Timestamp plus a random UUID keeps names distinct even for two calls in the same
        // millisecond; the path is joined by plain concatenation, so the directory constant must
        // end with a separator.
        final String fileName = savePath + "trip_image_edit_internal_" + timeStamp + "_" + UUID.randomUUID() + ".jpg";
        return fileName;
    }

    /**
     * 拷贝文件到内部存储
     */
    public static String copyFileToInternalSDCard(String imagePath) {
        // Returns the new internal path only when FileUtil.copyFile reports success; a false
        // result or an exception gives null.
        String saveFilePath = createInternalImagePath();
        boolean success = false;
        try {
            success = FileUtil.copyFile(imagePath, saveFilePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (success) {
            return saveFilePath;
        }
        return null;
    }


    /**
     * 从mcd拿是否保留上次图片
     */
    public static boolean getKeepImageModifyFromMCD() {
        boolean keepImageModify = false;
        try {
            // Reads the imagesdit config category; a missing model, content that fails to parse or
            // an absent keepImageModify key all leave the result false, since getBooleanValue
            // returns false for a missing key.
            CtripMobileConfigManager.CtripMobileConfigModel filterEditModel = CtripMobileConfigManager.getMobileConfigModelByCategory("imagesdit");
            if (filterEditModel == null) {
                return false;
            }
            String configContent = filterEditModel.configContent;
            JSONObject object = JSON.parseObject(configContent);
            keepImageModify = object.getBooleanValue("keepImageModify");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return keepImageModify;
    }

    public static void gotoSelectPoi(Context context, String uri) {
        if (!TextUtils.isEmpty(uri)) {
            ImageEditorExternalApiProvider.openUri(context, uri);
        }
    }

    /**
     * Usable only when the filter feature exists and the license check passes; a missing feature
     * logs "filter so load fail", a failed license logs "filter check license fail", and both
     * cases return false.
     */
    public static boolean isFilterSDKUserAble() {
        boolean useAble = false;
        String logMsg = "filter check license fail";
        if (ImageEditorExternalApiProvider.hasSTFilterFeature()) {
            if (STLicenseUtils.checkLicense(FoundationContextHolder.getContext())) {
                useAble = true;
            }
        } else {
            logMsg = "filter so load fail";
        }

        if (!useAble) {
            MultipleImagesEditLogUtil.logFilterLoadFail(logMsg);
        }
        return useAble;
    }

    /**
     * Writes the bitmap as JPEG at quality 100 to a fresh internal path, then attaches the comment
     * through CTImageAIGCUtil and returns the absolute path.
     */
    public static String saveBitmapToInternalSDCard(Bitmap bitmap, String comment) {
        if (bitmap == null) {
            return null;
        }
        String destinationPath = createInternalImagePath();
        File destinationFile = new File(destinationPath);
        OutputStream bos;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(destinationFile));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            // A flush failure returns null after closing the stream, while a failure on the later
            // close is ignored and the path is still returned; any other throwable is printed and
            // gives null.
            try {
                bos.flush();
            } catch (Exception e) {
                try {
                    bos.close();
                } catch (Exception ignored) {
                }
                return null;
            }
            try {
                bos.close();
            } catch (Exception e) {
            }
            String aigcDstFilePath = destinationFile.getAbsolutePath();
            CTImageAIGCUtil.saveAIGCCommentToTargetFile(comment, aigcDstFilePath);
            return aigcDstFilePath;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 按750宽的设计稿尺寸换算为屏幕像素
     */
    public static int toPX(float pxValue) {
        // Zero or negative design sizes map to 0.
        if (pxValue <= 0) {
            return 0;
        }
        float width = DeviceUtil.getScreenWidth();
        // Truncates toward zero; e.g. on a 1080-pixel-wide screen a design value of 100 gives
        // (int)(1080 / 750 * 100) = 144.
        int px = (int) (width / 750f * pxValue);
        return px;
    }

}
