/*
 * Host-side queries for release version, login session key, and the availability and resources of
 * a filter library; BaseComponentConfig supplies inert defaults.
 */
package ctrip.business.basecomponent.module;

public interface IAppWorkInfoModule {
    /**
     * 获取灰度版本
     */
    int getGrayReleaseVersion();

    /**
     * 获取sessionkey
     */
    String getLoginSessionForKey();

    /**
     * 判断是否有滤镜模块
     */
    boolean hasSTFilterFeature();

    /**
     * 是否有加载滤镜SO库
     */
    boolean isSTFilterSOLoaded();

    /**
     * 加载滤镜的资源路径
     */
    String loadSTFilterRes();

}
