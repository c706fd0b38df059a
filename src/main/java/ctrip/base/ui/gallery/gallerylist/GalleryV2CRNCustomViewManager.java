/*
 * Creates a CRN fragment that loads the given URL and adds it to a container view in the activity.
 * It registers itself for load-error and display callbacks, whose handlers here do nothing.
 */
package ctrip.base.ui.gallery.gallerylist;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ctrip.android.reactnative.CRNBaseFragment;

public class GalleryV2CRNCustomViewManager implements CRNBaseFragment.OnLoadRNErrorListener, CRNBaseFragment.OnReactViewDisplayListener {

    public void addCrnBottomView(FragmentActivity activity, String crnUrl, @IdRes int crn_container_id) {
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Fragment.instantiate builds the fragment by class name through its no-argument
        // constructor. Listeners are set before the transaction commits, so callbacks fired during
        // loading reach this manager.
        CRNBaseFragment fragment = (CRNBaseFragment) Fragment.instantiate(activity, CRNBaseFragment.class.getName());
        fragment.setLoadRNErrorListener(this);
        fragment.setReactViewDisplayListener(this);
        try {
            Bundle data = new Bundle();
            // The URL reaches the fragment only through its arguments bundle, under the CRNURLKey
            // key.
            data.putString("CRNURLKey",crnUrl);
            fragment.setArguments(data);
        } catch (Exception ignored) {
        }
        transaction.add(crn_container_id, fragment, "gallery_crn_bottom_view");
        // commitAllowingStateLoss lets the add go ahead after the activity has saved its state
        // instead of throwing, though the change may then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onErrorBrokeCallback(final int errorCode, String errorMsg) {
    }

    @Override
    public void reactViewDisplayed() {
    }

}
