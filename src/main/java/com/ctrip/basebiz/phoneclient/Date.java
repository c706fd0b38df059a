/*
 * Wraps a time value behind PhoneClientJNI, with calls to read, set, compare and format it. An
 * instance is either created empty or built from another Date. The owning wrapper frees its object
 * on delete or finalize.
 */
package com.ctrip.basebiz.phoneclient;

public class Date {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public Date(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(Date obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PhoneClientJNI.delete_Date(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public Date() {
    this(PhoneClientJNI.new_Date__SWIG_0(), true);
  }

  /**
   * The new wrapper owns the object the bridge returns for cp and frees it on its own delete,
   * independently of cp.
   */
  public Date(Date cp) {
    this(PhoneClientJNI.new_Date__SWIG_1(Date.getCPtr(cp), cp), true);
  }

  public int getTime() {
    return PhoneClientJNI.Date_getTime(swigCPtr, this);
  }

  public int getSec() {
    return PhoneClientJNI.Date_getSec(swigCPtr, this);
  }

  public static void getCurrentTime(SWIGTYPE_p_std__string str) {
    PhoneClientJNI.Date_getCurrentTime(SWIGTYPE_p_std__string.getCPtr(str));
  }

  /**
   * A null otherTime is passed to the bridge as handle 0, together with the null reference.
   */
  public boolean before(Date otherTime) {
    return PhoneClientJNI.Date_before(swigCPtr, this, Date.getCPtr(otherTime), otherTime);
  }

  public boolean after(Date otherTime) {
    return PhoneClientJNI.Date_after(swigCPtr, this, Date.getCPtr(otherTime), otherTime);
  }

  public void setTime(int timeval) {
    PhoneClientJNI.Date_setTime(swigCPtr, this, timeval);
  }

  public void dateString(String dateInfo, int charSize) {
    PhoneClientJNI.Date_dateString(swigCPtr, this, dateInfo, charSize);
  }

  public void timeString(String dateInfo, int charSize) {
    PhoneClientJNI.Date_timeString(swigCPtr, this, dateInfo, charSize);
  }

  public void currentTime() {
    PhoneClientJNI.Date_currentTime(swigCPtr, this);
  }

}
