package unnamed;

import android.app.Activity;

import com.norvavio.business.util.UBTUtil;
import com.norvavio.m.WingonApplication;
import com.norvavio.m.model.UpdateInfo;
import com.norvavio.view.component.CustomUpdateDialog;

/**
 * Offers the app update the server announced (WingonApplication.pendingUpdateInfo) when its version
 * differs from the installed one: a forced update on every check, any other once per run.
 */
public final class UpdateDialogUtil {
    /**
     * The version last shown. It is static, so it clears only when the process starts again.
     */
    private static String shownVersion;

    private UpdateDialogUtil() {
    }

    /** Shows the update dialog when an update is pending; onlyNewVersion skips the installed version. */
    public static void checkUpdate(Activity activity, boolean onlyNewVersion) {
        UpdateInfo info = WingonApplication.pendingUpdateInfo;
        if (activity == null || info == null || DeeplinkUtils.isEmpty(info.getVersion())) {
            return;
        }
        // A forced update shows on every check. Any other shows once per version, compared
        // ignoring case.
        if (!info.isForce() && info.getVersion().equalsIgnoreCase(shownVersion)) {
            return;
        }
        showUpdateDialog(activity, onlyNewVersion);
    }

    public static void showUpdateDialog(Activity activity, boolean onlyNewVersion) {
        UpdateInfo info = WingonApplication.pendingUpdateInfo;
        if (activity == null || info == null) {
            return;
        }
        // When the installed version can't be read (null), the dialog is still shown.
        if (onlyNewVersion) {
            String installed = AppPrefixUtils.getAppVersionName(activity);
            if (installed != null && installed.equalsIgnoreCase(info.getVersion())) {
                return;
            }
        }
        // The version is recorded only when the dialog really showed (non-null), so a failed show
        // is tried again on the next check.
        if (CustomUpdateDialog.show(activity, info) != null) {
            shownVersion = info.getVersion();
            UBTUtil.pushShowUpdateDialogEventData();
        }
    }
}
