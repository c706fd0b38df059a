package ctrip.android.reactnative;

import ctrip.android.reactnative.preloadv2.CRNBaseActivityV2;
import ctrip.android.reactnative.preloadv2.CRNBaseFragmentV2;

/**
 * The CRN page container: a CRNBaseActivityV2 whose React Native fragment is a CRNBaseFragment.
 */
public class CRNBaseActivity extends CRNBaseActivityV2 {

    @Override
    protected CRNBaseFragmentV2 createCRNBaseFragment() {
        return new CRNBaseFragment();
    }

    @Override
    public CRNBaseFragment getCRNBaseFragment() {
        CRNBaseFragmentV2 fragment = super.getCRNBaseFragment();
        return fragment instanceof CRNBaseFragment ? (CRNBaseFragment) fragment : null;
    }
}
