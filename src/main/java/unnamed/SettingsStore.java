package unnamed;

import android.content.Context;

/**
 * The app-wide settings holder: bound to the application context once at start (asyncInit), shared
 * by the screens and plugins that read settings.
 */
public final class SettingsStore {
    private static final SettingsStore INSTANCE = new SettingsStore();

    private volatile Context context;

    private SettingsStore() {
    }

    public static SettingsStore getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Keeps the application context, so this static holder does not keep an activity alive. A
        // null context clears it.
        this.context = context == null ? null : context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
