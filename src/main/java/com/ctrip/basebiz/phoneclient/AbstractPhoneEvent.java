/*
 * Wraps a native phone event through PhoneClientJNI calls: each instance holds a raw native
 * pointer, and every getter and setter passes that pointer together with this object to the native
 * side. The constructor taking an EventIdType creates a native event that this wrapper owns, then
 * connects this object as a director so a Java subclass can override getClientUUID, getEventId and
 * toString. Those three methods call the plain native entry only when the runtime class is exactly
 * AbstractPhoneEvent, and the SwigExplicit variant for any subclass. delete frees this level's
 * native object at most once and then passes on to PhoneEvent.delete.
 */
package com.ctrip.basebiz.phoneclient;

/**
 * Base class for all PhoneEvent
 */
public class AbstractPhoneEvent extends PhoneEvent {
  /**
   * Native pointer typed for this class, zero once deleted; the superclass keeps its own pointer,
   * produced by the upcast in the constructor.
   */
  private transient long swigCPtr;

  public AbstractPhoneEvent(long cPtr, boolean cMemoryOwn) {
    // The superclass receives the pointer converted by AbstractPhoneEvent_SWIGUpcast, while this
    // class keeps the unconverted one, so each level calls native code with the pointer that
    // matches its own type.
    super(PhoneClientJNI.AbstractPhoneEvent_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(AbstractPhoneEvent obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  public void finalize() {
    delete();
  }

  /**
   * Frees the native object only if this wrapper owns it, and clears the flag before freeing so a
   * repeat call cannot free it twice; the pointer is then zeroed and the parent level is released
   * the same way.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PhoneClientJNI.delete_AbstractPhoneEvent(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  /**
   * After this call delete and finalize no longer free the native object, and the native side is
   * told it now owns it.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    PhoneClientJNI.AbstractPhoneEvent_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    PhoneClientJNI.AbstractPhoneEvent_change_ownership(this, swigCPtr, true);
  }

  public void setM_clientUUID(String value) {
    PhoneClientJNI.AbstractPhoneEvent_m_clientUUID_set(swigCPtr, this, value);
  }

  public String getM_clientUUID() {
    return PhoneClientJNI.AbstractPhoneEvent_m_clientUUID_get(swigCPtr, this);
  }

  public void setUCID(String value) {
    PhoneClientJNI.AbstractPhoneEvent_UCID_set(swigCPtr, this, value);
  }

  public String getUCID() {
    return PhoneClientJNI.AbstractPhoneEvent_UCID_get(swigCPtr, this);
  }

  public void setExt(String value) {
    PhoneClientJNI.AbstractPhoneEvent_ext_set(swigCPtr, this, value);
  }

  public String getExt() {
    return PhoneClientJNI.AbstractPhoneEvent_ext_get(swigCPtr, this);
  }

  public void setAnsweredResult(int value) {
    PhoneClientJNI.AbstractPhoneEvent_answeredResult_set(swigCPtr, this, value);
  }

  public int getAnsweredResult() {
    return PhoneClientJNI.AbstractPhoneEvent_answeredResult_get(swigCPtr, this);
  }

  /**
   * 获取客户端 UUID.
   */
  public String getClientUUID() {
    return (getClass() == AbstractPhoneEvent.class) ? PhoneClientJNI.AbstractPhoneEvent_getClientUUID(swigCPtr, this) : PhoneClientJNI.AbstractPhoneEvent_getClientUUIDSwigExplicitAbstractPhoneEvent(swigCPtr, this);
  }

  /**
   * 获取子类 EventId.
   */
  public EventIdType getEventId() {
    return EventIdType.swigToEnum((getClass() == AbstractPhoneEvent.class) ? PhoneClientJNI.AbstractPhoneEvent_getEventId(swigCPtr, this) : PhoneClientJNI.AbstractPhoneEvent_getEventIdSwigExplicitAbstractPhoneEvent(swigCPtr, this));
  }

  /**
   * 用于调试, 获取一串字符串表示当前 PhoneEvent 内所存储的信息.
   */
  public String toString() {
    return (getClass() == AbstractPhoneEvent.class) ? PhoneClientJNI.AbstractPhoneEvent_toString(swigCPtr, this) : PhoneClientJNI.AbstractPhoneEvent_toStringSwigExplicitAbstractPhoneEvent(swigCPtr, this);
  }

  public AbstractPhoneEvent(EventIdType eid) {
    // Ownership is passed as true, so delete or finalize will free the native event created here.
    this(PhoneClientJNI.new_AbstractPhoneEvent(eid.swigValue()), true);
    PhoneClientJNI.AbstractPhoneEvent_director_connect(this, swigCPtr, true, true);
  }

}
