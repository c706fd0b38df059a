package ctrip.android.basebusiness.fragment;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts fragments into an activity and takes them out again. A fragment given without a container
 * goes into the activity's content view (android.R.id.content). Added fragments are kept on the
 * back stack under their tag, so back or removeFragment returns to the fragment below.
 */
public class CtripFragmentExchangeController {

    /**
     * The activity's first fragment: replaces what the content view holds, not on the back stack.
     */
    public static void initFragment(FragmentManager fragmentManager, Fragment fragment, String tag) {
        if (fragmentManager == null || fragment == null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes every fragment now in the content view. With no back-stack entry, back
        // does not bring them back.
        transaction.replace(android.R.id.content, fragment, tag);
        // This still commits after the state is saved, but the change may be lost if the activity
        // is restored.
        transaction.commitAllowingStateLoss();
    }

    public static void addFragment(FragmentManager fragmentManager, Fragment fragment, String tag) {
        addFragment(fragmentManager, fragment, android.R.id.content, tag);
    }

    public static void addFragment(FragmentManager fragmentManager, Fragment fragment, int containerId, String tag) {
        addFragment(fragmentManager, fragment, containerId, tag, 0, 0, 0, 0);
    }

    /**
     * Adds the fragment over the container's current one and records it on the back stack under
     * its tag. Negative animation ids mean no animation.
     */
    public static void addFragment(FragmentManager fragmentManager, Fragment fragment, int containerId, String tag,
                                   int enterAnim, int exitAnim, int popEnterAnim, int popExitAnim) {
        // A fragment that is already added is skipped, because adding it again would throw.
        if (fragmentManager == null || fragment == null || fragment.isAdded()) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // setCustomAnimations treats 0 as no animation, so negative ids are turned into 0.
        transaction.setCustomAnimations(Math.max(enterAnim, 0), Math.max(exitAnim, 0),
                Math.max(popEnterAnim, 0), Math.max(popExitAnim, 0));
        transaction.add(containerId, fragment, tag);
        // The back-stack entry is named by the tag, which removeFragment pops by name.
        transaction.addToBackStack(tag);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Takes the fragment out: pops its back-stack entry when it has one, else removes it.
     */
    public static void removeFragment(FragmentManager fragmentManager, Fragment fragment) {
        if (fragmentManager == null || fragment == null) {
            return;
        }
        String tag = fragment.getTag();
        // Popping needs state that is not yet saved. Otherwise, or when there is no entry, a plain
        // remove is committed and any back-stack entry stays.
        if (!TextUtils.isEmpty(tag) && hasBackStackEntry(fragmentManager, tag) && !fragmentManager.isStateSaved()) {
            // INCLUSIVE pops the entry with this tag and every entry added above it.
            fragmentManager.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            return;
        }
        fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

    public static void removeFragment(FragmentManager fragmentManager, String tag) {
        if (fragmentManager == null || TextUtils.isEmpty(tag)) {
            return;
        }
        // When no fragment is found under the tag, only a leftover back-stack entry with that name
        // is popped.
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            removeFragment(fragmentManager, fragment);
        } else if (hasBackStackEntry(fragmentManager, tag) && !fragmentManager.isStateSaved()) {
            fragmentManager.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /**
     * The activity's fragments in the order they were added; empty when there are none.
     */
    public static List<Fragment> getAllFragments(FragmentActivity activity) {
        List<Fragment> fragments = new ArrayList<>();
        if (activity == null) {
            return fragments;
        }
        // Lists only this manager's fragments, not their child fragments. Null slots are dropped.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment != null) {
                fragments.add(fragment);
            }
        }
        return fragments;
    }

    private static boolean hasBackStackEntry(FragmentManager fragmentManager, String tag) {
        // Matches by entry name, which addFragment sets to the tag.
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
            if (tag.equals(fragmentManager.getBackStackEntryAt(i).getName())) {
                return true;
            }
        }
        return false;
    }
}
