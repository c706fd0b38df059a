/*
 * Holds two int settings, tail length and options, in an object behind PhoneClientJNI. The no-arg
 * constructor creates and owns that object, and delete or finalize frees it once. Values pass
 * through unchanged, with no range checks.
 */
package com.ctrip.basebiz.phoneclient;

public class EchoConfig {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public EchoConfig(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(EchoConfig obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void finalize() {
    delete();
  }

  /**
   * The owner flag is cleared before the free call, so a second delete cannot free the object
   * again even if the pointer were still set.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PhoneClientJNI.delete_EchoConfig(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setTailLen(int value) {
    PhoneClientJNI.EchoConfig_tailLen_set(swigCPtr, this, value);
  }

  public int getTailLen() {
    return PhoneClientJNI.EchoConfig_tailLen_get(swigCPtr, this);
  }

  public void setOptions(int value) {
    PhoneClientJNI.EchoConfig_options_set(swigCPtr, this, value);
  }

  public int getOptions() {
    return PhoneClientJNI.EchoConfig_options_get(swigCPtr, this);
  }

  public EchoConfig() {
    this(PhoneClientJNI.new_EchoConfig(), true);
  }

}
