/*
 * Static helpers for the gallery: probing the GPU's maximum texture size once and caching it,
 * image path and bitmap conversions, and sending detail-page events as JSON messages.
 * jumpFromQRcode classifies a scanned code through UriUtis and may append Base64 client details.
 * It then opens the code in the app, hands it to UBTMobileAgent, or shows it in
 * QRScanDialogFragment as a link preview or as plain text.
 */
package ctrip.base.ui.gallery.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.opengl.GLES10;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import androidx.fragment.app.FragmentActivity;

import com.ctrip.ubt.mobile.UBTMobileAgent;

import ctrip.android.basebusiness.eventbus.CtripEventCenter;
import ctrip.base.ui.gallery.ImageItem;
import ctrip.base.ui.mediatools.externalapi.CTMediaToolsExternalApiProvider;
import ctrip.foundation.util.CtripURLUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppVersionUtil;
import unnamed.ClientIdProvider;

public class GalleryUtil {
    public static final String CT_IMAGE_BROWSER_CLOSE_KEY = "ct_image_browser_close";// 图片浏览器关闭事件名称定义
    public static final String DESCRIPTION_CLICK_MESSAGE_KEY = "ct_image_browser_description_text_click";// 点击描述信息
    public static final String IMAGE_BROWSER_TITLE_CLICK_KEY = "ct_image_browser_title_text_click";// 点击标题信息
    public static final String RIGHT_CUSTOM_BUTTON_CLICK = "ct_image_browser_right_custom_button_click";// 点击右侧信息事件
    /**
     * Cached render limit. It is 0 until getOpenglRenderLimitValue first runs and positive after
     * that.
     */
    public static int renderMaxSize = 0;

    /**
     * Builds a throwaway EGL setup just to query the limit: a 64x64 offscreen pbuffer and an
     * OpenGL ES 1 context, because glGetIntegerv needs a current context. Everything is unbound
     * and destroyed, and the display terminated, before the value is returned.
     */
    public static int getMaxTextureSize() {
        EGL10 EGL = (EGL10) EGLContext.getEGL();
        EGLDisplay display = EGL.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        EGL.eglInitialize(display, version);
        int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
        int[] configAttr = {
                EGL10.EGL_COLOR_BUFFER_TYPE, EGL10.EGL_RGB_BUFFER,
                EGL10.EGL_LEVEL, 0,
                EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT,
                EGL10.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfig = new int[1];
        // Only the first matching config is used.
        EGL.eglChooseConfig(display, configAttr, configs, 1, numConfig);
        EGLConfig config = configs[0];
        EGLSurface surf = EGL.eglCreatePbufferSurface(display, config, new int[]{
                EGL10.EGL_WIDTH, 64,
                EGL10.EGL_HEIGHT, 64,
                EGL10.EGL_NONE});

        int[] ctxAttrib = {
                EGL_CONTEXT_CLIENT_VERSION, 1,
                EGL10.EGL_NONE
        };
        EGLContext ctx = EGL.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, ctxAttrib);

        EGL.eglMakeCurrent(display, surf, surf, ctx);

        int[] maxSize = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0);

        // Unbinds first, because a surface or context that is still current is not freed until it
        // is released.
        EGL.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        EGL.eglDestroySurface(display, surf);
        EGL.eglDestroyContext(display, ctx);
        EGL.eglTerminate(display);

