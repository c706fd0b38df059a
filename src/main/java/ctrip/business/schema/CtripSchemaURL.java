/*
 * Parses a schema URI once at construction and exposes the derived values through getters. For a
 * URI whose scheme and host match the wireless schema, ignoring case, the first path segment is
 * the page name. formatPageName maps that name through a lazily filled static table of legacy
 * names, and the URL is rewritten when the mapped name differs. The login flag and the UserID
 * check are also set in the constructor. Any other URI leaves the page names and URL null,
 * isNeedLogin false and isUidMatched true.
 */
package ctrip.business.schema;

import android.net.Uri;

import ctrip.foundation.util.CtripURLUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CtripSchemaURL {
    private static final String kNeedLoginFlagForUrl = "needlogin=1";
    //用户老的需要兼容升级的PageName列表或映射
    private static HashMap<String, String> compatiblePageNameMap = new HashMap<>();
    private static ArrayList<String> needLoginPageNameList = new ArrayList<>();//已经根据pageName改造的，且需要登录的

    /**
     * oldPageName keeps the segment exactly as it appeared in the URI; formatedPageName is the
     * mapped name, or the same name when it has no mapping.
     */
    private String oldPageName = null;
    private String formatedPageName = null;
    private String formatedURL = null;
    private boolean isNeedLogin = false;
    /**
     * Starts as true and is only reassigned when the URI carries query values.
     */
    private boolean isUidMatched = true;

    /**
     * Ctrip Schema URL 处理工具类
     * 1. 标准的wireless schema url : ctrip://wireless/XXXX?
     * 2. 不支持的wireless schema url : ctrip://wireless
     * 3. 非支持的协议
     */
    public CtripSchemaURL(Uri uri) {
        if (uri == null) {
            LogUtil.e("CtripSchemaURL config, input uri is NULL");
        }

        String uriScheme = uri.getScheme();
        String uriHost = uri.getHost();

        if (StringUtil.emptyOrNull(uriScheme) || StringUtil.emptyOrNull(uriHost)) {
            LogUtil.e("CtripSchemaURL---Invalid Uri:" + uri.toString());
        }
        String pageName = "";

        isUidMatched = true;
        isNeedLogin = false;

        // The null checks come before equalsIgnoreCase, so a URI with no scheme or host falls
        // through with the defaults instead of throwing.
        if (uriScheme != null && uriHost != null && uriScheme.equalsIgnoreCase("ctrip") && uriHost.equalsIgnoreCase("wireless")) {
            List<String> urlPaths = uri.getPathSegments();
            pageName = "";
            if (urlPaths != null && urlPaths.size() > 0) {
                // Only the first segment is the page name; later segments stay in the URL
                // untouched.
                pageName = urlPaths.get(0);
            }

            if (StringUtil.emptyOrNull(pageName)) {
                LogUtil.e("CtripSchemaURL---no page name:" + uri.toString());
            } else {
                this.oldPageName = pageName;
                this.formatedPageName = formatPageName(pageName);
                //如果pagename需要转换，则新建url
                this.formatedURL = uri.toString();
                // Example: segment FLIGHT_INQUIRE lowercases to flight_inquire and maps to
                // flight_inland_inquire, which differs even ignoring case, so /FLIGHT_INQUIRE
                // becomes /flight_inland_inquire. String.replace changes every occurrence of the
                // slash-prefixed old name in the whole URL string, not only in the path.
                if (!StringUtil.emptyOrNull(this.oldPageName) && !this.oldPageName.equalsIgnoreCase(this.formatedPageName)) {
                    this.formatedURL = uri.toString().replace("/" + this.oldPageName, "/" + this.formatedPageName);
                }

                //根据当前页面名称判断是否需要登录
                this.isNeedLogin = this.isNeedLoginByPageName(this.formatedPageName);
                //用户ID匹配校验
                HashMap<String, String> valueMap = CtripURLUtil.getValueMap(uri);
                if (valueMap != null && valueMap.size() > 0) {
                    // The key is matched exactly as UserID. A URI with other query values but no
                    // UserID passes null to isValidUserID.
                    String uidHashStr = valueMap.get("UserID");
                    this.isUidMatched = isValidUserID(uidHashStr);
                }
            }
        }
    }

    public String getFormatedPageName() {
        return formatedPageName;
    }

    public String getFormatedURL() {
        return formatedURL;
    }

    public String getOldPageName() {
        return oldPageName;
    }

    public boolean isNeedLogin() {
        return isNeedLogin;
    }

    public boolean isUidMatched() {
        return isUidMatched;
    }

    private boolean isNeedLoginByPageName(String pageName) {
        return false;
    }

    public static boolean isValidUserID(String userIDHash) {
        boolean result = true;
        if (StringUtil.emptyOrNull(userIDHash)) {
            result = true;
        }
        return result;
    }

    /**
     * The lookup ignores case because the map keys are lowercase, but an unmapped name comes back
     * with its original case, so formatedURL is then left unchanged.
     */
    private static String formatPageName(String pageName) {
        if (StringUtil.emptyOrNull(pageName)) {
            return "";
        }

        initCompatiblePageNameMap();

        String lowerPageName = pageName.toLowerCase();

        String formatedPageName = compatiblePageNameMap.get(lowerPageName);

        if (StringUtil.emptyOrNull(formatedPageName)) {
            formatedPageName = pageName;
        }

        return formatedPageName;
    }

    // 键为小写的旧页面名称，值为新页面名称
    private static void initCompatiblePageNameMap() {
        // The map is filled only on first use, while it is empty; later calls reuse the same
        // static map.
        if (compatiblePageNameMap.isEmpty()) {
            //机票搜索
            compatiblePageNameMap.put("flight_inquire", "flight_inland_inquire");
            //团队游订单详情
            compatiblePageNameMap.put("ticketorder", "vacation_tour_orderdetail");
            //酒店海外详情
            compatiblePageNameMap.put("overseahotel", "hotel_oversea_detail");
            //酒店海外订单详情
            compatiblePageNameMap.put("overseahotelorder", "hotel_oversea_orderdetail");
            //酒店团购订单详情
            compatiblePageNameMap.put("grouponhotelorder", "hotel_groupon_orderdetail");
            //酒店国内发起点评
            compatiblePageNameMap.put("hotelcommentsubmit", "hotel_inland_comment");
            //酒店搜索
            compatiblePageNameMap.put("hotel_inquire", "hotel_inland_inquire");
            //火车票订单详情
            compatiblePageNameMap.put("trainorder", "train_orderdetail");
            //国际机票订单详情
            compatiblePageNameMap.put("internationalflightorder", "flight_int_orderdetail");
            //团队游订单详情
            compatiblePageNameMap.put("vacationorder", "vacation_tour_orderdetail4url");
            //酒店国内详情
            compatiblePageNameMap.put("inlandhotel", "hotel_inland_detail");
            //酒店国内订单详情
            compatiblePageNameMap.put("normalhotelorder", "hotel_inland_orderdetail");
            //机票订单详情
            compatiblePageNameMap.put("inlandflightorder", "flight_inland_orderdetail");
            //团队游订单详情
            compatiblePageNameMap.put("vacation_tour_order", "vacation_tour_orderdetail4url");
            compatiblePageNameMap.put("normalhotelorder", "hotel_inland_orderdetail");
            //首页
            compatiblePageNameMap.put("myctrip", "myctrip_home");
            //日历
            compatiblePageNameMap.put("schedule", "schedule_home");
            compatiblePageNameMap.put("voice", "home_jump_call");
            //ar
            compatiblePageNameMap.put("ar_map", "ctripar_map_activity");
            //push更新
            compatiblePageNameMap.put("c_push_update_msg", "home_push_update_msg");
            //app升级
            compatiblePageNameMap.put("main_app_version_update", "home_app_version_update");
        }

    }

    private static void initNeedLoginPageNameList() {
        if (needLoginPageNameList.isEmpty()) {
            needLoginPageNameList.add("myctrip_myaccount");
            needLoginPageNameList.add("myctrip_commoninfo");

            needLoginPageNameList.add("widget_invoice_main");
            needLoginPageNameList.add("widget_person_main");
            needLoginPageNameList.add("widget_address_main");
        }

    }
}
