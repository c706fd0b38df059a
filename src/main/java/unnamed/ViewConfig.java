package unnamed;

/**
 * The statistics tracker of a VoIP manager config (VoipManagerConfig.getStatsTracker), which the
 * config does not carry and answers null for.
 */
public interface ViewConfig {
}
