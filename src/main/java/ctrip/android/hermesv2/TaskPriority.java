/*
 * Maps five compile priority levels to the ints 1 through 5 and back, with lower-case names as
 * their string forms.
 */
package ctrip.android.hermesv2;

public enum TaskPriority {
    VERY_LOW(1, "very_low"),
    LOW(2, "low"),
    NORMAL(3, "normal"),
    HIGH(4, "high"),
    VERY_HIGH(5, "very_high");
    
    private final String name;
    private final int value;

    private TaskPriority(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public int getValue() {
        return this.value;
    }

    public String toString() {
        return this.name;
    }

    /**
     * Any value outside 1 to 5, such as 0 or 6, falls back to NORMAL instead of throwing.
     */
    public static TaskPriority fromInt(int val) {
        if (val == 1) {
            return VERY_LOW;
        }
        if (val == 2) {
            return LOW;
        }
        if (val == 3) {
            return NORMAL;
        }
        if (val == 4) {
            return HIGH;
        }
        if (val != 5) {
            return NORMAL;
        }
        return VERY_HIGH;
    }
}
