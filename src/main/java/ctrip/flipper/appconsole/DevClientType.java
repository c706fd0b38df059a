package ctrip.flipper.appconsole;

/**
 * The kind of client on a devtool connection; this app is an APP client.
 */
public enum DevClientType {
    /**
     * The only constant, so every value of this type is APP.
     */
    APP
}
