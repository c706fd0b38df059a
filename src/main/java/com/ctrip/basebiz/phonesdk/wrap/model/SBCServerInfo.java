/*
 * Mutable record of one SBC server entry: SIP id and password, user id, type, register count,
 * location (continent and country), a delay time, a last-time string, several IP strings, a domain
 * and a nested SdkTimeConfig. The fields are public as well as having getters and setters, so
 * callers can read or write them either way, and no accessor can enforce a rule.
 */
package com.ctrip.basebiz.phonesdk.wrap.model;

public class SBCServerInfo {

    public String sipId;
    public String password;
    public String uId;
    public String type;
    /**
     * registerCount and delaytime default to 0, and the strings to null, until they are set.
     */
    public int registerCount;
    public String continent;
    public String country;
    public long delaytime;
    /**
     * Kept as a String, so no time parsing or format check happens here.
     */
    public String lasttime;
    public String publicIp;
    public String mip;
    public String innerIp;
    public String domain;
    /**
     * Null until setSdkTimeConfig is called; a caller that wants the SdkTimeConfig defaults has to
     * create an instance itself.
     */
    public SdkTimeConfig sdkTimeConfig;


    public String getContinent() {
        return continent;
    }

    public String getCountry() {
        return country;
    }

    public SdkTimeConfig getSdkTimeConfig() {
        return sdkTimeConfig;
    }

    public String getSipId() {
        return sipId;
    }

    /**
     * Accessors for uId are named getuId/setuId, so bean tooling derives the property name uId
     * from them.
     */
    public String getuId() {
        return uId;
    }

    public String getMip() {
        return mip;
    }

    public int getRegisterCount() {
        return registerCount;
    }

    public long getDelaytime() {
        return delaytime;
    }

    public String getDomain() {
        return domain;
    }

    public String getInnerIp() {
        return innerIp;
    }

    public String getLasttime() {
        return lasttime;
    }

    public String getPassword() {
        return password;
    }

    public String getPublicIp() {
        return publicIp;
    }

    public String getType() {
        return type;
    }

    public void setContinent(String continent) {
        this.continent = continent;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDelaytime(long delaytime) {
        this.delaytime = delaytime;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setInnerIp(String innerIp) {
        this.innerIp = innerIp;
    }

    public void setLasttime(String lasttime) {
        this.lasttime = lasttime;
    }

    public void setMip(String mip) {
        this.mip = mip;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPublicIp(String publicIp) {
        this.publicIp = publicIp;
    }

    public void setRegisterCount(int registerCount) {
        this.registerCount = registerCount;
    }

    public void setSdkTimeConfig(SdkTimeConfig sdkTimeConfig) {
        this.sdkTimeConfig = sdkTimeConfig;
    }

    public void setSipId(String sipId) {
        this.sipId = sipId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }
}
