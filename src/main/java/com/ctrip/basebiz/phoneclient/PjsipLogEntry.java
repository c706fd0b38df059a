/*
 * Wraps a native record held as a raw pointer in a long, and tracks with swigCMemOwn whether this
 * object must free it. The no-argument constructor creates a record and owns it. The pointer
 * constructor owns the record only when cMemoryOwn is true. delete frees the record at most once,
 * and finalize calls delete as a last resort.
 */
package com.ctrip.basebiz.phoneclient;

/**
 * Java handle over a native PjsipLogEntry: one pjsip log line with its level, thread and message.
 * Getters and setters go to the native fields through swigCPtr.
 */
public class PjsipLogEntry {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public PjsipLogEntry(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(PjsipLogEntry obj) {
    // A null object gives 0 instead of throwing.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  public void finalize() {
    delete();
  }

  /**
   * Synchronized, so an explicit delete and the finalizer thread cannot free the same record
   * twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PhoneClientJNI.delete_PjsipLogEntry(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setLevel(int value) {
    PhoneClientJNI.PjsipLogEntry_level_set(swigCPtr, this, value);
  }

  public int getLevel() {
    return PhoneClientJNI.PjsipLogEntry_level_get(swigCPtr, this);
  }

  public void setThreadId(int value) {
    PhoneClientJNI.PjsipLogEntry_threadId_set(swigCPtr, this, value);
  }

  public int getThreadId() {
    return PhoneClientJNI.PjsipLogEntry_threadId_get(swigCPtr, this);
  }

  public void setThreadName(String value) {
    PhoneClientJNI.PjsipLogEntry_threadName_set(swigCPtr, this, value);
  }

  public String getThreadName() {
    return PhoneClientJNI.PjsipLogEntry_threadName_get(swigCPtr, this);
  }

  public void setMsg(String value) {
    PhoneClientJNI.PjsipLogEntry_msg_set(swigCPtr, this, value);
  }

  public String getMsg() {
    return PhoneClientJNI.PjsipLogEntry_msg_get(swigCPtr, this);
  }

  public PjsipLogEntry() {
    this(PhoneClientJNI.new_PjsipLogEntry(), true);
  }
}
