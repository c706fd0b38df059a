/*
 * Builds the localized prompt shown when runtime permissions have been denied, from a list of
 * Android permission strings. The public entry point sends a one-element list to a per-category
 * full sentence. A longer list goes to a shared template whose %1$s is filled with comma-joined
 * category names. Permissions fall into categories such as calendar, camera, location or storage
 * by substring or exact matches, tried in a fixed order where the first match wins. Every text is
 * resolved through BaseBusinessConfig from a key plus a Chinese fallback.
 */
package ctrip.android.basebusiness.permission;

import android.text.TextUtils;

import ctrip.android.basebusiness.BaseBusinessConfig;
import ctrip.android.basebusiness.MultiLanguageModel;

import java.util.List;

public class PermissionMultiLanguageHandle {


    /**
     * 获取未授权的权限key的多语言拼接提示文字
     */
    public static String getUnShowPermissionsMessageForMultiLanguage(List<String> permissions) {
        // A null or empty list yields an empty string, so callers get no message rather than a
        // template with nothing filled in.
        if(permissions == null || permissions.isEmpty()) {
            return "";
        }
        // One permission gets its own dedicated sentence; two or more share the template, e.g.
        // [CAMERA, ACCESS_FINE_LOCATION] becomes the template filled with the two category names.
        if(permissions.size() == 1) {
            return singlePermissionMsg(permissions.get(0));
        } else {
            return multiPermissionMsg(permissions);
        }
    }

    /**
     * 多个权限的文案：各权限名称用逗号拼接后填入 %1$s
     */
    private static String multiPermissionMsg(List<String> permissions) {
        if(permissions == null || permissions.isEmpty()) {
            return "";
        }
        // The template is resolved first; if it comes back empty, no names are collected at all,
        // since there would be nothing to format them into.
        String perMessage = BaseBusinessConfig.instance().getMultiLanguageText(new MultiLanguageModel("key.platform.permission.mulper.message", "你已经关闭了%1$s访问权限，为了保证功能的正常使用，请前往系统设置页面开启"));
        if(TextUtils.isEmpty(perMessage)) {
            return "";
        }


        // Category names accumulate here. The flags record categories already added, so
        // ACCESS_FINE_LOCATION followed by ACCESS_COARSE_LOCATION appends the location name only
        // once.
        StringBuilder stringBuilder = new StringBuilder();
        boolean needCalendar = false;
        boolean needCamera = false;
        boolean needContacts = false;
        boolean needLocation = false;
        boolean needMicrophone = false;
        boolean needPhone = false;
        boolean needBody = false;
        boolean needSms = false;
        boolean needStorage = false;
        for (int i = 0; i < permissions.size(); i++) {
            String permission = permissions.get(i);
            // Branches are tried top to bottom and at most one name is appended per permission, so
            // a string matching two tests takes the earlier branch.
            if (permission.contains("CALENDAR") && !needCalendar) {
                needCalendar = true;
                stringBuilder.append(BaseBusinessConfig.instance().getMultiLanguageText(new MultiLanguageModel("key.platform.permission.single.calendar",
                        "日历")));
            } else if (permission.contains("CAMERA") && !needCamera) {
                needCamera = true;
                stringBuilder.append(BaseBusinessConfig.instance().getMultiLanguageText(new MultiLanguageModel("key.platform.permission.single.camera",
                        "相机")));
            } else if (permission.contains("CONTACTS") || (permission.equals("android.permission.GET_ACCOUNTS") && !needContacts)) {
                needContacts = true;
                stringBuilder.append(BaseBusinessConfig.instance().getMultiLanguageText(new MultiLanguageModel("key.platform.permission.single.contact",
                        "通讯录")));
            } else if (permission.contains("LOCATION") && !needLocation) {
                needLocation = true;
                stringBuilder.append(BaseBusinessConfig.instance().getMultiLanguageText(new MultiLanguageModel("key.platform.permission.single.gps",
                        "定位")));
            } else if (permission.equals("android.permission.RECORD_AUDIO") && !needMicrophone) {
                needMicrophone = true;
                stringBuilder.append(BaseBusinessConfig.instance().getMultiLanguageText(new MultiLanguageModel("key.platform.permission.single.microphone",
                        "耳麦")));
            } else if (permission.contains("PHONE") || permission.contains("CALL_LOG")
                    || permission.contains("ADD_VOICEMAIL") || permission.contains("USE_SIP")
                    || (permission.contains("PROCESS_OUTGOING_CALLS") && !needPhone)) {
                needPhone = true;
                stringBuilder.append(BaseBusinessConfig.instance().getMultiLanguageText(new MultiLanguageModel("key.platform.permission.single.phone",
                        "电话")));
            } else if (permission.contains("BODY_SENSORS") && !needBody) {
                needBody = true;
                stringBuilder.append(BaseBusinessConfig.instance().getMultiLanguageText(new MultiLanguageModel("key.platform.permission.single.body",
                        "身体传感")));
            } else if (permission.contains("SMS") || permission.contains("RECEIVE_WAP_PUSH")
                    || permission.contains("RECEIVE_MMS") || (permission.contains("READ_CELL_BROADCASTS") && !needSms)) {
                needSms = true;
                stringBuilder.append(BaseBusinessConfig.instance().getMultiLanguageText(new MultiLanguageModel("key.platform.permission.single.message",
                        "短信")));
            } else if (permission.contains("STORAGE") && !needStorage) {
                needStorage = true;
                stringBuilder.append(BaseBusinessConfig.instance().getMultiLanguageText(new MultiLanguageModel("key.platform.permission.single.storage",
                        "手机存储")));
            }

            // A comma follows each element except the last, even one that added no name, so when
            // the last element is skipped the string ends in a comma.
            if (i < permissions.size() - 1) {
                stringBuilder.append(",");
            }
        }
        String permissionStr = stringBuilder.toString();
        // Removes that single trailing comma: [CAMERA, ACCESS_FINE_LOCATION,
        // ACCESS_COARSE_LOCATION] builds "相机,定位," with the fallback texts and is trimmed to
        // "相机,定位".
        if (!TextUtils.isEmpty(permissionStr) && permissionStr.endsWith(",")) {
            permissionStr = permissionStr.substring(0, permissionStr.length() - 1);
        }
        // The joined names fill %1$s, so the example above gives "你已经关闭了相机,定位访问权限，…" with the
        // fallback template.
        return String.format(perMessage, permissionStr);
    }


