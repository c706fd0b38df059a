/*
 * Navigation hooks the host implements: opening a URL with a title, and launching the H5
 * advertising container with a token.
 */
package ctrip.business.basecomponent.module;

import android.content.Context;

public interface IRouterModule {
    /**
     * 打开浏览器
     */
    void openUrl(Context context, String url, String title);

    /**
     * 启动H5容器界面分流方式
     *
     * @param isSplashActivity 启动的H5容器是否是由SplashActivity启动的
     */
    void goToH5AdvContainer(Context context, String url, String token, String title, boolean isSplashActivity);

}
