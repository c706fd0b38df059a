package ctrip.android.pushsdk.connect;

import ctrip.android.pushsdk.PushLog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the connection's alarm broadcasts and forwards each matching action to handleState.
 */
class LongConnection$1 extends BroadcastReceiver {
  final LongConnection this$0;

  LongConnection$1(LongConnection connection) {
    this$0 = connection;
  };

  public void onReceive(Context context, Intent intent)
  {
    PushLog.d("connection", 
      "AlarmReceiver received an action : " + intent.getAction());
    // Actions are matched against the connection's own action strings. Any other action is only
    // logged.
    if (intent.getAction().equals(this.this$0.action_login_timeout)) {
      PushLog.d("connection", "登录超时");
      PushLog.d("Alarm", "*登录超时*闹钟响起");
      this.this$0.handleState(5, null);
    } else if (intent.getAction().equals(this.this$0.action_response_timeout)) {
      PushLog.d("connection", "心跳超时");
      PushLog.d("Alarm", "*心跳超时*闹钟响起");
      this.this$0.handleState(8, null);
    } else if (intent.getAction().equals(this.this$0.action_reconnect)) {
      PushLog.d("connection", "开始重连接");
      PushLog.d("Alarm", "*重连接*闹钟响起");
      this.this$0.handleState(0, null);
    };
  };
}
