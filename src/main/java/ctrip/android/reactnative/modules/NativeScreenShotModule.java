/*
 * Captures bitmaps for JavaScript, either of one React view found by its Fabric tag or of the
 * whole current activity window, and returns them through a callback. Both working capture methods
 * move to the UI thread, where view lookup and drawing happen. They then hand the finished bitmap
 * to saveBitmapAndCallbackResult, which encodes it on a background thread and recycles it.
 * Failures come back as result maps whose codes mark the stage: -1 for a missing context, activity
 * or resolved view, -2 for a missing target view or a capture exception, -3 for an empty or failed
 * bitmap, and -4 when encoding yields no data.
 */
package ctrip.android.reactnative.modules;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.facebook.fbreact.specs.NativeScreenShotSpec;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.runtime.ReactHostImpl;
import com.facebook.react.uimanager.UIManagerHelper;
import com.facebook.react.uimanager.common.UIManagerType;
import com.facebook.react.views.scroll.ReactScrollView;

import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import unnamed.CRNHostLookup;
import unnamed.CallbackHelper;
import ctrip.android.reactnative.utils.ScreenShotUtils;
import unnamed.ViewIds7;

@ReactModule(name = NativeScreenShotModule.NAME)
public class NativeScreenShotModule extends NativeScreenShotSpec {
    public static final String NAME = "ScreenShot";

    public NativeScreenShotModule(ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
    }