    /**
     * Maps one permission string to a complete sentence, using the same category tests in the same
     * order as the multi-permission path; an empty or null string returns empty text.
     */
    private static String singlePermissionMsg(String permission) {
        if(TextUtils.isEmpty(permission)) {
            return "";
        }
        MultiLanguageModel languageModel = null;
        if (permission.contains("CALENDAR")) {
            languageModel = new MultiLanguageModel("key.platform.permission.calendar.message.android",
                    "你已经关闭了日历访问权限，为了保证功能的正常使用，请前往系统设置页面开启");
        } else if (permission.contains("CAMERA")) {
            languageModel = new MultiLanguageModel("key.platform.permission.camera.message",
                    "你已经关闭了相机访问权限，为了保证功能的正常使用，请前往系统设置页面开启");
        } else if (permission.contains("CONTACTS") || permission.equals("android.permission.GET_ACCOUNTS")) {
            languageModel = new MultiLanguageModel("key.platform.permission.contact.message.android",
                    "你已经关闭了通讯录访问权限，为了保证功能的正常使用，请前往系统设置页面开启");
        } else if (permission.contains("LOCATION")) {
            languageModel = new MultiLanguageModel("key.platform.permission.gps.message",
                    "你已经关闭了定位访问权限，为了保证功能的正常使用，请前往系统设置页面开启");
        } else if (permission.equals("android.permission.RECORD_AUDIO")) {
            languageModel = new MultiLanguageModel("key.platform.permission.microphone.message",
                    "你已经关闭了耳麦访问权限，为了保证功能的正常使用，请前往系统设置页面开启");
        } else if (permission.contains("PHONE") || permission.contains("CALL_LOG")
                || permission.contains("ADD_VOICEMAIL") || permission.contains("USE_SIP")
                || permission.contains("PROCESS_OUTGOING_CALLS")) {
            // Reached by several permission families, e.g. READ_CALL_LOG or USE_SIP, which all
            // share the one phone sentence.
            languageModel = new MultiLanguageModel("key.platform.permission.phone.message",
                    "你已经关闭了电话访问权限，为了保证功能的正常使用，请前往系统设置页面开启");
        } else if (permission.contains("BODY_SENSORS")) {
            languageModel = new MultiLanguageModel("key.platform.permission.body.message",
                    "你已经关闭了身体传感访问权限，为了保证功能的正常使用，请前往系统设置页面开启");
        } else if (permission.contains("SMS") || permission.contains("RECEIVE_WAP_PUSH")
                || permission.contains("RECEIVE_MMS") || permission.contains("READ_CELL_BROADCASTS")) {
            languageModel = new MultiLanguageModel("key.platform.permission.message.message",
                    "你已经关闭了短信访问权限，为了保证功能的正常使用，请前往系统设置页面开启");
        } else if (permission.contains("STORAGE")) {
            languageModel = new MultiLanguageModel("key.platform.permission.storage.message",
                    "你已经关闭了手机存储访问权限，为了保证功能的正常使用，请前往系统设置页面开启");
        }
        // BaseBusinessConfig turns the chosen key and fallback into the final text.
        return BaseBusinessConfig.instance().getMultiLanguageText(languageModel);
    }
}
