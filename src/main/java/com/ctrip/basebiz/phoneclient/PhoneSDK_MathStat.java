/*
 * Exposes the last, max, min, n and mean fields of a statistics record behind a long handle. Each
 * getter and setter goes straight to a PhoneClientJNI accessor, so values are read fresh on every
 * call and nothing is cached in Java.
 */
package com.ctrip.basebiz.phoneclient;

public class PhoneSDK_MathStat {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public PhoneSDK_MathStat(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(PhoneSDK_MathStat obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  public void finalize() {
    delete();
  }

  /**
   * An owned record is freed once; the handle is then zeroed, so finalize after an explicit delete
   * does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PhoneClientJNI.delete_PhoneSDK_MathStat(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setLast(float value) {
    PhoneClientJNI.PhoneSDK_MathStat_last_set(swigCPtr, this, value);
  }

  public float getLast() {
    return PhoneClientJNI.PhoneSDK_MathStat_last_get(swigCPtr, this);
  }

  public void setMax(float value) {
    PhoneClientJNI.PhoneSDK_MathStat_max_set(swigCPtr, this, value);
  }

  public float getMax() {
    return PhoneClientJNI.PhoneSDK_MathStat_max_get(swigCPtr, this);
  }

  public void setMin(float value) {
    PhoneClientJNI.PhoneSDK_MathStat_min_set(swigCPtr, this, value);
  }

  public float getMin() {
    return PhoneClientJNI.PhoneSDK_MathStat_min_get(swigCPtr, this);
  }

  public void setN(int value) {
    // n is the only int field here; the others are float.
    PhoneClientJNI.PhoneSDK_MathStat_n_set(swigCPtr, this, value);
  }

  public int getN() {
    return PhoneClientJNI.PhoneSDK_MathStat_n_get(swigCPtr, this);
  }

  public void setMean(float value) {
    PhoneClientJNI.PhoneSDK_MathStat_mean_set(swigCPtr, this, value);
  }

  public float getMean() {
    return PhoneClientJNI.PhoneSDK_MathStat_mean_get(swigCPtr, this);
  }

  public PhoneSDK_MathStat() {
    // Allocates a new record and takes ownership, so delete or finalize releases it.
    this(PhoneClientJNI.new_PhoneSDK_MathStat(), true);
  }

}
