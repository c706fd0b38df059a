/*
 * Java handle for a native record holding a code number and an event id. Each accessor reads or
 * writes a native field through the stored pointer, and delete() frees the record only when this
 * object owns it.
 */
package com.ctrip.basebiz.phoneclient;

public class ErrorTypeAndStatus {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public ErrorTypeAndStatus(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ErrorTypeAndStatus obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PhoneClientJNI.delete_ErrorTypeAndStatus(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  public void finalize() {
    delete();
  }

  public int getCodeNumber() {
    return PhoneClientJNI.ErrorTypeAndStatus_codeNumber_get(swigCPtr, this);
  }

  public EventIdType getEventIdType() {
    // Throws IllegalArgumentException if the native int matches no EventIdType constant.
    return EventIdType.swigToEnum(PhoneClientJNI.ErrorTypeAndStatus_eventIdType_get(swigCPtr, this));
  }

  public void setCodeNumber(int value) {
    PhoneClientJNI.ErrorTypeAndStatus_codeNumber_set(swigCPtr, this, value);
  }

  public void setEventIdType(EventIdType value) {
    PhoneClientJNI.ErrorTypeAndStatus_eventIdType_set(swigCPtr, this, value.swigValue());
  }

  public ErrorTypeAndStatus() {
    // Allocates a fresh native record and takes ownership of it, so delete() or finalize frees it.
    this(PhoneClientJNI.new_ErrorTypeAndStatus(), true);
  }

}
