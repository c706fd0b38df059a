/*
 * Checks and requests Android runtime permissions and offers a route to the app's settings.
 * hasPermissions and checkSelfPermission ask PermissionChecker. checkPermission and the image
 * helpers ask the system through ActivityCompat, whose answer reaches the activity's
 * onRequestPermissionsResult under the given request code. showSettingDialog asks the user before
 * handing the activity to ApplicaitonUtil's settings call. The image helpers act only below API 33
 * (Android 13).
 */
package com.norvavio.business.util;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.norvavio.h5.activity.CustomDialog;

import unnamed.PermissionChecker;

/**
 * @Description: 检查运行时权限的功能类
 */

public class PermissionUtil {

    public PermissionUtil(){}
    /**
     * 检测是否有运行时权限
     * @param activity 上下文环境
     * @param permissions 需要检测的权限，类型是String可变参数
     */
    public static boolean hasPermissions(Activity activity, String... permissions) {
        // A null activity, or a null or empty permission list, counts as not granted.
        if (activity == null || permissions == null || permissions.length < 1) {
            return false;
        }
        //检测是否有某个权限，未授予或需要说明时返回false
        for (String permission : permissions) {
            // A permission for which the system wants a rationale shown also fails, so true means
            // every permission passed both tests.
            if (PermissionChecker.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return false;
            }
        }
        return true;

    }

    public static int checkSelfPermission(@NonNull Activity activity, @NonNull String permission){
        return PermissionChecker.checkSelfPermission(activity, permission);
    }

    public static void checkPermission(Activity activity, String[] permissions, int requestCode){
        // Bad input is dropped silently, so no result callback follows for this request code.
        if (permissions == null || permissions.length == 0 || activity == null){
            return;
        }
        ActivityCompat.requestPermissions(activity,permissions, requestCode);
    }

    public static boolean isUnderAndroid13() {
        return Build.VERSION.SDK_INT < 33;
    }

    public static boolean ifHaveImagesPermissionUnderAndroid13(@NonNull Context context) {
        // Always false from API 33 on, whatever was granted.
        return isUnderAndroid13() && PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestImagePermissionsUnderAndroid13(@NonNull Activity activity, int requestCode) {
        if (isUnderAndroid13()) {
            // From API 33 on nothing is requested, and no callback arrives for the request code.
            ActivityCompat.requestPermissions(activity, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    requestCode);
        }
    }

    public static void showSettingDialog(Activity activity, String message) {
        if (activity == null) {
            return;
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        builder.setTitle("提示");
        builder.setMessage(message);
        builder.setNegativeButton("取消", (dialog, which) -> {
            dialog.dismiss();
        });
        builder.setPositiveButton("設置", (dialog, which) -> {
            dialog.dismiss();
            ApplicaitonUtil.goToApplicationDetailsSettingsNoSceneId(activity);
        });
        final Dialog noticeDialog = builder.create();
        // Back presses and outside taps cannot close the dialog; only its two buttons do. It is
        // not shown at all once the activity is finishing.
        noticeDialog.setCancelable(false);
        noticeDialog.setCanceledOnTouchOutside(false);
        if (!activity.isFinishing()){
            noticeDialog.show();
        }
    }
}
