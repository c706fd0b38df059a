package unnamed;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Sends a page's screen view to Firebase Analytics for React Native pages (WingOnFirebase): the
 * page's JSON parameters (such as "screen_name" and "screen_class") become the screen_view
 * event's parameters, with their types kept.
 */
public class FirebaseTracker {

    private final Activity activity;

    public FirebaseTracker(Activity activity) {
        this.activity = activity;
    }

    /**
     * Logs one screen_view event. Values that are neither text, number nor boolean are left out;
     * a JSON text that cannot be read throws.
     */
    public void sendPageView(String json) throws JSONException {
        // A null text is read as an empty object, so the event is still logged, with no
        // parameters.
        JSONObject params = new JSONObject(json == null ? "{}" : json);
        Bundle bundle = new Bundle();
        Iterator<String> keys = params.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // A JSON null comes back as JSONObject.NULL and, like nested objects and arrays,
            // matches no branch and is left out.
            putTypedValue(bundle, key, params.opt(key));
        }
        FirebaseAnalytics.getInstance(activity).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }

    private static void putTypedValue(Bundle bundle, String key, Object value) {
        if (value instanceof String) {
            bundle.putString(key, (String) value);
        } else if (value instanceof Integer) {
            // Widened to long, so every whole number reaches Firebase as a long whatever its size
            // in the JSON.
            bundle.putLong(key, (Integer) value);
        } else if (value instanceof Long) {
            bundle.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            bundle.putBoolean(key, (Boolean) value);
        } else if (value instanceof Number) {
            // Any other Number, such as a Double from a decimal value, is stored as a double.
            bundle.putDouble(key, ((Number) value).doubleValue());
        }
    }
}
