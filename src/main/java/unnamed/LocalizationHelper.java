package unnamed;

import android.content.Context;

import com.ctrip.ibu.localization.Shark;
import com.ctrip.ibu.localization.site.model.IBUCurrency;
import com.ctrip.ibu.localization.site.model.IBULocale;

public class LocalizationHelper {

    public static LocalizationHelper instance;

    public Context context;

    public LocalizationHelper(Context context) {
        this.context = context;
    }

    /**
     * Created once; the first caller's context is kept, and later arguments are ignored.
     */
    public static LocalizationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LocalizationHelper(context);
        }

        return instance;
    }

    /**
     * The app's current locale code (LocaleManager's, e.g. "zh_CN"); the configuration's default
     * locale when none is resolved.
     */
    public String getLocale() {
        SharkConfig config = Shark.getConfiguration();
        IBULocale current = LocaleManager.getInstance().getCurrentLocale();
        // The current locale wins when it and its code are non-null; otherwise the configured
        // default is used.
        return current != null && current.getLocale() != null ? current.getLocale() : config.defaultLocale();
    }

    /**
     * The code of the app's current currency (CurrencyManager's, e.g. "CNY").
     */
    public String getCurrencyCode() {
        Shark.getConfiguration();
        IBUCurrency current = CurrencyManager.getInstance().getCurrentCurrency();
        // null when no current currency is set.
        return current != null ? current.getName() : null;
    }

}
