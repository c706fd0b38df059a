/*
 * Builds the two positional JSON arrays used to report a JS error, a common part and an
 * error-specific part, and serializes them with fastjson; each method returns '' if building
 * fails.
 */
package com.ctrip.ubt.mobile.metric;

import com.alibaba.fastjson.JSON;
import com.ctrip.ubt.mobile.UBTMobileAgent;
import com.ctrip.ubt.mobile.util.LogCatUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReactExceptionHandle {
    private static final String TAG = "ReactExceptionHandle";

    public ReactExceptionHandle() {
    }
    /**
     * Ten entries in a fixed order: the type, the visitor id, the previous page view id and two
     * fixed strings, with empty strings filling the other positions.
     */
    public static String getJSErrorCommonData(String type) {
        String commonStr = "";
        List<Object> array = new ArrayList(12);
        try {
            array.add(type);
            array.add(UBTMobileAgent.getInstance().getVid());
            array.add("");
            array.add(UBTMobileAgent.getInstance().getPrevPageViewID());
            array.add("");
            array.add("");
            array.add("");
            array.add("3.9.14.1");
            array.add("");
            array.add("CRN");
            commonStr = JSON.toJSONString(array);
        } catch (Exception ex) {
            LogCatUtil.e(TAG, ex.getMessage(), ex);
        }
        return commonStr;
    }

    /**
     * Twelve fixed positions come first, with the current time in milliseconds in the seventh, and
     * the remaining params follow as a thirteenth entry.
     */
    public static String getJSErrorCustomerData(String message, String type, String stack, Map<String, String> params) {
        List<Object> array = new ArrayList(18);
        String dStr = "";
        try {
            array.add("9");
            array.add(message);
            array.add("");
            array.add("");
            array.add("Crn-error");
            array.add("");
            array.add(System.currentTimeMillis());
            array.add("1");
            array.add("0");
            array.add(type);
            array.add("");
            array.add(stack);
            // The copy leaves the caller's map unchanged while message, stack and type are
            // removed, since those already have positions of their own; a null params throws here,
            // and the method returns ''.
            Map<String, String> _params = new HashMap<String, String>(params);
            _params.remove("message");
            _params.remove("stack");
            _params.remove("type");
            Map<String,String> pl = _params;
            array.add(pl);

            dStr = JSON.toJSONString(array);
        } catch (Exception ex) {
            LogCatUtil.e(TAG, ex.getMessage(), ex);
        }
        return dStr;
    }
}
