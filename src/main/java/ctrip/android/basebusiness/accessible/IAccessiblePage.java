/*
 * Default methods that let an activity turn its base context into an accessible one, and that
 * supply the font settings for it. Wrapping happens only when FoundationLibConfig provides a
 * BaseInfoProvider whose enableEAACompile returns true. In that case the page passes itself to
 * CTAccessibleManger together with the base context. Implementers override the two getters to
 * change those settings.
 */
package ctrip.android.basebusiness.accessible;

import android.content.Context;

import ctrip.foundation.BaseInfoProvider;
import ctrip.foundation.FoundationLibConfig;

/**
 * 修改无障碍上下文接口，包括字体配置相关
 * 一般用在Activity中，即本接口设计目标是用在Activity的生命周期内
 * */
public interface IAccessiblePage {
    /**
     * attachBaseContext 方法内，对当前Context进行处理
     * @param base      原始的basecontext
     * @return 包含无障碍设置的child context
     */
    default Context createAccessibleContextWithBase(Context base) {
        BaseInfoProvider baseInfoProvider = FoundationLibConfig.getBaseInfoProvider();
        // A missing provider counts as disabled, so the original base context is returned
        // unchanged.
        boolean eacCompile = baseInfoProvider != null && baseInfoProvider.enableEAACompile();
        return eacCompile ? CTAccessibleManger.INSTANCE.getAccessibleContext(base, this) : base;
    }

    /**
     * 是否以系统字体为准以支持动态字体
     * */
    default boolean enableEAAFontScale() {
         return CTAccessibleManger.INSTANCE.isDynamicTypeFontSupported();
    }

    /**
     * 最大字体， 1=默认字体，系统最大字体会超过最大值
     * */
    default float getCustomMaxFontScaleFactor() {
        return 1.75F;
    }

}
