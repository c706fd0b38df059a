/*
 * Logs contact-picker metrics and gates contact access behind a one-time confirmation dialog.
 * showPermissionDialog checks a stored flag: once the user has confirmed, later calls run the
 * primary callback at once with no dialog; otherwise confirm stores the flag and runs the primary
 * callback, while cancel runs the minor callback and stores nothing, so the dialog returns next
 * time. logCall and logCallBack both tag the metric with the calling platform value.
 */
package ctrip.business.util;

import android.content.Context;

import ctrip.android.basecupui.dialog.CtripUIDialogConfig;
import ctrip.android.basecupui.dialog.CtripUIDialog;
import ctrip.foundation.storage.CTKVStorage;
import ctrip.foundation.util.UBTLogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import unnamed.OnPermissionClickListener;

public class ContactPermissionUtil {

    private static Map<String, Object> jsonToMap(JSONObject jsonObject) {
        Map<String, Object> map = new HashMap<>();
        try {
            if (jsonObject != null) {
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Every value is stored as its string form, so a nested object becomes its
                    // JSON text; an exception stops the copy and returns the keys gathered so far.
                    map.put(key, String.valueOf(jsonObject.opt(key)));
                }
            }
        } catch (Exception e) {
        }
        return map;
    }

    public static void logCall(String fatfromValue){
        Map<String, Object> extendData = new HashMap<>();
        extendData.put("fromPlatform",fatfromValue);
        UBTLogUtil.logMetric("o_platform_contact_pv", 0, extendData);
    }

    public static void logCallBack(JSONObject callBackJson, String fromValue){
        Map<String, Object> extendData = new HashMap<>();
        extendData.put("fromPlatform",fromValue);
        // putAll runs after fromPlatform is set, so a callback key named fromPlatform replaces the
        // passed value.
        extendData.putAll(jsonToMap(callBackJson));

        UBTLogUtil.logMetric("o_platform_contact_callback", 0, extendData);
    }

    public static void showPermissionDialog(Context context, OnPermissionClickListener primaryCallback, OnPermissionClickListener minorCallback) {
        if (context == null) {
            return;
        }
        // 首次提示框弹出
        boolean isAccpetPermission = CTKVStorage.getInstance().getBoolean("ctrip_save_content_permission", "contact_permission_key", false);
        if (isAccpetPermission) {
            if (primaryCallback != null) {
                primaryCallback.onClick();
            }
            return;
        }

        CtripUIDialogConfig dialogConfig = new CtripUIDialogConfig(CtripUIDialogConfig.CtripUIDialogType.TITLE_TEXT_TWOCHOICE_HORIZONTAL);
        dialogConfig.setTitle("请确认");
        dialogConfig.setContent("需要从通讯录中选取联系人以便输入");
        dialogConfig.setConfirmText("确定");
        dialogConfig.setCancelText("取消");

        //确认点击事件
        dialogConfig.setConfirmListener(new OnPermissionClickListener() {
            @Override
            public void onClick() {
                // The flag is stored before the callback runs, so the dialog stays skipped even if
                // the callback throws.
                CTKVStorage.getInstance().setBoolean("ctrip_save_content_permission", "contact_permission_key", true);
                if (primaryCallback != null) {
                    primaryCallback.onClick();
                }

            }
        });

        //取消点击事件
        dialogConfig.setCancelListener(new OnPermissionClickListener() {
            @Override
            public void onClick() {
                if (minorCallback != null) {
                    minorCallback.onClick();
                }

            }
        });

        CtripUIDialog adapter = new CtripUIDialog(context, dialogConfig);
        adapter.show();
    }
}
