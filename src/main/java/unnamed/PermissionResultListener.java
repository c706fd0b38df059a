package unnamed;

/**
 * Told the outcome of a runtime permission request made for a page (CRNBaseActivityV2 accepts one).
 */
public interface PermissionResultListener {
}
