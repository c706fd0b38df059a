package ctrip.base.ui.videoplayer.player;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Watches the accelerometer and reports when the device is turned to landscape or back to
 * portrait, once per change.
 */
public class CTVideoPlayerSensorEvent implements SensorEventListener {

    public interface ScreenOrientationListener {
        void onHorizontal();

        void onPortrait();
    }

    public SensorManager sensorManager;
    public ScreenOrientationListener screenOrientationListener;
    /**
     * True while the device is held upright, as last reported.
     */
    public boolean isPortrait = true;

    public void setScreenOrientationListener(ScreenOrientationListener listener) {
        this.screenOrientationListener = listener;
    }

    /**
     * @param initOrientationLandscape true when the screen starts in landscape; null for portrait
     */
    public void setPortrait(Boolean initOrientationLandscape) {
        // Null counts as portrait; only Boolean.TRUE starts in landscape.
        isPortrait = initOrientationLandscape == null || !initOrientationLandscape;
    }

    public void registerSensorEventListener(Context context) {
        if (context == null) {
            return;
        }
        // The application context keeps the sensor service from holding an activity.
        sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager == null) {
            return;
        }
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            // A device without an accelerometer registers nothing and never reports a turn.
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void unregisterSensorEventListener() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            // Nulling the manager makes a second unregister a no-op.
            sensorManager = null;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Only x and y are read, but a reading with fewer than three axes is dropped.
        if (event == null || event.values == null || event.values.length < 3) {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        // The device counts as turned when gravity lies mostly along the x axis, and upright when
        // it lies mostly along the y axis; in between nothing changes.
        if (Math.abs(x) > 7f && Math.abs(y) < 4f) {
            // The flag makes each turn report once, even though readings keep arriving.
            if (isPortrait) {
                isPortrait = false;
                if (screenOrientationListener != null) {
                    screenOrientationListener.onHorizontal();
                }
            }
        } else if (y > 7f && Math.abs(x) < 4f) {
            if (!isPortrait) {
                isPortrait = true;
                if (screenOrientationListener != null) {
                    screenOrientationListener.onPortrait();
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
