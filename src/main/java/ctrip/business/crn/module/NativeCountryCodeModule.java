/*
 * Registers a React Native module named "CountryCode" for picking a country dialing code. Its
 * selectCountryCode method is empty and never invokes its callback.
 */
package ctrip.business.crn.module;

import androidx.annotation.NonNull;

import com.facebook.fbreact.specs.NativeCountryCodeSpec;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.module.annotations.ReactModule;

/**
 * 国家区号选择插件
 */
@ReactModule(name = NativeCountryCodeModule.NAME)
public class NativeCountryCodeModule extends NativeCountryCodeSpec{
    public static final String NAME = "CountryCode";

    @Override
    @NonNull
    public String getName() {
        return NAME;
    }

    public NativeCountryCodeModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public void selectCountryCode(ReadableMap params, Callback callback) {

    }
}
