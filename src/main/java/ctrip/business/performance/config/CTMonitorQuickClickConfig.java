/*
 * Settings for quick-click monitoring: a click interval, a click count and whether screenshots are
 * enabled, with Builder defaults of 2000, 3 and false. build() copies these into final fields, so
 * later builder changes don't reach an instance already built.
 */
package ctrip.business.performance.config;

public class CTMonitorQuickClickConfig {

  private final long mClickInterval;
  private final int mClickCount;
  private final boolean mEnableScreenShot;

  public CTMonitorQuickClickConfig(Builder builder) {
    this.mClickInterval = builder.mClickInterval;
    this.mClickCount = builder.mClickCount;
    this.mEnableScreenShot = builder.mEnableScreenShot;
  }

  public int getClickCount() {
    return mClickCount;
  }

  public long getClickInterval() {
    return mClickInterval;
  }

  public boolean isEnableScreenShot() {
    return mEnableScreenShot;
  }

  public static class Builder {

    // default 2s
    private long mClickInterval = 2000;
    // default 3 times
    private int mClickCount = 3;
    private boolean mEnableScreenShot = false;

    public CTMonitorQuickClickConfig build() {
      return new CTMonitorQuickClickConfig(this);
    }

    /**
     * Stores the value as given, with no check, so zero or negative counts pass through.
     */
    public Builder setClickCount(int count) {
      this.mClickCount = count;
      return this;
    }

    public Builder setClickInterval(long interval) {
      this.mClickInterval = interval;
      return this;
    }

    public Builder setEnableScreenShot(boolean enableScreenShot) {
      this.mEnableScreenShot = enableScreenShot;
      return this;
    }
  }
}
