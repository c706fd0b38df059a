package ctrip.business.crn.module;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.fbreact.specs.NativeURLSpec;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.module.annotations.ReactModule;

import ctrip.android.basebusiness.eventbus.CtripEventBus;
import ctrip.android.reactnative.CRNBaseActivity;
import ctrip.foundation.crouter.CTRouter;
import ctrip.foundation.crouter.core.CTUriRequest;
import ctrip.foundation.crouter.core.CTUriRequestParams;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;

import unnamed.CallbackEvent;
import unnamed.CallbackHelper;
import unnamed.UrlResultHolder;

@ReactModule(name = NativeURLModule.NAME)
public class NativeURLModule extends NativeURLSpec {

    public NativeURLModule(ReactApplicationContext reactContext) {
        super(reactContext);
        CtripEventBus.register(this);
    }

    public static final String NAME = "URL";

    @Override
    @NonNull
    public String getName() {
        return NAME;
    }

    @Subscribe
    public void onEvent(final CallbackEvent event) {
        // Events without a callback are ignored and leave UrlResultHolder.jsBridgeObject
        // untouched.
        if (event == null || event.callback == null) return;
        WritableMap params = new WritableNativeMap();
        params.putString("data", UrlResultHolder.jsBridgeObject);
        CallbackHelper.invokeCallback(event.callback, CallbackHelper.createSuccessMap(), params);
        // Cleared after delivery so a later event does not resend the same data.
        UrlResultHolder.jsBridgeObject = "";
    }

    @Override
    public void openURLWithPreloadKey(final String crnUrl, @Nullable final String extend, final String instanceKey) {
        // Routing is posted through ThreadUtils.post; if no activity is current when the task
        // runs, nothing opens.
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                if (getCurrentActivity() == null) {
                    return;
                }

                CTUriRequestParams params = new CTUriRequestParams();
                params.setInstanceKey(instanceKey);
                // The preload flag is appended with "&", so crnUrl should already have a query:
                // "x?a=1" becomes "x?a=1&usepreloadv2=yes". The instance key travels in the
                // request params.
                CTUriRequest request = new CTUriRequest.Builder()
                        .context(getCurrentActivity())
                        .url(crnUrl + "&usepreloadv2=yes")
                        .params(params)
                        .build();
                CTRouter.openUri(request);
            }
        });
    }

    @Override
    public void openURLWithDefaultBrowser(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        openURLWithDefaultBrowser(getCurrentActivity(), url);
    }

    @Override
    public void openURL(String url, @Nullable String extend) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        try {
            Activity activity = getCurrentActivity();
            Uri uri = Uri.parse(url);
            String type = "";
            String urlFromH5 = "";
            // getQueryParameter throws for non-hierarchical URIs; the error is logged, type and
            // url stay "", and the URL then goes down the router path.
            try {
                type = uri.getQueryParameter("type");
                urlFromH5 = uri.getQueryParameter("url");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // type=4 时 url 参数为 Base64 编码的链接，解码后用系统浏览器打开
            if (url.startsWith("ctrip://wireless") && !TextUtils.isEmpty(urlFromH5) && "4".equalsIgnoreCase(type)) {
                // Invalid Base64 throws and is caught by the outer handler; the decoded bytes are
                // read as UTF-8.
                byte[] decode = Base64.decode(urlFromH5, Base64.DEFAULT);
                if (decode != null) {
                    openURLWithDefaultBrowser(activity, new String(decode, "UTF-8"));
                }
                // The original, still-encoded URL is logged as an o_crn_openurl dev trace.
                HashMap extraInfo = new HashMap<>();
                extraInfo.put("url", url);
                UBTLogUtil.logDevTrace("o_crn_openurl", extraInfo);
            } else if (!CTRouter.openUri(activity, url, extend)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                activity.startActivity(intent);
            }
        } catch (Throwable e) {
            LogUtil.e("error when open url", e);
        }
    }

    @Override
    public void openURLWithCallback(final String url, @Nullable final String extend, final Callback callbackId) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The URL is opened before the callback is attached; only a CRNBaseActivity can hold it,
        // and an empty URL returns before either step.
        openURL(url, extend);
        if (getCurrentActivity() instanceof CRNBaseActivity) {
            ((CRNBaseActivity) getCurrentActivity()).setOpenURLCallback(callbackId);
        }
    }

    @Override
    public void openURLWithExtend(String url, ReadableMap extend) {

    }

    @Override
    public void canOpenURL(String urlStr, Callback callback) {

    }

    /**
     * The system chooses the app for ACTION_VIEW; a null activity or empty URL is ignored.
     */
    private void openURLWithDefaultBrowser(Activity activity, String url) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }

        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

}
