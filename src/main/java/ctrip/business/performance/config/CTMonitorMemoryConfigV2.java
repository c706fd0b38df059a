/*
 * Holds one set of memory-monitoring settings: an enable flag, a check interval, usage and rate
 * values, report and list sizes, and growth and delta thresholds named for Java, JVM, native and C
 * memory. Values are gathered on the nested Builder through chained setters, and build() then
 * copies them all into a new instance. The class has no setters of its own, so after construction
 * its fields can only be read through the getters.
 */
package ctrip.business.performance.config;

import ctrip.foundation.ProguardKeep;

@ProguardKeep
public class CTMonitorMemoryConfigV2 {
  /**
   * Kept as an int, unlike deltaJVMThreshold and deltaCThreshold, which are doubles, so its
   * builder setter accepts only whole numbers.
   */
  private int deltaThreshold;
  /**
   * Filled from Builder.checkedInterval, so the setter is setCheckedInterval while the getter is
   * getCheckedTimeInterval. A search by one name will not find the other.
   */
  private long checkedTimeInterval;
  private boolean enabled;
  private double javaRate;
  private int nativeUsed;
  private int totalUsed;
  private int reportThreshold;
  private int reportSize;
  private int listMaxSize;
  /**
   * These growth and delta thresholds are doubles and accept fractional values. This class fixes
   * no unit or range for them.
   */
  private double javaRapidGrowthThreshold;
  private double javaStartRapidGrowthThreshold;
  private double nativeRapidGrowthThreshold;
  private double nativeStartRapidGrowthThreshold;
  private double deltaJVMThreshold;
  private double deltaCThreshold;
  private double deltaCIncOverThreshold;
  private double deltaJVMIncOverThreshold;

  public long getCheckedTimeInterval() {
    return checkedTimeInterval;
  }

  public double getDeltaCIncOverThreshold() {
    return deltaCIncOverThreshold;
  }

  public double getDeltaCThreshold() {
    return deltaCThreshold;
  }

  public double getDeltaJVMIncOverThreshold() {
    return deltaJVMIncOverThreshold;
  }

  public double getDeltaJVMThreshold() {
    return deltaJVMThreshold;
  }

  public int getDeltaThreshold() {
    return deltaThreshold;
  }

  public double getJavaRapidGrowthThreshold() {
    return javaRapidGrowthThreshold;
  }

  public double getJavaRate() {
    return javaRate;
  }

  public double getJavaStartRapidGrowthThreshold() {
    return javaStartRapidGrowthThreshold;
  }

  public int getListMaxSize() {
    return listMaxSize;
  }

  public double getNativeRapidGrowthThreshold() {
    return nativeRapidGrowthThreshold;
  }

  public double getNativeStartRapidGrowthThreshold() {
    return nativeStartRapidGrowthThreshold;
  }

  public int getNativeUsed() {
    return nativeUsed;
  }

  public int getReportSize() {
    return reportSize;
  }

  public int getReportThreshold() {
    return reportThreshold;
  }

  public int getTotalUsed() {
    return totalUsed;
  }

  /**
   * Returns the flag exactly as it was built, and nothing in this class checks it. Callers decide
   * what a disabled config means.
   */
  public boolean isEnabled() {
    return enabled;
  }

  /**
   * Every field starts at its Java default (0, 0L, 0.0 or false) because none has an initializer.
   * No setter validates its argument, so zero, negative or NaN values reach the built config
   * unchanged.
   */
  public static class Builder {
    private int deltaThreshold;
    private long checkedInterval;
    private boolean enabled;
    private double javaRate;
    private int nativeUsed;
    private int totalUsed;
    private int reportThreshold;
    private int reportSize;
    private int listMaxSize;
    private double javaRapidGrowthThreshold;
    private double javaStartRapidGrowthThreshold;
    private double nativeRapidGrowthThreshold;
    private double nativeStartRapidGrowthThreshold;
    private double deltaJVMThreshold;
    private double deltaCThreshold;
    private double deltaCIncOverThreshold;
    private double deltaJVMIncOverThreshold;

