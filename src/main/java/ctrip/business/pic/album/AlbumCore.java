package ctrip.business.pic.album;

import android.app.Activity;
import android.content.Intent;

import ctrip.business.pic.album.core.AlbumCallback;
import ctrip.business.pic.album.core.AlbumConfig;
import ctrip.business.pic.album.systemphotopicker.SystemPhotoPickerCore;
import ctrip.business.pic.album.ui.PicSelectActivity;
import ctrip.business.plugin.InvokFromPlatform;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the album for one config: the system photo picker when the config asks for it, else the
 * app's own picker screen (PicSelectActivity). The callback waits here under an id that the
 * picker screen is started with, as SystemCameraHoldCall does for the camera page.
 */
public class AlbumCore {

    /**
     * Where the current album request came from (hybrid, CRN or native), set by the plugins
     * before they start the album.
     */
    public static InvokFromPlatform invokFromPlatform;

    /**
     * Callbacks stay here until removeCallback, because start never removes them. All access locks
     * the map itself.
     */
    private static final Map<String, AlbumCallback> albumCallbacks = new HashMap<>();

    private final AlbumConfig albumConfig;

    private AlbumCore(AlbumConfig albumConfig) {
        this.albumConfig = albumConfig;
    }

    public static AlbumCore create(AlbumConfig albumConfig) {
        return new AlbumCore(albumConfig);
    }

    /**
     * With a null activity, config or callback nothing is opened and the callback is never
     * called.
     */
    public void start(Activity activity, AlbumCallback callback) {
        if (activity == null || albumConfig == null || callback == null) {
            return;
        }
        // The system picker gets the callback directly, and nothing is stored in the map.
        if (albumConfig.getAlbumPickerType() == AlbumConfig.AlbumPickerType.SYSTEM) {
            new SystemPhotoPickerCore().start(activity, albumConfig, callback);
            return;
        }
        // Time plus the callback's identity hash: time 1000 and hash 42 give "1000_42". Two starts
        // with one callback in the same millisecond share an id, and the later put replaces the
        // earlier one.
        String callbackId = System.currentTimeMillis() + "_" + System.identityHashCode(callback);
        synchronized (albumCallbacks) {
            // Stored before the activity starts, so the picker screen can find it when created.
            albumCallbacks.put(callbackId, callback);
        }
        Intent intent = new Intent(activity, PicSelectActivity.class);
        intent.putExtra(PicSelectActivity.KEY_ALBUM_CONFIG, albumConfig);
        intent.putExtra(PicSelectActivity.KEY_ALBUM_CALLBACK_ID, callbackId);
        activity.startActivity(intent);
    }

    /**
     * Null for a null or unknown id, including after removeCallback.
     */
    public static AlbumCallback getCallback(String callbackId) {
        if (callbackId == null) {
            return null;
        }
        synchronized (albumCallbacks) {
            return albumCallbacks.get(callbackId);
        }
    }

    /**
     * Until this is called, the callback stays held by the static map.
     */
    public static void removeCallback(String callbackId) {
        if (callbackId == null) {
            return;
        }
        synchronized (albumCallbacks) {
            albumCallbacks.remove(callbackId);
        }
    }
}
