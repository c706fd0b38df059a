/*
 * Mutable holder for an enabled switch, a name and a ChartData target, with public fields and a
 * plain setter for each.
 */
package unnamed;

import ctrip.foundation.ProguardKeep;

@ProguardKeep
public class MapBeanConfig {
    public boolean enabled;
    public String name;
    public ChartData target;

    public void setName(String name) {
        this.name = name;
    }

    public void setTarget(ChartData target) {
        this.target = target;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
