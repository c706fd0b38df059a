/*
 * Exposes LottieAnimationView to React Native JS as a native view. React props choose the
 * animation source and the playback settings, and commands from JS drive playback. An animator
 * listener, attached when the view is created, turns each end or cancel of an animation into one
 * animationFinish event with an isCancelled flag. JS receives that event as onAnimationFinish.
 */
package ctrip.business.crn;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerHelper;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.EventDispatcher;

import java.util.HashMap;
import java.util.Map;

/**
 * View manager for "LottieAnimationView": a Lottie animation from an asset name, JSON text or a
 * URL, with progress, speed, looping and the play/reset/pause/resume commands; it tells JS when
 * an animation finishes.
 */
public class LottieAnimationViewManager extends SimpleViewManager<LottieAnimationView> {
    public static final String REACT_CLASS = "LottieAnimationView";
    private static final String EVENT_FINISH = "animationFinish";

    @NonNull
    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @NonNull
    @Override
    protected LottieAnimationView createViewInstance(@NonNull ThemedReactContext context) {
        // The view starts with CENTER_INSIDE, the same scale type resizeMode falls back to for a
        // null or unknown value.
        final LottieAnimationView view = new LottieAnimationView(context);
        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // The listener keeps the view it was made with, so each event carries that view's React
        // tag.
        view.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                sendFinish(view, true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                sendFinish(view, false);
            }
        });
        return view;
    }

    private static void sendFinish(LottieAnimationView view, final boolean finished) {
        // When the view is not inside a React context, the event has nowhere to go and is dropped.
        if (!(view.getContext() instanceof ThemedReactContext)) {
            return;
        }
        ThemedReactContext context = (ThemedReactContext) view.getContext();
        // The dispatcher is looked up by the view's tag on every event, and a null result drops
        // the event.
        EventDispatcher dispatcher = UIManagerHelper.getEventDispatcherForReactTag(context, view.getId());
        if (dispatcher == null) {
            return;
        }
        dispatcher.dispatchEvent(new Event<Event>(UIManagerHelper.getSurfaceId(context), view.getId()) {
            @Override
            public String getEventName() {
                return EVENT_FINISH;
            }

            @Override
            protected WritableMap getEventData() {
                WritableMap map = Arguments.createMap();
                // This is the inverse of finished: onAnimationEnd sends isCancelled false, and
                // onAnimationCancel sends true.
                map.putBoolean("isCancelled", !finished);
                return map;
            }
        });
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // This maps the native event name to the JS prop name, so JS gets animationFinish as
        // onAnimationFinish.
        Map<String, Object> events = new HashMap<>();
        Map<String, Object> registration = new HashMap<>();
        registration.put("registrationName", "onAnimationFinish");
        events.put(EVENT_FINISH, registration);
        return events;
    }

    @ReactProp(name = "sourceName")
    public void setSourceName(LottieAnimationView view, @Nullable String name) {
        if (name == null) {
            return;
        }
        // The extension is added when it is missing: "intro" loads the asset "intro.json", and
        // "intro.json" is used as it is. A null name leaves the current animation in place.
        view.setAnimation(name.endsWith(".json") ? name : name + ".json");
    }

    @ReactProp(name = "sourceJson")
    public void setSourceJson(LottieAnimationView view, @Nullable String json) {
        if (json != null) {
            // The text's hashCode is used as the cache key, so the same JSON string always gets
            // the same key.
            view.setAnimationFromJson(json, Integer.toString(json.hashCode()));
        }
    }

    @ReactProp(name = "sourceURL")
    public void setSourceUrl(LottieAnimationView view, @Nullable String url) {
        if (url != null) {
            view.setAnimationFromUrl(url);
        }
    }

    @ReactProp(name = "imageAssetsFolder")
    public void setImageAssetsFolder(LottieAnimationView view, @Nullable String folder) {
        view.setImageAssetsFolder(folder);
    }

    /**
     * The prop defaults to true when JS leaves it out.
     */
    @ReactProp(name = "cacheComposition", defaultBoolean = true)
    public void setCacheComposition(LottieAnimationView view, boolean cache) {
        view.setCacheComposition(cache);
    }

    @ReactProp(name = "resizeMode")
    public void setResizeMode(LottieAnimationView view, @Nullable String resizeMode) {
        if ("cover".equals(resizeMode)) {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else if ("center".equals(resizeMode)) {
            view.setScaleType(ImageView.ScaleType.CENTER);
        } else {
            view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
    }

    @ReactProp(name = "progress")
    public void setProgress(LottieAnimationView view, float progress) {
        // The value goes straight to the view, which reads it as a fraction of the animation from
        // 0 to 1.
        view.setProgress(progress);
    }

    @ReactProp(name = "speed", defaultDouble = 1.0)
    public void setSpeed(LottieAnimationView view, double speed) {
        view.setSpeed((float) speed);
    }

    @ReactProp(name = "loop")
    public void setLoop(LottieAnimationView view, boolean loop) {
        // Turning loop off sets the repeat count to zero, so the animation plays once.
        view.setRepeatCount(loop ? LottieDrawable.INFINITE : 0);
    }

    @ReactProp(name = "autoPlay")
    public void setAutoPlay(LottieAnimationView view, boolean autoPlay) {
        // A false value does nothing, so an animation that is already playing keeps playing.
        if (autoPlay) {
            view.playAnimation();
        }
    }

    /** play(startFrame, endFrame): a range when both are given and not -1, else the whole animation. */
    @Override
    public void receiveCommand(@NonNull LottieAnimationView view, String commandId, @Nullable ReadableArray args) {
        switch (commandId) {
            case "play":
                // The full range is restored first, so a play without frames undoes any range set
                // by an earlier play.
                view.setMinAndMaxProgress(0f, 1f);
                if (args != null && args.size() >= 2) {
                    int startFrame = args.getInt(0);
                    int endFrame = args.getInt(1);
                    if (startFrame != -1 && endFrame != -1) {
                        // The frames are put in order, so play(60, 10) limits playback to frames
                        // 10 to 60, the same as play(10, 60).
                        view.setMinAndMaxFrame(Math.min(startFrame, endFrame), Math.max(startFrame, endFrame));
                    }
                }
                view.playAnimation();
                break;
            case "reset":
                // Reset stops playback and goes back to progress 0. A frame range set by play
                // stays until the next play.
                view.cancelAnimation();
                view.setProgress(0f);
                break;
            case "pause":
                view.pauseAnimation();
                break;
            case "resume":
                view.resumeAnimation();
                break;
            // Unknown command names are ignored.
            default:
                break;
        }
    }
}
