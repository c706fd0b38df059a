package ctrip.business;

import java.io.Serializable;

import ctrip.foundation.ProguardKeep;

/**
 * The body of a SOTP request or response: the service it is for, and its content as JSON text
 * or raw bytes. Typed request and response beans extend it.
 */
@ProguardKeep
public class CtripBusinessBean implements Serializable, Cloneable {

    private String realServiceCode = "";
    private String charsetName = "UTF-8";
    private String jsonBody;
    private byte[] dataBody;
    private long processingDataBodyTime;

    /** The bean's key; a bean rebuilt from the same request's fields takes it over. */
    public int pk;
    /** The size of the bean's serialized form once measured, -1 before; taken over like pk. */
    public int cachedSerializedSize = -1;

    public String getRealServiceCode() {
        return realServiceCode;
    }

    public void setRealServiceCode(String realServiceCode) {
        // Null is stored as "", so the getter and cacheKey never see null here.
        this.realServiceCode = realServiceCode == null ? "" : realServiceCode;
    }

    public String getCharsetName() {
        return charsetName;
    }

    public void setCharsetName(String charsetName) {
        this.charsetName = charsetName;
    }

    public String getJsonBody() {
        return jsonBody;
    }

    public void setJsonBody(String jsonBody) {
        this.jsonBody = jsonBody;
    }

    public byte[] getDataBody() {
        return dataBody;
    }

    /** Sets bytes the caller serialized itself, and notes when that was. */
    public void setDataBody(byte[] dataBody) {
        this.dataBody = dataBody;
        // Stamped on every set, a null body included; setProcessingDataBodyTime can replace the
        // stamp afterwards.
        this.processingDataBodyTime = System.currentTimeMillis();
    }

    public long getProcessingDataBodyTime() {
        return processingDataBodyTime;
    }

    public void setProcessingDataBodyTime(long processingDataBodyTime) {
        this.processingDataBodyTime = processingDataBodyTime;
    }

    /** The key of a cached response to this request: the service with the body. */
    public String cacheKey() {
        // JSON text takes precedence when both bodies are set.
        if (jsonBody != null) {
            return realServiceCode + "_" + jsonBody;
        }
        if (dataBody != null) {
            // Bytes are keyed by Arrays.hashCode of their content, not identity, so equal byte
            // arrays give the same key.
            return realServiceCode + "_" + java.util.Arrays.hashCode(dataBody);
        }
        // With no body the key is the service code alone.
        return realServiceCode;
    }
}
