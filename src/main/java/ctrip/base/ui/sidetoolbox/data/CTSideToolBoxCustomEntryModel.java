/*
 * One custom side tool box entry read from the configuration JSON.
 */
package ctrip.base.ui.sidetoolbox.data;

import ctrip.foundation.ProguardKeep;

@ProguardKeep
public class CTSideToolBoxCustomEntryModel {
    public String title;
    public String url;
    public String imgUrl;
    public String tagName;
}
