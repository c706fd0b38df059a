/*
 * Wraps a React Native view group around one map marker: it holds the marker's props and custom
 * content, builds the map marker from them, and reports when that content is ready to draw. The
 * manager sets fields through the setters. createCMarker then copies them into CMarkerOptions,
 * keeps the resulting AdapterMarker, and routes clicks back to the manager's listeners. Readiness
 * is tracked two ways. The render-size listener fires once both a size (from onSizeChanged or
 * onSizeGotten) and a first draw (from the listener registered on attach) have been seen. The
 * image listener fires once every visible ReactImageView has a load result tag. onDestroy and
 * onDetachedFromWindow drop the callbacks and listeners.
 */
package ctrip.android.map.adapter.crn;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.react.views.image.ReactImageView;
import com.facebook.react.views.imagehelper.ImageSource;
import com.facebook.react.views.view.ReactViewGroup;

import ctrip.android.map.adapter.model.CMarkerDirection;
import ctrip.android.map.adapter.overlay.CMarkerOptions;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import unnamed.AdapterLatLng;
import unnamed.AdapterMarker;
import unnamed.CAdapterMarkerClickListener;
import unnamed.CAdapterMarkerLongClickListener;
import unnamed.CAdapterMarkerOffset;
import unnamed.CMarkerEvent;
import unnamed.CommonDataModel;
import unnamed.MarkerAccessibility;
import unnamed.MarkerDescriptorFactory;
import unnamed.OverlayConverter;
import unnamed.ViewIds;

public class CRNAdapterMapMarkerView extends ReactViewGroup {
    public String identify;
    /**
     * 坐标点
     */
    public AdapterLatLng coordinatePoint;
    public int zIndex;
    /**
     * 设置锚点位置
     */
    public CAdapterMarkerOffset offset;
    /**
     * 图钉的角度
     */
    public Float angle;
    /**
     * 图钉方向
     */
    public int directions;
    /**
     * POI 是否折叠
     */
    public boolean poiCollided;

    public CommonDataModel commonDataModel;
    /**
     * marker 动画
     */
    public int animationValue;

    /**
     * 对应的地图 marker
     */
    public AdapterMarker adapterMapMarker;

    /**
     *  自定义内容的宽度
     */
    public float showWidth;
    /**
     * 自定义内容的高度
     */
    public float showHeight;

    /**
     * 自定义内容的无障碍朗读文本
     */
    public String accessibilityDescription;

    /**
     * 是否在主线程生成bitmap
     */
    public boolean isGenerateBitmapOnMainThread;

    public boolean isReady;
    /**
     * Together with drawn, gates notifyRenderSizeIfReady; nothing shown ever resets either flag to
     * false.
     */
    public boolean sizeGotten;
    public boolean drawn;

    public OnMarkerClickListener markerClickListener;
    public OnMarkerLongClickListener markerLongClickListener;
    public OnSelfRemoveListener selfRemoveListener;
    public OnRenderSizeCompleteListener renderSizeCompleteListener;

    public ImageLoadCompleteListener imageLoadCompleteListener;
    /**
     * Filled by collectReactImageViews and emptied at the start of collectImages and in onDestroy;
     * its entries are the images whose load tags updateLoadState checks.
     */
    public final List<ReactImageView> reactImageViews = new ArrayList<>();

    /**
     * Only one of these two is set, depending on API level; each is kept so onDetachedFromWindow
     * can remove it.
     */
    public ViewTreeObserver.OnDrawListener drawListener;
    public ViewTreeObserver.OnPreDrawListener preDrawListener;


    public CRNAdapterMapMarkerView(Context context) {
        super(context);
    }

    private int getAnimationValue() {
        return animationValue;
    }

