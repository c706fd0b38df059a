package ctrip.android.basebusiness.ui.vacantstate;

/**
 * What a vacant page shows: no network, an error or no result, with the picture above the text or
 * (the horizontal kinds) beside it. The ordinal is the value of the vacantViewType attribute.
 */
public enum VacantStateViewType {
    /**
     * Layouts store the ordinal, so new kinds go at the end and existing ones are never reordered.
     */
    NO_NETWORK,
    ERROR,
    NO_RESULT,
    NO_RESULT_HORIZONTAL,
    ERROR_HORIZONTAL;

    /** The type with this ordinal; NO_RESULT for a value out of range. */
    public static VacantStateViewType fromOrdinal(int ordinal) {
        VacantStateViewType[] values = values();
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : NO_RESULT;
    }
}
