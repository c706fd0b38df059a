/*
 * Builds the connection pool settings model from the communication config JSON of the CommConfig
 * switch provider. With no provider or no JSON the model comes back with only enable set to true,
 * and any exception while reading leaves whatever was filled so far.
 */
package ctrip.business.util;

import ctrip.business.comm.CommConfig;
import ctrip.business.sotp.SOTPConnectionConfigModel;

import org.json.JSONObject;

public class ConnectionConfigUtils {


    public static SOTPConnectionConfigModel getConnectionConfigModel() {
        SOTPConnectionConfigModel connectionConfigModel = new SOTPConnectionConfigModel();
        // Enabled by default so a missing config keeps the feature on; fields not set here keep
        // the model's own initial values.
        connectionConfigModel.setEnable(true);

        try {
            if (CommConfig.getInstance().getSOTPSwitchProvider() == null ||
                    CommConfig.getInstance().getSOTPSwitchProvider().getCommunicationConfigJSON() == null) {
                return connectionConfigModel;
            }

            JSONObject jsonObject = CommConfig.getInstance().getSOTPSwitchProvider().getCommunicationConfigJSON();
            if (jsonObject != null) {
                boolean enable = jsonObject.optBoolean("connectionConfigEnable", true);
                connectionConfigModel.setEnable(enable);
                // Limits are read only when enabled, each taking its fallback when the key is
                // absent or not a number; JSON without connectionAliveTimeLimit gives 1800.
                if (enable) {
                    connectionConfigModel.setConnectionPoolExpansionLimit(jsonObject.optInt("connectionPoolExpansionLimit", 10));
                    connectionConfigModel.setMaxNumberOfTaskAfterSuccess(jsonObject.optInt("maxNumberOfTaskAfterSuccess", 5));
                    connectionConfigModel.setMaxNumberOfTaskBeforeSuccess(jsonObject.optInt("maxNumberOfTaskBeforeSuccess", 2));
                    connectionConfigModel.setConnectionSendTaskCountLimit(jsonObject.optInt("connectionSendTaskCountLimit", 100));
                    connectionConfigModel.setConnectionAliveTimeLimit(jsonObject.optInt("connectionAliveTimeLimit", 1800));
                    connectionConfigModel.setMaxNumberOfTaskAfterPoolFull(jsonObject.optInt("maxNumberOfTaskAfterPoolFull", 8));
                }
            }

        } catch (Exception exception) {
            // The exception is only printed and the partly filled model is still returned, so
            // callers never see a failure.
            exception.printStackTrace();
        }

        return connectionConfigModel;
    }
}
