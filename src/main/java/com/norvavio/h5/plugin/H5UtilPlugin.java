/*
 * Exposes native features to a WebView page as JavaScript bridge methods. Each bridge method
 * parses its one string argument into an H5URLCommand, reads named fields from the command's
 * argument dictionary, and does native work such as showing a toast, dialing, closing the
 * container, broadcasting, navigating, using the clipboard or checking the network or installed
 * apps. It then reports back through callBackToH5 with the command's callback tag and an optional
 * JSON payload. JavascriptInterface methods are called on a WebView background thread, so UI work
 * is posted to the main thread through runOnUiThread or mHandler. syncExcuteJS and setValueTest
 * work as a pair: one injects script and waits on a latch, and the other receives the page's
 * answer and releases that latch.
 */
package com.norvavio.h5.plugin;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.norvavio.h5.activity.CtripBaseApplication;
import com.norvavio.h5.activity.CtripH5Manager;
import com.norvavio.h5.activity.H5Container;
import com.norvavio.m.ConstantValue;
import com.norvavio.h5.url.H5URL;
import com.norvavio.h5.util.BusinessController;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.LogUtil;
import com.norvavio.h5.util.NetworkStateChecker;
import ctrip.foundation.util.StringUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 常用的基本功能 主要JS API:
 *
 * showToast 显示原生toast提示
 *  backToHome 回到首页 backToLast 回到上一页 refreshNativePage 刷新native页面 openUrl
 *  打开新的url
 *
 */
public class H5UtilPlugin extends H5Plugin {
    public static final String KEY_NET_UNCONNECT_DIALOG = "H5UtilPlugin_NetWork_Unconnect";
    public static final String TAG_GO_WEIXIN_DIALOG = "H5UtilPlugin_go_weixin";
    /**
     * Action string of the intent that refreshNativePage broadcasts.
     */
    public static final String TAG_UPDATE_NATIVE_PAGE = "TAG_UPDATE_NATIVE_PAGE";
    public static final String TAG_DOWNLOAD_FOR_ABOUT = "TAG_DOWNLOAD_FOR_ABOUT";
    public static final String TAG_UPDATE_VERSION_DIALOG = "update_version_dialog";
    /**
     * Used as the window property name in the script syncExcuteJS builds, so it must match the
     * name under which the page reaches this object.
     */
    public static String TAG = "Util_a";
    /**
     * Bound to the main looper; openAdvPage uses it to queue work on the UI thread.
     */
    private Handler mHandler;
    /**
     * Created anew by each syncExcuteJS call and counted down by setValueTest; it stays null until
     * the first syncExcuteJS call.
     */
    private CountDownLatch latch = null;
    /**
     * Written by setValueTest on the bridge thread and read by syncExcuteJS after its latch is
     * released or times out.
     */
    private  String returnValue = "";
    public H5UtilPlugin(H5Container webview) {
        super(webview);
        mHandler = new Handler(Looper.getMainLooper());
    }

    /***
     * 发送Toast
     *
     * @param paramString
     */
    @JavascriptInterface
    public void showToast(String paramString) {
        writeLog(paramString);
        final H5URLCommand cmd = new H5URLCommand(paramString);
        h5Container.runOnUiThread(new Runnable() {
            public void run() {
                // The text comes from the "toast" key, and an empty string is shown when that key
                // is missing.
                Toast.makeText(
                        h5Container,
                        cmd.getArgumentsDict().optString("toast", ""),
                        Toast.LENGTH_LONG).show();
                // The callback is sent only after the toast is shown, and it carries no payload.
                callBackToH5(cmd.getCallbackTagName(), null);
            }
        });
    }

