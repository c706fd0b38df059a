package unnamed;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;

/**
 * Holds a map and an array passed in together. valueD and valueC are not set by the constructor
 * and start at 0.0.
 */
public class BridgeArgs {

    public ReadableArray array;
    public WritableMap map;
    public double valueD;
    public double valueC;

    public BridgeArgs(WritableMap map, ReadableArray array){
        this.map = map;
        this.array = array;
    }

    public ReadableArray getArray() {
        return array;
    }
}
