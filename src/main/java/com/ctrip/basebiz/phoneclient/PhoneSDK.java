/*
 * Front object of the phone client: each call, answer, hangup, DTMF, INFO, mute, volume and
 * statistics method forwards this object's handle and its arguments to PhoneClientJNI and wraps
 * what comes back. Results in ErrorTypeAndUUID, PhoneSDKInitResult, CallStreamStat and
 * PhoneCallInfoVector are wrapped with ownership true, so the caller's wrapper frees them.
 * getPhoneCallInfo, by contrast, returns a non-owning wrapper or null. The listener constructor
 * creates the native object and connects this instance to it, and the ownership methods move
 * responsibility for freeing between Java and PhoneClientJNI.
 */
package com.ctrip.basebiz.phoneclient;

// sdk 对外暴露的类
public class PhoneSDK {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public PhoneSDK(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(PhoneSDK obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  public void finalize() {
    delete();
  }

  /**
   * Frees only when owned, then zeroes the handle, so repeated calls from finalize or
   * swigDirectorDisconnect do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PhoneClientJNI.delete_PhoneSDK(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Creates the object with the listener's handle and takes ownership; director_connect needs the
   * swigCPtr that the delegating constructor has just stored, so it must come second.
   */
  public PhoneSDK(PhoneEventListener eventListener) {
    this(PhoneClientJNI.new_PhoneSDK(PhoneEventListener.getCPtr(eventListener), eventListener), true);
    PhoneClientJNI.PhoneSDK_director_connect(this, swigCPtr, true, true);
  }

  public boolean destroy() {
    return PhoneClientJNI.PhoneSDK_destroy(swigCPtr, this);
  }

  public void addEventListener(PhoneEventListener eventListener) {
    PhoneClientJNI.PhoneSDK_addEventListener(swigCPtr, this, PhoneEventListener.getCPtr(eventListener), eventListener);
  }

  public void removeEventListener(PhoneEventListener eventListener) {
    PhoneClientJNI.PhoneSDK_removeEventListener(swigCPtr, this, PhoneEventListener.getCPtr(eventListener), eventListener);
  }

  public void handleEvent(PhoneEvent event) {
    PhoneClientJNI.PhoneSDK_handleEvent(swigCPtr, this, PhoneEvent.getCPtr(event), event);
  }

  public ErrorTypeAndUUID call(String called, String displayName, String code, String deviceID, String UUI, String calling) {
    // The result is wrapped with ownership true, so this wrapper, not the SDK, releases it on
    // delete or finalize; the other ErrorTypeAndUUID methods do the same.
    return new ErrorTypeAndUUID(PhoneClientJNI.PhoneSDK_call(swigCPtr, this, called, displayName, code, deviceID, UUI, calling), true);
  }

  public PhoneSDKInitResult init(PhoneInfo phoneInfo) {
    // A null phoneInfo is sent as handle 0; the returned init result owns its record.
    return new PhoneSDKInitResult(PhoneClientJNI.PhoneSDK_init(swigCPtr, this, PhoneInfo.getCPtr(phoneInfo), phoneInfo), true);
  }

  public ErrorTypeAndUUID sendDTMFUCID(String ucid, boolean isInband) {
    return new ErrorTypeAndUUID(PhoneClientJNI.PhoneSDK_sendDTMFUCID(swigCPtr, this, ucid, isInband), true);
  }

  public void setAdvancedNSState(boolean ns) {
    PhoneClientJNI.PhoneSDK_setAdvancedNSState(swigCPtr, this, ns);
  }

  public void setOpusParameters(int complx, int packetLossPerc, int bitrate, int DTX) {
    PhoneClientJNI.PhoneSDK_setOpusParameters(swigCPtr, this, complx, packetLossPerc, bitrate, DTX);
  }

  public void setECConfig(int tail, int latency) {
    PhoneClientJNI.PhoneSDK_setECConfig(swigCPtr, this, tail, latency);
  }

  public PhoneCallInfo getPhoneCallInfo(String ucid) {
    long cPtr = PhoneClientJNI.PhoneSDK_getPhoneCallInfo(swigCPtr, this, ucid);
    // Unlike the owned results, this wrapper is non-owning, and a 0 handle comes back as null.
    return (cPtr == 0) ? null : new PhoneCallInfo(cPtr, false);
  }

  public CallStreamStat getCallStreamStat(String ucid) {
    // There is no null check here: even a 0 handle yields a wrapper marked as owner.
    return new CallStreamStat(PhoneClientJNI.PhoneSDK_getCallStreamStat(swigCPtr, this, ucid), true);
  }

  public PhoneCallInfoVector getAllCallInfo() {
    return new PhoneCallInfoVector(PhoneClientJNI.PhoneSDK_getAllCallInfo(swigCPtr, this), true);
  }

  public void setMakingCallState(boolean shouldStartCall) {
    PhoneClientJNI.PhoneSDK_setMakingCallState(swigCPtr, this, shouldStartCall);
  }

  public void simulatePckagesLost(int pLost, int pDupe) {
    PhoneClientJNI.PhoneSDK_simulatePckagesLost(swigCPtr, this, pLost, pDupe);
  }

  public boolean ipAddressChanged() {
    return PhoneClientJNI.PhoneSDK_ipAddressChanged(swigCPtr, this);
  }

  public ErrorTypeAndUUID setMuteUCID(MuteType mt) {
    // mt must not be null, since swigValue is read from it before the call; setVolume has the same
    // need for type.
    return new ErrorTypeAndUUID(PhoneClientJNI.PhoneSDK_setMuteUCID(swigCPtr, this, mt.swigValue()), true);
  }

  public ErrorTypeAndUUID answer() {
    return new ErrorTypeAndUUID(PhoneClientJNI.PhoneSDK_answer(swigCPtr, this), true);
  }

  public ErrorTypeAndUUID hangupUCID(String ucid, int code, String content) {
    return new ErrorTypeAndUUID(PhoneClientJNI.PhoneSDK_hangupUCID(swigCPtr, this, ucid, code, content), true);
  }

  public ErrorCodeType updateRegisterAccount(SipAccountInfo sipAccountInfo) {
    return ErrorCodeType.swigToEnum(PhoneClientJNI.PhoneSDK_updateRegisterAccount(swigCPtr, this, SipAccountInfo.getCPtr(sipAccountInfo), sipAccountInfo));
  }

  public ErrorTypeAndUUID sendINFO(String ucid, int dtmf, String content) {
    return new ErrorTypeAndUUID(PhoneClientJNI.PhoneSDK_sendINFO(swigCPtr, this, ucid, dtmf, content), true);
  }

  public void registerThread() {
    PhoneClientJNI.PhoneSDK_registerThread(swigCPtr, this);
  }

  public ErrorCodeType setVolume(MediaType type, int volume) {
    return ErrorCodeType.swigToEnum(PhoneClientJNI.PhoneSDK_setVolume(swigCPtr, this, type.swigValue(), volume));
  }

  public void swigDirectorDisconnect() {
    // Dropping ownership before delete makes delete only zero the handle, without calling
    // delete_PhoneSDK.
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    // Updates the Java flag and informs PhoneClientJNI so both sides agree; after this, delete and
    // finalize no longer free the object.
    swigCMemOwn = false;
    PhoneClientJNI.PhoneSDK_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    // Reverse of swigReleaseOwnership: delete and finalize will free the object again.
    swigCMemOwn = true;
    PhoneClientJNI.PhoneSDK_change_ownership(this, swigCPtr, true);
  }

}
