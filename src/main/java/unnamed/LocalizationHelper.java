package unnamed;

import android.content.Context;

import com.ctrip.ibu.localization.Shark;

public class LocalizationHelper {

    public static LocalizationHelper instance;

    public Context context;

    public LocalizationHelper(Context context) {
        this.context = context;
    }

    public static LocalizationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LocalizationHelper(context);
        }

        return instance;
    }

    public String getLocale() {
        Shark.getConfiguration();
        throw null;
    }

    public String getCurrencyCode() {
        Shark.getConfiguration();
        throw null;
    }

}
