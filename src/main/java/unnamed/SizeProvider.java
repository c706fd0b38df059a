/*
 * Supplies horizontal and vertical scale factors plus string properties.
 */
package unnamed;

import java.util.Map;

public interface SizeProvider {

    float getScaleX();

    float getScaleY();
    Map<String,String> getProperties();
}
