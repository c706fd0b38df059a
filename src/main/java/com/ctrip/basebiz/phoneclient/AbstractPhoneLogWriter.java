/*
 * Wraps a native log writer, holding its pointer and an ownership flag that decides whether delete
 * frees it. The four-argument constructor creates an owned native writer from three PjsipLogLevel
 * values and a log folder, then connects this object as a director so a Java subclass can override
 * write. write calls the plain native entry only when the runtime class is exactly
 * AbstractPhoneLogWriter and the explicit variant for any subclass. The level getters turn the
 * native integers back into PjsipLogLevel through swigToEnum.
 */
package com.ctrip.basebiz.phoneclient;

public class AbstractPhoneLogWriter {
  /**
   * True while this wrapper must free the native writer; delete clears it before freeing, so the
   * native delete runs at most once.
   */
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  public AbstractPhoneLogWriter(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(AbstractPhoneLogWriter obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  public void finalize() {
    delete();
  }

  /**
   * Once the pointer has been zeroed, further calls, including the one from finalize, do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PhoneClientJNI.delete_AbstractPhoneLogWriter(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Clears ownership first, so the delete that follows only zeroes the pointer and leaves the
   * native writer alive.
   */
  public void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    PhoneClientJNI.AbstractPhoneLogWriter_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    PhoneClientJNI.AbstractPhoneLogWriter_change_ownership(this, swigCPtr, true);
  }

  public void write(PjsipLogLevel logLevel, int threadId, String threadName, String msg) {
    // The log level is passed to native code as its integer swigValue, not as the enum.
    if (getClass() == AbstractPhoneLogWriter.class) PhoneClientJNI.AbstractPhoneLogWriter_write(swigCPtr, this, logLevel.swigValue(), threadId, threadName, msg); else PhoneClientJNI.AbstractPhoneLogWriter_writeSwigExplicitAbstractPhoneLogWriter(swigCPtr, this, logLevel.swigValue(), threadId, threadName, msg);
  }

  /**
   * Creates a native log writer and connects it as a director.
   * @param consoleLogLevel log level for console output
   * @param logLevel general log level
   * @param msgLevel log level for messages
   * @param logFileRootPath folder where the log files are written
   */
  public AbstractPhoneLogWriter(PjsipLogLevel consoleLogLevel, PjsipLogLevel logLevel, PjsipLogLevel msgLevel, String logFileRootPath) {
    this(PhoneClientJNI.new_AbstractPhoneLogWriter(consoleLogLevel.swigValue(), logLevel.swigValue(), msgLevel.swigValue(), logFileRootPath), true);
    PhoneClientJNI.AbstractPhoneLogWriter_director_connect(this, swigCPtr, true, true);
  }

  public PjsipLogLevel getConsoleLogLevel() {
    return PjsipLogLevel.swigToEnum(PhoneClientJNI.AbstractPhoneLogWriter_getConsoleLogLevel(swigCPtr, this));
  }

  public PjsipLogLevel getLogLevel() {
    return PjsipLogLevel.swigToEnum(PhoneClientJNI.AbstractPhoneLogWriter_getLogLevel(swigCPtr, this));
  }

  public PjsipLogLevel getMsgLogLevel() {
    return PjsipLogLevel.swigToEnum(PhoneClientJNI.AbstractPhoneLogWriter_getMsgLogLevel(swigCPtr, this));
  }

  public String getSdCardPath() {
    return PhoneClientJNI.AbstractPhoneLogWriter_getSdCardPath(swigCPtr, this);
  }

}
