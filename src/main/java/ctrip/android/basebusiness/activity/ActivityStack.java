/*
 * A static registry of open pages, kept in a Vector in the order they were added, with the last
 * element treated as the top. Pages join through addActivity and leave through removeActivity. The
 * goBack overloads and goBacckToAssignLevelActivity first take proxies out of the vector, then ask
 * each one to finish; goBack returns whatever is on top afterwards. The stack methods synchronize
 * on the class. overrideWindowAnim separately chooses the window transition for a launch based on
 * device class, and skips the home page.
 */
package ctrip.android.basebusiness.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import ctrip.android.basebusiness.R;
import ctrip.android.bus.Bus;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import org.json.JSONObject;

public class ActivityStack {

    public interface ActivityProxy {
        void finishActivity(boolean needAnim);

        String getActivityID();

        void onPopBack(String poppedActivityID, JSONObject data);

        void setActivityID(String actID);

        String getActivityPageUrl();
    }

    /**
     * When goBack receives this as its target, it starts mHomeRootClass with
     * FLAG_ACTIVITY_CLEAR_TOP instead of popping entries, and does nothing if no class was set.
     */
    public static final String HOME_ROOT_ACTIVITY_ID = "_ctrip_home_root";

    public static final String EXTRA_ACTIVITY_ID = "extra_ActivityID";
    public static final String EXTRA_BACK_TO_ACTIVITY_ID = "extra_BackToActvityID";
    public static final String EXTRA_BACK_ACTIVITY_ID = "extra_BackActivityID";

    /**
     * Index 0 holds the oldest page and the last index holds the top; addActivity rejects null and
     * keeps each proxy at most once.
     */
    private static Vector<ActivityProxy> mActivityStack = new Vector<ActivityProxy>();
    private static Class mHomeRootClass;
    private static boolean closeDefaultWindowAnim;

    private static String sHomeClzName = null;

    public static synchronized void addActivity(ActivityProxy actProxy) {
        if (actProxy == null) {
            return;
        }
        // Removing before adding moves an already registered proxy to the top instead of adding a
        // second entry.
        mActivityStack.remove(actProxy);
        mActivityStack.add(actProxy);
    }

    /**
     * 获取Activity的历史栈中目标Activity的前/后位置的Activity
     * @param originProxy 事件源Activity
     * @param foreOrNext 和目标Activity的位置关系。 -1：请求历史栈中originProxy的前一个Activity；1：请求历史栈中originProxy的后一个Activity
     * @return 符合条件的Activity
     */
    @UiThread
    public static synchronized ActivityProxy getActivityProxyBySource(@NonNull ActivityProxy originProxy, int foreOrNext){
        List<ActivityProxy> activityProxyList = mActivityStack;
        boolean isFound = false;
        ActivityProxy result = null;
        ActivityProxy lastProxy = null;
        for (ActivityProxy currentProxy: activityProxyList) {
            if(isFound){
                result = currentProxy;
                break;
            }
            // Matching uses reference identity, so only the very same proxy object counts; an
            // origin that is not in the stack, or any foreOrNext other than -1 or 1, yields null.
            if (originProxy == currentProxy) {
                if(foreOrNext == -1){
                    // lastProxy is the element just before the origin, or null when the origin
                    // sits at index 0; with stack [A,B,C] and origin B, the result is A.
                    result = lastProxy;
                    break;
                }else if(foreOrNext == 1){
                    // The next loop pass returns the following element, C in the same example; if
                    // the origin is the top, the loop ends and null is returned.
                    isFound = true;
                }
            }
            lastProxy = currentProxy;
        }
        return result;
    }

    @UiThread
    public static synchronized ArrayList<String> getActivityStackList() {
        ArrayList<String> pageCodes = new ArrayList<String>();
        for (ActivityProxy item : mActivityStack) {
            pageCodes.add(item.getActivityID());
        }
        return pageCodes;
    }

    @UiThread
    public static synchronized boolean goBacckToAssignLevelActivity(int goBackLevel,boolean setAnimation) {
        boolean goBackDone = false;
        int activtyStackSize = mActivityStack.size();
        // Only a level strictly between 0 and the stack size is accepted, so at least the bottom
        // page always remains; for example, size 4 and level 2 finishes indices 3 and 2.
        if (goBackLevel > 0 && goBackLevel < activtyStackSize) {
            for (int level = 1; level <= goBackLevel; level++) {
                // The index comes from the size captured before the loop, which stays correct
                // because each removal only takes out entries above the next one chosen.
                ActivityProxy act = mActivityStack.elementAt(activtyStackSize - level);
                if (act != null) {
                    removeActivity(act);
                    // setAnimation is inverted before it is passed on as needAnim.
                    act.finishActivity(!setAnimation);
                }
            }
            goBackDone = true;
        }
        return goBackDone;
    }

    @UiThread
    public static synchronized ActivityProxy goBack(Context curContext, String targetActivityID) {
        // Scans from the bottom and keeps the target, finishing only the pages above its first
        // match.
        return goBack(curContext, targetActivityID, false, false);
    }

