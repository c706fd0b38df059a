/*
 * Turns the current system code into an upper-case business code, and falls back to "APP" whenever
 * the result is not one of the known codes.
 */
package unnamed;

import com.norvavio.business.util.UBTUtil;

import java.util.ArrayList;
import java.util.List;

public class BusinessSystemCode {
    public static String getSystemBizCode() {
        String curAppId = UBTUtil.currentSystemCode();
        String systemBizCode = "";
        if (!DeeplinkUtils.isEmpty(curAppId)) {
            // The match is case-sensitive: "members" becomes "crm" and then "CRM", but "Members"
            // becomes "MEMBERS" and falls back to "APP".
            if (curAppId.equals("members")) {
                curAppId = "crm";
            }
            systemBizCode = curAppId.toUpperCase();
        }
        List<String> mBizCodes = new ArrayList();
        mBizCodes.add("ABS");
        mBizCodes.add("HBS");
        mBizCodes.add("PBS");
        mBizCodes.add("TBS");
        mBizCodes.add("RBS");
        mBizCodes.add("LBS");
        mBizCodes.add("NLBS");
        mBizCodes.add("FBS");
        mBizCodes.add("FRBS");
        mBizCodes.add("GBS");
        mBizCodes.add("CTBS");
        mBizCodes.add("DST");
        mBizCodes.add("CRM");
        mBizCodes.add("MOTO");
        mBizCodes.add("ACC");
        mBizCodes.add("INF");
        mBizCodes.add("APP");
        mBizCodes.add("MKT");
        mBizCodes.add("CHAT");
        mBizCodes.add("JBS");
        mBizCodes.add("CBS");

        // An empty or missing system code leaves an empty string, which is not in the list, so it
        // also yields "APP".
        if (!mBizCodes.contains(systemBizCode)) {
            systemBizCode = "APP";
        }
        return systemBizCode;
    }
}
