/*
 * Backs the CRNSwipeoutView React Native component with a SwipeLayout: JS child 0 becomes the
 * right-side action view, attached to the right drag edge, and child 1 becomes the content. Each
 * layout gets a swipe listener that turns open, close, swipe-begin and swipe-end into direct
 * events for JS. When a layout opens with autoClose set and both children present, a full-screen
 * mask view is placed over the activity's content container. The first touch on the mask removes
 * it: a touch outside child 0 closes the layout, and a touch inside is forwarded to that child.
 * The mask fields live on the manager, so every layout it creates shares one mask slot.
 */
package ctrip.android.reactnative.views.swipeview;

import android.app.Activity;
import android.content.ContextWrapper;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerHelper;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.ViewManagerDelegate;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.viewmanagers.CRNSwipeoutViewManagerDelegate;
import com.facebook.react.viewmanagers.CRNSwipeoutViewManagerInterface;

import ctrip.android.reactnative.CRNGlobalConfig;
import ctrip.foundation.util.DeviceUtil;

import java.util.Map;
import java.util.Objects;

import ctrip.android.reactnative.events.OnOpenStatusChangeEvent;
import ctrip.android.reactnative.events.OnSwipeBeginEvent;
import ctrip.android.reactnative.events.OnSwipeEndEvent;
import unnamed.ViewIds;