    /**
     * Each call creates a new instance from the builder's current values. All fields are
     * primitives and are copied by value, so calling setters afterwards and building again leaves
     * earlier configs unchanged.
     */
    public CTMonitorMemoryConfigV2 build() {
      return new CTMonitorMemoryConfigV2(this);
    }

    public Builder setCheckedInterval(long checkedInterval) {
      this.checkedInterval = checkedInterval;
      return this;
    }

    public Builder setDeltaCIncOverThreshold(double deltaCIncOverThreshold) {
      this.deltaCIncOverThreshold = deltaCIncOverThreshold;
      return this;
    }

    public Builder setDeltaCThreshold(double deltaCThreshold) {
      this.deltaCThreshold = deltaCThreshold;
      return this;
    }

    public Builder setDeltaJVMIncOverThreshold(double deltaJVMIncOverThreshold) {
      this.deltaJVMIncOverThreshold = deltaJVMIncOverThreshold;
      return this;
    }

    public Builder setDeltaJVMThreshold(double deltaJVMThreshold) {
      this.deltaJVMThreshold = deltaJVMThreshold;
      return this;
    }

    public Builder setDeltaThreshold(int deltaThreshold) {
      this.deltaThreshold = deltaThreshold;
      return this;
    }

    public Builder setEnabled(boolean enabled) {
      this.enabled = enabled;
      return this;
    }

    public Builder setJavaRapidGrowthThreshold(double javaRapidGrowthThreshold) {
      this.javaRapidGrowthThreshold = javaRapidGrowthThreshold;
      return this;
    }

    public Builder setJavaRate(double javaRate) {
      this.javaRate = javaRate;
      return this;
    }

    public Builder setJavaStartRapidGrowthThreshold(double javaStartRapidGrowthThreshold) {
      this.javaStartRapidGrowthThreshold = javaStartRapidGrowthThreshold;
      return this;
    }

    public Builder setListMaxSize(int listMaxSize) {
      this.listMaxSize = listMaxSize;
      return this;
    }

    public Builder setNativeRapidGrowthThreshold(double nativeRapidGrowthThreshold) {
      this.nativeRapidGrowthThreshold = nativeRapidGrowthThreshold;
      return this;
    }

    public Builder setNativeStartRapidGrowthThreshold(double nativeStartRapidGrowthThreshold) {
      this.nativeStartRapidGrowthThreshold = nativeStartRapidGrowthThreshold;
      return this;
    }

    public Builder setNativeUsed(int nativeUsed) {
      this.nativeUsed = nativeUsed;
      return this;
    }

    public Builder setReportSize(int reportSize) {
      this.reportSize = reportSize;
      return this;
    }

    public Builder setReportThreshold(int reportThreshold) {
      this.reportThreshold = reportThreshold;
      return this;
    }

    public Builder setTotalUsed(int totalUsed) {
      this.totalUsed = totalUsed;
      return this;
    }
  }

  /**
   * Public, so a config can also be made straight from a Builder without build(). A null builder
   * throws NullPointerException on the first field read.
   */
  public CTMonitorMemoryConfigV2(Builder builder) {
    this.enabled = builder.enabled;
    this.javaRate = builder.javaRate;
    this.nativeUsed = builder.nativeUsed;
    this.totalUsed = builder.totalUsed;
    this.checkedTimeInterval = builder.checkedInterval;
    this.reportThreshold = builder.reportThreshold;
    this.reportSize = builder.reportSize;
    this.listMaxSize = builder.listMaxSize;
    this.deltaThreshold = builder.deltaThreshold;
    this.javaRapidGrowthThreshold = builder.javaRapidGrowthThreshold;
    this.javaStartRapidGrowthThreshold = builder.javaStartRapidGrowthThreshold;
    this.nativeRapidGrowthThreshold = builder.nativeRapidGrowthThreshold;
    this.nativeStartRapidGrowthThreshold = builder.nativeStartRapidGrowthThreshold;
    this.deltaJVMThreshold = builder.deltaJVMThreshold;
    this.deltaCThreshold = builder.deltaCThreshold;
    this.deltaJVMIncOverThreshold = builder.deltaJVMIncOverThreshold;
    this.deltaCIncOverThreshold = builder.deltaCIncOverThreshold;
  }
}
