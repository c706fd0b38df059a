package ctrip.android.reactnative;

import android.view.View;

import ctrip.android.reactnative.preloadv2.CRNBaseActivityV2;
import ctrip.android.reactnative.preloadv2.CRNBaseFragmentV2;
import unnamed.ViewIds7;

/**
 * The CRN page container: a CRNBaseActivityV2 whose React Native fragment is a CRNBaseFragment.
 */
public class CRNBaseActivity extends CRNBaseActivityV2 {

    /** The layout that slides a pre-rendered page into place (crn_container_ccl of the page layout). */
    public CRNContainerLayout mCRNContainerLayout;

    @Override
    public void loadComponentViews(int activityLayoutId) {
        // Super inflates the layout first, so the container lookup must come after it or it finds
        // nothing.
        super.loadComponentViews(activityLayoutId);
        View container = findViewById(ViewIds7.crn_container_ccl);
        // A layout without the container, or with another kind of view under that id, leaves
        // mCRNContainerLayout null, so users must check it.
        if (container instanceof CRNContainerLayout) {
            mCRNContainerLayout = (CRNContainerLayout) container;
        }
    }

    @Override
    protected CRNBaseFragmentV2 createCRNBaseFragment() {
        // Makes the fragment a CRNBaseFragment, so the cast in getCRNBaseFragment succeeds.
        return new CRNBaseFragment();
    }

    @Override
    public CRNBaseFragment getCRNBaseFragment() {
        CRNBaseFragmentV2 fragment = super.getCRNBaseFragment();
        // Null when there is no fragment or it is some other CRNBaseFragmentV2.
        return fragment instanceof CRNBaseFragment ? (CRNBaseFragment) fragment : null;
    }
}
