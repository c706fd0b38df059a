package ctrip.base.ui.gallery;

/**
 * What scrolling past the last picture does: QUIT closes the gallery and notifies, COMPLETE only
 * notifies the caller.
 */
public enum ScrollRightTipsType {
    QUIT,
    COMPLETE
}
