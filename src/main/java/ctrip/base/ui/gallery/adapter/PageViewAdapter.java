/*
 * Drives a full-screen media gallery pager: it builds one page per ImageItem (still image, video
 * or live item) plus an optional narrow tips page after the last item. Image pages load in stages:
 * a small thumbnail, then a large or full image, then an optional locally downloaded origin image.
 * The listener classes report each stage back into the instance methods, and every request is
 * registered by URL in imageLoaderManager so it can be cancelled. Video and live pages keep their
 * CTVideoPlayer in videoPlayers, keyed by pager index; page selection plays the chosen player and
 * releases the others. Opening and closing animate a page between its thumbnail rectangle and the
 * full view while fading the background.
 */
package ctrip.base.ui.gallery.adapter;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.image.CloseableImage;

import ctrip.android.bus.Bus;
import ctrip.base.ui.gallery.Gallery;
import ctrip.base.ui.gallery.GalleryView;
import ctrip.base.ui.gallery.ImageItem;
import ctrip.base.ui.gallery.MediaOffestRuleModel;
import ctrip.base.ui.gallery.OriginImageActionManager;
import ctrip.base.ui.gallery.PanoramaConfig;
import ctrip.base.ui.gallery.ThumbImgPosition;
import ctrip.base.ui.gallery.UpDownRelativeLayout;
import ctrip.base.ui.gallery.ViewPagerFixed;
import ctrip.base.ui.gallery.hiai.VersionBaseUtils;
import ctrip.base.ui.gallery.uk.co.senab.photoview.PhotoView;
import ctrip.base.ui.gallery.uk.co.senab.photoview.PhotoViewAttacher;
import ctrip.base.ui.gallery.util.GalleryGuideUtil;
import ctrip.base.ui.gallery.util.GalleryLogUtil;
import ctrip.base.ui.gallery.util.GalleryUtil;
import ctrip.base.ui.mediatools.externalapi.CTMediaToolsExternalApiProvider;
import ctrip.base.ui.videoplayer.player.CTVideoPlayer;
import ctrip.base.ui.videoplayer.player.CTVideoPlayerEvent;
import ctrip.base.ui.videoplayer.player.CTVideoPlayerModel;
import ctrip.base.ui.videoplayer.player.event.CTVideoPlayerViewTouchEvent;
import ctrip.base.ui.videoplayer.player.event.OnVideoPlayerCoverLoadListener;
import ctrip.base.ui.videoplayer.player.event.OnVideoPlayerMuteChangeListener;
import ctrip.base.ui.videoplayer.player.model.PageNumInfo;
import ctrip.base.ui.videoplayer.player.model.VideoBusinessInfo;
import ctrip.base.ui.videoplayer.player.model.VideoMetadata;
import ctrip.base.ui.videoplayer.widget.gallery.GalleryHeadUserInfoView;
import ctrip.base.ui.videoplayer.widget.gallery.GalleryPraiseView;
import ctrip.business.imageloader.CtripImageLoader;
import ctrip.business.imageloader.DisplayImageOptions;
import ctrip.business.imageloader.ImageResizeOptions;
import ctrip.business.imageloader.listener.ImageLoadListener;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.LayoutIds;
import unnamed.ViewIdResources;
import unnamed.BasePagerAdapter;
import unnamed.ReactJsonConverter;

/**
 * Acts as the PagerAdapter and also as the origin-download callback. Its mutable fields are shared
 * by the pager callbacks, the image listeners and the animations, so they are only consistent when
 * all of these run on the UI thread.
 */
public class PageViewAdapter extends BasePagerAdapter implements OriginImageActionManager.OnOriginDownloadFinish {

    /**
     * Shifts every pager index before it wraps modulo the item count in toRealPosition; it has
     * effect only while isLoop is true.
     */
    public int loopOffset;

    /**
     * With isLoop set, getCount reports Integer.MAX_VALUE so the pager scrolls without end, and
     * every pager index must pass through toRealPosition before indexing arrayList.
     */
    public boolean isLoop = false;

    public GalleryView.GalleryGoneListener galleryGoneListener;

    /**
     * Compared with the videoPlayers keys in onOrientationChanged, so only the player at this
     * index logs the landscape switch.
     */
    public int position;

    public void setmPosition(int position) {
        this.position = position;
    }

    /**
     * Items backing the pages. getCount, instantiateItem, destroyItem and setPrimaryItem all index
     * into it, the last two skipping indexes that map past its end.
     */
    public List<ImageItem> arrayList;

    public Activity activity;

    /**
     * Its background drawable is the backdrop that getBgAlpha reads and setBgAlpha fades during
     * drags and zoom animations.
     */
    public View backgroundView;

    /**
     * Allows the opening zoom from the thumbnail to run once: the first page entered sets it, and
     * nothing in this class sets it back to false.
     */
    public boolean thumbAnimated;

    /**
     * Last view handed to setPrimaryItem. closeCurrItemView, getCurrentCTVideoPlayer and the
     * live-page handling look up their child views in it.
     */
    public View primaryItem;

    public LayoutInflater inflater;

    /**
     * Null means no mute choice has been made yet, so players keep their own default. Once set, it
     * is pushed into each newly configured player model and into the selected player in
     * onPageSelecteChanged.
     */
    public Boolean mute;

    public ViewPagerFixed viewPager;

    /**
     * Players keyed by pager index, not by list position. setupVideoItem and setupLivePlayer add
     * entries, destroyItem removes them through removePlayer, and releaseAllPlayers empties the
     * map.
     */
    public final Map<Integer, CTVideoPlayer> videoPlayers = new HashMap();

    /**
     * Decoded cover or preload bitmaps keyed by ImageItem, so lookups depend on ImageItem
     * equality. cacheBitmap fills it only for the pages next to the selected one, and destroyItem
     * and releaseAllPlayers remove entries.
     */
    public final Map<ImageItem, Bitmap> bitmapCache = new HashMap();

    /**
     * Pager index opened first; instantiateItem passes firstIn as true only for this index, which
     * is the only page allowed to run the opening zoom.
     */
    public int firstInPosition = 0;

    /**
     * Tracks in-flight data sources by their converted URL; each load callback removes its own
     * entry, and stopAllImageLoader cancels whatever is left.
     */
    public final PageViewAdapterImageLoaderManager imageLoaderManager = new PageViewAdapterImageLoaderManager();

    public void setFirstInPosition(int firstInPosition) {
        this.firstInPosition = firstInPosition;
    }

    /**
     * Stays -1 until the first onPageSelecteChanged; while it is -1, onImagePreloaded caches
     * bitmaps for every page regardless of distance.
     */
    public int currentPageIndex = -1;

    public GalleryView.GalleryOption galleryOption;

    public OriginImageActionManager originImageManager = null;

    public final GalleryView galleryView;

    public OnVideoPlayerMuteChangeListener muteChangeListener;

    /**
     * True only when both the remote config check and galleryOption.isSupportHWSR allow it. It
     * changes loadSmallImage: an item with a non-empty smallUrl no longer starts the full-image
     * preload at once.
     */
    public boolean isSupportSR;
    /**
     * When set, one extra page exists at index arrayList.size(), built by createEndTipsView and
     * sized to a third of the pager width.
     */
    public boolean hasEndTips;
    /**
     * Makes galleryCustomBgAdapter receive at most one cover callback per selection;
     * onPageSelecteChanged resets it and notifyCoverLoaded sets it.
     */
    public boolean coverNotified;
    public final Gallery.CustomBgAdapter customBgAdapter;
    public final Gallery.GalleryCustomBgAdapter galleryCustomBgAdapter;

    /**
     * Stores the collaborators and derives the flags once, so later changes to galleryOption's SR
     * or tips fields are not seen. galleryOption must be non-null, because its fields are read
     * here without a check.
     */
    public PageViewAdapter(final GalleryView jacketView, Activity activity, View frameLayout, List<ImageItem> arrayList,
                           ViewPagerFixed viewPager, GalleryView.GalleryOption galleryOption,
                           GalleryView.GalleryGoneListener galleryGoneListener,
                           OriginImageActionManager originImageManager) {
        this.originImageManager = originImageManager;
        // Registering here routes finished origin downloads to onOriginDownloadFinish, which
        // refreshes any live page that shows the same item.
        if (this.originImageManager != null) {
            this.originImageManager.setOnDownloadFinishCallback(this);
        }
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.backgroundView = frameLayout;
        this.arrayList = arrayList;
        this.viewPager = viewPager;
        this.galleryGoneListener = galleryGoneListener;
        this.galleryOption = galleryOption;
        this.galleryView = jacketView;
        this.isSupportSR = VersionBaseUtils.isMCDConfigSupportSR() && galleryOption.isSupportHWSR;
        // The SR helper is initialised only when SR is enabled, so the helper is not set up in the
        // default path.
        if (this.isSupportSR) {
            VersionBaseUtils.init();
        }
        // The tips page needs both a non-empty text and a type; with either missing, getCount and
        // instantiateItem behave as if no tips page existed.
        hasEndTips = !TextUtils.isEmpty(galleryOption.scrollRightTips) && galleryOption.scrollRightTipsType != null;
        customBgAdapter = galleryOption.customBgAdapter;
        galleryCustomBgAdapter = galleryOption.galleryCustomBgAdapter;
    }

    /**
     * currentIsLandscape returns a Boolean that may be null; null, like a missing galleryView,
     * counts as portrait.
     */
    public final boolean isLandscape() {
        if (this.galleryView != null && this.galleryView.currentIsLandscape() != null) {
            return this.galleryView.currentIsLandscape();
        }
        return false;
    }

    public final boolean isNoAnimation() {
        return galleryView != null && galleryView.isNoAnimaFroActivity();
    }

    /**
     * Resetting alpha to 1 undoes any fade on the pager before it is hidden, so the next show
     * starts fully opaque. The listener then learns the gallery is gone.
     */
    public final void hideAndNotifyGone() {
        if (this.viewPager != null) {
            this.viewPager.setVisibility(View.GONE);
            this.viewPager.setAlpha(1.0F);
        }
        if (this.galleryGoneListener != null) {
            this.galleryGoneListener.onGalleryGone();
        }
    }

    /**
     * Fires only once a bitmap for the item is cached. If it is not cached yet, onImagePreloaded
     * calls back here when that bitmap arrives for the current page, and coverNotified blocks
     * repeats.
     */
    public final void notifyCoverLoaded(ImageItem imageItem, int pageIndex) {
        Bitmap cachedBitmap = getCachedBitmap(imageItem);
        if (cachedBitmap == null || galleryCustomBgAdapter == null || coverNotified) return;
        coverNotified = true;
        galleryCustomBgAdapter.onCurrentImageCoverLoadSuccess(cachedBitmap, pageIndex, imageItem);
    }

