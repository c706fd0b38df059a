/*
 * Plain error value holding a numeric code, a domain and a description, which toString prints
 * after running the domain through StringUtil.formatNullString.
 */
package ctrip.android.pkg;

import com.ctrip.ubt.mobile.util.StringUtil;

public class Error {
    public int code;
    public String desc;
    public String domain;
    public int originCode;

    @Override
    public java.lang.String toString() {
        return "Ctrip Error:("+code+"), domain:【"+ StringUtil.formatNullString(domain)+"】, desc:【"+desc+"】";
    }



    /**
     * With only two arguments, the description also serves as the domain, so toString shows the
     * same text in both places.
     */
    public Error(int code, String desc) {
        this.code = code;
        this.desc = desc;
        this.domain = desc;
    }


    public Error(int code, String domain, String desc) {
        this.code = code;
        this.domain = domain;
        this.desc = desc;

    }
}
