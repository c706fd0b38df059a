/*
 * Wraps a native statistics record with eight long fields: average, maximum, minimum and deviation
 * of delay in milliseconds, average burst, and lost, discarded and empty counts. Every getter and
 * setter goes straight to PhoneClientJNI with the stored pointer, so values live only in native
 * memory and nothing is held on the Java side.
 */
package com.ctrip.basebiz.phoneclient;

public class JBufferStat {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  /**
   * With cMemoryOwn false the wrapper only borrows the native record, and delete leaves it
   * allocated; the no-argument constructor passes true after allocating.
   */
  public JBufferStat(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(JBufferStat obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void finalize() {
    delete();
  }

  /**
   * Can be called more than once: ownership is cleared before the native free so it runs at most
   * once. The pointer is zeroed even for borrowed records, so accessors must not be used
   * afterwards.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PhoneClientJNI.delete_JBufferStat(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setAvgDelayMsec(long value) {
    PhoneClientJNI.JBufferStat_avgDelayMsec_set(swigCPtr, this, value);
  }

  public long getAvgDelayMsec() {
    return PhoneClientJNI.JBufferStat_avgDelayMsec_get(swigCPtr, this);
  }

  public void setMaxDelayMsec(long value) {
    PhoneClientJNI.JBufferStat_maxDelayMsec_set(swigCPtr, this, value);
  }

  public long getMaxDelayMsec() {
    return PhoneClientJNI.JBufferStat_maxDelayMsec_get(swigCPtr, this);
  }

  public void setMinDelayMsec(long value) {
    PhoneClientJNI.JBufferStat_minDelayMsec_set(swigCPtr, this, value);
  }

  public long getMinDelayMsec() {
    return PhoneClientJNI.JBufferStat_minDelayMsec_get(swigCPtr, this);
  }

  public void setDevDelayMsec(long value) {
    PhoneClientJNI.JBufferStat_devDelayMsec_set(swigCPtr, this, value);
  }

  public long getDevDelayMsec() {
    return PhoneClientJNI.JBufferStat_devDelayMsec_get(swigCPtr, this);
  }

  public void setAvgBurst(long value) {
    PhoneClientJNI.JBufferStat_avgBurst_set(swigCPtr, this, value);
  }

  public long getAvgBurst() {
    return PhoneClientJNI.JBufferStat_avgBurst_get(swigCPtr, this);
  }

  public void setLost(long value) {
    PhoneClientJNI.JBufferStat_lost_set(swigCPtr, this, value);
  }

  public long getLost() {
    return PhoneClientJNI.JBufferStat_lost_get(swigCPtr, this);
  }

  public void setDiscard(long value) {
    PhoneClientJNI.JBufferStat_discard_set(swigCPtr, this, value);
  }

  public long getDiscard() {
    return PhoneClientJNI.JBufferStat_discard_get(swigCPtr, this);
  }

  public void setEmpty(long value) {
    PhoneClientJNI.JBufferStat_empty_set(swigCPtr, this, value);
  }

  public long getEmpty() {
    return PhoneClientJNI.JBufferStat_empty_get(swigCPtr, this);
  }

  public JBufferStat() {
    this(PhoneClientJNI.new_JBufferStat(), true);
  }

}
