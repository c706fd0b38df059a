package unnamed;

/**
 * The last battery readings the environment check received: how the device is plugged in, the
 * voltage (mV), the current (µA) and the charging power (W).
 */
public class BatteryInfo {
    /**
     * -1 means no reading yet, and power starts at 0; volatile so other threads see each new
     * reading.
     */
    public static volatile int plugged = -1;
    public static volatile int voltage = -1;
    public static volatile int capacity = -1;
    public static volatile float power;
}
