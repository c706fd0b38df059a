package ctrip.android.pushsdk.connect;

import ctrip.android.pushsdk.PushLog;

class LongConnection$4 implements Runnable {
  final LongConnection this$0;

  LongConnection$4(LongConnection connection) {
    this$0 = connection;
  };

  public void run()
  {
    PushLog.d("connection", "开始构造连接线程");
    // Builds the connection on this thread instead of the caller's.
    this.this$0.doBuildConnection();
  };
}
