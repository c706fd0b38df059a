/*
 * Bridges a native camera view into React Native. createViewInstance builds each CRNCameraView and
 * wires its four callbacks (action support, camera position, flash state, photo result) to direct
 * events. These events are wrapped in OnCRNCallbackEvent and sent through the event dispatcher of
 * the view's React context. Commands from JS enter through receiveCommand and the generated
 * delegate, and end in the interface methods at the bottom. Those methods parse their JSON string
 * value where needed and call the matching view method. The camera configuration arrives as the
 * crnParamData string prop. Dropping a view releases it before the superclass forgets it.
 */
package ctrip.base.ui.mediatools.plugin.crn;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerHelper;
import com.facebook.react.uimanager.ViewManagerDelegate;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.facebook.react.viewmanagers.CRNCameraViewManagerDelegate;
import com.facebook.react.viewmanagers.CRNCameraViewManagerInterface;

import ctrip.base.ui.mediatools.camera.CTCameraParams;
import ctrip.base.ui.mediatools.camera.CameraActionSupportModel;
import ctrip.base.ui.mediatools.camera.CameraFacing;
import ctrip.base.ui.mediatools.camera.CameraFlashMode;
import ctrip.base.ui.mediatools.camera.TakePhotoCallbackInfo;
import ctrip.base.ui.mediatools.camera.callbck.OnCameraActionSupportCallback;
import ctrip.base.ui.mediatools.camera.callbck.OnCameraPositionChangedCallback;
import ctrip.base.ui.mediatools.camera.callbck.OnFlashStateChangedCallback;
import ctrip.base.ui.mediatools.camera.callbck.TakePhotoCallback;
import ctrip.base.ui.mediatools.plugin.HybridCameraUtil;
import ctrip.base.ui.mediatools.plugin.HybridParseUtil;
import ctrip.foundation.ProguardKeep;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.ReactJsonConverter;

@ReactModule(name = CRNCameraViewManager.NAME)
@ProguardKeep
public class CRNCameraViewManager extends SimpleViewManager<CRNCameraView> implements CRNCameraViewManagerInterface<CRNCameraView> {
    /**
     * Generated delegate wrapped around this manager. receiveCommand hands every command to it,
     * and the constructor creates it, so it is set before any command can arrive.
     */
    private final ViewManagerDelegate<CRNCameraView> mDelegate;
    public static final String NAME = "CRNCameraView";
    /**
     * Each event name serves as both the exported registration name and the name
     * OnCRNCallbackEvent reports. Renaming one changes the JS callback prop that receives it.
     */
    private static final String EVENT_ON_TAKE_PHOTO_CALLBACK = "onTakePhotoCallback";
    private static final String EVENT_ON_CAMERA_ACTION_SUPPORT_CALLBACK = "onCameraActionSupportCallback";
    private static final String EVENT_ON_CAMERA_POSITION_CHANGED_CALLBACK = "onCameraPositionChangedCallback";
    private static final String EVENT_ON_FLASH_STATE_CHANGED_CALLBACK = "onFlashStateChangedCallback";
    /**
     * Integer ids published by getCommandsMap. receiveCommand itself takes the command as a string
     * and leaves the routing to the delegate.
     */
    private static final int COMMAND_TAKEPHOTO_ID = 0;
    private static final int COMMAND_SWITCHFLASH_ID = 1;
    private static final int COMMAND_SWITCHCAMERA_ID = 2;
    private static final int COMMAND_VIEWAPPEAR_ID = 3;
    private static final int COMMAND_VIEWDISAPPEAR_ID = 4;

    /**
     * Static entry used by the view callbacks; it only forwards to sendRNEvent on the given
     * manager.
     */
    public static void sendEvent(CRNCameraViewManager manager, CRNCameraView cameraCommonView, String event, WritableMap writableMap) {
        manager.sendRNEvent(cameraCommonView, event, writableMap);
    }

