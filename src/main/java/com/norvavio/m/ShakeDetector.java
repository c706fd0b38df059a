/*
 * Detects a shake from accelerometer readings. start registers this listener at the fastest rate.
 * Each reading is marked strong or weak by comparing its squared length to the squared threshold,
 * then appended to a SampleWindow. When the window reports sustained shaking, it is cleared and
 * the listener fires. Window nodes are reused through a SamplePool instead of being allocated per
 * event.
 */
package com.norvavio.m;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 使用加速度感測器偵測搖動
 */
public class ShakeDetector implements SensorEventListener {
    public int shakeThreshold = 20;
    public final SampleWindow window = new SampleWindow();
    public SensorManager sensorManager;
    public Sensor sensor;
    public final OnShakeListener listener;

    public interface OnShakeListener {
        void onShake();
    }

    public ShakeDetector(OnShakeListener shakeListener) {
        listener = shakeListener;
    }

    // 加速度向量長度的平方超過閥值的平方即視為搖動
    public final boolean isShake(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // Comparing squares avoids a square root: with threshold 20 a reading counts when x²+y²+z²
        // exceeds 400, so (15, 15, 0) gives 450 and counts.
        return (double) (x * x + y * y + z * z) > (double) (shakeThreshold * shakeThreshold);
    }

    /**
     * 啟動加速度感測器偵測
     */
    public boolean start(final SensorManager manager) {
        //如果感測器已啟動，就不要再裝上感測器註冊器。
        if (sensor != null)
            return true;
        //請求加速度感測器
        sensor = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        //再使用感測器管理器裝上感測器註冊器，偵測加速度感測器的變化
        if (sensor != null) {
            // The manager is kept only when a sensor was found, so stop unregisters through the
            // same manager.
            sensorManager = manager;
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
        }
        // False when the device has no accelerometer; sensor stays null, so a later start tries
        // again.
        return sensor != null;
    }

    /**
     * 停止加速度感測器偵測
     */
    public void stop() {
        // A repeated stop, or a stop without a successful start, does nothing.
        if (sensor == null)
            return;
        window.clear();
        sensorManager.unregisterListener(this, sensor);
        sensorManager = null;
        sensor = null;
    }

    /**
     * 感測器數值變化時的回調方法
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        boolean isShake = isShake(event);
        long currentTimestamp = event.timestamp;
        window.add(currentTimestamp, isShake);
        if (window.isShaking()) {
            // Clearing first makes each burst fire once; another 0.3 s run must build up before
            // the next onShake.
            window.clear();
            listener.onShake();
        }
    }

    /**
     * 感測器精準度有變化的回調方法
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    // 保存最近的取樣，用於判斷是否持續搖動
    public static class SampleWindow {
        public final SamplePool pool = new SamplePool();
        public SensorSample head;
        public SensorSample tail;
        public int count;
        public int shakeCount;

        public void add(long timestamp, boolean isShake) {
            // Event timestamps are nanoseconds, so this drops samples more than 0.6 s older than
            // the new one before it is appended.
            evictOlderThan(timestamp - 600000000L);
            SensorSample sample = pool.obtain();
            sample.timestamp = timestamp;
            sample.isShake = isShake;
            sample.next = null;
            if (tail != null)
                tail.next = sample;
            tail = sample;
            if (head == null)
                head = sample;
            // The counters mirror the list, so isShaking needs no traversal.
            count++;
            if (isShake)
                shakeCount++;
        }

        public void clear() {
            while (head != null) {
                SensorSample sample = head;
                head = sample.next;
                // Every node goes back to the pool for reuse by later adds.
                pool.recycle(sample);
            }
            tail = null;
            count = 0;
            shakeCount = 0;
        }

        public boolean isShaking() {
            // 取樣時間跨度至少0.3秒，且搖動取樣至少佔四分之三
            return tail != null && head != null && (tail.timestamp - head.timestamp) >= 300000000
                    && shakeCount >= (count >> 1) + (count >> 2);
        }

        // 至少保有6筆取樣時，移除早於指定時間的取樣
        public void evictOlderThan(long time) {
            // Eviction stops once count drops to 5: with 7 stale samples, two are removed and the
            // add brings the count back to 6.
            while (count >= 6 && head != null && time - head.timestamp > 0) {
                SensorSample sample = head;
                if (sample.isShake)
                    shakeCount--;
                count--;
                head = sample.next;
                if (head == null)
                    tail = null;
                pool.recycle(sample);
            }
        }
    }

    /**
     * A list node. next points to the newer sample while it is in the window, or to the next free
     * node while it is pooled.
     */
    public static class SensorSample {
        public long timestamp;
        public boolean isShake;
        public SensorSample next;
    }

    // 回收取樣物件的簡單物件池
    public static class SamplePool {
        /**
         * Free nodes form a stack through next. obtain pops a node or allocates one, and recycle
         * pushes, so a node must not be used after it is recycled.
         */
        public SensorSample head;

        public SensorSample obtain() {
            SensorSample sample = head;
            if (sample == null) {
                sample = new SensorSample();
            } else {
                head = sample.next;
            }
            return sample;
        }

        public void recycle(SensorSample sample) {
            sample.next = head;
            head = sample;
        }
    }
}
