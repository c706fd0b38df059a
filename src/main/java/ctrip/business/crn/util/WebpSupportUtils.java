/*
 * Decides whether an image URL points at one of the listed image hosts and ends in .png, .jpeg or
 * .jpg, and if so rewrites it to ask for a WebP variant by putting "_.webp" before any query
 * string. getWebpUrl calls isWebpUrl first and returns the input unchanged when it says no.
 * getHostIpConnection separately copies the URL's host into the Host request header.
 */
package ctrip.business.crn.util;

import android.text.TextUtils;

import ctrip.foundation.util.StringUtil;

import java.net.HttpURLConnection;
import java.net.URL;

public class WebpSupportUtils {

    public static final String WEBP_SUPPORT_POSTFIX_JPG = "JPG";
    public static final String WEBP_SUPPORT_POSTFIX_PNG = "PNG";
    public static final String WEBP_SUPPORT_POSTFIX_JPEG = "JPEG";
    public static final String NEW_URL_SUPPORT = "?proc=aicp";

    public static final String WEBP_URL_KEY1 = "images4.imagehost.example";
    public static final String WEBP_URL_KEY2_HEAD = "dimg";
    public static final String WEBP_URL_KEY2_TAIL = ".imagehost.example";
    public static final String WEBP_URL_KEY3 = "youimg1.imagehost.example";

    public static final String WEBP_OVERSEA_URL_KEY1 = "ak-d.overseacdn.example";
    public static final String WEBP_OVERSEA_URL_KEY2 = "youimg1.overseacdn.example";

    public static final String WEBP_URL_SUFFIX = "_.webp";
    public static final String DIMG04_IP_HOST = "dimg04.imagehost.example";
    public static final String IMAGES4_IP_HOST = "images4.imagehost.example";
    public static final String YOUIMG1_IP_HOST = "youimg1.imagehost.example";

    /**
     * Sets the Host header on the given connection from the URL's host and returns that same
     * connection; when getHost gives an empty or null host the connection comes back untouched.
     */
    public static HttpURLConnection getHostIpConnection(HttpURLConnection connection, URL url) {
        String host = url.getHost();
        if (TextUtils.isEmpty(host)) {
            return connection;
        }
        connection.setRequestProperty("Host", host);
        return connection;
    }

    //通过判断对应的host是否包含在支持webp的列表中，来判断是否需要webp化处理
    public static boolean isWebpUrl(String newURL) {
        //先判断是否在包含当前配置的域名中

        if ((newURL.contains(WEBP_URL_KEY2_HEAD) && newURL.contains(WEBP_URL_KEY2_TAIL))
            || newURL.contains(WEBP_URL_KEY1)
            || newURL.contains(WEBP_URL_KEY3)
            || newURL.contains(WEBP_OVERSEA_URL_KEY1)
            || newURL.contains(WEBP_OVERSEA_URL_KEY2)) {
            //先判断是否为.png/.jpeg/.jpg结尾
            String[] splitDiv = newURL.split("\\.");
            if (splitDiv == null || splitDiv.length < 1) {
                return false;
            }

            // The extension is the text after the last dot, so a query string is still attached to
            // it: "…/b.jpg?x=1" gives "jpg?x=1".
            String fileType = splitDiv[splitDiv.length - 1];
            if (fileType.contains("?")) {
                String[] tmpArray = fileType.split("\\?");
                // A bare trailing "?" splits into one element, so "b.jpg?" keeps "jpg?" and fails
                // the extension check below.
                if (tmpArray.length >= 2) {
                    fileType = tmpArray[0];
                }
            }

            if (fileType.equalsIgnoreCase(WEBP_SUPPORT_POSTFIX_PNG) || fileType.equalsIgnoreCase(WEBP_SUPPORT_POSTFIX_JPEG)
                    || fileType.equalsIgnoreCase(WEBP_SUPPORT_POSTFIX_JPG)) {
                //针对dimg域名的特殊处理
                if (newURL.contains(WEBP_URL_KEY2_HEAD) && newURL.contains(WEBP_URL_KEY2_TAIL)) {
                    // Takes the text after the first "dimg"; its first two characters must parse
                    // to a number from 1 to 20, and the URL must contain "dimg" plus those digits
                    // plus the tail. "dimg04.imagehost.example" gives "04", which is 4 and passes;
                    // "dimg4.imagehost.example" gives "4.", which fails to parse, so id stays 0
                    // and the URL is rejected. Text shorter than two characters also throws and is
                    // caught.
                    String[] tmpArray = newURL.split(WEBP_URL_KEY2_HEAD);
                    if (tmpArray == null || tmpArray.length < 2) {
                        return false;
                    }

                    int id = 0;
                    try {
                        id = Integer.valueOf(tmpArray[1].substring(0, 2));
                    } catch (Exception e) {
                        id = 0;
                    }
                    if (id < 1 || id > 20) {
                        return false;
                    }

                    if (!newURL.contains(WEBP_URL_KEY2_HEAD + tmpArray[1].substring(0, 2) + WEBP_URL_KEY2_TAIL)) {
                        return false;
                    }
                }

                return true;
            }

        }
        return false;
    }

    public static String getWebpUrl(String url) {
        if (!isWebpUrl(url)) {
            return url;
        }
        String params = "";
        if (!StringUtil.isEmpty(url)) {
            if (url.contains("?")) {
                String[] array = url.split("\\?");
                if (array.length >= 2) {
                    url = array[0];
                    params = array[1];
                }
            }
        }

        url += WEBP_URL_SUFFIX;

        if (params.length() > 0) {
            url += "?" + params;
        }

        return url;
    }
}