    /**
     * Copies the current props into a new CMarkerOptions and stores the converted marker in
     * adapterMapMarker, where updateAttributes finds it later. The angle is only set when
     * non-null, so the options keep their own default otherwise. The icon is built here from this
     * view only when isGenerateBitmapOnMainThread is true.
     */
    public AdapterMarker createCMarker() {
        final CMarkerOptions options = new CMarkerOptions();
        options.setMarkerView(CRNAdapterMapMarkerView.this);
        options.setCoordinate(getCoordinatePoint());
        options.setIdentify(getIdentify());
        options.setzIndex(getzIndex());
        options.setPoiCollided(isPoiCollided());
        options.setDirection(CMarkerDirection.getCMarkerDirectionByValue(getDirections()));
        options.setOffset(offset);
        if (angle != null) {
            options.setAngle(angle);
        }
        options.setAnimation(getAnimationValue());
        if (isGenerateBitmapOnMainThread) {
            options.setMarkerIcon(MarkerDescriptorFactory.createIcon(options.getMarkerView()));
        }
        // Null and "" are both treated as empty, so either falls back to a description produced by
        // MarkerAccessibility from this view.
        if (TextUtils.isEmpty(accessibilityDescription)) {
            options.setAccessibilityDescription(MarkerAccessibility.describe(CRNAdapterMapMarkerView.this));
        } else {
            options.setAccessibilityDescription(accessibilityDescription);
        }
        // The click wrappers read markerClickListener and markerLongClickListener when an event
        // arrives, not when the marker is built. A listener set later is used, and after onDestroy
        // clears them the events are dropped.
        adapterMapMarker = OverlayConverter.toAdapterMarker(options, new CAdapterMarkerClickListener() {
            @Override
            public void onEvent(CMarkerEvent event) {
                if (markerClickListener != null) {
                    markerClickListener.onMarkerClick(options);
                }
            }
        }, new CAdapterMarkerLongClickListener() {
            @Override
            public void onEvent(CMarkerEvent event) {
                if (markerLongClickListener != null) {
                    markerLongClickListener.onMarkerLongClick(options);
                }
            }
        });
        return adapterMapMarker;
    }

    public String getAccessibilityDescription() {
        return accessibilityDescription;
    }

    public AdapterMarker getAdapterMapMarker() {
        return adapterMapMarker;
    }

    public Float getAngle() {
        return angle;
    }

    public AdapterLatLng getCoordinatePoint() {
        return coordinatePoint;
    }

    public int getDirections() {
        return directions;
    }

    public String getIdentify() {
        return identify;
    }

    public CAdapterMarkerOffset getOffset() {
        return offset;
    }

    public float getShowHeight() {
        return showHeight;
    }

    public float getShowWidth() {
        return showWidth;
    }

    public int getzIndex() {
        return zIndex;
    }

    /**
     * Set to true once any collected image has a source starting with "http"; no code shown resets
     * it, not even collectImages.
     */
    public boolean isContainsOnlineImage = false;

