/*
 * Lets a web page inside an H5Container2 navigate elsewhere in the app through two JavaScript
 * entry points. crossPackageJumpUrl logs the request and handles index-page requests for the home
 * path by starting MainActivity with a rebuilt query string. Any other request becomes a webapp
 * URL that is handed to openBuiltUrl on the UI thread, which finishes the container, encodes the
 * URL and opens it in a new H5 container. openUrl posts the request to dispatchOpenUrl on the UI
 * thread, which routes it by a numeric targetMode. Every branch reports to the UBT event log with
 * the same originParam, path and param fields.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.norvavio.business.util.UBTUtil;
import com.norvavio.h5.activity.H5Container2;
import com.norvavio.m.MainActivity;
import com.norvavio.m.WingonApplication;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class H5UrlBridge {
    public static String TAG = "Util_a";
    /**
     * The hosting container, which both entry points finish, start activities from or load through
     * its WebView. It must be set before any bridge call arrives.
     */
    public H5Container2 container;

    public H5UrlBridge(H5Container2 contiainer) {
        container = contiainer;
    }

    public void onResult(String reqId, final JSONObject result) {
    }

    /**
     * Runs on the UI thread. A URL rejected by DeeplinkUtils.isFileTraversal is not opened; only
     * an ignore event with the raw built URL is logged. Otherwise the current container is
     * finished and the encoded URL is opened in a new H5 container from the application's current
     * activity.
     */
    public final void openBuiltUrl(StringBuilder urlBuilder, BridgeMessage reqData, String originParam) {
        if (!DeeplinkUtils.isFileTraversal(urlBuilder.toString())) {
            String openUrl = urlBuilder.toString();
            if (urlBuilder.toString().contains("#")) {
                try {
                    container.finish();
                    // The parts before and after the first '#' are encoded separately, so the '#'
                    // survives as the fragment separator while characters outside the allowed set
                    // are percent-encoded. For example, 'a b#c d' becomes 'a%20b#c%20d'.
                    openUrl = Uri.encode(urlBuilder.toString().substring(0, urlBuilder.toString().indexOf("#")), "$@!~()?&=-_/,.+*:") + "#" +
                            Uri.encode(urlBuilder.toString().substring(urlBuilder.toString().indexOf("#") + 1), "$@!~()?&=-_/,.+*:");
                    PageNavigator.openH5Container(WingonApplication.getInstance().getCurrentActivity(), openUrl, "");
                } catch (Exception e) {
                    e.printStackTrace();
                    container.finish();
                    openUrl = Uri.encode(openUrl, "$@!~()?&=-_/,.+*:");
                    PageNavigator.openH5Container(WingonApplication.getInstance().getCurrentActivity(), openUrl, "");
                }
            } else {
                container.finish();
                openUrl = Uri.encode(openUrl, "$@!~()?&=-_/,.+*:");
                PageNavigator.openH5Container(WingonApplication.getInstance().getCurrentActivity(), openUrl, "");
            }
            // The success event records the encoded URL that was actually opened, not the raw
            // builder contents.
            JSONObject data = new JSONObject();
            try {
                JSONObject parseData = reqData.getData();
                String path = parseData.optString("path");
                String param = parseData.optString("param");

                data.put("originParam", DeeplinkUtils.isEmpty(originParam)? "" : originParam);
                data.put("path", DeeplinkUtils.isEmpty(path) ? "" : path);
                data.put("param", DeeplinkUtils.isEmpty(param) ? "" : param);
                data.put("url", DeeplinkUtils.isEmpty(openUrl) ? "" : openUrl);
            }catch (Exception e){
                AppLogger.logException("Exception", e);
            }
            UBTUtil.pushUBTEventData("log_android_cross_package_href_success",
                    "h5_container2", data, "app-home");
        } else {
            JSONObject data = new JSONObject();
            try {
                JSONObject parseData = reqData.getData();
                String path = parseData.optString("path");
                String param = parseData.optString("param");

                data.put("originParam", DeeplinkUtils.isEmpty(originParam)? "" : originParam);
                data.put("path", DeeplinkUtils.isEmpty(path) ? "" : path);
                data.put("param", DeeplinkUtils.isEmpty(param) ? "" : param);
                data.put("urlBuilder", urlBuilder.toString());
            }catch (Exception e){
                AppLogger.logException("Exception", e);
            }
            UBTUtil.pushUBTEventData("log_android_cross_package_href_ignore",
                    "h5_container2", data, "app-home");
        }
    }
    /**
     * JavaScript interface calls arrive off the UI thread. URL opening is therefore posted through
     * runOnUiThread, while the MainActivity start on the home route is issued directly from this
     * thread.
     */
    @JavascriptInterface
    public void crossPackageJumpUrl(final String reqJson) {
        final BridgeMessage reqData = new BridgeMessage(reqJson);
        JSONObject parseData = reqData.getData();
        try {
            String path = parseData.optString("path");
            String param = parseData.optString("param");

            JSONObject data = new JSONObject();
            try {
                data.put("originParam", DeeplinkUtils.isEmpty(reqJson)? "" : reqJson);
                data.put("path", DeeplinkUtils.isEmpty(path) ? "" : path);
                data.put("param", DeeplinkUtils.isEmpty(param) ? "" : param);
            }catch (Exception e){
                AppLogger.logException("Exception", e);
            }
            UBTUtil.pushUBTEventData("log_android_cross_package_href",
                    "h5_container2", data, "app-home");


            try{
                // Matches 'index.html' followed by optional slashes, an optional '#' and more
                // optional slashes, for example 'index.html#/index?x=1'. Because the '.' is
                // unescaped, any character matches in that position.
                Pattern p = Pattern.compile("index.html[/]*[#]?[/]*(.*)", Pattern.CASE_INSENSITIVE);
                Matcher m = p.matcher(param);
                if (m.find()) {
                    boolean paramJump = false;
                    int protectBegin = -1;
                    if (param.contains("#")){
                        protectBegin = param.indexOf("#");
                    }
                    int paramBegin = -1;
                    if (param.contains("?")){
                        paramBegin = param.indexOf("?");
                    }
                    String cropParam = param;
                    // paramJump is set when there is no '#' or the '#' is at position 0. It is
                    // also set when the fragment, cut at a '?' that follows it, is 'index',
                    // '/index' or empty. For example, 'index.html#/index?a=1' has '#' at 10 and
                    // '?' at 17, which gives '/index'.
                    if (protectBegin > 0){
                        cropParam = param.substring(protectBegin + 1, paramBegin > protectBegin?paramBegin:param.length());
                        if("index".equals(cropParam) || "".equals(cropParam) || "/index".equals(cropParam)) {
                            paramJump = true;
                        }
                    }else {
                        paramJump = true;
                    }
                    // Everything after the first '?' is forwarded, with fsid=system and fcid=H5
                    // appended when they are absent. For example, '?a=1' yields
                    // 'a=1&fsid=system&fcid=H5', and a bare '?' yields 'fsid=system&fcid=H5'.
                    // Without a '?', MainActivity receives an empty string.
                    if (paramBegin > 0 ) {
                        cropParam = param.substring(paramBegin + 1);
                        if (!cropParam.contains("fsid=")) {
                            String symbol = DeeplinkUtils.isEmpty(cropParam) ? "" : "&";
                            cropParam = cropParam + symbol + "fsid=system";
                        }
                        if (!cropParam.contains("fcid")) {
                            String symbol = DeeplinkUtils.isEmpty(cropParam) ? "" : "&";
                            cropParam = cropParam + symbol + "fcid=H5";
                        }
                    } else {
                        cropParam = "";
                    }
                    // Only the home path or an empty path opens MainActivity. Other paths fall
                    // through to the URL route even when the pattern matched.
                    if (paramJump && ("home".equalsIgnoreCase(path) || DeeplinkUtils.isEmpty(path))) {
                        Intent intent1 = new Intent(container, MainActivity.class);
                        intent1.putExtra("params", cropParam);
                        container.startActivity(intent1);
                        return;
                    }
                }
            }catch (Exception e){
                //jump failed then flow to open url
            }

            // Only journey paths opened at 'index.html#index' trigger the first-screen trace.
            if (path.startsWith("journey") && param.startsWith("index.html#index")) {
                DeepLinkTracker.traceJourneyFirstScreen();
            }

            // The URL is the webapp directory for the path with param appended verbatim. Encoding
            // happens later, in openBuiltUrl.
            final StringBuilder urlBuilder = new StringBuilder().append(WebappUrlUtils.getWebappDirUrl(path)).append(param);
            final String originParam = reqJson;
            container.runOnUiThread(() -> openBuiltUrl(urlBuilder, reqData, originParam));
        } catch (Exception e) {
            AppLogger.logException("Exception", e);

            JSONObject data = new JSONObject();
            try {
                JSONObject parseObj = reqData.getData();
                String path = parseObj.optString("path");
                String param = parseObj.optString("param");

                String errorMsg = e.getLocalizedMessage();
                data.put("originParam", DeeplinkUtils.isEmpty(reqJson)? "" : reqJson);
                data.put("path", DeeplinkUtils.isEmpty(path) ? "" : path);
                data.put("param", DeeplinkUtils.isEmpty(param) ? "" : param);
                data.put("exception", DeeplinkUtils.isEmpty(errorMsg) ? "" : errorMsg);
            }catch (Exception ex){
                AppLogger.logException("Exception", ex);
            }
            UBTUtil.pushUBTEventData("log_android_cross_package_href_error",
                    "h5_container2", data, "app-home");
        }
    }

    /**
     * Routes by targetMode, which is 0 when absent. Mode 1 launches a custom-scheme link or closes
     * the container for its wireless-home form, and 2 opens the URL with a title. Mode 4 prefixes
     * the webapp root and opens an H5 container, 8 opens an H5Container2, and 14 opens in-app deep
     * links. Mode 0 loads into the current WebView, and any other value goes to an external app.
     * Afterwards onResult is called with a null result for every mode except 9.
     */
    public final void dispatchOpenUrl(BridgeMessage reqData) {
        JSONObject parseData = reqData.getData();
        int targetMode = 0;
        try {
            String openUrl = parseData.optString("openUrl", "");
            targetMode = parseData.optInt("targetMode");
            if (4 == targetMode) {
                openUrl = WebappUrlUtils.getWebappRootUrl() + openUrl;
            }
            String openTitle = parseData.optString("title", "");
            switch (targetMode) {
                case 1: {
                    if (openUrl.startsWith("ctrip")) {
                        Uri homeUri = Uri.parse(openUrl);
                        // A 'wireless' host with an empty or slash-only path only closes the
                        // container. Any other link with this prefix is started from the
                        // application context, which is why FLAG_ACTIVITY_NEW_TASK is added.
                        if ("wireless".equalsIgnoreCase(homeUri.getHost())
                                && (homeUri.getPath() == null || homeUri.getPath().replace("/", "").isEmpty())) {
                            AppLogger.log("HOME_CTRIP_WIRELESS");
                            container.finish();
                        } else {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(openUrl));
                            intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
                            WingonApplication.getInstance().startActivity(intent);
                        }
                    }
                    break;
                }
                case 2: {
                    PageNavigator.openUrlWithTitle(container, openUrl, openTitle, false);
                    break;
                }
                case 4: {   //h5container
                    PageNavigator.openH5Container(container, openUrl, openTitle);
                    break;
                }
                case 8: {//h5container2
                    PageNavigator.openH5Container2(container, openUrl, openTitle);
                    break;
                }
                case 14: { //application internal
                    if (openUrl.startsWith("wingonwireless://")) {
                        DeepLinkTracker.openUrlInternal(container, String.valueOf(openUrl), true);
                        // With closeCurrentPage=1, the WebView steps back after the deep link is
                        // opened.
                        if (parseData.optInt("closeCurrentPage") == 1) {
                            container.mWebView.goBack();
                        }
                    }
                    break;
                }
                case 0: { //webview internal
                    // Loads into the current WebView are skipped silently when the URL fails the
                    // traversal check.
                    if (!DeeplinkUtils.isFileTraversal(openUrl)) {
                        container.mWebView.loadUrl(openUrl);
                    }
                    break;
                }
                default: {
                    // An http URL ending in a listed document or image extension, such as '.pdf',
                    // goes to an external browser. Everything else, including non-http schemes, is
                    // sent as a plain ACTION_VIEW from the container.
                    if (openUrl.startsWith("http") && openUrl.matches("^.+\\.(txt|pdf|docx|doc|xls|xlsx|png|jpg|jpeg|gif)+$")) {
                        PageNavigator.openInExternalBrowser(container, openUrl, Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(openUrl));
                        container.startActivity(intent);
                    }
                    break;
                }
            }
        } catch (Exception e) {
            AppLogger.logException("Exception", e);
        }
        if (targetMode != 9) {
            onResult(reqData.getCallbackId(), null);
        }
    }

    /**
     * Parses the request on the calling thread and defers all routing to the UI thread, because
     * several targets touch the WebView or finish the activity.
     */
    @JavascriptInterface
    public void openUrl(final String reqJson) {
        final BridgeMessage reqData = new BridgeMessage(reqJson);

        container.runOnUiThread(() -> dispatchOpenUrl(reqData));
    }
}
