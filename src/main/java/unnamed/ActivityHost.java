package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * The screen that opens the picture selector; the selection starts from here
 * (ActivityHost.create(activity).openGallery()...forResult(callback)). The activity is held weakly.
 */
public class ActivityHost {

    /**
     * Held weakly so a pending selection doesn't keep a closed screen alive.
     */
    private final WeakReference<Activity> activityRef;

    private ActivityHost(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public static ActivityHost create(Activity activity) {
        return new ActivityHost(activity);
    }

    /** As create. */
    public static ActivityHost with(Activity activity) {
        return create(activity);
    }

    /**
     * Returns null once the activity is collected; callers must check.
     */
    public Activity getActivity() {
        return activityRef.get();
    }

    /** Starts setting up a picture selection for this screen. */
    public PictureSelectorHelper openGallery() {
        return new PictureSelectorHelper(this);
    }

    /** As openGallery. */
    public PictureSelectorHelper chooseImage() {
        return openGallery();
    }
}
