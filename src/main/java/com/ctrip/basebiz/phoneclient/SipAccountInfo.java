/*
 * Wraps a native SIP account settings record. Each getter and setter forwards the held address and
 * this object to PhoneClientJNI, which reads or writes one field natively, so no value is cached
 * in Java. The no-argument constructor creates a record this wrapper owns, while the two-argument
 * one adopts an existing address with the ownership it is given. delete frees the record only when
 * it is owned, and finalize calls delete so garbage collection also releases it.
 */
package com.ctrip.basebiz.phoneclient;

public class SipAccountInfo {
  private transient long swigCPtr;
  /**
   * True means this wrapper must free the native record; false means another owner frees it.
   */
  protected transient boolean swigCMemOwn;

  public SipAccountInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Returns 0 for a null wrapper, so native code can receive a null address without a Java
   * exception.
   */
  public static long getCPtr(SipAccountInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void finalize() {
    delete();
  }

  /**
   * Synchronized so that an explicit delete and finalization cannot both free the record. Once
   * swigCPtr is zeroed, later calls skip the whole block.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        // The flag is dropped before the native free, so the record is released at most once even
        // if delete is reached again.
        PhoneClientJNI.delete_SipAccountInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public String getAccount() {
    return PhoneClientJNI.SipAccountInfo_account_get(swigCPtr, this);
  }

  public String getClientId() {
    return PhoneClientJNI.SipAccountInfo_clientId_get(swigCPtr, this);
  }

  public int getContactRewriteUse() {
    return PhoneClientJNI.SipAccountInfo_contactRewriteUse_get(swigCPtr, this);
  }

  public int getDetectKeepALiveTime() {
    return PhoneClientJNI.SipAccountInfo_detectKeepALiveTime_get(swigCPtr, this);
  }

  public String getDisplayName() {
    return PhoneClientJNI.SipAccountInfo_displayName_get(swigCPtr, this);
  }

  public int getEliminateNoiceLen() {
    return PhoneClientJNI.SipAccountInfo_eliminateNoiceLen_get(swigCPtr, this);
  }

  public String getPassword() {
    return PhoneClientJNI.SipAccountInfo_password_get(swigCPtr, this);
  }

  public String getProxy() {
    return PhoneClientJNI.SipAccountInfo_proxy_get(swigCPtr, this);
  }

  public int getRegisterRespondTimeout() {
    return PhoneClientJNI.SipAccountInfo_registerRespondTimeout_get(swigCPtr, this);
  }

  public String getRegistrar() {
    return PhoneClientJNI.SipAccountInfo_registrar_get(swigCPtr, this);
  }

  public String getUdl() {
    return PhoneClientJNI.SipAccountInfo_udl_get(swigCPtr, this);
  }

  public void setAccount(String value) {
    PhoneClientJNI.SipAccountInfo_account_set(swigCPtr, this, value);
  }

  public void setClientId(String value) {
    PhoneClientJNI.SipAccountInfo_clientId_set(swigCPtr, this, value);
  }

  public void setContactRewriteUse(int value) {
    PhoneClientJNI.SipAccountInfo_contactRewriteUse_set(swigCPtr, this, value);
  }

  public void setDetectKeepALiveTime(int value) {
    PhoneClientJNI.SipAccountInfo_detectKeepALiveTime_set(swigCPtr, this, value);
  }

  public void setDisplayName(String value) {
    PhoneClientJNI.SipAccountInfo_displayName_set(swigCPtr, this, value);
  }

  public void setEliminateNoiceLen(int value) {
    PhoneClientJNI.SipAccountInfo_eliminateNoiceLen_set(swigCPtr, this, value);
  }

  public void setPassword(String value) {
    PhoneClientJNI.SipAccountInfo_password_set(swigCPtr, this, value);
  }

  public void setProxy(String value) {
    PhoneClientJNI.SipAccountInfo_proxy_set(swigCPtr, this, value);
  }

  public void setRegisterRespondTimeout(int value) {
    PhoneClientJNI.SipAccountInfo_registerRespondTimeout_set(swigCPtr, this, value);
  }

  public void setRegistrar(String value) {
    PhoneClientJNI.SipAccountInfo_registrar_set(swigCPtr, this, value);
  }

  public void setUdl(String value) {
    PhoneClientJNI.SipAccountInfo_udl_set(swigCPtr, this, value);
  }

  public SipAccountInfo() {
    // Passing true makes this wrapper the owner, so delete or finalization frees the record that
    // new_SipAccountInfo allocated.
    this(PhoneClientJNI.new_SipAccountInfo(), true);
  }

}
