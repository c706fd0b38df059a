/*
 * Captures the generic type List<Object> for Gson through subclassing.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class ObjectListTypeToken2 extends TypeToken<List<Object>> {
}
