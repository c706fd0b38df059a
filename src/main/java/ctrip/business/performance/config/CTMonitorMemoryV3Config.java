/*
 * Immutable settings for a memory detector: a detection interval in milliseconds and an optional
 * callback with a no-argument detectMemoryIssue(). The constructor is private, so instances come
 * only from Builder.build().
 */
package ctrip.business.performance.config;

import androidx.annotation.Nullable;

public class CTMonitorMemoryV3Config {

  private final long mDetectIntervalMs;

  @Nullable
  private final MemoryCallback mMemoryCallback;

  private CTMonitorMemoryV3Config(Builder builder) {
    this.mDetectIntervalMs = builder.mDetectIntervalMs;
    this.mMemoryCallback = builder.mMemoryCallback;
  }

  public long getDetectIntervalMs() {
    return mDetectIntervalMs;
  }

  @Nullable
  public MemoryCallback getMemoryCallback() {
    return mMemoryCallback;
  }

  public static class Builder {

    /**
     * Stays 1000 ms unless setDetectIntervalMs is called, and nothing rejects zero or negative
     * values.
     */
    private long mDetectIntervalMs = 1000;

    /**
     * Null by default, so getMemoryCallback() may return null.
     */
    @Nullable
    private MemoryCallback mMemoryCallback = null;

    public CTMonitorMemoryV3Config build() {
      return new CTMonitorMemoryV3Config(this);
    }

    public Builder setDetectIntervalMs(long detectIntervalMs) {
      this.mDetectIntervalMs = detectIntervalMs;
      return this;
    }

    public Builder setMemoryCallback(MemoryCallback memoryCallback) {
      this.mMemoryCallback = memoryCallback;
      return this;
    }
  }

  public interface MemoryCallback {

    void detectMemoryIssue();
  }
}
