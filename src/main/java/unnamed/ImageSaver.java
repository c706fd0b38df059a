/*
 * Saves an image from an H5 page to persistent storage after the user confirms in a dialog.
 * showSaveImageDialog sends "data:image" URLs to base64 decoding and all other URLs to a download
 * into the cache directory. Both paths produce a Bitmap that is written as a JPEG, and before API
 * 29 the write permission is requested first. Every failure path ends in reportSaveImageFailure,
 * which shows a toast and logs a dev trace with the URL and a reason. The short public methods at
 * the top only forward to the descriptive ones.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Base64;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import ctrip.android.basebusiness.permission.CTPermissionHelper;
import ctrip.android.basebusiness.permission.PermissionUtils;
import ctrip.business.filedownloader.DefaultDownloadConfig;
import ctrip.business.filedownloader.DownloadCallback;
import ctrip.business.filedownloader.DownloadException;
import ctrip.business.filedownloader.FileDownloader;
import ctrip.business.filedownloader.FileTypePolicy;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.FileUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class ImageSaver {
    public static void saveDataUriImage(String dataUri, Context context) {

        decodeAndSaveBase64Image(dataUri, context);
    }

    public static void saveRemoteImage(String url, Context context) {

        downloadAndSaveImage(url, context);
    }

    public static Bitmap readBitmap(File file) {

        return decodeBitmapFile(file);
    }

    public static boolean saveBitmapToGallery(Context context, Bitmap bitmap, String url) {
        return writeBitmapToStorage(context, bitmap, url);
    }

    public static void saveBitmap(final String url, final Bitmap bitmap, final Context context) {

        saveBitmapCheckingPermission(url, bitmap, context);
    }

    public static void notifySaveFailure(String url, Context context, String reason) {

        reportSaveImageFailure(url, context, reason);
    }

    public static void decodeAndSaveBase64Image(String base64String, Context context) {
        Bitmap bitmap = null;
        try {
            // "data:image/png;base64,QUJD" becomes "QUJD"; a string with no comma is decoded
            // whole, and anything after a second comma is dropped.
            String imageStr = base64String.contains(",") ? base64String.split(",")[1] : base64String;
            byte[] bytes = Base64.decode(imageStr, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

        } catch (Exception e) {
        }
        // A decode error or undecodable bytes leave bitmap null, and the whole input string is
        // logged as the url.
        if (bitmap != null) {
            saveBitmapCheckingPermission(base64String, bitmap, context);
        } else {
            reportSaveImageFailure(base64String, context, "Base64保存失败");
        }
    }

    public static void downloadAndSaveImage(final String url, final Context context) {
        // The name comes only from the URL, so two URLs with the same guessed name map to the same
        // cache path.
        final String fileName = URLUtil.guessFileName(url, null, null);
        final File cacheDir = context.getCacheDir();
        DefaultDownloadConfig.Builder builder = new DefaultDownloadConfig.Builder().setUrl(url).setKey(url).setFileTypePolicy(new FileTypePolicy() {
            @Override
            public String generateFilePath(String url) {
                File file = new File(cacheDir, fileName);
                return file.getAbsolutePath();
            }
        }).setCallback(new DownloadCallback() {
            @Override
            public void onProgress(long current, long total) {
            }
            @Override
            public void onSuccess(String file) {
                // A downloaded file that does not decode as an image is reported with the same
                // reason as a download error.
                Bitmap bitmap = readBitmap(new File(file));
                if (bitmap != null) {
                    saveBitmap(url, bitmap, context);
                } else {
                    reportSaveImageFailure(url, context, "文件下载失败");
                }
            }
            @Override
            public void onError(DownloadException exception) {
                reportSaveImageFailure(url, context, "文件下载失败");
            }
        });

        FileDownloader.getInstance().enqueue(builder.build());
    }

    public static Bitmap decodeBitmapFile(File file) {
        Bitmap bitmap = null;
        try {
            // A missing file and a failed decode both return null without throwing.
            if (file.exists()) {
                FileInputStream inputStream = new FileInputStream(file);
                bitmap = BitmapFactory.decodeStream(inputStream);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    public static boolean writeBitmapToStorage(Context context, Bitmap bitmap, String url) {
        boolean success = true;

        // The millisecond timestamp gives each save its own file name.
        String fileName = "CtripWebApp" + System.currentTimeMillis() + ".jpg";

        FileUtil.SaveResult result = FileUtil.saveFileToPersistentStorage(fileName, "shortcut", true);
        // A null save result, or a null stream from it, counts as failure.
        if (result != null) {
            OutputStream fos = result.openFile();
            if (fos != null) {
                try {
                    // JPEG at quality 100; JPEG has no alpha channel, so transparent areas are not
                    // kept.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                    // Files saved the legacy way need a media scan to show up in the gallery
                    try {
                        if (result.getFileUsingOldStrategy() != null) {
                            context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", result.getFileUri()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    success = false;
                    e.printStackTrace();
                } finally {
                    try {
                        // Closes the stream on the failure path too; a second close after success
                        // is allowed to throw and is caught.
                        fos.close();
                    } catch (Exception closeException) {
                        closeException.printStackTrace();
                    }

                }
            } else {
                success = false;
            }
        } else {
            success = false;
        }

        // Success shows its own toast; failure goes through the shared report, which shows the
        // failure toast.
        if (success) {
            Toast.makeText(context, "图片保存成功", Toast.LENGTH_SHORT).show();
        } else {
            reportSaveImageFailure(url, context, "保存失败");
        }
        return success;
    }

    public static void reportSaveImageFailure(String url, Context context, String reason) {
        Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
        Map map = new HashMap();
        map.put("url", url);
        map.put("reason", reason);
        UBTLogUtil.logDevTrace("o_hy_save_image_fail", map);
    }

    public static void saveBitmapCheckingPermission(final String url, final Bitmap bitmap, final Context context) {

        // From API 29 the write happens without asking for any permission.
        if (Build.VERSION.SDK_INT >= 29) {
            writeBitmapToStorage(context, bitmap, url);
        } else {
            final String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
            if (PermissionUtils.hasSelfPermissions(context, permissions)) {
                writeBitmapToStorage(context, bitmap, url);
            } else {

                // The request is tied to the current foreground activity, and the callback checks
                // the permission again instead of reading the results array.
                CTPermissionHelper.requestPermissions(FoundationContextHolder.getCurrentActivity(), permissions, true, new CTPermissionHelper.CTPermissionCallback() {
                    @Override
                    public void onPermissionCallback(String[] permissions, CTPermissionHelper.PermissionResult[] permissionResults) {
                        // If the permission or result array is empty, nothing is saved and no
                        // toast is shown.
                        if (permissions != null && permissions.length > 0 && permissionResults != null && permissionResults.length > 0) {
                            if (PermissionUtils.hasSelfPermissions(FoundationContextHolder.getCurrentActivity(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
                                saveBitmapToGallery(context, bitmap, url);
                            } else {
                                reportSaveImageFailure(url, context, "权限缺失");
                            }
                        }

                    }

                    @Override
                    public void onPermissionsError(String error, String[] permissions, @Nullable CTPermissionHelper.PermissionResult[] permissionResults) {
                        reportSaveImageFailure(url, context, "权限申请错误");
                    }
                });
            }
        }
    }

    public static void showSaveImageDialog(final String url, FragmentManager fragmentManager, final Context context) {
        ConfirmDialogFragment confirmDialogFragment = new ConfirmDialogFragment();
        confirmDialogFragment.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The prefix check is case-sensitive, so "DATA:image..." is treated as a remote
                // URL.
                if (url.startsWith("data:image")) {
                    ImageSaver.saveDataUriImage(url, context);
                } else {
                    ImageSaver.saveRemoteImage(url, context);
                }
            }
        });

        // "show" is the fragment tag for the dialog.
        confirmDialogFragment.show(fragmentManager, "show");
    }
}
