/*
 * Base activity for media tool screens that sets up system bar appearance once in onCreate. It
 * also forwards configuration changes to an AppCompatDelegate obtained from
 * CTMediaToolsExternalApiProvider. When CTMediaToolsTargetSDKAdapterUtil allows the newer path, it
 * pads the content view from window insets, turns off navigation bar contrast enforcement, and
 * picks light or dark bar icons. Otherwise it falls back to CtripStatusBarUtil's transparent
 * status bar. Subclasses steer both paths through four overridable hooks: statusBarTransparent,
 * navigationBarTransparent, isLightBars and getBarColor.
 */
package ctrip.base.ui.mediatools.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.utils.CtripStatusBarUtil;
import ctrip.base.ui.mediatools.externalapi.CTMediaToolsExternalApiProvider;
import ctrip.base.ui.mediatools.util.CTMediaToolsTargetSDKAdapterUtil;

import unnamed.WindowInsetsControllerFactory;
import unnamed.WindowInsetsListener;

public class CTMediaToolsBaseActivity extends CtripBaseActivity {

    /**
     * Null until onCreate, and null afterwards if the provider returns none;
     * onConfigurationChanged skips it while null.
     */
    private AppCompatDelegate appCompatDelegate = null;

    /**
     * The default false keeps bottom padding equal to the navigation bar inset on the inset path.
     */
    public boolean navigationBarTransparent() {
        return false;
    }

    /**
     * The default true gives no top padding on the inset path, and it enables the transparent
     * status bar on the older path.
     */
    public boolean statusBarTransparent() {
        return true;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (appCompatDelegate != null) {
            appCompatDelegate.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned after super.onCreate and before the bar setup, so the delegate exists by the
        // time bars are configured.
        appCompatDelegate = CTMediaToolsExternalApiProvider.initActivityConfiguration(this);
        adapterImmersiveBarImpl();
    }

    private void adapterImmersiveBarImpl(){
        if (CTMediaToolsTargetSDKAdapterUtil.isSDKAndTargetSdkVersionAbove35()) {
            View contentView = findViewById(android.R.id.content);
            if (contentView != null) {
                ViewCompat.setOnApplyWindowInsetsListener(contentView, new WindowInsetsListener() {
                    @Override
                    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                        // Only the top of the system bar insets is used below; the bottom comes
                        // from the navigation bar insets.
                        Insets systemBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                        Insets navigationBarInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
                        // Example: with statusBarTransparent true, the top padding is 0 whatever
                        // the inset; with false, a system bar top inset of 80 gives 80.
                        int topPadding = statusBarTransparent() ? 0 : systemBarInsets.top;
                        int bottomPadding = !navigationBarTransparent() ? navigationBarInsets.bottom : 0;
                        // Left and right padding are kept, but top and bottom are replaced on
                        // every inset pass, so layout padding on those sides is overwritten.
                        v.setPadding(v.getPaddingLeft(), topPadding, v.getPaddingRight(), bottomPadding);
                        // A non-null bar color paints the whole content view background, which
                        // shows through the padded bar areas.
                        if (getBarColor() != null) {
                            v.setBackgroundColor(getBarColor());
                        }
                        // Insets are returned unchanged, so they continue on to child views.
                        return insets;
                    }
                });

                if (getWindow() != null) {
                    // 显式设置为允许或分别禁用导航栏和三按钮系统栏的对比度强制设置
                    getWindow().setNavigationBarContrastEnforced(false);
                }
                WindowInsetsControllerCompat insetsController = WindowInsetsControllerFactory.getInsetsController(getWindow(), getWindow().getDecorView());
                if (insetsController != null) {
                    // Light bars (dark icons) by default when not in dark mode; a non-null
                    // isLightBars overrides this.
                    boolean isStatusBarDarkContent = !CTMediaToolsExternalApiProvider.isDarkMode();
                    if (isLightBars() != null) {
                        isStatusBarDarkContent = isLightBars();
                    }
                    insetsController.setAppearanceLightStatusBars(isStatusBarDarkContent);
                    // Navigation bar icons follow the same choice as the status bar.
                    insetsController.setAppearanceLightNavigationBars(isStatusBarDarkContent);
                }
            }
        } else {
            // The older path acts only when the status bar should be transparent and the helper
            // supports it; any exception is swallowed so the activity still opens.
            if (statusBarTransparent() && CtripStatusBarUtil.isTransparentStatusBarSupported()) {
                try {
                    CtripStatusBarUtil.setTransparentForWindow(this);
                    if (isLightBars() != null) {
                        CtripStatusBarUtil.setStatusBarLightMode(this, isLightBars());
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Null means: follow dark mode on the inset path, and leave light mode untouched on the older
     * path.
     */
    public Boolean isLightBars() {
        return null;
    }

    /**
     * Null leaves the content view background as it is.
     */
    public Integer getBarColor() {
        return null;
    }
}
