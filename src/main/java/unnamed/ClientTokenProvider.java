package unnamed;

import ctrip.business.comm.CommConfig;

/**
 * The client token: the client id this device created for itself, as sent in the request head of
 * the business protocol.
 */
public class ClientTokenProvider {

    public static String getClientToken() {
        CommConfig.SOTPClientIDProvider provider = CommConfig.getInstance().getClientIDProvider();
        if (provider == null) {
            // Without a provider or a token the result is "", never null.
            return "";
        }
        String token = provider.getClientIDCreateByClient();
        return token == null ? "" : token;
    }
}
