/*
 * Compresses and expands strings for JavaScript. gzip compresses "content" and returns it as
 * Base64. unzip Base64-decodes "content", expands it and returns the text. unzip reports every
 * failure as "unknown error"; gzip returns without a callback when param or content is null or
 * when an IOException occurs.
 */
package ctrip.android.reactnative.plugins;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

import ctrip.android.reactnative.manager.CRNPluginManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import unnamed.CRNBridgeMethod;

public class CRNZipPlugin implements CRNPlugin {
    @Override
    public String getPluginName() {
        return "ZipPlugin";
    }

    @CRNBridgeMethod(value = "gzip")
    public void gzip(Activity currentActivity, String functionName, final ReadableMap param, final Callback callback){
        if (param == null){
            return;
        }
        String content = param.getString("content");
        if (content == null){
            return;
        }

        try {
            // The buffer starts sized to the content length and grows if the compressed output
            // needs more.
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(content.length());
            GZIPOutputStream gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            // getBytes with no charset uses the platform default charset, which unzip's toString
            // also uses.
            gzipOutputStream.write(content.getBytes());
            // close writes the gzip trailer, so it must come before toByteArray or the output
            // would be cut short.
            gzipOutputStream.close();
            byte[] bytes = byteArrayOutputStream.toByteArray();
            CRNPluginManager.gotoCallback(callback,CRNPluginManager.buildSuccessMap(functionName),
                    Base64.encodeToString(bytes, Base64.DEFAULT));
            byteArrayOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    @CRNBridgeMethod(value = "unzip")
    public void unzip(Activity currentActivity, String functionName, final ReadableMap param, final Callback callback){
        if (param == null){
            return;
        }
        String content = param.getString("content");
        boolean isEmpty = TextUtils.isEmpty(content);
        if (isEmpty){
            // A null or empty content fails at once, with null as the data argument.
            CRNPluginManager.gotoCallback(callback,CRNPluginManager.buildFailedMap(functionName,"unknown error"),null);
            return;
        }
        String unZipbody = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        GZIPInputStream gzipInputStream = null;
        try {
            // Malformed Base64 throws here; the exception is caught below and leaves unZipbody
            // null, which gives the failure reply.
            byte[] bytes = Base64.decode(content, Base64.DEFAULT);
            if (bytes == null || bytes.length <= 0){
                CRNPluginManager.gotoCallback(callback,CRNPluginManager.buildFailedMap(functionName,"unknown error"),null);
                return;
            }
            byteArrayOutputStream = new ByteArrayOutputStream();
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
            gzipInputStream = new GZIPInputStream(byteArrayInputStream);

            byte[] buffer = new byte[2048];
            int len;
            // 一次性读入2048字节
            while ((len = gzipInputStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, len);
            }
            // 写入字符串
            unZipbody = byteArrayOutputStream.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            // Both streams are closed whether or not expansion succeeded.
            try {
                if (gzipInputStream != null){
                    gzipInputStream.close();
                }

                if (byteArrayOutputStream != null){
                    byteArrayOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // An empty result is treated as failure too, so gzipped empty text comes back as "unknown
        // error".
        if (TextUtils.isEmpty(unZipbody)){
            CRNPluginManager.gotoCallback(callback,CRNPluginManager.buildFailedMap(functionName,"unknown error"),null);
        }else {
            CRNPluginManager.gotoCallback(callback,CRNPluginManager.buildSuccessMap(functionName),unZipbody);
        }
    }
}
