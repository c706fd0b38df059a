/*
 * Downloads font files whose URLs JavaScript passes in, saving them into an app-private directory.
 * registryIconFont reads a "fontList" of URLs from the map and fetches each one over HTTP into
 * getFontDownloadPath() + "fonts/". It counts the successful downloads and shows a toast with the
 * total and success counts before reporting to the callback. The callback gets false when the call
 * is blocked or the list is missing, and true otherwise, even if every download failed.
 */
package ctrip.android.reactnative.modules;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.facebook.fbreact.specs.NativeDevelopSpec;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import ctrip.android.basebusiness.env.Env;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.LogUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

@ReactModule(name = NativeDevelopModule.NAME)
public class NativeDevelopModule extends NativeDevelopSpec {

    public static final String NAME = "Develop";

    public NativeDevelopModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }
    /**
     * getDir creates the "fontDownload" directory when it is absent, and the trailing slash lets
     * callers append names directly.
     */
    public static String getFontDownloadPath() {
        return FoundationContextHolder.context.getDir("fontDownload", Context.MODE_PRIVATE).getPath() + "/";
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public void registryIconFont(ReadableMap map, Callback appearantly) {
        // For the MCD package in the production environment the feature is switched off: the
        // callback gets false and no network work is done.
        if (ctrip.android.basebusiness.env.Package.isMCDPackage() && Env.isProductEnv()) {
            appearantly.invoke(false);
            return;
        }
        HashMap<String, Object> fontMap = map.toHashMap();
        if (fontMap == null) {
            appearantly.invoke(false);
            return;
        }
        // The list is cast unchecked, so its entries are expected to be strings coming from a JS
        // array.
        List<String> fontUrlList = (List<String>) fontMap.get("fontList");
        if (fontUrlList == null) {
            appearantly.invoke(false);
            return;
        }
        // An empty list counts as success with nothing to do, unlike a missing list, which reports
        // false.
        if (fontUrlList.isEmpty()) {
            appearantly.invoke(true);
            return;
        }
        String filePath = getFontDownloadPath() + "fonts/";
        File file = new File(filePath);
        if(!file.exists()){
            // mkdir creates only the last level, which is enough because getDir has already
            // created the parent.
            file.mkdir();
        }

        int okNumber = 0;
        for (int i = 0; i < fontUrlList.size(); i++) {
            String fontUrl = fontUrlList.get(i);
            if (TextUtils.isEmpty(fontUrl)) {
                continue;
            }
            int lastSlashIndex = fontUrl.lastIndexOf('/');
            String fontName = fontUrl.substring(lastSlashIndex + 1);
            String filePathName = filePath + fontName;
            try {
                URL url = new URL(fontUrl);
                HttpURLConnection conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                conn.setConnectTimeout(20*1000);
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Charset", "UTF-8");
                conn.connect();
                File destFile = new File(filePathName);
                // Any earlier copy is deleted so the file is written from scratch.
                if (destFile.exists()) destFile.delete();
                //读取资源
                InputStream inputStream = new BufferedInputStream(FirebasePerfUrlConnection.openStream(url));
                OutputStream outputStream = new FileOutputStream(filePathName);
                byte buffer[] = new byte[1024];
                int fileLength;
                while ((fileLength = inputStream.read(buffer)) != -1) {
                    //写入到文件中
                    outputStream.write(buffer, 0, fileLength);
                }
                //下载完成以后刷新，保存文件
                outputStream.flush();
                outputStream.close();
                inputStream.close();
                // okNumber counts only downloads that finished without an exception. A failed URL
                // is logged, and the loop moves on to the next one.
                okNumber ++;
                LogUtil.d("ReactNative","下载Fonts文件成功："+fontUrl);
            }catch (Exception e){
                LogUtil.d("ReactNative","下载Fonts文件失败："+fontUrl);
                e.printStackTrace();
            }
        }
        // The toast needs a context, so the context is picked in order: the React current
        // activity, then the foundation's tracked activity, then the application context.
        Context oldActivity = getCurrentActivity();
        if (oldActivity == null) {
            oldActivity = FoundationContextHolder.getCurrentActivity();
        }
        if (oldActivity == null) {
            oldActivity = FoundationContextHolder.context;
        }
        // The total is the list size, which includes empty entries that were skipped without a log
        // line, so the total can exceed the successes without any failure being logged.
        Toast.makeText(oldActivity,"Font文件总数："+fontUrlList.size()+" 成功数："+okNumber, Toast.LENGTH_SHORT).show();
        appearantly.invoke(true);
    }

}
