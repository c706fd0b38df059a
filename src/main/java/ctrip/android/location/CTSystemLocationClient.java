/*
 * Gets a device position from the Android LocationManager, either at once from the last known fix
 * or through a short live session. startLocating(listener) registers gpsLocationListener and
 * networkListener for whichever of those providers exist, and posts a stop message that fires
 * after three seconds. Both listeners keep the best fix in mLocation, as judged by
 * isBetterLocation, and may post the stop message early. The main-looper handler turns that
 * message into stopLocating, which reports the kept fix or a failure to the caller's
 * SimpleLocationListener, unregisters both listeners and clears any stop message still queued.
 */
package ctrip.android.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;

import unnamed.PermissionCompat;

public class CTSystemLocationClient
{

    /**
     * Longest time a live session runs, in milliseconds, before the stop message ends it.
     */
    private static long CLIENT_TIMEOUT = 3000L;
    /**
     * MIN_DISTANCE in metres and MIN_TIME in milliseconds are the distance and interval passed to
     * requestLocationUpdates for both providers.
     */
    private static float MIN_DISTANCE = 1.0F;
    private static long MIN_TIME = 1000L;
    private static int MSG_STOP = 2184;
    /**
     * 120,000 ms; isBetterLocation compares against the same value written as a literal.
     */
    private static final int TWO_MINUTES = 0x1d4c0;
    private Context mContext;
    /**
     * Set by startLocating(listener). When true, a network fix ends the session early only if its
     * accuracy is 50 m or better.
     */
    private boolean hasGPSProvider;
    private android.location.LocationListener gpsLocationListener;
    /**
     * Best fix seen so far. Nothing here clears it, so a later session compares new fixes against
     * the fix kept from an earlier one, and may report that fix.
     */
    private Location mLocation;
    private Handler mLocationHandler;
    private SimpleLocationListener mLocationListener;
    private LocationManager mLocationManager;
    private android.location.LocationListener networkListener;