    private void sendRNEvent(CRNCameraView view, String event, WritableMap writableMap) {
        Context context = view.getContext();
        // Events are sent only when the view's context is a ThemedReactContext; any other context
        // drops the event silently.
        if (context instanceof ThemedReactContext) {
            ThemedReactContext reactContext = (ThemedReactContext) context;
            int viewId = view.getId();
            // The surface id and the view's id together address the event to this particular view
            // instance.
            int surfaceIds = UIManagerHelper.getSurfaceId(reactContext);
            OnCRNCallbackEvent onCRNCallbackEvent = new OnCRNCallbackEvent(surfaceIds, viewId, event, writableMap);
            EventDispatcher eventDispatcher = UIManagerHelper.getEventDispatcherForReactTag(reactContext, viewId);
            // When no dispatcher is found for the view's tag, the event is discarded, not queued.
            if (eventDispatcher != null) {
                eventDispatcher.dispatchEvent(onCRNCallbackEvent);
            }
        }
    }

    public CRNCameraViewManager() {
        mDelegate = new CRNCameraViewManagerDelegate<>(this);
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @NonNull
    @Override
    public CRNCameraView createViewInstance(@NonNull ThemedReactContext themedReactContext) {
        // Each view gets its own four callbacks, all capturing this view, so every event carries
        // the id of the view that raised it.
        CRNCameraView mCameraView = new CRNCameraView(themedReactContext);
        mCameraView.setOnCameraActionSupportCallback(new OnCameraActionSupportCallback() {
            @Override
            public void onCameraActionSupportResult(CameraActionSupportModel res) {
                // The support model becomes JSON and then a React map. Unlike the position and
                // flash events, it is sent without a null check.
                WritableMap result = ReactJsonConverter.convert(HybridCameraUtil.convertJSONObject(res));
                sendEvent(CRNCameraViewManager.this, mCameraView, EVENT_ON_CAMERA_ACTION_SUPPORT_CALLBACK, result);
            }
        });
        mCameraView.setOnCameraPositionChangedCallback(new OnCameraPositionChangedCallback() {
            @Override
            public void onCameraPositionChanged(CameraFacing cameraFace) {
                // A null facing sends nothing, so JS only hears about position changes with a
                // known value.
                if (cameraFace != null) {
                    WritableMap event = new WritableNativeMap();
                    event.putInt("position", cameraFace.getPosition());
                    sendEvent(CRNCameraViewManager.this, mCameraView, EVENT_ON_CAMERA_POSITION_CHANGED_CALLBACK, event);
                }
            }
        });
        mCameraView.setOnFlashStateChangedCallback(new OnFlashStateChangedCallback() {
            @Override
            public void onFlashStateChanged(CameraFlashMode flashMode) {
                // A null flash mode sends nothing; otherwise the event carries the mode's integer
                // state.
                if (flashMode != null) {
                    WritableMap event = new WritableNativeMap();
                    event.putInt("state", flashMode.getState());
                    sendEvent(CRNCameraViewManager.this, mCameraView, EVENT_ON_FLASH_STATE_CHANGED_CALLBACK, event);
                }
            }
        });
        mCameraView.setTakePhotoCallback(new TakePhotoCallback() {
            @Override
            public void onTakePictureResult(TakePhotoCallbackInfo takePhotoCallbackInfo) {
                // The photo result is converted the same way as the support model, JSON first and
                // then a React map.
                WritableMap result = ReactJsonConverter.convert(HybridCameraUtil.toCameraTakePhotoResult(takePhotoCallbackInfo));
                sendEvent(CRNCameraViewManager.this, mCameraView, EVENT_ON_TAKE_PHOTO_CALLBACK, result);
            }
        });
        return mCameraView;
    }

    @Nullable
    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        // Each direct event maps to a JS prop of the same name, so onTakePhotoCallback on the
        // component receives photo results.
        return MapBuilder.of(
                EVENT_ON_TAKE_PHOTO_CALLBACK, MapBuilder.of("registrationName", EVENT_ON_TAKE_PHOTO_CALLBACK),
                EVENT_ON_CAMERA_ACTION_SUPPORT_CALLBACK, MapBuilder.of("registrationName", EVENT_ON_CAMERA_ACTION_SUPPORT_CALLBACK),
                EVENT_ON_CAMERA_POSITION_CHANGED_CALLBACK, MapBuilder.of("registrationName", EVENT_ON_CAMERA_POSITION_CHANGED_CALLBACK),
                EVENT_ON_FLASH_STATE_CHANGED_CALLBACK, MapBuilder.of("registrationName", EVENT_ON_FLASH_STATE_CHANGED_CALLBACK)
        );
    }

