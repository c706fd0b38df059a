/*
 * Holds the display settings for one image load: placeholder images for the loading, empty-URI and
 * failure states, caching flags, decode format, scale types, rounding, resize, postprocessing,
 * frame settings and ubt data. Instances are made only through the nested Builder, whose build()
 * hands itself to the private constructor, which copies each field through the Builder's static
 * read methods. Most fields are final after that, but bitmap config, resize options,
 * postprocessor, the AVIF flag and both ubt maps can still be changed by setters, so an instance
 * shared by several loads sees those changes. Builder.cloneFrom reads an existing instance or
 * builder back into a builder so variants can be derived.
 */
package ctrip.business.imageloader;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

import com.facebook.imagepipeline.request.Postprocessor;

public class DisplayImageOptions {

    public final static int     CACHING_STRATEGY_NO_CACHE   		= 0;
    public final static int     CACHING_STRATEGY_FRESCO_CACHE   	= 1;
    public final static int     CACHING_STRATEGY_FRESCO_CACHE_NO_REUSING   	= 2;//禁用复用
    public final static int     CACHING_STRATEGY_KEEP_LAST_CACHE   	= 3;//缓存上一张停留帧
    /**
     * Resource ids for the three placeholder states; 0 means unset, and a non-zero id takes
     * precedence over the matching Drawable field below when both are present.
     */
    private final int imageResOnLoading;
    private final int imageResForEmptyUri;
    private final int imageResOnFail;
    /**
     * Drawable placeholders used only when the matching resource id is 0; null means unset.
     */
    private final Drawable imageOnLoading;
    private final Drawable imageForEmptyUri;
    private final Drawable imageOnFail;
    private final RoundParams roundParams;
    private final boolean cacheInMemory;
    private final boolean cacheOnDisk;
    /**
     * Not final: setBitmapConfig can replace it after build(), and it stays null when the builder
     * never set one.
     */
    private Bitmap.Config bitmapConfig;
    /**
     * Scale types for the loaded image, the empty-URI placeholder and the failure placeholder;
     * each stays null unless set on the builder.
     */
    private ImageView.ScaleType scaleType, emptyScaleType, failScaleType;
    private final boolean enableWebp;
    /**
     * Not final, so setAvifEnable can toggle it on a built instance.
     */
    private boolean enableAvif;
    private final boolean tapToRetryEnabled;
    private final int fadeDuration;
    /**
     * Mutable like postprocessor and bitmapConfig, so changing it on a shared instance affects
     * anything that reads this instance afterwards.
     */
    private ImageResizeOptions resizeOptions;
    private final boolean staticImage;
    private final boolean cacheHierarchy;
    private Postprocessor postprocessor;
    /**
     * Both are -1 from the builder unless Builder.setGifBetaOption set them.
     */
    private int framePrepareNumber;
    private int frameCachePolicy;
    private ScaleTypeExt scaleTypeExt;

    private String biztype;

    // ubt数据相关
    private Map<String, String> ubtMapData;
    /**
     * Never filled by the constructor, so it is null after build() until setUbtDataV2 is called.
     */
    private Map<String, String> ubtDataV2;

    /**
     * Uses every builder default: memory and disk caching on, WebP and AVIF on, tap-to-retry on, a
     * 200 ms fade, cache hierarchy on, frame values -1, and no placeholders, scale types or
     * rounding.
     */
    public static DisplayImageOptions createSimple() {
        return new DisplayImageOptions.Builder().build();
    }

    public boolean isStaticImage() {
        return this.staticImage;
    }

    public boolean isCacheHierarchy() {
        return this.cacheHierarchy;
    }

    public int getFramePrepareNumber() {
        return this.framePrepareNumber;
    }

    public int getFrameCachePolicy() {
        return this.frameCachePolicy;
    }

    public ScaleTypeExt getScaleTypeExt() {
        return this.scaleTypeExt;
    }

