/*
 * share and posterShare parse the page's message. If the activity is gone, they report failure (1)
 * at once. Otherwise they record this helper as current, reset its channel, install a static
 * channel callback bound to this helper, and show the chooser or poster dialog on the UI thread.
 * The chooser later calls the static notify methods. These read current and dispatch {result,
 * channel} to the stored callback name. Because current and both channel callbacks are static,
 * only the helper that started the latest request receives results. The share and poster flows
 * keep separate callback names and channels.
 */
package unnamed;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.norvavio.h5.activity.H5Container;
import com.norvavio.h5.plugin.H5Plugin;
import com.norvavio.m.ShareScreenChooser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Bridge plugin "Share_a" (and the CRN "WingOnShare" plugin): share shows the app's share chooser
 * (ShareScreenChooser) for a page, posterShare its poster dialog. The chooser reports back through
 * the static methods here: the channel the user picked, and the result (0 started, 1 failed,
 * 2 cancelled), which goes to the page's callback as {result, channel}.
 */
public class ShareHelper extends H5Plugin {

    /** Hears the channel the user picked in the chooser ("" when the chooser was closed). */
    public interface ChannelCallback {
        /**
         * A null channel is recorded as "".
         */
        void onChannelSelected(String channel);
    }

    /**
     * Static, so the chooser can report without holding a helper. Each share call replaces it with
     * one bound to the calling helper.
     */
    public static ChannelCallback shareChannelCallback;
    /**
     * The poster counterpart, replaced by each posterShare call.
     */
    public static ChannelCallback downloadChannelCallback;

    /** The helper whose share or poster download is in progress. */
    private static ShareHelper current;

    /**
     * The callback names of this helper's latest share and poster requests. They stay null until
     * the matching request is made.
     */
    private String shareCallbackName;
    private String downloadCallbackName;
    /**
     * Reset to "" at each request, so a channel from an earlier request is never reported.
     */
    private String shareChannel = "";
    private String downloadChannel = "";

    public ShareHelper(H5Container container) {
        super(container);
    }

    public ShareHelper(Activity activity) {
        super(activity);
    }

    /**
     * {name, webappUrl, wechatProgramUrl, imageUrl, mailUrl, messageUrl, messageDesc,
     * messageEmailDesc, invisibleMessage, waysDisplay: [...]}
     */
    @JavascriptInterface
    public void share(String json) {
        final BridgeMessage message = new BridgeMessage(json);
        // With no params, an empty object stands in, so each optString below yields "" and each
        // optBoolean its default.
        final JSONObject params = message.getParams() != null ? message.getParams() : new JSONObject();
        final Activity activity = getActivity();
        // On this early failure, current and the channel callbacks are left as they were.
        if (activity == null || activity.isFinishing()) {
            dispatch(message.getCallbackName(), 1, "");
            return;
        }
        // Set before the chooser shows, so the static notify methods reach this helper. A later
        // request from any helper takes over.
        current = this;
        shareCallbackName = message.getCallbackName();
        shareChannel = "";
        shareChannelCallback = new ChannelCallback() {
            @Override
            public void onChannelSelected(String channel) {
                shareChannel = channel != null ? channel : "";
            }
        };
        // Bridge calls arrive off the UI thread, so the chooser is shown through runOnUiThread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // waysDisplay is reduced to its non-empty entries in order. When it is missing, an
                // empty list is passed.
                ShareScreenChooser.showChooser(activity,
                        params.optString("name"),
                        params.optString("webappUrl"),
                        params.optString("wechatProgramUrl"),
                        params.optString("imageUrl"),
                        params.optString("mailUrl"),
                        params.optString("messageUrl"),
                        params.optString("messageDesc"),
                        params.optString("messageEmailDesc"),
                        params.optBoolean("invisibleMessage", false),
                        toList(params.optJSONArray("waysDisplay")));
            }
        });
    }

    /** {imageUrl, imageDesc, showImage, invisibleMessage} */
    @JavascriptInterface
    public void posterShare(String json) {
        final BridgeMessage message = new BridgeMessage(json);
        final JSONObject params = message.getParams() != null ? message.getParams() : new JSONObject();
        final Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            dispatch(message.getCallbackName(), 1, "");
            return;
        }
        current = this;
        downloadCallbackName = message.getCallbackName();
        downloadChannel = "";
        downloadChannelCallback = new ChannelCallback() {
            @Override
            public void onChannelSelected(String channel) {
                downloadChannel = channel != null ? channel : "";
            }
        };
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // showImage defaults to true and invisibleMessage to false.
                ShareScreenChooser.showPosterDialog(activity,
                        params.optString("imageUrl"),
                        params.optString("imageDesc"),
                        params.optBoolean("showImage", true),
                        params.optBoolean("invisibleMessage", false));
            }
        });
    }

    /** The result of the share activity started for the chosen channel (H5Container's request 500). */
    public static void setShareResult(int result) {
        // Pairs the result with the channel the current helper recorded. With no current helper,
        // nothing is sent.
        ShareHelper helper = current;
        notifyShareResult(result, helper != null ? helper.shareChannel : "");
    }

    public static void notifyShareResult(int result, String channel) {
        ShareHelper helper = current;
        if (helper != null) {
            // If the current helper's last request was a poster, shareCallbackName may be null or
            // left over from an earlier share.
            helper.dispatch(helper.shareCallbackName, result, channel);
        }
    }

    /**
     * For a closed chooser: the given result (for example 2, cancelled) with an empty channel.
     */
    public static void notifyShareDismissed(int result) {
        notifyShareResult(result, "");
    }

    /**
     * Works as notifyShareResult, but sends to the poster callback name.
     */
    public static void notifyDownloadResult(int result, String channel) {
        ShareHelper helper = current;
        if (helper != null) {
            helper.dispatch(helper.downloadCallbackName, result, channel);
        }
    }

    public static void notifyDownloadDismissed(int result) {
        notifyDownloadResult(result, "");
    }

    /**
     * For example, dispatch(name, 2, null) sends {"result":2,"channel":""}.
     */
    private void dispatch(String callbackName, int result, String channel) {
        JSONObject data = new JSONObject();
        try {
            data.put("result", result);
            data.put("channel", channel != null ? channel : "");
        } catch (JSONException e) {
            // Only the stack trace is logged, and whatever was put before the failure is still
            // dispatched.
            e.printStackTrace();
        }
        dispatchResult(callbackName, data);
    }

    private static List<String> toList(JSONArray array) {
        List<String> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            // optString gives the text of any entry, so non-string entries are kept as text. Empty
            // strings are dropped.
            String value = array.optString(i);
            if (value != null && value.length() > 0) {
                list.add(value);
            }
        }
        return list;
    }
}
