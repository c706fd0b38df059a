/*
 * Plays short sounds for JS by a numeric key. prepare builds a prepared MediaPlayer from a raw
 * resource name, an http(s) URL or a file path and stores it under the key, releasing any earlier
 * player of that key. play, pause, stop, setVolume and setLooping then act on the stored player,
 * and release or invalidate free it. A key that was never prepared makes these calls do nothing
 * beyond their callbacks.
 */
package ctrip.android.reactnative.packages;

import android.media.MediaPlayer;
import android.net.Uri;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.util.HashMap;
import java.util.Map;

/**
 * "RNSound" module: plays short sounds (a file path, a URL or a raw resource name) by key with
 * MediaPlayer. prepare answers (error, duration in s); play answers (success) when playback ends.
 */
public class RNSoundModule extends ReactContextBaseJavaModule {

    /**
     * Players by the key JS chose; each is owned here until release, a new prepare of the same
     * key, or invalidate.
     */
    private final Map<Double, MediaPlayer> players = new HashMap<>();

    public RNSoundModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RNSound";
    }

    @ReactMethod
    public void prepare(String fileName, Double key, Callback callback) {
        MediaPlayer player = createPlayer(fileName);
        // A name that is neither a raw resource nor a playable source ends here, and any player
        // already under the key is kept.
        if (player == null) {
            if (callback != null) {
                callback.invoke("resource not found", -1);
            }
            return;
        }
        // Frees the old player of this key before it is overwritten in the map.
        release(key);
        players.put(key, player);
        if (callback != null) {
            // The duration is in milliseconds, so 2500 is sent as 2.5 seconds.
            callback.invoke(null, player.getDuration() * .001);
        }
    }

    private MediaPlayer createPlayer(String fileName) {
        if (fileName == null) {
            return null;
        }
        ReactApplicationContext context = getReactApplicationContext();
        // getIdentifier returns 0 when no raw resource has this name, so a raw resource is tried
        // before any URL or path.
        int resId = context.getResources().getIdentifier(fileName, "raw", context.getPackageName());
        if (resId != 0) {
            // MediaPlayer.create returns a player that is already prepared, or null when it
            // cannot.
            return MediaPlayer.create(context, resId);
        }
        try {
            MediaPlayer player = new MediaPlayer();
            if (fileName.startsWith("http://") || fileName.startsWith("https://")) {
                player.setDataSource(context, Uri.parse(fileName));
            } else {
                player.setDataSource(fileName);
            }
            // A synchronous prepare blocks until the source can play, which lets prepare read the
            // duration at once; any failure to set the source or prepare gives null.
            player.prepare();
            return player;
        } catch (Exception e) {
            return null;
        }
    }

    @ReactMethod
    public void play(Double key, final Callback callback) {
        MediaPlayer player = players.get(key);
        if (player == null) {
            if (callback != null) {
                callback.invoke(false);
            }
            return;
        }
        // A play while already playing is ignored, and its callback is never called.
        if (player.isPlaying()) {
            return;
        }
        // Listeners are set again on each play, so only the latest play's callback hears of the
        // end or an error.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // A looping player reports no success here.
                if (!mp.isLooping() && callback != null) {
                    callback.invoke(true);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (callback != null) {
                    callback.invoke(false);
                }
                // Returning true marks the error as handled, so the completion listener does not
                // also fire and report success.
                return true;
            }
        });
        player.start();
    }

    @ReactMethod
    public void pause(Double key, Callback callback) {
        MediaPlayer player = players.get(key);
        if (player != null && player.isPlaying()) {
            player.pause();
        }
        // The callback is invoked even when no player was found or it was not playing.
        if (callback != null) {
            callback.invoke();
        }
    }

    @ReactMethod
    public void stop(Double key, Callback callback) {
        MediaPlayer player = players.get(key);
        if (player != null && player.isPlaying()) {
            player.pause();
            // Rewinding makes the next play start from the beginning; a player that is already
            // paused is not rewound, because this branch needs it playing.
            player.seekTo(0);
        }
        if (callback != null) {
            callback.invoke();
        }
    }

    @ReactMethod
    public void release(Double key) {
        MediaPlayer player = players.remove(key);
        if (player != null) {
            player.release();
        }
    }

    @ReactMethod
    public void setVolume(Double key, Float left, Float right) {
        MediaPlayer player = players.get(key);
        if (player != null) {
            player.setVolume(left, right);
        }
    }

    @ReactMethod
    public void setLooping(Double key, Boolean looping) {
        MediaPlayer player = players.get(key);
        if (player != null) {
            player.setLooping(looping);
        }
    }

    @Override
    public void invalidate() {
        // Runs when the React context goes away; every stored player is released so none outlives
        // the module.
        for (MediaPlayer player : players.values()) {
            player.release();
        }
        players.clear();
        super.invalidate();
    }
}
