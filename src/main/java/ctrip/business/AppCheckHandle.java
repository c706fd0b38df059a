/*
 * Runs commands that arrive as a JSON array string, where element 0 names a function and the
 * optional element 1 is its argument. handle parses the string through JSParameter and switches on
 * the name. getAppInfo returns the analytics agent's global info as JSON, and killApp logs a trace
 * and ends the current process. log writes the argument to logcat, and showDialog builds an alert
 * on the current activity from a JSON object. Only getAppInfo sets a result; any exception during
 * dispatch is printed and handle returns the empty string.
 */
package ctrip.business;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ctrip.ubt.mobile.UBTMobileAgent;

import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.UBTLogUtil;

import unnamed.ExceptionHelper;

public class AppCheckHandle {

    private static final String tag = "AppCheckHandle";

    /**
     * 无锁化单例模式
     */
    public static class AppCheckHandleHolder {
        /**
         * The JVM initializes the holder class once, on the first getInstance call, so the
         * instance is created lazily and without locking.
         */
        private static AppCheckHandle INSTANCE = new AppCheckHandle();

        private AppCheckHandleHolder() {

        }

        public static AppCheckHandle getInstance19() {
            return INSTANCE;
        }
    }

    public static AppCheckHandle getInstance() {
        return AppCheckHandleHolder.getInstance19();
    }

    /**
     * Only arrays of length 1 or 2 are accepted; empty input, a null parse or any other length
     * leaves functionName "" and params null, and handle's switch then falls to default. For
     * example, ["log",{"a":1}] gives functionName "log" and a JSONObject as params.
     */
    public static class JSParameter {
        private String functionName = "";
        private Object params = null;

        public JSParameter(String jsonString) {
            if (TextUtils.isEmpty(jsonString)) {
                return;
            }

            // Text that is not a JSON array makes parseArray throw, and the exception reaches the
            // catch in handle.
            JSONArray functionArray = JSON.parseArray(jsonString);
            if (functionArray == null) {
                return;
            }

            if (functionArray.size() == 1) {
                functionName = functionArray.getString(0);
            } else if (functionArray.size() == 2) {
                functionName = functionArray.getString(0);
                params = functionArray.get(1);
            }
        }

        public Object getParams() {
            return params;
        }

        public String getFunctionName() {
            return functionName;
        }
    }

    public String handle(String jsonString) {
        String rst = "";
        try {
            JSParameter jp = new JSParameter(jsonString);
            switch (jp.getFunctionName()) {
                case "getAppInfo":
                    rst = getAppInfo();
                    break;
                case "killApp":
                    killApp();
                    break;
                case "log":
                    if (jp.getParams() == null) {
                        Log.d(tag, "");
                    } else {
                        Log.d(tag, JSON.toJSONString(jp.getParams()));
                    }
                    break;
                case "showDialog":
                    // Params that are not a JSONObject throw ClassCastException, which handle
                    // catches; null params make showAlertDialog return at once.
                    showAlertDialog((JSONObject) jp.getParams());
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rst;
    }

    public void killApp() {
        UBTLogUtil.logDevTrace("o_dynamicAppCheck_KillApp", null);
        LogUtil.d("AppCheckHandle", "FATAL EXCEPTION Kill App By AppCheck");
        // Killing this process's own pid ends the app, so nothing after this call runs.
        android.os.Process.killProcess(android.os.Process.myPid());

    }

    public String getAppInfo() {
        return JSON.toJSONString(UBTMobileAgent.getInstance().getGlobalInfo());
    }

    /**
     * 弹框
     * JSON conf :
     * {
     * "type":1,//1,可取消对话框
     * "title":"抱歉App出现异常",
     * "content":"抱歉App出现异常，请重启",
     * "okBt":"立即更新",//确定按钮文本
     * "cancelBt":"取消",//取消按钮文本，为空时不显示取消按钮
     * "okUrl":"..."
     * }
     *
     * @param conf
     */
    private void showAlertDialog(JSONObject conf) {
        // There is no dialog without a config or, below, without a current activity to attach it
        // to.
        if (conf == null) return;
        try {
            Activity activity = FoundationContextHolder.getCurrentActivity();
            if (activity == null) {
                return;
            }
            String title = conf.getString("title");
            String content = conf.getString("content");
            String cancelText = conf.getString("cancelBt");
            String okText = conf.getString("okBt");
            final String okUrl = conf.getString("okUrl");
            // getIntValue gives 0 for a missing key, so unless type is exactly 1 the dialog cannot
            // be cancelled.
            int type = conf.getIntValue("type");
            String realOkText = TextUtils.isEmpty(okText) ? "OK" : okText;

            AlertDialog.Builder build = new AlertDialog.Builder(activity);
            build.setTitle(title);
            build.setMessage(content);
            build.setPositiveButton(realOkText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ExceptionHelper.fail();
                    throw null;
                }
            });
            // A cancel button appears only for a non-empty cancelBt, and it only dismisses the
            // dialog.
            if (!TextUtils.isEmpty(cancelText)) {
                build.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }
            final Dialog dialog = build.create();
            //外部点击无效
            dialog.setCanceledOnTouchOutside(false);
            //仅type=1时允许用户取消对话框
            dialog.setCancelable(type == 1);

            dialog.show();


        } catch (Exception e) {
            // Failures while building or showing the dialog are printed and dropped, so the caller
            // sees no error.
            e.printStackTrace();
        }
    }


}
