/*
 * Receives runtime-permission results for request code 1992 and passes them to a
 * CTPermissionHelper callback as one PermissionResult per permission, in the same order. The
 * callback and activity must be set before results arrive, because the activity is passed to the
 * rationale check. Other request codes and a null callback are ignored, and any exception is
 * caught and printed.
 */
package ctrip.voip.callkit.plugin;

import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.HashMap;
import java.util.Map;

// 权限申请
public class PermissionFragment extends Fragment {
    public FragmentActivity activity;
    public CTPermissionHelper.PermissionCallback callback;

    public void setCallback(CTPermissionHelper.PermissionCallback cb) {
        callback = cb;
    }

    public void setFragmentActivity(FragmentActivity act) {
        activity =  act;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        try {
            // 权限申请使用的 requestCode
            if (requestCode == 1992) {
                // handle result
                if (callback == null) return;

                if (permissions != null) {
                    CTPermissionHelper.PermissionResult[] results = new CTPermissionHelper.PermissionResult[permissions.length];
                    for (int i = 0; i < permissions.length; i++) {
                        String permission = permissions[i];
                        boolean shouldAsk = false;
                        // A denial with no rationale to show, as after a permanent denial, marks
                        // the entry shouldAsk; a granted permission always gets false.
                        if (grantResults[i] == PackageManager.PERMISSION_DENIED && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                            shouldAsk = true;
                        }
                        // Reads grantResults by the same index, so it assumes both arrays have the
                        // same length.
                        results[i] = new CTPermissionHelper.PermissionResult(grantResults[i], shouldAsk);
                    }
                    callback.onPermissionsResult(permissions, results);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Map<String, Object> detailInfo = new HashMap<>();
            detailInfo.put("status", "fragmentResult");
            detailInfo.put("message", e.getMessage());
        }
    }
}
