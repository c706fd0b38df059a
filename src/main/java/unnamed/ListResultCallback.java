/*
 * Receives a list of Pixel results through a single callback method.
 */
package unnamed;

import java.util.List;

public interface ListResultCallback {

    void onResult(List<Pixel> resultList);
}
