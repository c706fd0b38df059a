package ctrip.android.pushsdk.connect;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class LongConnection$3$1 extends Handler {
  final LongConnection$3 this$1;

  LongConnection$3$1(LongConnection$3 writeTask, Looper looper) {
    super(looper);
    this$1 = writeTask;
  };

  public void handleMessage(Message message)
  {
    switch (message.what)
    {
    // Only 4098 is handled, and its obj must be a byte[]. Sends run one at a time, in queue order,
    // on the writer thread.
    case 4098:
      byte[] bytes = (byte[])message.obj;
      this.this$1.this$0.send(bytes);
      break;
    default:
      break;
    }
  };
}
