/*
 * The test registers a ShakeDetector on a shadowed accelerometer and feeds it events with chosen
 * nanosecond timestamps. A counter bumped by the detector's callback is checked after each run. A
 * still run of gravity alone must not fire; 0.3 s of strong movement must fire once. stop() must
 * remove the listener.
 */
package com.norvavio.m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

@RunWith(RobolectricTestRunner.class)
public class ShakeDetectorTest {

    /**
     * Static so the static event() helper can use it. The test sets it before sending any event.
     */
    private static Sensor accelerometer;

    /**
     * Timestamps are in nanoseconds: 50_000_000 is 50 ms.
     */
    private static SensorEvent event(long nanos, float x, float y, float z) {
        return SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[] {x, y, z}).setTimestamp(nanos).build();
    }

    @Test
    public void shakingForAWhileFiresOnceAndStillnessNever() {
        SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The sensor must be added to the manager first; start() is expected to return true only
        // because it finds one.
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(manager).addSensor(accelerometer);
        int[] shakes = {0};
        ShakeDetector detector = new ShakeDetector(() -> shakes[0]++);
        assertTrue(detector.start(manager));
        assertTrue(shadowOf(manager).hasListener(detector));

        // gravity alone (about 9.8) is under the threshold of 20: no shake however long
        for (int i = 0; i <= 10; i++) {
            // Eleven events, 0 to 500 ms apart in 50 ms steps, all with z = 9.8.
            shadowOf(manager).sendSensorEventToListeners(event(i * 50_000_000L, 0f, 0f, 9.8f));
        }
        assertEquals(0, shakes[0]);

        // strong movement for 0.3 s: one shake, then the window starts again
        long t0 = 1_000_000_000L;
        // Seven events at t0 + 0…300 ms. Their length is √(25² + 3² + 9.8²) ≈ 27.0, above 20. t0
        // leaves a 0.5 s gap after the still run.
        for (int i = 0; i <= 6; i++) {
            shadowOf(manager).sendSensorEventToListeners(event(t0 + i * 50_000_000L, 25f, 3f, 9.8f));
        }
        // Exactly one: seven qualifying events in 0.3 s must not fire more than once.
        assertEquals(1, shakes[0]);

        detector.stop();
        assertTrue(!shadowOf(manager).hasListener(detector));
    }
}
