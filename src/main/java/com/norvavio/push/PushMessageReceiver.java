/*
 * Receives push broadcasts and posts a notification that opens Splash. onReceive parses the JSON
 * extras into a category, target URLs, flight fields and a notification id. It adds tracking
 * parameters to the URL of deep-link and activity messages. It drops activity, deep-link and
 * flight-status messages when the matching switch, read from a content provider, is not 1.
 * showNotification builds the notification for the running platform version, swaps in a custom
 * layout whose small icon depends on the category, posts it under the static counter, and then
 * increments the counter.
 */
package com.norvavio.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import androidx.core.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.norvavio.business.response.ConstantKeys;
import com.norvavio.m.R;
import com.norvavio.m.Splash;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringUtil;
import unnamed.WebappUrlUtils;

public class PushMessageReceiver extends BroadcastReceiver {

  /**
   * Used as both the PendingIntent request code and the notification id, and incremented after
   * each post so messages do not replace one another; as a static field it restarts at 0 whenever
   * the process is recreated.
   */
  private static int notificationCounter = 0;

  private void showNotification(Context context, Intent intent, String title, String body,
      String tickerText, ConstantKeys.Notification_Category category) {
    // A null context or intent posts nothing and leaves the counter unchanged.
    if (context == null || intent == null) {
      return;
    }

    NotificationManager nManager =
            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    Notification f;

    // Below Android O the compat builder is used without a channel; from O on, a channel must
    // exist first, so a high-importance channel is created.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
      NotificationCompat.Builder n_builder = new NotificationCompat.Builder(context);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
      // FLAG_ONE_SHOT lets the pending intent fire only once, and the per-message request code
      // keeps each message's extras separate from the others.
      PendingIntent pintent = PendingIntent.getActivity(context, notificationCounter, intent,
          PendingIntent.FLAG_ONE_SHOT);
      n_builder.setContentIntent(pintent).setWhen(System.currentTimeMillis())
              .setStyle(new NotificationCompat.BigTextStyle().bigText(body)).setTicker(tickerText)
              .setContentTitle(title).setAutoCancel(true).setContentText(body);

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        n_builder.setSmallIcon(R.drawable.icon_logo_transparent);
        n_builder.setColor(context.getResources().getColor(R.color.color_white));
      } else {
        n_builder.setSmallIcon(R.drawable.ic_launcher);
      }

