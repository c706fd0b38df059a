package ctrip.android.location;

/**
 * One-shot result of a plain (system) location request.
 */
public interface SimpleLocationListener {
    void onLocationSuccess(CTCoordinate2D coordinate);

    /**
     * No reason is passed, unlike CTLocationListener, whose failure carries a fail type.
     */
    void onLocationFailed();
}
