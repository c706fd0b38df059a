/*
 * Holds three public text fields: primary, secondary and tertiary.
 */
package unnamed;

import ctrip.foundation.ProguardKeep;

@ProguardKeep
public class TextTriple {
    public String primaryText;
    public String secondaryText;
    public String tertiaryText;
}
