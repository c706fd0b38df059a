package unnamed;

import androidx.annotation.Nullable;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;

/**
 * The CRN container's view of the mobile config service: a category's content, now or whenever it
 * is (re)loaded.
 */
public class MobileConfigCenter {

    public static class ConfigModel {
        public String category;
        /** The config content, a JSON text. */
        public String json;
        /** The content handed on as it is (to JS callers); null when the category has none. */
        public String value;
    }

    public interface ConfigChangeListener {
        void getCtripMobileConfigModel(@Nullable ConfigModel configModel);
    }

    /** The category's config as loaded now; its json and value are null when there is none. */
    public static ConfigModel getConfig(String category) {
        // Never null: a category with no config still gets a model that carries the category.
        return toConfigModel(category, CtripMobileConfigManager.getMobileConfigModelByCategory(category));
    }

    /**
     * Calls the listener with the category's config once it is loaded, and again on each later
     * update.
     */
    public static void register(final String category, final ConfigChangeListener listener) {
        register(category, listener, true);
    }

    /**
     * Calls the listener with the category's config once it is loaded; with keepListening also on
     * each later update.
     */
    public static void register(final String category, final ConfigChangeListener listener, boolean keepListening) {
        // Without a listener nothing is requested from the service.
        if (listener == null) {
            return;
        }
        // keepListening is passed to the service, which decides whether later updates are
        // delivered.
        CtripMobileConfigManager.getMobileConfigModelByCategoryWhenReady(category,
                new CtripMobileConfigManager.AsyncCtripMobileConfigCallBack() {
                    @Override
                    public void getCtripMobileConfigModel(@Nullable CtripMobileConfigManager.CtripMobileConfigModel model) {
                        // A null model from the service reaches the listener as null, unlike
                        // getConfig, which always returns a model.
                        listener.getCtripMobileConfigModel(model == null ? null : toConfigModel(category, model));
                    }
                }, keepListening);
    }

    private static ConfigModel toConfigModel(String category, CtripMobileConfigManager.CtripMobileConfigModel model) {
        ConfigModel configModel = new ConfigModel();
        configModel.category = category;
        if (model != null) {
            // json and value hold the same content text.
            configModel.json = model.configContent;
            configModel.value = model.configContent;
        }
        return configModel;
    }
}