    /***
     * 拨打电话
     *
     * @param paramString
     */
    @JavascriptInterface
    public void callPhone(String paramString) {
        // Runs directly on the bridge thread, with no UI-thread post.
        final H5URLCommand command = new H5URLCommand(paramString);
        JSONObject arguments = command.getArgumentsDict();
        String phoneNum = "";
        if (arguments != null) {
            try {
                // getString throws when "phone" is missing; phoneNum then stays empty and nothing
                // is dialed.
                phoneNum = arguments.getString("phone");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!StringUtil.emptyOrNull(phoneNum)) {
            BusinessController.callPhone(phoneNum, h5Container);
        }
        // The callback is sent whether or not a number was dialed.
        callBackToH5(command.getCallbackTagName(), null);
    }

    /***
     * 回到首页
     *
     * @param paramString
     */
    @JavascriptInterface
    public void backToHome(String paramString) {
        writeLog(paramString);
        h5Container.runOnUiThread(new Runnable() {
            public void run() {
                // 上个页面没有数据,所以不需要回调了
                LogUtil.e("HOME_Back_Home_JS_API");

                // Closes only this container, and no callback is sent to the page.
                getH5Container().finish();
            }
        });
    }

    /***
     * 回到上一级
     *
     * @param paramString
     */
    @JavascriptInterface
    public void backToLast(String paramString) {
        writeLog(paramString);
        final H5URLCommand cmd = new H5URLCommand(paramString);
        h5Container.runOnUiThread(new Runnable() {
            public void run() {
                org.json.JSONObject arguments = cmd.getArgumentsDict();
                String result;
                try {
                    result = arguments.getString("callbackString");
                    // Stores the value in a static field that other code can read after this
                    // container closes. If the key is missing, the exception is printed, the field
                    // keeps its old value, and the container still finishes.
                    ConstantValue.shareImagePath = result;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LogUtil.e("HOME_BACK_LAST_PAGE");
                getH5Container().finish();
            }
        });
    }

    /***
     * 刷新某个原生页面
     *
     * @param paramString
     */
    @JavascriptInterface
    public void refreshNativePage(String paramString) {
        writeLog(paramString);
        final H5Container tmpContainer = h5Container;
        final H5URLCommand cmd = new H5URLCommand(paramString);
        h5Container.runOnUiThread(new Runnable() {
            public void run() {
                org.json.JSONObject arguments = cmd.getArgumentsDict();
                try {
                    // The extras carry the whole argument JSON as "info" and the target
                    // "pageName", which is empty if not given.
                    Intent broadIntent = new Intent(TAG_UPDATE_NATIVE_PAGE);
                    if (arguments != null) {
                        broadIntent.putExtra("info", arguments.toString());
                        broadIntent.putExtra("pageName",
                                arguments.optString("pageName", ""));
                    }
                    // The same intent is sent through the local broadcast manager and as a system
                    // broadcast, so receivers registered either way get it. Any failure is
                    // swallowed, and the callback below is still sent.
                    LocalBroadcastManager.getInstance(getH5Container()).sendBroadcast(broadIntent);
                    tmpContainer.sendBroadcast(broadIntent);
                } catch (Exception e) {
                }
                callBackToH5(cmd.getCallbackTagName(), null);
            }
        });
    }

    @JavascriptInterface
    public void openUrl(String paramString) {
        writeLog(paramString);
        final H5URLCommand cmd = new H5URLCommand(paramString);
        h5Container.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    org.json.JSONObject arguments = cmd.getArgumentsDict();

                    String openUrl = arguments.optString("openUrl", "");
                    // optInt returns 0 when targetMode is absent, so the default is to reload the
                    // current WebView.
                    int targetMode = arguments.optInt("targetMode");
                    if (4 == targetMode) {// 目标对象为H5包内页面
                        // Only for mode 4 the path is made relative to the hybrid module folder:
                        // "index.html" becomes the folder path followed by "index.html".
                        openUrl = H5URL.getHybridModleFolderPath() + openUrl;
                    }
                    String title = arguments.optString("title", "");
                    switch (targetMode) {
                        case 0:// 0，当前WebView刷新（默认）
                            h5Container.mWebView.loadUrl(openUrl);
                            break;
                        case 1:// 1, 原生页面
                            // Mode 1 acts only on URLs that start with "ctrip"; any other URL does
                            // nothing.
                            if (openUrl.startsWith("ctrip")) {
                                if(openUrl.equalsIgnoreCase("wireless")){
                                    LogUtil.e("HOME_CTRIP_WIRELESS");
                                    getH5Container().finish();
                                } else {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(openUrl));
                                    // NEW_TASK is required because the activity is started from
                                    // the application context rather than from an activity.
                                    intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    CtripBaseApplication.getInstance().startActivity(intent);
                                }
                            }
                            break;
                        case 2:// 2,     H5Adv页面
                            CtripH5Manager.goToH5AdvContainer(h5Container, openUrl, title, false);
                            break;
                        case 4: // 4, H5包内页面
                            CtripH5Manager.goToH5Container(h5Container, openUrl, title);
                            break;
                        // Any other mode, for example 3, hands the URL to whatever external app
                        // handles ACTION_VIEW for it.
                        default: {// 其他, 用外部打开
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(openUrl));
                            h5Container.startActivity(intent);
                        }
                        break;
                    }

                } catch (Exception e) {
                    // Failures such as a missing handler are printed only, and the callback below
                    // still runs.
                    e.printStackTrace();
                }

