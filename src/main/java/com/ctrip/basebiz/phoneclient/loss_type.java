package com.ctrip.basebiz.phoneclient;

/**
 * Java handle over the native loss_type struct of a PackageState: the counts of burst and random
 * packet losses. Getters and setters go to the native fields through swigCPtr.
 */
public class loss_type {
  private transient long swigCPtr;
  /**
   * When false, delete only drops the pointer and the native struct stays with its owner.
   */
  protected transient boolean swigCMemOwn;

  public loss_type(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(loss_type obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  public void finalize() {
    delete();
  }

  /**
   * Safe to call again. The pointer and ownership are cleared so the struct is freed at most once.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PhoneClientJNI.delete_loss_type(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setBurst(long value) {
    PhoneClientJNI.loss_type_burst_set(swigCPtr, this, value);
  }

  public long getBurst() {
    return PhoneClientJNI.loss_type_burst_get(swigCPtr, this);
  }

  public void setRandom(long value) {
    PhoneClientJNI.loss_type_random_set(swigCPtr, this, value);
  }

  public long getRandom() {
    return PhoneClientJNI.loss_type_random_get(swigCPtr, this);
  }

  public loss_type() {
    // The new native struct is owned here and freed by delete or finalize.
    this(PhoneClientJNI.new_loss_type(), true);
  }
}
