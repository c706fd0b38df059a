/*
 * Keeps a single shared holder for the host-supplied IShareConfigSource, through which share code
 * delegates image download and display, the foreground check, IM user and list lookups, IM and
 * custom click handling and promo config. The source stays null until setShareConfigSource is
 * called, so callers check it before use, as CTShareLogUtil does. The listener interfaces carry
 * the asynchronous results of those delegated calls back to the share code.
 */
package ctrip.business.share.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import ctrip.business.share.CTShare;
import ctrip.business.share.CTShareModel;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class CTShareConfig {

    /**
     * Null until the host registers a source; a later set replaces it for every caller of
     * getInstance.
     */
    private IShareConfigSource shareConfigSource = null;

    private static CTShareConfig shareConfig;

    /**
     * Lazy creation under the class lock, so concurrent first calls still end up with one shared
     * instance.
     */
    public static synchronized CTShareConfig getInstance() {
        if (shareConfig == null) {
            shareConfig = new CTShareConfig();
        }
        return shareConfig;
    }

    public IShareConfigSource getShareConfigSource() {
        return shareConfigSource;
    }

    public void setShareConfigSource(IShareConfigSource shareConfigSource) {
        this.shareConfigSource = shareConfigSource;
    }

    /**
     * Implemented outside this code; each method here stands in for a host feature that the share
     * module has no direct access to.
     */
    public interface IShareConfigSource {
        public void fetchToDiskCache(String imageUrl, ImageDownloadListener imageDownloadListener);

        public void loadBitmap(String url, ImageLoadListener imageLoadListener);

        public void displayImage(String uri, ImageView imageView);

        public void displayImage(String uri, ImageView imageView, CTShareImageLoader.ImageLoaderOptions options, CTShareImageLoader.Callback callback);

        /**
         * Read two seconds after a third-party share starts: a true result there is logged as the
         * target page not having opened.
         */
        public boolean isAppOnForegroundFroShare();

        public boolean isIMUser();

        /**
         * The IM share outcome comes back asynchronously through the listener rather than as a
         * return value.
         */
        public void doIMOnClick(Context context, CTShareModel shareModel, CTIMShareResultListener listener, String userIds);

        public JSONArray getIMList(int imType);

        public JSONObject getPromoFromMobileConfig();

        public void doCustomOnClick(Context context, String sharePromoImage);

    }

    public interface ImageDownloadListener {
        public void onSuccess(File result);

        public void onFail(Throwable throwable);
    }

    public interface ImageLoadListener {
        public void onLoadingStarted(String imageUri, ImageView view);

        public void onLoadingFailed(String imageUri, ImageView view, Throwable e);

        public void onLoadingComplete(String imageUri, ImageView view, Bitmap loadedImage);
    }

    public interface CTIMShareResultListener {
        public void onIMShareResultBlock(CTShare.CTShareResult result, String message);
    }
}
