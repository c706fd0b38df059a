/*
 * Static helpers that find the React Native host, the legacy instance manager, the page URL, the
 * product name and the lifecycle callback behind an Android screen. The activity-based lookups
 * first check whether the activity is one of the two CRN base activity types. Otherwise they ask
 * the fragment classes to locate a matching fragment from the activity, and they return null when
 * nothing matches. findHostInFragments and getReactHostForActivity add a search of the fragment
 * tree keyed by React context. applyStatusBarStyle stands apart and maps a style text and a theme
 * code to status bar calls.
 */
package unnamed;

import ctrip.android.reactnative.CRNInstanceInfoRegistry;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.runtime.ReactHostImpl;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.utils.CtripStatusBarUtil;
import ctrip.android.reactnative.CRNBaseActivity;
import ctrip.android.reactnative.CRNBaseFragment;
import ctrip.android.reactnative.CRNURL;
import ctrip.android.reactnative.preloadv2.CRNBaseActivityV2;
import ctrip.android.reactnative.preloadv2.CRNBaseFragmentV2;
import ctrip.foundation.ProguardKeep;

import java.util.List;

public class CRNHostLookup {

    /**
     * Depth-first search of a fragment tree for a host whose current React context is the very
     * instance passed in, compared by reference rather than equals. A fragment's own host is tried
     * first, and its child fragments are searched only when it has none. So a fragment holding a
     * host for a different context ends the search in that branch. An empty manager or no match
     * gives null.
     */
    @SuppressLint("VisibleForTests")
    @Nullable
    public static ReactHostImpl findHostInFragments(
            final FragmentManager fragmentManager, @NonNull final ReactContext context) {
        final List<Fragment> fragments = fragmentManager.getFragments();
        ReactHostImpl reactHost = null;

        for (Fragment fragment : fragments) {
            reactHost = CRNHostLookup.getReactHostForFragment(fragment);
            if (reactHost == null) {
                reactHost =
                        findHostInFragments(fragment.getChildFragmentManager(), context);
            }
            // A result from the recursive call has already matched, so this test in effect only
            // filters hosts found directly on the fragment.
            if (reactHost != null && reactHost.getCurrentReactContext() == context) {
                return reactHost;
            }
        }
        return null;
    }

    /**
     * Prefers the host in the support fragment tree that belongs to the given context. It falls
     * back to getReactHost when there is no context, when the activity is not a FragmentActivity,
     * or when nothing matches. That fallback ignores the context, so it may return a host bound to
     * another context.
     */
    @ProguardKeep
    public static ReactHostImpl getReactHostForActivity(Activity activity, ReactApplicationContext reactApplicationContext) {
        if (reactApplicationContext != null && activity instanceof FragmentActivity) {
            ReactHostImpl reactHost =
                    findHostInFragments(((FragmentActivity) activity)
                            .getSupportFragmentManager(), reactApplicationContext);
            if (reactHost != null) {
                return reactHost;
            }
            return getReactHost(activity);
        }
        return getReactHost(activity);
    }

    /**
     * Order matters: an activity of either CRN base type answers directly, even when its URL is
     * null. Fragments are consulted only for other activities, the old fragment type before V2,
     * and the result is null when none apply.
     */
    @ProguardKeep
    public static CRNURL getCRNURL2(Activity activity) {
        if (activity instanceof CRNBaseActivity) {
            return ((CRNBaseActivity) activity).getCRNURL();
        }
        if (activity instanceof CRNBaseActivityV2) {
            return ((CRNBaseActivityV2) activity).getCRNURL();
        }
        CRNBaseFragment crnBaseFragment = CRNBaseFragment.getCRNBaseFragment(activity);
        if (crnBaseFragment != null) {
            return crnBaseFragment.getCRNURL();
        }
        CRNBaseFragmentV2 crnBaseFragmentV2 = CRNBaseFragmentV2.findFromContext(activity);
        if (crnBaseFragmentV2 != null) {
            return crnBaseFragmentV2.getCRNURL();
        }
        return null;
    }