    @Override
    public Map<String, Integer> getCommandsMap() {
        Map<String, Integer> map = new HashMap<>();
        map.put("takePhoto", COMMAND_TAKEPHOTO_ID);
        map.put("switchFlash", COMMAND_SWITCHFLASH_ID);
        map.put("switchCamera", COMMAND_SWITCHCAMERA_ID);
        map.put("viewAppear", COMMAND_VIEWAPPEAR_ID);
        map.put("viewDisappear", COMMAND_VIEWDISAPPEAR_ID);
        return map;
    }

    @Override
    public void receiveCommand(@NonNull CRNCameraView cameraCommonView, String commandId, @Nullable ReadableArray readableArray) {
        // The string command id and its arguments go to the delegate, which calls back into the
        // interface methods below.
        mDelegate.receiveCommand(cameraCommonView, commandId, readableArray);
    }

    @ReactProp(name = "crnParamData")
    @Override
    public void setCrnParamData(CRNCameraView cameraCommonView, @Nullable String value) {
        // The whole configuration comes as one JSON string, parsed by fastjson into CTCameraParams
        // and passed to the view as is.
        CTCameraParams ctCameraParams = JSON.parseObject(value, CTCameraParams.class);
        cameraCommonView.setParams(ctCameraParams);
    }

    @Override
    public void onDropViewInstance(CRNCameraView cameraCommonView) {
        // release runs before the superclass drops the view; a null view skips it.
        if (cameraCommonView != null) {
            cameraCommonView.release();
        }
        super.onDropViewInstance(cameraCommonView);
    }

    @Override
    public void switchCamera(CRNCameraView view, String value) {
        // For {"position":1} the facing comes from CameraFacing.getCameraFacingBgPosition(1). An
        // unparsable value or a missing key leaves position null, and null is still passed to the
        // view.
        JSONObject jsonObject = HybridParseUtil.convertJSONObject(value);
        CameraFacing position = null;
        if (jsonObject != null && jsonObject.has("position")) {
            position = CameraFacing.getCameraFacingBgPosition(jsonObject.optInt("position"));
        }
        view.switchCamera(position);
    }

    @Override
    public void switchFlash(CRNCameraView view, String value) {
        // Same parsing as switchCamera, but with the "state" key; a missing key hands null to the
        // view.
        JSONObject jsonObject = HybridParseUtil.convertJSONObject(value);
        CameraFlashMode state = null;
        if (jsonObject != null && jsonObject.has("state")) {
            state = CameraFlashMode.getCameraFlashModeByState(jsonObject.optInt("state"));
        }
        view.switchFlash(state);
    }

    @Override
    public void takePhoto(CRNCameraView view, String value) {
        // The command value is ignored; the result comes back later through onTakePhotoCallback.
        view.takePhoto();
    }

    @Override
    public void viewAppear(CRNCameraView view, String value) {
        // viewAppear and viewDisappear map screen visibility onto the view's onResume and onStop.
        view.onResume();
    }

    @Override
    public void viewDisappear(CRNCameraView view, String value) {
        view.onStop();
    }
}
