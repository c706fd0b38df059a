package ctrip.business.share;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "ctrip.business.share";
  public static final String BUILD_TYPE = "release";
  // Field from default config.
  public static final boolean closeMCDCrashReport = false;
  // Field from default config.
  public static final boolean closeBuglyReport = false;
  // Field from default config.
  public static final String CTRIP_VERSION_NAME = "8.89.4";
  // Field from default config.
  public static final int CTRIP_VERSION_CODE = 2037;
  // Field from default config.
  public static final String CTRIP_INNER_VERSION = "889.004";
}
