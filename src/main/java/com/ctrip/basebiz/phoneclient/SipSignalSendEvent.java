/*
 * Wraps a native event describing a sent SIP signal. Its branch, CSeq, method, send time and
 * status code live only in the native record and are reached through PhoneClientJNI calls.
 * Ownership decides whether delete frees the native object before passing on to the base-class
 * delete.
 */
package com.ctrip.basebiz.phoneclient;

public class SipSignalSendEvent extends AbstractPhoneEvent {
  private transient long swigCPtr;

  public SipSignalSendEvent(long cPtr, boolean cMemoryOwn) {
    super(PhoneClientJNI.SipSignalSendEvent_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(SipSignalSendEvent obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public static SipSignalSendEvent typeCastPhoneEvent(PhoneEvent event) {
    long cPtr = PhoneClientJNI.SipSignalSendEvent_typeCastPhoneEvent(PhoneEvent.getCPtr(event), event);
    // A 0 result from the native cast means the event is not a send event and yields null. A match
    // is wrapped without ownership, so freeing stays with the original event's owner.
    return (cPtr == 0) ? null : new SipSignalSendEvent(cPtr, false);
  }

  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        // The flag is cleared first, so this object is freed only once.
        PhoneClientJNI.delete_SipSignalSendEvent(swigCPtr);
      }
      swigCPtr = 0;
    }
    // Always reached, so the base part is handled even after this part was released.
    super.delete();
  }

  public String getBranch() {
    return PhoneClientJNI.SipSignalSendEvent_branch_get(swigCPtr, this);
  }

  public int getCSeq() {
    return PhoneClientJNI.SipSignalSendEvent_cSeq_get(swigCPtr, this);
  }

  public String getMethod() {
    return PhoneClientJNI.SipSignalSendEvent_method_get(swigCPtr, this);
  }

  public String getSendTime() {
    return PhoneClientJNI.SipSignalSendEvent_sendTime_get(swigCPtr, this);
  }

  public int getStatusCode() {
    return PhoneClientJNI.SipSignalSendEvent_statusCode_get(swigCPtr, this);
  }

  public void setBranch(String value) {
    PhoneClientJNI.SipSignalSendEvent_branch_set(swigCPtr, this, value);
  }

  public void setCSeq(int value) {
    PhoneClientJNI.SipSignalSendEvent_cSeq_set(swigCPtr, this, value);
  }

  public void setMethod(String value) {
    PhoneClientJNI.SipSignalSendEvent_method_set(swigCPtr, this, value);
  }

  public void setSendTime(String value) {
    PhoneClientJNI.SipSignalSendEvent_sendTime_set(swigCPtr, this, value);
  }

  public void setStatusCode(int value) {
    PhoneClientJNI.SipSignalSendEvent_statusCode_set(swigCPtr, this, value);
  }

  public String toString() {
    return PhoneClientJNI.SipSignalSendEvent_toString(swigCPtr, this);
  }

  public SipSignalSendEvent() {
    // True ownership means delete or finalization frees the object that new_SipSignalSendEvent
    // created.
    this(PhoneClientJNI.new_SipSignalSendEvent(), true);
  }

}
