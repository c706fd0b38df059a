/*
 * Wraps a pointer handle to a call-summary event held behind PhoneClientJNI, and exposes the
 * event's stream statistics and its text form. The constructor passes an upcast pointer to
 * AbstractPhoneEvent and keeps its own copy of the pointer. delete releases this level first and
 * then calls super.delete, so both layers clear their handles.
 */
package com.ctrip.basebiz.phoneclient;

public class CallSummaryEvent extends AbstractPhoneEvent {
  private transient long swigCPtr;

  public CallSummaryEvent(long cPtr, boolean cMemoryOwn) {
    super(PhoneClientJNI.CallSummaryEvent_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(CallSummaryEvent obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Returns null when the bridge reports 0 for src. A non-null result is built with ownership
   * false, so deleting it frees nothing that src still refers to.
   */
  public static CallSummaryEvent typeCastPhoneEvent(PhoneEvent src) {
    long cPtr = PhoneClientJNI.CallSummaryEvent_typeCastPhoneEvent(PhoneEvent.getCPtr(src), src);
    return (cPtr == 0) ? null : new CallSummaryEvent(cPtr, false);
  }

  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PhoneClientJNI.delete_CallSummaryEvent(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public CallStreamStat getCallStreamStat() {
    // Each call wraps the returned pointer in a new CallStreamStat that is marked as the owner of
    // that pointer.
    return new CallStreamStat(PhoneClientJNI.CallSummaryEvent_getCallStreamStat(swigCPtr, this), true);
  }

  public String toString() {
    return PhoneClientJNI.CallSummaryEvent_toString(swigCPtr, this);
  }

  public CallSummaryEvent() {
    this(PhoneClientJNI.new_CallSummaryEvent__SWIG_0(), true);
  }

  public CallSummaryEvent(CallStreamStat callStreamStat) {
    this(PhoneClientJNI.new_CallSummaryEvent__SWIG_1(CallStreamStat.getCPtr(callStreamStat), callStreamStat), true);
  }

}
