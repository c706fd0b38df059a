/*
 * Chooses the final URL for an image load. transUrl first applies ImageHostMapUtil's host mapping,
 * then tries an AVIF variant of the mapped URL and, failing that, a WebP variant. getSuffixFromUrl
 * separately extracts a lowercase file extension from a URL's path.
 */
package ctrip.business.imageloader.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

public class ImageLoaderUrlTransUtil {
    public static String getSuffixFromUrl(String url) {
        String pureUrl = null;
        if (!TextUtils.isEmpty(url)) {
            // Example: the path /img/photo.JPG splits into /img/photo and JPG, giving jpg. A path
            // with no dot gives an empty string, and a null path throws inside the try; both end
            // up as none.
            try {
                Uri uri = Uri.parse(url);
                String path = uri.getPath();
                String[] arr = path.split("\\.");
                if (arr != null && arr.length >= 2) {
                    pureUrl = arr[arr.length - 1];
                }
                if (pureUrl == null) {
                    pureUrl = "";
                }
                if (pureUrl.contains("?")) {
                    String[] cArr = pureUrl.split("\\?");
                    if (cArr.length >= 1) {
                        pureUrl = cArr[0];
                    }
                }

                // A slash here means the last dot was in a directory name, as in /a.b/c, so the
                // URL has no file extension.
                if (pureUrl.contains("/")) {
                    pureUrl = null;
                } else {
                    pureUrl = pureUrl.toLowerCase(Locale.US);
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(pureUrl)) {
            pureUrl = "none";
        }
        return pureUrl;
    }

    public static String transCRNImageUrl(String url) {
        return transCRNImageUrl(url, null);
    }

    public static String transUrl(String url, boolean enableAvif, boolean enableWebP, String crnBizType, HashMap<String, String> imageMap) {
        if (url == null) {
            return url;
        }
        String result = ImageHostMapUtil.map(url, imageMap);
        // When a map is passed, the original and mapped URLs are recorded in it. __image_ostMap is
        // 1 only if the mapping changed the URL.
        if (imageMap != null) {
            imageMap.put("__image_ostMap_origin", url);
            imageMap.put("__image_ostMap_target", result);
            imageMap.put("__image_ostMap", Objects.equals(result, url) ? "0" : "1");
            imageMap.put("__image_ostMap_static_enable", "" + ImageHostMapUtil.getImageRecoverEnable());
            imageMap.put("__origin_url", url);
            imageMap.put("__final_url", result);
        }

        String targetAvifUrl = null;
        if (enableAvif && AVifSupportUtils.isSupportAvifWidthBiztype(crnBizType)) {
            targetAvifUrl = AVifSupportUtils.getAvifUrlMaybeNull(result);            // Avif optimize
        }
        // WebP is tried only when AVIF was disabled, unsupported for the biz type, or gave no URL.
        // If neither format applies, the mapped URL is returned.
        if (TextUtils.isEmpty(targetAvifUrl) && enableWebP) {
            targetAvifUrl = WebpSupportUtils.getWebpUrl(result);    // WebP optimize
        }

        if (!TextUtils.isEmpty(targetAvifUrl)) {
            result = targetAvifUrl;
        }
        return result;
    }

    public static String transCRNImageUrl(String url, HashMap<String, String> imageMap) {
        // CRN callers pass no biz type and always allow WebP.
        return transUrl(url, AVifSupportUtils.enableAvifCRN(), true, null, imageMap);
    }
}