    /**
     * Walks the tree depth first. A ReactImageView that is not GONE is collected and not searched
     * further. Other children, including hidden containers, are searched recursively, and a GONE
     * image view adds nothing.
     */
    public final void collectReactImageViews(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                if (child instanceof ReactImageView && child.getVisibility() != View.GONE) {
                    ReactImageView reactImageView = (ReactImageView) child;
                    if (!isContainsOnlineImage && isOnlineImage(reactImageView)) {
                        isContainsOnlineImage = true;
                    }
                    // Fade is turned off so the image is shown at full opacity as soon as it is
                    // set.
                    reactImageView.setFadeDuration(0);
                    reactImageViews.add(reactImageView);
                } else {
                    collectReactImageViews(child);
                }
            }
        }

    }

    // 通过反射读取图片源，判断是否为网络图片
    public static boolean isOnlineImage(ReactImageView view) {
        try {
            Field field = ReactImageView.class.getDeclaredField("mImageSource");
            field.setAccessible(true);
            ImageSource imageSource = (ImageSource) field.get(view);
            if (imageSource.getSource() != null && imageSource.getSource().toLowerCase().startsWith("http")) {
                return true;
            }
        } catch (Throwable e) {
        }
        return false;
    }

    public boolean isPoiCollided() {
        return poiCollided;
    }

    public boolean isUpdateIcon() {
        return commonDataModel != null && commonDataModel.updateIcon;
    }

    /**
     * Returns the tag written by setImageLoadTag: true for loaded, false for failed, and null for
     * no result yet or a tag that is not a Boolean (the cast failure is caught).
     */
    public final Boolean getImageLoadTag(ReactImageView reactImageView) {
        Object tag = reactImageView.getTag(ViewIds.c_map_image_load_tag);
        if (tag != null) {
            try {
                return (Boolean) tag;
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Clearing first keeps repeated calls from adding the same image twice. The two log lines
     * report elapsed milliseconds since the start, so the second figure includes the first.
     */
    public final void collectImages() {
        reactImageViews.clear();
        long startTime = System.currentTimeMillis();
        collectReactImageViews(this);
        LogUtil.d("findAllReactImageView:" + (System.currentTimeMillis() - startTime));
        setImagesLoadListeners();
        LogUtil.d("setImagesLoadListeners:" + (System.currentTimeMillis() - startTime));
    }

    /**
     * One-shot: the listener is cleared after being called, so later image callbacks reach
     * updateLoadState but notify no one.
     */
    public final void notifyImagesLoaded(boolean success) {
        if (imageLoadCompleteListener != null) {
            imageLoadCompleteListener.onImagesLoaded(success);
        }
        imageLoadCompleteListener = null;
    }

    /**
     * With no images it reports success at once. Otherwise it scans in list order. A missing tag
     * stops the scan without notifying, to wait for more results, and a false tag ends the scan
     * with failure. Example: tags [true, null] wait, [true, false] report false, and [false, null]
     * report false before the second image loads, while [null, false] still waits.
     */
    public final void updateLoadState() {
        if (reactImageViews.size() == 0) {
            notifyImagesLoaded(true);
            return;
        }
        boolean allSuccess = true;
        for (ReactImageView reactImageView : reactImageViews) {
            Boolean isSuccess = getImageLoadTag(reactImageView);
            if (isSuccess == null) {
                return;
            }
            if (!isSuccess) {
                allSuccess = false;
                break;
            }
        }
        notifyImagesLoaded(allSuccess);
    }


    @Override
    public void onAttachedToWindow() {
        // Registers before super so the listener is in place before the first draw after attach.
        registerDrawListener();
        super.onAttachedToWindow();
    }

    /**
     * Drops every callback and detaches the image controller listeners, so later image events no
     * longer reach this view. The draw listeners are left for onDetachedFromWindow.
     */
    public void onDestroy() {
        selfRemoveListener = null;
        imageLoadCompleteListener = null;
        renderSizeCompleteListener = null;
        markerClickListener = null;
        markerLongClickListener = null;

        for (ReactImageView imageView : reactImageViews) {
            if (imageView != null) {
                try {
                    imageView.setControllerListener(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        reactImageViews.clear();
        adapterMapMarker = null;
    }

    @Override
    public void onDetachedFromWindow() {
        // Each listener is nulled only after it is removed, so the next attach registers a fresh
        // one through the null checks in registerDrawListener.
        super.onDetachedFromWindow();
        if (drawListener != null) {
            try {
                getViewTreeObserver().removeOnDrawListener(drawListener);
                drawListener = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (preDrawListener != null) {
            try {
                getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
                preDrawListener = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored: the size is always showWidth by showHeight truncated to
        // int, so 40.7 by 20.2 measures as 40 by 20.
        setMeasuredDimension((int) showWidth, (int) showHeight);
    }

    public void onRemoveSelf() {
        //移除marker的回调
        if (selfRemoveListener != null) {
            selfRemoveListener.onSelfRemove();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Layout size changes feed the same readiness path as the size that the manager passes in.
        onSizeGotten(w, h);
    }

    /**
     * Called both from onSizeChanged and from the manager's updateExtraData; whichever runs last
     * sets showWidth and showHeight.
     */
    public void onSizeGotten(float width, float height) {
        sizeGotten = true;
        showWidth = width;
        showHeight = height;
        notifyRenderSizeIfReady();
    }

    /**
     * Fires only when a listener is present, a size has been seen and a draw has happened, then
     * clears the listener so each one fires at most once.
     */
    public final void notifyRenderSizeIfReady() {
        if (renderSizeCompleteListener != null && sizeGotten && drawn) {
            renderSizeCompleteListener.onRenderSizeComplete();
            renderSizeCompleteListener = null;
        }
    }

    /**
     * Only the first draw can trigger the size notification; later draws do nothing.
     */
    public final void markDrawn() {
        if (!drawn) {
            drawn = true;
            notifyRenderSizeIfReady();
        }
    }

    /**
     * Uses OnDrawListener on API 26 and above and OnPreDrawListener below that. The null checks
     * keep a repeated attach from adding a second listener while the first is still held.
     */
    public final void registerDrawListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (drawListener == null) {
                drawListener = new ViewTreeObserver.OnDrawListener() {
                    @Override
                    public void onDraw() {
                        // markDrawn runs through ThreadUtils.runOnUiThread instead of being called
                        // directly from the draw callback.
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                markDrawn();
                            }
                        });
                    }
                };
                getViewTreeObserver().addOnDrawListener(drawListener);
            }
        } else {
            if (preDrawListener == null) {
                preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                markDrawn();
                            }
                        });
                        // Returning true lets the pending draw go ahead.
                        return true;
                    }
                };
                getViewTreeObserver().addOnPreDrawListener(preDrawListener);
            }
        }
    }

    public void setAccessibilityDescription(String accessibilityDescription) {
        this.accessibilityDescription = accessibilityDescription;
    }

    public void setAngle(Float angle) {
        this.angle = angle;
    }

    public void setAnimationValue(int animationValue) {
        this.animationValue = animationValue;
    }

    public void setCommonDataModel(CommonDataModel common) {
        this.commonDataModel = common;
    }

    public void setCoordinatePoint(AdapterLatLng coordinatePoint) {
        this.coordinatePoint = coordinatePoint;
    }

    public void setDirections(int directions) {
        this.directions = directions;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    /**
     * Setting the listener immediately collects images, installs load listeners and checks state.
     * A view with no images therefore reports true before this method returns.
     */
    public void setImageLoadCompleteListener(ImageLoadCompleteListener imageLoadCompleteListener) {
        this.imageLoadCompleteListener = imageLoadCompleteListener;

        collectImages();
        updateLoadState();
    }

    public void setOffset(CAdapterMarkerOffset offset) {
        this.offset = offset;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener markerClickListener) {
        this.markerClickListener = markerClickListener;
    }

    public void setOnMarkerLongClickListener(OnMarkerLongClickListener markerLongClickListener) {
        this.markerLongClickListener = markerLongClickListener;
    }

    public void setOnRenderSizeCompleteListener(OnRenderSizeCompleteListener listener) {
        this.renderSizeCompleteListener = listener;
        notifyRenderSizeIfReady();
    }

    public void setOnSelfRemoveListener(OnSelfRemoveListener listener) {
        this.selfRemoveListener = listener;
    }

    public void setPoiCollided(boolean poiCollided) {
        this.poiCollided = poiCollided;
    }

    public void setShowHeight(float showHeight) {
        this.showHeight = showHeight;
    }

    public void setShowWidth(float showWidth) {
        this.showWidth = showWidth;
    }

    public void setzIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    /**
     * Stored under ViewIds.c_map_image_load_tag on the image view itself, where getImageLoadTag
     * reads it back.
     */
    public final void setImageLoadTag(ReactImageView view, boolean isSuccess) {
        view.setTag(ViewIds.c_map_image_load_tag, (Boolean) isSuccess);
    }

    /**
     * Replaces each collected image's controller listener. Every final result tags that image and
     * re-runs updateLoadState, so the last image to finish triggers the notification.
     */
    public void setImagesLoadListeners() {
        for (final ReactImageView view : reactImageViews) {
            view.setControllerListener(new BaseControllerListener<Object>() {
                @Override
                public void onSubmit(String id, Object callerContext) {
                    super.onSubmit(id, callerContext);
                }

                @Override
                public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {
                    super.onFinalImageSet(id, imageInfo, animatable);
                    // A successful load is tagged through ThreadUtils.runOnUiThread with a delay
                    // of 0, while a failure below is tagged directly in the callback.
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setImageLoadTag(view, true);
                            updateLoadState();
                        }
                    }, 0);
                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                    super.onFailure(id, throwable);
                    setImageLoadTag(view, false);
                    updateLoadState();
                }
            });
        }

    }

    /**
     * isSuccess is false when the scan in updateLoadState met a failed image.
     */
    public interface ImageLoadCompleteListener {
        void onImagesLoaded(boolean isSuccess);
    }

    public interface OnMarkerClickListener {
        void onMarkerClick(CMarkerOptions markerOptions);
    }

    public interface OnMarkerLongClickListener {
        void onMarkerLongClick(CMarkerOptions markerOptions);
    }

    public interface OnRenderSizeCompleteListener {
        void onRenderSizeComplete();
    }

    public interface OnSelfRemoveListener {
        void onSelfRemove();
    }

}