    public ImageResizeOptions getResizeOptions() {
        return this.resizeOptions;
    }

    public Postprocessor getPostprocessor() {
        return this.postprocessor;
    }

    /**
     * Passing null clears the resize options on this instance.
     */
    public void setResizeOptions(ImageResizeOptions resizeOptions) {
        this.resizeOptions = resizeOptions;
    }

    public void setPostprocessor(Postprocessor postprocessor) {
        this.postprocessor = postprocessor;
    }

    public boolean isCacheInMemory() {
        return cacheInMemory;
    }

    public int getFadeDuration() {
        return fadeDuration;
    }

    public boolean isCacheOnDisk() {
        return cacheOnDisk;
    }

    public RoundParams getRoundParams() {
        return roundParams;
    }

    public Bitmap.Config getBitmapConfig() {
        return bitmapConfig;
    }

    public boolean getEnableWebp() {
        return enableWebp;
    }

    public boolean getEnableAvif() {
        return enableAvif;
    }

    public void setBitmapConfig(Bitmap.Config bitmapConfig) {
        this.bitmapConfig = bitmapConfig;
    }

    public boolean getTapToRetryEnabled() {
        return tapToRetryEnabled;
    }

    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    public ImageView.ScaleType getEmptyScaleType() {
        return emptyScaleType;
    }

    public ImageView.ScaleType getFailScaleType() {
        return failScaleType;
    }

    public void setAvifEnable(boolean enableAvif) {
        this.enableAvif = enableAvif;
    }

    public Map<String, String> getUbtDataV2() {
        return ubtDataV2;
    }

    /**
     * Stores the caller's map itself, not a copy, so later changes to that map show through here.
     */
    public void setUbtDataV2(Map<String, String> ubtDataV2) {
        this.ubtDataV2 = ubtDataV2;
    }

    /**
     * Null when the builder got no map and putUbtMapData has not yet been called with a non-null
     * map.
     */
    public Map<String, String> getUbtMapData() {
        return ubtMapData;
    }

    public String getBiztype() {
        return biztype;
    }

    /**
     * Merges entries into the ubt map. A null argument is ignored; when no map exists yet a new
     * HashMap copy is made; otherwise putAll adds the entries, and equal keys take the new value.
     * Example: existing {a=1} merged with {a=2, b=3} gives {a=2, b=3}.
     */
    public void putUbtMapData(Map<String, String> ubtMapData) {
        if (null != ubtMapData) {
            if (null == this.ubtMapData) {
                // Copying here means the first caller's map is not written to by later merges.
                this.ubtMapData = new HashMap<>(ubtMapData);
            } else {
                // When the map came from Builder.setUbtMapData, the constructor stored that same
                // object, so this putAll writes into the map the builder's caller passed in.
                this.ubtMapData.putAll(ubtMapData);
            }
        }
    }

    /**
     * 是否在加载时显示图片
     */
    public boolean shouldShowImageOnLoading() {
        // True when either source is set, matching the two sources getImageOnLoading can return.
        return imageOnLoading != null || imageResOnLoading != 0;
    }

    /**
     * 是否在uri为空的情况下显示图片
     */
    public boolean shouldShowImageForEmptyUri() {
        return imageForEmptyUri != null || imageResForEmptyUri != 0;
    }

    /**
     * 是否在加载失败时显示图片
     */
    public boolean shouldShowImageOnFail() {
        return imageOnFail != null || imageResOnFail != 0;
    }

    /**
     * 加载开始时显示的图片
     */
    public Drawable getImageOnLoading(Resources res) {
        // Resource id wins when both are set: with id R and Drawable D, this loads R through
        // Resources.getDrawable and ignores D. res is only used when the id is non-zero, so
        // Drawable-only options tolerate a null res, and that path returns the same stored object
        // on every call.
        return imageResOnLoading != 0 ? res.getDrawable(imageResOnLoading) : imageOnLoading;
    }

