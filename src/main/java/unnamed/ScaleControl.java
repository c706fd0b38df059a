package unnamed;

import ctrip.foundation.ProguardKeep;

/**
 * The map's scale bar: whether it shows (null: unchanged) and where (dp from the map's top left;
 * null: unchanged).
 */
@ProguardKeep
public class ScaleControl {
    /**
     * Boxed so null can mean unchanged. Unboxing isEnabled() straight into a boolean throws on
     * null.
     */
    public Boolean enabled;
    public Pixel position;

    public Boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public Pixel getPosition() {
        return position;
    }

    public void setPosition(Pixel position) {
        this.position = position;
    }
}
