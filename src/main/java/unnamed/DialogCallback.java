package unnamed;

/**
 * Implemented by a fragment or activity that handles the two buttons of its dialog, by tag.
 */
public interface DialogCallback {
    void onPositiveBtnClick(String tag);

    void onNegtiveBtnClick(String tag);
}
