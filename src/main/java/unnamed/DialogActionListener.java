package unnamed;

/**
 * Implemented by a fragment or activity that wants to know when its dialog (by tag) is closed by
 * a touch outside it or cancelled.
 */
public interface DialogActionListener {
    void onSpaceClick(String tag);

    void onCanceled(String tag);
}
