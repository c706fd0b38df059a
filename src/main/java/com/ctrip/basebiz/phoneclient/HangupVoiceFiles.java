/*
 * Java handle for a native record of three strings named busy, noanswer and reject. Each getter
 * and setter passes the stored pointer to the matching PhoneClientJNI accessor, and delete() frees
 * the record only when this object owns it.
 */
package com.ctrip.basebiz.phoneclient;

public class HangupVoiceFiles {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  /**
   * Wraps an existing native pointer. When cMemoryOwn is false, this side never frees the record,
   * so the record must stay valid for as long as this object is used.
   */
  public HangupVoiceFiles(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(HangupVoiceFiles obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PhoneClientJNI.delete_HangupVoiceFiles(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  public void finalize() {
    delete();
  }

  public String getBusy() {
    return PhoneClientJNI.HangupVoiceFiles_busy_get(swigCPtr, this);
  }

  public String getNoanswer() {
    return PhoneClientJNI.HangupVoiceFiles_noanswer_get(swigCPtr, this);
  }

  public String getReject() {
    return PhoneClientJNI.HangupVoiceFiles_reject_get(swigCPtr, this);
  }

  public void setBusy(String value) {
    PhoneClientJNI.HangupVoiceFiles_busy_set(swigCPtr, this, value);
  }

  public void setNoanswer(String value) {
    PhoneClientJNI.HangupVoiceFiles_noanswer_set(swigCPtr, this, value);
  }

  public void setReject(String value) {
    PhoneClientJNI.HangupVoiceFiles_reject_set(swigCPtr, this, value);
  }

  public HangupVoiceFiles() {
    this(PhoneClientJNI.new_HangupVoiceFiles(), true);
  }

}