    /**
     * Hides the player surface and shows its last decoded frame in the animation view, so the
     * closing zoom shrinks a still picture instead of the live surface.
     */
    public final void restoreVideoCover(UpDownRelativeLayout root, CTVideoPlayer player,
                                   ImageView imageView, View errorView, ImageItem imageItem) {
        player.showContainer(false);
        imageView.setVisibility(View.VISIBLE);
        Bitmap bitmap = player.getCurrentBitmap();
        if (bitmap != null) imageView.setImageBitmap(bitmap);
        animateZoomToThumb(false, true, root, imageView, errorView, imageItem);
    }

    /**
     * mutate() is called before reading so that getBgAlpha and setBgAlpha work on the same
     * unshared drawable state; a missing background reads as 0.
     */
    public final int getBgAlpha() {
        Drawable background = backgroundView.getBackground();
        if (background != null) return background.mutate().getAlpha();
        else return 0;
    }

    public final Bitmap getCachedBitmap(ImageItem imageItem) {
        return bitmapCache.get(imageItem);
    }

    /**
     * Closing animations take 230 ms in portrait and 0 ms in landscape, which makes the close
     * instant there.
     */
    public final int getAnimDuration() {
        return isLandscape() ? 0 : 230;
    }

    /**
     * Height the image takes when fitted to screen width, capped at the container height. The
     * second view's bitmap is tried first and the first view's bitmap is the fallback. Example:
     * screen width 1080 and a 800x600 bitmap give 1080*600/800 = 810. A non-bitmap drawable throws
     * on the cast and yields 0, which callers replace with half the screen height.
     */
    public final int computeImageHeight(ImageView imageView, ImageView imageView1) {
        int height = 0;
        int width = 0;
        int finalHeight = 0;
        try {
            BitmapDrawable drawable = (BitmapDrawable) (imageView1.getDrawable());
            Bitmap bitmap = drawable.getBitmap();
            if (bitmap != null) {
                height = bitmap.getHeight();
                width = bitmap.getWidth();
            }
            // Width is taken from the same bitmap as height. With no bitmap at all, both stay 0
            // and the float division gives NaN, which casts to 0.
            if (height <= 0) {
                BitmapDrawable superDrawable = (BitmapDrawable) imageView.getDrawable();
                Bitmap superBitmap = superDrawable.getBitmap();
                if (superBitmap != null) {
                    height = superBitmap.getHeight();
                    width = superBitmap.getWidth();
                }
            }
            finalHeight = ((int) (Float.valueOf(getScreenWidth()) * height / width));

            if (finalHeight > getContainerMaxHight()) {
                finalHeight = getContainerMaxHight();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return finalHeight;
    }

    /**
     * Height of the thumbnail's aspect ratio when stretched to screen width, capped at the
     * container height. Example: relwidght 300, relHeight 200 and screen width 1080 give
     * 1080*200/300 = 720. A missing position or any zero dimension gives 0, which tells the
     * animations to use the image height or half the screen instead.
     */
    public final int computeThumbHeight(ImageItem imageItem) {
        if (imageItem == null || imageItem.getThumbImgPosition() == null || imageItem.getThumbImgPosition().relHeight == 0 || imageItem.getThumbImgPosition().relwidght == 0) {
            return 0;
        }
        int finalHeight = (int) (Float.valueOf(getScreenWidth()) * imageItem.getThumbImgPosition().relHeight / (imageItem.getThumbImgPosition().relwidght));
        if (finalHeight > getContainerMaxHight()) {
            finalHeight = getContainerMaxHight();
        }
        return finalHeight;
    }

    /**
     * Tracking data attached to every image request. The logExtra entries are added last, so they
     * can overwrite the two fixed keys, and a null value is stored as the text "null".
     */
    public final Map<String, String> buildLogMap() {
        Map<String, String> map = new HashMap<>();
        map.put("imageGallery", "imageGallery");
        map.put("biztype", galleryOption != null ? galleryOption.buName : "");
        if (galleryOption != null) {
            Map<String, Object> logExtra = galleryOption.logExtra;
            if (logExtra != null) {
                for (String key : logExtra.keySet()) {
                    map.put(
                            key,
                            String.valueOf(galleryOption.logExtra.get(key))
                    );
                }
            }
        }
        return map;
    }

    /**
     * Chooses the decode size for the large image from the small bitmap's shape. A tall image
     * narrower than the container fills the container width, and a wide image fills its height.
     * Example: container 1080x1920, bitmap 500x2000 gives 1080x4320; with a 4096 render limit this
     * clamps to 1009x4036, and the memory budget then leaves it unchanged. With no small bitmap,
     * the start is three times the screen and only the memory limit applies.
     */
    public final DisplayImageOptions buildDisplayOptions(Bitmap bitmap) {
        float width = (float) getScreenWidth() * 3;
        float height = getScreenHeight() * 3;
        if (null != bitmap) {
            float containerWidth = getContainerMaxWidth();
            float containerHeight = getContainerMaxHight();
            float bmWidth = bitmap.getWidth();
            float bmHeight = bitmap.getHeight();
            float containerAspectRatio = containerWidth / containerHeight;
            float bmAspectRatio = bmWidth / bmHeight;
            // The two tests are not complementary. For instance, a landscape bitmap in a container
            // even wider than it keeps the three-screen defaults, which are then clamped.
            if (bmAspectRatio < containerAspectRatio && bmHeight > bmWidth) {
                width = containerWidth;
                height = (containerWidth * bmHeight) / bmWidth;
            } else if (bmAspectRatio >= containerAspectRatio && bmWidth >= bmHeight) {
                height = containerHeight;
                width = bmWidth * containerHeight / bmHeight;
            }
            float[] clampedImageSize = clampToRenderLimit(width, height);
            width = clampedImageSize[0];
            height = clampedImageSize[1];
        }
        float[] limitedImageSize = limitToMemoryBudget(width, height);
        width = limitedImageSize[0];
        height = limitedImageSize[1];
        return buildOptionsForSize(new Size((int) width, (int) height));
    }

    /**
     * Full-quality request: ARGB_8888, cached in memory and on disk, and resized to the given
     * size. A null size falls back to the screen size, which is what loadOriginImage passes.
     */
    public final DisplayImageOptions buildOptionsForSize(Size size) {
        if (size == null) {
            size = new Size(getScreenWidth(), getScreenHeight());
        }
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageForEmptyUri(null);
        builder.showImageOnFail(null);
        builder.showImageOnLoading(null);
        builder.cacheOnDisk(true);
        builder.cacheInMemory(true);
        builder.setStaticImage(true);
        builder.setBitmapConfig(Bitmap.Config.ARGB_8888);
        builder.setScaleType(ImageView.ScaleType.FIT_CENTER);
        builder.setImageResizeOptions(new ImageResizeOptions(size.getWidth(), size.getHeight()));
        builder.setUbtMapData(this.buildLogMap());
        builder.setAvifEnable(true);
        return builder.build();
    }

    /**
     * Maps a pager index to a list index. Example: 5 items, loopOffset 2, page 7 gives (7+2)%5 =
     * 4. Outside loop mode the index is returned unchanged, including the tips-page index equal to
     * the list size.
     */
    public final int toRealPosition(int position) {
        return isLoop ? (position + loopOffset) % arrayList.size() : position;
    }

    /**
     * Lighter request used for the small image and the full-image preload: RGB_565 stores 2 bytes
     * per pixel against 4 for ARGB_8888. No memory caching or resize size is set here.
     */
    public final DisplayImageOptions buildThumbOptions() {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageForEmptyUri(null);
        builder.showImageOnFail(null);
        builder.showImageOnLoading(null);
        builder.cacheOnDisk(true);
        builder.setStaticImage(true);
        builder.setBitmapConfig(Bitmap.Config.RGB_565);
        builder.setScaleType(ImageView.ScaleType.FIT_CENTER);
        builder.setUbtMapData(this.buildLogMap());
        builder.setAvifEnable(true);
        return builder.build();
    }

    /**
     * Vertical lift for a media item as a fraction of gallery height. The first legal rule whose
     * width/height range holds the item's ratio wins, so rule order matters. Example: a 1080x1920
     * item has ratio 0.5625 and takes the first rule covering it. Negative dimensions, a null rule
     * list or no matching rule all give 0.
     */
    public final double getMediaTopOffset(ImageItem imageItem) {
        if (imageItem.mediaWidth < 0 || imageItem.mediaHeight < 0) {
            return 0;
        }
        if (galleryOption.mediaTranslationYRuleList == null) {
            return 0;
        }
        double widthHeightRatio = imageItem.mediaWidth * 1.0 / imageItem.mediaHeight;
        for (MediaOffestRuleModel translationRuleModel : galleryOption.mediaTranslationYRuleList) {
            if (!translationRuleModel.isLegal()) {
                continue;
            }
            if (widthHeightRatio >= translationRuleModel.minWidthHeightRatio && widthHeightRatio <= translationRuleModel.maxWidthHeightRatio) {
                return translationRuleModel.topOffestPercentage;
            }
        }
        return 0;
    }

    /**
     * Shifts both the placeholder and the zoomable view up by the same amount so they stay
     * aligned. Example: offset 0.1 and gallery height 2000 give a translationY of -200.
     */
    public final void applyTranslationOffset(PhotoView photoView, ImageView imageView, ImageItem imageItem) {
        double tempTranslationYPercent = getMediaTopOffset(imageItem);
        if (tempTranslationYPercent != 0) {
            int finalTranslationY = (int) (galleryView.getHeight() * tempTranslationYPercent);
            imageView.setTranslationY(-finalTranslationY);
            photoView.setTranslationY(-finalTranslationY);
        }
    }


    /**
     * Starts loading before any animation, so the opening zoom runs while the image loads. Only
     * the first page entered animates, and only when its thumbnail rectangle has a positive size.
     */
    public final void loadImageWithThumb(UpDownRelativeLayout upDownRelativeLayout, PhotoView photoView, ImageView imageView, ProgressBar progressBar, View view, ImageItem imageItem, boolean firstIn, int pageIndex, View bgView) {
        loadSmallImage(upDownRelativeLayout, photoView, imageView, progressBar, view, imageItem, pageIndex, bgView);
        if (firstIn && !thumbAnimated) {
            thumbAnimated = true;
            ThumbImgPosition position = imageItem.getThumbImgPosition();
            if (position != null && position.relwidght > 0 && position.relHeight > 0) {
                animateZoomFromThumb(true, true, upDownRelativeLayout, photoView, imageView, progressBar, imageItem);
            }
        }
    }

    //判断是否要缩放至图片
    public final void animateFirstZoomToThumb(UpDownRelativeLayout upDownRelativeLayout, ImageView imageView, View view, boolean firstIn, ImageItem imageItem) {
        // Counterpart of loadImageWithThumb for video and live pages. It uses the
        // FrameLayout-based animateZoomToThumb on the player's animation view, and thumbAnimated
        // is shared so only one page of either kind animates on open.
        if (firstIn && !thumbAnimated) {
            thumbAnimated = true;
            ThumbImgPosition position = imageItem.getThumbImgPosition();
            if (position != null && position.relwidght > 0 && position.relHeight > 0) {// 加个防错判断，防止展示错误
                animateZoomToThumb(true, true, upDownRelativeLayout, imageView, view, imageItem);
            }
        }
    }

    /**
     * Writes gallery settings into the item's shared videoPlayerModel builder, then hands the
     * model to the player. The builder must be filled before setPlayerParams at the end, and
     * imageItem.videoPlayerModel must be non-null. The cover listener sends the player's cover
     * bitmap through onImagePreloaded, so video covers use the same cache and cover callback as
     * images.
     */
    public final void setupVideoPlayer(ImageItem imageItem, CTVideoPlayer player, int position, CTVideoPlayerEvent event) {
        player.setIsLandscapeOrientation(galleryView.currentIsLandscape());

        VideoBusinessInfo businessInfo = new VideoBusinessInfo();
        businessInfo.isFromGallery = true;
        businessInfo.showPageNumTxt = galleryOption == null || !galleryOption.hideIndexIndicator; // not hide
        businessInfo.showLoadingTxt = true;
        businessInfo.showCloseIconIfVertical = true;
        businessInfo.userInformation = imageItem.userInformation;
        businessInfo.ipInfo = imageItem.videoPlayerModelParams != null ? imageItem.videoPlayerModelParams.ipInfo : null;
        // ipInfo comes from the item's params first and then from the model's existing business
        // info. A missing model or info throws, which is ignored, leaving the value empty.
        if (TextUtils.isEmpty(businessInfo.ipInfo)) {
            try {
                businessInfo.ipInfo = imageItem.videoPlayerModel.getVideoBusinessInfo().ipInfo;
            } catch (Exception ignore) {
            }
        }

        try {
            businessInfo.downloadUrl = imageItem.videoPlayerModel.getVideoBusinessInfo().downloadUrl;
        } catch (Exception ignore) {
        }

        imageItem.videoPlayerModel.mBuilder.setVideoBusinessInfo(businessInfo);
        imageItem.videoPlayerModel.mBuilder.setOpenSystemVolumeListener(true);
        if (event != null) {
            imageItem.videoPlayerModel.mBuilder.setCtVideoPlayerEvent(event);
        }

        // The merged map starts with the model's own extras and then adds the gallery's, so
        // gallery keys win on conflict.
        if (galleryOption != null) {
            imageItem.videoPlayerModel.mBuilder.setDescribeStyle(galleryOption.describeStyle);
            Map<String, Object> originLogExtra = imageItem.videoPlayerModel.getLogExtra();
            Map<String, Object> logExtra = new HashMap<>();
            if (originLogExtra != null)
                logExtra.putAll(originLogExtra);
            if (galleryOption.logExtra != null)
                logExtra.putAll(galleryOption.logExtra);
            imageItem.videoPlayerModel.mBuilder.setLogExtra(logExtra);
        }

        // Basic-only video uses a stripped control style and custom muting.
        if (galleryOption != null && galleryOption.elementStyle == Gallery.ElementStyle.ONLY_BASIC_VIDEO) {
            imageItem.videoPlayerModel.mBuilder.setPlayerControlStyle(CTVideoPlayerModel.PlayerControlStyleEnum.ONLY_BASE_VIDEO);
            imageItem.videoPlayerModel.mBuilder.setIsCustomMute(true);
        }

        if (mute != null) {
            imageItem.videoPlayerModel.mBuilder.setIsMute(mute);
        }

        // Only plain videos with known (non-negative) size get metadata; live items skip it even
        // when sized.
        if (imageItem.mediaWidth >= 0 && imageItem.mediaHeight >= 0 && imageItem.isVideo()) {
            VideoMetadata metadata = new VideoMetadata();
            metadata.setWidth(imageItem.mediaWidth);
            metadata.setHeight(imageItem.mediaHeight);
            double tempTranslationYPercent = getMediaTopOffset(imageItem);
            if (tempTranslationYPercent != 0) {
                metadata.setTopOffestPercentage(tempTranslationYPercent);
            }
            imageItem.videoPlayerModel.mBuilder.setVideoMetadata(metadata);
        }

        player.setCoverLoadListener(new OnVideoPlayerCoverLoadListener() {
            @Override
            public void onLoadSuccess(Bitmap bitmap) {
                onImagePreloaded(position, imageItem, bitmap);
                if (customBgAdapter != null) {
                    customBgAdapter.onImageLoadSuccess(player.getCustomBgView(), bitmap, position, imageItem);
                }
            }

            @Override
            public void onLoadFailed() {
            }
        });

        player.setPlayerParams(imageItem.videoPlayerModel);
        player.setBgTransparent();
        player.setBusinessOnClickHeadInfoListener(new GalleryHeadUserInfoView.OnClickHeadUserInfoListener() {
            @Override
            public void onClickUserHead() {
                galleryView.onClickUserHeadCallback();
            }

            @Override
            public void onClickAttention() {
                galleryView.onClickAttentionCallback();
            }
        });
        player.setBusinessOnClickPraiseListener(new GalleryPraiseView.OnClickPraiseListener() {
            @Override
            public String onPraiseClick(boolean praise) {
                return galleryView.onClickPraiseCallback(praise);
            }
        });
    }

    /**
     * Wires every way of leaving an image page to the same close path. A panorama item opens the
     * VR viewer on tap instead of closing, with no-animation mode the activity closes, and
     * otherwise the page shrinks back to its thumbnail. The drag container is bound to the screen
     * width and container height, and loading starts last.
     */
    public final void bindPhotoView(UpDownRelativeLayout upDownRelativeLayout, PhotoView photoView, ImageView imageView, ProgressBar progressBar, View view, ImageItem imageItem, boolean firstIn, int pageIndex, View bgView) {
        // 点击图片关闭图活。
        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float v, float v1) {
                if (imageItem.panoramaConfig != null) {
                    startPanoramaViewer(imageItem.panoramaConfig);
                } else if (isNoAnimation()) {
                    closeGallery();
                } else {
                    animateZoomFromThumb(false, true, upDownRelativeLayout, photoView, imageView, progressBar, imageItem);
                }
            }
        });
        // 点击图片关闭图活。
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (imageItem.panoramaConfig != null) {
                    startPanoramaViewer(imageItem.panoramaConfig);
                } else if (isNoAnimation()) {
                    closeGallery();
                } else {
                    animateZoomFromThumb(false, true, upDownRelativeLayout, photoView, imageView, progressBar, imageItem);
                }
            }

        });
        upDownRelativeLayout.initData(getScreenWidth(), getContainerMaxHight(), photoView, new UpDownRelativeLayout.PhotoViewMoveListener() {
            @Override
            public void finish() {
                if (isNoAnimation()) {
                    closeGallery();
                } else {
                    animateZoomFromThumb(false, true, upDownRelativeLayout, photoView, imageView, progressBar, imageItem);
                }
            }

            @Override
            public void moveAlpha(float zoom) {
                // Drag progress maps to backdrop alpha. Example: zoom 0.5 gives alpha 127.
                setBgAlpha((int) (255 * zoom));
            }

            @Override
            public void toOrigin() {
            }

            @Override
            public void upFinish() {
                if (isNoAnimation()) {
                    closeGallery();
                } else {
                    animateZoomFromThumb(false, true, upDownRelativeLayout, photoView, imageView, progressBar, imageItem);
                }
            }
        }, false, false, false);
        loadImageWithThumb(upDownRelativeLayout, photoView, imageView, progressBar, view, imageItem, firstIn, pageIndex, bgView);
    }


    //加载小图
    public final void loadSmallImage(final UpDownRelativeLayout upDownRelativeLayout, final PhotoView photoView, final ImageView imageView, final ProgressBar progressBar, final View view, final ImageItem imageItem, final int pageIndex, View bgView) {
        // Resets the page to its loading state and blocks dragging until an image is shown. The
        // small request reports back through PageImageLoadListener. Without SR, the full-size
        // preload starts at the same time with isPreload true, so both requests can be in flight.
        progressBar.setVisibility(View.VISIBLE);
        view.setVisibility(View.GONE);
        final boolean isLoadSuperResolution = StringUtil.isNotEmpty(imageItem.smallUrl) && isSupportSR;
        final long startLog = System.currentTimeMillis();
        setCanMove(upDownRelativeLayout, false);

        // Requests and imageLoaderManager entries use the converted URL, so removal in the
        // callbacks must use the same converted string.
        final String smallUrl = GalleryUtil.getDestImgUrl(imageItem.smallUrl);
        DataSource<CloseableReference<CloseableImage>> dataSource = CtripImageLoader.getInstance().loadBitmapDataSource(smallUrl, buildThumbOptions(), new PageImageLoadListener(PageViewAdapter.this, smallUrl, isLoadSuperResolution, upDownRelativeLayout, photoView, imageView, progressBar, view, imageItem, startLog, pageIndex, bgView));
        imageLoaderManager.addDataSource(smallUrl, dataSource);
        if (!isLoadSuperResolution) {
            loadFullImage(upDownRelativeLayout, photoView, imageView, progressBar, view, imageItem, startLog, pageIndex, bgView, true);
        }
    }

    //加载大图
    public final void loadLargeImage(final UpDownRelativeLayout upDownRelativeLayout, final PhotoView photoView, final ImageView imageView, final ProgressBar progressBar, final View view, final ImageItem imageItem, Bitmap smallBitmap, final long startTime) {
        // Decode size comes from buildDisplayOptions(smallBitmap), so the small image's shape sets
        // the target. On success the image is shown and a locally downloaded origin image is tried
        // next. The logs report the raw largeUrl and smallUrl rather than the converted ones.
        final String bigUrl = imageItem.largeUrl;
        final String largeUrl = GalleryUtil.getDestImgUrl(bigUrl);
        ImageLoadListener bigListener = new ImageLoadListener() {
            @Override
            public void onLoadingStarted(String imageUri, ImageView loadingView) {
            }

            @Override
            public void onLoadingFailed(String imageUri, ImageView loadingView, Throwable failReason) {
                // The finished request is removed from the manager first, so stopAllImageLoader no
                // longer cancels it.
                imageLoaderManager.removeDataSource(largeUrl);
                logImageLoad(false, bigUrl, failReason != null ? failReason.getMessage() : "", false, imageItem.smallUrl, null, startTime);
                showLoadError(upDownRelativeLayout, photoView, imageView, progressBar, view, imageItem);
            }

            @Override
            public void onLoadingComplete(String imageUri, ImageView loadingView, Bitmap loadedImage) {
                imageLoaderManager.removeDataSource(largeUrl);
                logImageLoad(true, bigUrl, "", false, imageItem.smallUrl, null, startTime);
                applyBigImage(loadedImage, upDownRelativeLayout, photoView, imageView, progressBar, view, imageItem);
                loadOriginImage(photoView, imageItem);
            }
        };

        DataSource<CloseableReference<CloseableImage>> dataSource = CtripImageLoader.getInstance().loadBitmapDataSource(largeUrl, buildDisplayOptions(smallBitmap), bigListener);
        imageLoaderManager.addDataSource(largeUrl, dataSource);
    }

    /**
     * Uses the origin image only when the manager already has a local path for it. Otherwise it
     * stops here and onOriginDownloadFinish calls it again once the download is done. The result
     * is decoded at screen size and replaces the zoomable view's bitmap; scale limits set earlier
     * by configureScale are kept.
     */
    public final void loadOriginImage(final PhotoView photoView, final ImageItem item) {
        if (originImageManager == null) {
            return;
        }
        if (TextUtils.isEmpty(item.originUrl)) {
            return;
        }
        String originLocalPath = originImageManager.getOriginImageLocalPath(item.originUrl);
        if (TextUtils.isEmpty(originLocalPath)) {
            return;
        }

        Size size = new Size(getScreenWidth(), getScreenHeight());
        final String originUrl = GalleryUtil.getDestImgUrl(item.originUrl);

        ImageLoadListener originListener = new ImageLoadListener() {
            @Override
            public void onLoadingStarted(String imageUri, ImageView view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, ImageView view, Throwable failReason) {
                imageLoaderManager.removeDataSource(originUrl);
                LogUtil.d("load origin image path:" + imageUri);
                if (failReason != null) {
                    LogUtil.d("load origin image error:" + failReason.getMessage());
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, ImageView view, Bitmap loadedImage) {
                imageLoaderManager.removeDataSource(originUrl);
                photoView.setImageBitmap(loadedImage);
            }
        };

        DataSource<CloseableReference<CloseableImage>> dataSource = CtripImageLoader.getInstance().loadBitmapDataSource(originUrl, buildOptionsForSize(size), originListener);
        imageLoaderManager.addDataSource(originUrl, dataSource);
    }


    //加载全图
    public final void loadFullImage(final UpDownRelativeLayout upDownRelativeLayout, final PhotoView photoView, final ImageView imageView, final ProgressBar progressBar, final View view, final ImageItem imageItem, final long startTime, final int pageIndex, View bgView, boolean isPreload) {
        // Loads the large URL with the light RGB_565 options; PagePreloadListener receives
        // isPreload and the page index to decide what to do with the result.
        final String largeUrl = GalleryUtil.getDestImgUrl(imageItem.largeUrl);
        DataSource<CloseableReference<CloseableImage>> dataSource = CtripImageLoader.getInstance().loadBitmapDataSource(largeUrl, buildThumbOptions(), new PagePreloadListener(PageViewAdapter.this, largeUrl, imageItem, startTime, upDownRelativeLayout, photoView, imageView, progressBar, view, pageIndex, isPreload, bgView));
        imageLoaderManager.addDataSource(largeUrl, dataSource);
    }

    /**
     * Tracks a tap on the live replay control, recording whether the player's download finished;
     * items without a player model are skipped.
     */
    public final void logVideoLive(ImageItem imageItem, CTVideoPlayer player) {
        if (imageItem.videoPlayerModel == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        if (galleryView != null) {
            map.putAll(galleryView.getLogMap());
        }
        map.put("videourl", imageItem.videoPlayerModel.getVideoUrl());
        map.put("imgurl", imageItem.videoPlayerModel.getCoverImageUr());
        map.put("isCacheSuccess", player.isDownloadSuccess ? "1" : "0");
        UBTLogUtil.logTrace("c_platform_imageview_live", map);
    }

    /**
     * Tracks a live item becoming the selected page; the gallery-wide log fields come first and
     * the per-item URLs are added after them.
     */
    public final void logLiveOpen(ImageItem imageItem) {
        if (imageItem.videoPlayerModel == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        if (galleryView != null) {
            map.putAll(galleryView.getLogMap());
        }
        map.put("videourl", imageItem.videoPlayerModel.getVideoUrl());
        map.put("imgurl", imageItem.videoPlayerModel.getCoverImageUr());
        UBTLogUtil.logTrace("o_platform_imageview_live", map);
    }

    /**
     * Load-outcome tracking. loadingTime is in seconds: a start 2500 ms ago gives 2.5, and a start
     * time of 0 or less leaves the field out. Failures marked as barcode skip the detailed failure
     * log but are still traced.
     */
    public final void logImageLoad(boolean isSuccess, String image, String reason, boolean isBarcode, String smallImage, Bitmap smallBitmap, long startLoadTime) {
        Map<String, Object> map = new HashMap<>();
        if (galleryView != null) {
            map.putAll(galleryView.getLogMap());
        }
        map.put("isSuccess", isSuccess ? "1" : "0");
        map.put("url", image);
        map.put("smallurl", smallImage);
        map.put("reason", reason);
        map.put("isView", "1");
        map.put("isbarcode", isBarcode ? "1" : "0");
        map.put("isConfigSupport", this.isSupportSR ? "1" : "0");

        if (smallBitmap != null) {
            map.put("smallBitmapWidth", smallBitmap.getWidth());
            map.put("smallBitmapHeight", smallBitmap.getHeight());
        }
        if (startLoadTime > 0) {
            map.put("loadingTime", (System.currentTimeMillis() - startLoadTime) / 1000f);
        }
        if (isSuccess) {
            GalleryLogUtil.galleryDetailLogLoadSuccess(map);
        } else {
            if (!isBarcode) {
                GalleryLogUtil.galleryDetailLogLoadFail(map);
            }
        }
        UBTLogUtil.logTrace("o_gallery_load_image", map);
    }

    /**
     * The whole panorama config is serialised to JSON for the trace; a null config logs nothing.
     */
    public final void logPanorama(PanoramaConfig panoramaConfig) {
        if (panoramaConfig == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        if (galleryView != null) {
            map.putAll(galleryView.getLogMap());
        }
        map.put("panoramaConfig", ReactJsonConverter.toJson(panoramaConfig));
        UBTLogUtil.logTrace("c_bbz_imagebrowser_panorama_action", map);
    }

    public void closeCurrItemView() {
        if (viewPager == null) {
            return;
        }
        if (viewPager == null) {
            return;
        }
        // Picks the close path for the page being shown. Without animation the activity closes. An
        // unknown item or page just hides. A video or live page closes through its cover image,
        // and an image page zooms back to its thumbnail only if one of its views has a drawable.
        View primaryItem = getPrimaryItem();
        ImageItem imageItem = null;
        int currentItem = viewPager.getCurrentItem();
        // An index outside the list throws and is swallowed, leaving imageItem null so the plain
        // hide path runs.
        try {
            imageItem = arrayList.get(currentItem);
        } catch (Exception e) {

        }
        if (isNoAnimation()) {
            closeGallery();
        } else if (imageItem == null || primaryItem == null || !(primaryItem instanceof UpDownRelativeLayout)) {
            hideAndNotifyGone();
        } else {
            if (imageItem.isVideo()) {
                // A video's animation view may carry the translation from the media offset rule;
                // it is cleared first so the closing zoom starts from the untranslated position.
                // The live branch below does not do this.
                CTVideoPlayer player = primaryItem.findViewById(ViewIdResources.gallery_video_player);
                if (player != null) {
                    ImageView imageView = player.getAnimalImageView();
                    View errorView = player.getCoverImageViewContainer();
                    imageView.setTranslationY(0);
                    restoreVideoCover((UpDownRelativeLayout) primaryItem, player, imageView, errorView, imageItem);
                } else {
                    hideAndNotifyGone();
                }
            } else if (imageItem.isLive()) {
                CTVideoPlayer player = primaryItem.findViewById(ViewIdResources.gallery_video_player);
                if (player != null) {
                    ImageView imageView = player.getAnimalImageView();
                    View errorView = player.getCoverImageViewContainer();
                    restoreVideoCover((UpDownRelativeLayout) primaryItem, player, imageView, errorView, imageItem);
                } else {
                    hideAndNotifyGone();
                }
            } else {
                ProgressBar progressBar = primaryItem.findViewById(ViewIdResources.loading);
                PhotoView photoView = primaryItem.findViewById(ViewIdResources.image);
                ImageView imageView = primaryItem.findViewById(ViewIdResources.second_image);
                if (photoView == null || imageView == null || (photoView.getDrawable() == null && imageView.getDrawable() == null)) {
                    hideAndNotifyGone();
                } else {
                    animateZoomFromThumb(false, true, (UpDownRelativeLayout) primaryItem, photoView, imageView, progressBar, imageItem);
                }
            }
        }

    }

    // Static entry points for the load listeners and tasks of this package (PageImageLoadListener,
    // PagePreloadListener, PagePreloadTask, SuperResolution*Task); each forwards to the instance
    // method of the same role.
    public static PageViewAdapterImageLoaderManager getImageLoaderManager(PageViewAdapter adapter) {
        // Gives the listener classes access to the request registry so they can remove their own
        // entries when done.
        return adapter.imageLoaderManager;
    }

    public static Gallery.CustomBgAdapter getCustomBgAdapter(PageViewAdapter adapter) {
        return adapter.customBgAdapter;
    }

    public static void onPreloadImageAction(PageViewAdapter adapter, int pageIndex, ImageItem imageItem, Bitmap bitmap) {
        adapter.onImagePreloaded(pageIndex, imageItem, bitmap);
    }

    public static void logImageLoadAction(PageViewAdapter adapter, boolean isSuccess, String image, String reason, boolean isBarcode, String smallImage, Bitmap smallBitmap, long startLoadTime) {
        adapter.logImageLoad(isSuccess, image, reason, isBarcode, smallImage, smallBitmap, startLoadTime);
    }

    public static void loadLargeImageAction(PageViewAdapter adapter, UpDownRelativeLayout upDownRelativeLayout, PhotoView photoView, ImageView imageView, ProgressBar progressBar, View view, ImageItem imageItem, Bitmap smallBitmap, long startTime) {
        adapter.loadLargeImage(upDownRelativeLayout, photoView, imageView, progressBar, view, imageItem, smallBitmap, startTime);
    }

    public static void loadFullImageAction(PageViewAdapter adapter, UpDownRelativeLayout upDownRelativeLayout, PhotoView photoView, ImageView imageView, ProgressBar progressBar, View view, ImageItem imageItem, long startTime, int pageIndex, View bgView, boolean isPreload) {
        adapter.loadFullImage(upDownRelativeLayout, photoView, imageView, progressBar, view, imageItem, startTime, pageIndex, bgView, isPreload);
    }

    public static void applyBigImageAction(PageViewAdapter adapter, Bitmap bitmap, UpDownRelativeLayout upDownRelativeLayout, PhotoView photoView, ImageView imageView, ProgressBar progressBar, View view, ImageItem imageItem) {
        adapter.applyBigImage(bitmap, upDownRelativeLayout, photoView, imageView, progressBar, view, imageItem);
    }

    public static void showLoadErrorAction(PageViewAdapter adapter, UpDownRelativeLayout upDownRelativeLayout, PhotoView photoView, ImageView imageView, ProgressBar progressBar, View view, ImageItem imageItem) {
        adapter.showLoadError(upDownRelativeLayout, photoView, imageView, progressBar, view, imageItem);
    }

    /**
     * Caches only for pages within one of the selected page. Example: selected page 4 accepts
     * pages 3, 4 and 5 and ignores page 6. Before any selection everything is cached. The cover
     * callback fires only when the bitmap belongs to the selected page.
     */
    public final void onImagePreloaded(int pageIndex, ImageItem imageItem, Bitmap bitmap) {
        if (currentPageIndex != -1) {
            int preMax = currentPageIndex - 1;
            int preMin = currentPageIndex + 1;
            if (pageIndex < preMax || pageIndex > preMin) return;
        }
        cacheBitmap(imageItem, bitmap);
        if (pageIndex == currentPageIndex) {
            notifyCoverLoaded(imageItem, pageIndex);
        }
    }

    /**
     * Besides removing the view, it drops the player entry keyed by the pager index and the cached
     * bitmap for the item. Indexes that map past the list return before any of this.
     */
    @Override
    public void destroyItem(ViewGroup viewGroup, int position, Object object) {
        int realPosition = toRealPosition(position);
        if (realPosition >= arrayList.size()) {
            return;
        }
        ImageItem imageItem = arrayList.get(realPosition);
        viewGroup.removeView((View) object);
        removePlayer(position);
        removeBitmapCache(imageItem);
    }

    /**
     * Marks the page as showing the big image; the opening animation's end handler checks this tag
     * to know it can swap views. The big view stays invisible until the posted runnable swaps it
     * in, hides the placeholder, spinner and error view, re-enables dragging, and sets long-press
     * and zoom limits for this bitmap.
     */
    public final void applyBigImage(final Bitmap bitmap, final UpDownRelativeLayout upDownRelativeLayout, final PhotoView photoView, final ImageView imageView, final ProgressBar progressBar, final View view, final ImageItem imageItem) {
        photoView.setTag(ViewIdResources.load_image_type, "big_image_tag");
        photoView.setVisibility(View.INVISIBLE);
        // PNG images are converted before being shown in the second image view
        String iUrl = imageItem.largeUrl;
        Bitmap displayBitmap = bitmap;
        if (null != iUrl) {
            String lowerI = iUrl.toLowerCase();
            if (lowerI.endsWith(".png")) {
                displayBitmap = GalleryUtil.convertBitmap(bitmap);
            }
        }
        // Only the placeholder gets the converted PNG; the zoomable view keeps the bitmap as
        // decoded.
        imageView.setImageBitmap(displayBitmap);
        photoView.setImageBitmap(bitmap);
        // Posting with delay 0 runs the swap on a later pass of the main message loop, after both
        // bitmaps have been set.
        photoView.postDelayed(new Runnable() {
            @Override
            public void run() {
                photoView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
                setCanMove(upDownRelativeLayout, true);
                bindLongClick(photoView, bitmap);
                upDownRelativeLayout.setPhotoView(photoView);
                configureScale(bitmap, photoView);
            }
        }, 0);
    }

    /**
     * Clears both views, tags the page as failed, shows the error view and blocks dragging; the
     * reload button then restarts loadSmallImage.
     */
    public final void showLoadError(UpDownRelativeLayout upDownRelativeLayout, PhotoView photoView, ImageView imageView, ProgressBar progressBar, View view, ImageItem imageItem) {
        progressBar.setVisibility(View.GONE);
        imageView.setImageBitmap(null);
        photoView.setImageBitmap(null);
        photoView.setImageDrawable(null);
        imageView.setImageDrawable(null);
        photoView.setTag(ViewIdResources.load_image_type, "erro_image_tag");
        view.setVisibility(View.VISIBLE);
        setCanMove(upDownRelativeLayout, false);
    }

    /**
     * Ignores calls that would not change a value already set; the first call always stores and
     * notifies, even when the value is false.
     */
    public final void setMuteState(boolean isMute) {
        if (mute != null && mute == isMute) return;
        mute = isMute;
        if (muteChangeListener != null) {
            muteChangeListener.onMuteChange(isMute);
        }
    }

    /**
     * A non-positive height from the gallery view falls back to screen height minus the status
     * bar; without gallery view or options, the full screen height is used.
     */
    public int getContainerMaxHight() {
        if (galleryView != null && galleryOption != null) {
            int containerMaxHeight = galleryView.getContainerMaxHight();
            return containerMaxHeight <= 0 ? DeviceUtil.getScreenHeight() - galleryOption.statusBarHeight : containerMaxHeight;
        }
        return DeviceUtil.getScreenHeight();
    }

    /**
     * Same fallback as the height, without any status bar deduction.
     */
    public int getContainerMaxWidth() {
        if (galleryView != null) {
            int containerMaxWidth = galleryView.getContainerMaxWidth();
            return containerMaxWidth <= 0 ? DeviceUtil.getScreenWidth() : containerMaxWidth;
        }
        return DeviceUtil.getScreenWidth();
    }

    /**
     * Example: 10 items with end tips give 11 pages; loop mode ignores the tips page and reports
     * Integer.MAX_VALUE.
     */
    @Override
    public int getCount() {

        if (arrayList == null) {
            return 0;
        }
        if (isLoop) {
            return Integer.MAX_VALUE;
        }
        else {
            if (hasEndTips) {
                return arrayList.size() + 1;
            }else
                return arrayList.size();
        }
    }

    /**
     * Returns null for image pages, because their layout contains no player view.
     */
    public CTVideoPlayer getCurrentCTVideoPlayer() {
        View primaryItem = getPrimaryItem();
        if (primaryItem == null) return null;
        else return primaryItem.findViewById(ViewIdResources.gallery_video_player);
    }

    @Override
    public int getItemPosition(Object object) {
        // Image pages are tagged with their ImageItem, so their string form is never the end tag
        // and they keep the default position handling.
        String tag = String.valueOf(((View) object).getTag());
        if ("end_tag".equals(tag)) {
            // The end-tips page is always recreated when the data set changes.
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    /**
     * The tips page uses a third of the pager width, so it sits next to the last item instead of
     * filling the screen.
     */
    @Override
    public float getPageWidth(int position) {
        if (hasEndTips && position == arrayList.size()) {
            return 0.33333334f;
        }
        return super.getPageWidth(position);
    }

    public View getPrimaryItem() {
        return primaryItem;
    }

    /**
     * Real item count, without the tips page or loop inflation.
     */
    public int getRelCount() {
        if (arrayList == null) {
            return 0;
        }
        return arrayList.size();
    }

    public int getScreenHeight() {
        return DeviceUtil.getScreenHeight();
    }

    public int getScreenWidth() {
        return DeviceUtil.getScreenWidth();
    }

    /**
     * Removes every entry whose key equals the argument. The Integer key is unboxed for the ==
     * test, so values are compared rather than object identity. The player itself is only dropped,
     * not released.
     */
    public final void removePlayer(int realPosition) {
        if (videoPlayers.size() == 0) {
            return;
        }
        Iterator<Map.Entry<Integer, CTVideoPlayer>> entryIterator = videoPlayers.entrySet().iterator();
        while (entryIterator.hasNext()) {
            Map.Entry<Integer, CTVideoPlayer> entry = entryIterator.next();
            if (entry.getKey() == realPosition) {
                entryIterator.remove();
            }
        }
    }

    /**
     * Sends three parallel lists (full URL, thumbnail URL, title) in the same order to the VR
     * route on the bus. A missing or empty list sends nothing and logs nothing.
     */
    public final void startPanoramaViewer(PanoramaConfig panoramaConfig) {
        if (panoramaConfig == null || panoramaConfig.list == null || panoramaConfig.list.size() == 0) {
            return;
        }
        logPanorama(panoramaConfig);
        List<String> imageUrls = new ArrayList<>();
        List<String> thumbImageUrls = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (PanoramaConfig.PanoramaItem panoramaItem : panoramaConfig.list) {
            imageUrls.add(panoramaItem.url);
            thumbImageUrls.add(panoramaItem.thumbnailURL);
            titles.add(panoramaItem.title);
        }
        Bus.asyncCallData(activity, "ctripar/show_vrview", null, imageUrls, thumbImageUrls, titles);
    }

    @Override
    public Object instantiateItem(final ViewGroup viewGroup, int index) {
        // The tips page occupies the index just past the last item; it is checked before any list
        // access, because that index would overflow arrayList.
        if (index == arrayList.size() && hasEndTips) {
            View endTipsView = createEndTipsView(viewGroup);
            viewGroup.addView(endTipsView, 0);
            return endTipsView;
        }
        // Video and live items share the video layout but differ in setup; all other items use the
        // pure image layout. Each page is added at child index 0.
        final boolean firstIn = firstInPosition == index;
        ImageItem imageItem = arrayList.get(toRealPosition(index));
        if (imageItem.isVideo()) {
            UpDownRelativeLayout upDownRelativeLayout = (UpDownRelativeLayout) inflater.inflate(LayoutIds.common_item_pager_video, viewGroup, false);
            setupVideoItem(index, imageItem, upDownRelativeLayout, firstIn);
            viewGroup.addView(upDownRelativeLayout, 0);
            return upDownRelativeLayout;
        } else if (imageItem.isLive()) {
            UpDownRelativeLayout upDownRelativeLayout = (UpDownRelativeLayout) inflater.inflate(LayoutIds.common_item_pager_video, viewGroup, false);
            setupLivePlayer(index, imageItem, upDownRelativeLayout, firstIn);
            viewGroup.addView(upDownRelativeLayout, 0);
            return upDownRelativeLayout;
        } else {
            final UpDownRelativeLayout upDownRelativeLayout = (UpDownRelativeLayout) inflater.inflate(LayoutIds.common_item_pager_image_pure, viewGroup, false);
            // The item tag lets onOriginDownloadFinish find this page among the pager's children.
            upDownRelativeLayout.setTag(imageItem);
            final View vrIcon = upDownRelativeLayout.findViewById(ViewIdResources.image_item_vr_icon);
            final View errorView;
            final View reloadBtn;
            // In the international SDK the error view is also the reload button, so the reload
            // listener set below replaces the close listener on that view and a tap retries
            // loading.
            if (CTMediaToolsExternalApiProvider.isInternationalSDK()) {
                errorView = upDownRelativeLayout.findViewById(ViewIdResources.trip_load_error_view);
                reloadBtn = errorView;
            } else {
                errorView = upDownRelativeLayout.findViewById(ViewIdResources.load_error_view);
                reloadBtn = upDownRelativeLayout.findViewById(ViewIdResources.image_reload_btn);
            }
            final ProgressBar progressBar = upDownRelativeLayout.findViewById(ViewIdResources.loading);
            final PhotoView photoView = upDownRelativeLayout.findViewById(ViewIdResources.image);
            final ImageView imageView = upDownRelativeLayout.findViewById(ViewIdResources.second_image);

            LogUtil.d("gallery_log", "position = " + toRealPosition(index) + ", url = " + imageItem.largeUrl);
            // A fully transparent background lets the custom background and the fading backdrop
            // show through around the image.
            photoView.setBackgroundColor(Color.parseColor("#00000000"));
            updatePanoramaIcon(vrIcon, imageItem);
            FrameLayout bgContainer = upDownRelativeLayout.findViewById(ViewIdResources.image_bg_container);
            View bgView = null;
            // An optional custom background per page is placed behind the image at full size and
            // passed to the load listeners.
            if (customBgAdapter != null) {
                bgView = customBgAdapter.onCreateView(index, imageItem);
                if (bgView != null) {
                    bgContainer.addView(bgView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
            }
            final View finalBgView = bgView;
            bindPhotoView(upDownRelativeLayout, photoView, imageView, progressBar, errorView, imageItem, firstIn, index, bgView);
            errorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideAndNotifyGone();
                }
            });
            reloadBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadSmallImage(upDownRelativeLayout, photoView, imageView, progressBar, errorView, imageItem, index, finalBgView);
                }
            });
            // Applied after binding, so the rule-based lift is in place before the page is
            // attached.
            applyTranslationOffset(photoView, imageView, imageItem);
            viewGroup.addView(upDownRelativeLayout, 0);
            return upDownRelativeLayout;
        }
    }

    /**
     * A mute state that was never chosen reads as not muted.
     */
    public boolean isMute() {
        if (mute == null) {
            return false;
        }
        return mute;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is its own root view, as returned by instantiateItem.
        return view.equals(object);
    }

    public final void removeBitmapCache(ImageItem imageItem) {
        if (imageItem == null) return;
        bitmapCache.remove(imageItem);
    }

    // Keeps both sides within the OpenGL texture size limit, preserving the aspect ratio
    public final float[] clampToRenderLimit(float width, float height) {
        // Example: a limit of 4096 and a size of 5000x2500 give width 4036 and height 4036*0.5 =
        // 2018. A reported limit under 4096 is raised to 4096, and the result stays 60 pixels
        // inside the limit.
        int openglRenderLimitValue = GalleryUtil.getOpenglRenderLimitValue();
        if (openglRenderLimitValue < 4096) {
            openglRenderLimitValue = 4096;
        }
        float heightWidthRatio = height / width;
        if (width > openglRenderLimitValue) {
            width = openglRenderLimitValue - 60;
            height = width * heightWidthRatio;
        }
        // Checked after the width step, so a size too large in both directions ends with its
        // height at the limit and the width shrunk by the same ratio.
        if (height > openglRenderLimitValue) {
            height = openglRenderLimitValue - 60;
            width = height / heightWidthRatio;
        }
        return new float[]{width, height};
    }

    // Shrinks the size by 10% steps until the decoded bitmap fits the memory budget
    public final float[] limitToMemoryBudget(float width, float height) {
        // Example: 4036x4036 gives 4036*4036*8 ≈ 130.3M, above 1.048576E8. One step removes 403
        // (width 3633, ≈105.6M, still above), the next removes 363 (width 3270, ≈85.5M), which
        // fits. The height is recomputed from the ratio after each step.
        float heightWidthRatio = height / width;
        while (width * height * 8.0f > 1.048576E8f) {
            width -= (int) (width * 0.1d);
            height = heightWidthRatio * width;
        }
        return new float[]{width, height};
    }

    /**
     * Dragging stays off while a page loads or shows an error, and comes back on once a usable
     * image is displayed.
     */
    public final void setCanMove(UpDownRelativeLayout upDownRelativeLayout, boolean canMove) {
        upDownRelativeLayout.setmCanMove(canMove);
    }

    /**
     * Sets zoom limits so a double-tap can fill the other axis. Example: container 1080x1920 and
     * bitmap 500x2000: the image is fitted to 480 wide, so scale = 1080/480 = 2.25, giving medium
     * 2.25, maximum 5.625 and minimum 1. Images that already fill the relevant axis (scale ≤ 1)
     * keep the view's defaults.
     */
    public final void configureScale(final Bitmap bitmap, final PhotoView photoView) {
        float containerWidth = getContainerMaxWidth();
        float containerHeight = getContainerMaxHight();
        float bitmapWidth = bitmap.getWidth();
        float bitmapHeight = bitmap.getHeight();
        float screenAspectRatio = containerWidth / containerHeight;
        float bitmapAspectRatio = bitmapWidth / bitmapHeight;
        if (bitmapAspectRatio < screenAspectRatio && bitmapHeight > bitmapWidth) {
            float containerWidth1 = (containerHeight * bitmapWidth) / bitmapHeight;
            final float scale = containerWidth / containerWidth1;
            // 确定显示是宽度自适应
            if (scale <= 1)
                return;
            // Very tall images (scale above 3) start zoomed to the full width, anchored at the
            // top-left. The view is hidden until the posted setScale runs, so the fitted frame is
            // not visible first.
            if (scale > 3) {
                photoView.setMaximumScale(2.5f * scale);
                photoView.setMediumScale(scale);
                photoView.setMinimumScale(1);
                photoView.setVisibility(View.INVISIBLE);
                photoView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        photoView.setScale(scale, 0, 0, false);
                        photoView.setVisibility(View.VISIBLE);
                    }
                }, 0);
            } else {
                // Medium zoom never drops below 1.5, so a double-tap always gives a visible
                // enlargement.
                float finalScale = (scale < 1.5f) ? 1.5f : scale;
                photoView.setMaximumScale(2.5f * finalScale);
                photoView.setMediumScale(finalScale);
                photoView.setMinimumScale(1);
            }
        } else if (bitmapAspectRatio > screenAspectRatio && bitmapWidth > bitmapHeight) {
            // Wide images mirror the tall case on height. Example: container 1080x1920 and bitmap
            // 2000x500 fit to 270 high, giving scale 1920/270 ≈ 7.1. No scale is applied at start
            // here.
            float containerHeight1 = (containerWidth * bitmapHeight) / bitmapWidth;
            final float scale = containerHeight / containerHeight1;
            // 确定显示是宽度自适应
            if (scale <= 1)
                return;
            float finalScale = scale < 1.5f ? 1.5f : scale;
            photoView.setMaximumScale(2.5f * finalScale);
            photoView.setMediumScale(finalScale);
            photoView.setMinimumScale(1);
        }
    }

    public final void setupLivePlayer(final int index, final ImageItem imageItem, final UpDownRelativeLayout upDownRelativeLayout, boolean firstIn) {
        // Sets up a live page: the live control row sits 44 dp below the head offset, player state
        // changes toggle the replay control, and a tap on that control replays and logs. Unlike a
        // video page, a drag does not pause the player.
        final CTVideoPlayer player = upDownRelativeLayout.findViewById(ViewIdResources.gallery_video_player);

        RelativeLayout liveRl = upDownRelativeLayout.findViewById(ViewIdResources.live_rl);
        if (galleryView != null) {
            RelativeLayout.LayoutParams liveParams = (RelativeLayout.LayoutParams) liveRl.getLayoutParams();
            liveParams.topMargin = galleryView.getHeadOffsetHeight() + DeviceUtil.getPixelFromDip(44);
            liveRl.setLayoutParams(liveParams);
        }
        final LinearLayout liveClick = upDownRelativeLayout.findViewById(ViewIdResources.live_click);
        liveClick.setVisibility(View.VISIBLE);
        setupVideoPlayer(imageItem, player, index, new CTVideoPlayerEvent() {
            @Override
            public void onPlayerStateChanged(String state) {
                super.onPlayerStateChanged(state);
                if ("3".equals(state)) {
                    liveClick.setVisibility(View.GONE);
                } else if ("4".equals(state)) {
                    liveClick.setVisibility(View.VISIBLE);
                }
            }
        });
        videoPlayers.put(index, player);
        // An empty click listener makes the player clickable, so taps on it are taken there and do
        // nothing.
        player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        liveClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                player.replay();
                logVideoLive(imageItem, player);
            }
        });
        final ImageView imageView = player.getAnimalImageView();
        final View errorView = player.getCoverImageViewContainer();
        // The drag listener remembers whether the player was paused when the drag began. On a
        // return to the origin it resumes only if playback was running and the cover image is
        // hidden, then clears its state and shows the player again.
        upDownRelativeLayout.initData(getScreenWidth(), getContainerMaxHight(), imageView, new UpDownRelativeLayout.PhotoViewMoveListener() {
            Bitmap bitmap = null;
            private Boolean wasPaused = null;

            public void finish() {
                if (isNoAnimation()) {
                    closeGallery();
                } else {
                    restoreVideoCover(upDownRelativeLayout, player, imageView, errorView, imageItem);
                }
            }

            public void moveAlpha(float zoom) {
                if (wasPaused == null)
                    wasPaused = player.isPauseStateFroAnimal();
                setBgAlpha((int) (255 * zoom));
                player.showContainer(false);
                imageView.setVisibility(View.VISIBLE);
                if (bitmap == null) {
                    bitmap = player.getCurrentBitmap();
                    if (bitmap != null)
                        imageView.setImageBitmap(bitmap);
                }
            }

            public void toOrigin() {
                View coverView = player.getCoverImageView();
                if (wasPaused != null && !wasPaused && coverView != null && coverView.getVisibility() == View.GONE)
                    player.play();
                wasPaused = null;
                bitmap = null;
                player.showContainer(true);
                player.setAnimalImageViewBitmap();
                imageView.setVisibility(View.GONE);
            }

            public void upFinish() {
                if (isNoAnimation()) {
                    closeGallery();
                } else {
                    restoreVideoCover(upDownRelativeLayout, player, imageView, errorView, imageItem);
                }
            }
        }, false, false, true);
        View vTitleBarHide = new View(FoundationContextHolder.context);
        vTitleBarHide.setBackgroundColor(Color.RED);

        // Dragging is allowed at once, unlike a video page, which waits 100 ms.
        upDownRelativeLayout.setmCanMove(true);

        animateFirstZoomToThumb(upDownRelativeLayout, imageView, errorView, firstIn, imageItem);
    }

    /**
     * Restyles every registered player for the new orientation; only the player at position logs
     * the switch to landscape.
     */
    public void onOrientationChanged(boolean isLandscape) {
        for (Integer ite : videoPlayers.keySet()) {
            if (videoPlayers.get(ite) != null) {
                if (isLandscape) {
                    videoPlayers.get(ite).showHorizontalScreenStyle();
                } else {
                    videoPlayers.get(ite).showVerticalScreenStyle();
                }
                if (ite == position && isLandscape) {
                    videoPlayers.get(ite).loglandscape();
                }
            }
        }
    }

    @Override
    public void onOriginDownloadFinish(ImageItem item) {
        // Only attached pager children are searched, so an item whose page was destroyed is
        // refreshed when it is built again and loadOriginImage finds the local path.
        int count = viewPager.getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = viewPager.getChildAt(i);
            if (childView instanceof UpDownRelativeLayout) {
                ImageItem tempItem = (ImageItem) childView.getTag();
                if (tempItem == null) {
                    continue;
                }
                if (tempItem.equals(item)) {
                    loadOriginImage((PhotoView) childView.findViewById(ViewIdResources.image), item);
                }
            }
        }
    }

    public void onPageSelecteChanged(ImageItem imageItem, int index) {
        // Selection resets the cover flag and walks every player. The one at the new index gets
        // the stored mute state and a listener that feeds changes back into setMuteState; a video
        // restarts playback, and a live item logs and shows its replay control. Every other player
        // loses its listener and is released.
        currentPageIndex = index;
        coverNotified = false;
        for (Integer key : videoPlayers.keySet()) {
            CTVideoPlayer player = videoPlayers.get(key);
            if (index == key) {
                if (player != null) {
                    if (mute != null) {
                        player.setVolumeMute(mute);
                    }
                    player.setMuteChangeListener(new OnVideoPlayerMuteChangeListener() {
                        @Override
                        public void onMuteChange(boolean isMute) {
                            setMuteState(isMute);
                        }
                    });

                    if (imageItem.isVideo()) {
                        player.updateGalleryHeadPraiseView(imageItem.userInformation);
                        player.onGalleryViewSelectedResetState();
                        player.play();
                    } else {
                        logLiveOpen(imageItem);
                        View primaryItem = getPrimaryItem();
                        if (primaryItem != null && primaryItem instanceof UpDownRelativeLayout) {
                            UpDownRelativeLayout liveViewPage = (UpDownRelativeLayout) primaryItem;
                            if (liveViewPage.isLiveView) {
                                LinearLayout liveClick = (LinearLayout) primaryItem.findViewById(ViewIdResources.live_click);
                                if (liveClick != null) {
                                    liveClick.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }
            } else {
                if (player != null) {
                    if (player.isLive()) {
                        View primaryItem = getPrimaryItem();
                        if (primaryItem != null && primaryItem instanceof UpDownRelativeLayout) {
                            UpDownRelativeLayout liveViewPage = (UpDownRelativeLayout) primaryItem;
                            if (liveViewPage.isLiveView) {
                                LinearLayout liveClick = (LinearLayout) primaryItem.findViewById(ViewIdResources.live_click);
                                if (liveClick != null) {
                                    liveClick.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                    player.setMuteChangeListener(null);
                    player.release();
                }
            }
        }
        // Runs last so the background adapter hears about the new page at once when its bitmap is
        // already cached.
        notifyCoverLoaded(imageItem, index);
    }

    /**
     * Returns false when no player exists at that pager index, which leaves back-press handling to
     * the caller.
     */
    public boolean onVideoBackPressd(int position1) {
        if (videoPlayers.get(position1) == null) {
            return false;
        }
        return videoPlayers.get(position1).onBackPressed();
    }

    /**
     * The long-press dialog receives the bitmap captured here, even after loadOriginImage has
     * replaced what the view shows.
     */
    public final void bindLongClick(ImageView imageView, final Bitmap bitmap) {
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                boolean disableQR = galleryOption != null && galleryOption.hideQR;
                return galleryView.onLongClickDialog(bitmap, disableQR);
            }
        });
    }

    /**
     * Pauses without releasing, so the players stay registered and can resume.
     */
    public void parseAllPlayers() {
        for (Integer key : videoPlayers.keySet()) {
            if (videoPlayers.get(key) != null) {
                videoPlayers.get(key).pause();
            }
        }
    }

    public final void setupVideoItem(int index, final ImageItem imageItem, UpDownRelativeLayout upDownRelativeLayout, boolean firstIn) {
        // Sets up a video page. A drag pauses the player on every move and shows its last frame; a
        // return to the origin resumes only if it was playing when the drag began.
        final CTVideoPlayer player = upDownRelativeLayout.findViewById(ViewIdResources.gallery_video_player);
        setupVideoPlayer(imageItem, player, index, null);

        videoPlayers.put(index, player);
        if (galleryOption != null && galleryOption.rightCustomBitmap != null) {
            player.setTopRightCustomImage(galleryOption.rightCustomBitmap);
        }
        final ImageView imageView = player.getAnimalImageView();
        final View errorView = player.getCoverImageViewContainer();

        upDownRelativeLayout.initData(getScreenWidth(), getContainerMaxHight(), imageView, new UpDownRelativeLayout.PhotoViewMoveListener() {
            Bitmap bitmap = null;
            Boolean wasPaused = null;

            public void finish() {
                if (isNoAnimation()) {
                    closeGallery();
                } else {
                    restoreVideoCover(upDownRelativeLayout, player, imageView, errorView, imageItem);
                }
            }

            public void moveAlpha(float zoom) {
                if (wasPaused == null)
                    wasPaused = player.isPauseStateFroAnimal();
                setBgAlpha((int) (255 * zoom));
                player.showContainer(false);
                imageView.setVisibility(View.VISIBLE);
                if (bitmap == null) {
                    bitmap = player.getCurrentBitmap();
                    if (bitmap != null)
                        imageView.setImageBitmap(bitmap);
                }
                player.pause();
            }

            public void toOrigin() {
                if (wasPaused != null && !wasPaused)
                    player.play();
                wasPaused = null;
                bitmap = null;
                player.showContainer(true);
                player.setAnimalImageViewBitmap();
                imageView.setVisibility(View.GONE);
            }

            public void upFinish() {
                if (isNoAnimation()) {
                    closeGallery();
                } else {
                    restoreVideoCover(upDownRelativeLayout, player, imageView, errorView, imageItem);
                }
            }
        }, false, false, false);

        // Dragging and the touch routing for the bottom controls are enabled 100 ms after setup.
        // While the bottom controls are touched, dragging is switched off so seeking does not move
        // the page.
        upDownRelativeLayout.postDelayed(new Runnable() {
            public void run() {
                upDownRelativeLayout.setmCanMove(true);
                player.setViewTouchEvent(new CTVideoPlayerViewTouchEvent() {
                    @Override
                    public void onBottomActionViewTouchDown() {
                        upDownRelativeLayout.setmCanMove(false);
                    }

                    @Override
                    public void onBottomActiontViewTouchUp() {
                        upDownRelativeLayout.setmCanMove(true);
                    }

                });
            }
        }, 100);
        // The custom background view goes into the player rather than into a container as on image
        // pages.
        if (customBgAdapter != null) {
            View bgView = customBgAdapter.onCreateView(index, imageItem);
            if (bgView != null) {
                player.setCustomBgView(bgView);
            }
        }
        animateFirstZoomToThumb(upDownRelativeLayout, imageView, errorView, firstIn, imageItem);
    }

    public final void updatePanoramaIcon(View photoViewIcon, ImageItem imageItem) {
        if (imageItem.panoramaConfig != null) {
            photoViewIcon.setVisibility(View.VISIBLE);
        } else {
            photoViewIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Releases and forgets every player, and clears the bitmap cache as well.
     */
    public void releaseAllPlayers() {
        for (Integer key : videoPlayers.keySet()) {
            CTVideoPlayer player = videoPlayers.get(key);
            if (player != null)
                player.release();
        }
        videoPlayers.clear();
        bitmapCache.clear();
    }

    @Override
    public void restoreState(Parcelable parcelable, ClassLoader classLoader) {

    }

    /**
     * Animates a page between its thumbnail rectangle and the full view. opening true opens
     * (progress 0 to 1) and opening false closes (1 to 0). toFullScreen true drives imageView
     * toward full screen width, centred vertically; toFullScreen false drives photoView back to its
     * own layout params.
     */
    public final void animateZoomFromThumb(final boolean opening, boolean toFullScreen, final UpDownRelativeLayout upDownRelativeLayout, final PhotoView photoView, final ImageView imageView, final ProgressBar progressBar, final ImageItem imageItem) {
        // Worked example with a thumbnail at leftX 40, leftY 300, 200x150, status bar 60, screen
        // width 1080, container height 1920 and a 4:3 ratio: the target height is 810, so dW 880,
        // dH 660, dL -40, start top 240, dT (1920-810)/2-240 = 315. At progress 0.5 the rectangle
        // is left 20, top 397, 640x480.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) photoView.getLayoutParams();
        final RelativeLayout.LayoutParams targetLayoutParams = toFullScreen ? (RelativeLayout.LayoutParams) imageView.getLayoutParams() : layoutParams;
        final int computeThumbHeight = computeThumbHeight(imageItem);
        int finalTargetHeight = computeThumbHeight;
        // The image-based fallback runs only when closing; an opening animation without thumbnail
        // ratio targets height 0.
        if (finalTargetHeight <= 0 && !opening) {
            finalTargetHeight = computeImageHeight(photoView, imageView);
            if (finalTargetHeight <= 0) {
                finalTargetHeight = DeviceUtil.getScreenHeight() / 2;
            }
        }
        final ThumbImgPosition thumbImgPosition = imageItem.getThumbImgPosition();
        int animH = 0;
        // The thumbnail's y is taken relative to the area below the status bar.
        if (thumbImgPosition != null && galleryOption != null) {
            animH = thumbImgPosition.leftY - galleryOption.statusBarHeight;
        }
        int animW = 0;
        if (thumbImgPosition != null) {
            animW = thumbImgPosition.widght;
        } else if (opening) {
            animW = targetLayoutParams.width;
        }
        final int dW = (toFullScreen ? getScreenWidth() : targetLayoutParams.width) - animW;
        int animHeight = 0;
        if (thumbImgPosition != null) {
            animHeight = thumbImgPosition.height;
        } else if (opening) {
            animHeight = targetLayoutParams.height;
        }
        final int dH = (toFullScreen ? finalTargetHeight : targetLayoutParams.height) - animHeight;
        int animLeft = thumbImgPosition != null ? thumbImgPosition.leftX : (getScreenWidth() - animW) / 2;
        final int startLeft = animLeft;
        final int dL = (toFullScreen ? 0 : targetLayoutParams.leftMargin) - animLeft;
        int startTop = thumbImgPosition == null ? (getContainerMaxHight() - animHeight) / 2 : animH;
        final int dT = (toFullScreen ? (getContainerMaxHight() - finalTargetHeight) / 2 : targetLayoutParams.topMargin) - startTop;
        // The starting backdrop alpha is read once, so the fade scales from whatever alpha a drag
        // left. Example: alpha 200 at progress 0.5 gives 100.
        final float alpha = getBgAlpha();
        final ValueAnimator animator = ValueAnimator.ofFloat(opening ? 0.0f : 1.0f, opening ? 1.0f : 0.0f);
        animator.setInterpolator(new DecelerateInterpolator(2.0f));
        final int startWidth = animW;
        final int startHeight = animHeight;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                if (imageView != null && photoView != null) {
                    setBgAlpha((int) (alpha * floatValue));
                    targetLayoutParams.leftMargin = (int) (startLeft + (dL * floatValue));
                    targetLayoutParams.topMargin = (int) (startTop + (dT * floatValue));
                    targetLayoutParams.width = (int) (startWidth + (dW * floatValue));
                    targetLayoutParams.height = (int) (startHeight + (dH * floatValue));
                    if (toFullScreen) {
                        imageView.setLayoutParams(targetLayoutParams);
                    } else {
                        photoView.setLayoutParams(targetLayoutParams);
                    }
                    // When closing toward a thumbnail, the last fifth of the animation switches to
                    // CENTER_CROP, so the shrinking image fills the thumbnail rectangle.
                    if (floatValue < 0.2d && !opening && thumbImgPosition != null) {
                        if (toFullScreen) {
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        } else {
                            photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        }
                    }
                }
            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // At the end of an opening, the views are swapped only if the big image has
                // already arrived; otherwise applyBigImage swaps them later. A closing animation
                // hides the gallery whether it ends or is cancelled.
                if (!opening) {
                    hideAndNotifyGone();
                } else if ("big_image_tag".equals(String.valueOf(photoView.getTag(ViewIdResources.load_image_type)))) {
                    imageView.setVisibility(View.GONE);
                    photoView.setVisibility(View.VISIBLE);
                    setCanMove(upDownRelativeLayout, true);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (!opening) {
                    hideAndNotifyGone();
                }

            }

            @Override
            public void onAnimationStart(Animator animator1) {
                // Animating toward full screen drives the placeholder view, so it is shown and the
                // zoomable view hidden before the first frame.
                if (toFullScreen) {
                    imageView.setVisibility(View.VISIBLE);
                    photoView.setVisibility(View.GONE);
                }
                if (!opening && galleryView != null) {
                    galleryView.setAllViewContainerShow(false);
                    progressBar.setVisibility(View.GONE);
                    galleryView.whenAnimalCloseStart();
                    View image_item_vr_icon = upDownRelativeLayout.findViewById(ViewIdResources.image_item_vr_icon);
                    if (image_item_vr_icon != null) {
                        image_item_vr_icon.setVisibility(View.GONE);
                    }

                }

            }
        });


        // Opening always takes 300 ms; closing follows getAnimDuration, which is instant in
        // landscape.
        animator.setDuration(opening ? 300L : getAnimDuration()).start();

    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    /**
     * Backdrop alpha is 0–255; drags and animations write it through here.
     */
    public void setBgAlpha(int alpha) {
        Drawable background = backgroundView.getBackground();
        if (background != null) {
            background.mutate().setAlpha(alpha);
        }
    }

    public void setMute(boolean isMute) {
        // With a player on screen, the mute change goes straight to that player; setMuteState is
        // called directly only when no player is current.
        CTVideoPlayer curVideoPlayer = getCurrentCTVideoPlayer();
        if (curVideoPlayer != null) {
            curVideoPlayer.setVolumeMute(isMute);
        } else {
            setMuteState(isMute);
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup viewGroup, int position1, Object object) {
        // Stored before the bounds check, so even the tips page becomes the primary item.
        this.primaryItem = (View) object;
        int realPosition = toRealPosition(position1);
        if (realPosition >= this.arrayList.size()) {
            return;
        }
        ImageItem imageItem = this.arrayList.get(realPosition);
        // For a live item, the guide helper is run on the resident tips view each time the live
        // page becomes primary.
        if (imageItem.isLive()) {
            View runTimePrimaryItem = primaryItem;
            if (runTimePrimaryItem != null && runTimePrimaryItem instanceof UpDownRelativeLayout) {
                LinearLayout liveClickResidentView = runTimePrimaryItem.findViewById(ViewIdResources.live_click_tips_view);
                if (galleryOption != null && liveClickResidentView != null) {
                    new GalleryGuideUtil(galleryOption.buName, liveClickResidentView).tryLiveClickGuide();
                }
            }
        }
    }

    /**
     * Updates the page counter shown inside the player at that pager index; the hide flag is
     * inverted into isShow.
     */
    public void setVideoNumText(boolean hide, int leftIndex, int rightIndex, int pageIndex) {
        if (videoPlayers.get(pageIndex) != null) {
            PageNumInfo pageNumInfo = new PageNumInfo();
            pageNumInfo.isShow = !hide;// boolean hide --> boolean isShow
            pageNumInfo.leftNum = leftIndex;
            pageNumInfo.rightNum = rightIndex;
            videoPlayers.get(pageIndex).setPageNumInfo(pageNumInfo);
        }
    }

    public void setVideoPlayerMuteChangeListener(OnVideoPlayerMuteChangeListener listener) {
        this.muteChangeListener = listener;
    }

    public void stopAllImageLoader() {
        imageLoaderManager.stopAllImageLoader();
    }

    /**
     * Sends the background pause only to the player at the given pager index.
     */
    public void switchToBackgroundPause(int pageIndex) {
        for (Integer key : videoPlayers.keySet()) {
            if (pageIndex == key) {
                if (videoPlayers.get(key) != null) {
                    videoPlayers.get(key).switchToBackgroundPause(null);
                }
            }
        }
    }

    /**
     * Resumes only the player at the given pager index.
     */
    public void switchToForegroundPlay(int pageIndex) {
        for (Integer key : videoPlayers.keySet()) {
            if (pageIndex == key) {
                if (videoPlayers.get(key) != null) {
                    videoPlayers.get(key).switchToForeground(null);
                }
            }
        }
    }

    /**
     * Same geometry as animateZoomFromThumb, applied to the FrameLayout params of a player's
     * animation view. On opening, the view is shown and the error container hidden first. When an
     * opening ends or is cancelled, the container returns and the animation view hides 10 ms
     * later. Dragging is enabled if a frame was drawn. A close ends with the slipdown log and
     * hiding the gallery.
     */
    public final void animateZoomToThumb(final boolean opening, boolean toFullScreen, final UpDownRelativeLayout upDownRelativeLayout, final ImageView imageView, final View view, final ImageItem imageItem) {
        if (opening) {
            imageView.setVisibility(View.VISIBLE);
            view.setVisibility(View.GONE);
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        final FrameLayout.LayoutParams targetLayoutParams = layoutParams;
        int computeThumbHeight = computeThumbHeight(imageItem);
        int finalTargetHeight = computeThumbHeight;
        if (finalTargetHeight <= 0 && !opening) {
            // With the same view passed twice, the height comes only from the animation view's
            // current bitmap.
            finalTargetHeight = computeImageHeight(imageView, imageView);
            if (finalTargetHeight <= 0) {
                finalTargetHeight = DeviceUtil.getScreenHeight() / 2;
            }
        }
        final ThumbImgPosition thumbImgPosition = imageItem.getThumbImgPosition();
        int animH = 0;
        if (thumbImgPosition != null && galleryOption != null) {
            animH = thumbImgPosition.leftY - galleryOption.statusBarHeight;
        }
        int animW = 0;
        if (thumbImgPosition != null) {
            animW = thumbImgPosition.widght;
        } else if (opening) {
            animW = targetLayoutParams.width;
        }
        final int dW = (toFullScreen ? getScreenWidth() : targetLayoutParams.width) - animW;
        int animHeight = 0;
        if (thumbImgPosition != null) {
            animHeight = thumbImgPosition.height;
        } else if (opening) {
            animHeight = targetLayoutParams.height;
        }
        final int dH = (toFullScreen ? finalTargetHeight : targetLayoutParams.height) - animHeight;
        int animLeft = thumbImgPosition != null ? thumbImgPosition.leftX : (getScreenWidth() - animW) / 2;
        final int startLeft = animLeft;
        final int dL = (toFullScreen ? 0 : targetLayoutParams.leftMargin) - animLeft;
        int startTop = thumbImgPosition == null ? (getContainerMaxHight() - animHeight) / 2 : animH;
        final int dT = toFullScreen ? (getContainerMaxHight() - finalTargetHeight) / 2 - startTop : targetLayoutParams.topMargin - startTop;
        final float alpha = getBgAlpha();
        final ValueAnimator animator = ValueAnimator.ofFloat(opening ? 0.0f : 1.0f, opening ? 1.0f : 0.0f);
        animator.setInterpolator(new DecelerateInterpolator(2.0f));
        final int startWidth = animW;
        final int startHeight = animHeight;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                if (imageView != null) {
                    setBgAlpha((int) (alpha * floatValue));
                    targetLayoutParams.leftMargin = (int) (startLeft + (dL * floatValue));
                    targetLayoutParams.topMargin = (int) (startTop + (dT * floatValue));
                    targetLayoutParams.width = (int) (startWidth + (dW * floatValue));
                    targetLayoutParams.height = (int) (startHeight + (dH * floatValue));
                    imageView.setLayoutParams(targetLayoutParams);
                    if (floatValue < 0.2d && !opening && thumbImgPosition != null) {
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }
                }
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!opening) {
                    galleryView.turnLog("slipdown", imageItem);
                    hideAndNotifyGone();
                } else {
                    view.setVisibility(View.VISIBLE);
                    // Hiding the animation view 10 ms after the container reappears means the
                    // container is already visible when the animated frame goes away.
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setVisibility(View.GONE);
                        }
                    }, 10);
                    if (imageView.getDrawable() != null) {
                        setCanMove(upDownRelativeLayout, true);
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (!opening) {
                    galleryView.turnLog("slipdown", imageItem);
                    hideAndNotifyGone();
                } else {
                    view.setVisibility(View.VISIBLE);
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setVisibility(View.GONE);
                        }
                    }, 10);
                    if (imageView.getDrawable() != null) {
                        setCanMove(upDownRelativeLayout, true);
                    }
                }

            }

            @Override
            public void onAnimationStart(Animator animator1) {
                // Unlike image pages, closing here only notifies the gallery view; the other views
                // are left as they are.
                if (!opening && galleryView != null) {
                    galleryView.whenAnimalCloseStart();
                }
            }
        });

        animator.setDuration(opening ? 300L : getAnimDuration()).start();

    }

    /**
     * The first bitmap stored for an item stays; later ones are ignored until destroyItem or
     * releaseAllPlayers removes the entry. A null item or bitmap is ignored.
     */
    public final void cacheBitmap(ImageItem imageItem, Bitmap bitmap) {
        if (imageItem == null)
            return;
        if (bitmap == null)
            return;
        if (bitmapCache.get(imageItem) != null)
            return;
        bitmapCache.put(imageItem, bitmap);
    }

    /**
     * Used in no-animation mode in place of the zoom-out: it closes the activity instead of fading
     * the pager.
     */
    public final void closeGallery() {
        if (galleryView != null)
            galleryView.callbackCloseActivity();
    }

    public final View createEndTipsView(ViewGroup container) {
        // The left padding is 15 dp minus the pager margin, floored at 0. The "end_tag" tag is
        // what getItemPosition checks, and in the international SDK the page exists but is hidden.
        View endView = inflater.inflate(LayoutIds.common_item_pager_image_endtips_layout, container, false);
        TextView tipsTv = endView.findViewById(ViewIdResources.end_tips_tv);
        int offset = DeviceUtil.getPixelFromDip(15) - GalleryView.PAGER_MARGIN;
        endView.setPadding(offset < 0 ? 0 : offset, 0, 0, 0);
        tipsTv.setText(galleryOption.scrollRightTips);
        endView.setTag("end_tag");
        if (CTMediaToolsExternalApiProvider.isInternationalSDK()) {
            endView.setVisibility(View.GONE);
        }
        return endView;
    }
}
