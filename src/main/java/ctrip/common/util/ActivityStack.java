/*
 * Tracks the app's activities in launch order through lifecycle callbacks registered by init. It
 * appends each activity when created and removes it when destroyed, and separately remembers the
 * activity last created or resumed as the current visible one. The deprecated pop methods hold the
 * class lock and finish activities from the top of the list down. They remove each one at once so
 * that the loop sees the new top, and some then start a target activity. getStackList exposes the
 * live list, while getActivities returns a copy.
 */
package ctrip.common.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import ctrip.foundation.ActivityLifecycleCallbacksImpl;
import ctrip.foundation.FoundationContextHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 提供Activity启动栈列表的增删改查功能。
 */

public final class ActivityStack {

    private static final String TAG = "ActivityStack";

    /**
     * Returns the live list without locking, so callers that change or iterate it are outside the
     * class lock.
     */
    public static List getStackList() {
        return mActivities;
    }

    /**
     * 是否包含了某个Class的Activity实例
     */
    public static synchronized boolean contains(Class<?> clazz) {
        // Matches the exact class only; subclasses do not count.
        for (Activity activity : mActivities) {
            if (activity.getClass().equals(clazz)) {
                return true;
            }
        }
        return false;
    }


    /**
     * 栈内是否为空
     */
    public static synchronized boolean empty() {
        return mActivities.size() < 1;
    }

    /**
     * 关闭所有Activity
     */
    public static synchronized void finishAllActivities() {
        // finish only requests finishing, so the entries stay in the list until their destroy
        // callbacks remove them.
        for (Activity activity : mActivities) {
            activity.finish();
        }
    }

    /**
     * 返回当前栈内所有Activity
     */
    public static synchronized List<Activity> getActivities() {
        // A snapshot, so callers can iterate without holding the lock.
        return new ArrayList<>(mActivities);
    }

    /**
     * 返回栈内最底层的Activity，该Activity在栈底
     */
    @Nullable
    public static Activity getBottomActivity() {
        synchronized (ActivityStack.class) {
            if (!mActivities.isEmpty()) {
                // Index 0 is the earliest created activity that is still alive.
                return mActivities.get(0);
            }
        }
        return null;
    }

    @Nullable
    public static Activity getCurrentVisibleActivity() {
        synchronized (ActivityStack.class) {
            if (mCurrentVisibleActivity != null) {
                return mCurrentVisibleActivity;
            }
        }
        return null;
    }

    /**
     * 返回栈顶的Activity。最后启动的Activity会在栈顶
     */
    @Nullable
    public static Activity getTopActivity() {
        synchronized (ActivityStack.class) {
            if (!mActivities.isEmpty()) {
                // Resuming does not reorder the list, so the top (last created) can differ from
                // the current visible activity.
                return mActivities.get(mActivities.size() - 1);
            }
        }
        return null;
    }

    /**
     * 返回当前可见Activity中可见的Fragment集合<br>
     * 若没有可见的Activity或没有可见的Fragment，返回空集合
     *
     * @return List of Fragment.
     */
    public static synchronized List<Object> getVisibleFragmentsOfCurrentVisibleActivity() {
        // Never returns null; it is empty when nothing qualifies.
        final List<Object> result = new ArrayList<>();
        if (mActivities.isEmpty()) {
            return result;
        }
        final Activity top = mCurrentVisibleActivity;
        if (top == null) {
            return result;
        }
        // Support-library fragments are collected first, then platform fragments, whose
        // getFragments exists only from API 26 (O).
        if (top instanceof FragmentActivity) {
            final FragmentActivity fragmentActivity = (FragmentActivity) top;
            final FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
            result.addAll(filterVisibleFragments(fragmentManager.getFragments()));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            result.addAll(filterVisibleFragments(top.getFragmentManager().getFragments()));
        }
        if (!result.isEmpty()) {
            // Logs only the first match's class name.
            Log.d(TAG, String.format("getTopFragmentsOfTopActivity:%s", result.get(0).getClass().getSimpleName()));
        }
        return result;
    }

