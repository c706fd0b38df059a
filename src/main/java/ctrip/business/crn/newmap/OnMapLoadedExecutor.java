package ctrip.business.crn.newmap;

/**
 * map load complete
 */
public interface OnMapLoadedExecutor {
    /**
     * Takes no arguments and returns nothing, so implementations must obtain any map state
     * themselves.
     */
    void execute();
}
