package ctrip.base.ui.mediatools.styleimpl.resource.type;

/**
 * Flash state a camera flash icon is drawn for.
 */
public enum FlashType {
    /**
     * A switch over these must cover AUTO, not only on and off.
     */
    AUTO,
    OPEN,
    CLOSE
}
