/*
 * Places a React Native fragment over the camera as a custom mask, inside a container view the
 * caller supplies. setMaskCrnViewUrl passes the scene name to CRNBaseFragment as its "CRNURLKey"
 * argument and adds it to that container's id.
 */
package ctrip.business.pic.album.ui;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import ctrip.android.reactnative.CRNBaseFragment;

public class CameraCustomMaskHelper {
    // 添加拍摄蒙层
    private final FragmentActivity mActivity;
    private final FrameLayout mCameraCustomMaskContainer;

    public CameraCustomMaskHelper(FragmentActivity activity, FrameLayout cameraCustomMaskContainer) {
        mActivity = activity;
        mCameraCustomMaskContainer = cameraCustomMaskContainer;
    }

    /**
     * Adds, rather than replaces, so each call stacks another fragment tagged
     * "CameraCustomMaskView" in the container.
     */
    private void addCameraCustomMaskView(final FragmentActivity activity, String sceneName, int id) {
        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();

        // The scene name reaches CRNBaseFragment only through its arguments Bundle under
        // "CRNURLKey".
        Fragment fragment = Fragment.instantiate(activity, CRNBaseFragment.class.getName());
        Bundle bundle = new Bundle();
        bundle.putString("CRNURLKey", sceneName);
        fragment.setArguments(bundle);
        fragmentTransaction.add(id, fragment, "CameraCustomMaskView");
        // commitAllowingStateLoss lets this run even after the activity has saved its state, at
        // the price that the add may not be restored with that state.
        fragmentTransaction.commitAllowingStateLoss();
    }

    // 设置拍摄蒙层地址
    public void setMaskCrnViewUrl(String sceneName) {
        // The container must carry a view id inside mActivity's layout, since the fragment is
        // attached by that id.
        addCameraCustomMaskView(mActivity, sceneName, mCameraCustomMaskContainer.getId());
    }
}