    public CTSystemLocationClient(Context context)
    {
        hasGPSProvider = false;
        // Bound to the main looper, so stop messages from the timeout and from the listeners all
        // run stopLocating on the main thread, in the order they were queued.
        mLocationHandler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message message)
            {
                if (message.what == getStopMessageWhat())
                {
                    onLocationTimeout(CTSystemLocationClient.this);
                }
            }
        };
        networkListener = new android.location.LocationListener() {
            public void onLocationChanged(Location location)
            {
                if (isBetterLocation(location, readLocation(CTSystemLocationClient.this)))
                {
                    setLocation(CTSystemLocationClient.this, location);
                }
                // Once any fix is held, this listener unregisters itself, so network updates last
                // only until the first held fix.
                if (readLocation(CTSystemLocationClient.this) != null)
                {
                    readLocationManager(CTSystemLocationClient.this).removeUpdates(this);
                    // Ends the session early only when a caller is waiting and either no GPS
                    // provider was registered or the held fix is within 50 m. For example, with
                    // GPS present a 30 m fix stops the session at once, while a 120 m fix waits
                    // for GPS or the timeout.
                    if (readLocationListener(CTSystemLocationClient.this) != null && (!readHasGPSProvider(CTSystemLocationClient.this) || readLocation(CTSystemLocationClient.this).getAccuracy() <= 50F))
                    {
                        readLocationHandler(CTSystemLocationClient.this).sendEmptyMessage(CTSystemLocationClient.getStopMessageWhat());
                    }
                }
            }

            public void onProviderDisabled(String provider)
            {
            }

            public void onProviderEnabled(String provider)
            {
            }

            public void onStatusChanged(String provider, int status, Bundle extras)
            {
            }
        };
        gpsLocationListener = new android.location.LocationListener() {
            public void onLocationChanged(Location location)
            {
                if (isBetterLocation(location, readLocation(CTSystemLocationClient.this)))
                {
                    setLocation(CTSystemLocationClient.this, location);
                    // A better GPS fix also cancels network updates, so later network fixes cannot
                    // replace it.
                    readLocationManager(CTSystemLocationClient.this).removeUpdates(readNetworkListener(CTSystemLocationClient.this));
                }
                if (readLocation(CTSystemLocationClient.this) != null)
                {
                    readLocationManager(CTSystemLocationClient.this).removeUpdates(this);
                    // Unlike the network path, any held fix ends the session here, with no
                    // accuracy check.
                    if (readLocationListener(CTSystemLocationClient.this) != null)
                    {
                        readLocationHandler(CTSystemLocationClient.this).sendEmptyMessage(CTSystemLocationClient.getStopMessageWhat());
                    }
                }
            }

            public void onProviderDisabled(String provider)
            {
            }

            public void onProviderEnabled(String provider)
            {
            }

            public void onStatusChanged(String provider, int status, Bundle extras)
            {
            }
        };
        mContext = context;
    }

    public static boolean readHasGPSProvider(CTSystemLocationClient ctsystemlocationclient)
    {
        return ctsystemlocationclient.hasGPSProvider;
    }

    public static Location readLocation(CTSystemLocationClient ctsystemlocationclient)
    {
        return ctsystemlocationclient.mLocation;
    }

    public static Handler readLocationHandler(CTSystemLocationClient ctsystemlocationclient)
    {
        return ctsystemlocationclient.mLocationHandler;
    }

    public static SimpleLocationListener readLocationListener(CTSystemLocationClient ctsystemlocationclient)
    {
        return ctsystemlocationclient.mLocationListener;
    }

    public static LocationManager readLocationManager(CTSystemLocationClient ctsystemlocationclient)
    {
        return ctsystemlocationclient.mLocationManager;
    }

    public static android.location.LocationListener readNetworkListener(CTSystemLocationClient ctsystemlocationclient)
    {
        return ctsystemlocationclient.networkListener;
    }

    public static void setLocation(CTSystemLocationClient ctsystemlocationclient, Location location)
    {
        ctsystemlocationclient.mLocation = location;
    }

    /**
     * Criteria for getBestProvider in startLocating(): fine accuracy and low power are requested,
     * speed, bearing and altitude are not needed, and cost is allowed.
     */
    private Criteria getCriteria()
    {
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setSpeedRequired(false);
        criteria.setCostAllowed(true);
        criteria.setBearingRequired(false);
        criteria.setAltitudeRequired(false);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        return criteria;
    }

    /**
     * Static entry point for the handler; it runs the same stop whether the message came from the
     * timeout or from a listener.
     */
    public static void onLocationTimeout(CTSystemLocationClient ctsystemlocationclient)
    {
        ctsystemlocationclient.stopLocating();
    }

    public static int getStopMessageWhat()
    {
        return MSG_STOP;
    }

    private boolean isSameProvider(String provider, String otherProvider)
    {
        if (provider == null)
        {
            return otherProvider == null;
        } else
        {
            return provider.equals(otherProvider);
        }
    }

    /**
     * Reports one result per stop: success with the kept fix converted by CTLocationUtil, or
     * failure when no fix is held, and only when a listener was given. Removing MSG_STOP
     * afterwards drops any timeout or listener stop message still queued, so the result is not
     * delivered again.
     */
    private void stopLocating()
    {
        if (mLocationListener != null)
        {
            if (mLocation != null)
            {
                mLocationListener.onLocationSuccess(CTLocationUtil.getCoordinateFromLocation(mLocation));
            } else
            {
                mLocationListener.onLocationFailed();
            }
        }
        if (mLocationManager != null)
        {
            mLocationManager.removeUpdates(networkListener);
            mLocationManager.removeUpdates(gpsLocationListener);
        }
        mLocationHandler.removeMessages(MSG_STOP);
    }

    /**
     * Decides whether location should replace location1, the current best; any fix beats none.
     * Time decides first: newer by more than two minutes wins, older by more than two minutes
     * loses. Otherwise accuracy decides: a more accurate fix wins at any age, and a newer fix wins
     * if equally accurate, or if no more than 200 m worse and from the same provider. Example: a
     * fix 10 s newer at 120 m against 30 m gives 90, so it wins only from the same provider; at
     * 250 m it loses.
     */
    public boolean isBetterLocation(Location location, Location location1)
    {
        if (location1 == null)
        {
            return true;
        }
        long l = location.getTime() - location1.getTime();
        // i, j and k flag newer by over two minutes, older by over two minutes, and simply newer.
        // Equal times leave k at 0, so then only better accuracy can win.
        int i = l <= 0x1d4c0L ? 0 : 1;
        int j = l >= -0x1d4c0L ? 0 : 1;
        int k = l <= 0L ? 0 : 1;
        if (i != 0)
        {
            return true;
        }
        if (j != 0)
        {
            return false;
        }
        // The int cast truncates toward zero, so differences under one metre count as equal; e.g.
        // 0.8 m worse gives 0.
        int i1 = (int)(location.getAccuracy() - location1.getAccuracy());
        int j1;
        int k1;
        if (i1 > 0)
        {
            j1 = 1;
        } else
        {
            j1 = 0;
        }
        if (i1 < 0)
        {
            k1 = 1;
        } else
        {
            k1 = 0;
        }
        // i1 is reused from here on as the flag for being more than 200 m less accurate.
        if (i1 > 200)
        {
            i1 = 1;
        } else
        {
            i1 = 0;
        }
        boolean flag = isSameProvider(location.getProvider(), location1.getProvider());
        if (k1 != 0)
        {
            return true;
        }
        if (k != 0 && j1 == 0)
        {
            return true;
        }
        return k != 0 && i1 == 0 && flag;
    }

    /**
     * Returns the last known fix without starting updates, or null. It gives up when the
     * LocationManager cannot be obtained, the gps provider is disabled, coarse permission is
     * missing, or the chosen provider has no stored fix.
     */
    public CTCoordinate2D startLocating()
    {
        CTCoordinate2D ctcoordinate2d;
        if (mLocationManager == null)
        {
            mLocationManager = (LocationManager)mContext.getSystemService("location");
        }
        ctcoordinate2d = null;
        if (mLocationManager != null)
        {
            if (!mLocationManager.isProviderEnabled("gps"))
            {
                LocationLogUtil.logError("GPS is not available");
                return null;
            }
            String s = mLocationManager.getBestProvider(getCriteria(), true);
            ctcoordinate2d = null;
            if (PermissionCompat.checkSelfPermission(mContext, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED)
            {
                Location location = mLocationManager.getLastKnownLocation(s);
                ctcoordinate2d = null;
                if (location != null)
                {
                    return CTLocationUtil.getCoordinateFromLocation(location);
                }
            }
        }
        return ctcoordinate2d;
    }

    @SuppressLint("MissingPermission")
    public void startLocating(SimpleLocationListener locationListener)
    {
        if (mLocationManager == null)
        {
            mLocationManager = (LocationManager)mContext.getSystemService("location");
        }
        mLocationListener = locationListener;
        // Any stop still queued from an earlier session is removed before the new three-second
        // timeout is posted. The timeout is posted even when nothing is registered below, so the
        // listener still receives a result after three seconds, which is a failure unless a fix is
        // already held.
        mLocationHandler.removeMessages(MSG_STOP);
        mLocationHandler.sendEmptyMessageDelayed(MSG_STOP, CLIENT_TIMEOUT);
        if (mLocationManager != null && PermissionCompat.checkSelfPermission(mContext, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED && CTLocationUtil.isLocationServiceAvailable())
        {
            List<String> list = mLocationManager.getAllProviders();
            if (list != null)
            {
                // hasGPSProvider records whether gps is among all providers, enabled or not; the
                // network listener reads it.
                if (list.contains("gps"))
                {
                    mLocationManager.requestLocationUpdates("gps", MIN_TIME, MIN_DISTANCE, gpsLocationListener);
                    hasGPSProvider = true;
                } else
                {
                    hasGPSProvider = false;
                }
                // Network updates run alongside GPS when both providers exist, so whichever fix
                // arrives first can end the session.
                if (list.contains("network"))
                {
                    mLocationManager.requestLocationUpdates("network", MIN_TIME, MIN_DISTANCE, networkListener);
                    return;
                }
            }
        }
    }



}
