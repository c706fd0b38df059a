/*
 * Four integer insets, one per side, used as edgePadding by the annotation parameter classes.
 */
package ctrip.business.crn.newmap.model;

import ctrip.foundation.ProguardKeep;

@ProguardKeep
public class EdgeMap {
    public int left;
    public int top;
    public int right;
    public int bottom;
}
