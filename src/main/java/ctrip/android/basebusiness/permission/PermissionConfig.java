/*
 * Holds one lazily created, process-wide settings object for permission prompts: an optional
 * host-supplied dialog implementation and a multi-language flag. showPermissionDialog hands the
 * request to the registered implementation when one is set. Otherwise it builds a plain
 * AlertDialog whose positive button runs toSetting and whose negative button runs closePermission.
 * A host that wants its own dialog must register it before prompts are shown.
 */
package ctrip.android.basebusiness.permission;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class PermissionConfig {
    private static PermissionConfig instance;

    public static PermissionConfig instance() {
        if (instance == null) {
            instance = new PermissionConfig();
        }
        return PermissionConfig.instance;
    }

    private PermissionConfigInterface config;
    /**
     * Replaces any implementation registered earlier; passing null makes showPermissionDialog fall
     * back to the built-in AlertDialog.
     */
    public void config(PermissionConfigInterface config) {
        this.config = config;
    }
    public PermissionConfigInterface getConfig() {
        return this.config;
    }

    public interface PermissionConfigInterface {
        void showPermissionDialog(String message, Activity activity, DialogInterface.OnClickListener toSetting,
                                  DialogInterface.OnClickListener closePermission);
    }

    /**
     * Off until turned on through the setter or the two-argument config; this class only stores
     * and returns it.
     */
    private boolean permissionMultiLanguageEnable  = false;

    public boolean isPermissionMultiLanguageEnable() {
        return permissionMultiLanguageEnable;
    }

    public void setPermissionMultiLanguageEnable(boolean permissionMultiLanguageEnable) {
        this.permissionMultiLanguageEnable = permissionMultiLanguageEnable;
    }

    public void showPermissionDialog(String message, Activity activity, DialogInterface.OnClickListener toSetting,
                                     DialogInterface.OnClickListener closePermission) {
        if (this.config == null) {
            new AlertDialog.Builder(activity)
                    .setMessage(message)
                    .setPositiveButton("设置", toSetting)
                    .setNegativeButton("取消", closePermission).create().show();
        } else {
            this.config.showPermissionDialog(message, activity, toSetting, closePermission);
        }
    }


    /**
     * 配置权限申请相关信息
     * @param config 配置对象
     * @param permissionMultiLanguageEnable 是否进行多语言拦截
     */
    public void config(PermissionConfigInterface config, boolean permissionMultiLanguageEnable) {
        // Sets both values together, overwriting whatever the one-argument config or the setter
        // stored before.
        this.config = config;
        this.permissionMultiLanguageEnable = permissionMultiLanguageEnable;
    }

}
