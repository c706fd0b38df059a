/*
 * Completes AddShortcutTask on API 25 and above once the INSTALL_SHORTCUT permission result
 * arrives. If that permission is granted and the launcher supports pinning, it builds a
 * ShortcutInfo from the stored intent, name and icon, requests the pin and reports success. Any
 * other result reports a -202 message, and a permission error reports -201.
 */
package ctrip.android.view.h5v2.plugin;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;

import ctrip.android.basebusiness.permission.CTPermissionHelper;
import ctrip.foundation.util.LogUtil;

public class ShortcutPermissionCallback implements CTPermissionHelper.CTPermissionCallback {
    public final AddShortcutTask addTask;
    public final Intent shortcutIntent;
    public final String shortcutName;
    public final int iconResId;

    public ShortcutPermissionCallback(AddShortcutTask task, Intent intent, String name, int iconId) {
        addTask = task;
        shortcutIntent = intent;
        shortcutName = name;
        iconResId = iconId;
    }

    @Override
    public void onPermissionCallback(String[] permissions, CTPermissionHelper.PermissionResult[] results) {
        if (permissions != null && permissions.length > 0 && results != null && results.length > 0) {
            // Scans every returned permission and reads results at the same index, so the first
            // granted INSTALL_SHORTCUT entry wins.
            for (int i = 0; i < permissions.length; i++) {
                if ("com.android.launcher.permission.INSTALL_SHORTCUT".equalsIgnoreCase(permissions[i]) && results[i].grantResult == PackageManager.PERMISSION_GRANTED) {
                    ShortcutManager shortcutManager = addTask.plugin.mContext.getSystemService(ShortcutManager.class);
                    // A granted permission still falls through to the -202 reply when there is no
                    // ShortcutManager or pinning is unsupported.
                    if (shortcutManager != null && shortcutManager.isRequestPinShortcutSupported()) {
                        // ShortcutInfo requires its intent to have an action, and the intent from
                        // AddShortcutTask has none.
                        shortcutIntent.setAction(Intent.ACTION_VIEW);

                        // The id comes from the name, so "Hotels" gives "h5-shortcut-Hotels"; two
                        // shortcuts with the same name share one id.
                        ShortcutInfo info = new ShortcutInfo.Builder(addTask.plugin.mContext, "h5-shortcut-" + shortcutName)
                                .setIcon(Icon.createWithResource(addTask.plugin.h5Activity, iconResId))
                                .setShortLabel(shortcutName)
                                .setIntent(shortcutIntent)
                                .build();

                        // With a null IntentSender there is no confirmation callback, so success
                        // is reported as soon as the request is made, not when the user accepts.
                        shortcutManager.requestPinShortcut(info, null);
                        addTask.plugin.callBackToH5(addTask.command.getCallbackTagName(), null);
                        return;
                    }
                }
            }
        }
        // Reached when the arrays are null or empty, the permission is denied, or pinning is
        // unavailable.
        addTask.plugin.callBackToH5(addTask.command.getCallbackTagName(), "(-202)未授权", null);
    }

    @Override
    public void onPermissionsError(String error, String[] permissions, CTPermissionHelper.PermissionResult[] results) {
        LogUtil.e(addTask.plugin.TAG, "request permission error:" + error);
        // Unlike the phone-call callback, a permission error here also answers H5.
        addTask.plugin.callBackToH5(addTask.command.getCallbackTagName(), "(-201)创建失败", null);
    }
}
