/*
 * Holds the small checks the share code makes before it calls a third-party app: empty text,
 * installed package, network, mounted storage and privacy mode. It also does the file work around
 * share images. getShareRootPath is the base for the icon and Weibo paths, and mkShareDir creates
 * that folder tree before anything is written into it. getWBShareImagePath and getLocationIcon
 * call mkShareDir themselves. Bitmaps become PNG bytes or PNG and JPEG files, or are copied into
 * the photo album through MediaStore.
 */
package ctrip.business.share.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Collection;

import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.FoundationLibConfig;
import ctrip.foundation.util.StringUtil;

/**
 * Small helpers of the share SDK: texts, toasts, the folders share images are written to, and
 * bitmap encoding for the thumbnails the third-party apps take.
 */
public class CTUtil {

    /**
     * These names are joined onto the app's files folder. Renaming one changes where an existing
     * icon or image is looked for, so the icon would be written again under the new name.
     */
    private static final String SHARE_DIR = "share";
    private static final String WB_SHARE_DIR = "weibo";
    private static final String APP_ICON_FILE = "share_app_icon.png";
    private static final String WB_IMAGE_FILE = "share_weibo_image.jpg";

    public static boolean emptyOrNull(String str) {
        return StringUtil.emptyOrNull(str);
    }

