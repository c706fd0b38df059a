/*
 * Serializable pair: a show flag and a jump URL for a top-right entry.
 */
package ctrip.business.share;

import java.io.Serializable;

public class CTTopRightModel implements Serializable {

    public int needShow = 0;
    public String jumpUrl;

}
