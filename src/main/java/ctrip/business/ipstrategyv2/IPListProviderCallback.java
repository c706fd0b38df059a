/*
 * Fired by a ServerIPProvider with client type, current and default address lists, a force flag
 * and extra string settings.
 */
package ctrip.business.ipstrategyv2;

import java.util.List;
import java.util.Map;

public interface IPListProviderCallback {

    void onCallback(int clientIpType, List<String> totallyServerIPList, List<String> totallyServerOverseaIPList,
                    List<String> defaultServerIPList, List<String> defaultServerOverseaIPList, boolean strictUseNewIP, Map<String, String> ipFlowCheck);

}
