package ctrip.android.pushsdk.connect;

import ctrip.android.pushsdk.PushLog;

class LongConnection$2 implements Runnable {
  final LongConnection this$0;

  LongConnection$2(LongConnection connection) {
    this$0 = connection;
  };

  /**
   * Body of the reader thread. It runs listen() and ends when listen() returns.
   */
  public void run() {
    PushLog.d("connection", "启动读取线程");
    this.this$0.listen();
  };
}
