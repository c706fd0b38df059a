package ctrip.android.basebusiness.wifi;

import java.io.Serializable;

/**
 * A network to join, as the bridge hands it over: its name, optionally its access point and its
 * password (none for an open network).
 */
public class WiFiInfo implements Serializable {
    /**
     * The plain name, without quotes; connectWifi adds them where needed.
     */
    public String SSID;
    public String BSSID;
    public String password;
}
