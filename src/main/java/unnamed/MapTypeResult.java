/*
 * Holds one name string, set in the constructor and returned by getName.
 */
package unnamed;

import ctrip.foundation.ProguardKeep;

@ProguardKeep
public class MapTypeResult {
    public String name;

    public MapTypeResult(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
