/*
 * Captures either one React component or the whole activity window as a bitmap, then encodes it
 * off the UI thread and reports the result through the bridge callback. captureComponentShot turns
 * a react tag into a native view, climbing the shadow tree when the tag has no view of its own,
 * and draws that view through realCaptureCompentShot. captureScreenShot reads the decor view's
 * drawing cache and either crops off the status bar or paints a hosted dialog's image over it.
 * Both capture paths run on the UI thread and end in saveBitmapAndCallbackResult. That method
 * encodes on a background thread, sends the success or failure map, and then recycles the bitmap.
 */
package ctrip.android.reactnative.plugins;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.views.scroll.ReactScrollView;

import ctrip.android.reactnative.CRNBaseFragment;
import ctrip.android.reactnative.R;
import ctrip.android.reactnative.manager.CRNPluginManager;
import ctrip.android.reactnative.utils.ScreenShotUtils;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import com.facebook.react.uimanager.NativeViewHierarchyManager;
import unnamed.ShadowNode;
import unnamed.UIImplementation;
import unnamed.CRNBridgeMethod;

public class CRNScreenShotPlugin implements CRNPlugin {
    /**
     * Draws the whole of targetView into a new bitmap and hands it off for encoding. Returns false
     * with the failure callback already sent.
     */
    private boolean realCaptureCompentShot(final View targetView, final String functionName, final Callback callback, final boolean isSave){
        if( targetView == null){
            CRNPluginManager.gotoCallback(callback,
                    CRNPluginManager.buildFailedMap(functionName,"capture failed(-2), target view is NULL"));
            return false;
        }

        int targetHeight = 0;
        String oldOverflow = null;
        Bitmap bm = null;
        // A scroll view is measured by the sum of its children's heights, not its own height, so
        // content outside the viewport is included. For example, children 800 and 1200 high give a
        // 2000-high bitmap even when the scroll view is 600 high on screen.
        if( targetView instanceof ReactScrollView){
            ReactScrollView scrollView = (ReactScrollView)targetView;
            // The current overflow is saved so it can be put back after drawing; "visible" lets
            // the draw reach children past the viewport.
            oldOverflow = scrollView.getOverflow();
            scrollView.setOverflow("visible");
            ViewGroup scrollGroup = (ViewGroup)targetView;
            for( int k = 0; k < scrollGroup.getChildCount(); ++k){
                targetHeight += scrollGroup.getChildAt(k).getHeight();
            }

            try {
                // A zero width or height, or a bitmap too large to allocate, makes createBitmap
                // throw; the Throwable is caught and bm stays null, which leads to the -3 failure
                // below.
                bm = Bitmap.createBitmap(targetView.getWidth(),targetHeight, Bitmap.Config.ARGB_8888);
            }
            catch(Throwable t){
                t.printStackTrace();
            }
        }
        else{
            // Any other view, including a non-scroll ViewGroup, uses its own height.
            targetHeight = targetView.getHeight();

            try{
                bm = Bitmap.createBitmap(targetView.getWidth(), targetHeight, Bitmap.Config.ARGB_8888);
            }
            catch(Throwable t){
                t.printStackTrace();
            }
        }

        // The check is on targetHeight and not on the width, because a zero width already makes
        // createBitmap fail and leaves bm null.
        if( targetHeight > 0 && bm != null){
            Canvas canvas = new Canvas(bm);
            // draw renders the view synchronously into the bitmap, which is why this must run on
            // the UI thread.
            targetView.draw(canvas);

            if( targetView instanceof ReactScrollView){
                ReactScrollView scrollView = (ReactScrollView)targetView;
                // Puts back the overflow value saved before the size was measured.
                scrollView.setOverflow(oldOverflow);
            }

            // The bitmap now belongs to saveBitmapAndCallbackResult, which recycles it. True is
            // returned at once, before encoding finishes, so the callback arrives later.
            saveBitmapAndCallbackResult(bm,functionName,callback,isSave);
            return true;
        }
        else{
            CRNPluginManager.gotoCallback(callback,
                    CRNPluginManager.buildFailedMap(functionName,"capture failed(-3), bitmap height is 0"));
            return false;
        }
    }

