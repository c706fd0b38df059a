package ctrip.android.basebusiness.activity;

/**
 * A code that tells one page instance from another.
 */
public interface ActivityIdentifyInterface {
    /**
     * Two instances of the same page class must return different codes.
     */
    String getActivityIdentifyCode();
}
