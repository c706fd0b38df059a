/*
 * Keeps one shared detector that learns the link hosts from a server answer and later reads the
 * clipboard on the main thread. handleEvent stores the host list in ConfigPreferences and
 * findXhsLink reads it from there, so a check that runs before any answer has arrived finds
 * nothing. Each check reads only the first clip item.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.norvavio.business.request.BaseResponseModel;
import com.norvavio.business.request.RequestServer;
import com.norvavio.m.WingonApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Xiaohongshu (XHS) links on the clipboard. start fetches the XHS hosts (stored as
 * "xiaohongshu_hosts", comma separated); scheduleClipboardCheck looks at the clipboard shortly after
 * the app comes to the front and hands a link on one of those hosts to the deeplink handling, then
 * clears the clipboard so the same link is not taken twice.
 */
public final class XhsLinkDetector {
    private static final XhsLinkDetector INSTANCE = new XhsLinkDetector();
    private static final long CHECK_DELAY_MS = 500L;
    private static final Pattern URL = Pattern.compile("https?://[^\\s]+");

    /**
     * Bound to the main looper, so checkClipboard runs on the main thread whichever thread called
     * scheduleClipboardCheck.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private XhsLinkDetector() {
    }

    public static XhsLinkDetector getInstance() {
        return INSTANCE;
    }

    /** Fetches the current XHS hosts; the answer (request tag REQUEST_XHS_HOSTS_CONFIG) is stored. */
    public void start() {
        // The check keeps repeated start calls from registering the same subscriber twice, while
        // the host request is still sent each time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        RequestServer.requestXHSHostsConfig();
    }

    @Subscribe
    public void handleEvent(BaseResponseModel event) {
        if (event == null || event.getRequestTag() != RequestServer.REQUEST_XHS_HOSTS_CONFIG) {
            return;
        }
        JSONObject json = event.getJsonObject();
        if (json == null) {
            return;
        }
        // An empty or missing "data" leaves the stored hosts as they were.
        String hosts = json.optString("data", "");
        if (!DeeplinkUtils.isEmpty(hosts)) {
            ConfigPreferences.setXiaohongshuHosts(hosts);
        }
    }

    public void scheduleClipboardCheck() {
        handler.postDelayed(this::checkClipboard, CHECK_DELAY_MS);
    }

    private void checkClipboard() {
        Context context = WingonApplication.getAppContext();
        if (context == null) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null || !clipboard.hasPrimaryClip()) {
            return;
        }
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return;
        }
        String link = findXhsLink(clip.getItemAt(0).getText().toString());
        if (link != null && WingonApplication.getInstance() != null) {
            // Clearing comes first, so a later check, even one already posted, does not hand the
            // same link on again.
            clearClipboard();
            WingonApplication.getInstance().handleDeeplink(link);
        }
    }

    private static String findXhsLink(String text) {
        String hosts = ConfigPreferences.getXiaohongshuHosts();
        if (DeeplinkUtils.isEmpty(hosts) || DeeplinkUtils.isEmpty(text)) {
            return null;
        }
        Matcher matcher = URL.matcher(text);
        while (matcher.find()) {
            String url = matcher.group();
            String host = Uri.parse(url).getHost();
            if (host == null) {
                continue;
            }
            for (String xhsHost : hosts.split(",")) {
                String h = xhsHost.trim();
                // A host matches itself or any subdomain: with "a.com" listed, "a.com" and
                // "m.a.com" match but "ba.com" does not, and blank entries from stray commas are
                // skipped.
                if (h.length() > 0 && (host.equals(h) || host.endsWith("." + h))) {
                    return url;
                }
            }
        }
        return null;
    }

    /** Empties the clipboard. */
    public static void clearClipboard() {
        Context context = WingonApplication.getAppContext();
        if (context == null) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // Replaces rather than removes the primary clip, so hasPrimaryClip stays true and the
            // next check reads an empty text that holds no link.
            clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
        }
    }
}
