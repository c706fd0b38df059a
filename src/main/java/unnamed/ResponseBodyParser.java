package unnamed;

import android.util.Pair;

import java.util.Map;

import ctrip.android.httpv2.CTSOAReponseBean;

/**
 * Reads a response body into the expected type, with the SOA ResponseStatus when there is one.
 */
public interface ResponseBodyParser {

    /**
     * headers are the response's headers; expectedReturnType is the class the body is read into.
     */
    Pair<Object, CTSOAReponseBean> parse(byte[] body, Map<String, String> headers, Class expectedReturnType);
}
