/*
 * Static helpers that run androidx fragment transactions and a few activity-level tasks.
 * addFragment and initFragmentWithAnim add a fragment into a container. load swaps one in with
 * replace, and removeTopFragment pops the back stack. setContentView builds a full-screen
 * FrameLayout whose id comes from getRandomId and returns that id, which callers can use as the
 * container in those transactions. The doBackKeyPress overloads send a synthetic back key-down,
 * and getStatusBarHeight reads the status bar dimension through reflection; no state is kept
 * between calls.
 */
package ctrip.business.pic.support;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentManager.OnBackStackChangedListener;
import androidx.fragment.app.FragmentTransaction;

import unnamed.AnimIds;

/**
 * Fragment 转换管理
 */
public class FragmentUtil {

    /**
     * Fragment事务操作(添加前先detach当前容器中的fragment)
     * 
     * @param fragmentManager
     * @param fragment
     * @param fragmentGroupId
     * @param tag
     * @param customAnimationIdIn
     * @param customAnimationIdOut
     * @param customAnimationIdPopIn
     * @param customAnimationIdPopOut
     */
    public static void addFragment(FragmentManager fragmentManager,
            Fragment fragment, int fragmentGroupId, String tag,
            int customAnimationIdIn, int customAnimationIdOut,
            int customAnimationIdPopIn, int customAnimationIdPopOut) {
        // Negative animation ids are clamped to 0, which FragmentTransaction treats as no
        // animation; e.g. -1 becomes 0, while a real resource id passes through unchanged.
        customAnimationIdIn = customAnimationIdIn < 0 ? 0 : customAnimationIdIn;
        customAnimationIdOut = customAnimationIdOut < 0 ? 0
                : customAnimationIdOut;
        customAnimationIdPopIn = customAnimationIdPopIn < 0 ? 0
                : customAnimationIdPopIn;
        customAnimationIdPopOut = customAnimationIdPopOut < 0 ? 0
                : customAnimationIdPopOut;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(customAnimationIdIn,
                customAnimationIdOut, customAnimationIdPopIn,
                customAnimationIdPopOut);
        // The fragment now in the container is detached, not removed. Because the transaction goes
        // on the back stack, popping it reverses the detach and brings that fragment back.
        Fragment detachFragment = fragmentManager
                .findFragmentById(fragmentGroupId);
        if (detachFragment != null) {
            // A detached fragment that listens for back-stack changes is unregistered first, so it
            // gets no callbacks while it is off screen.
            if (detachFragment instanceof OnBackStackChangedListener) {
                fragmentManager
                        .removeOnBackStackChangedListener((OnBackStackChangedListener) detachFragment);
            }
            transaction.detach(detachFragment);
        }
        transaction.add(fragmentGroupId, fragment, tag);
        // The back-stack entry uses the same name as the fragment's tag, so a pop by that name can
        // return to this point.
        transaction.addToBackStack(tag);
        transaction.commit();
    }

    /**
     * 模拟后退键
     * 
     * @param activity
     */
    public static void doBackKeyPress(Activity activity) {
        // Only an ACTION_DOWN event is built and handed straight to onKeyDown, so the activity's
        // own key handling decides the outcome; for GSBaseActivity that means the double-click
        // guard and then the fragment back chain.
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, event);
    }

    /**
     * 模拟后退键
     * 
     * @param
     */
    public static void doBackKeyPress(Fragment fragment) {
        // The fragment must be attached, because its activity is used directly.
        doBackKeyPress(fragment.getActivity());
    }

    /**
     * 获取顶级父节点ID
     * 
     * @param activity
     * @return
     */
    public static int setContentView(Activity activity) {
        // The id is a random number from 0 to 999999 and is returned so callers can use the new
        // FrameLayout as a fragment container.
        int id = getRandomId();
        FrameLayout layout = new FrameLayout(activity);
        layout.setId(id);
        activity.setContentView(layout, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return id;
    }

    /**
     * 随机产生id
     * 
     * @return
     */
    public static int getRandomId() {
        // Math.random() lies in [0, 1), so the cast gives 0 through 999999; e.g. 0.4567891 gives
        // 456789.
        return (int) (Math.random() * 1000000);
    }

    /**
     * 获取状态栏高度
     * 
     * @param context
     * @return
     */
    public static int getStatusBarHeight(Context context) {
        Class<?> c = null;
        Object dimenInstance = null;
        java.lang.reflect.Field field = null;
        int x = 0, sbar = 0;
        try {
            // Loads the platform's internal dimen class by name, creates an instance and reads its
            // status_bar_height field as a resource id, which getDimensionPixelSize turns into
            // pixels. Any failure along the way is printed and the method returns 0.
            c = Class.forName("com.android.internal.R$dimen");
            dimenInstance = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(dimenInstance).toString());
            sbar = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sbar;
    }

    /**
     * Adds the fragment into parentId with the common fragment in, out and close animations from
     * AnimIds. No back-stack entry is added, so the fragment manager's pop cannot remove it.
     */
    public static void initFragmentWithAnim(FragmentManager fragmentManger,
            Fragment fragment, String fragmentTag, int parentId,
            int customAnimationIdIn, int customAnimationIdOut,
            int customAnimationIdPopIn, int customAnimationIdPopOut) {
        FragmentTransaction transaction = fragmentManger.beginTransaction();
        transaction.setCustomAnimations(AnimIds.common_anim_fragment_in,
                AnimIds.common_anim_fragment_out,
                AnimIds.common_anim_fragment_close_in,
                AnimIds.common_anim_fragment_close_out);
        transaction.add(parentId, fragment, fragmentTag);
        transaction.commit();
    }

    /**
     * 装载Fragment
     * 
     * @param activity
     * @param id
     * @param fragment
     */
    public static void load(FragmentActivity activity, int id, Fragment fragment) {
        FragmentTransaction ft = activity.getSupportFragmentManager()
                .beginTransaction();
        // replace removes the fragments in container id before adding. With no addToBackStack, the
        // earlier ones cannot be brought back by popping.
        ft.replace(id, fragment);
        ft.commit();
    }

    /**
     * 回退栈不为空时，立即弹出栈顶的Fragment
     * 
     * @param activity
     */
    public static void removeTopFragment(FragmentActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        // The pop runs only when entries exist. popBackStackImmediate pops synchronously, and any
        // exception it throws is printed and swallowed so the caller goes on.
        if (0 != manager.getBackStackEntryCount()) {
            try {
                manager.popBackStackImmediate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
