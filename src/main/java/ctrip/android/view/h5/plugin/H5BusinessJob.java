/*
 * Base class for business jobs that H5 pages call through H5Plugin when they have no entry of
 * their own; subclasses override the business-code overload and report results through
 * BusinessResultListener. The Activity overload stores the activity and then delegates with a null
 * fragment, so the base method keeps that activity. The base method takes the activity from the
 * fragment when one is given. Device info comes as a string map, or as JSON built from that map.
 */
package ctrip.android.view.h5.plugin;

import android.app.Activity;

import androidx.annotation.CallSuper;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.ExceptionHelper;

/**接口规范
 *  一些需要H5调用,但是没有独立入口的接口,统一封装在JOB内部,由H5Plugin调用
 */

public abstract class H5BusinessJob {

    public enum eBusinessResultCode {
        BusinessResultCode_Sucess,
        BusinessResultCode_Faild,
        BusinessResultCode_BusinessCode_Not_Exist,
    }

    public interface BusinessResultListener {
        public void businessResult(eBusinessResultCode code, JSONObject result, String errorMessage);
    }

    /**
     * Activity the job runs against, kept between calls, so a later call with a null fragment
     * reuses it.
     */
    protected Activity mUseActivity;

    public static JSONObject getDeviceInfo() {
        JSONObject jsonObject = new JSONObject();
        // Copies every map entry into the JSON; on an exception the stack trace is printed and
        // whatever was copied so far is returned.
        try {
            Map<String, String> dMap = getDeviceInfoMap();
            for (String key : dMap.keySet()) {
                jsonObject.put(key, dMap.get(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public static Map<String, String> getDeviceInfoMap() {
        Map<String, String> map = new HashMap<String, String>();
        try {
            ExceptionHelper.handleError();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**子类重写方法,覆写时必须具备超级方法,注意不调用base方法一定RETURN
     * businessCode 根据业务不同确定的标识
     */
    @CallSuper
    public void doBusinessJob(String businessCode, Fragment fragment, JSONObject argumentsDict, BusinessResultListener listener) {
        // A fragment always overrides the stored activity; ExceptionHelper.handleError is called
        // only when no fragment is given and no activity is stored yet.
        if (fragment != null) {
            mUseActivity = fragment.getActivity();
        } else if (mUseActivity == null) {
            ExceptionHelper.handleError();
        }
    }

    /**
     * 保存Activity后转交给Fragment版本处理
     */
    public void doBusinessJob(Activity activity, String businessCode, JSONObject argumentsDict, BusinessResultListener listener) {
        mUseActivity = activity;
        // The null fragment makes the base method keep the activity stored on the line above.
        doBusinessJob(businessCode, null, argumentsDict, listener);
    }
}
