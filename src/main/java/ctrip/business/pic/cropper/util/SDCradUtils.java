/*
 * Estimates how many pictures the free storage can still hold, and shows a toast when that
 * estimate shows missing storage or too little space. showStorageToast depends on
 * calculatePicturesRemaining for its decision.
 */
package ctrip.business.pic.cropper.util;

import android.os.Environment;
import android.os.StatFs;

import ctrip.base.ui.mediatools.externalapi.CTMediaToolsExternalApiProvider;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.FileUtil;

import unnamed.CropImageStrings;

public class SDCradUtils {

    public static final int NO_STORAGE_ERROR = -1; // no storage card
    /**
     * Returned by calculatePicturesRemaining when reading storage statistics throws.
     */
    public static final int CANNOT_STAT_ERROR = -2;

    /**
     * 计算剩余空间可存放的图片数
     */
    public static int calculatePicturesRemaining() {
        try {
            String storageDirectory;
            // Uses the external directory while external storage is mounted, and otherwise the
            // app's internal files directory.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                storageDirectory = FileUtil.getExternalDirPath();
            } else {
                storageDirectory = FoundationContextHolder.getContext().getFilesDir().toString();
            }
            StatFs stat = new StatFs(storageDirectory);
            // Free bytes are divided by 400000 bytes per picture. The multiply is done in float so
            // the product cannot overflow an int. Example: 1000 blocks of 4096 bytes is 4,096,000
            // bytes, which gives 10.24 and returns 10.
            float remaining = ((float) stat.getAvailableBlocks() * (float) stat.getBlockSize()) /
                400000F;
            return (int) remaining;
        } catch (Exception ex) {
            return CANNOT_STAT_ERROR;
        }
    }

    /**
     * 空间不足时会显示
     */
    public static void showStorageToast() {
        int remaining = calculatePicturesRemaining();
        String noStorageText = null;
        if (remaining == NO_STORAGE_ERROR) {
            String state = Environment.getExternalStorageState();
            if (state.equals(Environment.MEDIA_CHECKING)) {
                noStorageText = FoundationContextHolder.getContext().getString(CropImageStrings
                    .crop_image_preparing_card);
            } else {
                noStorageText = FoundationContextHolder.getContext().getString(CropImageStrings
                    .crop_image_no_storage_card);
            }
        } else if (remaining < 1) {
            noStorageText = FoundationContextHolder.getContext().getString(CropImageStrings
                .crop_image_not_enough_space);
        }
        if (noStorageText != null) {
            CTMediaToolsExternalApiProvider.showToast(noStorageText);
        }
    }

}
