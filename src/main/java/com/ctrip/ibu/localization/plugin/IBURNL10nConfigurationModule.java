/*
 * React Native bridge module, registered under the name IBURNL10nConfiguration, that reports the
 * Shark localization setup to JavaScript and lets JavaScript change batch search and the data
 * sources. The async and sync getters share one map builder, so both return the same fields.
 * Before Shark is initialized, that map holds only isSharkInit set to false. The two setters write
 * straight into the shared Shark configuration and the SharkDataSources singleton, so their effect
 * reaches every later Shark user in the process.
 */
package com.ctrip.ibu.localization.plugin;

import com.ctrip.ibu.localization.Shark;
import com.ctrip.ibu.localization.shark.model.SharkDataSources;
import com.facebook.fbreact.specs.NativeIBURNL10nConfigurationSpec;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;

import java.io.IOException;

import unnamed.LocalizationHelper;
import unnamed.ResponseBuilder;
import unnamed.SharkConfig;

public class IBURNL10nConfigurationModule extends NativeIBURNL10nConfigurationSpec {

    public IBURNL10nConfigurationModule(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "IBURNL10nConfiguration";
    }

    @Override
    public void getConfigurationInfo(ReadableMap configMap, Callback callback) {
        // The callback gets two arguments: first a result built for the getConfigurationInfo call,
        // then the info map; configMap is not read.
        callback.invoke(ResponseBuilder.buildResult("getConfigurationInfo"), getApplicationInfo());
    }

    @Override
    public WritableMap syncGetConfigurationInfo() {
        return getApplicationInfo();
    }

    private WritableNativeMap getApplicationInfo() {
        WritableNativeMap res = new WritableNativeMap();
        // This early return keeps the Shark configuration and LocalizationHelper from being
        // touched before Shark reports itself initialized.
        if (!Shark.isSharkInit()) {
            res.putBoolean("isSharkInit", false);
            return res;
        }

        String unitSystem = LocalizationHelper.getInstance(Shark.getContext()).getCurrencyCode();
        if (!"METRIC".equals(unitSystem)) {
            "IMPERIAL".equals(unitSystem);
        }

        String temperatureUnit = LocalizationHelper.getInstance(Shark.getContext()).getLocale();
        if (!"CELSIUS".equals(temperatureUnit)) {
            "FAHRENHEIT".equals(temperatureUnit);
        }
        SharkConfig config = Shark.getConfiguration();
        res.putBoolean("isSharkInit", true);
        res.putString("appId", config.getAppID());
        res.putString("locale", LocalizationHelper.getInstance(Shark.getContext()).getLocale());
        res.putString("currencyCode", LocalizationHelper.getInstance(Shark.getContext()).getCurrencyCode());
        // The units are passed on only when they are one of the named systems.
        if ("METRIC".equals(unitSystem) || "IMPERIAL".equals(unitSystem)) {
            res.putString("unitSystem", unitSystem);
        }
        if ("CELSIUS".equals(temperatureUnit) || "FAHRENHEIT".equals(temperatureUnit)) {
            res.putString("temperatureUnit", temperatureUnit);
        }
        return res;
    }

    @Override
    public void syncEnableBatchSearch(boolean enable) {
        // Writes the shared configuration field directly, so the flag applies to every later
        // reader of Shark's configuration.
        Shark.getConfiguration().enableBatchSearch = enable;
    }

    @Override
    public void setDataSources(ReadableArray array) throws IOException {
        // Copies the JavaScript array into a String array sized by array.size(), so every element
        // must be a string or toArray throws ArrayStoreException; an IOException from
        // changeDataSource passes on to the bridge caller.
        SharkDataSources.INSTANCE.changeDataSource(array.toArrayList().toArray(new String[array.size()]));
    }
}
