package ctrip.business.util;

/**
 * How a SOTP request and its response are encoded.
 */
public enum CommEncodingType {
    /** Not set: the service's default. */
    None,
    /** The binary SOTP format in the service's charset. */
    Normal,
    /** The binary SOTP format in UTF-8. */
    UTF8,
    /** Protocol buffers. */
    PB,
    /** JSON text. */
    Json,
    /** Sent as protocol buffers, answered as JSON. */
    PBJson,
    /** Sent as JSON, answered as protocol buffers. */
    JsonPB,
    /** A GraphQL query. */
    GraphQL,
    SotpPB,
    PBSotp,
    JsonSotp,
    SotpJson
}
