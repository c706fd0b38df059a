/*
 * Scroll state report: whether the list is at its top, plus a direction meant to be DIRECTION_UP
 * or DIRECTION_DOWN, though any string is accepted.
 */
package ctrip.base.ui.mediatools.selector.model;

import ctrip.foundation.ProguardKeep;

@ProguardKeep
public class CTMediaSelectorScrollDirection {

    public static final String DIRECTION_UP = "up";
    public static final String DIRECTION_DOWN = "down";

    public boolean isTop;
    public String direction;

    public CTMediaSelectorScrollDirection(boolean isTop, String direction) {
        this.isTop = isTop;
        this.direction = direction;
    }


}