    /**
     * 当uri为空的情况下显示的图片
     */
    public Drawable getImageForEmptyUri(Resources res) {
        // Same id-first rule as getImageOnLoading, for the empty-URI placeholder.
        return imageResForEmptyUri != 0 ? res.getDrawable(imageResForEmptyUri) : imageForEmptyUri;
    }

    /**
     * 当加载失败时显示的图片
     */
    public Drawable getImageOnFail(Resources res) {
        // Same id-first rule as getImageOnLoading, for the failure placeholder.
        return imageResOnFail != 0 ? res.getDrawable(imageResOnFail) : imageOnFail;
    }

    /**
     * The int and Drawable overloads of each placeholder write separate fields, so setting one
     * does not clear the other; the built options then prefer the resource id.
     */
    public static class Builder {
        private int imageResOnLoading = 0;
        private int imageResForEmptyUri = 0;
        private int imageResOnFail = 0;
        private Drawable imageOnLoading = null;
        private Drawable imageForEmptyUri = null;
        private Drawable imageOnFail = null;

        /**
         * Defaults: caching, WebP, AVIF, tap-to-retry and cache hierarchy start enabled, and
         * staticImage starts false.
         */
        private boolean cacheInMemory = true;
        private boolean cacheOnDisk = true;
        private RoundParams roundParams;
        private Bitmap.Config bitmapConfig;
        private ScaleTypeExt scaleTypeExt;
        private ImageView.ScaleType scaleType, emptyScaleType, failScaleType;
        private boolean enableWebp = true;
        private boolean enableAvif = true;
        private boolean tapToRetryEnabled = true;
        /**
         * The setter stores any int without a range check.
         */
        private int fadeDuration = 200;
        private ImageResizeOptions resizeOptions;
        private boolean staticImage = false;
        private boolean cacheHierarchy = true;
        private boolean disableRoundsParamsWhenUrlInvalid = false;
        private Postprocessor postprocessor;
        /**
         * -1 is what build() passes on when setGifBetaOption is never called.
         */
        private int framePrepareNumber = -1;
        private int frameCachePolicy = -1;
        private String biztype;

        // ubt数据相关
        private Map<String, String> ubtMapData = null;

        public Builder() {
        }

        /**
         * Each call creates a new options object from the current builder state, so one builder
         * can produce several instances. Later builder calls do not change instances already
         * built, but objects such as drawables, round params and the ubt map are shared by
         * reference.
         */
        public DisplayImageOptions build() {
            return new DisplayImageOptions(this);
        }

        /**
         * 设置图片在下载前显示的图片
         */
        public Builder showImageOnLoading(int imageRes) {
            this.imageResOnLoading = imageRes;
            return this;
        }

        /**
         * 设置图片在uri为空的情况下显示的图片
         */
        public Builder showImageForEmptyUri(int imageRes) {
            this.imageResForEmptyUri = imageRes;
            return this;
        }

        /**
         * 设置图片在加载失败的情况下显示的图片
         */
        public Builder showImageOnFail(int imageRes) {
            this.imageResOnFail = imageRes;
            return this;
        }

        /**
         * 设置图片在下载前显示的图片
         */
        public Builder showImageOnLoading(Drawable imageDrawable) {
            this.imageOnLoading = imageDrawable;
            return this;
        }

        /**
         * 设置图片在uri为空的情况下显示的图片
         */
        public Builder showImageForEmptyUri(Drawable imageDrawable) {
            this.imageForEmptyUri = imageDrawable;
            return this;
        }

        /**
         * 设置图片在加载失败的情况下显示的图片
         */
        public Builder showImageOnFail(Drawable imageDrawable) {
            this.imageOnFail = imageDrawable;
            return this;
        }

        /**
         * 是否在内存中缓存
         */
        public Builder cacheInMemory(boolean cacheInMemory) {
            this.cacheInMemory = cacheInMemory;
            return this;
        }

