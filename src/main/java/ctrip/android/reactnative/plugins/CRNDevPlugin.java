/*
 * Downloads icon font files named in a React Native request into the app's private fontDownload
 * directory, under a fonts subfolder. registryIconFont checks the input and then fetches each URL
 * in turn over HTTP GET, replacing any file with the same name. It then shows a toast with the
 * total and success counts and reports true to the callback. getFontDownloadPath supplies the base
 * directory.
 */
package ctrip.android.reactnative.plugins;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import ctrip.android.basebusiness.env.Env;
import ctrip.android.basebusiness.env.Package;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.LogUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import unnamed.CRNBridgeMethod;

public class CRNDevPlugin implements CRNPlugin {
    @Override
    public String getPluginName() {
        return "Develop";
    }

    /**
     * Context.getDir creates the directory if needed; the trailing slash lets callers append
     * "fonts/" directly.
     */
    public static String getFontDownloadPath() {
        File file = FoundationContextHolder.context.getDir("fontDownload", Context.MODE_PRIVATE);
        return file.getPath() + "/";
    }

    @CRNBridgeMethod(value = "registryIconFont")
    public void registryIconFont(Activity activity, String s, ReadableMap map, Callback callback) {
        // In the MCD package running against the production environment, the call is refused with
        // false before any input is read.
        if (Package.isMCDPackage() && Env.isProductEnv()) {
            callback.invoke(false);
            return;
        }

        if (map == null) {
            callback.invoke(false);
            return;
        }

        // The cast assumes the bridge passes a ReadableNativeMap; toHashMap turns nested arrays
        // into Lists, which is why fontList is read as a List of Strings.
        HashMap<String, Object> params = ((ReadableNativeMap) map).toHashMap();
        if (params == null) {
            callback.invoke(false);
            return;
        }

        List<String> fontURLs = (List<String>) params.get("fontList");
        if (fontURLs == null) {
            callback.invoke(false);
            return;
        }

        // An empty list counts as success: nothing is downloaded and no toast is shown.
        if (fontURLs.isEmpty()) {
            callback.invoke(true);
            return;
        }

        String downloadPath = getFontDownloadPath() + "fonts/";
        File dir = new File(downloadPath);
        // mkdir creates only the last level, which is enough because getDir has already created
        // the parent.
        if (!dir.exists()) {
            dir.mkdir();
        }

        int suc = 0;
        for (int i = 0; i < fontURLs.size(); i++) {
            String fontURL = fontURLs.get(i);
            // Empty entries are skipped and never add to suc, but they still count in the toast's
            // total.
            if (TextUtils.isEmpty(fontURL)) {
                continue;
            }

            // The file name is the text after the last slash, so a URL ending in /a/icon.ttf is
            // saved as fonts/icon.ttf; a URL with no slash keeps its whole text because
            // lastIndexOf returns -1 and substring starts at 0.
            String fontDownloadPath = downloadPath + fontURL.substring(fontURL.lastIndexOf('/') + 1);

            InputStream inputStream;
            OutputStream outputStream;

            try {
                URL oURL = new URL(fontURL);
                // The connection is wrapped for Firebase Performance monitoring and must be an
                // HttpURLConnection, or the cast throws and this URL counts as failed.
                URLConnection uConn = (URLConnection) FirebasePerfUrlConnection.instrument(oURL.openConnection());

                HttpURLConnection httpconn = (HttpURLConnection) uConn;
                httpconn.setConnectTimeout(20000);

                httpconn.setRequestMethod("GET");
                httpconn.setRequestProperty("Charset", "UTF-8");
                httpconn.connect();

                // An existing file with the same name is deleted so the new download replaces it.
                File file = new File(fontDownloadPath);
                if (file.exists()) {
                    file.delete();
                }

                // The body is read from a second stream opened by
                // FirebasePerfUrlConnection.openStream on the same URL, not from httpconn.
                inputStream = new BufferedInputStream(FirebasePerfUrlConnection.openStream(oURL));

                outputStream = new FileOutputStream(fontDownloadPath);
                byte data[] = new byte[1024];
                int bytes;
                while ((bytes = inputStream.read(data)) != -1) {
                    outputStream.write(data, 0, bytes);
                }

                outputStream.flush();
                outputStream.close();
                inputStream.close();

                // suc counts only URLs whose copy finished; an exception anywhere in connect, open
                // or copy logs the URL and moves on to the next one.
                suc++;
                LogUtil.d("ReactNative", "下载Fonts文件成功：" + fontURL);
            } catch (Exception e) {
                LogUtil.d("ReactNative", "下载Fonts文件失败：" + fontURL);
                e.printStackTrace();
            }
        }

        // The callback gets true whatever the count; for example, 3 URLs with 1 success still
        // report true, so the toast is the only place the result shows.
        Toast.makeText(activity, "Font文件总数：" + fontURLs.size() + " 成功数：" + suc, Toast.LENGTH_SHORT).show();
        callback.invoke(true);
    }
}