    /**
     * Returns the activity itself when it implements the callback; otherwise it returns the first
     * CRN fragment found from it (old type before V2), or null.
     */
    @ProguardKeep
    public static CRNLifecycleCallback findHostBridge(Activity activity) {
        if (activity instanceof CRNLifecycleCallback) {
            return (CRNLifecycleCallback) activity;
        }
        CRNBaseFragment crnBaseFragment = CRNBaseFragment.getCRNBaseFragment(activity);
        if (crnBaseFragment != null) {
            return crnBaseFragment;
        }
        CRNBaseFragmentV2 crnBaseFragmentV2 = CRNBaseFragmentV2.findFromContext(activity);
        if (crnBaseFragmentV2 != null) {
            return crnBaseFragmentV2;
        }
        return null;
    }

    /**
     * Missing pieces give an empty string rather than null. A CRN activity with no URL yields "".
     * Any other activity reads inUseProductName from the registry entry for its host, and gets ""
     * when there is no host or no entry.
     */
    @ProguardKeep
    public static String getProductName(Activity activity) {
        if (activity instanceof CRNBaseActivity) {
            CRNURL crnurl = ((CRNBaseActivity) activity).getCRNURL();
            return crnurl != null ? crnurl.getProductName() : "";
        }
        if (activity instanceof CRNBaseActivityV2) {
            CRNURL crnurl = ((CRNBaseActivityV2) activity).getCRNURL();
            return crnurl != null ? crnurl.getProductName() : "";
        }
        ReactHostImpl reactHost = getReactHost(activity);
        return (reactHost == null || CRNInstanceInfoRegistry.get(reactHost) == null) ? "" :
                CRNInstanceInfoRegistry.get(reactHost).inUseProductName;
    }

    /**
     * Resolves the host by type. For the two CRN activity types it delegates to the per-type
     * helpers, which search only the matching fragment type. For any other activity it tries the
     * old fragment type, then V2.
     */
    @ProguardKeep
    public static ReactHostImpl getReactHost(Activity activity) {
        if (activity instanceof CRNBaseActivity) {
            return getReactHostForCRNActivity((CRNBaseActivity) activity);
        }
        if (activity instanceof CRNBaseActivityV2) {
            return getReactHostForCRNActivityV2((CRNBaseActivityV2) activity);
        }
        CRNBaseFragment crnBaseFragment = CRNBaseFragment.getCRNBaseFragment(activity);
        if (crnBaseFragment != null) {
            return crnBaseFragment.getReactInstance();
        }
        CRNBaseFragmentV2 crnBaseFragmentV2 = CRNBaseFragmentV2.findFromContext(activity);
        if (crnBaseFragmentV2 != null) {
            return crnBaseFragmentV2.getReactInstance();
        }
        return null;
    }

    /**
     * Only the two CRN fragment types carry a host; any other fragment, including null, yields
     * null.
     */
    @ProguardKeep
    public static ReactHostImpl getReactHostForFragment(Fragment fragment) {
        if (fragment instanceof CRNBaseFragment) {
            return getReactHostForCRNFragment((CRNBaseFragment) fragment);
        }
        if (fragment instanceof CRNBaseFragmentV2) {
            return getReactHostForCRNFragmentV2((CRNBaseFragmentV2) fragment);
        }
        return null;
    }

    /**
     * Returns the host of the old-style CRN fragment found from this activity; a null activity or
     * no such fragment gives null.
     */
    @ProguardKeep
    public static ReactHostImpl getReactHostForCRNActivity(CRNBaseActivity activity) {
        if (activity == null) {
            return null;
        }
        CRNBaseFragment crnBaseFragment = CRNBaseFragment.getCRNBaseFragment(activity);
        if (crnBaseFragment != null) {
            return crnBaseFragment.getReactInstance();
        }
        return null;
    }

    /**
     * Null-tolerant wrapper around the fragment's getReactInstance.
     */
    @ProguardKeep
    public static ReactHostImpl getReactHostForCRNFragment(CRNBaseFragment fragment) {
        if (fragment == null) {
            return null;
        }
        return fragment.getReactInstance();
    }

    /**
     * Same as getReactHostForCRNActivity, but for the V2 activity and fragment pair.
     */
    @ProguardKeep
    public static ReactHostImpl getReactHostForCRNActivityV2(CRNBaseActivityV2 activity) {
        if (activity == null) {
            return null;
        }
        CRNBaseFragmentV2 crnBaseFragmentV2 = CRNBaseFragmentV2.findFromContext(activity);
        if (crnBaseFragmentV2 != null) {
            return crnBaseFragmentV2.getReactInstance();
        }
        return null;
    }

