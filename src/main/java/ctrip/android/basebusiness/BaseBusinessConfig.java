package ctrip.android.basebusiness;

import android.text.TextUtils;

/**
 * Hooks the app gives the base business components: where localized (shark) texts come from, and
 * the system calendar settings.
 */
public class BaseBusinessConfig {

    /**
     * volatile, so a thread that sees the instance in the double-checked lock also sees it fully
     * built.
     */
    private static volatile BaseBusinessConfig instance;

    private IBaseBusinessSharkConfig sharkConfig;
    /**
     * Null until setCalendarEventConfig; getCalendarEventConfig returns it as is.
     */
    private ICalendarEventConfig calendarEventConfig;

    public static BaseBusinessConfig instance() {
        if (instance == null) {
            synchronized (BaseBusinessConfig.class) {
                if (instance == null) {
                    instance = new BaseBusinessConfig();
                }
            }
        }
        return instance;
    }

    public interface IBaseBusinessSharkConfig {
        String getSharkStringWithAppId(String appId, String key, Object... obj);
    }

    public interface ICalendarEventConfig {
        /** True when reading the user's calendar events is not allowed. */
        boolean disableRead();
    }

    public void setSharkConfig(IBaseBusinessSharkConfig sharkConfig) {
        this.sharkConfig = sharkConfig;
    }

    public void setCalendarEventConfig(ICalendarEventConfig calendarEventConfig) {
        this.calendarEventConfig = calendarEventConfig;
    }

    public ICalendarEventConfig getCalendarEventConfig() {
        return calendarEventConfig;
    }

    /**
     * The localized text of the model's key under its app id, or its default text when no shark
     * source is set or the source has none (it answers the key itself then). A null model gives "".
     */
    public String getMultiLanguageText(MultiLanguageModel model) {
        if (model == null) {
            return "";
        }
        String text = null;
        if (sharkConfig != null && !TextUtils.isEmpty(model.getSharkKey())) {
            // The source always gets an argument array, which is empty when the model has none.
            Object[] arguments = model.getSharkArguments() == null ? new Object[0] : model.getSharkArguments();
            text = sharkConfig.getSharkStringWithAppId(model.getAppid(), model.getSharkKey(), arguments);
        }
        // A source that answers with the key itself has no text for it, so the default is used.
        // The default is also used when there is no source or no key.
        if (TextUtils.isEmpty(text) || text.equals(model.getSharkKey())) {
            text = model.getDefaultValue();
            if (text != null && model.getSharkArguments() != null && model.getSharkArguments().length > 0) {
                try {
                    // Only the default is formatted here: "%d flights" with arguments [3] gives "3
                    // flights". A format that does not fit the arguments leaves the default
                    // unformatted.
                    text = String.format(text, model.getSharkArguments());
                } catch (Exception ignored) {
                }
            }
        }
        // A null default gives "".
        return text == null ? "" : text;
    }
}
