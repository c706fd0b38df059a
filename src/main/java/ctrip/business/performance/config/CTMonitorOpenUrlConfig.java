/*
 * Settings for open-URL monitoring: an interval, a count and a whitelist of strings. They are
 * built through a Builder that defaults to 2000 and 3 and replaces a missing whitelist with an
 * empty set.
 */
package ctrip.business.performance.config;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.Set;

public class CTMonitorOpenUrlConfig {

  private final long mInterval;
  private final int mCount;
  private final Set<String> mWhiteList;

  public CTMonitorOpenUrlConfig(Builder builder) {
    this.mInterval = builder.mInterval;
    this.mCount = builder.mCount;
    this.mWhiteList = builder.mWhiteList;
  }

  public int getCount() {
    return mCount;
  }

  public long getInterval() {
    return mInterval;
  }

  @NonNull
  public Set<String> getWhiteList() {
    return mWhiteList;
  }

  public static class Builder {

    // default 2s
    private long mInterval = 2000;
    // default 3 times
    private int mCount = 3;
    private Set<String> mWhiteList;

    public CTMonitorOpenUrlConfig build() {
      // This null replacement is what makes getWhiteList's @NonNull hold. A set given to
      // setWhiteList is stored as the same reference, not copied, so later changes to it show
      // through the config.
      if (mWhiteList == null) {
        mWhiteList = Collections.emptySet();
      }
      return new CTMonitorOpenUrlConfig(this);
    }

    public Builder setCount(int count) {
      this.mCount = count;
      return this;
    }

    public Builder setInterval(long interval) {
      this.mInterval = interval;
      return this;
    }

    public Builder setWhiteList(Set<String> whiteList) {
      this.mWhiteList = whiteList;
      return this;
    }
  }
}
