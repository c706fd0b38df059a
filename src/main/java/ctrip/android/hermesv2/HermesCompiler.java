/*
 * Wraps the native compiler behind a Java object that owns the handle returned by create. Each
 * call forwards compilerPtr to HermesCompilerImpl, so the handle is 0 until create runs. destroy
 * clears the handle and drops the impl, so any later call on this object throws
 * NullPointerException.
 */
package ctrip.android.hermesv2;

import unnamed.TaskListener;

public class HermesCompiler {

  /**
   * 各个编译器版本
   */
  public enum CompilerVersion {
    /**
     * The native side gets these numbers, not the ordinals: V3 sends 2 and V4 sends 3.
     */
    V1(0),
    V3(2),
    V4(3),
    ;

    private final int nCompilerVersion;

    CompilerVersion(int version) {
      nCompilerVersion = version;
    }

    public int getValue() {
      return nCompilerVersion;
    }
  }

  public HermesCompilerImpl impl;

  public long compilerPtr;

  public HermesCompiler() {
    impl = new HermesCompilerImpl();
  }

  public void cancelTask(String targetBusinessPath) {
    this.impl.cancelTask(compilerPtr, targetBusinessPath);
  }

  public void destroy() {
    // The field is cleared before the native release, so it never keeps a handle that has already
    // been destroyed.
    final long ptr = this.compilerPtr;
    this.compilerPtr = 0L;
    this.impl.destroyCompiler(ptr);
    this.impl = null;
  }

  public boolean compile(String targetBusinessPath, String targetPackageId, TaskPriority taskPriorityValue) {
    return this.impl.compile(compilerPtr, targetBusinessPath, targetPackageId, taskPriorityValue.getValue());
  }

  public boolean init(int nThreadCount, double fSampleRate, int nWaitSeconds, CompilerVersion eVersion, boolean bJsFileCheck) {
    return this.impl.init(compilerPtr, nThreadCount, fSampleRate, nWaitSeconds, eVersion.getValue(), bJsFileCheck);
  }

  public void create() {
    this.compilerPtr = this.impl.createCompiler();
  }

  public void notifyLowMemory() {
    this.impl.onLowMemory();
  }

  public void setEventHandler(TaskListener taskListener) {
    this.impl.setEventHandler(taskListener);
  }

  public boolean start() {
    return this.impl.start(compilerPtr);
  }

  public void stop() {
    this.impl.stop(compilerPtr);
  }
}
