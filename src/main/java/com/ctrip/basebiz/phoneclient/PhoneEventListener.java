/*
 * Acts as a callback base whose methods native code can invoke: handleEvent, notifyRegState and
 * handleSipSignalEvent. The no-argument constructor connects a director so those native calls
 * reach Java subclass overrides. When a method runs on a subclass, the explicit native variant is
 * used so that the call does not loop back into the override. Ownership and deletion follow the
 * same flag-and-handle rules as the other wrappers.
 */
package com.ctrip.basebiz.phoneclient;

public class PhoneEventListener {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public PhoneEventListener(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(PhoneEventListener obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  public void finalize() {
    delete();
  }

  /**
   * Synchronized so the native object is freed at most once. The handle is cleared even when this
   * wrapper does not own it.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PhoneClientJNI.delete_PhoneEventListener(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Passes ownership to native code, so delete afterwards only clears the handle.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    PhoneClientJNI.PhoneEventListener_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    PhoneClientJNI.PhoneEventListener_change_ownership(this, swigCPtr, true);
  }

  // Subclasses call the non-virtual native implementation to avoid recursing into the director
  public void handleEvent(PhoneEvent Event) {
    // A null Event is sent to native code as pointer 0 through getCPtr.
    if (getClass() == PhoneEventListener.class) PhoneClientJNI.PhoneEventListener_handleEvent(swigCPtr, this, PhoneEvent.getCPtr(Event), Event); else PhoneClientJNI.PhoneEventListener_handleEventSwigExplicitPhoneEventListener(swigCPtr, this, PhoneEvent.getCPtr(Event), Event);
  }

  public void notifyRegState(StatusCodeByPjsip statusCode, String reason, int expiration) {
    // statusCode.swigValue() is called before dispatch, so a null status code throws
    // NullPointerException and native code is never reached.
    if (getClass() == PhoneEventListener.class) PhoneClientJNI.PhoneEventListener_notifyRegState(swigCPtr, this, statusCode.swigValue(), reason, expiration); else PhoneClientJNI.PhoneEventListener_notifyRegStateSwigExplicitPhoneEventListener(swigCPtr, this, statusCode.swigValue(), reason, expiration);
  }

  public void handleSipSignalEvent(PhoneEvent Event) {
    if (getClass() == PhoneEventListener.class) PhoneClientJNI.PhoneEventListener_handleSipSignalEvent(swigCPtr, this, PhoneEvent.getCPtr(Event), Event); else PhoneClientJNI.PhoneEventListener_handleSipSignalEventSwigExplicitPhoneEventListener(swigCPtr, this, PhoneEvent.getCPtr(Event), Event);
  }

  public PhoneEventListener() {
    this(PhoneClientJNI.new_PhoneEventListener(), true);
    // Connects the director once the handle exists, so native callbacks can reach methods
    // overridden in a subclass.
    PhoneClientJNI.PhoneEventListener_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  /**
   * Drops ownership before delete, so only the Java handle is cleared and the native listener is
   * left in place.
   */
  public void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

}