                callBackToH5(cmd.getCallbackTagName(), null);
            }
        });
    }

    /***
     * 跨包跳转
     *
     * @param paramString
     */
    @JavascriptInterface
    public void crossPackageJumpUrl(String paramString) {
        writeLog(paramString);
        final H5URLCommand cmd = new H5URLCommand(paramString);
        h5Container.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    org.json.JSONObject arguments = cmd.getArgumentsDict();

                    String openUrl = arguments.optString("path");
                    String paramString = arguments.optString("param");
                    final StringBuilder urlBuilder = new StringBuilder();
                    // The target URL is the module folder path for "path" with "param" appended as
                    // is. An absent key yields an empty string from optString.
                    urlBuilder.append(H5URL
                            .getHybridModuleFolderPath(openUrl));
                    urlBuilder.append(paramString);
                    // Because this already runs on the UI thread, runOnUiThread executes the load
                    // at once rather than queuing it.
                    h5Container.runOnUiThread(new Runnable() {
                        public void run() {
                            h5Container.mWebView.loadUrl(urlBuilder.toString());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

                callBackToH5(cmd.getCallbackTagName(), null);
            }
        });
    }

    // 同步接口，用于获取h5页面的值
    @JavascriptInterface
    public void setValueTest(String value) {
        // The value is stored before the countdown so the waiting syncExcuteJS sees it once
        // released. If no syncExcuteJS call has created a latch yet, the resulting exception is
        // swallowed.
        returnValue = value;
        try{
            latch.countDown();
        }catch (Exception e){
        }
    }

    /**
     * H5日志接口，当前不做处理
     * @param paramString
     */
    @JavascriptInterface
    public void h5Log(String paramString) {
    }

    /**
     * 检查网络状态
     * @param paramString
     */
    @JavascriptInterface
    public void checkNetworkStatus(String paramString) {
        writeLog(paramString);
        final H5URLCommand cmd = new H5URLCommand(paramString);
        h5Container.runOnUiThread(new Runnable() {
            public void run() {
                JSONObject callbackJson = new JSONObject();
                boolean status = NetworkStateChecker.checkNetworkState();
                String netType = NetworkStateChecker.getNetType();
                // An empty net type is reported as "None".
                String type = StringUtil.emptyOrNull(netType) ? "None" : netType;
                if(!StringUtil.emptyOrNull(netType) && !netType.contains("2G") && !netType.contains("3G")
                        && netType.equalsIgnoreCase("WIFI")){
                }
                try {
                    // The payload keys are "hasNetwork" and "networkType".
                    callbackJson.put("hasNetwork", status);
                    callbackJson.put("networkType", type);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callBackToH5(cmd.getCallbackTagName(), callbackJson);
            }
        });
    }

    /**
     * 检查app是否安装
     * @param paramString
     */
    @JavascriptInterface
    public void checkAppInstallStatus(String paramString) {
        writeLog(paramString);
        final H5URLCommand cmd = new H5URLCommand(paramString);
        h5Container.runOnUiThread(new Runnable() {
            public void run() {
                JSONObject reuslt = null;
                org.json.JSONObject arguments = cmd.getArgumentsDict(); 
                try {
                    // A missing packageName throws here, so reuslt stays null and the callback is
                    // sent with no payload.
                    String packageName = arguments.getString("packageName");
                    boolean hasInstall = DeviceUtil.isAppInstalled(getH5Container(), packageName);
                    reuslt = new JSONObject();
                    reuslt.put("isInstalledApp", hasInstall);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                callBackToH5(cmd.getCallbackTagName(), reuslt);
            }
        });
    }

    /**
     * 将字符串复制到剪切板中去
     * @param paramString
     */
    @JavascriptInterface
    public void copyToClipboard(String paramString) {
        // Runs on the bridge thread, with no UI-thread post.
        final H5URLCommand cmd = new H5URLCommand(paramString);
        JSONObject reuslt = null;
        org.json.JSONObject arguments = cmd.getArgumentsDict(); 
        try {
            // optString yields an empty string when "copyString" is missing, so an empty string is
            // copied.
            String copyStr = arguments.optString("copyString");
            BusinessController.copyString(copyStr, h5Container);
        } catch (Exception e) {
            e.printStackTrace();
        }

        callBackToH5(cmd.getCallbackTagName(), reuslt);
    }

    /**
     * 从剪贴板中读取字符串
     * @param paramString
     */
    @JavascriptInterface
    public void readCopiedStringFromClipboard(String paramString) {
        final H5URLCommand cmd = new H5URLCommand(paramString);
        JSONObject reuslt = null;
        try {
            // If building the JSON fails, the callback is sent with a null payload.
            String copyStr = BusinessController.readCopyString(h5Container);
            reuslt = new JSONObject();
            reuslt.put("copiedString", copyStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        callBackToH5(cmd.getCallbackTagName(), reuslt);
    }

    /**
     * 打开广告页面
     * @param paramString
     */
    @JavascriptInterface
    public void openAdvPage(String paramString) {
        final H5URLCommand cmd = new H5URLCommand(paramString);
        // Posting through mHandler always queues the work on the main looper, even if this is
        // called from the UI thread.
        mHandler.post(new Runnable() {
            public void run() {
                JSONObject arguments = cmd.getArgumentsDict();
                // A missing advUrl opens the ad container with an empty URL.
                String advUrl = arguments.optString("advUrl", "");
                CtripH5Manager.goToH5AdvContainer(h5Container, advUrl);
                callBackToH5(cmd.getCallbackTagName(), null);
            }
        });
    }

    /**
     * Sends the page a failure report with "downloadUrl" and "error_code" keys.
     */
    private void callbackForDownloadFaild(final String downloadUrl,
                                          final String errorName, final String callBackName) {
        // No callback is sent when either the callback name or the URL is empty.
        if (StringUtil.emptyOrNull(callBackName)
                || StringUtil.emptyOrNull(downloadUrl))
            return;
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("downloadUrl", downloadUrl);
            jsonObject.put("error_code", errorName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callBackToH5(callBackName, jsonObject);
    }

    /**
     * 下载文件
     *
     * @param url
     * @param fileName
     * @return 下载是否成功
     */
    public boolean downloadFile(String url, String fileName){
        boolean download = false;
        FileOutputStream output = null;
        InputStream input = null;
        HttpResponse httpResponse = null;
        // Uses the client shared with H5PipePlugin so that downloads carry the same session.
        DefaultHttpClient client = H5PipePlugin.getDefaultHttpClient();
        CookieStore cookieStore = H5PipePlugin.cookieStore;
        // Reuses cookies from earlier pipe requests when any are stored.
        if(cookieStore != null){
            LogUtil.e("\ufffd\ufffd\ufffd\ufffd\ufffd\u013c\ufffd\ufffd\ufffdRequest\ufffd\ufffd\ufffd\ufffdcookie:");
            client.setCookieStore(cookieStore);
        }
        HttpGet hp = new HttpGet(url);
        File file = new File(fileName);
        try{
            try {
                httpResponse = client.execute(hp);
                // Saves the client's cookies back to the shared static so that later requests send
                // them.
                CookieStore responseCookieStore = client.getCookieStore();
                if(responseCookieStore != null){
                    H5PipePlugin.cookieStore = responseCookieStore;
                    LogUtil.e("\ufffd\ufffd\ufffd\ufffd\ufffd\u013c\ufffd\ufffd\ufffdResponse\ufffd\u6d22cookie:");
                }
                // Any status other than 200 leaves download false, so the file is deleted in
                // finally.
                int h5StatusCode = httpResponse.getStatusLine().getStatusCode();
                if (h5StatusCode == HttpStatus.SC_OK) {  //成功
                    // getContentLength returns a negative value when the server sends no length.
                    long totalSize = httpResponse.getEntity().getContentLength();
                    input = httpResponse.getEntity().getContent();
                    input = new BufferedInputStream(input);
                    output = new FileOutputStream(file);
                    // 注意这里新建的字节数组长度直接影响下载文件的速度
                    byte data[] = new byte[1024];
                    int count = 0;  //每次读取的长度。-1为结束
                    int lengthTotal = 0;//总共读取的长度
                    while ((count = input.read(data)) != -1) {
                        lengthTotal += count;
                        output.write(data, 0, count);
                    }
                    // Counts as success when the length is unknown or every byte arrived. With a
                    // length of 2048, reading 2048 bytes succeeds, while reading only 1024 fails
                    // and the partial file is deleted.
                    if(totalSize < 0 || lengthTotal == totalSize){//说明下载成功了
                        download = true;
                    }
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            }catch (IOException e) {
                e.printStackTrace();
            }
        }finally{
            // Both streams are closed even after a failure; errors while closing are ignored.
            try {
                if (output != null) {
                    output.close();
                }
            } catch (Exception e) {
            }

            try {
                if (input != null) {
                    input.close();
                }
            } catch (Exception e) {
            }
            // Any failed or incomplete download removes whatever was written, so a partial file
            // never remains.
            if (!download) {
                //下载不成功,删除文件
                file.delete();
            }
        }
        return download;
    }


    /**
     * 同步调取H5中的函数
     * @param expression
     * @return
     */
    public String syncExcuteJS(final String expression) {
        // Resetting the value and creating a fresh latch before loading makes the page's reply
        // release this call's wait and not an older one.
        returnValue = "";
        latch = new CountDownLatch(1);

        // The expression sits inside eval in single quotes, and any script exception yields ''.
        // With TAG "Util_a" and expression "document.title", the page runs
        // window.Util_a.setValueTest with the evaluated title.
        String result = "javascript:window." + TAG + ".setValueTest((function(){try {return eval('"
                + expression + "');}catch(exception) { return ''}})())";
        h5Container.mWebView.loadUrl(result);
        try{
            // Waits at most 300 ms, and the await result is ignored. On timeout, whatever
            // returnValue holds is returned, which is "" if no reply came; null is returned only
            // when the thread is interrupted.
            latch.await(300, TimeUnit.MILLISECONDS);
            return returnValue;
        }catch(InterruptedException ex){
            LogUtil.e(ex.getMessage());
        }
        return null;
    }

}
