/*
 * Logs and then runs the connection's doBuildConnection on whatever thread executes this task.
 */
package ctrip.android.pushsdk.connect;

import ctrip.android.pushsdk.PushLog;

class LongConnectionBuildTask implements Runnable {
  final LongConnection connection;

  LongConnectionBuildTask(LongConnection connection) {
    this.connection = connection;
  };

  public void run()
  {
    PushLog.d("connection", "开始构造连接线程");
    // Builds the connection on this thread instead of the caller's.
    this.connection.doBuildConnection();
  };
}
