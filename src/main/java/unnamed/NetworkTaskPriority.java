/*
 * Ranks each queue priority by an int; DEFAULT and NORMAL share 20, so they rank equally, and
 * getName returns the constant's name.
 */
package unnamed;

/**
 * Priority of a request in the shared network queue; a higher value is sent first.
 */
public enum NetworkTaskPriority {
    VERY_HIGH(40),
    HIGH(30),
    DEFAULT(20),
    NORMAL(20),
    LOW(10),
    PRELOAD(0);

    private final int value;

    NetworkTaskPriority(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name();
    }
}
