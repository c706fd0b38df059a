package unnamed;

import okhttp3.MediaType;

/**
 * Turns one object into request body bytes for the given media type.
 */
public interface RequestBodySerializer {
    //对单个对象序列化
    byte[] encode(Object target, MediaType contentType);
}
