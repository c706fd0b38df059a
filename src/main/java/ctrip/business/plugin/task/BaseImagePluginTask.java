/*
 * Shared helpers for an image plugin: one turns a JSON request into a JSON array of preview image
 * URLs, the other reads a local image file into a Base64 string wrapped in a JSON object. Both
 * public methods catch parse, conversion and I/O failures and print the stack trace, so callers
 * always get a non-null JSONArray or JSONObject back.
 */
package ctrip.business.plugin.task;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;

import ctrip.business.pic.picupload.CtripFileUploader;
import ctrip.business.pic.picupload.PreviewImageParam;
import ctrip.foundation.ProguardKeep;
import ctrip.foundation.util.JsonUtils;

import java.io.FileInputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Desc BaseImagePlugin的三方共用任务集
 */

@ProguardKeep
public class BaseImagePluginTask {

    public static JSONArray combinePreviewImageUrl(String params){
        PreviewImageParam previewImageParam = null;
        try{
            // A malformed string throws here and leaves previewImageParam null, which skips the
            // uploader call below.
            previewImageParam = JSON.parseObject(params, PreviewImageParam.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        ArrayList<String> resultList = previewImageParam != null ? CtripFileUploader.combinePreviewImageUrl(previewImageParam) : null;
        JSONArray previewImageArray = null;
        if(resultList != null){
            try {
            // The list is serialized to a JSON string and parsed again so that it becomes the
            // org.json JSONArray type that callers receive.
            previewImageArray = new JSONArray(JsonUtils.toJson(resultList));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Covers both a failed parse and a null result list, so the caller gets an empty array
        // rather than null.
        if(previewImageArray == null){
            previewImageArray = new JSONArray();
        }
        return previewImageArray;
    }

    public static JSONObject getImageToBase64JSONObject(String imagePath){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("base64",imageToBase64(imagePath));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    private static String imageToBase64(String path){
        // A null or empty path returns an empty string without touching the file system.
        if(TextUtils.isEmpty(path)){
            return "";
        }
        FileInputStream is = null;
        byte[] data = null;
        String result = null;
        try{
            is = new FileInputStream(path);
            //创建一个字符流大小的数组。
            data = new byte[is.available()];
            //读入数组
            is.read(data);
            //不换行进行编码
            result = Base64.encodeToString(data,Base64.NO_WRAP);
        }catch (Exception e) {
            e.printStackTrace();
        }finally {
            // The stream is closed whether the read succeeded or threw.
            if(null !=is){
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // A missing or unreadable file leaves result null. It is mapped to an empty string so the
        // base64 value put into the JSON is never null.
        if(null==result){
            return "";
        }else{
            return result;
        }
    }
}
