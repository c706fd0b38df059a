package ctrip.business;

/**
 * The state of a request's token: running, or cancelled by its caller.
 */
public enum ThreadStateEnum {
    activite,
    cancel
}
