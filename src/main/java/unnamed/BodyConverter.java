package unnamed;

import java.util.Map;

import okhttp3.MediaType;

/**
 * Chooses how a request body is written and how a response body is read.
 */
public interface BodyConverter {

    RequestBodySerializer getSerializer(Object content, MediaType mediaType);

    /**
     * Chosen per response from its bytes, its headers and the caller's expected type.
     */
    ResponseBodyParser getParser(byte[] body, Map<String, String> headers, Class expectedReturnType);
}