    // Walks up the shadow tree until a node that has a native view is found.
    private View resoleNodeParentView(UIImplementation uiImplementation, NativeViewHierarchyManager viewManager, int nodeTag){
        // A tag that already has a native view is returned as it is, with no shadow-tree lookup.
        final View nodeView = viewManager.resolveView(nodeTag);
        if( nodeView != null){
            return nodeView;
        }

        final ShadowNode node = uiImplementation.resolveShadowNode(nodeTag);
        // Recurses on the parent's tag, so the nearest ancestor that has a view is captured
        // instead. For example, if tag 12 has no view and its parent 10 has one, the view for 10
        // is returned. Recursion ends with null when no shadow node or parent is found.
        if( node != null && node.getParent() != null){
            return resoleNodeParentView(uiImplementation, viewManager, node.getParent().getReactTag());
        }

        return null;
    }

    private void saveBitmapAndCallbackResult(final Bitmap shotBitmap, final String functionName, final Callback callback, final boolean isSave){
        // Encoding and the callback happen on a background thread, so the UI thread is not held
        // while the bitmap is turned into Base64.
        ThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                ScreenShotUtils.ScreenShotData imageData = null;
                try{
                    // Any exception during encoding is swallowed and leaves imageData null, which
                    // is reported as the -4 failure.
                    imageData = ScreenShotUtils.decodeBitmap2Base64Data(shotBitmap, isSave);
                }
                catch(Throwable t){
                    t.printStackTrace();
                }
                // Success needs both a non-empty Base64 string and a non-empty file path; if
                // either is missing, the -4 failure is sent instead.
                if( imageData != null
                   && !TextUtils.isEmpty(imageData.bitmapBase64)
                   && !TextUtils.isEmpty(imageData.imageFilePath)){
                    WritableNativeMap map = new WritableNativeMap();
                    map.putString("imageData", imageData.bitmapBase64);
                    map.putString("imagePath", imageData.imageFilePath);

                    CRNPluginManager.gotoCallback(callback,
                            CRNPluginManager.buildSuccessMap(functionName),
                            map);
                }
                else{
                    CRNPluginManager.gotoCallback(callback,
                            CRNPluginManager.buildFailedMap(functionName,"capture failed(-4), callback data error"));
                }

                try{
                    // The bitmap is recycled after the callback whether or not the call succeeded,
                    // so callers must not use it once it has been handed over.
                    if( !shotBitmap.isRecycled()){
                        shotBitmap.recycle();
                    }
                }
                catch (Throwable t){
                    t.printStackTrace();
                }
            }
        });
    }

    @Override
    public String getPluginName() {
        return "ScreenShot";
    }

    @CRNBridgeMethod(value = "captureComponentShot")
    public void captureComponentShot(final Activity activity, final String functionName, final ReadableMap param, final Callback callback){
        // A null param is rejected on the calling thread, before the hop to the UI thread.
        if (param == null) {
            CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildFailedMap(functionName,"illegal parameters"));
            return;
        }

        // View lookup and drawing touch the view hierarchy, so they run on the UI thread.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // "tag" is the react tag of the component to capture.
                int nodeTag = param.getInt("tag");
                boolean isSave = false;
                // "saveToMedia" is optional and defaults to false.
                if( param.hasKey("saveToMedia")){
                    isSave = param.getBoolean("saveToMedia");
                }

                ReactInstanceManager reactInstance = null;
                // The React instance comes from the CRNBaseFragment found for this activity; with
                // no such fragment, the "context error" failure is sent.
                CRNBaseFragment baseFragment = CRNBaseFragment.getCRNBaseFragment(activity);
                if (baseFragment != null){
                    reactInstance = baseFragment.getReactInstanceManager();
                }

                if( reactInstance != null && reactInstance.getCurrentReactContext() != null ){
                    UIManagerModule mManager = reactInstance.getCurrentReactContext().getNativeModule(UIManagerModule.class);
                    if( mManager.getUIImplementation().getUIViewOperationQueue() != null
                        && mManager.getUIImplementation().getUIViewOperationQueue().getNativeViewHierarchyManager() != null){
                        final NativeViewHierarchyManager viewManager = mManager.getUIImplementation().getUIViewOperationQueue().getNativeViewHierarchyManager();
                        // Uses the shadow tree from the same UIManagerModule, so a tag with no
                        // native view falls back to its nearest ancestor that has one.
                        final View nodeView = resoleNodeParentView(mManager.getUIImplementation(),viewManager, nodeTag);

                        if( nodeView == null){
                            CRNPluginManager.gotoCallback(callback,
                                    CRNPluginManager.buildFailedMap(functionName,"view is null"));
                        }
                        else{
                            // The boolean result is ignored because realCaptureCompentShot has
                            // already sent any failure callback.
                            realCaptureCompentShot(nodeView, functionName, callback, isSave);
                        }
                    }
                }
                else{
                    CRNPluginManager.gotoCallback(callback,
                            CRNPluginManager.buildFailedMap(functionName,"context error"));
                }

            }
        });
    }

    @CRNBridgeMethod(value = "captureScreenShot")
    public void captureScreenShot(final Activity activity, final String functionName, final ReadableMap param, final Callback callback){
        // Unlike captureComponentShot, param is optional here; a null param means no saving.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean isSave = false;
                if( param != null && param.hasKey("saveToMedia")){
                    isSave = param.getBoolean("saveToMedia");
                }

                // Both a null activity and a window-less activity report the -1 failure.
                if( activity == null || activity.getWindow() == null){
                    CRNPluginManager.gotoCallback(callback,
                            CRNPluginManager.buildFailedMap(functionName,"capture failed(-1), Activity is NULL"));
                    return;
                }

                final View parentView = activity.getWindow().getDecorView();
                if( parentView == null){
                    CRNPluginManager.gotoCallback(callback,
                            CRNPluginManager.buildFailedMap(functionName,"capture failed(-2), target view is NULL"));
                    return ;
                }
                // The drawing cache is enabled and built here so that getDrawingCache below
                // returns a bitmap of the whole window.
                parentView.setDrawingCacheEnabled(true);
                parentView.buildDrawingCache();


                // These stay null when no dialog is attached, and a null dialogBitmap selects the
                // status-bar crop path.
                View dialogView = null;
                Bitmap dialogBitmap = null;
                // A dialog that covers the window is found through a tag stored on the decor view
                // under react_host_dialog_id; its decor view is cached in the same way.
                Object dialogParams = activity.getWindow().getDecorView().getTag(R.id.react_host_dialog_id);
                if(dialogParams != null){
                    Dialog dialog = (Dialog) activity.getWindow().getDecorView().getTag(R.id.react_host_dialog_id);
                    dialogView = dialog.getWindow().getDecorView();

                    dialogView.setDrawingCacheEnabled(true);
                    dialogView.buildDrawingCache();
                    dialogBitmap = dialogView.getDrawingCache();
                }

                final Bitmap parentBitmap = parentView.getDrawingCache();

                Bitmap screenBitmap = parentBitmap;
                // The status bar height is the number of pixel rows cut from the top in the
                // no-dialog path.
                int barHeight = DeviceUtil.getStatusBarHeight(activity);
                try{
                    if(dialogBitmap == null){
                        // The status bar rows are cropped off the top. For example, a 1080x1920
                        // cache with a 72-pixel bar gives a 1080x1848 image starting at row 72.
                        screenBitmap = Bitmap.createBitmap(parentBitmap, 0, barHeight,
                                parentBitmap.getWidth(), parentBitmap.getHeight() - barHeight);
                    }
                    else{
                        int[] parentPos = new int[]{0,0};
                        int[] dialogPos = new int[]{0,0};
                        // Screen positions of both decor views give the offset used when painting
                        // the dialog over the window.
                        parentView.getLocationOnScreen(parentPos);
                        dialogView.getLocationOnScreen(dialogPos);

                        Paint paint = new Paint();
                        // With a dialog, the dialog image is painted into a copy of the decor
                        // view's drawing-cache bitmap, and that copy is passed on. The
                        // status bar is not cropped in this path.
                        Bitmap composedBitmap = parentBitmap.copy(Bitmap.Config.ARGB_8888, true);
                        Canvas canvas = new Canvas(composedBitmap);
                        // The offset is dialog minus parent position, in screen coordinates. A
                        // dialog at (0,600) over a parent at (0,0) gives a y of 600.
                        canvas.drawBitmap(dialogBitmap, (float)(dialogPos[0] - parentPos[0]), (float)(dialogPos[1] - parentPos[1]) ,paint);
                        // The composed copy is sent on in place of the drawing cache.
                        screenBitmap = composedBitmap;
                    }
                }
                catch (Throwable t){
                    // On failure the drawing cache is released and processing stops, so the
                    // callback fires only once.
                    CRNPluginManager.gotoCallback(callback,
                            CRNPluginManager.buildFailedMap(functionName,"capture failed(-2), "+t.toString()));
                    parentView.destroyDrawingCache();
                    return;
                }

                // The window's drawing cache is released before handing off; in the dialog path
                // the dialog's cache stays enabled.
                parentView.destroyDrawingCache();
                saveBitmapAndCallbackResult(screenBitmap,functionName, callback, isSave);
            }
        });
    }
}
