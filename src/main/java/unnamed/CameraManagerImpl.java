/*
 * Adapts the platform camera service to the Backend interface. Id, characteristics and open calls
 * pass straight through, and any CameraAccessException is rethrown as CameraAccessExceptionCompat.
 * Each availability callback is wrapped together with its executor, and the wrapper is kept in a
 * map keyed by the caller's callback, so unregistering can hand the platform the same wrapper
 * object. That map and the handler used for every platform callback live in one AvailabilityMap,
 * which the callback and open methods reach by casting callbackMap.
 */
package unnamed;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.os.Handler;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresPermission;
import androidx.camera.camera2.internal.compat.CameraAccessExceptionCompat;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

public class CameraManagerImpl implements CameraManagerHelper.Backend {
    public final CameraManager cameraManager;
    /**
     * Declared as Object but cast to AvailabilityMap by the callback and openCamera methods, so
     * any other object passed to the constructor fails there with ClassCastException; create
     * always supplies an AvailabilityMap.
     */
    public final Object callbackMap;

    public CameraManagerImpl(@NonNull Context context, @Nullable Object obj) {
        // "camera" is the system service name for the camera manager, which is why the result can
        // be cast to CameraManager.
        this.cameraManager = (CameraManager) context.getSystemService("camera");
        this.callbackMap = obj;
    }

    public static CameraManagerImpl create(@NonNull Context context, @NonNull Handler handler) {
        return new CameraManagerImpl(context, new AvailabilityMap(handler));
    }

    @Override
    @NonNull
    public Set<Set<String>> getConcurrentCameraIds() throws CameraAccessExceptionCompat {
        // Always reports no concurrent camera sets, without querying the platform.
        return Collections.emptySet();
    }

    @Override
    public void registerAvailabilityCallback(@NonNull Executor executor, @NonNull CameraManager.AvailabilityCallback availabilityCallback) {
        CameraManagerHelper.AvailabilityCallbackWrapper availabilityCallbackWrapper = null;
        if (executor == null) {
            throw new IllegalArgumentException("executor was null");
        }
        AvailabilityMap availabilityMap = (AvailabilityMap) this.callbackMap;
        if (availabilityCallback != null) {
            // Lookup and insert happen under one lock on the map, so two threads registering the
            // same callback end up sharing one wrapper. A callback already in the map keeps its
            // first wrapper, so registering it again with another executor still uses the original
            // executor.
            synchronized (availabilityMap.callbacks) {
                availabilityCallbackWrapper = availabilityMap.callbacks.get(availabilityCallback);
                if (availabilityCallbackWrapper == null) {
                    availabilityCallbackWrapper = new CameraManagerHelper.AvailabilityCallbackWrapper(executor, availabilityCallback);
                    availabilityMap.callbacks.put(availabilityCallback, availabilityCallbackWrapper);
                }
            }
        }
        // The platform receives the wrapper, not the caller's callback, and is given the shared
        // handler to deliver on.
        this.cameraManager.registerAvailabilityCallback(availabilityCallbackWrapper, availabilityMap.handler);
    }

    @Override
    @NonNull
    public CameraCharacteristics getCameraCharacteristics(@NonNull String str) throws CameraAccessExceptionCompat {

        try {
            return this.cameraManager.getCameraCharacteristics(str);
        } catch (CameraAccessException e) {
            throw CameraAccessExceptionCompat.toCameraAccessExceptionCompat(e);
        }
    }

    @Override
    @RequiresPermission("android.permission.CAMERA")
    public void openCamera(@NonNull String str, @NonNull Executor executor, @NonNull CameraDevice.StateCallback stateCallback) throws CameraAccessExceptionCompat {
        NullChecks.checkNotNull(executor);
        NullChecks.checkNotNull(stateCallback);
        // A fresh wrapper is built for each open call, and unlike availability wrappers it is not
        // kept in the map.
        CameraDeviceHelper.StateCallbackWrapper stateCallbackWrapper = new CameraDeviceHelper.StateCallbackWrapper(executor, stateCallback);

        try {
            AvailabilityMap availabilityMap = (AvailabilityMap) this.callbackMap;
            // The shared handler is the one the platform is given for calling the state wrapper.
            this.cameraManager.openCamera(str, stateCallbackWrapper, availabilityMap.handler);
        } catch (CameraAccessException e) {
            throw CameraAccessExceptionCompat.toCameraAccessExceptionCompat(e);
        }
    }

    @Override
    @NonNull
    public String[] getCameraIdList() throws CameraAccessExceptionCompat {
        try {
            return this.cameraManager.getCameraIdList();
        } catch (CameraAccessException e) {
            throw CameraAccessExceptionCompat.toCameraAccessExceptionCompat(e);
        }
    }

    @Override
    public void unregisterAvailabilityCallback(@NonNull CameraManager.AvailabilityCallback availabilityCallback) {
        CameraManagerHelper.AvailabilityCallbackWrapper availabilityCallbackWrapper = null;
        if (availabilityCallback != null) {
            AvailabilityMap availabilityMap = (AvailabilityMap) this.callbackMap;
            synchronized (availabilityMap.callbacks) {
                // Removal takes the same lock as registration, so a concurrent register either
                // sees the entry or creates a new one afterwards.
                availabilityCallbackWrapper = availabilityMap.callbacks.remove(availabilityCallback);
            }
        }
        if (availabilityCallbackWrapper != null) {
            // The removed wrapper is disabled before the platform is asked to unregister it; the
            // platform only knows the wrapper object, which is why the map lookup is needed.
            availabilityCallbackWrapper.disable();
        }
        this.cameraManager.unregisterAvailabilityCallback(availabilityCallbackWrapper);
    }

    /**
     * Holds the callback-to-wrapper map and the handler shared by all platform callbacks; code
     * touching the map synchronizes on callbacks.
     */
    public static final class AvailabilityMap {
        @GuardedBy("mWrapperMap")
        public final Map<CameraManager.AvailabilityCallback, CameraManagerHelper.AvailabilityCallbackWrapper> callbacks = new HashMap<>();
        public final Handler handler;

        public AvailabilityMap(@NonNull Handler handler2) {
            this.handler = handler2;
        }
    }
}
