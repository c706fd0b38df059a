package ctrip.android.service.staticres;

/**
 * The outcome of switching static resources to a fallback host, as reported in logs.
 */
public enum AppStaticResRecoveryStatus {
    /**
     * Logs report these codes. Keep each value's code unchanged when adding values.
     */
    Default(0),
    Success(1),
    ConfigDisable(2),
    StaticResRespIsNull(3),
    HostNotExistInList(4);

    private final int statusCode;

    AppStaticResRecoveryStatus(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
