/*
 * Holds app-wide A/B switches (network-error display, MuPDF, home journey card, home browse, VoIP)
 * and a long-URL timeout in one shared instance. getInstance fills that instance from
 * ConfigPreferences with defaults, so the values saved from the last response apply at start-up.
 * loadAbTest goes to requestAbTest, which waits until a client id is stored, registers this object
 * on the default EventBus and sends request tag 19. handleEvent takes the tag-19 response, updates
 * the shared fields, writes the raw strings back under the keys getInstance reads, then
 * unregisters.
 */
package unnamed;

import android.os.Build;
import android.util.Log;

import com.norvavio.business.request.BaseResponseModel;
import com.norvavio.business.request.RequestServer;
import com.norvavio.business.util.UBTUtil;
import com.norvavio.m.WingonApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class AbTestConfig {
    /**
     * Created once in getInstance; handleEvent also writes its fields through this reference
     * rather than through this.
     */
    public static AbTestConfig instance;
    public boolean showNetError;
    public boolean mupdfEnabled;
    public boolean homeJourneyCardEnabled;
    public boolean homeBrowseEnabled;
    /**
     * Parsed from a string; any text parseInt rejects, such as "2.5", leaves 2.
     */
    public int longUrlFormalTimeout;
    public boolean voipEnabled;

    public static AbTestConfig getInstance() {
        String strMupdf;
        String strHomeJourneyCard;
        String strHomeBrowse;
        String strLongUrlTimeout;
        String strVoip;
        // The outer check skips locking once the instance is built; the inner one stops a second
        // thread that waited on the lock from building it again.
        if (instance == null) {
            synchronized (AbTestConfig.class) {
                if (instance == null) {
                    instance = new AbTestConfig();
                    instance.showNetError = ConfigPreferences.getBooleanOrDefault("K_Is_Show_NetError", true);
                    // The fallback depends on the device: on API 30 or newer it is "1", below that
                    // "0".
                    strMupdf = ConfigPreferences.getStringOrDefault("enable_mupdf_android", instance.defaultMupdfValue());
                    // Only the exact string "1" enables a switch; "true" or " 1" count as off.
                    instance.mupdfEnabled = "1".equals(strMupdf);
                    strHomeJourneyCard = ConfigPreferences.getStringOrDefault("enable_home_journey_card", "1");
                    instance.homeJourneyCardEnabled = "1".equals(strHomeJourneyCard);
                    strHomeBrowse = ConfigPreferences.getStringOrDefault("enable_home_browse", "1");
                    instance.homeBrowseEnabled = "1".equals(strHomeBrowse);
                    strLongUrlTimeout = ConfigPreferences.getStringOrDefault("long_url_formal_timeout", "2");
                    try {
                        instance.longUrlFormalTimeout = Integer.parseInt(strLongUrlTimeout);
                    } catch (Exception e2) {
                        instance.longUrlFormalTimeout = 2;
                    }
                    // VoIP defaults to off, while the two home switches default to on.
                    strVoip = ConfigPreferences.getStringOrDefault("enable_voip_function", "0");
                    instance.voipEnabled = "1".equals(strVoip);
                }
            }
        }
        return instance;
    }

    public boolean isMupdfEnabled() {
        return mupdfEnabled;
    }

    public boolean isHomeBrowseEnabled() {
        return homeBrowseEnabled;
    }

    public boolean isHomeJourneyCardEnabled() {
        return homeJourneyCardEnabled;
    }

    public boolean isVoipEnabled() {
        return voipEnabled;
    }

    public final void loadAbTest() {
        this.requestAbTest();
    }

    public int getLongUrlFormalTimeout() {
        return longUrlFormalTimeout;
    }

    /**
     * Receives every BaseResponseModel posted while registered; only tag 19 is handled, and other
     * tags leave the subscription in place.
     */
    @Subscribe
    public void handleEvent(BaseResponseModel event) {
        int requestTag;
        if (event == null) {
            return;
        }
        requestTag = event.getRequestTag();

        if (requestTag == 19) {
            if (event.getJsonObject() != null) {
                String strMupdf;
                String strHomeJourneyCard;
                String strHomeBrowse;
                String strLongUrlTimeout;
                String strVoip;
                try {
                    // If data, home or abValue is missing, getJSONObject throws and the catch
                    // below leaves every field as it was.
                    JSONObject abValues = event.getJsonObject().getJSONObject("data").getJSONObject("home").getJSONObject("abValue");
                    // The network error is shown unless controlNetworkError is exactly
                    // "closeNetworkError"; a missing key reads as "" and keeps it shown.
                    boolean showError = !"closeNetworkError".equals(abValues.optString("controlNetworkError", ""));

                    instance.showNetError = showError;
                    ConfigPreferences.putBoolean("K_Is_Show_NetError", showError);
                    // Response keys differ from preference keys, for example
                    // androidEnableHomeJourneyCard is saved as enable_home_journey_card; the raw
                    // string is saved so getInstance derives the same value next time.
                    strMupdf = abValues.optString("enable_mupdf_android", defaultMupdfValue());
                    instance.mupdfEnabled = "1".equals(strMupdf);
                    ConfigPreferences.putString("enable_mupdf_android", strMupdf);
                    strHomeJourneyCard = abValues.optString("androidEnableHomeJourneyCard", "1");
                    instance.homeJourneyCardEnabled = "1".equals(strHomeJourneyCard);
                    ConfigPreferences.putString("enable_home_journey_card", strHomeJourneyCard);
                    strHomeBrowse = abValues.optString("androidEnableHomeBrowse", "1");
                    instance.homeBrowseEnabled = "1".equals(strHomeBrowse);
                    ConfigPreferences.putString("enable_home_browse", strHomeBrowse);
                    strLongUrlTimeout = abValues.optString("longUrlFormalTimeout", "2");
                    try {
                        instance.longUrlFormalTimeout = Integer.parseInt(strLongUrlTimeout);
                    } catch (Exception e2) {
                        instance.longUrlFormalTimeout = 2;
                    }
                    // The raw string is kept even when it failed to parse, so the next getInstance
                    // also falls back to 2.
                    ConfigPreferences.putString("long_url_formal_timeout", strLongUrlTimeout);
                    strVoip = abValues.optString("androidEnableVoIP", "0");
                    instance.voipEnabled = "1".equals(strVoip);
                    ConfigPreferences.putString("enable_voip_function", strVoip);
                    UBTUtil.pushUBTEventData("log_android_abtest_value", "index", abValues, "app-home");
                } catch (Exception e3) {
                    Log.e("Request abTest Error", "failed to get data from response");
                }
            } else if (event.getError() != null) {
                if (event.getError() != null) {
                    Log.e("Request abTest Error", "request abTest service failed!");
                }
            }
            // Unregisters after tag 19 whether the request succeeded, failed or could not be
            // parsed; each requestAbTest registers again for one response.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    public final String defaultMupdfValue() {
        return Build.VERSION.SDK_INT >= 30 ? "1" : "0";
    }

    /**
     * Registers before sending so the subscriber exists when the response is posted; the
     * isRegistered check avoids EventBus rejecting a second registration of the same object.
     */
    public void requestAbTest() {
        // Without a client id yet, retry after a delay
        if (StringUtil.isEmpty(ConfigPreferences.getString("clientIdKey"))) {
            // Retries every 2000 ms with no limit until clientIdKey holds a value.
            WingonApplication.mainHandler.postDelayed(() -> loadAbTest(), 2000);
        } else {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            RequestServer.requestABNew(19);
        }
    }
}
