package ctrip.business.pic.album.ui;

import ctrip.android.basebusiness.permission.CTPermissionHelper;
import ctrip.base.ui.imageeditor.styleimpl.permission.CIRequestPermission;
import ctrip.base.ui.mediatools.util.CTMediaToolsPermissionsUtilV2;
import ctrip.base.ui.mediatools.widget.CTMediaPermissionTip;

/**
 * Asks for the media read permissions of a picker list and reports the outcome to the list: the
 * permission tip is updated and onMediaPermissionResult gets the status. After the first request
 * every onResume reports again, since the user may have changed the grant in the settings.
 */
class SelectMediaPermissionsHelper {

    private final SelectMediaListFragment mFragment;

    private final String[] mPickerPermission;

    /**
     * onResume stays silent until the first request, so nothing is reported before the user has
     * been asked.
     */
    private boolean mHasRequested = false;

    SelectMediaPermissionsHelper(SelectMediaListFragment fragment) {
        mFragment = fragment;
        mPickerPermission = CIRequestPermission.getRequiredPermissions();
    }

    public String[] getPickerPermission() {
        return mPickerPermission;
    }

    public void initRequestPermission() {
        // Set before the request so that any onResume after it reports as well.
        mHasRequested = true;
        CTPermissionHelper.requestPermissionsByFragment(mFragment, mPickerPermission, false, new CTPermissionHelper.CTPermissionCallback() {
            @Override
            public void onPermissionCallback(String[] permissions, CTPermissionHelper.PermissionResult[] grantResults) {
                // Both a result and an error report the status read afresh, not the grantResults
                // passed in.
                notifyPermissionStatus();
            }

            @Override
            public void onPermissionsError(String errorMsg, String[] permissions, CTPermissionHelper.PermissionResult[] grantResults) {
                notifyPermissionStatus();
            }
        });
    }

    public void onResume() {
        if (mHasRequested) {
            notifyPermissionStatus();
        }
    }

    private void notifyPermissionStatus() {
        // A fragment no longer attached to an activity gets no report at all.
        if (mFragment.getActivity() == null) {
            return;
        }
        CTMediaToolsPermissionsUtilV2.PermissionStatus status = CTMediaToolsPermissionsUtilV2.checkMediaPermissionStatus(mPickerPermission);
        // Without a tip only onMediaPermissionResult is told.
        CTMediaPermissionTip tip = mFragment.getMediaPermissionTip();
        if (tip != null) {
            tip.checkPermissionsStatus(status, mFragment.getLogBaseMap());
        }
        mFragment.onMediaPermissionResult(status);
    }
}
