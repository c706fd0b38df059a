package unnamed;

/**
 * The outcome of a location permission check: granted, handled by the user in the permission
 * dialog, or canceled. Only the grant must be handled; the others do nothing unless overridden.
 */
public interface LocationPermissionListener {
    void onPermissionGranted();

    default void onHandled() {
    }

    default void onCanceled() {
    }
}