        /**
         * 是否在磁盘中缓存
         */
        public Builder cacheOnDisk(boolean cacheOnDisk) {
            this.cacheOnDisk = cacheOnDisk;
            return this;
        }

        /**
         * Bitmap格式的配置
         */
        public Builder setBitmapConfig(Bitmap.Config bitmapConfig) {
            this.bitmapConfig = bitmapConfig;
            return this;
        }

        /**
         * 是否允许加载webp图片
         */
        public Builder setWebpEnable(boolean enableWebp) {
            this.enableWebp = enableWebp;
            return this;
        }

        /**
         * 是否允许加载avif图片
         */
        public Builder setAvifEnable(boolean enableAvif) {
            this.enableAvif = enableAvif;
            return this;
        }

        /**
         * 是否允许点击重新下载
         */
        public Builder setTapToRetryEnabled(boolean tapToRetryEnabled) {
            this.tapToRetryEnabled = tapToRetryEnabled;
            return this;
        }

        public Builder setScaleType(ImageView.ScaleType scaleType) {
            this.scaleType = scaleType;
            return this;
        }

        /**
         * Returns void unlike most setters here, so it must be called as its own statement rather
         * than in a chain.
         */
        public void setEmptyScaleType(ImageView.ScaleType scaleType) {
            this.emptyScaleType = scaleType;
        }

        /**
         * Also returns void; call it apart from the chain.
         */
        public void setFailScaleType(ImageView.ScaleType scaleType) {
            this.failScaleType = scaleType;
        }

        /**
         * 设置圆角
         */
        public Builder setRoundParams(RoundParams roundParams) {
            this.roundParams = roundParams;
            return this;
        }

        /**
         * 设置fadeIn的时间，默认是200毫秒
         */
        public Builder setFadeDuration(int duration) {
            this.fadeDuration = duration;
            return this;
        }

        public Builder setImageResizeOptions(ImageResizeOptions imageResizeOptions) {
            this.resizeOptions = imageResizeOptions;
            return this;
        }

        public Builder setStaticImage(boolean staticImage) {
            this.staticImage = staticImage;
            return this;
        }

        public Builder setCacheHierarchy(boolean cacheHierarchy) {
            this.cacheHierarchy = cacheHierarchy;
            return this;
        }

        public Builder setPostprocessor(Postprocessor postprocessor) {
            this.postprocessor = postprocessor;
            return this;
        }

        /**
         * Sets both frame values together; neither value is range-checked.
         */
        public Builder setGifBetaOption(int framePrepareNum, int cachePolicy) {
            this.framePrepareNumber = framePrepareNum;
            this.frameCachePolicy = cachePolicy;
            return this;
        }

        public Builder setDisableRoundsParamsWhenUrlInvalid(boolean boo) {
            this.disableRoundsParamsWhenUrlInvalid = boo;
            return this;
        }

        public Builder setScaleTypeExt(ScaleTypeExt ext) {
            this.scaleTypeExt = ext;
            return this;
        }

        public Builder setBiztype(String biztype) {
            this.biztype = biztype;
            return this;
        }

        // 设置ubt数据
        public Builder setUbtMapData(Map<String, String> ubtMapData) {
            this.ubtMapData = ubtMapData;
            return this;
        }

