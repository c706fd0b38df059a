/*
 * Body of the writer thread. It prepares a looper, publishes the looper and a
 * LongConnectionWriteHandler on the connection, raises writeLooperReady, and then loops. Code that
 * sends should check writeLooperReady before posting to writeHandler.
 */
package ctrip.android.pushsdk.connect;

import ctrip.android.pushsdk.PushLog;

import android.os.Looper;

class LongConnectionWriteTask implements Runnable {
  final LongConnection connection;

  LongConnectionWriteTask(LongConnection connection) {
    this.connection = connection;
  };

  public void run() {
    PushLog.d("connection", "启动写入线程");
    // Must run before myLooper and the handler are created. A thread that already has a looper
    // throws here, so this task needs a fresh thread.
    Looper.prepare();
    this.connection.writeLooper = Looper.myLooper();
    this.connection.writeHandler = new LongConnectionWriteHandler(this, 
      this.connection.writeLooper);
    // Set only after writeHandler is assigned, so a true flag means the handler can take messages.
    this.connection.writeLooperReady = true;
    // Blocks this thread until the looper quits.
    Looper.loop();
  };
}
