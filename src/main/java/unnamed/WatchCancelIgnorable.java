package unnamed;

/**
 * An activity that keeps its UI watch running when a CRN page inside it disappears
 * (NativePageModule.pageDidDisappear asks it before cancelling the watch).
 */
public interface WatchCancelIgnorable {

    /**
     * Returning true keeps the watch running after the CRN page disappears.
     */
    boolean ignoreCRNPageDisappearUIWatchCancel();
}
