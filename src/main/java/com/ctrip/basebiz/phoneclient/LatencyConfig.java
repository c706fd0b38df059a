/*
 * Wraps a native record of two int latency settings, capture and playback, accessed through
 * PhoneClientJNI with the stored pointer. The no-argument constructor allocates and owns it, and
 * delete frees it once when owned.
 */
package com.ctrip.basebiz.phoneclient;

public class LatencyConfig {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public LatencyConfig(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(LatencyConfig obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void finalize() {
    delete();
  }

  /**
   * Zeroing the pointer after the optional free makes later calls do nothing, so finalize after an
   * explicit delete has no effect.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PhoneClientJNI.delete_LatencyConfig(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setCapture(int value) {
    PhoneClientJNI.LatencyConfig_capture_set(swigCPtr, this, value);
  }

  public int getCapture() {
    return PhoneClientJNI.LatencyConfig_capture_get(swigCPtr, this);
  }

  public void setPlayback(int value) {
    PhoneClientJNI.LatencyConfig_playback_set(swigCPtr, this, value);
  }

  public int getPlayback() {
    return PhoneClientJNI.LatencyConfig_playback_get(swigCPtr, this);
  }

  public LatencyConfig() {
    this(PhoneClientJNI.new_LatencyConfig(), true);
  }

}
