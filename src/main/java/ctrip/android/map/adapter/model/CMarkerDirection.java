package ctrip.android.map.adapter.model;

/**
 * Where a marker's label/bubble sits relative to its point; CRN passes it as the int prop "directions".
 */
public enum CMarkerDirection {
    /**
     * The values match the ordinals, but lookup goes by value, so reordering the constants keeps
     * the mapping.
     */
    CENTER(0),
    TOP(1),
    BOTTOM(2),
    LEFT(3),
    RIGHT(4);

    private final int value;

    CMarkerDirection(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static CMarkerDirection getCMarkerDirectionByValue(int value) {
        for (CMarkerDirection direction : values()) {
            if (direction.value == value) {
                return direction;
            }
        }
        // Unknown values such as 7 or -1 fall back to CENTER instead of failing.
        return CENTER;
    }
}