    @UiThread
    public static void overrideWindowAnim(Intent intent, Context context) {
        if (closeDefaultWindowAnim) {
            return;
        }
        try {
            if (intent != null && intent.getComponent() != null) {
                final String targetClassName = intent.getComponent().getClassName();
                // The home class name is fetched through the bus once and cached; if the bus
                // returns something other than a Class, it stays null and the lookup is tried
                // again on the next call.
                if (sHomeClzName == null) {
                    Object value = Bus.callData(null, "home/GET_HOME_CLASSNAME");
                    if (value instanceof Class<?>) {
                        sHomeClzName = ((Class<?>) value).getName();
                    }
                }
                // Launching the home page keeps its default transition; an exception anywhere in
                // this check is ignored, and the custom transition is applied.
                if (StringUtil.equals(targetClassName, sHomeClzName)) {
                    return;
                }

            }
        } catch (Exception e) {
        }
        if (context == null || !(context instanceof Activity)) {
            return;
        }

        // Both branches share the same exit animation; only the enter animation differs, with the
        // faster one used on devices that are not low end.
        if (DeviceUtil.getDeviceTypeLevel() == DeviceUtil.DeviceTypeLevel.LOW_END) {
            ((Activity) context).overridePendingTransition(R.anim.common_anim_window_in_global, R.anim.common_anim_window_close_out_global);
        } else {
            ((Activity) context).overridePendingTransition(R.anim.common_anim_window_in_global_faster, R.anim.common_anim_window_close_out_global);
        }

    }

    public static synchronized void removeActivity(ActivityProxy actProxy) {
        if (actProxy == null) {
            return;
        }
        if (mActivityStack.contains(actProxy)) {
            mActivityStack.remove(actProxy);
        }
    }

    public static synchronized void setActivityID(ActivityProxy actProxy, String id) {
        if (actProxy == null) {
            return;
        }
        actProxy.setActivityID(id);
    }

    public static void setCloseDefaultWindowAnim(boolean closeDefaultWindowAnim) {
        ActivityStack.closeDefaultWindowAnim = closeDefaultWindowAnim;
    }

    public static void setHomeRootClass(Class clazz) {
        mHomeRootClass = clazz;
    }

    @UiThread
    public static synchronized ActivityProxy goBack(Context context, String targetActivityID, boolean isContainTarget) {
        return goBack(context, targetActivityID,false, isContainTarget);
    }

    @UiThread
    public static synchronized ActivityProxy goBack(Context context, String targetActivityID, boolean isFromTop, boolean isContainTarget) {
        if (context == null) {
            return null;
        }
        // An empty target finishes only the current page. An Activity context calls finish itself,
        // and its proxy is not removed here; any other context pops and finishes the top proxy.
        if (TextUtils.isEmpty(targetActivityID)) {
            if (context instanceof Activity) {
                ((Activity) context).finish();
            } else if (!mActivityStack.isEmpty()) {
                ActivityProxy act = mActivityStack.remove(mActivityStack.size() - 1);
                act.finishActivity(false);
            }
        } else {
            if (HOME_ROOT_ACTIVITY_ID.equalsIgnoreCase(targetActivityID)) {
                if (mHomeRootClass != null) {
                    context.startActivity(new Intent(context, mHomeRootClass).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }
            } else {
                // Scans from the top: pages are collected until the first match, and the match too
                // when isContainTarget. Deeper entries with the same ID are also collected if
                // isContainTarget; for [A,T,B,T,C] with target T, this finishes C and both T
                // entries. If no entry matches, the whole stack is finished.
                if (isFromTop) {
                    ArrayList<ActivityProxy> activityPop = new ArrayList<>();
                    boolean needCollect = false;
                    // 从栈顶开始逆序迭代
                    final ListIterator<ActivityProxy> listIterator = mActivityStack.listIterator(mActivityStack.size());
                    while (listIterator.hasPrevious()) {
                        ActivityProxy actProxy = listIterator.previous();
                        String pageCode = actProxy.getActivityID();
                        if (targetActivityID.equalsIgnoreCase(pageCode)) {
                            if (isContainTarget) {
                                activityPop.add(actProxy);
                            }
                            needCollect = true;
                        } else {
                            if (!needCollect) {
                                activityPop.add(actProxy);
                            }
                        }
                    }
                    // Removal waits until after the scan because the Vector's iterators are
                    // fail-fast, and removing entries during iteration would break them.
                    for (ActivityProxy act : activityPop) {
                        removeActivity(act);
                        act.finishActivity(false);
                    }
                } else {
                    // Scans from the bottom: everything after the first match is collected, and
                    // the match when isContainTarget. For [A,T,B,C] with target T, this finishes B
                    // and C. If no entry matches, nothing is popped, and null entries after the
                    // match are dropped from the vector directly.
                    ArrayList<ActivityProxy> activityPop = new ArrayList<>();
                    boolean needCollect = false;
                    Iterator<ActivityProxy> iterator = mActivityStack.iterator();
                    while (iterator.hasNext()) {
                        ActivityProxy actProxy = iterator.next();
                        if (needCollect) {
                            if (actProxy != null) {
                                activityPop.add(actProxy);
                            } else {
                                iterator.remove();
                            }
                        } else {
                            String pageCode = actProxy.getActivityID();
                            if (targetActivityID.equalsIgnoreCase(pageCode)) {
                                if (isContainTarget) {
                                    activityPop.add(actProxy);
                                }
                                needCollect = true;
                            }
                        }
                    }

                    for (ActivityProxy act : activityPop) {
                        removeActivity(act);
                        act.finishActivity(false);
                    }
                }
            }
        }
        // Returns the new top, or null when the stack is empty. When an Activity context finished
        // itself through the empty-target path, its own proxy may still be the one returned.
        ActivityProxy act = null;
        if (mActivityStack != null && !mActivityStack.isEmpty()) {
            act = mActivityStack.get(mActivityStack.size() - 1);
        }
        return act;
    }

}
