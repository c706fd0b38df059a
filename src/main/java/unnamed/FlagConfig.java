/*
 * Holds a boolean flag together with a ConfigEntry, both supplied through the constructor.
 */
package unnamed;

import ctrip.foundation.ProguardKeep;

@ProguardKeep
public class FlagConfig {
    public boolean flag;
    public ConfigEntry config;
    public FlagConfig(boolean flag, ConfigEntry config){
        this.flag = flag;
        this.config = config;
    }
}
