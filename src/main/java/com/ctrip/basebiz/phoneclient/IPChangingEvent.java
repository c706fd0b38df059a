/*
 * Java view of a native IP-changing event holding an IPChangingOP value, a register flag, a
 * register code, a status int and a native toString. Like HoldCallEvent, it stores its own pointer
 * beside the base's upcast pointer, and typeCastPhoneEvent turns a generic PhoneEvent into this
 * view.
 */
package com.ctrip.basebiz.phoneclient;

public class IPChangingEvent extends AbstractPhoneEvent {
  private transient long swigCPtr;

  public IPChangingEvent(long cPtr, boolean cMemoryOwn) {
    super(PhoneClientJNI.IPChangingEvent_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(IPChangingEvent obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public static IPChangingEvent typeCastPhoneEvent(PhoneEvent phoneEvent) {
    long cPtr = PhoneClientJNI.IPChangingEvent_typeCastPhoneEvent(PhoneEvent.getCPtr(phoneEvent), phoneEvent);
    // Returns null when the native cast yields 0. Otherwise it returns a wrapper that does not own
    // the event, so its delete() frees nothing here.
    return (cPtr == 0) ? null : new IPChangingEvent(cPtr, false);
  }

  @Override
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        // Frees the object through this type's native destructor. The flag is already false when
        // super.delete() runs, so the base sees no ownership.
        PhoneClientJNI.delete_IPChangingEvent(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  @Override
  public void finalize() {
    delete();
  }

  public IPChangingOP getM_ipChangingOP() {
    return IPChangingOP.swigToEnum(PhoneClientJNI.IPChangingEvent_m_ipChangingOP_get(swigCPtr, this));
  }

  public boolean getM_isRegister() {
    return PhoneClientJNI.IPChangingEvent_m_isRegister_get(swigCPtr, this);
  }

  public int getM_regCode() {
    return PhoneClientJNI.IPChangingEvent_m_regCode_get(swigCPtr, this);
  }

  public int getM_status() {
    return PhoneClientJNI.IPChangingEvent_m_status_get(swigCPtr, this);
  }

  public void setM_ipChangingOP(IPChangingOP value) {
    // Passes the constant's int to native code, and a null argument throws NullPointerException
    // before any native call.
    PhoneClientJNI.IPChangingEvent_m_ipChangingOP_set(swigCPtr, this, value.swigValue());
  }

  public void setM_isRegister(boolean value) {
    PhoneClientJNI.IPChangingEvent_m_isRegister_set(swigCPtr, this, value);
  }

  public void setM_regCode(int value) {
    PhoneClientJNI.IPChangingEvent_m_regCode_set(swigCPtr, this, value);
  }

  public void setM_status(int value) {
    PhoneClientJNI.IPChangingEvent_m_status_set(swigCPtr, this, value);
  }

  @Override
  public String toString() {
    return PhoneClientJNI.IPChangingEvent_toString(swigCPtr, this);
  }

  public IPChangingEvent() {
    this(PhoneClientJNI.new_IPChangingEvent(), true);
  }

}
