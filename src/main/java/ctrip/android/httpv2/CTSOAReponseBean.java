/*
 * Maps the ResponseStatus JSON of a SOA answer onto public fields through fastjson's JSONField
 * names. It then answers two questions about that status: whether the Ack counts as success, and
 * which SAuth value the extensions carry.
 */
package ctrip.android.httpv2;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import ctrip.foundation.ProguardKeep;

/**
 * The ResponseStatus part of a SOA service's answer: time, acknowledgement, errors, extensions.
 */
@ProguardKeep
public class CTSOAReponseBean {

    @ProguardKeep
    public static class ErrorDetail {
        /**
         * Despite the key and value names, key holds the JSON ErrorCode and value the Message of
         * one failing field.
         */
        @JSONField(name = "ErrorCode")
        public String key;
        @JSONField(name = "Message")
        public String value;
    }

    @ProguardKeep
    public static class Error {
        @JSONField(name = "Message")
        public String message;
        @JSONField(name = "ErrorCode")
        public String code;
        @JSONField(name = "SeverityCode")
        public String type;
        @JSONField(name = "ErrorClassification")
        public String source;
        @JSONField(name = "ErrorFields")
        public List<ErrorDetail> details;
    }

    @ProguardKeep
    public static class Extension {
        @JSONField(name = "Id")
        public String id;
        @JSONField(name = "Value")
        public String value;
    }

    @JSONField(name = "Timestamp")
    public String Timestamp;
    @JSONField(name = "Ack")
    public String Ack;
    @JSONField(name = "Errors")
    public List<Error> Errors;
    @JSONField(name = "Extension")
    public List<Extension> Extension;

    /** Success and PartialFailure acknowledge the call; Failure or no Ack does not. */
    public boolean isSOASuccess() {
        // Case is ignored, so "success" or "partialfailure" also pass; a null Ack matches neither
        // string and gives false.
        return "Success".equalsIgnoreCase(Ack) || "PartialFailure".equalsIgnoreCase(Ack);
    }

    /** The SAuth value the server sent back in the extensions, or null. */
    public String getSAuth() {
        if (Extension == null) {
            return null;
        }
        // The first extension whose id is SAuth, in any case, wins; null entries are skipped, and
        // a matching entry with no value also yields null.
        for (Extension extension : Extension) {
            if (extension != null && "SAuth".equalsIgnoreCase(extension.id)) {
                return extension.value;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        // Errors appears only as a count, 0 when the list is absent.
        return "CTSOAReponseBean{Ack=" + Ack + ", Timestamp=" + Timestamp + ", Errors=" + (Errors == null ? 0 : Errors.size()) + '}';
    }
}
