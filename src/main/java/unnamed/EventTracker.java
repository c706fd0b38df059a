/*
 * Turns push payloads into system notifications and records push analytics. handlePushMessage
 * sends a message map to showWebPushNotification when webPushVersion is "1" and to
 * showFcmNotification otherwise; each builds an Intent for the Splash activity carrying the
 * message fields and passes it, with an optional bitmap, to postNotification or
 * postNotificationIfValid, which build the notification with custom RemoteViews layouts and post
 * it. The static nextNotificationId is the shared state: it serves as both notification id and
 * PendingIntent request code and is incremented after each post. parsePushPayload rebuilds such a
 * message map from an Intent's extras, and canShowNotification reads the user's notification
 * settings.
 */
package unnamed;

import static com.norvavio.business.response.ConstantKeys.Notification_Category.ACTIVITY;
import static com.norvavio.business.response.ConstantKeys.Notification_Category.DEEP_LINK;
import static com.norvavio.business.response.ConstantKeys.Notification_Category.UPDATE;
import static com.norvavio.business.response.ConstantKeys.Notification_Category.getNotificationCategory;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.common.api.internal.BackgroundDetector;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norvavio.business.response.ConstantKeys.Notification_Category;
import com.norvavio.business.util.DateTimeHelper;
import com.norvavio.business.util.UBTUtil;
import com.norvavio.m.R;
import com.norvavio.m.Splash;
import com.norvavio.m.WingonApplication;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class EventTracker {
    /**
     * Seeded from the clock as tenths of a second modulo one billion, e.g. 1,234,567,890,123 ms
     * gives 12,345,678,901 and then 345,678,901, which fits in an int. Each post uses the current
     * value and then adds one.
     */
    public static int nextNotificationId = (int) ((System.currentTimeMillis() / 100) % (int) Math.pow(10, 9));

    public static void handlePushMessage(final Context context, Map<String, String> message) {
        // A null context or message drops the push silently. The message map is modified in place
        // below, so callers must pass a mutable map.
        if (context == null || message == null) {
            return;
        }

        // Only the exact string "1" selects the web push path; a missing, empty or other value
        // goes to the FCM path.
        String value = message.get("webPushVersion");

        // Special handling to handle newline in notification tray
        String body = message.get("body");
        // Replaces the two-character sequence backslash then n with a real newline, so the text a,
        // backslash, n, b shows as a line a followed by a line b.
        if (body != null) {
            message.put("body", body.replace("\\n", "\n"));
        }

        // Show notification
        if (!StringUtil.isEmpty(value) && value.equals("1")) {
            EventTracker.showWebPushNotification(context, message);
        } else {
            EventTracker.showFcmNotification(context, message);
        }
    }

    public static boolean isPushDisabledByUser() {
        // Reads only the app-wide switch through NotificationManagerCompat, using the application
        // instance rather than a caller's context; individual channels are not looked at here.
        boolean isDisabled = !NotificationManagerCompat.from(WingonApplication.getInstance()).areNotificationsEnabled();

        return isDisabled;
    }

    /**
     * False when the user turned the app's notifications off or blocked its notification channel;
     * the app-wide setting is checked first.
     */
    /** Whether the user blocked the channel the app posts its pushes to. */
    public static boolean isChannelBlocked(Context context) {
        // Channels exist only from Android O, so older versions and a null context report not
        // blocked.
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id must match the channel that postNotification and postNotificationIfValid create.
        NotificationChannel channel = manager == null ? null : manager.getNotificationChannel("norvavio_channel_01");
        // A channel not yet created, or a null manager, counts as not blocked; only importance
        // NONE, which the user gets by turning the channel off, counts as blocked.
        return channel != null && channel.getImportance() == NotificationManager.IMPORTANCE_NONE;
    }

    public static boolean canShowNotification() {
        boolean canShow = true;

        // True only when both the app-wide switch and the channel allow it; the channel is checked
        // only when the app-wide switch is on.
        if (isPushDisabledByUser()) {
            canShow = false;
        } else if (isChannelBlocked(WingonApplication.getInstance())) {
            canShow = false;
        }

        return canShow;
    }

    public static void showWebPushNotification(final Context context, Map<String, String> message) {
        final String title = message.get("title");
        final String body = message.get("body");
        final String imgUrl = message.get("imgUrl");
        String jumpUrl = message.get("jumpUrl");

        // Analytics are sent before anything is shown; pushMessageId is always empty here, and a
        // missing message id or title is sent as an empty string. Any failure is swallowed so
        // logging never stops the notification.
        try {
            //UBT for push receive
            String pushMessageId = "";
            String webPushMsgId = message.get("webPushMsgId");
            if (StringUtil.isEmpty(webPushMsgId)) {
                webPushMsgId = "";
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("webPushMsgId", webPushMsgId);
            jsonObject.put("pushMessageId", pushMessageId);
            if (StringUtil.isEmpty(title)) {
                jsonObject.put("title", "");
            } else {
                jsonObject.put("title", title);
            }

            UBTUtil.pushUBTEventDataV2("log_android_upload_receive_push_info", "index",
                    jsonObject);
        } catch (Exception ignore) {
        }

        // The alliance id is appended unless jumpUrl is empty or the literal text nil or null;
        // those values are passed on unchanged.
        if (!StringUtil.isEmpty(jumpUrl) && !"nil".equals(jumpUrl) && !"null".equals(jumpUrl)) {
            jumpUrl = WebappUrlUtils.appendAllianceId(jumpUrl, 80, 2, null);
        }

        // Navigate to Splash page
        final Intent intent = new Intent(context, Splash.class);
        intent.setAction("android.intent.action.VIEW");
        // n_id holds the counter value when the intent is built; postNotification reads the
        // counter again when it posts.
        intent.putExtra("n_id", nextNotificationId);
        intent.putExtra("title", title);
        intent.putExtra("body",  body);

        intent.putExtra("jumpUrl", jumpUrl);
        // sentTime is the local receive time, not a value from the payload.
        intent.putExtra("sentTime", DateTimeHelper.now().toString("yyyy-MM-dd HH:mm:ss"));
        intent.putExtra("webPushVersion", message.get("webPushVersion"));

        String bigImageUrl = imgUrl;
        intent.putExtra("imgUrl", bigImageUrl);
        intent.putExtra("webPushMsgId", message.get("webPushMsgId"));
        intent.putExtra("activityId", message.get("activityId"));
        // The request id that parsePushPayload adds for web pushes travels to Splash under the
        // requestId extra.
        intent.putExtra("requestId", message.get("wingon_requestId"));

        // Fetch
        final Bitmap[] bmp = {null};
        if (!StringUtil.isEmpty(bigImageUrl)) {
            try {
                // submit().get() blocks this thread until the image loads or fails; http URLs are
                // rewritten to https first. On failure or any exception bmp[0] stays null and the
                // notification is posted without an image.
                Glide.with(context).asBitmap().load(bigImageUrl.replace("http://", "https://")).listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide deliver the result to the future as usual;
                        // the listener only keeps a reference to the bitmap.
                        bmp[0] = resource;
                        return false;
                    }
                }).submit().get();
            } catch (Exception ignore) {
            }
        }

        // Show
        postNotification(context, intent, title, body, body, bmp[0]);
    }

    /**
     * Builds and posts one notification for the given intent; a null context or intent posts
     * nothing. The id used for both the PendingIntent and notify is the current
     * nextNotificationId, incremented only after notify returns.
     */
    public static void postNotification(Context contexto, Intent intent, String title, String body, String tickerText,
                                  Bitmap bmp) {
        if (contexto == null) {
            return;
        }

        if (intent == null) {
            return;
        }

        Notification notification;
        NotificationManager notificationManager = (NotificationManager) contexto
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Android O and later need a channel; it is created on every post, and creating an
        // existing channel again does not reset an importance the user changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId  = "norvavio_channel_01";
            String channelName = "Bluebay Tours";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            notificationManager.createNotificationChannel(channel);

            Notification.Builder builder = new Notification.Builder(contexto, channelId);
            Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle();
            bigTextStyle.bigText(body);

            // With CLEAR_TOP and SINGLE_TOP, a running Splash has the activities above it closed
            // and receives the intent as a new intent instead of being recreated.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Using the notification id as request code gives each notification its own
            // PendingIntent, since extras alone do not make PendingIntents distinct; ONE_SHOT lets
            // it fire once and IMMUTABLE keeps its intent from being changed by others.
            PendingIntent pendingIntent =
                    PendingIntent.getActivity(contexto, nextNotificationId, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            builder.setContentIntent(pendingIntent)
                    .setWhen(System.currentTimeMillis())
                    .setStyle(bigTextStyle)
                    .setTicker(tickerText)
                    .setContentTitle(title)
                    .setAutoCancel(true)
                    .setContentText(body);
            builder.setSmallIcon(R.drawable.icon_logo_transparent);
            builder.setColor(Color.parseColor("#FFFFFF"));
            notification = builder.build();
        } else {
            // Before O there are no channels, so the compat builder is created without a channel
            // id.
            NotificationCompat.Builder b = new NotificationCompat.Builder(contexto);

            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            PendingIntent pendingIntent =
                    PendingIntent.getActivity(contexto, nextNotificationId, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            b.setContentIntent(pendingIntent).setWhen(System.currentTimeMillis())
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                    .setTicker(tickerText).setContentTitle(title).setAutoCancel(true).setContentText(body);
            b.setSmallIcon(R.drawable.icon_logo_transparent);
            b.setColor(Color.parseColor("#FFFFFF"));
            notification = b.build();
        }

        // Custom notification
        RemoteViews view = new RemoteViews(contexto.getPackageName(), R.layout.custom_notification);
        if (bmp == null) {
            view.setViewVisibility(R.id.notification_image, View.GONE);
        } else {
            view.setViewVisibility(R.id.notification_image, View.VISIBLE);
            view.setImageViewBitmap(R.id.notification_image, bmp);
        }
        view.setTextViewText(R.id.notification_title, title);
        // The time shown is when the notification is built, formatted as hours and minutes in the
        // device locale.
        view.setTextViewText(R.id.notification_time, new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()));
        view.setTextViewText(R.id.notification_content, body);
        notification.contentView = view;

        // The big layout is used only when there is an image; otherwise the collapsed view is
        // reused, so expanding shows the same content.
        if (bmp != null) {
            RemoteViews viewBig = new RemoteViews(contexto.getPackageName(), R.layout.custom_notification_big);
            viewBig.setImageViewBitmap(R.id.notification_image, bmp);
            viewBig.setTextViewText(R.id.notification_title, title);
            viewBig.setTextViewText(R.id.notification_time, new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()));
            viewBig.setTextViewText(R.id.notification_content, body);
            notification.bigContentView = viewBig;
        } else {
            notification.bigContentView = view;
        }

        // Lights, sound and vibration follow the system defaults; FLAG_AUTO_CANCEL removes the
        // notification when tapped, matching setAutoCancel above.
        notification.defaults |= (Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(nextNotificationId, notification);
        // Incremented after notify, so the next notification neither replaces this one nor shares
        // its PendingIntent request code.
        nextNotificationId++;
    }

    /**
     * Handles a non web push message: reads title, body, links, flight fields and an image URL,
     * parses category and notificationId, applies per-category rules, then posts either at once or
     * after the image loads.
     */
    public static void showFcmNotification(final Context contexto, Map<String, String> message) {
        final String title = message.get("title");
        final String body = message.get("body");

        String url = message.get("url");
        String jumpUrl = message.get("jumpUrl");

        final String flightNo = message.get("flightNo");
        final String flightDate = message.get("flightDateStr");
        final String flightArrivalPortcode = message.get("flightArrivalPortcode");
        final String flightDeparturPortcode = message.get("flightDepartPortcode");
        final String sentTime = DateTimeHelper.now().toString("yyyy-MM-dd HH:mm:ss");
        final String imgUrl = message.get("attachment-image");

        int categoryTemp = -1;
        // A missing or non-numeric category becomes -1; Integer.parseInt throws for null and the
        // exception is ignored.
        try {
            categoryTemp = Integer.parseInt(message.get("category"));
        } catch (Exception ignore) {
        }
        final int category = categoryTemp;

        long notificationIdTemp = -1;
        // Same rule as category: a missing or malformed notificationId leaves -1.
        try {
            notificationIdTemp = Long.parseLong(message.get("notificationId"));
        } catch (Exception ignore) {
        }
        final long notificationId = notificationIdTemp;

        // Inject alliance id
        if (DEEP_LINK.getValue() == category && !StringUtil.isEmpty(url)) {
            // Deep links get the alliance id on url and activity messages on jumpUrl; other
            // categories keep both links as received.
            url = WebappUrlUtils.appendAllianceId(url, 80, 2, null);
        }
        if (ACTIVITY.getValue() == category && !StringUtil.isEmpty(jumpUrl)) {
            jumpUrl = WebappUrlUtils.appendAllianceId(jumpUrl, 80, 2, null);
        }

        // Check notification settings between web view and native.
        if (ACTIVITY.getValue() == category || DEEP_LINK.getValue() == category) {
            // For activity and deep-link messages only, the user's activity-notification switch is
            // read from a content provider. A null or empty cursor, or no enableActivity column,
            // leaves the value at 1 (enabled); only a stored value other than 1 skips the message.
            // If the query throws, the error is logged and the message is still shown.
            try {
                ContentResolver contentResolver = contexto.getContentResolver();

                Uri uri = Uri.parse("content://m.norvavio.com.providers.pushMessageSettingProvider/setting");
                Cursor cursor = contentResolver.query(uri, null, null, null, null);

                int tempValue = 1;
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex("enableActivity");
                    if (index >= 0) {
                        tempValue = cursor.getInt(index);
                    }
                }
                boolean enable = (tempValue == 1);

                // Closed before the early return below, so the skip path also releases the cursor.
                if(cursor != null) {
                    cursor.close();
                }

                if (!enable) {
                    Log.e("NotificationUtil", "This message will be skipped due to switch for receiving activity notification has been turned off");
                    return;
                }
            } catch (Exception ignore) {
                Log.e("NotificationUtil", "Failed to get message setting");
            }
        }

        // Navigate to Splash page
        final Intent intent = new Intent(contexto, Splash.class);
        intent.setAction("android.intent.action.VIEW");
        intent.putExtra("n_id", nextNotificationId);
        // notificationId and category are sent as strings, so a missing value arrives at Splash as
        // "-1".
        intent.putExtra("notificationId", "" + notificationId);
        intent.putExtra("category", "" + category);
        intent.putExtra("title", title);
        intent.putExtra("body",  body);
        // True only for the UPDATE category; Splash receives it as a boolean.
        intent.putExtra("isCheckUpdateNeeded", UPDATE.getValue() == category);
        intent.putExtra("url", url);
        intent.putExtra("jumpUrl", jumpUrl);
        intent.putExtra("flightNo", flightNo);
        intent.putExtra("flightDateStr", flightDate);
        intent.putExtra("flightArrivalPortcode", flightArrivalPortcode);
        intent.putExtra("flightDepartPortcode", flightDeparturPortcode);
        intent.putExtra("sentTime", sentTime);

        if (!StringUtil.isEmpty(imgUrl)) {
            // The notification is posted from the listener, so it appears only after the image
            // loads or fails; http is rewritten to https first.
            ImageLoadHelper.loadImage(imgUrl.replace("http://", "https://"), new ImageLoader.ImageListener() {
                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    // Show
                    Bitmap bmp = response.getBitmap();
                    // Volley's ImageLoader may call onResponse at once with isImmediate true and a
                    // null bitmap when the image is not cached; it calls again when the image
                    // arrives, so returning here avoids posting twice.
                    if (isImmediate && bmp == null) {
                        return;
                    }
                    // getNotificationCategory maps the parsed number back to a category; if it
                    // yields null, postNotificationIfValid posts nothing.
                    showNotification(contexto, intent, title, body, body, getNotificationCategory(category), bmp);
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Show without image
                    showNotification(contexto, intent, title, body, body, getNotificationCategory(category), null);
                }
            });
        } else {
            // Show
            showNotification(contexto, intent, title, body, body, getNotificationCategory(category), null);
        }
    }

    /**
     * Passes every argument unchanged to postNotificationIfValid.
     */
    public static void showNotification(Context contexto, Intent intent, String title, String body, String tickerText,
                                 Notification_Category category, Bitmap bmp) {
        postNotificationIfValid(contexto, intent, title, body, tickerText, category, bmp);
    }

    /**
     * Same building and posting steps as postNotification with one extra rule: a null category
     * posts nothing. The category is only checked for null and does not change the notification's
     * content.
     */
    public static void postNotificationIfValid(Context contexto, Intent intent, String title, String body, String tickerText,
                                                Notification_Category category, Bitmap bmp) {

        if (contexto == null) {
            return;
        }

        if (intent == null) {
            return;
        }

        if (category == null) {
            return;
        }

        Notification notification;
        NotificationManager notificationManager = (NotificationManager) contexto
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId  = "norvavio_channel_01";
            String channelName = "Bluebay Tours";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            notificationManager.createNotificationChannel(channel);

            Notification.Builder builder = new Notification.Builder(contexto, channelId);
            Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle();
            bigTextStyle.bigText(body);

            // Flags and request code follow the same rules as in postNotification, so each
            // notification gets its own one-shot PendingIntent.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingIntent =
                    PendingIntent.getActivity(contexto, nextNotificationId, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            builder.setContentIntent(pendingIntent)
                    .setWhen(System.currentTimeMillis())
                    .setStyle(bigTextStyle)
                    .setTicker(tickerText)
                    .setContentTitle(title)
                    .setAutoCancel(true)
                    .setContentText(body);
            builder.setSmallIcon(R.drawable.icon_logo_transparent);
            builder.setColor(Color.parseColor("#FFFFFF"));
            notification = builder.build();
        } else {
            NotificationCompat.Builder b = new NotificationCompat.Builder(contexto);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingIntent =
                    PendingIntent.getActivity(contexto, nextNotificationId, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            b.setContentIntent(pendingIntent).setWhen(System.currentTimeMillis())
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                    .setTicker(tickerText).setContentTitle(title).setAutoCancel(true).setContentText(body);
            b.setSmallIcon(R.drawable.icon_logo_transparent);
            b.setColor(Color.parseColor("#FFFFFF"));
            notification = b.build();
        }

        // Custom notification
        RemoteViews view = new RemoteViews(contexto.getPackageName(), R.layout.custom_notification);
        if (bmp == null) {
            view.setViewVisibility(R.id.notification_image, View.GONE);
        } else {
            view.setViewVisibility(R.id.notification_image, View.VISIBLE);
            view.setImageViewBitmap(R.id.notification_image, bmp);
        }
        view.setTextViewText(R.id.notification_title, title);
        view.setTextViewText(R.id.notification_time, new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()));
        view.setTextViewText(R.id.notification_content, body);
        notification.contentView = view;

        if (bmp != null) {
            RemoteViews viewBig = new RemoteViews(contexto.getPackageName(), R.layout.custom_notification_big);
            viewBig.setImageViewBitmap(R.id.notification_image, bmp);
            viewBig.setTextViewText(R.id.notification_title, title);
            viewBig.setTextViewText(R.id.notification_time, new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()));
            viewBig.setTextViewText(R.id.notification_content, body);
            notification.bigContentView = viewBig;
        } else {
            notification.bigContentView = view;
        }

        notification.defaults |= (Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Shares the id counter with postNotification, so ids from both paths advance in one
        // sequence.
        notificationManager.notify(nextNotificationId, notification);
        nextNotificationId++;
    }

    /**
     * Rebuilds the message map from an Intent: the JSON string under push_payload_key must be a
     * flat object of string values. Returns an empty map when the intent, its extras or the
     * payload is missing.
     */
    public static Map<String, String> parsePushPayload(Intent intent) {
        Map<String, String> message = new HashMap<>();
        if (null == intent)
            return message;

        BaseBundle extras = intent.getExtras();
        if (null == extras)
            return message;
        try {
            String payloadJson = extras.getString("push_payload_key");
            Gson gson = new Gson();
            Type strStrMapType = new TypeToken<Map<String, String>>() {
            }.getType();
            // Gson returns null for a null JSON string, so a missing payload key ends in an empty
            // map.
            Map<String, String> payload = gson.fromJson(payloadJson, strStrMapType);

            if (null == payload)
                return message;

            // if push version is web push,
            //   it may have the __xyz__ json list, parse to read requestId
            message = new HashMap<>(payload);

            // The copy is taken before the web push additions, so payload keeps the raw values for
            // the failure log below.
            String value = payload.get("webPushVersion");
            // Only web push version "1" gets request id extraction.
            if (!StringUtil.isEmpty(value) && value.equals("1")) {

                message.put("webPushVersion", value);

                ArrayList<Map<String, String>> ext = null;
                try {
                    Gson gsonExt = new Gson();
                    Type strStrMapListType = new TypeToken<ArrayList<Map<String, String>>>() {
                    }.getType();
                    // The __xyz__ value is itself a JSON string holding a list of objects with k
                    // and v. Example: [{"k":"a","v":"1"},{"k":"mg_id","v":"r9"}] yields request id
                    // r9; the first mg_id entry wins.
                    ext = gsonExt.fromJson(payload.get("__xyz__"), strStrMapListType);

                    String requestId = "";
                    // parse request id from __xyz__
                    if (ext != null && !ext.isEmpty())
                        for (int i = 0; i < ext.size(); i++) {
                            Map<String, String> listItem = ext.get(i);
                            if ("mg_id".equals(listItem.get("k"))) {
                                requestId = listItem.get("v");
                                break;
                            }
                        }

                    // An empty or absent id adds nothing, so the key stays missing rather than
                    // empty.
                    if (!StringUtil.isEmpty(requestId)) {
                        message.put("wingon_requestId", requestId);
                    }
                } catch (Exception exXyz) {
                    // A malformed list is logged with the raw payload, and the rest of the map is
                    // still returned.
                    UBTUtil.pushUBTEventData("log_android_parse_fcm_request_id_failed", "index",
                            new JSONObject(payload), "app-push");
                }
            }

            // title and body are taken from the FCM notification extras
            message.put("title", extras.getString("gcm.notification.title"));
            // Like the title above, the body from the extras overwrites any payload value, with
            // null when the extra is absent.
            message.put("body", extras.getString("gcm.notification.body"));
        } catch (Exception ignore) {
        }
        // After an exception, whatever was collected so far is returned; a failure before the copy
        // returns an empty map.
        return message;
    }

    /**
     * Logs under page id index with source app-push; JSON or logging errors are swallowed.
     */
    public static void logUBTEvent(String eventName, Map<String, String> params) {
        try {
            UBTUtil.pushUBTEventData(eventName, "index",
                    new JSONObject(params), "app-push");
        } catch (Exception ignore) {
        }
    }

    /**
     * Adds a background flag to the caller's map before logging, so params must be mutable and is
     * changed for the caller. The flag is true or false from BackgroundDetector, or unknown if
     * that check throws; all other failures are swallowed.
     */
    public static void logUBTEventWithBackground(String eventName, String pageId, Map<String, String> params) {
        try {

            try {
                String isInBkg = BackgroundDetector.getInstance().isInBackground() ? "true" : "false";
                params.put("wingon_background", isInBkg);
            } catch (Exception ignore) {
                params.put("wingon_background", "unknown");
            }
            UBTUtil.pushUBTEventDataV2(eventName, pageId,
                    new JSONObject(params));
        } catch (Exception ignore) {
        }
    }

}
