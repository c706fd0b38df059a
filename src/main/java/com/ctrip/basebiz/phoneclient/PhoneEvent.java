/*
 * Wraps a native event object that Java code can subclass. The no-argument constructor connects a
 * director, so native calls to the virtual getEventId, getClientUUID and toString reach Java
 * overrides. Ownership of the native object can move between the Java and native sides through
 * swigReleaseOwnership and swigTakeOwnership, and delete honours the current flag.
 */
package com.ctrip.basebiz.phoneclient;

public class PhoneEvent {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public PhoneEvent(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(PhoneEvent obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  public void finalize() {
    delete();
  }

  /**
   * Synchronized so the record is freed at most once. A wrapper that does not own its memory only
   * has its handle zeroed.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PhoneClientJNI.delete_PhoneEvent(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * After this call delete no longer frees the native object, and native code is told that it now
   * holds ownership.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    PhoneClientJNI.PhoneEvent_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    PhoneClientJNI.PhoneEvent_change_ownership(this, swigCPtr, true);
  }

  // Subclasses call the non-virtual native implementation to avoid recursing into the director
  public EventIdType getEventId() {
    // EventIdType.swigToEnum maps the native int result to its enum constant in both branches.
    return (getClass() == PhoneEvent.class) ? EventIdType.swigToEnum(PhoneClientJNI.PhoneEvent_getEventId(swigCPtr, this)) : EventIdType.swigToEnum(PhoneClientJNI.PhoneEvent_getEventIdSwigExplicitPhoneEvent(swigCPtr, this));
  }

  public String getClientUUID() {
    return (getClass() == PhoneEvent.class) ? PhoneClientJNI.PhoneEvent_getClientUUID(swigCPtr, this) : PhoneClientJNI.PhoneEvent_getClientUUIDSwigExplicitPhoneEvent(swigCPtr, this);
  }

  public String toString() {
    return (getClass() == PhoneEvent.class) ? PhoneClientJNI.PhoneEvent_toString(swigCPtr, this) : PhoneClientJNI.PhoneEvent_toStringSwigExplicitPhoneEvent(swigCPtr, this);
  }

  public PhoneEvent() {
    this(PhoneClientJNI.new_PhoneEvent(), true);
    // Connects the director only after this(...) has stored the handle, passing the current
    // ownership flag so native code knows who frees the object.
    PhoneClientJNI.PhoneEvent_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  /**
   * Clearing ownership first makes delete only zero the handle, so the native object itself is not
   * freed here.
   */
  public void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

}
