package unnamed;

/**
 * The session of an H5 page that a page host or the config provider can give the container
 * (see AppConfigManager.ConfigProvider.getSessionInfo); none of them gives one yet.
 */
public class SessionInfo {
}
