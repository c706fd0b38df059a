package ctrip.base.component.dialog;

/**
 * The kinds of dialog CtripDialogManager shows.
 */
public enum CtripDialogType {
    /** One button. */
    SINGLE,
    /** A positive and a negative button. */
    EXCUTE,
    /** A view the caller gives. */
    CUSTOMER,
    /** A loading indicator that blocks touches. */
    PROGRESS,
    /** A loading indicator that lets touches through. */
    CLICKABLE_PROGRESS
}
