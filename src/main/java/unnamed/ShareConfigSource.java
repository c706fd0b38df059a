/*
 * Adapts the share library's host interface to the app's own services and keeps no state of its
 * own. The image methods wrap the share library's listener and callback types in the image
 * loader's listener types and forward each event one to one. The foreground, promo and link
 * methods each delegate in one call. The three IM methods return fixed answers.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.business.imageloader.CtripImageLoader;
import ctrip.business.imageloader.DisplayImageOptions;
import ctrip.business.imageloader.ImageCacheController;
import ctrip.business.imageloader.listener.DrawableInfoListener;
import ctrip.business.imageloader.listener.ImageLoadListener;
import ctrip.business.imageloader.view.CtripImageInfo;
import ctrip.business.share.CTShare;
import ctrip.business.share.CTShareModel;
import ctrip.business.share.util.CTShareConfig;
import ctrip.business.share.util.CTShareImageLoader;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.crouter.CTRouter;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The share panel's host services, set at start by UserInfoHolder.init2: its pictures load through
 * the app's image loader, its promo comes from the share mobile config ("shareConfig", which
 * CTShareMCDConfig reads), its links open through the app's router. The app has no IM: no IM
 * contacts are offered, and an IM share fails.
 */
public class ShareConfigSource implements CTShareConfig.IShareConfigSource {

    @Override
    public void fetchToDiskCache(String imageUrl, final CTShareConfig.ImageDownloadListener listener) {
        // The share library declares its own download listener type, so an anonymous adapter
        // passes the loader's file or error through unchanged.
        CtripImageLoader.getInstance().fetchToDiskCache(imageUrl, new ImageCacheController.ImageDownloadListener() {
            @Override
            public void onSuccess(File file) {
                listener.onSuccess(file);
            }

            @Override
            public void onFail(Throwable throwable) {
                listener.onFail(throwable);
            }
        });
    }

    @Override
    public void loadBitmap(String url, final CTShareConfig.ImageLoadListener listener) {
        // Forwards the started, failed and complete stages one to one, with the bitmap passed as
        // given.
        CtripImageLoader.getInstance().loadBitmap(url, new ImageLoadListener() {
            @Override
            public void onLoadingStarted(String imageUri, ImageView view) {
                listener.onLoadingStarted(imageUri, view);
            }

            @Override
            public void onLoadingFailed(String imageUri, ImageView view, Throwable throwable) {
                listener.onLoadingFailed(imageUri, view, throwable);
            }

            @Override
            public void onLoadingComplete(String imageUri, ImageView view, Bitmap loadedImage) {
                listener.onLoadingComplete(imageUri, view, loadedImage);
            }
        });
    }

    @Override
    public void displayImage(String uri, ImageView imageView) {
        // Uses the loader's default display options and reports nothing back.
        CtripImageLoader.getInstance().displayImage(uri, imageView);
    }

    /** The options' drawable shows while loading, for no URI and on failure. */
    @Override
    public void displayImage(String uri, ImageView imageView, CTShareImageLoader.ImageLoaderOptions options, final CTShareImageLoader.Callback callback) {
        // Starts from the loader's default builder so that only the placeholders change. With null
        // options, the defaults are used as they are.
        DisplayImageOptions.Builder builder = CtripImageLoader.getInstance().getDefaultDisplayImageOptionsBuilder();
        if (options != null) {
            builder.showImageOnLoading(options.defaultDrawable).showImageForEmptyUri(options.defaultDrawable)
                    .showImageOnFail(options.defaultDrawable);
        }
        // With a null callback, no listener is passed. Otherwise the adapter forwards start and
        // failure, and reports completion only through the overload that carries image info.
        CtripImageLoader.getInstance().displayImage(uri, imageView, builder.build(), callback == null ? null : new DrawableInfoListener() {
            @Override
            public void onLoadingStarted(String imageUri, ImageView view) {
                callback.onLoadingStarted(imageUri, view);
            }

            @Override
            public void onLoadingFailed(String imageUri, ImageView view, Throwable throwable) {
                callback.onLoadingFailed(imageUri, view, throwable);
            }

            // Left empty on purpose: a completion reported through this overload, which has no
            // image info, does not reach the callback.
            @Override
            public void onLoadingComplete(String imageUri, ImageView view, Drawable loadedDrawable) {
            }

            @Override
            public void onLoadingComplete(String imageUri, ImageView view, Drawable loadedDrawable, CtripImageInfo imageInfo) {
                // Copies the width, height and gif duration into the share library's own info type
                // before handing it on.
                CTShareImageLoader.ImageInfo info = new CTShareImageLoader.ImageInfo();
                info.width = imageInfo.getWidth();
                info.height = imageInfo.getHeight();
                info.gifDurationMs = imageInfo.getGifDurationMs();
                callback.onLoadingComplete(imageUri, view, loadedDrawable, info);
            }
        });
    }

    @Override
    public boolean isAppOnForegroundFroShare() {
        // Answers from the foreground state kept by FoundationContextHolder.
        return FoundationContextHolder.isAppOnForeground();
    }

    @Override
    public boolean isIMUser() {
        // Always false: no user counts as an IM user.
        return false;
    }

    @Override
    public void doIMOnClick(Context context, CTShareModel shareModel, CTShareConfig.CTIMShareResultListener listener, String userIds) {
        // Reports failure at once with an empty message and opens nothing.
        listener.onIMShareResultBlock(CTShare.CTShareResult.CTShareResultFail, "");
    }

    @Override
    public JSONArray getIMList(int imType) {
        // An empty array, whatever IM type is asked for.
        return new JSONArray();
    }

    /** The share config's JSON (its "Prolist" names the promos), null while none is loaded. */
    @Override
    public JSONObject getPromoFromMobileConfig() {
        // The category is read on every call, so a config that loads later is picked up on the
        // next call.
        CtripMobileConfigManager.CtripMobileConfigModel config = CtripMobileConfigManager.getMobileConfigModelByCategory("shareConfig");
        return config == null ? null : config.configJSON();
    }

    @Override
    public void doCustomOnClick(Context context, String url) {
        // Hands the URL to the app's router with the caller's context, and the router picks the
        // target.
        CTRouter.openUri(context, url);
    }
}
