/*
 * Routes permission results from an H5 page back to the web view listener that asked for them.
 * Each permission name is matched without regard to case, and where needed the request code picks
 * the listener, which reruns its action with its stored URL command. On denial only the camera
 * liveness request (code 18) is told. When a rationale is due, the same permissions are requested
 * again through the fragment. All callbacks do nothing once the weakly held fragment has been
 * collected.
 */
package unnamed;

import ctrip.android.basebusiness.permission.PermissionListener;
import ctrip.android.basebusiness.permission.PermissionsDispatcher;
import ctrip.android.view.h5v2.plugin.interfaces.event.H5CalendarEventListener;
import ctrip.android.view.h5v2.plugin.interfaces.event.H5LocateEventListener;
import ctrip.android.view.h5v2.plugin.interfaces.hy.H5HyGeoLocationEventListener;
import ctrip.android.view.h5v2.view.H5Fragment;
import ctrip.android.view.h5v2.view.H5WebView;

import java.lang.ref.WeakReference;

public class H5PermissionListener implements PermissionListener {
    /**
     * Held weakly so this listener does not keep a closed fragment alive; the web view, however,
     * is held strongly.
     */
    public WeakReference<H5Fragment> fragmentRef = null;
    public H5WebView webView;

    public H5PermissionListener(H5Fragment fragment, H5WebView webView) {
        this.fragmentRef = new WeakReference<>(fragment);
        this.webView = webView;
    }

    @Override
    public void onPermissionsGranted(int requestCode, int[] grantResults, String... permissions) {
        H5Fragment fragment = fragmentRef.get();
        if (fragment == null) {
            return;
        }
        // Every permission is checked against every branch, so a result that grants both CAMERA
        // and READ_CONTACTS triggers both actions.
        if (permissions != null && permissions.length > 0) {
            for (int i = 0; i < permissions.length; i++) {
                if ("android.permission.ACCESS_FINE_LOCATION".equalsIgnoreCase(permissions[i])) {
                    // Code 1 resumes the plain locate listener and code 17 the Hy geolocation
                    // listener; a location grant with any other code does nothing.
                    if (1 == requestCode) {
                        if (webView != null) {
                            H5LocateEventListener locationEventListener = webView.getLocateEventListener();
                            if (locationEventListener != null) {
                                locationEventListener.startLocate(locationEventListener.getUrlCommand());
                            }
                        }
                    } else if (17 == requestCode) {
                        if (webView != null) {
                            H5HyGeoLocationEventListener eventListener = webView.getHyGeoLocationEventListener();
                            if (eventListener != null) {
                                eventListener.startLocate(eventListener.getUrlCommand());
                            }
                        }
                    }
                }

                if ("android.permission.CAMERA".equalsIgnoreCase(permissions[i])) {
                    // The util listener must exist even for code 8, which uses the Hy business
                    // listener. Example: CAMERA granted with code 18 resumes liveness with true.
                    if (webView != null && webView.getUtilEventListener() != null) {
                        if (2 == requestCode) {
                            webView.getUtilEventListener().startScanQRCode(webView.getUtilEventListener().getUrlCommand());
                        } else if (8 == requestCode && webView.getHyBusinessEventListener() != null) {
                            webView.getHyBusinessEventListener().startScanQRCode(webView.getHyBusinessEventListener().getUrlCommand());
                        } else if (requestCode == 18) {
                            webView.getUtilEventListener().startLiveNessFromCallback(webView.getUtilEventListener().getUrlCommand(), true);
                        }

                    }
                }

                // Request code is ignored, so a call is always retried with the util listener's
                // stored command.
                if ("android.permission.CALL_PHONE".equalsIgnoreCase(permissions[i])) {
                    if (webView != null && webView.getUtilEventListener() != null) {
                        webView.getUtilEventListener().callPhoneAfterPermission(webView.getUtilEventListener().getUrlCommand());
                    }
                }

                if ("android.permission.READ_CONTACTS".equalsIgnoreCase(permissions[i])) {
                    // Code 5 goes to the business listener and code 9 to the Hy tool listener;
                    // readContact takes no URL command.
                    if (5 == requestCode) {
                        if (webView != null && webView.getBusinessEventListener() != null) {
                            webView.getBusinessEventListener().readContact();
                        }
                    } else if (9 == requestCode) {
                        if (webView != null && webView.getHyToolEventListener() != null) {
                            webView.getHyToolEventListener().readContact();
                        }
                    }
                }

                // Request code is ignored, as for phone calls.
                if ("android.permission.WRITE_CALENDAR".equalsIgnoreCase(permissions[i])) {
                    if (webView != null) {
                        H5CalendarEventListener eventListener = webView.getCalendarEventListener();
                        if (eventListener != null) {
                            eventListener.addCalendarAfterPermission(eventListener.getUrlCommand());
                        }
                    }
                }

            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, int[] grantResults, String... permissions) {
        H5Fragment fragment = fragmentRef.get();
        if (fragment == null) {
            return;
        }
        if (permissions != null && permissions.length > 0) {
            for (int i = 0; i < permissions.length; i++) {
                // Only liveness (code 18) gets a false result; other denied requests get no
                // callback at all.
                if ("android.permission.CAMERA".equalsIgnoreCase(permissions[i])) {
                    if (webView != null && webView.getUtilEventListener() != null && requestCode == 18) {
                        webView.getUtilEventListener().startLiveNessFromCallback(webView.getUtilEventListener().getUrlCommand(), false);
                    }
                }
            }
        }
    }

    /**
     * Errors are ignored, so the requesting page is not told.
     */
    @Override
    public void onPermissionsError(int requestCode, int[] grantResults, String error, String... permissions) {
    }

    @Override
    public void onShowRequestPermissionRationale(int requestCode, boolean allPermanent, String... permissions) {
        H5Fragment fragment = fragmentRef.get();
        if (fragment == null) {
            return;
        }

        if (permissions != null && permissions.length > 0) {
            // The same request code is reused, so the new result comes back through the grant and
            // denial handlers above; allPermanent is not consulted.
            PermissionsDispatcher.requestPermissionsByFragment(fragment, requestCode, permissions);
        }
    }
}
