/*
 * Plain holder pairing a numeric client id with its DevClientType, with no logic.
 */
package unnamed;

import ctrip.flipper.appconsole.DevClientType;

public class DevClientInfo {
    public long clientId;
    public DevClientType clientType;
}
