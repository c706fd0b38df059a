/*
 * Thread body that logs and then runs the connection's listen loop; the task ends when listen
 * returns.
 */
package ctrip.android.pushsdk.connect;

import ctrip.android.pushsdk.PushLog;

class LongConnectionReadTask implements Runnable {
  final LongConnection connection;

  LongConnectionReadTask(LongConnection connection) {
    this.connection = connection;
  };

  /**
   * Body of the reader thread. It runs listen() and ends when listen() returns.
   */
  public void run() {
    PushLog.d("connection", "启动读取线程");
    this.connection.listen();
  };
}
