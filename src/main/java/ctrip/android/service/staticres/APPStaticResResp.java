/*
 * Response bean for the static resource endpoint. It is parsed from the network reply and from the
 * JSON cached in key-value storage. AppStaticResManager reads resultCode to decide whether to keep
 * a reply. The vendor, package, downgrade and map sections are typed by the empty nested classes
 * below.
 */
package ctrip.android.service.staticres;

import ctrip.android.http.BaseHTTPResponse;
import ctrip.foundation.ProguardKeep;

@ProguardKeep
public class APPStaticResResp extends BaseHTTPResponse {

    /**
     * AppStaticResManager keeps a reply only when this equals 200.
     */
    private int resultCode;

    private VendorInfo vendor;
    private VendorPkgInfo vendorPkg;
    private DowngradeInfo downgrade;
    private VendorMapInfo vendorMap;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public VendorInfo getVendor() {
        return vendor;
    }

    public void setVendor(VendorInfo vendor) {
    }

    public VendorPkgInfo getVendorPkg() {
        return null;
    }

    public void setVendorPkg(VendorPkgInfo vendorPkg) {
    }

    public DowngradeInfo getDowngrade() {
        return null;
    }

    public void setDowngrade(DowngradeInfo downgrade) {

    }

    public VendorMapInfo getVendorMap() {
        return null;
    }

    public void setVendorMap(VendorMapInfo vendorMap) {
    }

    @ProguardKeep
    public static class VendorInfo {
    }

    @ProguardKeep
    public static class VendorPkgInfo {
    }

    @ProguardKeep
    public static class DowngradeInfo {
    }

    @ProguardKeep
    public static class VendorMapInfo {
    }

    /**
     * Taken by AppStaticResManager's vendor lookup methods to choose between image and download
     * entries.
     */
    public enum VendorType {
        Image,
        Download
    }
}
