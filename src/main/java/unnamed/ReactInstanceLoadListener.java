/*
 * Single-method callback receiving a ReactHostImpl and an int type code.
 */
package unnamed;

import com.facebook.react.runtime.ReactHostImpl;

public interface ReactInstanceLoadListener {
    void onReactInstanceLoaded(ReactHostImpl reactHost, int type);
}
