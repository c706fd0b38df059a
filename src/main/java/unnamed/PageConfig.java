package unnamed;

/**
 * The per-page settings of the page watch (white screen check). UIWatchManager.getDefaultHandler
 * gives none yet: pages are checked with the manager's own settings.
 */
public class PageConfig {
}
