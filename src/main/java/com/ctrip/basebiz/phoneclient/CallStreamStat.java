package com.ctrip.basebiz.phoneclient;

/**
 * Wraps a native record of statistics for one call's media stream: call ID, remote RTP address,
 * received and sent package state, round-trip time, jitter buffer state, sample rate, response,
 * connect and duration times, a validity flag and the last result code. Plain values are copied
 * through PhoneClientJNI getters and setters, while the nested statistics come back as new
 * wrappers around pointers into this record. The no-argument constructor creates an owned native
 * record; delete frees it at most once.
 */
public class CallStreamStat {
  protected transient boolean swigCMemOwn;
  /**
   * Native pointer, zero after delete; every accessor passes it unchecked to native code.
   */
  private transient long swigCPtr;

  public CallStreamStat(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(CallStreamStat obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void finalize() {
    delete();
  }

  /**
   * Clears ownership before the native delete and zeroes the pointer afterwards, so a second call
   * or a later finalize does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PhoneClientJNI.delete_CallStreamStat(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setCallId(String value) {
    PhoneClientJNI.CallStreamStat_callId_set(swigCPtr, this, value);
  }

  public String getCallId() {
    return PhoneClientJNI.CallStreamStat_callId_get(swigCPtr, this);
  }

  public void setRemoteRtpAddress(String value) {
    PhoneClientJNI.CallStreamStat_remoteRtpAddress_set(swigCPtr, this, value);
  }

  public String getRemoteRtpAddress() {
    return PhoneClientJNI.CallStreamStat_remoteRtpAddress_get(swigCPtr, this);
  }

  public void setRxPackageStat(PackageState value) {
    // Passes both the native pointer of the given PackageState and the Java object itself to the
    // native setter.
    PhoneClientJNI.CallStreamStat_rxPackageStat_set(swigCPtr, this, PackageState.getCPtr(value), value);
  }

  public PackageState getRxPackageStat() {
    // A zero pointer becomes null; otherwise the returned PackageState does not own its native
    // memory, so calling delete on it never frees part of this record.
    long cPtr = PhoneClientJNI.CallStreamStat_rxPackageStat_get(swigCPtr, this);
    return (cPtr == 0) ? null : new PackageState(cPtr, false);
  }

  public void setTxPackageStat(PackageState value) {
    PhoneClientJNI.CallStreamStat_txPackageStat_set(swigCPtr, this, PackageState.getCPtr(value), value);
  }

  public PackageState getTxPackageStat() {
    long cPtr = PhoneClientJNI.CallStreamStat_txPackageStat_get(swigCPtr, this);
    return (cPtr == 0) ? null : new PackageState(cPtr, false);
  }

  public void setRtt(PhoneSDK_MathStat value) {
    PhoneClientJNI.CallStreamStat_rtt_set(swigCPtr, this, PhoneSDK_MathStat.getCPtr(value), value);
  }

  public PhoneSDK_MathStat getRtt() {
    // The PhoneSDK_MathStat wrapper is created without ownership, for the same reason as the
    // package state getters.
    long cPtr = PhoneClientJNI.CallStreamStat_rtt_get(swigCPtr, this);
    return (cPtr == 0) ? null : new PhoneSDK_MathStat(cPtr, false);
  }

  public void setJBufferStat(JBufferStat value) {
    PhoneClientJNI.CallStreamStat_jBufferStat_set(swigCPtr, this, JBufferStat.getCPtr(value), value);
  }

  public JBufferStat getJBufferStat() {
    // The JBufferStat wrapper is created without ownership; a zero native pointer yields null.
    long cPtr = PhoneClientJNI.CallStreamStat_jBufferStat_get(swigCPtr, this);
    return (cPtr == 0) ? null : new JBufferStat(cPtr, false);
  }

  public void setSampleRate(int value) {
    PhoneClientJNI.CallStreamStat_sampleRate_set(swigCPtr, this, value);
  }

  public int getSampleRate() {
    return PhoneClientJNI.CallStreamStat_sampleRate_get(swigCPtr, this);
  }

  public void setResponseTime(long value) {
    // Times are carried as Java long values in both directions.
    PhoneClientJNI.CallStreamStat_responseTime_set(swigCPtr, this, value);
  }

  public long getResponseTime() {
    return PhoneClientJNI.CallStreamStat_responseTime_get(swigCPtr, this);
  }

  public void setConnectTime(long value) {
    PhoneClientJNI.CallStreamStat_connectTime_set(swigCPtr, this, value);
  }

  public long getConnectTime() {
    return PhoneClientJNI.CallStreamStat_connectTime_get(swigCPtr, this);
  }

  public void setDuration(long value) {
    PhoneClientJNI.CallStreamStat_duration_set(swigCPtr, this, value);
  }

  public long getDuration() {
    return PhoneClientJNI.CallStreamStat_duration_get(swigCPtr, this);
  }

  public void setIsValid(boolean value) {
    PhoneClientJNI.CallStreamStat_isValid_set(swigCPtr, this, value);
  }

  public boolean getIsValid() {
    return PhoneClientJNI.CallStreamStat_isValid_get(swigCPtr, this);
  }

  public void setLastResultCode(int value) {
    PhoneClientJNI.CallStreamStat_lastResultCode_set(swigCPtr, this, value);
  }

  public int getLastResultCode() {
    return PhoneClientJNI.CallStreamStat_lastResultCode_get(swigCPtr, this);
  }

  public CallStreamStat() {
    // Passes ownership true, so this wrapper's delete or finalize frees the native record.
    this(PhoneClientJNI.new_CallStreamStat(), true);
  }

}
