/*
 * Turns the screen off while something is near the proximity sensor, but only when audio goes
 * through none of bluetooth, the speakerphone or a wired headset. startListening registers a
 * listener that acquires a proximity wake lock on near readings and releases it on far ones.
 * stopListening releases the lock and unregisters the listener. One shared instance from
 * getInstance holds the lazily created SensorManager, AudioManager, wake lock and PageTracker.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.PowerManager;

public class ProximityScreenController {
    public static final Object INSTANCE_LOCK = new Object();
    public static volatile ProximityScreenController instance;
    public PageTracker callController;
    public boolean listening = false;
    public final SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            float distance = sensorEvent.values[0];
            float maxRange = ProximityScreenController.this.proximitySensor.getMaximumRange();
            // A reading below the maximum range means something is in front of the sensor
            if (distance < maxRange) {
                ProximityScreenController.this.acquireWakeLock();
            } else {
                ProximityScreenController.this.releaseWakeLock();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };
    public Sensor proximitySensor;
    public SensorManager sensorManager;
    public PowerManager.WakeLock wakeLock;
    public AudioManager audioManager;

    /**
     * Double-checked creation inside a synchronized method: the first call creates the instance,
     * and every later call returns that same one.
     */
    public static synchronized ProximityScreenController getInstance() {
        if (instance == null) {
            synchronized (INSTANCE_LOCK) {
                if (instance == null) {
                    instance = new ProximityScreenController();
                }
            }
        }
        return instance;
    }

    public void startListening() {
        // The listening flag makes repeated calls register only once. It is set only after a
        // SensorManager is obtained, so a call made before AppContext.context exists does nothing
        // and can be retried.
        if (!this.listening) {
            if (this.sensorManager == null) {
                Context context = AppContext.context;
                if (context != null) {
                    this.sensorManager = (SensorManager) context.getSystemService("sensor");
                }
            }
            SensorManager manager = this.sensorManager;
            if (manager != null) {
                this.listening = true;
                Sensor defaultSensor = manager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
                this.proximitySensor = defaultSensor;
                this.sensorManager.registerListener(this.sensorListener, defaultSensor, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    public void stopListening() {
        // Releases any held lock before unregistering, so the screen is not left off after
        // listening stops.
        this.listening = false;
        releaseWakeLock();
        if (this.sensorManager == null) {
            Context context = AppContext.context;
            if (context != null) {
                this.sensorManager = (SensorManager) context.getSystemService("sensor");
            }
        }
        SensorManager manager = this.sensorManager;
        if (manager != null) {
            manager.unregisterListener(this.sensorListener);
        }
    }

    public final void acquireWakeLock() {
        if (this.audioManager == null) {
            this.audioManager = (AudioManager) AppContext.context.getSystemService("audio");
        }
        if (this.wakeLock == null) {
            PowerManager powerManager = (PowerManager) AppContext.context.getSystemService("power");
            // If unsupported, wakeLock stays null and nothing is acquired.
            if (powerManager.isWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK)) {
                this.wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "example.voip.uikit:wake_lock_tag");
            }
        }
        PowerManager.WakeLock lock = this.wakeLock;
        // Acquires only when the lock exists and is not already held, and audio is routed to none
        // of bluetooth, the speakerphone or a wired headset.
        if (lock != null && !lock.isHeld() && !CallNotifier.getInstance().isBluetoothOn() && !this.audioManager.isSpeakerphoneOn() && !this.audioManager.isWiredHeadsetOn()) {
            // Timed acquire of 600000 ms, ten minutes, so the lock ends even if no far reading
            // ever arrives.
            this.wakeLock.acquire(600000L);
            if (this.callController == null) {
                // Fetched once and reused afterwards, while init runs on every successful acquire.
                this.callController = SessionFactory.getInstance().getPageTracker();
            }
            PageTracker tracker = this.callController;
            if (tracker != null) {
                tracker.init();
            }
        }
    }

    public final void releaseWakeLock() {
        PowerManager.WakeLock lock = this.wakeLock;
        // Releasing a lock that is not held throws, so release happens only while the lock is
        // held.
        if (lock != null && lock.isHeld()) {
            this.wakeLock.release();
        }
    }
}