    /**
     * The tag arrives as a JS number and is cast to int. It is resolved only through the Fabric
     * UIManager of the React host found for the current activity.
     */
    @Override
    public void captureComponentShot(final double viewTag, final Callback callback) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            @SuppressLint({"VisibleForTests"})
            public void run() {
                // Tags only mean something within one React context, so the context comes from the
                // host tied to the current activity.
                ReactHostImpl reactHostForActivity = CRNHostLookup.getReactHostForActivity(NativeScreenShotModule.this.getCurrentActivity(), NativeScreenShotModule.this.getReactApplicationContext());
                if (reactHostForActivity == null || reactHostForActivity.getCurrentReactContext() == null) {
                    CallbackHelper.invokeCallback(callback, CallbackHelper.createResultMap(-1, "context error"));
                } else if (UIManagerHelper.getUIManager(reactHostForActivity.getCurrentReactContext(), UIManagerType.FABRIC) != null) {
                    View resolveView = UIManagerHelper.getUIManager(reactHostForActivity.getCurrentReactContext(), UIManagerType.FABRIC).resolveView((int) viewTag);
                    if (resolveView == null) {
                        CallbackHelper.invokeCallback(callback, CallbackHelper.createResultMap(-1, "view is null"));
                    } else {
                        // The public method name becomes the label in any error map, and saveFlag
                        // false is handed through to the encoder.
                        realCaptureCompentShot(resolveView, "captureComponentShot", callback, false);
                    }
                }
            }
        });
    }

    @Override
    public void captureLongScroolView(Callback callback) {
    }

    /**
     * Captures the activity's decor view from its drawing cache. With no tagged dialog, the status
     * bar strip is cut off the top. With one, the dialog's own drawing cache is drawn on top at
     * its on-screen offset, and the status bar is kept.
     */
    @Override
    public void captureScreenShot(final Callback callback) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity currentActivity = NativeScreenShotModule.this.getCurrentActivity();
                if (currentActivity == null || currentActivity.getWindow() == null) {
                    CallbackHelper.invokeCallback(callback, CallbackHelper.createResultMap(-1, "capture failed(-1), Activity is NULL"));
                    return;
                }
                View decorView = currentActivity.getWindow().getDecorView();
                if (decorView == null) {
                    CallbackHelper.invokeCallback(callback, CallbackHelper.createResultMap(-1, "capture failed(-2), target view is NULL"));
                    return;
                }
                // The cache must be built before getDrawingCache returns a bitmap for it.
                // destroyDrawingCache releases it on both the error path and the success path
                // below.
                decorView.setDrawingCacheEnabled(true);
                decorView.buildDrawingCache();
                View decorView2 = currentActivity.getWindow().getDecorView();
                int dialogTagId = ViewIds7.react_host_dialog_id;
                View dialogDecorView;
                Bitmap dialogBitmap;
                // A dialog hosting React content is tagged on the activity's decor view; its content is drawn over the screenshot
                if (decorView2.getTag(dialogTagId) != null) {
                    // The tag value is cast to Dialog, and the decor view of its own window is
                    // cached the same way as the activity's.
                    dialogDecorView = ((Dialog) currentActivity.getWindow().getDecorView().getTag(dialogTagId)).getWindow().getDecorView();
                    dialogDecorView.setDrawingCacheEnabled(true);
                    dialogDecorView.buildDrawingCache();
                    dialogBitmap = dialogDecorView.getDrawingCache();
                } else {
                    dialogDecorView = null;
                    dialogBitmap = null;
                }
                Bitmap drawingCache = decorView.getDrawingCache();
                int statusBarHeight = DeviceUtil.getStatusBarHeight(currentActivity);
                try {
                    if (dialogBitmap == null) {
                        // Crops the top statusBarHeight rows. For example, a 1080x2400 cache with
                        // a 72-pixel status bar gives a 1080x2328 bitmap taken from row 72 down.
                        drawingCache = Bitmap.createBitmap(drawingCache, 0, statusBarHeight, drawingCache.getWidth(), drawingCache.getHeight() - statusBarHeight);
                    } else {
                        int[] decorLocation = new int[2];
                        decorView.getLocationOnScreen(decorLocation);
                        int[] dialogLocation = new int[2];
                        dialogDecorView.getLocationOnScreen(dialogLocation);
                        // The draw offset is the dialog's screen position minus the decor view's
                        // screen position.
                        drawingCache = drawingCache.copy(Bitmap.Config.ARGB_8888, true);
                        // The copy is made mutable so a Canvas can draw into it. A decor view at
                        // (0,0) and a dialog at (40,300) put the dialog image at x 40, y 300 in
                        // the result.
                        new Canvas(drawingCache).drawBitmap(dialogBitmap, dialogLocation[0] - decorLocation[0], dialogLocation[1] - decorLocation[1], new Paint());
                    }
                } catch (Throwable th) {
                    // Any exception while cropping or compositing is reported as -2, for example a
                    // status bar taller than the cache, which gives a negative crop height.
                    CallbackHelper.invokeCallback(callback, CallbackHelper.createResultMap(-2, "capture failed(-2), " + th.toString()));
                    decorView.destroyDrawingCache();
                    return;
                }
                // saveBitmapAndCallbackResult recycles whatever bitmap it is given once it has
                // called back.
                decorView.destroyDrawingCache();
                saveBitmapAndCallbackResult(drawingCache, "captureScreenShot", callback, false);
            }
        });
    }

    @Override
    @NonNull
    public String getName() {
        return NAME;
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap and passes it on for saving. It returns false
     * only after sending its own error. saveFlag is handed through to ScreenShotUtils.decodeBitmap2Base64Data.
     */
    private boolean realCaptureCompentShot(final View view, final String methodName, final Callback callback, final boolean saveFlag) {
        boolean isScrollView;
        String savedOverflow;
        int height;
        if (view == null) {
            CallbackHelper.invokeCallback(callback, CallbackHelper.createErrorMap(methodName, "capture failed(-2), target view is NULL"));
            return false;
        }
        Bitmap bitmap = null;
        // For a scroll view, the bitmap height is the sum of its children's heights, not its own.
        // An 800-pixel-tall scroll view whose single content child is 3000 pixels tall yields a
        // bitmap 3000 pixels high.
        if (view instanceof ReactScrollView) {
            ReactScrollView reactScrollView = (ReactScrollView) view;
            String overflow = reactScrollView.getOverflow();
            // Let the whole scroll content be drawn, not only the visible part
            reactScrollView.setOverflow("visible");
            ViewGroup viewGroup = (ViewGroup) view;
            height = 0;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                height += viewGroup.getChildAt(i).getHeight();
            }
            try {
                // If createBitmap throws, for example on a zero width or when out of memory,
                // bitmap stays null and the call ends with the -3 error below.
                bitmap = Bitmap.createBitmap(view.getWidth(), height, Bitmap.Config.ARGB_8888);
            } catch (Throwable th) {
                th.printStackTrace();
            }
            isScrollView = true;
            // The original overflow value is kept so it can be put back once drawing is done.
            savedOverflow = overflow;
        } else {
            height = view.getHeight();
            try {
                bitmap = Bitmap.createBitmap(view.getWidth(), height, Bitmap.Config.ARGB_8888);
            } catch (Throwable th2) {
                th2.printStackTrace();
            }
            savedOverflow = null;
            isScrollView = false;
        }
        // A zero-height view, or a scroll view with no children, ends here with -3.
        if (height <= 0 || bitmap == null) {
            CallbackHelper.invokeCallback(callback, CallbackHelper.createErrorMap(methodName, "capture failed(-3), bitmap height is 0"));
            return false;
        }
        // Drawing runs while a scroll view's overflow is still visible; the saved value is
        // restored right after.
        view.draw(new Canvas(bitmap));
        if (isScrollView) {
            ((ReactScrollView) view).setOverflow(savedOverflow);
        }
        // Encoding and the callback finish asynchronously, so true only means the bitmap was
        // handed off.
        saveBitmapAndCallbackResult(bitmap, methodName, callback, saveFlag);
        return true;
    }

    /**
     * Encodes the bitmap off the UI thread with ScreenShotUtils.decodeBitmap2Base64Data. On
     * success it calls back with imageData and imagePath. The bitmap is recycled after the
     * callback in every outcome, so a caller must not use it after passing it here.
     */
    private void saveBitmapAndCallbackResult(final Bitmap bitmap, final String methodName, final Callback callback, final boolean saveFlag) {
        ThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                ScreenShotUtils.ScreenShotData saveResult = null;
                try {
                    saveResult = ScreenShotUtils.decodeBitmap2Base64Data(bitmap, saveFlag);
                } catch (Throwable th) {
                    th.printStackTrace();
                }
                // Success needs both imageData and imagePath to be non-empty. Anything else,
                // including an exception from decodeBitmap2Base64Data, reports -4.
                if (saveResult == null || TextUtils.isEmpty(saveResult.bitmapBase64) || TextUtils.isEmpty(saveResult.imageFilePath)) {
                    CallbackHelper.invokeCallback(callback, CallbackHelper.createErrorMap(methodName, "capture failed(-4), callback data error"));
                } else {
                    WritableNativeMap writableNativeMap = new WritableNativeMap();
                    writableNativeMap.putString("imageData", saveResult.bitmapBase64);
                    writableNativeMap.putString("imagePath", saveResult.imageFilePath);
                    CallbackHelper.invokeCallback(callback, CallbackHelper.createSuccessMap(), writableNativeMap);
                }
                // Recycling comes after encoding has finished with the pixels. Errors while
                // recycling are only printed.
                try {
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                } catch (Throwable th2) {
                    th2.printStackTrace();
                }
            }
        });
    }
}
