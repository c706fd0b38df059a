/*
 * Lets editor parts report that an edit happened and fetch the shared base log fields.
 */
package ctrip.base.ui.videoeditorv2;

import java.util.Map;

public interface IDataEventTransfer {
    void hasEditAction();
    Map<String, Object> getBaseLogMap();
}
