/*
 * Settings screen that lets the user turn the shake feature on or off, clear the app cache, and
 * open message settings or the about screen. onCreate builds the navigation bar and routes clicks
 * to onClick. onResume re-syncs the checkbox and the cache label from ConfigPreferences and
 * CacheDirUtils. Turning shake off goes through a confirmation dialog whose buttons call
 * disableShake or dismissShakeDialog. Clearing the cache goes through a dialog that ends in
 * clearCache, which refreshes the label through updateClearCacheText.
 */
package com.norvavio.activity.setting;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norvavio.activity.BaseActivity;
import com.norvavio.activity.about.AboutAppActivity;
import com.norvavio.business.util.TipsUtil;
import com.norvavio.business.util.UBTUtil;
import com.norvavio.h5.activity.CustomDialog;
import com.norvavio.m.R;
import com.norvavio.m.WingonApplication;
import com.norvavio.m.model.UpdateInfo;
import com.norvavio.view.component.WTNavigationBarNew;

import unnamed.CacheDirUtils;
import unnamed.AppPrefixUtils;
import unnamed.ConfigPreferences;
import unnamed.RouteLauncher;
import unnamed.WebViewManager;
import unnamed.WebappUrlUtils;

/**
 * 设置页面
 */
public class AppSettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds this instance so it can be passed as the Context to dialogs, utilities and the
     * WebView. It is set first in onCreate, before any use.
     */
    public AppSettingActivity activity;

    public CheckBox shakeCheckBox;

    public TextView clearCacheText;
    /**
     * Created together with webView on the first clearCache call and kept for later clears. Both
     * stay null until then.
     */
    public WebViewManager bridge;
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_setting);
        WTNavigationBarNew appSettingNavigation = (WTNavigationBarNew) findViewById(R.id.app_setting_navigation);
        TextView titleView = new TextView(this);
        titleView.setTextColor(getResources().getColor(R.color.common_text_222222));
        titleView.setTextSize(getResources().getInteger(R.integer.title_font_size));
        titleView.setGravity(Gravity.CENTER);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setText(R.string.setting_text);
        appSettingNavigation.setTitleView(titleView);

        //left
        WTNavigationBarNew.NavigationItemNew backItem = ((WTNavigationBarNew.NavigationItemNew) null).createIcon(R.drawable.selector_icon_back_new);
        backItem.setClickListener(view -> onBackClicked(view));
        appSettingNavigation.addLeftItem(backItem);

        shakeCheckBox = (CheckBox) findViewById(R.id.cbShake);
        shakeCheckBox.setOnClickListener(this);
        clearCacheText = (TextView) findViewById(R.id.tv_clear_cache_text);
        clearCacheText.setOnClickListener(this);

        findViewById(R.id.rl_message_setting).setOnClickListener(this);
        findViewById(R.id.rl_about_app).setOnClickListener(this);
        // Shows the current cache size on the label. A size of 0 also makes the label unclickable.
        updateClearCacheText(clearCacheText, CacheDirUtils.getCacheSize(activity.getCacheDir(), activity));
        String version = AppPrefixUtils.getAppVersionName(activity);
        TextView myVersionNew = (TextView) findViewById(R.id.tv_my_version_new);
        myVersionNew.setVisibility(View.GONE);
        UpdateInfo versionNew = WingonApplication.pendingUpdateInfo;
        // The new-version marker appears only when an update is pending and its version differs
        // from the installed version name, compared ignoring case. With no pending update it stays
        // hidden.
        if (versionNew != null && !version.equalsIgnoreCase(versionNew.getVersion())) {
            myVersionNew.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume, so a cache size or shake setting changed while the screen was
        // paused is shown on return.
        updateClearCacheText(clearCacheText, CacheDirUtils.getCacheSize(activity.getCacheDir(), activity));

        // Shake counts as enabled when the key has never been stored, because the default is true.
        if (ConfigPreferences.getBooleanOrDefault("K_ShakeEnabled", true)) {
            shakeCheckBox.setChecked(true);
        } else {
            shakeCheckBox.setChecked(false);
        }
        // Once this flag is set, the shake row and its divider are hidden; nothing here makes them
        // visible again.
        if (ConfigPreferences.getBoolean("K_ShakeFunctionInvalid")) {
            findViewById(R.id.rl_shake_report).setVisibility(View.GONE);
            findViewById(R.id.shake_report_bottom_line).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cbShake:
                // A CheckBox has already toggled when its click listener runs, so an unchecked box
                // means the user is trying to turn shake off.
                if (!shakeCheckBox.isChecked()) {
                    // The box is put back to checked and stored as enabled at once, so shake stays
                    // on unless the user confirms in the dialog.
                    enableShake();

                    CustomDialog.Builder builder = new CustomDialog.Builder(activity);
                        builder.setTitle("提示");
                        builder.setMessage(getString(R.string.shake_stop_text));
                        // The "否" button only closes the dialog and leaves shake on. The "是"
                        // button runs disableShake, which unchecks the box and stores false.
                        builder.setPositiveButton("否", (dialog, which) -> dismissShakeDialog(dialog, which));
                        builder.setNegativeButton("是", (dialog, which) -> disableShake(dialog, which));
                        Dialog alertDialog = builder.create();
                        // Cancelling by the back key or an outside touch is blocked, so the dialog
                        // can only end through one of its two buttons.
                        alertDialog.setCancelable(false);
                        alertDialog.setCanceledOnTouchOutside(false);
                        // A dialog for an activity that is already finishing cannot attach its
                        // window, so showing it is skipped.
                        if (!isFinishing())
                            alertDialog.show();
                } else {
                    // Turning shake on also clears the app-wide flag isShakeDialogShowing before
                    // storing the enabled state.
                    WingonApplication.isShakeDialogShowing = false;
                    enableShake();
                }
                break;
            case R.id.tv_clear_cache_text:
                showClearCacheDialog();
                break;
            case R.id.rl_message_setting:
                RouteLauncher.openLetterSettings(this);
                break;
            case R.id.rl_about_app :
                Intent intent = new Intent(this, AboutAppActivity.class);
                startActivity(intent);
                break;
        }
    }


    private void onBackClicked(View v) {
        onBackPressed();
    }

    /**
     * 关闭摇一摇
     */
    public final void disableShake(DialogInterface dialog, int which) {

        // 添加关闭摇一摇的埋点
        UBTUtil.pushCrmLogClickEventData("關閉搖一搖報告問題");

        // Runs from the "是" button of the shake dialog. It logs the click event, closes the
        // dialog, then unchecks the box and stores K_ShakeEnabled as false for onResume to read
        // back.
        dialog.dismiss();
        shakeCheckBox.setChecked(false);
        ConfigPreferences.putBoolean("K_ShakeEnabled", false);
    }

    /**
     * 消除对话框
     */
    public static void dismissShakeDialog(DialogInterface dialog, int which) {
        // Static so it can serve as a button callback. Closing the dialog leaves the checkbox and
        // the preference unchanged.
        dialog.dismiss();
    }

    /**
     * 启用摇一摇
     */
    public void enableShake() {
        // Sets the box and the stored preference together, so the screen and onResume agree.
        shakeCheckBox.setChecked(true);
        ConfigPreferences.putBoolean("K_ShakeEnabled", true);
    }


    public static void cancelDialog(DialogInterface dialog, int which) {
        // Cancel action of the clear-cache dialog; nothing is cleared.
        dialog.dismiss();
    }

    /**
     * 显示清除缓存的对话框
     */
    public final void showClearCacheDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        builder.setTitle("提示信息");
        builder.setMessage("將刪除緩存的圖片和系統預填信息");
        builder.setNegativeButton("取消", (dialog, which) -> cancelDialog(dialog, which));
        // Only "確認" leads to clearCache; "取消" just closes the dialog.
        builder.setPositiveButton("確認", (dialog, which) -> clearCache(dialog, which));
        Dialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        if (!isFinishing())
            alertDialog.show();
    }

    /**
     * 清除缓存
     */
    public final void clearCache(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The WebView and its bridge are built once, without being added to the layout, with file
        // URL access enabled. They are reused by later clears.
        if (webView == null) {
            webView = new WebView(activity);
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setAllowFileAccessFromFileURLs(true);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
            bridge = new WebViewManager(activity, webView);
        }
        // Loads the web app page built from "members" and "clear-cache" through the bridge,
        // alongside the native cache removal that follows.
        bridge.loadUrl(WebappUrlUtils.getPageUrlWithParams("members", "clear-cache"));
        //清除app cache
        long cacheSize = CacheDirUtils.getCacheSize(activity.getCacheDir(), activity);
        // The size read just before clearing is what the success tip reports. After a successful
        // clear the label is reset to 0, which also makes it unclickable.
        if (CacheDirUtils.clearCache(activity.getCacheDir(), activity)) {
            updateClearCacheText(clearCacheText, 0l);
            TipsUtil.showNewTips(activity, activity.findViewById(ctrip.android.pkg.R.id.container), CacheDirUtils.formatSize(cacheSize) + " 緩存已經清除");
        } else {
            // On failure the label keeps its old size and stays clickable, so the user can try
            // again.
            TipsUtil.showNewTips(activity, activity.findViewById(ctrip.android.pkg.R.id.container), "緩存清除失敗");
        }

    }

    /**
     * Builds the clear_cache string followed by the formatted size in brackets. For example, a
     * size of 0 still shows its formatted size but disables clicks because there is nothing to
     * clear, while any other size keeps the label clickable.
     */
    public final void updateClearCacheText(TextView clearCacheText, long cacheSize) {
        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.clear_cache));
        if (cacheSize == 0) {
            clearCacheText.setClickable(false);
        } else {
            clearCacheText.setClickable(true);
        }
        sb.append(" (").append(CacheDirUtils.formatSize(cacheSize)).append(")");
        clearCacheText.setText(sb.toString());
    }

}