        /**
         * Overwrites 22 builder fields with values read from the options; a null options argument
         * throws NullPointerException in the first reader. cacheHierarchy, both frame values, the
         * ubt map and the disable-rounds flag are not read, so they keep what this builder already
         * holds, which on a fresh builder are the defaults. Both the resource id and the Drawable
         * of each placeholder are copied, so the id-first choice is made again after the next
         * build().
         */
        public Builder cloneFrom(DisplayImageOptions options) {
            this.imageResOnLoading = DisplayImageOptions.readImageResOnLoading(options);
            this.imageResForEmptyUri = DisplayImageOptions.readImageResForEmptyUri(options);
            this.imageResOnFail = DisplayImageOptions.readImageResOnFail(options);
            this.imageOnLoading = DisplayImageOptions.readImageOnLoading(options);
            this.imageForEmptyUri = DisplayImageOptions.readImageForEmptyUri(options);
            this.imageOnFail = DisplayImageOptions.readImageOnFail(options);
            this.cacheInMemory = DisplayImageOptions.readCacheInMemory(options);
            this.cacheOnDisk = DisplayImageOptions.readCacheOnDisk(options);
            this.roundParams = DisplayImageOptions.readRoundParams(options);
            this.bitmapConfig = DisplayImageOptions.readBitmapConfig(options);
            this.scaleType = DisplayImageOptions.readScaleType(options);
            this.emptyScaleType = DisplayImageOptions.readEmptyScaleType(options);
            this.failScaleType = DisplayImageOptions.readFailScaleType(options);
            this.enableWebp = DisplayImageOptions.readEnableWebp(options);
            this.enableAvif = DisplayImageOptions.readEnableAvif(options);
            this.tapToRetryEnabled = DisplayImageOptions.readTapToRetryEnabled(options);
            this.fadeDuration = DisplayImageOptions.readFadeDuration(options);
            this.resizeOptions = DisplayImageOptions.readResizeOptions(options);
            this.staticImage = DisplayImageOptions.readStaticImage(options);
            this.postprocessor = DisplayImageOptions.readPostprocessor(options);
            this.scaleTypeExt = DisplayImageOptions.readScaleTypeExt(options);
            this.biztype = DisplayImageOptions.readBiztype(options);
            return this;
        }

        /**
         * Copies the same 22 fields straight from another builder, sharing object references; the
         * same five fields as in the other cloneFrom are left as they are.
         */
        public Builder cloneFrom(Builder builder) {
            this.imageResOnLoading = builder.imageResOnLoading;
            this.imageResForEmptyUri = builder.imageResForEmptyUri;
            this.imageResOnFail = builder.imageResOnFail;
            this.imageOnLoading = builder.imageOnLoading;
            this.imageForEmptyUri = builder.imageForEmptyUri;
            this.imageOnFail = builder.imageOnFail;
            this.cacheInMemory = builder.cacheInMemory;
            this.cacheOnDisk = builder.cacheOnDisk;
            this.roundParams = builder.roundParams;
            this.bitmapConfig = builder.bitmapConfig;
            this.scaleType = builder.scaleType;
            this.emptyScaleType = builder.emptyScaleType;
            this.failScaleType = builder.failScaleType;
            this.enableWebp = builder.enableWebp;
            this.enableAvif = builder.enableAvif;
            this.tapToRetryEnabled = builder.tapToRetryEnabled;
            this.fadeDuration = builder.fadeDuration;
            this.resizeOptions = builder.resizeOptions;
            this.staticImage = builder.staticImage;
            this.postprocessor = builder.postprocessor;
            this.scaleTypeExt = builder.scaleTypeExt;
            this.biztype = builder.biztype;
            return this;
        }

        /**
         * Static readers used by the outer constructor to pull each private field; a null builder
         * throws NullPointerException.
         */
        public static int readImageResOnLoading(Builder builder) {
            return builder.imageResOnLoading;
        }

        public static int readImageResForEmptyUri(Builder builder) {
            return builder.imageResForEmptyUri;
        }

        public static int readImageResOnFail(Builder builder) {
            return builder.imageResOnFail;
        }

        public static Drawable readImageOnLoading(Builder builder) {
            return builder.imageOnLoading;
        }

        public static Drawable readImageForEmptyUri(Builder builder) {
            return builder.imageForEmptyUri;
        }

        public static Drawable readImageOnFail(Builder builder) {
            return builder.imageOnFail;
        }

