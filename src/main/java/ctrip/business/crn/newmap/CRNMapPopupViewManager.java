/*
 * Connects a React Native drawer component to CRNMapPopupView, a sliding-up panel with collapsed,
 * anchored and expanded states. Props and commands from JavaScript set the panel's heights, anchor
 * fraction and state. Panel callbacks go back as direct events built by pushEvent. Drawer geometry
 * from setThreeHeight, setAnchor and setSkipMid is kept in manager fields, so every view this
 * manager creates shares it. The anchor info handed to BottomSheetHolder reads those fields live.
 * Children are placed in the panel's content view rather than in the view itself.
 */
package ctrip.business.crn.newmap;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerHelper;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.ViewManagerDelegate;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.facebook.react.viewmanagers.CRNMapPopupViewManagerDelegate;
import com.facebook.react.viewmanagers.CRNMapPopupViewManagerInterface;

import ctrip.android.map.slidingPanel.SlidingUpPanelLayout;
import ctrip.business.crn.newmap.util.CRNMapLogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BottomSheetHolder;

/**
 * View manager for the "CRNMapPopupView" drawer. createViewInstance gives each view its own
 * listener, so drawer events go to the view that raised them.
 */
public class CRNMapPopupViewManager extends ViewGroupManager<CRNMapPopupView> implements CRNMapPopupViewManagerInterface<CRNMapPopupView>, CRNMapPopupView.OnSlidingPanelArrowClickedListener {

    private static final String CRN_CLASS_NAME = "CRNMapPopupView";

    private ViewManagerDelegate<CRNMapPopupView> mDelegate;

    /**
     * Each name is both the event type sent by pushEvent and the registration name exported to
     * JavaScript, so renaming one changes the prop JavaScript must use.
     */
    private static final String EVENT_TOP_CLICKED = "onButtonClickAtPosition";
    private static final String EVENT_MIDDLE_CLICKED = "onDidScrollToPosition";

    /**
     * Fraction of the range between the collapsed and expanded heights where the anchored state
     * sits. It starts at 0.5 and is replaced by setAnchor and setThreeHeight.
     */
    private float anchorPoint = 0.5f;
    private boolean skipMid;
    private float topHeight;
    private float bottomHeight;
    private float midHeight;

    /**
     * These point at the most recently created view and its context. Only the manager's own
     * listener methods use them, so with several views those events go to the last one made.
     */
    private ThemedReactContext mContext = null;
    private CRNMapPopupView mMapPopupView = null;

    private static final int METHOD_SET_THREE_HEIGHT = 1;
    private static final int METHOD_POP_TO_POSITION = 2;
    private static final int METHOD_POP_TO_POSITION_WITHOUT_ANIMATION = 3;

    public CRNMapPopupViewManager() {
        mDelegate = new CRNMapPopupViewManagerDelegate(this);
    }

