/*
 * Plain holder of public string fields, null by default, that IM passes whole to native
 * setUserInfo.
 */
package com.ctrip.im;

import androidx.annotation.Keep;

@Keep
public class UserInfo {
    public String id;
    public String resource;
    public String uid;
    public String auth;
    public String accountSource;
    public String prdType;
    public String domain;
    public String version;
    public String lang;
}
