/*
 * Represents one exposure subject bound to a view, holding its key, extras, status and timing.
 * pauseExposure and resumeExposure first change status and time, then pass a copy taken after that
 * change to the listener. Listeners therefore see the values as they stood at the moment of the
 * change.
 */
package ctrip.android.service.exposure;

import android.util.Pair;
import android.view.View;

import java.util.Map;
import java.util.UUID;

/**
 * 每一个曝光的item，绑定到页面中的一个view上
 */
public class ExposureItem {
    /**
     * Generated per instance, so a copy has a different uuid from its source.
     */
    public final String uuid;
    public final View view;

    public final String exposureKey;

    public final Map<String, String> extras;

    public long startTime;
    public long exposureDuration;
    public int exposureCount;
    public String pageName;
    public ViewExposureWeapon.ExpusureStatus status = ViewExposureWeapon.ExpusureStatus.NOT_EXPOSURE;

    public ViewExposureWeapon.ExposureListener listener;

    public ExposureItem(String exposureKey, View view, Map<String,String> extras, ViewExposureWeapon.ExposureListener listener){
        this.uuid = UUID.randomUUID().toString();
        this.exposureKey = exposureKey;
        this.view = view;
        this.extras = extras;
        this.listener = listener;
    }

    public long getExposureDuration(){
        return exposureDuration;
    }

    public boolean isExposing() {
        return status == ViewExposureWeapon.ExpusureStatus.IN_EXPOSURE;
    }

    public boolean isPaused() {
        return status == ViewExposureWeapon.ExpusureStatus.EXPOSURE_PAUSE;
    }

    /**
     * The copy gets no listener, so handing it to listeners cannot start further notifications.
     * Its status stays at the initial NOT_EXPOSURE, and its uuid is new.
     */
    public ExposureItem copy(){
        ExposureItem item = new ExposureItem(exposureKey, view, extras, null);
        item.exposureCount = exposureCount;
        item.startTime = startTime;
        item.exposureDuration = exposureDuration;
        item.pageName = pageName;
        return item;
    }

    /**
     * Splits at the first underscore only: "12_ab_cd" gives ("12", "ab_cd"). A key with no
     * underscore, or a null key, gives ("-1", key).
     */
    public Pair<String, String> splitKey(){
        if(exposureKey != null && exposureKey.contains("_")){
            String[] split = exposureKey.split("_", 2);
            if(split != null && split.length == 2){
                return new Pair<>(split[0], split[1]);
            }
        }
        return new Pair<>("-1", exposureKey);
    }


    /**
     * Equality and hash depend only on exposureKey, so items bound to different views but sharing
     * a key count as one in sets and as map keys.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ExposureItem)) {
            return false;
        }
        ExposureItem item = (ExposureItem) o;
        return exposureKey.equals(item.exposureKey);
    }

    @Override
    public int hashCode() {
        return exposureKey.hashCode();
    }

    public void pauseExposure() {
        // The elapsed time since the last resume replaces the stored duration; it is not added to
        // it.
        exposureDuration = System.currentTimeMillis() - startTime;
        status = ViewExposureWeapon.ExpusureStatus.EXPOSURE_PAUSE;
        notifyPaused(copy());
    }

    public void resumeExposure() {
        startTime = System.currentTimeMillis();
        status = ViewExposureWeapon.ExpusureStatus.IN_EXPOSURE;
        exposureDuration ++;
        notifyResumed(copy());
    }

    public final void notifyResumed(ExposureItem item) {
        if (listener != null) {
            listener.onExposureStart(item);
        }
    }

    public final void notifyPaused(ExposureItem item) {
        if (listener != null) {
            listener.onExposureEnd(item);
        }
    }
}
