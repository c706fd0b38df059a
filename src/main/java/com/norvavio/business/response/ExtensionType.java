package com.norvavio.business.response;

import unnamed.JsonKey;
import unnamed.ParsedField;

/** One extension entry of a service response's status (ResponseStatusType.Extension). */
public class ExtensionType {
    /**
     * Keys come from JsonKey, as JsonHelper names them. Any of the four fields stays null when its
     * key is absent.
     */
    @ParsedField
    @JsonKey("Id")
    protected String id;
    @ParsedField
    @JsonKey("Version")
    protected String version;
    @ParsedField
    @JsonKey("ContentType")
    protected String contentType;
    /**
     * Kept as plain text; nothing here parses it by ContentType.
     */
    @ParsedField
    @JsonKey("Value")
    protected String value;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
