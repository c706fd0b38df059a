/*
 * Wraps the native call-info-change event, a kind of AbstractPhoneEvent carrying a type string, an
 * integer gender, a nick name and a url. Every accessor forwards this level's native pointer to
 * PhoneClientJNI, and delete frees this level's object when owned before releasing the parent
 * level.
 */
package com.ctrip.basebiz.phoneclient;

public class CallINFOChangeEvent extends AbstractPhoneEvent {
  private transient long swigCPtr;

  public CallINFOChangeEvent(long cPtr, boolean cMemoryOwn) {
    super(PhoneClientJNI.CallINFOChangeEvent_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(CallINFOChangeEvent obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void finalize() {
    delete();
  }

  /**
   * Ownership is cleared before the native delete and the pointer zeroed after, so repeated calls
   * or a later finalize free nothing further.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PhoneClientJNI.delete_CallINFOChangeEvent(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public void setType(String value) {
    PhoneClientJNI.CallINFOChangeEvent_type_set(swigCPtr, this, value);
  }

  public String getType() {
    return PhoneClientJNI.CallINFOChangeEvent_type_get(swigCPtr, this);
  }

  public void setGender(int value) {
    PhoneClientJNI.CallINFOChangeEvent_gender_set(swigCPtr, this, value);
  }

  public int getGender() {
    return PhoneClientJNI.CallINFOChangeEvent_gender_get(swigCPtr, this);
  }

  public void setNick_name(String value) {
    PhoneClientJNI.CallINFOChangeEvent_nick_name_set(swigCPtr, this, value);
  }

  public String getNick_name() {
    return PhoneClientJNI.CallINFOChangeEvent_nick_name_get(swigCPtr, this);
  }

  public void setUrl(String value) {
    PhoneClientJNI.CallINFOChangeEvent_url_set(swigCPtr, this, value);
  }

  public String getUrl() {
    return PhoneClientJNI.CallINFOChangeEvent_url_get(swigCPtr, this);
  }

  /**
   * Returns null when native code reports a zero pointer, meaning the event is not of this kind. A
   * wrapper made on success is created without ownership, so it never frees the event it points
   * into.
   */
  public static CallINFOChangeEvent typeCastPhoneEvent(PhoneEvent pe) {
    long cPtr = PhoneClientJNI.CallINFOChangeEvent_typeCastPhoneEvent(PhoneEvent.getCPtr(pe), pe);
    return (cPtr == 0) ? null : new CallINFOChangeEvent(cPtr, false);
  }

  public String toString() {
    return PhoneClientJNI.CallINFOChangeEvent_toString(swigCPtr, this);
  }

  public CallINFOChangeEvent() {
    // Created with ownership true, so this wrapper's delete or finalize frees the new native
    // event.
    this(PhoneClientJNI.new_CallINFOChangeEvent(), true);
  }

}