        return maxSize[0];
    }

    public static boolean fileExists(String filePath) {
        boolean exists = false;
        // Null or empty paths count as missing without touching the file system.
        if (StringUtil.emptyOrNull(filePath)) {
            return false;
        }
        File file = new File(filePath);
        exists = file.exists();
        return exists;
    }

    public static Bitmap base64ToBitmap(String base64Data) {
        // Returns null for empty input, for invalid Base64, and for bytes that are not a decodable
        // image.
        if (TextUtils.isEmpty(base64Data)) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isHonorApi31() {
        // True only for one device brand on API level 31, where getOpenglRenderLimitValue skips
        // the EGL probe.
        return "HONOR".equalsIgnoreCase(Build.BRAND) && Build.VERSION.SDK_INT == 31;
    }

    // Draws the bitmap onto a white background.
    public static Bitmap convertBitmap(Bitmap originBitmap) {
        // The copy is mutable so a canvas can draw on it. Drawing the original over white replaces
        // transparent pixels with white.
        Bitmap convertBitmap = originBitmap.copy(Bitmap.Config.ARGB_8888, true);
        try {
            Canvas canvas = new Canvas(convertBitmap);
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(originBitmap, 0, 0, null);
        } catch (Exception e) {
            // If drawing fails, the untouched original is returned.
            return originBitmap;
        }
        return convertBitmap;
    }

    public static void showQrScanDialog(Activity activity, String qrCode, String type) {
        QRScanDialogFragment qrScanDialogFragment = new QRScanDialogFragment();
        qrScanDialogFragment.setDialogType(type);
        qrScanDialogFragment.setQrCode(qrCode);
        // Nothing is shown unless the activity is a FragmentActivity.
        if (activity instanceof FragmentActivity) {
            qrScanDialogFragment.show(((FragmentActivity) activity).getSupportFragmentManager());
        }
    }

    public static String getDestImgUrl(String url) {
        // Null, empty and strings under five characters give "", which also keeps the
        // four-character prefix check below in range.
        if (StringUtil.emptyOrNull(url) || url.length() < 5) {
            return "";
        }
        // local image
        if (url.substring(0, 4).equalsIgnoreCase("http") || url.substring(0, 4).equalsIgnoreCase("file") || !fileExists(url)) {
            return url;
        }
        return "file:///" + url;
    }

    public static int getOpenglRenderLimitValue() {
        // The value is cached after the first call, so the EGL probe runs at most once per
        // process.
        if (renderMaxSize > 0) {
            return renderMaxSize;
        }

        int maxSize = 0;

        try {
            int textureSize = 0;
            // On the excluded device the probe is skipped and the size stays 0, which leads to the
            // default.
            if (!isHonorApi31()) {
                textureSize = getMaxTextureSize();
            }
            Map<String, Object> extra = new HashMap<>();
            extra.put("maxsize", textureSize);
            // The probed size is traced before use, even when it is 0.
            UBTLogUtil.logDevTrace("o_gallery_renderlimit", extra);
            maxSize = textureSize;
        } catch (Throwable e) {
        }

        // A skipped probe, a query that returned 0, or a caught error all fall back to 4096.
        if (maxSize == 0) {
            maxSize = 4096;
        }

        renderMaxSize = maxSize;
        return maxSize;

    }

    public static void jumpFromQRcode(Activity activity, String qrCode) {
        UriUtis.UriType uriType = UriUtis.obtainUriTypeFromQrcode(qrCode);

        boolean isNormalScan = false;

        // Only these three types can count as a normal-scan code.
        boolean isAppUri = uriType == UriUtis.UriType.INNER
                || uriType == UriUtis.UriType.INNER_HTTP
                || uriType == UriUtis.UriType.CRN;

        try {
            // The path is read from a lowercased copy, so the match ignores case. A parse failure
            // or a null path leaves isNormalScan false.
            String path = Uri.parse(qrCode.toLowerCase()).getPath();
            if (isAppUri && path.contains("/qr/scan/normal")) {
                isNormalScan = true;
            }
        } catch (Exception e) {
        }

        // For app links to the normal-scan path, client details are Base64-encoded as JSON
        // (on one line) and appended after a "?".
        if (isNormalScan) {
            // If any put fails, the append is skipped and qrCode stays as it was.
            JSONObject json = new JSONObject();
            try {
                json.put("buildId", ctrip.android.basebusiness.env.Package.getPackageBuildID());
                json.put("versionCode", 0);
                json.put("versionName", AppVersionUtil.getVersionName(activity));
                json.put("cid", ClientIdProvider.getClientId());
                json.put("auth", CTMediaToolsExternalApiProvider.getUserAuth());

                qrCode = qrCode + "?" + Base64.encodeToString(json.toString().getBytes(), Base64.NO_WRAP);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        switch (uriType) {
            case INNER:
                // An INNER code without the scheme prefix carries its real target Base64-encoded
                // in the app_open_url parameter. That value is decoded as UTF-8 and replaces
                // qrCode.
                if (!qrCode.startsWith("ctrip://")) {
                    Map<String, String> map = CtripURLUtil.getValueMap(Uri.parse(qrCode));
                    String jumpSchemeBase64 = map.get("app_open_url");
                    try {
                        qrCode = new String(Base64.decode(jumpSchemeBase64, Base64.DEFAULT), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                    }
                }
                // Opens through the current foreground activity rather than the one passed in.
                UriUtis.jump4SchemeCtrip(qrCode);
                break;
            case INNER_HTTP:
                UriUtis.jump4SchemeHTTP(activity, qrCode);
                break;
            case EXTERNAL_HTTP:
                // HTTP links classed as external are shown in the preview dialog rather than
                // opened.
                showQrScanDialog(activity, qrCode, QRScanDialogFragment.DIALOG_TYPE_URI);
                break;
            case CRN:
                UriUtis.jump4CRN(activity, qrCode);
                break;
            case ILLEGAL:
                // Codes with this prefix go to UBTMobileAgent.processURL; anything else is shown
                // as plain text.
                if (qrCode.startsWith("ctrip-ubt://")) {
                    UBTMobileAgent.getInstance().processURL(qrCode);
                } else {
                    showQrScanDialog(activity, qrCode, QRScanDialogFragment.DIALOG_TYPE_PLAIN);
                }
                break;
            default:
                break;
        }

    }

    public static void sendGalleryDetailClickMsg(String eventCode, int index, ImageItem imageItem, String pageId) {
        // A null item sends nothing.
        if (imageItem == null)
            return;
        JSONObject body = new JSONObject();
        try {
            body.put("currentIndex", index);
            body.put("imageDescription", imageItem.description);
            body.put("name", imageItem.name);
            body.put("url", imageItem.largeUrl);
            // pageId is included only when non-empty.
            if (!TextUtils.isEmpty(pageId))
                body.put("pageId", pageId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CtripEventCenter.getInstance().sendMessage(eventCode, body);
    }

    public static void sendGalleryDetailCloseEventMsg(String eventCode, String pageId) {
        JSONObject body = new JSONObject();
        try {
            // With an empty pageId the event is sent with an empty body.
            if (!TextUtils.isEmpty(pageId)) {
                body.put("pageId", pageId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CtripEventCenter.getInstance().sendMessage(eventCode, body);
    }
}
