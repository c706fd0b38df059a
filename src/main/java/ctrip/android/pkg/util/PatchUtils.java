/*
 * Rebuilds a new file from an old file and a binary patch, choosing the patch engine from the
 * patch file's first four bytes: HPatch for files starting with HDIF, bspatch otherwise. patch
 * records the engine name and the elapsed time on the optional PackageModel and returns -1000 when
 * an exception escapes.
 */
package ctrip.android.pkg.util;

import ctrip.android.bsd.BsdJNI;
import ctrip.android.pkg.PackageModel;
import ctrip.foundation.util.LogUtil;
import ctrip.wireless.android.hdifflib.HPatch;

import java.io.FileInputStream;

public class PatchUtils {
    private static String TAG = "HDIFF";

    /**
     * Reads up to four bytes. On a short file or any open or read failure, the unread bytes stay
     * zero, which fails the HDIF check, so such files go to bspatch.
     */
    private static byte[] getMagic(String path) {
        byte[] magicByte = new byte[4];
        try {
            FileInputStream fis = new FileInputStream(path);
            fis.read(magicByte);
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return magicByte;
    }

    private static boolean isHDiffPatch(byte[] byteMagic) {
        return byteMagic != null && byteMagic.length >= 4 && byteMagic[0] == 'H' && byteMagic[1] == 'D' && byteMagic[2] == 'I' && byteMagic[3] == 'F';
    }

    public static int patch(String oldPath, String newPath, String patchFilePath, PackageModel packageModel) {
        // The value -1000 is used both as the initial value and in the catch block, so any
        // exception in this method yields that code; otherwise the engine's own result is
        // returned.
        int result = -1000;
        try {
            long sTime = System.currentTimeMillis();
            byte[] patchMagic = getMagic(patchFilePath);
            LogUtil.d(TAG, "patch oldFilePath:" + oldPath + " newFilePath:" + newPath + " patchFilePath:" + patchFilePath + " patchMagic:" + new String(patchMagic));
            if (isHDiffPatch(patchMagic)) {

                result = HPatch.patchFile(oldPath, newPath, patchFilePath);
                if (packageModel != null) {
                    packageModel.patchType = "hdiff";
                }
            } else {
                 result = BsdJNI.bspatch(oldPath, newPath, patchFilePath);
                if (packageModel != null) {
                    packageModel.patchType = "bsdiff";
                }
            }
            long costTime = System.currentTimeMillis() - sTime;
            if (packageModel != null) {
                packageModel.innerMergeTime = costTime;
            }
            LogUtil.d(TAG, "patch result:" + result + " cost:" + costTime + "ms");
        } catch (Exception e) {
            LogUtil.e(TAG, "patch error:", e);
            result = -1000;

        }
        return result;
    }


}
