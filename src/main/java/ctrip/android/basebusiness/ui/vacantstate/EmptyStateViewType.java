package ctrip.android.basebusiness.ui.vacantstate;

/**
 * What an empty page shows, and how: the vertical kinds put the picture above the text, the
 * horizontal ones beside it. The ordinal is the value of the emptyStateViewType attribute.
 */
public enum EmptyStateViewType {
    /**
     * Layouts store the ordinal, so new kinds must be added at the end and existing ones never
     * reordered.
     */
    NO_NETWORK,
    ERROR,
    NO_RESULT,
    NO_ORDER,
    NO_NEWS,
    NO_COLLECTION,
    NO_HISTORY,
    NO_NETWORK_HORIZONTAL,
    ERROR_HORIZONTAL,
    NO_RESULT_HORIZONTAL,
    NO_COLLECTION_HORIZONTAL,
    NO_HISTORY_HORIZONTAL;

    /** The type with this ordinal; NO_NETWORK for a value out of range. */
    public static EmptyStateViewType fromOrdinal(int ordinal) {
        EmptyStateViewType[] values = values();
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : NO_NETWORK;
    }

    /** "vertical" or "horizontal" for the trace; "" without a type. */
    public static String getUBTLogLayoutType(EmptyStateViewType type) {
        if (type == null) {
            return "";
        }
        // Relies on every horizontal kind ending in _HORIZONTAL.
        return type.name().endsWith("_HORIZONTAL") ? "horizontal" : "vertical";
    }

    /** The kind without its layout, e.g. "no_network", for the trace; "" without a type. */
    public static String getUBTLogType(EmptyStateViewType type) {
        if (type == null) {
            return "";
        }
        // Example: NO_RESULT_HORIZONTAL gives "no_result". Locale.US keeps the lowercasing the
        // same in every device locale.
        return type.name().replace("_HORIZONTAL", "").toLowerCase(java.util.Locale.US);
    }
}
