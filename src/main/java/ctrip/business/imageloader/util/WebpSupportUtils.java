/*
 * Turns image URLs on supported hosts into their WebP form by appending _.webp before the query.
 * isWebpUrl gates the rewrite: the host must pass
 * ImageLoaderUrlTransSupportUtil.isUrlHostSupportTrans, and the URL must end in png, jpeg or jpg.
 * getWebpUrl then splits off the query and rebuilds the URL. getHostIpConnection separately sets
 * an HTTP Host header from a URL.
 */
package ctrip.business.imageloader.util;

import android.text.TextUtils;

import ctrip.foundation.util.StringUtil;

import java.net.HttpURLConnection;
import java.net.URL;

public class WebpSupportUtils {
    //Webp后缀
    public static final String WEBP_URL_SUFFIX = "_.webp";
    //二级域名提换关键字1
    public static final String WEBP_URL_KEY1 = "images4.imagecdn.example";
    //二级域名提换关键字2
    public static final String WEBP_URL_KEY2_HEAD = "dimg";
    public static final String WEBP_URL_KEY2_TAIL = ".imagecdn.example";
    //二级域名提换关键字3
    public static final String WEBP_URL_KEY3 = "youimg1.imagecdn.example";
    //二级域名提换关键字p
    public static final String WEBP_URL_KEY4 = "pages.imagecdn.example";

    public static final String WEBP_URL_KEY5 = "pages.pagesite.example";
    public static final String WEBP_URL_KEY6 = "pic.imagecdn.example";

    public static final String IMAGES4_IP_HOST = "images4.imagecdn.example";
    public static final String DIMG04_IP_HOST = "dimg04.imagecdn.example";
    public static final String YOUIMG1_IP_HOST = "youimg1.imagecdn.example";

    public static final String WEBP_OVERSEA_URL_KEY1 = "ak-d.mediacdn.example";
    public static final String WEBP_OVERSEA_URL_KEY2 = "youimg1.mediacdn.example";
    public static final String WEBP_OVERSEA_AWS_URL_KEY3 = "aw-d.mediacdn.example";


    /**
     * These are compared case-insensitively against the extension that isWebpUrl finds.
     */
    public static final String WEBP_SUPPORT_POSTFIX_PNG  = "PNG";
    public static final String WEBP_SUPPORT_POSTFIX_JPEG = "JPEG";
    public static final String WEBP_SUPPORT_POSTFIX_JPG  = "JPG" ;

    public static final String NEW_URL_SUPPORT = "?proc=aicp";

    /**
     * Sets Host to the URL's own host on the given connection and returns that same connection;
     * with no host, the connection is returned unchanged.
     */
    public static HttpURLConnection getHostIpConnection(HttpURLConnection conn, URL url){
        String host = url.getHost();
        if(TextUtils.isEmpty(host)){
            return conn;
        }
        conn.setRequestProperty("Host", host);
        return conn;
    }


    /**
     * 获取Webp的URL地址
     */
    public static String getWebpUrl(String url) {
        // Example: a.jpg?w=100 becomes a.jpg_.webp?w=100, and a.png with no query becomes
        // a.png_.webp.
        String newUrl = url;
        if (isWebpUrl(newUrl)) {
            String tUrl = StringUtil.isEmpty(newUrl) ? "" : newUrl;
            String tUrl_head = tUrl;
            String tUrl_tail = "";
            if (!StringUtil.isEmpty(tUrl) && tUrl.contains("?")) {
                String[] str = tUrl.split("\\?");
                if (str != null && str.length >= 2) {
                    tUrl_head = str[0];
                    tUrl_tail = str[1];
                }
            }
            newUrl = tUrl_head + WEBP_URL_SUFFIX + ((tUrl_tail.length() > 0) ? "?" + tUrl_tail : "");
        }
        return newUrl;
    }

    public static boolean isWebpUrl(String url) {
        try {

            if(ImageLoaderUrlTransSupportUtil.isUrlHostSupportTrans(url)){
                String imageExtension = "" ;
                // The extension is taken after the last dot of the whole URL and then cut at ?, so
                // a.PNG?x=1 yields PNG, which matches case-insensitively.
                String[] arr = url.split("\\.");
                if (arr != null && arr.length >= 1) {
                    imageExtension = arr[arr.length -1];
                }
                if (imageExtension.contains("?")) {
                    String[] cArr = imageExtension.split("\\?");
                    if (cArr.length >= 2) {
                        imageExtension = cArr[0];
                    }
                }
                //目前仅仅支持 png/jpeg/jpg
                if(imageExtension.equalsIgnoreCase(WEBP_SUPPORT_POSTFIX_PNG)
                       ||imageExtension.equalsIgnoreCase(WEBP_SUPPORT_POSTFIX_JPEG)
                       ||imageExtension.equalsIgnoreCase(WEBP_SUPPORT_POSTFIX_JPG)
                        ){
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
