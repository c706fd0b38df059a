package unnamed;

import com.google.gson.reflect.TypeToken;

/**
 * Captures Object as a Gson type token; TypeToken reads its type argument from a subclass.
 */
class ObjectTypeToken extends TypeToken<Object> {
}
