/*
 * Wraps a native configuration record of four int settings, init, max, maxPre and minPre, read and
 * written through PhoneClientJNI using the stored pointer. Ownership follows the constructor flag:
 * the no-argument constructor allocates and owns the record, while an adopted pointer is freed by
 * delete or finalize only if it is owned.
 */
package com.ctrip.basebiz.phoneclient;

public class JetterBufferConfig {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public JetterBufferConfig(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(JetterBufferConfig obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void finalize() {
    delete();
  }

  /**
   * Ownership is cleared before the native free, so repeated calls, including the finalizer's,
   * free the record at most once.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PhoneClientJNI.delete_JetterBufferConfig(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setInit(int value) {
    PhoneClientJNI.JetterBufferConfig_init_set(swigCPtr, this, value);
  }

  public int getInit() {
    return PhoneClientJNI.JetterBufferConfig_init_get(swigCPtr, this);
  }

  public void setMax(int value) {
    PhoneClientJNI.JetterBufferConfig_max_set(swigCPtr, this, value);
  }

  public int getMax() {
    return PhoneClientJNI.JetterBufferConfig_max_get(swigCPtr, this);
  }

  public void setMaxPre(int value) {
    PhoneClientJNI.JetterBufferConfig_maxPre_set(swigCPtr, this, value);
  }

  public int getMaxPre() {
    return PhoneClientJNI.JetterBufferConfig_maxPre_get(swigCPtr, this);
  }

  public void setMinPre(int value) {
    PhoneClientJNI.JetterBufferConfig_minPre_set(swigCPtr, this, value);
  }

  public int getMinPre() {
    return PhoneClientJNI.JetterBufferConfig_minPre_get(swigCPtr, this);
  }

  public JetterBufferConfig() {
    this(PhoneClientJNI.new_JetterBufferConfig(), true);
  }

}