public class SwipeViewManager extends ViewGroupManager<SwipeLayout>
        implements CRNSwipeoutViewManagerInterface<SwipeLayout> {

    /**
     * Passed to doOpen once the content child is added in addView; read nowhere else here and
     * false by default.
     */
    private boolean initOpenStatus;
    ViewManagerDelegate<SwipeLayout> mDelegate;

    public SwipeViewManager() {
        mDelegate = new CRNSwipeoutViewManagerDelegate<>(this);
    }

    @Nullable
    @Override
    public ViewManagerDelegate<SwipeLayout> getDelegate() {
        return mDelegate;
    }

    /**
     * Each top-prefixed key is the event name dispatched from native code; its registrationName is
     * the JS callback prop that receives it.
     */
    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        return MapBuilder.of(
                "topOpenStatusChange",
                MapBuilder.of("registrationName", "onOpenStatusChange"),
                "topSwipeEnd",
                MapBuilder.of("registrationName", "onSwipeEnd"),
                "topSwipeBegin",
                MapBuilder.of("registrationName", "onSwipeBegin")
                );
    }

    @Override
    public String getName() {
        return "CRNSwipeoutView";
    }

    @Override
    public SwipeLayout createViewInstance(@NonNull final ThemedReactContext reactContext) {
        final SwipeLayout swipeLayout =  new SwipeLayout(reactContext);
        swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            // Set by onSwipeBegin and cleared by onSwipeEnd, so each swipe-end event sent to JS
            // follows a swipe-begin event; an end with no begin before it is dropped.
            private boolean swipeBegun = false;
            @Override
            public void onStartClose(SwipeLayout layout) {

            }

            @Override
            public void onSwipeMove(SwipeLayout layout, int xOffset, int yOffset) {

            }

            @Override
            public void onOpen(SwipeLayout layout) {
                // Reports the open state to JS, then tries to install the mask. requireNonNull
                // throws NullPointerException when no dispatcher exists for the tag, while errors
                // from the mask step are only printed.
                int surfaceId = UIManagerHelper.getSurfaceId(reactContext);
                int swipeLayoutReactTag = swipeLayout.getId();
                OnOpenStatusChangeEvent openStatusChangeEvent = new OnOpenStatusChangeEvent(surfaceId, swipeLayout.getId(), true);
                Objects.requireNonNull(UIManagerHelper.getEventDispatcherForReactTag(reactContext, swipeLayoutReactTag))
                        .dispatchEvent(openStatusChangeEvent);
                try {
                    addMaskViewFor(SwipeViewManager.this, layout);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onClose(SwipeLayout layout) {
                int surfaceId = UIManagerHelper.getSurfaceId(reactContext);
                int swipeLayoutReactTag = swipeLayout.getId();
                OnOpenStatusChangeEvent openStatusChangeEvent = new OnOpenStatusChangeEvent(surfaceId, swipeLayout.getId(), false);
                Objects.requireNonNull(UIManagerHelper.getEventDispatcherForReactTag(reactContext, swipeLayoutReactTag))
                        .dispatchEvent(openStatusChangeEvent);
            }

            @Override
            public void onSwipeBegin(SwipeLayout layout) {
                this.swipeBegun = true;

                int surfaceId = UIManagerHelper.getSurfaceId(reactContext);
                int swipeLayoutReactTag = swipeLayout.getId();
                OnSwipeBeginEvent swipeBeginEvent = new OnSwipeBeginEvent(surfaceId, swipeLayoutReactTag);
                Objects.requireNonNull(UIManagerHelper.getEventDispatcherForReactTag(reactContext, swipeLayoutReactTag))
                        .dispatchEvent(swipeBeginEvent);
            }

            @Override
            public void onSwipeEnd(SwipeLayout layout, float dx, float dy) {
                // Sends the end event and resets the flag only when a begin was seen for this
                // swipe.
                if (this.swipeBegun) {
                    int surfaceId = UIManagerHelper.getSurfaceId(reactContext);
                    int swipeLayoutReactTag = swipeLayout.getId();
                    OnSwipeEndEvent swipeEndEvent = new OnSwipeEndEvent(surfaceId, swipeLayoutReactTag);
                    Objects.requireNonNull(UIManagerHelper.getEventDispatcherForReactTag(reactContext, swipeLayoutReactTag))
                            .dispatchEvent(swipeEndEvent);
                    this.swipeBegun = false;
                }
            }
        });
        return swipeLayout;
    }

    /**
     * Tries in order: the view's own context if it is an Activity; the ThemedReactContext's
     * current activity; a walk through base contexts; and finally the host delegate's current
     * activity. Returns null when all four fail.
     */
    private Activity findActivityContext(SwipeLayout layout){
        Activity activity = null;
        if (layout.getContext() instanceof Activity){
            return (Activity) layout.getContext();
        }else if (layout.getContext() instanceof ThemedReactContext){
            activity = ((ThemedReactContext) layout.getContext()).getCurrentActivity();
        }

        if (activity == null && layout.getContext() instanceof ThemedReactContext) {
            /**
             * 更加更详细的获取当前Activity的方法，优先通过ReactApplicationContext获取，在特殊情况下，通过getCurrentActivity()无法获取到当前Activity的情况下，可以通过遍历ContextWrapper的方式获取。
             */
            try {
                ContextWrapper context = (ThemedReactContext) layout.getContext();
                for (;;) {
                    if (context.getBaseContext() instanceof Activity) {
                        activity = (Activity) context.getBaseContext();
                        break;
                    }else{
                        try {
                            // The cast throws when the base context is not a ThemedReactContext,
                            // and that ends the walk with activity still null.
                            context = (ThemedReactContext) context.getBaseContext();
                        }catch (Exception ex){
                            break;
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        if (activity == null){
            try {
                // Last fallback; any exception leaves activity null, and the caller then skips the
                // mask.
                activity = CRNGlobalConfig.getHostDelegate().getCurrentActivity();
            }catch (Exception e){

            }
        }
        return activity;
    }

    /**
     * The mask and the content container it was added to, kept on the manager and not on a layout.
     * A new mask overwrites these references, and onDropViewInstance removes whichever mask was
     * stored last.
     */
    View view;
    ViewGroup group;
    private void addMaskView(SwipeLayout layout){
        // Runs only when the layout holds exactly the two children that addView inserts and
        // auto-close is on.
        if (layout.getChildCount() != 2 || !layout.isAutoClose()){
            return;
        }

        Activity activity = findActivityContext(layout);
        if (activity == null){
            return;
        }

        group =
                (ViewGroup) activity.getWindow().findViewById(android.R.id.content);

        // A tag under rnRootContainer means a mask is already showing, so a second one is never
        // stacked.
        if ((group.getTag(ViewIds.rnRootContainer)) != null) {
            return;
        }

        view = new View(layout.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Child 0 is the view that addView inserts as the right-side action view.
                View realView = layout.getChildAt(0);
                if (realView == null){
                    return true;
                }
                RectF rectF = calcViewScreenLocation(realView);
                // getRawX and getRawY are screen coordinates, which match the getLocationOnScreen
                // rectangle. A touch outside it closes the layout after the doOpen delay, removes
                // the mask and consumes the event.
                if (!rectF.contains((int) motionEvent.getRawX(), (int) motionEvent.getRawY())){
                    doOpen(layout, false);//处理非swipeview区域打开，先添加一个view到swipeview顶上，这个view再通过rootview的点击处理，
                    group.removeView(SwipeViewManager.this.view);
                    group.setTag(ViewIds.rnRootContainer,null);
                    return true;
                }
                // A touch inside also removes the mask, so the mask lasts for a single touch. The
                // event is then handed straight to child 0 and the listener returns false.
                group.removeView(SwipeViewManager.this.view);
                group.setTag(ViewIds.rnRootContainer,null);

                realView.onTouchEvent(motionEvent);//点击事件穿透到rn下去
                return false;
            }
        });

        // Added as the last child so that it draws on top and gets touches before the React views
        // beneath it.
        group.addView(view, group.getChildCount());
        group.setTag(ViewIds.rnRootContainer, view);
    }


    public static void addMaskViewFor(
            SwipeViewManager instance, SwipeLayout layout
    ){
        instance.addMaskView(layout);
    }

    public static void doOpenFor(
            SwipeViewManager instance, SwipeLayout layout, boolean open){
        instance.doOpen(layout, open);
    }

    /**
     * Example: a 200x80 view at screen position (100, 300) gives RectF(100, 300, 300, 380). A null
     * view gives null.
     */
    public static RectF calcViewScreenLocation(View view) {
        if (view == null) return null;

        int[] location = new int[2];
        view.getLocationOnScreen(location);

        return new RectF(location[0], location[1], location[0] + view.getWidth(), location[1]
                + view.getHeight());
    }

    /**
     * The animated open or close runs 100 ms later on the layout's message queue, not during this
     * call. Each call posts its own runnable, so the last one to run decides the final state.
     */
    private void doOpen(final SwipeLayout layout, final boolean open){
        layout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (open){
                    layout.open(true);
                }else{
                    layout.close(true);
                }
            }
        }, 100);
    }

    private void addContentView(SwipeLayout layout, View view) {
        layout.addView(view, 1);
    }

    /**
     * The width is the layout's max right length at the moment of insertion, and the height fills
     * the layout.
     */
    private void addRightView(SwipeLayout layout, View view) {
        layout.addView(view, 0);
        view.setLayoutParams(new FrameLayout.LayoutParams(
                (int) layout.getMaxRightLenght(), ViewGroup.LayoutParams.MATCH_PARENT));
        layout.addDrag(SwipeLayout.DragEdge.Right, view);
    }

    @Override
    public void addView(SwipeLayout parent, View child, int index) {
        if (index == 0){
            addRightView(parent, child);
        }else if (index == 1){
            addContentView(parent, child);
            doOpen(parent, initOpenStatus);
        }
    }

    @Override
    public void onDropViewInstance(@NonNull SwipeLayout view) {
        super.onDropViewInstance(view);
        if (group != null && this.view != null
                && group.getTag(ViewIds.rnRootContainer) != null){
            group.removeView(this.view);
            group.setTag(ViewIds.rnRootContainer,null);
            this.view = null;
        }
    }

    @ReactProp(name = "open")
    @Override
    public void setOpen(SwipeLayout swipeView, boolean open) {
        doOpen(swipeView, open);
    }

    @ReactProp(name = "maxRightSpacing")
    @Override
    public void setMaxRightSpacing(SwipeLayout swipeView, double maxRightSpacing) {
        // The JS value is in dp and is stored in pixels.
        swipeView.setMaxRightLenght(DeviceUtil.getPixelFromDip((float) maxRightSpacing));
    }

    @ReactProp(name = "autoClose")
    @Override
    public void setAutoClose(SwipeLayout view, boolean value) {
        view.setAutoClose(value);
    }
}
