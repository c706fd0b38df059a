/*
 * Gson TypeToken subclass whose captured generic type is Object.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

class ObjectTypeToken2 extends TypeToken<Object> {
    ObjectTypeToken2() {
    }
}
