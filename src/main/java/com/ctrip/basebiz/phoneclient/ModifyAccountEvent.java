/*
 * Wraps a native account-modification event that has no fields of its own beyond
 * AbstractPhoneEvent. It adds only the derived pointer, a checked downcast from PhoneEvent and a
 * delete that respects ownership.
 */
package com.ctrip.basebiz.phoneclient;

public class ModifyAccountEvent extends AbstractPhoneEvent {
  private transient long swigCPtr;

  public ModifyAccountEvent(long cPtr, boolean cMemoryOwn) {
    super(PhoneClientJNI.ModifyAccountEvent_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(ModifyAccountEvent obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * A result of 0 from the native cast means the event is of another kind and yields null. A
   * non-null result borrows the memory and never frees it.
   */
  public static ModifyAccountEvent typeCastPhoneEvent(PhoneEvent event) {
    long cPtr = PhoneClientJNI.ModifyAccountEvent_typeCastPhoneEvent(PhoneEvent.getCPtr(event), event);
    return (cPtr == 0) ? null : new ModifyAccountEvent(cPtr, false);
  }

  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PhoneClientJNI.delete_ModifyAccountEvent(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public ModifyAccountEvent() {
    this(PhoneClientJNI.new_ModifyAccountEvent(), true);
  }

}
