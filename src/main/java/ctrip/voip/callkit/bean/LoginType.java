/*
 * Login modes for a call session; each value string repeats the constant's own name.
 */
package ctrip.voip.callkit.bean;

public enum LoginType {
    LOGIN_MAKE_CALL("LOGIN_MAKE_CALL"),
    LOGIN_WITH_SERVICE("LOGIN_WITH_SERVICE"),
    LOGIN_WITHOUT_SERVICE("LOGIN_WITHOUT_SERVICE");
    
    public final String value;

    LoginType(String value) {
        this.value = value;
    }
}
