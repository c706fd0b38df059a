/*
 * Collects the parameters of one call request into a string map and passes it to
 * CallLogger.logParams under the "VOIP" tag. The private constructor leaves the class with static
 * use only.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Traces the parameters a call is placed with (CallManager.makeCall), through CallLogger's
 * parameter trace.
 */
public final class CallParamLogger {

    private CallParamLogger() {
    }

    /**
     * Each value is put under a key named after its parameter. For auth, a null or "" value gives
     * "0" and any other value gives "1".
     */
    public static void logCallRequest(String userId, String sipId, String destinationNumber, String channelNumber,
                                      String appId, String appVersion, String pageId, String extData, String auth,
                                      String toUserName, String toUserAvatar, String fromUserName, String fromUserAvatar) {
        Map<String, String> data = new HashMap<>();
        CallLogger.putIfPresent(data, "userId", userId);
        CallLogger.putIfPresent(data, "sipId", sipId);
        CallLogger.putIfPresent(data, "destinationNumber", destinationNumber);
        CallLogger.putIfPresent(data, "channelNumber", channelNumber);
        CallLogger.putIfPresent(data, "appId", appId);
        CallLogger.putIfPresent(data, "appVersion", appVersion);
        CallLogger.putIfPresent(data, "pageId", pageId);
        CallLogger.putIfPresent(data, "extData", extData);
        // The auth token itself is not traced, only whether one was given.
        CallLogger.putIfPresent(data, "hasAuth", auth == null || auth.isEmpty() ? "0" : "1");
        CallLogger.putIfPresent(data, "toUserName", toUserName);
        CallLogger.putIfPresent(data, "toUserAvatar", toUserAvatar);
        CallLogger.putIfPresent(data, "fromUserName", fromUserName);
        CallLogger.putIfPresent(data, "fromUserAvatar", fromUserAvatar);
        // A new map is built for each call, so no parameters carry over between requests.
        CallLogger.logParams(data, "VOIP");
    }
}