    @ProguardKeep
    public static ReactHostImpl getReactHostForCRNFragmentV2(CRNBaseFragmentV2 fragment) {
        if (fragment == null) {
            return null;
        }
        return fragment.getReactInstance();
    }

    /**
     * Mirrors getReactHost step for step but returns the legacy ReactInstanceManager, so the same
     * type order decides which fragment answers.
     */
    @ProguardKeep
    public static ReactInstanceManager getReactInstanceManager(Activity activity) {
        if (activity instanceof CRNBaseActivity) {
            return getReactInstanceManagerForCRNActivity((CRNBaseActivity) activity);
        }
        if (activity instanceof CRNBaseActivityV2) {
            return getReactInstanceManagerForCRNActivityV2((CRNBaseActivityV2) activity);
        }
        CRNBaseFragment crnBaseFragment = CRNBaseFragment.getCRNBaseFragment(activity);
        if (crnBaseFragment != null) {
            return crnBaseFragment.getReactInstanceManager();
        }
        CRNBaseFragmentV2 crnBaseFragmentV2 = CRNBaseFragmentV2.findFromContext(activity);
        if (crnBaseFragmentV2 != null) {
            return crnBaseFragmentV2.getReactInstanceManager();
        }
        return null;
    }

    @ProguardKeep
    public static ReactInstanceManager getReactInstanceManagerForCRNActivity(CRNBaseActivity activity) {
        if (activity == null) {
            return null;
        }
        CRNBaseFragment crnBaseFragment = CRNBaseFragment.getCRNBaseFragment(activity);
        if (crnBaseFragment != null) {
            return crnBaseFragment.getReactInstanceManager();
        }
        return null;
    }

    @ProguardKeep
    public static ReactInstanceManager getReactInstanceManagerForCRNActivityV2(CRNBaseActivityV2 activity) {
        if (activity == null) {
            return null;
        }
        CRNBaseFragmentV2 crnBaseFragmentV2 = CRNBaseFragmentV2.findFromContext(activity);
        if (crnBaseFragmentV2 != null) {
            return crnBaseFragmentV2.getReactInstanceManager();
        }
        return null;
    }

    /**
     * True only for the two CRN base activity types; a plain activity that merely hosts a CRN
     * fragment returns false.
     */
    @ProguardKeep
    public static boolean isCRNActivity(Activity activity) {
        return (activity instanceof CRNBaseActivity) || (activity instanceof CRNBaseActivityV2);
    }

    /**
     * An empty style text or a destroyed or finishing activity leaves the status bar unchanged. A
     * black-text marker wins over everything else. Otherwise, a white-text marker or theme 1
     * selects the default colour with light mode off, and theme -1 selects the white-title-bar
     * setup with light mode on. Theme 0 or any other value changes nothing.
     */
    @ProguardKeep
    @UiThread
    public static void applyStatusBarStyle(String statusBarText, CtripBaseActivity activity, int statusBarTheme) {
        if (TextUtils.isEmpty(statusBarText) || activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        if (CRNURL.isContainerBlackStatusBarText(statusBarText)) {
            // Errors from the status bar utility are swallowed, so styling never propagates an
            // exception to the caller.
            try {
                CtripStatusBarUtil.setStatusBarForWhiteTitleBar(activity);
                CtripStatusBarUtil.setStatusBarLightMode(activity, true);
            } catch (Throwable unused) {
            }
        } else {
            boolean whiteStatusBarText = CRNURL.isContainerWhiteStatusBarText(statusBarText);
            try {
                if (whiteStatusBarText) {
                    CtripStatusBarUtil.setDefaultStatusBarColor(activity);
                    CtripStatusBarUtil.setStatusBarLightMode(activity, false);
                } else if (statusBarTheme != 0) {
                    if (statusBarTheme == 1) {
                        CtripStatusBarUtil.setDefaultStatusBarColor(activity);
                        CtripStatusBarUtil.setStatusBarLightMode(activity, false);
                    } else if (statusBarTheme == -1) {
                        CtripStatusBarUtil.setStatusBarForWhiteTitleBar(activity);
                        CtripStatusBarUtil.setStatusBarLightMode(activity, true);
                    }
                }
            } catch (Throwable unused) {
            }
        }
    }
}
