/*
 * Runnable that sends one district search result back to JS as the response to the command whose
 * UUID the listener holds.
 */
package ctrip.android.map.adapter.crn;

import unnamed.MapBeanConfig;

public class DistrictSearchResultTask implements Runnable {

    public final DistrictSearchListener listener;
    public final MapBeanConfig config;

    public DistrictSearchResultTask(DistrictSearchListener listener, MapBeanConfig config) {
        this.listener = listener;
        this.config = config;
    }

    @Override
    public void run() {
        // Goes through the static relay because callbackToCRN is private to the manager.
        CRNAdapterMapViewManager.relayCommandResponse(listener.manager, listener.view, listener.commandUuid, config);
    }
}
