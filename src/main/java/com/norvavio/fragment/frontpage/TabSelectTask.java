/*
 * When run, selects the tab at index SessionManager.tabCount in the home fragment's TabLayout,
 * reading both values at run time rather than at construction.
 */
package com.norvavio.fragment.frontpage;

import com.google.android.material.tabs.TabLayout;

import unnamed.SessionManager;

public class TabSelectTask implements Runnable {
    public final HomeFragmentNew homeFragment;

    public TabSelectTask(HomeFragmentNew homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void run() {
        TabLayout tabLayout = homeFragment.tabLayout;
        tabLayout.selectTab(tabLayout.getTabAt(SessionManager.tabCount));
    }
}
