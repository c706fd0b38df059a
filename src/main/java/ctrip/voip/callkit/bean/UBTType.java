package ctrip.voip.callkit.bean;

/**
 * How the call SDK does its tracking (UBT): not at all, through the UBT the app has already
 * started, or through a UBT the SDK starts itself. Mirrors the phone SDK's UBTModeType.
 */
public enum UBTType {
    /**
     * The numbers 0..2 mirror the phone SDK's UBTModeType and must stay in step with it.
     */
    NOUSEUBT(0),
    USEUBT_APP(1),
    USEUBT_SDK(2);

    /** The mode's number, as the config trace reports it. */
    public final int nativeInt;

    UBTType(int nativeInt) {
        this.nativeInt = nativeInt;
    }
}