    /**
     * Returns silently when the view or context is null, and when no dispatcher is found for the
     * view's tag. The surface id comes from the context and the event target is the view's React
     * tag.
     */
    private void pushEvent(ThemedReactContext context, View view, String eventName, WritableMap params) {
        if (view == null || context == null) {
            return;
        }
        int id = view.getId();
        int surfaceId = UIManagerHelper.getSurfaceId(context);
        CRNMapCommonEvent event = new CRNMapCommonEvent(
                surfaceId,
                id,
                eventName,
                params
        );
        EventDispatcher eventDispatcher = UIManagerHelper.getEventDispatcherForReactTag(context, id);
        if (eventDispatcher != null) {
            eventDispatcher.dispatchEvent(event);
        }
    }

    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        // Builds a new map on each call, pairing each JavaScript command name with its id.
        return new HashMap<String, Integer>() {{
            put("setThreeHeight", METHOD_SET_THREE_HEIGHT);
            put("popToPosition", METHOD_POP_TO_POSITION);
            put("popToPositionWithNoAnimation",METHOD_POP_TO_POSITION_WITHOUT_ANIMATION);
        }};
    }

    @Nullable
    @Override
    public ViewManagerDelegate<CRNMapPopupView> getDelegate() {
        return mDelegate;
    }

    @Nullable
    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        // Both events are exported as direct events whose registration name equals the event name,
        // so JavaScript receives them through props with those same names.
        return MapBuilder.of(
                EVENT_TOP_CLICKED,MapBuilder.of("registrationName", EVENT_TOP_CLICKED),
                EVENT_MIDDLE_CLICKED,MapBuilder.of("registrationName",EVENT_MIDDLE_CLICKED)
        );
    }

    @Override
    public String getName() {
        return CRN_CLASS_NAME;
    }

    /**
     * Used only when the manager itself is the listener, and it sends to mMapPopupView rather than
     * to the view that scrolled.
     */
    @Override
    // 抽屉滑动到固定位置的回调
    public void onDidScrollToPosition(int position) {
        pushScrolledEvent(mContext, mMapPopupView, position);
    }

    @Override
    // 上方button点击事件
    public void onTopButtonClickAtPosition() {
        pushTopClickedEvent(mContext, mMapPopupView);
    }

    /**
     * The payload carries the constant string under "middle" plus the position reported by the
     * panel, while the top-click payload carries only "top".
     */
    private void pushScrolledEvent(ThemedReactContext context, View view, int position) {
        WritableMap event = Arguments.createMap();
        event.putString("middle","onMiddleClicked");
        event.putInt("position", position);
        pushEvent(context, view, EVENT_MIDDLE_CLICKED, event);
    }

    private void pushTopClickedEvent(ThemedReactContext context, View view) {
        WritableMap event = Arguments.createMap();
        event.putString("top","onTopClicked");
        pushEvent(context, view, EVENT_TOP_CLICKED, event);
    }

    @Override
    public void setEnableSafeArea(CRNMapPopupView view, boolean enableSafeArea) {

    }

    @Override
    public void setGestureToFull(CRNMapPopupView view, boolean gestureToFull) {

    }

    @Override
    public void setTitle(CRNMapPopupView view, @Nullable String title) {

    }

    @Override
    public void addViews(CRNMapPopupView parent, List<View> views) {
        super.addViews(parent, views);
    }

    @NonNull
    @Override
    public CRNMapPopupView createViewInstance(@NonNull ThemedReactContext reactContext) {
        mContext = reactContext;
        // A one-slot holder lets the listener, built before the view exists, refer to that view.
        // It is filled right after the constructor returns, so a callback fired during
        // construction would see null and pushEvent would drop it.
        final CRNMapPopupView[] viewHolder = new CRNMapPopupView[1];
        mMapPopupView = new CRNMapPopupView(mContext, new CRNMapPopupView.OnSlidingPanelArrowClickedListener() {
            @Override
            public void onDidScrollToPosition(int position) {
                pushScrolledEvent(reactContext, viewHolder[0], position);
            }

            @Override
            public void onTopButtonClickAtPosition() {
                pushTopClickedEvent(reactContext, viewHolder[0]);
            }
        });
        viewHolder[0] = mMapPopupView;
        CRNMapLogUtil.logCRNMapModuleCall(this);
        return mMapPopupView;
    }

    @Override
    // CRN定义的命令到抽屉方法的对应
    public void popToPosition(CRNMapPopupView view, String position) {
        // Expects a JSON array of integers such as "[1]" and uses only its first element. An empty
        // string or an empty array leaves the panel unchanged.
        if(TextUtils.isEmpty(position))return;
        List<Integer> positionList = JSON.parseArray(position, Integer.class);
        if(positionList == null || positionList.size() == 0) return;
        // 0 expands the panel and turns the arrow down, 1 moves to the anchored state, and any
        // other value, for example 2 or -1, collapses it.
        switch (positionList.get(0)){
            case 0:
                view.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                view.updateArrowStatus(CRNMapPopupView.ArrowType.DOWN);
                break;
            case 1:
                view.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
                break;
            default:
                view.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                break;
        }
    }

    @Override
    public void popToPositionWithNoAnimation(CRNMapPopupView view, String position) {
        // Applies the same number-to-state mapping as popToPosition, with nothing added here.
        popToPosition(view,position);
    }

    @Override
    public void receiveCommand(@NonNull CRNMapPopupView root, String commandId, @androidx.annotation.Nullable ReadableArray args) {
        // Forwards the string command to the generated delegate, which calls the matching method
        // of this manager with the arguments.
        mDelegate.receiveCommand(root, commandId, args);
    }

    @Override
    @ReactProp(name = "anchor")
    // 中间态高度百分比
    public void setAnchor(CRNMapPopupView view, float anchor) {
        if (view != null) {
            // Because the anchor info from setThreeHeight reads this field on each call, a later
            // setAnchor changes what it reports until setThreeHeight recomputes the value.
            this.anchorPoint = anchor;
            view.setPanelAnchorPoint(anchor);
        }
    }

    @Override
    @ReactProp(name = "bottomHeight")
    // 收起态高度
    public void setBottomHeight(CRNMapPopupView view, int bottomHeight) {
        if (view != null) {
            // Sets the collapsed height on the view only; the bottomHeight field is written only
            // by setThreeHeight.
            view.setPanelHeight(bottomHeight);
        }
    }

    @Override
    @ReactProp(name = "enableTopContainer")
    // button是否显示
    public void setEnableTopContainer(CRNMapPopupView view, boolean enableTopContainer) {
        if (view != null) {
            view.setEnableTopContainer(enableTopContainer);
        }
    }

    @Override
    @ReactProp(name = "initialPostion")
    // 初始化的高度
    public void setInitialPostion(CRNMapPopupView view, int initialPostion) {
        if (view != null) {
            // Uses the same mapping as popToPosition but never updates the arrow: 0 expanded, 1
            // anchored, anything else collapsed.
            switch (initialPostion) {
                case 0:
                    view.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                    break;
                case 1:
                    view.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
                    break;
                default:
                    view.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    break;
            }
        }
    }

    @Override
    @ReactProp(name = "skipMid")
    // 是否跳过中间态
    public void setSkipMid(CRNMapPopupView view, boolean skipMid) {
        if (view != null) {
            this.skipMid = skipMid;
            // An anchor point of 1 puts the anchored state at the full range, the same as
            // expanded. Passing false stores the flag but leaves the panel's anchor point as it
            // was.
            if(skipMid) {
                view.setPanelAnchorPoint(1);
            }
        }
    }

    @Override
    // 设置3段式的高度
    public void setThreeHeight(CRNMapPopupView view, String threeHeight) {
        if(TextUtils.isEmpty(threeHeight))return;
        // Expects a JSON array of at least three numbers in the order collapsed, anchored,
        // expanded. Extra entries are ignored, and shorter input returns before any field changes.
        List<Double> heightList = JSON.parseArray(threeHeight, Double.class);
        if(heightList == null || heightList.size() < 3)return;
        bottomHeight = heightList.get(0).floatValue();
        midHeight = heightList.get(1).floatValue();
        topHeight = heightList.get(2).floatValue();
        // An expanded height of 0 returns after the three heights are stored but before the
        // anchor, the anchor info and the view are updated.
        if(topHeight == 0) return;
        // The anchored height as a fraction of the collapsed-to-expanded range: for [100, 300,
        // 500], (300 - 100) / (500 - 100) = 0.5.
        anchorPoint = (midHeight - bottomHeight) / (topHeight - bottomHeight);

        // The anonymous info reads the manager's fields on every call, so later prop or command
        // calls change what it reports. The expanded height is rounded, so 500.6 gives 501.
        BottomSheetHolder.AnchorInfo anchorInfo = new BottomSheetHolder.AnchorInfo() {
            @Override
            public float getAnchoredPoint() {
                return anchorPoint;
            }

            @Override
            public int getExpandedHeight() {
                return Math.round(topHeight);
            }

            @Override
            public boolean ignoreAnchored() {
                return skipMid;
            }
        };

        // The same info object is passed as both arguments.
        BottomSheetHolder.setAnchors(anchorInfo, anchorInfo);
        // The collapsed height is rounded while the max height is truncated, so an expanded height
        // of 499.7 gives 499 here but 500 from getExpandedHeight.
        view.setPanelHeight(Math.round(bottomHeight));
        view.setMaxHeight((int) topHeight);
    }

    @Override
    public void addView(@NonNull CRNMapPopupView parent, @NonNull View child, int index) {
        // Children go into the panel's content view at the given index, not directly into the
        // drawer.
        parent.addToPanelContentView(child,index);
    }
}
