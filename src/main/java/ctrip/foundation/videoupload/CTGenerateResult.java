package ctrip.foundation.videoupload;

/**
 * The outcome of one video generation: retCode 0 is success, any other code a failure described
 * by descMsg.
 */
public class CTGenerateResult {

    public int retCode;

    public String descMsg;

    /**
     * Leaves retCode 0 and descMsg null, which reads as success.
     */
    public CTGenerateResult() {
    }

    public CTGenerateResult(int retCode, String descMsg) {
        this.retCode = retCode;
        this.descMsg = descMsg;
    }
}
