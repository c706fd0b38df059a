/*
 * Account settings handed to the SDK, fixed at construction because there are no setters. The
 * constructor normalizes the display name and the contact-rewrite flag, so their getters need no
 * further checks. The name, password and udl are kept exactly as passed.
 */
package com.ctrip.basebiz.phonesdk.wrap.model;

import android.text.TextUtils;

/**
 * 账户信息,传递给sdk
 */
public class AccountInfo {

    /**
     * 账户名
     */
    private String accountName;

    /**
     * 密码
     */
    private String password;

    /**
     * 用于来电显示
     */
    private String displayName;

    /**
     * Holds only 0 or 1 after construction.
     */
    private int contactRewriteUse = 0;

    private boolean useUDL = false;

    private boolean oversea = false;

    private String udl = "";

    public AccountInfo(String accountName, String password, String displayName, int contactRewriteUse, boolean useUDL, boolean isOversea, String udl) {
        this.accountName = accountName;
        this.password = password;
        // A null or empty name becomes "". A name longer than 20 chars is cut, so a 25-char name
        // keeps its first 20.
        if(TextUtils.isEmpty(displayName)) {
            this.displayName = "";
        } else if(displayName.length() > 20) {
            this.displayName = displayName.substring(0, 20); // 最长20个字
        } else {
            this.displayName = displayName;
        }
        // Any positive value becomes 1, while zero or a negative value stays 0. For example, 5
        // gives 1 and -3 gives 0.
        if (contactRewriteUse > 0) {
            this.contactRewriteUse = 1;
        }
        this.useUDL = useUDL;
        oversea = isOversea;
        // Overrides the "" default even with null, so getUDL can return null.
        this.udl = udl;
    }

    /**
     * 获取账户名
     *
     * @return
     */
    public String getAccountName() {
        return accountName;
    }

    public int getContactRewriteUse() {
        return contactRewriteUse;
    }

    /**
     * 获取显示名
     *
     * @return
     */
    public String getDisplayName() {
        if(!TextUtils.isEmpty(displayName)) {
            return displayName;
        } else {
            return "";
        }
    }

    /**
     * 获取密码
     *
     * @return
     */
    public String getPassword() {
        return password;
    }

    public String getUDL() {
        return udl;
    }

    public boolean isOversea() {
        return oversea;
    }

    public boolean isUseUDL() {
        return useUDL;
    }
}