      f = n_builder.build();
    } else {
      NotificationChannel channel = new NotificationChannel("norvavio_channel_01", "星河假期",
              NotificationManager.IMPORTANCE_HIGH);
      // Creating a channel that already exists does not fail, so this runs for every notification.
      nManager.createNotificationChannel(channel);
      Notification.Builder n_builder = new Notification.Builder(context, "norvavio_channel_01");
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
      PendingIntent pintent = PendingIntent.getActivity(context, notificationCounter, intent,
          PendingIntent.FLAG_ONE_SHOT);
      n_builder.setContentIntent(pintent).setWhen(System.currentTimeMillis())
              .setStyle(new Notification.BigTextStyle().bigText(body)).setTicker(tickerText)
              .setContentTitle(title).setAutoCancel(true).setContentText(body);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        n_builder.setSmallIcon(R.drawable.icon_logo_transparent);
        n_builder.setColor(context.getResources().getColor(R.color.color_white));
      } else {
        n_builder.setSmallIcon(R.drawable.ic_launcher);
      }
      f = n_builder.build();
    }


    // The custom layout replaces the builder's standard content, so the visible title, HH:mm time
    // and body come from here.
    RemoteViews remoteViews =
            new RemoteViews(context.getPackageName(), R.layout.custom_notification);
    remoteViews.setImageViewResource(R.id.notification_image, R.drawable.ic_launcher);
    remoteViews.setTextViewText(R.id.notification_title, title);
    remoteViews.setTextViewText(R.id.notification_time,
        "星河假期  " + new SimpleDateFormat("HH:mm").format(new Date()));
    remoteViews.setTextViewText(R.id.notification_content, body);

    // Activity and deep-link messages share one icon; any other category keeps the layout's own
    // small image.
    switch (category) {
      case FLIGHT_STATUS:
        remoteViews.setImageViewResource(R.id.small_notification_image,
            R.drawable.icon_msg_flight_status);
        break;
      case UPDATE:
        remoteViews.setImageViewResource(R.id.small_notification_image, R.drawable.icon_update);
        break;
      case ORDER:
        remoteViews.setImageViewResource(R.id.small_notification_image, R.drawable.icon_order);
        break;
      case ACTIVITY:
      case DEEP_LINK:
        remoteViews.setImageViewResource(R.id.small_notification_image, R.drawable.icon_activity);
        break;
      default:
        break;
    }

    f.contentView = remoteViews;
    // API 16 and later also use the custom layout for the expanded view.
    if (Build.VERSION.SDK_INT > 15) {
      f.bigContentView = remoteViews;
    }

    /* Set default values */
    f.defaults |=
            Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
    f.flags |= Notification.FLAG_AUTO_CANCEL;

    // The counter is read before it is incremented, so this id equals this message's PendingIntent
    // request code and the n_id extra set in onReceive.
    nManager.notify(notificationCounter, f);

    notificationCounter++;
  }

  @Override
  public void onReceive(Context context, Intent notificationIntent) {
    if (notificationIntent == null || context == null) {
      return;
    }

    final String title = notificationIntent.getStringExtra("PARAM_PUSH_MSG_TITLE");
    final String body = notificationIntent.getStringExtra("PARAM_PUSH_MSG_BODY");
    final String extras = notificationIntent.getStringExtra("PARAM_PUSH_MSG_EXT");

    String acid = notificationIntent.getStringExtra("PARAM_PUSH_MSG_ACID");
    String mid = notificationIntent.getStringExtra("PARAM_PUSH_MSG_MID");
    String expiredTime = notificationIntent.getStringExtra("PARAM_PUSH_MSG_EXPIRED");

    Log.d("PushMessageReceiver", "PARAM_PUSH_MSG_ACID = " + acid);
    Log.d("PushMessageReceiver", "PARAM_PUSH_MSG_MID = " + mid);
    Log.d("PushMessageReceiver", "PARAM_PUSH_MSG_EXPIRED = " + expiredTime);

    Log.d("PushMessageReceiver", "PARAM_PUSH_MSG_TITLE = " + title);
    Log.d("PushMessageReceiver", "PARAM_PUSH_MSG_BODY = " + body);
    Log.d("PushMessageReceiver", "PARAM_PUSH_MSG_EXT = " + extras);

    long notificationId = 0;
    String url = null;
    String jumpUrl = null;
    String flightNo = "";
    String flightDateStr = "";
    String flightArrivalPortcode = "";
    String flightDepartPortcode = "";
    int categoryId = 0;

    try {
      // Null extras become an empty string, which JSONObject rejects; the catch then logs, and
      // every field keeps its initial value. When parsing succeeds, a missing flight key gives
      // null rather than the empty default.
      JSONObject pushObject = new JSONObject(extras == null ? "" : extras);
      categoryId = pushObject.optInt("category", 0);
      url = pushObject.optString("url", null);
      jumpUrl = pushObject.optString("jumpUrl", null);

      flightNo = pushObject.optString("flightNo", null);
      flightDateStr = pushObject.optString("flightDateStr", null);
      flightArrivalPortcode = pushObject.optString("flightArrivalPortcode", null);
      flightDepartPortcode = pushObject.optString("flightDepartPortcode", null);

      notificationId = pushObject.optInt("notificationId", 0);
    } catch (JSONException e) {
      Log.e("PushMessageReceiver", "unable to parse " + extras + " to json object!");
    }

    // Only deep-link messages get their url tagged and only activity messages their jumpUrl; both
    // calls pass the same fixed byte arguments plus the notification id.
    if (ConstantKeys.Notification_Category.DEEP_LINK.getValue() == categoryId
            && !StringUtil.isEmpty(url)) {
      url = WebappUrlUtils.appendBidCid(url, ((byte) 25), ((byte) 2), String.valueOf(notificationId));
    }

    if (ConstantKeys.Notification_Category.ACTIVITY.getValue() == categoryId
            && !StringUtil.isEmpty(jumpUrl)) {
      jumpUrl =
              WebappUrlUtils.appendBidCid(jumpUrl, ((byte) 25), ((byte) 2), String.valueOf(notificationId));
    }

    // Both categories are gated by the enableActivity column. A missing row, a null cursor or a
    // query failure leaves the message allowed, because the flag starts at 1 and the catch does
    // not return.
    if (ConstantKeys.Notification_Category.ACTIVITY.getValue() == categoryId
            || ConstantKeys.Notification_Category.DEEP_LINK.getValue() == categoryId) {
      try {
        Uri contentProvider =
                Uri.parse("content://m.norvavio.com.providers.pushMessageSettingProvider/setting");
        Cursor cursor = context.getContentResolver().query(contentProvider, null, null, null, null);

        int enableActivityNotification = 1;
        if (cursor != null && cursor.moveToFirst()) {
          enableActivityNotification = cursor.getInt(cursor.getColumnIndex("enableActivity"));
        }

        if (cursor != null)
          cursor.close();

        if (enableActivityNotification != 1) {
          Log.e("PushMessageReceiver",
              "This message will be skipped due to switch for receiving activity notification has been turned off");
          return;
        }
      } catch (Exception e) {
        Log.e("Push Message Receiver", "Failed to get message setting");
      }
    }


    // Same gate for flight status, using the enableFlightStatus column of the same provider.
    if (ConstantKeys.Notification_Category.FLIGHT_STATUS.getValue() == categoryId) {
      try {
        Uri contentProvider =
                Uri.parse("content://m.norvavio.com.providers.pushMessageSettingProvider/setting");
        Cursor cursor = context.getContentResolver().query(contentProvider, null, null, null, null);

        int enableFlightStatusNotification = 1;

        if (cursor != null && cursor.moveToFirst()) {
          enableFlightStatusNotification =
                  cursor.getInt(cursor.getColumnIndex("enableFlightStatus"));
        }

        if (cursor != null)
          cursor.close();

        if (enableFlightStatusNotification != 1) {
          Log.e("PushMessageReceiver",
              "This message will be skipped due to switch for receiving flight status notification has been turned off");
          return;
        }
      } catch (Exception e) {
        Log.e("Push Message Receiver", "Failed to get message setting");
      }
    }

    // As EventTracker's push notifications open Splash: a view intent, which Splash takes for a tap
    Intent intent = new Intent(context, Splash.class);
    intent.setAction(Intent.ACTION_VIEW);
    // n_id is the counter value that showNotification will use as this notification's id.
    intent.putExtra("n_id", notificationCounter);
    // Numeric values travel as strings; for example, notificationId 42 becomes "42".
    intent.putExtra("notificationId", notificationId + "");
    intent.putExtra("category", categoryId + "");
    // Only update-category messages ask Splash to check for an update.
    intent.putExtra("isCheckUpdateNeeded",
        ConstantKeys.Notification_Category.UPDATE.getValue() == categoryId ? true : false);
    intent.putExtra("url", url);
    intent.putExtra("jumpUrl", jumpUrl);
    intent.putExtra("flightNo", flightNo);
    intent.putExtra("flightDateStr", flightDateStr);
    intent.putExtra("flightArrivalPortcode", flightArrivalPortcode);
    intent.putExtra("flightDepartPortcode", flightDepartPortcode);

    // The body is also used as the ticker text, and the category id is mapped back to its enum to
    // choose the icon.
    showNotification(context, intent, title, body, body,
        ConstantKeys.Notification_Category.getNotificationCategory(categoryId));
  }
}