    /**
     * 最后启动的Activity会存储在列表末尾
     */
    private static List<Activity> mActivities = new ArrayList<>();
    /**
     * Volatile, so the unlocked peek and set see the latest write; the static reference keeps the
     * activity until its destroy callback clears it.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile Activity mCurrentVisibleActivity = null;

    /**
     * Call this once: each call registers another set of callbacks, and two sets would append each
     * created activity twice.
     */
    public synchronized static void init(final Application application) {
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacksImpl(){

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                Log.d("onActivityCreated", activity.getClass().getSimpleName());
                synchronized (ActivityStack.class) {
                    // A new activity counts as visible as soon as it is created, before it
                    // resumes.
                    setCurrentVisibleActivity(activity);
                    getStackList().add(activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                super.onActivityResumed(activity);
                Log.d("onActivityResumed", activity.getClass().getSimpleName());
                setCurrentVisibleActivity(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                Log.d("onActivityDestroyed", activity.getClass().getSimpleName());
                synchronized (ActivityStack.class) {
                    // The reference is cleared only when the destroyed activity is the current
                    // one, so destroying a background activity keeps it.
                    if (peekCurrentVisibleActivity() == activity) {
                        setCurrentVisibleActivity(null);
                    }
                    // Removes the first occurrence; this does nothing if finishAndRemoveActivity
                    // already removed it.
                    getStackList().remove(activity);
                }
            }
        });
    }

    public static Activity peekCurrentVisibleActivity() {
        return mCurrentVisibleActivity;
    }

    public static void setCurrentVisibleActivity(Activity mCurrentVisibleActivity) {
        ActivityStack.mCurrentVisibleActivity = mCurrentVisibleActivity;
    }

    /**
     * 将指定Activity以上的Activity都关闭。
     * 如果Activity列表中存在不止一个指定类型，以最顶部的为准；
     * 若栈内没有该类型，关闭全部后重新启动它
     *
     * @param clazz 结束其以上Activity的类型
     */
    @Deprecated
    public synchronized static void popToActivity(Class<?> clazz) {
        // A null class returns without finishing anything.
        if (clazz == null) {
            return;
        }
        // With stack [A, B, C] and clazz B, C is finished and the loop stops at B. With clazz X,
        // which is absent, all three are finished and X is started.
        while (size() >= 1) {
            Activity activity = getTopActivity();
            if (activity == null)
                return;
            if (activity.getClass().equals(clazz)) {
                return;
            } else {
                finishAndRemoveActivity(activity);
            }
        }

        // Reached only when the list empties without finding clazz, so the application context is
        // used.
        Intent intent = new Intent();
        // Required when starting an activity from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(FoundationContextHolder.getContext(), clazz);
        FoundationContextHolder.getContext().startActivity(intent);
    }

    /**
     * 从栈顶开始关闭Activity直到（并包括）列表中指定类型的Activity，然后启动clazz
     *
     * @param withoutActivitys 需要关闭到的Activity类型（含该类型）
     * @param clazz            启动Activity
     * @param intent           启动的Activity Intent
     * @see #popToActivity(Class)
     * @see #startActivity(Class, Intent)
     */
    @Deprecated
    public synchronized static void popActivityAndStart(List<Class<?>> withoutActivitys, Class<?> clazz, Intent intent) {
        // With no target types, nothing is finished.
        if (withoutActivitys == null || withoutActivitys.isEmpty()) {
            startActivity(clazz, intent);
            return;
        }

        // Types are handled in list order, and only types still present are popped. With [A, B, C,
        // D] and targets [B, D], D, C and B are finished for B, and D is then skipped because it
        // is gone.
        for (Class<?> without : withoutActivitys) {
            if (without == null) {
                continue;
            }
            if (contains(without)) {
                while (size() >= 1) {
                    // Any activity type on the stack is handled here.
                    Activity activity = getTopActivity();
                    if (activity == null) {
                        break;
                    }
                    if (activity.getClass().equals(without)) {
                        finishAndRemoveActivity(activity);
                        break;
                    } else {
                        finishAndRemoveActivity(activity);
                    }
                }
            }
        }

        // Started from the remaining top activity if there is one.
        startActivity(clazz, intent);
    }

    /**
     * 若最后启动的Activity列表存在多个同类，且该类之上还有其他类型Activity，
     * 那么弹出时将将其上面的所有类型结束以保证列表最后的Activity时这个类型的最底层实例
     *
     * @see #popToTheLastActivity(Class)
     * @see #popToActivity(Class)
     */
    @Deprecated
    public synchronized static void popToTheLastActivity(Class<?> clazz) {
        if (clazz == null) {
            return;
        }
        while (mActivities.size() >= 1) {
            Activity activity = getTopActivity();
            if (activity == null)
                return;
            // Stops only at a top activity of clazz that is the last instance left. With [A, B, A,
            // C] and clazz A: C goes, the upper A goes because two remain, B goes, and the loop
            // stops at the bottom A.
            if (activity.getClass().equals(clazz) && isTheLast(activity.getClass())) {
                return;
            } else {
                finishAndRemoveActivity(activity);
            }
        }

        // Reached only when every activity has been finished without reaching such an instance.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(FoundationContextHolder.getContext(), clazz);
        FoundationContextHolder.getContext().startActivity(intent);
    }

    /**
     * 弹出栈
     */
    private static void finishAndRemoveActivity(Activity activity) {
        // Removes before finishing so that the callers' loops see the new top at once. It takes no
        // lock itself and relies on the synchronized callers.
        mActivities.remove(activity);
        activity.finish();
    }

    /**
     * Handles both platform and androidx fragments; any other object counts as not visible.
     */
    private static boolean fragmentIsVisibleCompat(Object o) {
        if (o instanceof Fragment) {
            return ((Fragment) o).isVisible();
        } else if (o instanceof androidx.fragment.app.Fragment) {
            return ((androidx.fragment.app.Fragment) o).isVisible();
        } else {
            return false;
        }
    }

    private static <T> List<T> filterVisibleFragments(List<T> fragment) {
        if (fragment.isEmpty()) {
            return new ArrayList<>();
        }
        List<T> result = new ArrayList<>(fragment.size());
        for (T o : fragment) {
            if (fragmentIsVisibleCompat(o)) {
                result.add(o);
            }
        }
        return result;
    }


    /**
     * 返回Activity栈内的Activity实例个数
     */
    public synchronized static int size() {
        return mActivities.size();
    }


    /**
     * 判断一个Activity类型是不是最后一个
     */
    @Deprecated
    public static boolean isTheLast(Class<?> clazz) {
        // Counts over a locked copy, so it needs no lock itself; zero instances also yield true.
        int count = 0;
        List<Activity> activities = getActivities();
        for (Activity activity : activities) {
            if (activity.getClass().equals(clazz)) {
                count++;
            }
        }
        return count <= 1;
    }

    private static void startActivity(Class<?> clazz, Intent intent) {
        // A null class or intent starts nothing.
        if (clazz == null || intent == null) {
            return;
        }
        // The top activity is used as the context so the new activity joins its task. Without one,
        // the application context needs NEW_TASK.
        if (size() >= 1 && getTopActivity() != null) {
            Context context = getTopActivity();
            intent.setClass(context, clazz);
            context.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(FoundationContextHolder.getContext(), clazz);
            Context context = FoundationContextHolder.getContext();
            context.startActivity(intent);
        }
    }

    @VisibleForTesting
    public static synchronized void removeAllActivities() {
        // The list is cleared right after finishing, so it is empty at once instead of waiting for
        // the destroy callbacks.
        finishAllActivities();
        mActivities.clear();
    }
}
