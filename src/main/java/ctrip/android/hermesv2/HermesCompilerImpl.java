/*
 * Loads the native compile library when the class is first initialized and declares the native
 * entry points, each of which takes the compiler handle from createCompiler. onCompileCompleted
 * and onLowMemory pass events on to the TaskListener set through setEventHandler. When no listener
 * is set, they do nothing. The handler is a single field, so a second setEventHandler call
 * replaces the first listener.
 */
package ctrip.android.hermesv2;

import android.util.Log;

import androidx.annotation.Keep;

import unnamed.TaskListener;

/**
 * 编译实现
 */
@Keep
public class HermesCompilerImpl {

  static {
    // Load errors are logged, not rethrown. The class still loads, and its native methods then
    // fail with UnsatisfiedLinkError when they are called.
    try {
      System.loadLibrary("hermes-compile");
      Log.d("Compiler", "Load hermes-compile success");
    } catch (UnsatisfiedLinkError err) {
      Log.e("Compiler", "load hermes-compile 失败(UnsatisfiedLinkError) : ", err);
    } catch (Exception e) {
      Log.e("Compiler", "load hermes-compile 失败(Unexpected error) : ", e);
    }
  }

  private TaskListener handler;

  /**
   * Turns the integer priority back into a TaskPriority and passes the finished compile to the
   * listener's onTaskEnqueued, with every other argument unchanged.
   */
  public void onCompileCompleted(String targetBusinessPath, String packageId, long startCompileTime, long taskDuration,
                                 int retryTime, long resultCode, int taskPriority, boolean intervene, boolean fromCacheTag,
                                 String contract, String version) {
    if (handler != null) {
      handler.onTaskEnqueued(targetBusinessPath, packageId, startCompileTime, taskDuration, retryTime,
          resultCode, TaskPriority.fromInt(taskPriority), intervene, fromCacheTag, contract, version);
    }
  }

  /**
   * Reached through HermesCompiler.notifyLowMemory, which HermesService calls at the start of
   * releasing the compiler.
   */
  public void onLowMemory() {
    if (handler != null) {
      handler.onLowMemory();
    }
  }

  public void setEventHandler(TaskListener taskListener) {
    handler = taskListener;
  }

  /**
   * 创建编译任务
   */
  public native long createCompiler();

  /**
   * 销毁编译任务
   */
  public native void destroyCompiler(long nCompilerHandler);

  /**
   * 初始化编译库
   *
   * @return true 初始化成功，false 初始化失败
   */
  public native boolean init(long nCompilerHandler, int nMaxThreadCount, double fCompileOdds, int nAutoRetryTimes, int nCompilerVersion, boolean bJsFileCheck);

  /**
   * 启动编译任务
   *
   * @return true 成功
   */
  public native boolean start(long nCompilerHandler);

  /**
   * 停止编译线程
   */
  public native void stop(long nCompilerHandler);

  /**
   * 某个业务是否在编译任务中
   *
   * @return true 在编译任务中，false不在编译任务中
   */
  public native boolean isTaskRunning(long nCompilerHandler, String nScenePackageName);

  /**
   * 加入编译任务
   */
  public native boolean compile(long nCompilerHandler, String targetBusinessPath, String regularPackageId, int nPriority);

  /**
   * 加入编译共通包任务
   */
  public native boolean compileCommonJs(long nCompilerHandler, String targetBusinessPath, String regularPackageId, int nPriority);

  /**
   * 取消编译任务
   */
  public native void cancelTask(long nCompilerHandler, String targetPackageName);

  /**
   * 增量编译
   */
  public native boolean incrementalCompile(long nCompilerHandler, String targetBusinessPath, String regularPackageId, int nPriority);
}
