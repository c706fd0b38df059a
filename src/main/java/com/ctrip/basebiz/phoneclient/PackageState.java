/*
 * Exposes a native packet-statistics record to Java through a long handle. Each getter and setter
 * forwards to a matching PhoneClientJNI call that reads or writes one field in native memory. The
 * constructor sets the handle and the ownership flag. delete frees the native record only when
 * this wrapper owns it and then zeroes the handle, and finalize calls delete as a fallback. Fields
 * that hold nested records come back as wrappers that do not own their memory.
 */
package com.ctrip.basebiz.phoneclient;

public class PackageState {
  /**
   * Native address of the record. Zero means there is no record, either after delete or because
   * zero was passed in. Every accessor passes this value to native code unchecked.
   */
  private transient long swigCPtr;
  /**
   * True when this wrapper must free the native record. The no-argument constructor sets it to
   * true, and the pointer constructor takes whatever the caller passes.
   */
  protected transient boolean swigCMemOwn;

  public PackageState(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * A null wrapper yields 0, so callers can hand an absent object to native code as a null
   * pointer.
   */
  public static long getCPtr(PackageState obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  public void finalize() {
    delete();
  }

  /**
   * Being synchronized keeps a manual delete and a finalizer call from both freeing the record.
   * The owner flag is cleared before the native free, and the handle is zeroed even for non-owning
   * wrappers, so a repeated call does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PhoneClientJNI.delete_PackageState(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public long getPkt() {
    return PhoneClientJNI.PackageState_pkt_get(swigCPtr, this);
  }

  public void setPkt(long value) {
    PhoneClientJNI.PackageState_pkt_set(swigCPtr, this, value);
  }

  public long getBytes() {
    return PhoneClientJNI.PackageState_bytes_get(swigCPtr, this);
  }

  public void setBytes(long value) {
    PhoneClientJNI.PackageState_bytes_set(swigCPtr, this, value);
  }

  public long getUpdateTime() {
    return PhoneClientJNI.PackageState_updateTime_get(swigCPtr, this);
  }

  public void setUpdateTime(long value) {
    PhoneClientJNI.PackageState_updateTime_set(swigCPtr, this, value);
  }

  public long getUpdateCount() {
    return PhoneClientJNI.PackageState_updateCount_get(swigCPtr, this);
  }

  public void setUpdateCount(long value) {
    PhoneClientJNI.PackageState_updateCount_set(swigCPtr, this, value);
  }

  public long getLoss() {
    return PhoneClientJNI.PackageState_loss_get(swigCPtr, this);
  }

  public void setLoss(long value) {
    PhoneClientJNI.PackageState_loss_set(swigCPtr, this, value);
  }

  public float getLoss_rate() {
    return PhoneClientJNI.PackageState_loss_rate_get(swigCPtr, this);
  }

  public void setLoss_rate(float value) {
    PhoneClientJNI.PackageState_loss_rate_set(swigCPtr, this, value);
  }

  public long getDiscard() {
    return PhoneClientJNI.PackageState_discard_get(swigCPtr, this);
  }

  public void setDiscard(long value) {
    PhoneClientJNI.PackageState_discard_set(swigCPtr, this, value);
  }

  public float getDiscard_rate() {
    return PhoneClientJNI.PackageState_discard_rate_get(swigCPtr, this);
  }

  public void setDiscard_rate(float value) {
    PhoneClientJNI.PackageState_discard_rate_set(swigCPtr, this, value);
  }

  public long getDup() {
    return PhoneClientJNI.PackageState_dup_get(swigCPtr, this);
  }

  public void setDup(long value) {
    PhoneClientJNI.PackageState_dup_set(swigCPtr, this, value);
  }

  public float getDup_rate() {
    return PhoneClientJNI.PackageState_dup_rate_get(swigCPtr, this);
  }

  public void setDup_rate(float value) {
    PhoneClientJNI.PackageState_dup_rate_set(swigCPtr, this, value);
  }

  public long getReorder() {
    return PhoneClientJNI.PackageState_reorder_get(swigCPtr, this);
  }

  public void setReorder(long value) {
    PhoneClientJNI.PackageState_reorder_set(swigCPtr, this, value);
  }

  public float getReorder_rate() {
    return PhoneClientJNI.PackageState_reorder_rate_get(swigCPtr, this);
  }

  public void setReorder_rate(float value) {
    PhoneClientJNI.PackageState_reorder_rate_set(swigCPtr, this, value);
  }

  /**
   * A zero native pointer becomes null. Otherwise the wrapper is built with ownership false, so
   * deleting it never frees the memory it views.
   */
  public loss_type getLossType() {
    long cPtr = PhoneClientJNI.PackageState_lossType_get(swigCPtr, this);
    return (cPtr == 0) ? null : new loss_type(cPtr, false);
  }

  public void setLossType(loss_type value) {
    // A null value sends pointer 0 to native code through getCPtr.
    PhoneClientJNI.PackageState_lossType_set(swigCPtr, this, loss_type.getCPtr(value), value);
  }

  public PhoneSDK_MathStat getLoss_period() {
    long cPtr = PhoneClientJNI.PackageState_loss_period_get(swigCPtr, this);
    return (cPtr == 0) ? null : new PhoneSDK_MathStat(cPtr, false);
  }

  public void setLoss_period(PhoneSDK_MathStat value) {
    PhoneClientJNI.PackageState_loss_period_set(swigCPtr, this, PhoneSDK_MathStat.getCPtr(value), value);
  }

  public long getFract_loss() {
    return PhoneClientJNI.PackageState_fract_loss_get(swigCPtr, this);
  }

  public void setFract_loss(long value) {
    PhoneClientJNI.PackageState_fract_loss_set(swigCPtr, this, value);
  }

  public PhoneSDK_MathStat getJitter() {
    long cPtr = PhoneClientJNI.PackageState_jitter_get(swigCPtr, this);
    return (cPtr == 0) ? null : new PhoneSDK_MathStat(cPtr, false);
  }

  public void setJitter(PhoneSDK_MathStat value) {
    PhoneClientJNI.PackageState_jitter_set(swigCPtr, this, PhoneSDK_MathStat.getCPtr(value), value);
  }

  public long getSpeed() {
    return PhoneClientJNI.PackageState_speed_get(swigCPtr, this);
  }

  public void setSpeed(long value) {
    PhoneClientJNI.PackageState_speed_set(swigCPtr, this, value);
  }

  /**
   * Allocates a new native record and takes ownership of it, so delete or finalize will free it.
   */
  public PackageState() {
    this(PhoneClientJNI.new_PackageState(), true);
  }

}
