package unnamed;

/**
 * The answer of a location permission check (LocationPermissionHandlerImpl): granted, or not asked
 * again because the user refused within the time restriction, or the user went to the settings
 * (handled), or refused (canceled). Only the granted answer must be heard.
 */
public interface BaseLocationListener {

    void onPermissionGranted();

    /**
     * These default to doing nothing, so an implementation overrides only the answers it handles.
     */
    default void onWithinTimeRestrict() {
    }

    default void onHandled() {
    }

    default void onCanceled() {
    }
}
