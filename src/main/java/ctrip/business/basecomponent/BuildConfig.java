package ctrip.business.basecomponent;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "ctrip.business.basecomponent";
  public static final String BUILD_TYPE = "release";
  // Field from default config.
  public static final boolean closeBuglyReport = false;
  // Field from default config.
  public static final boolean closeMCDCrashReport = false;

  public static final int CTRIP_VERSION_CODE = 1986;
  public static final String CTRIP_VERSION_NAME = "8.85.2";
  public static final String CTRIP_INNER_VERSION = "885.002";
}
