/*
 * Mutable bean with four string fields, each read and written only through a plain getter and
 * setter. All fields start as null and no setter checks its value, so a field left unset or set to
 * null reaches every reader as null.
 */
package unnamed;

/**
 * One right of a membership level, as the upgrade screen lists it.
 */
public class RightsItem {
    private String systemCode;
    private String appRightIcon;
    private String balanceWealDesc;
    private String wealName;

    public String getSystemCode() {
        return systemCode;
    }

    public void setSystemCode(String systemCode) {
        this.systemCode = systemCode;
    }

    public String getAppRightIcon() {
        return appRightIcon;
    }

    public void setAppRightIcon(String appRightIcon) {
        this.appRightIcon = appRightIcon;
    }

    public String getBalanceWealDesc() {
        return balanceWealDesc;
    }

    public void setBalanceWealDesc(String balanceWealDesc) {
        this.balanceWealDesc = balanceWealDesc;
    }

    public String getWealName() {
        return wealName;
    }

    public void setWealName(String wealName) {
        this.wealName = wealName;
    }
}
