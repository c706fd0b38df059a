/*
 * Runs on the writer looper created by LongConnectionWriteTask. It sends each queued byte array
 * through the connection reached via writeTask and ignores every other message type.
 */
package ctrip.android.pushsdk.connect;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class LongConnectionWriteHandler extends Handler {
  final LongConnectionWriteTask writeTask;

  LongConnectionWriteHandler(LongConnectionWriteTask writeTask, Looper looper) {
    super(looper);
    this.writeTask = writeTask;
  };

  public void handleMessage(Message message)
  {
    switch (message.what)
    {
    // Only 4098 is handled, and its obj must be a byte[]. Sends run one at a time, in queue order,
    // on the writer thread.
    case 4098:
      byte[] bytes = (byte[])message.obj;
      this.writeTask.connection.send(bytes);
      break;
    default:
      break;
    }
  };
}