        public static boolean readCacheInMemory(Builder builder) {
            return builder.cacheInMemory;
        }

        public static boolean readCacheOnDisk(Builder builder) {
            return builder.cacheOnDisk;
        }

        /**
         * Returns a raw Map, so the constructor's assignment to the typed field compiles as an
         * unchecked conversion.
         */
        public static Map readUbtMapData(Builder builder) {
            return builder.ubtMapData;
        }

        public static RoundParams readRoundParams(Builder builder) {
            return builder.roundParams;
        }

        public static Bitmap.Config readBitmapConfig(Builder builder) {
            return builder.bitmapConfig;
        }

        public static ImageView.ScaleType readScaleType(Builder builder) {
            return builder.scaleType;
        }

        public static ScaleTypeExt readScaleTypeExt(Builder builder) {
            return builder.scaleTypeExt;
        }

        public static ImageView.ScaleType readEmptyScaleType(Builder builder) {
            return builder.emptyScaleType;
        }

        public static ImageView.ScaleType readFailScaleType(Builder builder) {
            return builder.failScaleType;
        }

        public static boolean readEnableWebp(Builder builder) {
            return builder.enableWebp;
        }

        public static boolean readEnableAvif(Builder builder) {
            return builder.enableAvif;
        }

        public static boolean readTapToRetryEnabled(Builder builder) {
            return builder.tapToRetryEnabled;
        }

        public static int readFadeDuration(Builder builder) {
            return builder.fadeDuration;
        }

        public static ImageResizeOptions readResizeOptions(Builder builder) {
            return builder.resizeOptions;
        }

        public static boolean readStaticImage(Builder builder) {
            return builder.staticImage;
        }

        public static boolean readCacheHierarchy(Builder builder) {
            return builder.cacheHierarchy;
        }

        public static Postprocessor readPostprocessor(Builder builder) {
            return builder.postprocessor;
        }

        public static int readFramePrepareNumber(Builder builder) {
            return builder.framePrepareNumber;
        }

        public static int readFrameCachePolicy(Builder builder) {
            return builder.frameCachePolicy;
        }

        public static String readBiztype(Builder builder) {
            return builder.biztype;
        }
    }

    /**
     * Stored as given by setScaleTypeExt; this class does not interpret the values.
     */
    public enum ScaleTypeExt {
        CENTER_CROP_FIT_WIDTH,
        CENTER_CROP_FIT_HEIGHT,
        TOP_CROP,
        TOP_CROP_FIT_WIDTH,
        BOTTOM_CROP,
        BOTTOM_CROP_FIT_WIDTH,
        WRAP_CONTENT_LEFT_TOP
    }

    /**
     * Callback that puts a decoded Bitmap into an ImageView; nothing else in this class refers to
     * it.
     */
    public interface BitmapDisplayer {
        void display(Bitmap bitmap, ImageView imageView);
    }

