/*
 * Converts a server time string into epoch milliseconds for JavaScript through a synchronous call.
 * getTimeStampSync delegates to parseServerTime while enableFixTime returns true, and any string
 * that cannot be parsed gives 0.
 */
package ctrip.android.reactnative.modules;

import com.facebook.fbreact.specs.NativeTripTimeSpec;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.annotations.ReactModule;

import ctrip.foundation.ProguardKeep;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@ReactModule(name = "TripTime")
@ProguardKeep
public class NativeTimeModule extends NativeTripTimeSpec {

    public static final String NAME = "TripTime";

    public NativeTimeModule(ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
    }

    public boolean enableFixTime() {
        return true;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public double getTimeStampSync(String time) {
        if (enableFixTime()) {
            return parseServerTime(time);
        }
        return 0.0d;
    }

    /**
     * Reads the pattern yyyy-MM-dd HH:mm:ss in the device's current default time zone. The same
     * string therefore yields different instants on devices set to different zones. A null, empty
     * or malformed string makes parsing throw, and 0 is returned.
     */
    public double parseServerTime(String time) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            simpleDateFormat.setTimeZone(Calendar.getInstance().getTimeZone());
            return simpleDateFormat.parse(time).getTime();
        } catch (Exception e) {
            return 0.0d;
        }
    }
}
