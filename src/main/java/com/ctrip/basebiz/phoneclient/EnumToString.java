/*
 * Turns enum values and raw int codes into display strings through static PhoneClientJNI calls, so
 * no instance is needed to use them. The enum-typed methods pass each constant's swigValue code,
 * while the int-typed ones pass the number unchanged for the bridge to look up. Destroy is a
 * separate static bridge call and is not tied to any instance's delete.
 */
package com.ctrip.basebiz.phoneclient;

public class EnumToString {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public EnumToString(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(EnumToString obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PhoneClientJNI.delete_EnumToString(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * A null eId throws NullPointerException on swigValue before the bridge is called. The same
   * holds for each enum-typed method below.
   */
  public static String GetStringCallState(CallState eId) {
    return PhoneClientJNI.EnumToString_GetStringCallState(eId.swigValue());
  }

  public static String GetStringMediaType(MediaType eId) {
    return PhoneClientJNI.EnumToString_GetStringMediaType(eId.swigValue());
  }

  public static String GetStringHangupStatus(HangupStatus eId) {
    return PhoneClientJNI.EnumToString_GetStringHangupStatus(eId.swigValue());
  }

  public static String GetStringComunicationState(ComunicationState eId) {
    return PhoneClientJNI.EnumToString_GetStringComunicationState(eId.swigValue());
  }

  public static String GetStringErrorCodeType(ErrorCodeType eId) {
    return PhoneClientJNI.EnumToString_GetStringErrorCodeType(eId.swigValue());
  }

  public static String GetStringEventIdType(EventIdType eId) {
    return PhoneClientJNI.EnumToString_GetStringEventIdType(eId.swigValue());
  }

  public static String GetStringOperationType(OperationType eId) {
    return PhoneClientJNI.EnumToString_GetStringOperationType(eId.swigValue());
  }

  public static String GetStringMediaRoute(MediaRoute eId) {
    return PhoneClientJNI.EnumToString_GetStringMediaRoute(eId.swigValue());
  }

  public static String GetStringMuteType(MuteType aEQualityType) {
    return PhoneClientJNI.EnumToString_GetStringMuteType(aEQualityType.swigValue());
  }

  public static String GetStringRingbackOccurType(RingbackOccurType aEQualityType) {
    return PhoneClientJNI.EnumToString_GetStringRingbackOccurType(aEQualityType.swigValue());
  }

  public static String GetStringPjsipLogLevel(PjsipLogLevel aEQualityType) {
    return PhoneClientJNI.EnumToString_GetStringPjsipLogLevel(aEQualityType.swigValue());
  }

  /**
   * Unlike the enum methods, these take raw ints, so any value reaches the bridge unchecked,
   * including one with no known meaning.
   */
  public static String GetStringMethodIdType(int methodId) {
    return PhoneClientJNI.EnumToString_GetStringMethodIdType(methodId);
  }

  public static String GetStringStatusCode(int statusCode) {
    return PhoneClientJNI.EnumToString_GetStringStatusCode(statusCode);
  }

  public static String GetStringInvCallState(int state) {
    return PhoneClientJNI.EnumToString_GetStringInvCallState(state);
  }

  public static String GetStringAudioMediaConfType(int state) {
    return PhoneClientJNI.EnumToString_GetStringAudioMediaConfType(state);
  }

  /**
   * Static and independent of instances, so it clears no wrapper's handle. An EnumToString
   * instance still frees its own object on delete.
   */
  public static void Destroy() {
    PhoneClientJNI.EnumToString_Destroy();
  }

  /**
   * The instance matters only for its own lifetime, since every lookup method above is static.
   */
  public EnumToString() {
    this(PhoneClientJNI.new_EnumToString(), true);
  }

}