    /**
     * Private, so build() is the only way to create an instance. It copies each field in one pass
     * and leaves ubtDataV2 null.
     */
    private DisplayImageOptions(DisplayImageOptions.Builder builder) {
        this.imageResOnLoading = Builder.readImageResOnLoading(builder);
        this.imageResForEmptyUri = Builder.readImageResForEmptyUri(builder);
        this.imageResOnFail = Builder.readImageResOnFail(builder);
        this.imageOnLoading = Builder.readImageOnLoading(builder);
        this.imageForEmptyUri = Builder.readImageForEmptyUri(builder);
        this.imageOnFail = Builder.readImageOnFail(builder);
        this.cacheInMemory = Builder.readCacheInMemory(builder);
        this.cacheOnDisk = Builder.readCacheOnDisk(builder);
        this.ubtMapData = Builder.readUbtMapData(builder);
        this.roundParams = Builder.readRoundParams(builder);
        this.bitmapConfig = Builder.readBitmapConfig(builder);
        this.scaleType = Builder.readScaleType(builder);
        this.scaleTypeExt = Builder.readScaleTypeExt(builder);
        this.emptyScaleType = Builder.readEmptyScaleType(builder);
        this.failScaleType = Builder.readFailScaleType(builder);
        this.enableWebp = Builder.readEnableWebp(builder);
        this.enableAvif = Builder.readEnableAvif(builder);
        this.tapToRetryEnabled = Builder.readTapToRetryEnabled(builder);
        this.fadeDuration = Builder.readFadeDuration(builder);
        this.resizeOptions = Builder.readResizeOptions(builder);
        this.staticImage = Builder.readStaticImage(builder);
        this.cacheHierarchy = Builder.readCacheHierarchy(builder);
        this.postprocessor = Builder.readPostprocessor(builder);
        this.framePrepareNumber = Builder.readFramePrepareNumber(builder);
        this.frameCachePolicy = Builder.readFrameCachePolicy(builder);
        this.biztype = Builder.readBiztype(builder);
    }

    /**
     * These static readers exist for Builder.cloneFrom and cover exactly the 22 fields it copies;
     * they return raw field values with no fallback logic.
     */
    public static Bitmap.Config readBitmapConfig(DisplayImageOptions options) {
        return options.bitmapConfig;
    }

    public static String readBiztype(DisplayImageOptions options) {
        return options.biztype;
    }

    public static boolean readCacheInMemory(DisplayImageOptions options) {
        return options.cacheInMemory;
    }

    public static boolean readCacheOnDisk(DisplayImageOptions options) {
        return options.cacheOnDisk;
    }

    public static ImageView.ScaleType readEmptyScaleType(DisplayImageOptions options) {
        return options.emptyScaleType;
    }

    public static boolean readEnableAvif(DisplayImageOptions options) {
        return options.enableAvif;
    }

    public static boolean readEnableWebp(DisplayImageOptions options) {
        return options.enableWebp;
    }

    public static int readFadeDuration(DisplayImageOptions options) {
        return options.fadeDuration;
    }

    public static ImageView.ScaleType readFailScaleType(DisplayImageOptions options) {
        return options.failScaleType;
    }

    public static Drawable readImageForEmptyUri(DisplayImageOptions options) {
        return options.imageForEmptyUri;
    }

    public static Drawable readImageOnFail(DisplayImageOptions options) {
        return options.imageOnFail;
    }

    /**
     * Returns the stored Drawable even when a resource id is also set; the id-first choice happens
     * only in getImageOnLoading.
     */
    public static Drawable readImageOnLoading(DisplayImageOptions options) {
        return options.imageOnLoading;
    }

    public static int readImageResForEmptyUri(DisplayImageOptions options) {
        return options.imageResForEmptyUri;
    }

    public static int readImageResOnFail(DisplayImageOptions options) {
        return options.imageResOnFail;
    }

    public static int readImageResOnLoading(DisplayImageOptions options) {
        return options.imageResOnLoading;
    }

    public static Postprocessor readPostprocessor(DisplayImageOptions options) {
        return options.postprocessor;
    }

    public static ImageResizeOptions readResizeOptions(DisplayImageOptions options) {
        return options.resizeOptions;
    }

    public static RoundParams readRoundParams(DisplayImageOptions options) {
        return options.roundParams;
    }

    public static ImageView.ScaleType readScaleType(DisplayImageOptions options) {
        return options.scaleType;
    }

    public static ScaleTypeExt readScaleTypeExt(DisplayImageOptions options) {
        return options.scaleTypeExt;
    }

    public static boolean readStaticImage(DisplayImageOptions options) {
        return options.staticImage;
    }

    /**
     * Like every reader here, it throws NullPointerException for a null options argument.
     */
    public static boolean readTapToRetryEnabled(DisplayImageOptions options) {
        return options.tapToRetryEnabled;
    }
}
