/*
 * Reads and strips query parameters whose names start with _ubt_ from http image URLs.
 * convertUrlQueryToHashMap collects such parameters into a map, and deleteUBTQueryParamsInImageUrl
 * removes given key=value pairs from the URL text. Each returns null or an empty string when there
 * is nothing to do.
 */
package ctrip.business.imageloader;

import android.net.Uri;
import android.text.TextUtils;

import ctrip.foundation.util.LogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 图片URL中_ubt_ query参数的处理
 */
public class CtripImageUrlHandle {

    private static final String TAG = "CtripImageUrlHandle";

    // 根据 url 中以http 开头，query 中存在_ubt_ 开头的参数关键字 提取
    public static HashMap<String, String> convertUrlQueryToHashMap(String url) {
        if (TextUtils.isEmpty(url) || !url.contains("_ubt_") || !url.startsWith("http")) {
            return null;
        }
        HashMap<String, String> map = new HashMap<>();
        try {
            Uri uri = Uri.parse(url);
            String query = uri.getQuery(); // 获取URL的查询参数部分
            if (TextUtils.isEmpty(query)) {
                return null;
            }
            // Splitting on = keeps only the text before a second =. For example, the query
            // w=1&_ubt_x=5&_ubt_y gives {_ubt_x=5, _ubt_y=""}. Values come from the decoded query
            // that getQuery returns.
            String params[] = query.split("&");
            if (params != null && params.length > 0) {
                for (String s : params) {
                    String[] pair = s.split("=");
                    if (pair != null && pair.length > 0) {
                        String key = pair[0];
                        if (!TextUtils.isEmpty(key) && key.startsWith("_ubt_")) {
                            if (pair.length >= 2) {
                                map.put(key, pair[1]);
                            } else {
                                map.put(key, "");
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // An exception part way through returns the map filled so far, not null.
            LogUtil.e(TAG, "convertUrlQueryToHashMap exception", e);
        }
        return map;
    }

    /**
     * 删除图片URL的非原生请求query参数
     *
     * @param url 图片URL
     * @param unExpectedParams 需要删除的非原生参数集合
     */
    public static String deleteUBTQueryParamsInImageUrl(String url, Map<String, String> unExpectedParams) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // Callers get an empty string, not the input URL, whenever nothing can be removed.
        if (!url.contains("?") || !url.contains("_ubt_")) {
            return "";
        }
        if (unExpectedParams == null || unExpectedParams.isEmpty()) {
            return "";
        }
        try {
            Iterator<Map.Entry<String, String>> iterator = unExpectedParams.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                String urlParamKey = entry.getKey() + "=" + entry.getValue();
                if (!url.contains(urlParamKey)) {
                    continue;
                }
                // For ?_ubt_x=5&w=1, the pair and its & are removed, giving ?w=1. For
                // ?w=1&_ubt_x=5, only the pair goes, and the trailing & is trimmed below.
                if (!url.endsWith(urlParamKey)) { // 删除末尾的一组query参数不需要添加&符号
                    urlParamKey = urlParamKey + "&";
                }
                // replace removes every occurrence of the text, wherever it appears in the URL.
                url = url.replace(urlParamKey, "");
                if (url.endsWith("&")) {
                    url = url.substring(0, url.length() - 1);
                }
                if (url.endsWith("?")) {
                    url = url.substring(0, url.length() - 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }
}
