/*
 * Gson model for one channel record whose fields map to capitalized JSON keys; only the detail and
 * system code are readable through getters.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DisplayChannel {
    @Expose
    @SerializedName("Id")
    private String itemId;
    @Expose
    @SerializedName("SystemCode")
    private String systemCode;
    @Expose
    @SerializedName("Detail")
    private String detail;
    @Expose
    @SerializedName("Key")
    private String key;
    /**
     * Boolean wrappers stay null when the key is absent from the JSON.
     */
    @Expose
    @SerializedName("IsDisplayOnApp")
    private Boolean displayOnApp;
    @Expose
    @SerializedName("IsDisplayOnWeb")
    private Boolean displayOnWeb;
    /**
     * The JSON key is spelled "FromChanel", unlike the field name, and must match the payload
     * exactly.
     */
    @Expose
    @SerializedName("FromChanel")
    private String fromChannel;

    public String getDetail() {
        return this.detail;
    }

    public String getSystemCode() {
        return this.systemCode;
    }


}
