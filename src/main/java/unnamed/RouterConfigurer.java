/*
 * Sets up the app router. It registers the React Native and hybrid URL handlers with the values 0
 * and 5, installs an interceptor that rewrites mapped URLs before they are handled, and installs a
 * switch handler. The switch handler reads the CTRouterConfig mobile config to decide whether
 * router calls are diverted to H5Launcher, either to open an H5 container or to route through
 * openUrl.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.android.view.h5.util.URLMappingUtil;
import ctrip.foundation.crouter.CTRouter;
import ctrip.foundation.crouter.core.CTRouterHandlerCenter;
import ctrip.foundation.crouter.core.CTUriRequest;
import ctrip.foundation.crouter.core.CTUrlHandlerConfig;
import ctrip.foundation.crouter.core.CtripUriHandler;
import ctrip.foundation.crouter.core.ICTUriInterceptor;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RouterConfigurer {
    public static void initRouter() {
        Map<CtripUriHandler, Integer> handlers = new HashMap<>();
        handlers.put(new CrnUriHandler(), 0);
        handlers.put(new HybridUriHandler(), 5);

        CTRouter.init(new CTUrlHandlerConfig.Builder()
                .handlers(handlers)
                .preHandleInterceptor(new ICTUriInterceptor() {
            @Override
            public boolean intercept(@NonNull CTUriRequest request, @NonNull CTRouterHandlerCenter processInterceptor) {
                // Stays empty when mapping is disabled or finds nothing, so the log then shows an
                // empty mapped url.
                String mappedUrl = "";
                if (request.isUrlMappingEnable()) {
                    mappedUrl = URLMappingUtil.getMappingUrl(request.getUrl());
                    if (!StringUtil.isEmpty(mappedUrl)) {
                        request.setUrl(mappedUrl);
                    }
                }
                LogUtil.d("CtripRouterManager", "intercept all Url Router, url:" + request.getUrl() + "; mapped url:" + mappedUrl);
                // Processing continues with a copy of the possibly rewritten request, and the
                // interceptor returns whatever the handler center returns.
                return processInterceptor.process(new CTUriRequest.Builder().copy(request));
            }
        }).build());

        CTRouter.setSwitchHandler(new CTRouter.ISwitchHandler() {
            @Override
            public boolean switchToGoToH5Container() {
                JSONObject configJSON;
                CtripMobileConfigManager.CtripMobileConfigModel routerConfig = CtripMobileConfigManager.getMobileConfigModelByCategory("CTRouterConfig");
                // Starts true, so a missing category, config JSON or key keeps the diversion off.
                // The method returns the inverse: disableGoToContainer false turns the diversion
                // on.
                boolean disableGoToContainer = true;
                if (!(routerConfig == null || (configJSON = routerConfig.configJSON()) == null)) {
                    disableGoToContainer = configJSON.optBoolean("disableGoToContainer", true);
                }
                LogUtil.d("CtripRouterManager", "CTRouterConfig disableGoToContainer:" + disableGoToContainer);
                return !disableGoToContainer;
            }

            @Override
            public boolean switchGoToH5Container(Context context, String url, String title, String tag, boolean showLoading, boolean hideNavBar, String loadingMsg) {
                LogUtil.d("CtripRouterManager", "CTRouterConfig switch to goToH5Container:" + url);
                // The router's showLoading lands in openH5Container's hideNavBar slot and
                // hideNavBar in its showLoading slot, and the tag becomes the page name.
                H5Launcher.openH5Container(context, url, title, tag, showLoading, hideNavBar, loadingMsg);
                // Reports handled whatever openH5Container did.
                return true;
            }

            @Override
            public boolean switchToOpenUrl() {
                JSONObject configJSON;
                CtripMobileConfigManager.CtripMobileConfigModel routerConfig = CtripMobileConfigManager.getMobileConfigModelByCategory("CTRouterConfig");
                // Starts true, so without config this returns false and the router keeps its own
                // open path; enable false turns the diversion on.
                boolean enable = true;
                if (!(routerConfig == null || (configJSON = routerConfig.configJSON()) == null)) {
                    enable = configJSON.optBoolean("enable", true);
                }
                LogUtil.d("CtripRouterManager", "CTRouterConfig enable:" + enable);
                return !enable;
            }

            @Override
            public boolean switchOpenUrl(Context context, String url, String tag) {
                LogUtil.d("CtripRouterManager", "CTRouterConfig switch to OpenUrl:" + url);
                // The tag is passed as openUrl's title argument.
                return H5Launcher.openUrl(context, url, tag);
            }
        });
    }
}
