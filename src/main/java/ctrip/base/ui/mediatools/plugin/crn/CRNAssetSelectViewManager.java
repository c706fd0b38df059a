/*
 * Exposes the selector view to React Native under the name CRNAssetSelectView. A JSON string prop
 * is parsed into selector params whose callbacks send click and scroll-direction results back to
 * JS as direct events. A single forbiddenScroll command toggles scrolling, and dropping a view
 * destroys it. Generated delegate code routes props and commands to this class. Events reach JS
 * only when the view sits in a ThemedReactContext and an event dispatcher exists for its tag;
 * otherwise they are dropped silently.
 */
package ctrip.base.ui.mediatools.plugin.crn;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerHelper;
import com.facebook.react.uimanager.ViewManagerDelegate;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.facebook.react.viewmanagers.CRNAssetSelectViewManagerDelegate;
import com.facebook.react.viewmanagers.CRNAssetSelectViewManagerInterface;

import ctrip.base.ui.mediatools.plugin.HybridAssetSelectUtil;
import ctrip.base.ui.mediatools.plugin.model.HybridAssetSelectParams;
import ctrip.foundation.ProguardKeep;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.ReactJsonConverter;

@ReactModule(name = CRNAssetSelectViewManager.NAME)
@ProguardKeep
public class CRNAssetSelectViewManager extends SimpleViewManager<CRNAssetSelectView>
        implements CRNAssetSelectViewManagerInterface<CRNAssetSelectView> {

    public static final String NAME = "CRNAssetSelectView";

    /**
     * Integer id paired with the command name in getCommandsMap.
     */
    private static final int COMMAND_FORBIDDENSCROLL = 1;

    private static final String EVENT_ON_SELECT_ASSET_CALLBACK = "onSelectAssetCallback";

    private static final String EVENT_ON_SELECT_ASSET_SCROLL_DIRECTION_CALLBACK = "onSelectAssetScrollDirectionCallback";

    /**
     * Created once per manager and shared by getDelegate and receiveCommand.
     */
    private ViewManagerDelegate<CRNAssetSelectView> mDelegate;

    public CRNAssetSelectViewManager() {
        mDelegate = new CRNAssetSelectViewManagerDelegate<>(this);
    }

    @Override
    public ViewManagerDelegate<CRNAssetSelectView> getDelegate() {
        return mDelegate;
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @NonNull
    @Override
    public CRNAssetSelectView createViewInstance(@NonNull ThemedReactContext reactContext) {
        return new CRNAssetSelectView(reactContext);
    }

    @ReactProp(name = "crnParamData")
    @Override
    public void setCrnParamData(CRNAssetSelectView view, @Nullable String param) {
        // When parsing yields null, the view keeps its current params. When tabs are missing,
        // conversion returns null and that null is passed to setParams.
        HybridAssetSelectParams params = JSON.parseObject(param, HybridAssetSelectParams.class);
        if (params != null) {
            view.setParams(HybridAssetSelectUtil
                    .convertToCTMediaSelectorParams(params, new HybridAssetSelectUtil.HybridAssetSelectCallback() {
                        @Override
                        public void onMediaListItemClick(JSONObject result) {
                            // Each result is converted to a WritableMap and sent as a direct event
                            // on this same view instance.
                            sendEventToView(CRNAssetSelectViewManager.this, view, EVENT_ON_SELECT_ASSET_CALLBACK, ReactJsonConverter.convertJsonToWritableMap(result));
                        }
                    }, new HybridAssetSelectUtil.HybridAssetSelectScrollDirectionCallback() {

                        @Override
                        public void onScrollDirectionCallback(JSONObject result) {
                            sendEventToView(CRNAssetSelectViewManager.this, view, EVENT_ON_SELECT_ASSET_SCROLL_DIRECTION_CALLBACK, ReactJsonConverter.convertJsonToWritableMap(result));
                        }

                    }));
        }
    }

    @Override
    public void forbiddenScroll(CRNAssetSelectView view, boolean isForbidden) {
        view.forbiddenScroll(isForbidden);
    }

    @Override
    public void onDropViewInstance(CRNAssetSelectView view) {
        // view.onDestroy runs before the superclass drop, so the widget tears itself down before
        // React releases the view.
        if (view != null) {
            view.onDestroy();
        }
        super.onDropViewInstance(view);
    }

    @Override
    public void receiveCommand(@NonNull CRNAssetSelectView root, String commandId, @Nullable ReadableArray args) {
        // String command ids are resolved by the generated delegate, which calls forbiddenScroll
        // for the matching command.
        mDelegate.receiveCommand(root, commandId, args);
    }

    @Override
    public @Nullable Map getExportedCustomDirectEventTypeConstants() {
        // Each registrationName is the prop name JS uses to receive that event. It matches the
        // event name dispatched by sendRNEvent.
        return MapBuilder.of(
                EVENT_ON_SELECT_ASSET_CALLBACK, MapBuilder.of("registrationName", EVENT_ON_SELECT_ASSET_CALLBACK),
                EVENT_ON_SELECT_ASSET_SCROLL_DIRECTION_CALLBACK, MapBuilder.of("registrationName", EVENT_ON_SELECT_ASSET_SCROLL_DIRECTION_CALLBACK));
    }

    @Override
    public Map<String, Integer> getCommandsMap() {
        Map<String, Integer> map = new HashMap<>();
        map.put("forbiddenScroll", COMMAND_FORBIDDENSCROLL);
        return map;
    }

    /**
     * Send react JS event
     */
    public static void sendEventToView(CRNAssetSelectViewManager viewManager, CRNAssetSelectView view, String eventName, WritableMap eventData) {
        viewManager.sendRNEvent(view, eventName, eventData);
    }

    /**
     * Dispatches the event to the view's surface when it is hosted in a React context.
     */
    private void sendRNEvent(CRNAssetSelectView view, String eventName, WritableMap eventData) {
        Context context = view.getContext();
        if (context instanceof ThemedReactContext) {
            ThemedReactContext themedReactContext = (ThemedReactContext) context;
            int viewId = view.getId();

            // The surface id and the view's tag together address the event. The dispatcher is then
            // looked up for that same tag, and a null dispatcher drops the event.
            int surfaceId = UIManagerHelper.getSurfaceId(themedReactContext);
            OnCRNCallbackEvent event = new OnCRNCallbackEvent(surfaceId, viewId, eventName, eventData);

            EventDispatcher eventDispatcher = UIManagerHelper.getEventDispatcherForReactTag(themedReactContext, viewId);
            if (eventDispatcher != null) {
                eventDispatcher.dispatchEvent(event);
            }
        }
    }
}
