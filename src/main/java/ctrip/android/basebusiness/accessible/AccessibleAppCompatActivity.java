/*
 * An AppCompatActivity base that wraps its base context through
 * IAccessiblePage.createAccessibleContextWithBase when it is attached. Its own fields, rather than
 * the interface defaults, supply the font settings. updateAccessible changes those settings at
 * runtime. It finds the AccessibleContextWrapper in the base chain and re-wraps that wrapper's
 * inner context. It then caches the wrapper's Resources and a fresh Theme, which getResources and
 * getTheme return from then on.
 */
package ctrip.android.basebusiness.accessible;

import android.content.Context;
import android.content.res.Resources;

import androidx.appcompat.app.AppCompatActivity;

import ctrip.foundation.util.LogUtil;

import androidx.core.content.res.ResourcesCompat;

/**
 * 无障碍配置基类，可满足 AppCompatActivity 子类Activity内部Fragment改变字体
 * 当需要限制字体最大值时调用 updateAccessible 更新
 * */
public class AccessibleAppCompatActivity extends AppCompatActivity implements IAccessiblePage {

    /**
     * Field initializers run when the activity is constructed, which is before attachBaseContext,
     * so the first wrapping already sees these values; 1.75 matches the interface default cap.
     */
    private boolean enableEAAFont = CTAccessibleManger.INSTANCE.isDynamicTypeFontSupported();
    private float maxFontScaleFactor = 1.75F;
    private Resources mUpdatedResources;
    private Resources.Theme mUpdatedTheme;

    @Override
    public void attachBaseContext(Context newBase) {
        Context accessibleContext = createAccessibleContextWithBase(newBase);
        super.attachBaseContext(accessibleContext);
    }

    @Override
    public boolean enableEAAFontScale() {
        return enableEAAFont;
    }

    @Override
    public float getCustomMaxFontScaleFactor() {
        return maxFontScaleFactor;
    }

    @Override
    public Resources getResources() {
        // Stays null until updateAccessible reaches step 3; after that, it replaces the framework
        // Resources for the rest of this activity's life.
        if (mUpdatedResources != null) {
            return mUpdatedResources;
        }
        return super.getResources();
    }
  
    @Override
    public Resources.Theme getTheme() {
        if (mUpdatedTheme != null) {
            return mUpdatedTheme;
        }
        return super.getTheme();
    }

    /**
     * @param enableEAAFont      是否以系统设置为准
     * @param maxFontScaleFactor 最大字体，1=默认字体 系统最大字体会超过最大值
     */
    public void updateAccessible(boolean enableEAAFont, float maxFontScaleFactor) {
        // Exact equality on both values makes a repeat call with the same settings a no-op, so
        // resources are not rebuilt needlessly.
        if (this.enableEAAFont == enableEAAFont && this.maxFontScaleFactor == maxFontScaleFactor) return;

        //1.重新设置字体参数
        this.enableEAAFont = enableEAAFont;
        this.maxFontScaleFactor = maxFontScaleFactor;

        //2.重新获取新的 AccessibleContextWrapper
        AccessibleContextWrapper accessibleContextWrapper = AccessibleToolsKt.findFistAccessibleContextWrapper(getBaseContext());
        // If no wrapper is found, the new values stay stored in the fields but nothing is rebuilt,
        // so they only matter to later readers of the two getters.
        if (accessibleContextWrapper == null || accessibleContextWrapper.getBaseContext() == null) return;
        Context accessibleContext = createAccessibleContextWithBase(accessibleContextWrapper.getBaseContext());
        accessibleContextWrapper.setBaseContext(accessibleContext);

        //3.创建全新的Theme/Resources: 否则将一直复用以前的
        mUpdatedResources = accessibleContextWrapper.getResources();
        final Resources.Theme newTheme = mUpdatedResources.newTheme();
        // getTheme still returns the previous theme here, the older cached one or the framework
        // one, because mUpdatedTheme is assigned only afterwards; the copy therefore keeps the
        // current theme attributes.
        newTheme.setTo(getTheme());
        // Rebasing re-applies the copied theme against the new Resources' current configuration,
        // so the scaled font settings take effect in it.
        ResourcesCompat.ThemeCompat.rebase(newTheme);
        mUpdatedTheme = newTheme;
        LogUtil.d("CTAccessibleManger", "enableDynamicTypeFont: " + enableEAAFont + " maxFontScaleFactor: " + maxFontScaleFactor);
    }

}