    public static boolean isEmptyCollection(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isCtripURL(String url) {
        return StringUtil.isCtripURL(url);
    }

    public static int getSDKVersionInt() {
        return Build.VERSION.SDK_INT;
    }

    public static void showToast(Context context, String message) {
        if (context == null || emptyOrNull(message)) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static boolean isPkgInstalled(Context context, String packageName) {
        if (context == null || emptyOrNull(packageName)) {
            return false;
        }
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which is how absence is detected; flag 0 asks for no extra details.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean checkNetworkState(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isSdCardExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * In the privacy-restricted mode (the user has not agreed to the privacy terms yet) the
     * third-party share SDKs stay closed.
     */
    public static boolean isPrivacyRestrictedModeForShareSDK() {
        // The provider is read twice; when none is set the method returns false.
        return FoundationLibConfig.getBaseInfoProvider() != null
                && FoundationLibConfig.getBaseInfoProvider().getPrivacyRestrictedMode();
    }

    public static String getOpenWXToastText() {
        return "即将打开微信";
    }

    public static String getFileProviderAuthorities(Context context) {
        // Package name plus ".fileprovider", e.g. com.example.app gives
        // com.example.app.fileprovider. The app's FileProvider must be declared under this same
        // authority for URIs built with it to resolve.
        return context.getPackageName() + ".fileprovider";
    }

    /**
     * The folder share images are written to, ending with a separator: the app's external files
     * folder when there is one, else its internal files folder.
     */
    public static String getShareRootPath(Context context) {
        // getExternalFilesDir returns null when shared storage is unavailable, hence the fallback
        // to internal storage.
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        // E.g. base /x/files gives /x/files/share/; callers append file names directly and rely on
        // this trailing separator.
        return base.getAbsolutePath() + File.separator + SHARE_DIR + File.separator;
    }

    public static String getWBShareRootPath(Context context) {
        return getShareRootPath(context) + WB_SHARE_DIR + File.separator;
    }

    /**
     * The one file the Weibo share copies its image to.
     */
    public static String getWBShareImagePath() {
        Context context = FoundationContextHolder.context;
        // The folder is made before the path is returned so the caller can write at once. Every
        // Weibo image uses the same file name, so each share overwrites the previous one.
        mkShareDir(context);
        return getWBShareRootPath(context) + WB_IMAGE_FILE;
    }

    public static void mkShareDir(Context context) {
        if (context == null) {
            return;
        }
        // mkdirs also creates the share folder above weibo, which is why getLocationIcon can write
        // into the share root after calling this.
        File wbDir = new File(getWBShareRootPath(context));
        if (!wbDir.exists()) {
            wbDir.mkdirs();
        }
    }

    /**
     * The app's icon as a PNG file in the share folder (written on first use), for shares that
     * come without an image; null when it can't be written.
     */
    public static String getLocationIcon(Context context) {
        if (context == null) {
            return null;
        }
        mkShareDir(context);
        File file = new File(getShareRootPath(context) + APP_ICON_FILE);
        // A cached icon is reused only when it is non-empty, so a zero-length file left by an
        // earlier write is drawn again.
        if (file.exists() && file.length() > 0) {
            return file.getAbsolutePath();
        }
        try {
            Drawable drawable = context.getPackageManager().getApplicationIcon(context.getApplicationInfo());
            Bitmap bitmap;
            if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            } else {
                // Drawables without a fixed size report -1. Clamping keeps createBitmap from
                // throwing, e.g. -1 by -1 becomes a 1 by 1 bitmap.
                int width = Math.max(drawable.getIntrinsicWidth(), 1);
                int height = Math.max(drawable.getIntrinsicHeight(), 1);
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, width, height);
                drawable.draw(canvas);
            }
            FileOutputStream out = new FileOutputStream(file);
            try {
                // PNG is lossless, so the quality 100 is ignored; the finally closes the stream
                // even when compress throws.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            } finally {
                out.close();
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            // A partly written file could pass the length check above, so it is removed to force a
            // fresh write next time.
            file.delete();
            return null;
        }
    }

    /**
     * Decodes the image file, reduced by inSampleSize (1 full size, 2 half, ...); null when the
     * path is empty or unreadable.
     */
    public static Bitmap getBitmap(String path, int inSampleSize) {
        if (emptyOrNull(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Values below 1 are raised to 1. The decoder divides width and height by the sample size,
        // e.g. 4 turns 4000 by 3000 into 1000 by 750, rounding the size down to a power of two.
        options.inSampleSize = Math.max(inSampleSize, 1);
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The bitmap as PNG bytes; with needRecycle the bitmap is recycled afterwards.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Compressing must come before recycle, since a recycled bitmap can no longer be read.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Writes the bitmap as a JPEG to the path, making its folder if needed.
     */
    public static void saveMyBitmap(String path, Bitmap bitmap) {
        if (emptyOrNull(path) || bitmap == null) {
            return;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        BufferedOutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /** The MD5 of the text as 32 lower-case hex digits; "" for null. */
    public static String md5(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns the signed byte into 0 to 255 before formatting, e.g.
                // byte -1 gives "ff" rather than a sign-extended value, and 10 gives "0a" through
                // the zero padding.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            // If MD5 or UTF-8 is unavailable, the decimal hashCode is returned instead; that is
            // not 32 hex digits and may be negative.
            return String.valueOf(text.hashCode());
        }
    }

    /**
     * Copies the image file into the device's photo album (Pictures) under the given name; true
     * when it was saved.
     */
    public static boolean saveImageToSysAlbum(Activity activity, String name, String imagePath) {
        if (activity == null || emptyOrNull(imagePath) || !new File(imagePath).exists()) {
            return false;
        }
        ContentValues values = new ContentValues();
        // ".jpg" is appended and the type is set to JPEG whatever the source file's format is; the
        // bytes are copied unchanged.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        }
        android.net.Uri uri = null;
        try {
            // insert creates the album entry first and returns its content URI; null means the
            // store did not create it.
            uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return false;
            }
            InputStream in = new FileInputStream(imagePath);
            OutputStream out = activity.getContentResolver().openOutputStream(uri);
            try {
                if (out == null) {
                    return false;
                }
                byte[] buffer = new byte[8192];
                int n;
                // read returns -1 at the end of the file, which ends the copy.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                out.flush();
            } finally {
                in.close();
                if (out != null) {
                    out.close();
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // An entry that was already inserted is deleted so that a failed copy leaves no empty
            // image in the album.
            if (uri != null) {
                activity.getContentResolver().delete(uri, null, null);
            }
            return false;
        }
    }
}
