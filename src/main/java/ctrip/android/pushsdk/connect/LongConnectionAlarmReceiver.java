/*
 * Turns the connection's alarm broadcasts into state changes. Each received intent is logged, and
 * its action is compared with the connection's login-timeout, response-timeout and reconnect
 * action strings. The first match passes a state code to handleState with no payload. The receiver
 * keeps only the connection it was built with.
 */
package ctrip.android.pushsdk.connect;

import ctrip.android.pushsdk.PushLog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the connection's alarm broadcasts and forwards each matching action to handleState.
 */
class LongConnectionAlarmReceiver extends BroadcastReceiver {
  final LongConnection connection;

  /**
   * The connection's action fields are read on every broadcast, so each action is compared with
   * the value the field holds when the broadcast arrives.
   */
  LongConnectionAlarmReceiver(LongConnection connection) {
    this.connection = connection;
  };

  public void onReceive(Context context, Intent intent)
  {
    PushLog.d("connection", 
      "AlarmReceiver received an action : " + intent.getAction());
    // Actions are matched against the connection's own action strings. Any other action is only
    // logged.
    if (intent.getAction().equals(this.connection.action_login_timeout)) {
      PushLog.d("connection", "登录超时");
      PushLog.d("Alarm", "*登录超时*闹钟响起");
      this.connection.handleState(5, null);
    } else if (intent.getAction().equals(this.connection.action_response_timeout)) {
      PushLog.d("connection", "心跳超时");
      PushLog.d("Alarm", "*心跳超时*闹钟响起");
      this.connection.handleState(8, null);
    } else if (intent.getAction().equals(this.connection.action_reconnect)) {
      PushLog.d("connection", "开始重连接");
      PushLog.d("Alarm", "*重连接*闹钟响起");
      this.connection.handleState(0, null);
    };
  };
}
