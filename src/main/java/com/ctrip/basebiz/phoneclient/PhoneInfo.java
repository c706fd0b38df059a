/*
 * Wraps a configuration record held behind a long handle, and every getter and setter forwards
 * that handle plus this object to a PhoneClientJNI accessor rather than keeping any value in Java.
 * Scalar, boolean and string fields pass straight through. Nested config records go in as their
 * own handle from getCPtr and come back as new, non-owning wrappers, or as null when the handle is
 * 0. The no-argument constructor creates and owns a fresh record, which delete or finalize hands
 * to delete_PhoneInfo at most once; PhoneSDK.init takes an instance of this class.
 */
package com.ctrip.basebiz.phoneclient;

public class PhoneInfo {
  /**
   * Handle of the record; 0 means it was never set or has already been released, and getCPtr also
   * yields 0 for a null wrapper.
   */
  private transient long swigCPtr;
  /**
   * True only when this wrapper must free the record; delete clears it before calling
   * delete_PhoneInfo, so the free call happens at most once.
   */
  protected transient boolean swigCMemOwn;

  /**
   * Wraps an existing handle; pass cMemoryOwn true only if this wrapper should free it, since
   * delete frees whenever the flag is set.
   */
  public PhoneInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Static so that a null argument maps to handle 0 instead of throwing; the nested-record setters
   * use it, so passing null to them sends 0.
   */
  public static long getCPtr(PhoneInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Runs delete when the collector reclaims this wrapper, so an owned record that was never
   * deleted explicitly is still passed to delete_PhoneInfo then.
   */
  @SuppressWarnings("deprecation")
  public void finalize() {
    delete();
  }

  /**
   * Synchronized and idempotent: the first call frees an owned record and zeroes the handle, so a
   * later call from finalize or user code finds 0 and does nothing. A non-owned handle is only
   * zeroed.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PhoneClientJNI.delete_PhoneInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setAbility(int value) {
    PhoneClientJNI.PhoneInfo_ability_set(swigCPtr, this, value);
  }

  public int getAbility() {
    return PhoneClientJNI.PhoneInfo_ability_get(swigCPtr, this);
  }

  public void setAutoDestroyTime(int value) {
    PhoneClientJNI.PhoneInfo_autoDestroyTime_set(swigCPtr, this, value);
  }

  public int getAutoDestroyTime() {
    return PhoneClientJNI.PhoneInfo_autoDestroyTime_get(swigCPtr, this);
  }

  public void setKeepAliveSend(int value) {
    PhoneClientJNI.PhoneInfo_keepAliveSend_set(swigCPtr, this, value);
  }

  public int getKeepAliveSend() {
    return PhoneClientJNI.PhoneInfo_keepAliveSend_get(swigCPtr, this);
  }

  public void setEventWaitTime(int value) {
    PhoneClientJNI.PhoneInfo_eventWaitTime_set(swigCPtr, this, value);
  }

  public int getEventWaitTime() {
    return PhoneClientJNI.PhoneInfo_eventWaitTime_get(swigCPtr, this);
  }

  public void setRegisterTime(int value) {
    PhoneClientJNI.PhoneInfo_registerTime_set(swigCPtr, this, value);
  }

  public int getRegisterTime() {
    return PhoneClientJNI.PhoneInfo_registerTime_get(swigCPtr, this);
  }

  public void setRegisterSignalTimeout(int value) {
    PhoneClientJNI.PhoneInfo_registerSignalTimeout_set(swigCPtr, this, value);
  }

  public int getRegisterSignalTimeout() {
    return PhoneClientJNI.PhoneInfo_registerSignalTimeout_get(swigCPtr, this);
  }

  public void setExtAbility(String value) {
    PhoneClientJNI.PhoneInfo_extAbility_set(swigCPtr, this, value);
  }

  public String getExtAbility() {
    return PhoneClientJNI.PhoneInfo_extAbility_get(swigCPtr, this);
  }

  public void setSipAccountInfo(SipAccountInfo value) {
    // A null value sends handle 0 because getCPtr maps null to 0; the Java object is passed along
    // with its handle.
    PhoneClientJNI.PhoneInfo_sipAccountInfo_set(swigCPtr, this, SipAccountInfo.getCPtr(value), value);
  }

  public SipAccountInfo getSipAccountInfo() {
    long cPtr = PhoneClientJNI.PhoneInfo_sipAccountInfo_get(swigCPtr, this);
    // The returned wrapper is built with ownership false, so deleting or finalizing it never calls
    // a free routine; the other nested-record getters below behave the same way.
    return (cPtr == 0) ? null : new SipAccountInfo(cPtr, false);
  }

  public void setSdkTransportConfig(SDKTransportConfig value) {
    // Enums cross as the int from swigValue, so a null value throws NullPointerException here
    // before any call to PhoneClientJNI.
    PhoneClientJNI.PhoneInfo_sdkTransportConfig_set(swigCPtr, this, value.swigValue());
  }

  public SDKTransportConfig getSdkTransportConfig() {
    // The int read back is turned into a constant by SDKTransportConfig.swigToEnum.
    return SDKTransportConfig.swigToEnum(PhoneClientJNI.PhoneInfo_sdkTransportConfig_get(swigCPtr, this));
  }

  public void setM_pPhoneLogWriter(AbstractPhoneLogWriter value) {
    PhoneClientJNI.PhoneInfo_m_pPhoneLogWriter_set(swigCPtr, this, AbstractPhoneLogWriter.getCPtr(value), value);
  }

  public AbstractPhoneLogWriter getM_pPhoneLogWriter() {
    long cPtr = PhoneClientJNI.PhoneInfo_m_pPhoneLogWriter_get(swigCPtr, this);
    return (cPtr == 0) ? null : new AbstractPhoneLogWriter(cPtr, false);
  }

  public void setAllowInboundCallWhileCalling(int value) {
    PhoneClientJNI.PhoneInfo_allowInboundCallWhileCalling_set(swigCPtr, this, value);
  }

  public int getAllowInboundCallWhileCalling() {
    return PhoneClientJNI.PhoneInfo_allowInboundCallWhileCalling_get(swigCPtr, this);
  }

  public void setAdvancedNSEnable(boolean value) {
    PhoneClientJNI.PhoneInfo_advancedNSEnable_set(swigCPtr, this, value);
  }

  public boolean getAdvancedNSEnable() {
    return PhoneClientJNI.PhoneInfo_advancedNSEnable_get(swigCPtr, this);
  }

  public void setTxDropPct(long value) {
    PhoneClientJNI.PhoneInfo_txDropPct_set(swigCPtr, this, value);
  }

  public long getTxDropPct() {
    return PhoneClientJNI.PhoneInfo_txDropPct_get(swigCPtr, this);
  }

  public void setRxDropPct(long value) {
    PhoneClientJNI.PhoneInfo_rxDropPct_set(swigCPtr, this, value);
  }

  public long getRxDropPct() {
    return PhoneClientJNI.PhoneInfo_rxDropPct_get(swigCPtr, this);
  }

  public void setHangupVoiceFiles(HangupVoiceFiles value) {
    PhoneClientJNI.PhoneInfo_hangupVoiceFiles_set(swigCPtr, this, HangupVoiceFiles.getCPtr(value), value);
  }

  public HangupVoiceFiles getHangupVoiceFiles() {
    long cPtr = PhoneClientJNI.PhoneInfo_hangupVoiceFiles_get(swigCPtr, this);
    return (cPtr == 0) ? null : new HangupVoiceFiles(cPtr, false);
  }

  public void setEchoConfig(EchoConfig value) {
    PhoneClientJNI.PhoneInfo_echoConfig_set(swigCPtr, this, EchoConfig.getCPtr(value), value);
  }

  public EchoConfig getEchoConfig() {
    long cPtr = PhoneClientJNI.PhoneInfo_echoConfig_get(swigCPtr, this);
    return (cPtr == 0) ? null : new EchoConfig(cPtr, false);
  }

  public void setLatencyConfig(LatencyConfig value) {
    PhoneClientJNI.PhoneInfo_latencyConfig_set(swigCPtr, this, LatencyConfig.getCPtr(value), value);
  }

  public LatencyConfig getLatencyConfig() {
    long cPtr = PhoneClientJNI.PhoneInfo_latencyConfig_get(swigCPtr, this);
    return (cPtr == 0) ? null : new LatencyConfig(cPtr, false);
  }

  public void setJetterBufferConfig(JetterBufferConfig value) {
    PhoneClientJNI.PhoneInfo_jetterBufferConfig_set(swigCPtr, this, JetterBufferConfig.getCPtr(value), value);
  }

  public JetterBufferConfig getJetterBufferConfig() {
    long cPtr = PhoneClientJNI.PhoneInfo_jetterBufferConfig_get(swigCPtr, this);
    return (cPtr == 0) ? null : new JetterBufferConfig(cPtr, false);
  }

  public PhoneInfo() {
    // Creates a new record through new_PhoneInfo and takes ownership, so this instance releases it
    // through delete or finalize.
    this(PhoneClientJNI.new_PhoneInfo(), true);
  }

}
