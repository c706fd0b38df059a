package unnamed;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;

/**
 * Holds a map and an array passed in together, with a scroll position. scrollX and scrollY are
 * not set by the constructor and start at 0.0.
 */
public class BridgeArgs {

    public ReadableArray array;
    public WritableMap map;
    public double scrollX;
    public double scrollY;

    public BridgeArgs(WritableMap map, ReadableArray array){
        this.map = map;
        this.array = array;
    }

    public ReadableArray getArray() {
        return array;
    }
}
