/*
 * Wraps a native event describing a received SIP signal. Its branch, CSeq, method, receive time,
 * source IP, report and status code are read and written through PhoneClientJNI on the native
 * record, never stored in Java. typeCastPhoneEvent turns a generic PhoneEvent into this type only
 * when the native side confirms the match. Release runs in two layers: delete frees this native
 * object if owned, then calls the superclass delete.
 */
package com.ctrip.basebiz.phoneclient;

public class SipSignalReceivedEvent extends AbstractPhoneEvent {
  private transient long swigCPtr;

  public SipSignalReceivedEvent(long cPtr, boolean cMemoryOwn) {
    // The superclass receives the upcast address while this class keeps the derived one; both
    // refer to the same native event.
    super(PhoneClientJNI.SipSignalReceivedEvent_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(SipSignalReceivedEvent obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public static SipSignalReceivedEvent typeCastPhoneEvent(PhoneEvent event) {
    long cPtr = PhoneClientJNI.SipSignalReceivedEvent_typeCastPhoneEvent(PhoneEvent.getCPtr(event), event);
    // A 0 result means the event is another kind, so null comes back. A match is wrapped as
    // non-owning, so deleting the result leaves the original event intact.
    return (cPtr == 0) ? null : new SipSignalReceivedEvent(cPtr, false);
  }

  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        // Ownership is cleared before freeing, so a repeated delete or a later finalize cannot
        // free the object twice.
        PhoneClientJNI.delete_SipSignalReceivedEvent(swigCPtr);
      }
      swigCPtr = 0;
    }
    // Runs even when swigCPtr was already 0, so the base-class delete is always reached.
    super.delete();
  }

  public String getBranch() {
    return PhoneClientJNI.SipSignalReceivedEvent_branch_get(swigCPtr, this);
  }

  public int getCSeq() {
    return PhoneClientJNI.SipSignalReceivedEvent_cSeq_get(swigCPtr, this);
  }

  public String getMethod() {
    return PhoneClientJNI.SipSignalReceivedEvent_method_get(swigCPtr, this);
  }

  public String getReceiveTime() {
    return PhoneClientJNI.SipSignalReceivedEvent_receiveTime_get(swigCPtr, this);
  }

  public String getReceivedIp() {
    return PhoneClientJNI.SipSignalReceivedEvent_receivedIp_get(swigCPtr, this);
  }

  public int getReport() {
    return PhoneClientJNI.SipSignalReceivedEvent_report_get(swigCPtr, this);
  }

  public int getStatusCode() {
    return PhoneClientJNI.SipSignalReceivedEvent_statusCode_get(swigCPtr, this);
  }

  public void setBranch(String value) {
    PhoneClientJNI.SipSignalReceivedEvent_branch_set(swigCPtr, this, value);
  }

  public void setCSeq(int value) {
    PhoneClientJNI.SipSignalReceivedEvent_cSeq_set(swigCPtr, this, value);
  }

  public void setMethod(String value) {
    PhoneClientJNI.SipSignalReceivedEvent_method_set(swigCPtr, this, value);
  }

  public void setReceiveTime(String value) {
    PhoneClientJNI.SipSignalReceivedEvent_receiveTime_set(swigCPtr, this, value);
  }

  public void setReceivedIp(String value) {
    PhoneClientJNI.SipSignalReceivedEvent_receivedIp_set(swigCPtr, this, value);
  }

  public void setReport(int value) {
    PhoneClientJNI.SipSignalReceivedEvent_report_set(swigCPtr, this, value);
  }

  public void setStatusCode(int value) {
    PhoneClientJNI.SipSignalReceivedEvent_statusCode_set(swigCPtr, this, value);
  }

  public String toString() {
    return PhoneClientJNI.SipSignalReceivedEvent_toString(swigCPtr, this);
  }

  public SipSignalReceivedEvent() {
    // Passing true makes this wrapper own the new native event, so delete frees it.
    this(PhoneClientJNI.new_SipSignalReceivedEvent(), true);
  }

}
