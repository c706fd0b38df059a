/*
 * Carries the generic type List<Object> for Gson by subclassing TypeToken.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class ObjectListTypeToken extends TypeToken<List<Object>> {
}
