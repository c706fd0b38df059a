package ctrip.android.http;

import ctrip.android.httpv2.CTSOAReponseBean;
import ctrip.foundation.ProguardKeep;

/**
 * The base of typed SOA responses: the ResponseStatus every service answer carries.
 */
@ProguardKeep
public class BaseHTTPResponse {

    /**
     * ProguardKeep on the class keeps this capitalized name intact, so keep its spelling.
     */
    public CTSOAReponseBean ResponseStatus;
}
