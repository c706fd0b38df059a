/*
 * Turns an H5 command's shortcutName, imageName and url arguments into a home-screen shortcut that
 * opens the url through IntentUriHandlerActivity. On API 25 and above it requests the launcher
 * INSTALL_SHORTCUT permission and hands the built intent, name and icon id to
 * ShortcutPermissionCallback, which pins the shortcut and answers H5 itself. On older versions it
 * sends the launcher install-shortcut broadcast and reports success at once. Any exception along
 * the way reports a -201 message with the exception text.
 */
package ctrip.android.view.h5v2.plugin;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import ctrip.android.basebusiness.permission.CTPermissionHelper;
import ctrip.foundation.util.UBTLogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AddShortcutTask implements Runnable {
    public final H5UtilPlugin plugin;
    public final H5URLCommand command;

    public AddShortcutTask(H5UtilPlugin plugin, H5URLCommand command) {
        this.plugin = plugin;
        this.command = command;
    }

    @Override
    public void run() {
        try {
            JSONObject jsonObject = command.getArgumentsDict();
            String name = jsonObject.getString("shortcutName");
            String imageName = jsonObject.getString("imageName");
            if (imageName != null) {
                Map<String, String> eventMap = new HashMap<>();
                eventMap.put("name", jsonObject.getString("imageName"));
                eventMap.put("from", "H5UtilPluginV2_addShortcut");
                UBTLogUtil.logDevTrace("base_rn_call_method", eventMap);
            }
            // Resolves the drawable by name in the activity's package; Resources.getIdentifier
            // returns 0 when no drawable has that name.
            int imageId = plugin.mContext.getResources().getIdentifier(jsonObject.getString("imageName"), "drawable", plugin.h5Activity.getPackageName());
            Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(plugin.h5Activity, imageId);

            Intent shortcutIntent = new Intent();
            // The url becomes the intent data, and the fromShortcut extra marks launches that came
            // from the shortcut.
            shortcutIntent.setClassName(plugin.mContext.getPackageName(), "ctrip.business.schema.IntentUriHandlerActivity");
            shortcutIntent.setData(Uri.parse(jsonObject.getString("url")));
            shortcutIntent.putExtra("fromShortcut", true);

            // N_MR1 is API 25, where ShortcutManager appears; this branch returns without a
            // callback because ShortcutPermissionCallback reports the outcome.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                CTPermissionHelper.requestPermissions(plugin.h5Activity, new String[]{"com.android.launcher.permission.INSTALL_SHORTCUT"}, true, new ShortcutPermissionCallback(this, shortcutIntent, name, imageId));
                return;
            } else {
                Intent shortcutBroadcast = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
                shortcutBroadcast.putExtra("android.intent.extra.shortcut.NAME", name);
                // Asks the launcher not to add a second copy of an existing shortcut.
                shortcutBroadcast.putExtra("duplicate", false);
                shortcutBroadcast.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", iconResource);
                shortcutBroadcast.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                shortcutBroadcast.putExtra("android.intent.extra.shortcut.INTENT", shortcutIntent);
                plugin.mContext.sendBroadcast(shortcutBroadcast);
            }
            // Only the broadcast path reaches this; a null message means success, even though the
            // broadcast gives no confirmation.
            plugin.callBackToH5(command.getCallbackTagName(), null);
        } catch (Exception e) {
            e.printStackTrace();
            plugin.callBackToH5(command.getCallbackTagName(), "(-201)创建失败" + e.toString(), null);
        }
    }
}
