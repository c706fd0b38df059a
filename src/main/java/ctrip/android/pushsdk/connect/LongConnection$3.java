package ctrip.android.pushsdk.connect;

import ctrip.android.pushsdk.PushLog;

import android.os.Looper;

class LongConnection$3 implements Runnable {
  final LongConnection this$0;

  LongConnection$3(LongConnection connection) {
    this$0 = connection;
  };

  public void run() {
    PushLog.d("connection", "启动写入线程");
    Looper.prepare();
    this.this$0.writeLooper = Looper.myLooper();
    this.this$0.writeHandler = new LongConnection$3$1(this, 
      this.this$0.writeLooper);
    // Set only after writeHandler is assigned, so a true flag means the handler can take messages.
    this.this$0.writeLooperReady = true;
    // Blocks this thread until the looper quits.
    Looper.loop();
  };
}
