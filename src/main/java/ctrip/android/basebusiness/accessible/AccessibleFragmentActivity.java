/*
 * A FragmentActivity base with the same accessible-context wrapping as its AppCompat counterpart,
 * for pages that only need font scaling. The wrapping runs when the context is attached, and the
 * font settings come from this class's own fields. updateAccessible rebuilds the wrapped context,
 * then caches new Resources and a new Theme that the overridden getters return. Unlike the
 * AppCompat variant, it does nothing when the manager reports that dynamic type fonts are
 * unsupported.
 */
package ctrip.android.basebusiness.accessible;

import android.content.Context;
import android.content.res.Resources;

import androidx.fragment.app.FragmentActivity;

import ctrip.foundation.util.LogUtil;

import androidx.core.content.res.ResourcesCompat;

/**
 * 仅仅支持无障碍字体的配置；不满足 AppCompatActivity 子类Activity内部Fragment改变字体场景，因为其使用的是getResources.
 * 当需要限制字体最大值时调用 updateAccessible 更新
 **/
public class AccessibleFragmentActivity extends FragmentActivity implements IAccessiblePage {

    /**
     * Set during construction, so these are the settings in place when attachBaseContext first
     * wraps the context.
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
        // Null before a successful updateAccessible; once set, it takes priority over the
        // framework Resources.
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
        // This early exit means that, on unsupported devices, the fields keep their initial values
        // even when the caller passes different ones.
        if (!CTAccessibleManger.INSTANCE.isDynamicTypeFontSupported()) return;
        // Comparing exactly against the stored values skips all work when nothing changed.
        if (this.enableEAAFont == enableEAAFont && this.maxFontScaleFactor == maxFontScaleFactor) return;

        //1.重新设置字体参数
        this.enableEAAFont = enableEAAFont;
        this.maxFontScaleFactor = maxFontScaleFactor;

        //2.重新获取新的 AccessibleContextWrapper
        AccessibleContextWrapper accessibleContextWrapper = AccessibleToolsKt.findFistAccessibleContextWrapper(getBaseContext());
        // With no wrapper, or a wrapper without a base, the fields are already updated but the
        // Resources and Theme stay as they were.
        if (accessibleContextWrapper == null || accessibleContextWrapper.getBaseContext() == null) return;
        Context accessibleContext = createAccessibleContextWithBase(accessibleContextWrapper.getBaseContext());
        accessibleContextWrapper.setBaseContext(accessibleContext);

        //3.创建全新的Theme/Resources: 否则将一直复用以前的
        mUpdatedResources = accessibleContextWrapper.getResources();
        final Resources.Theme newTheme = mUpdatedResources.newTheme();
        // The source is whatever getTheme returns now, the cached theme from an earlier update or
        // the framework one, since mUpdatedTheme is replaced only after the copy.
        newTheme.setTo(getTheme());
        // Brings the copied theme in line with the new Resources' configuration before it is
        // cached.
        ResourcesCompat.ThemeCompat.rebase(newTheme);
        mUpdatedTheme = newTheme;
        LogUtil.d("CTAccessibleManger", "enableDynamicTypeFont: " + enableEAAFont + " maxFontScaleFactor: " + maxFontScaleFactor);
    }

}
