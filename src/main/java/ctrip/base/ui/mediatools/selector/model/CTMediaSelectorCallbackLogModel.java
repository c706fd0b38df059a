/*
 * Plain serializable holder of a path, an album and an index.
 */
package ctrip.base.ui.mediatools.selector.model;

import java.io.Serializable;

public class CTMediaSelectorCallbackLogModel implements Serializable {

    public String path;
    public String album;
    public int index;

}
