package unnamed;

import android.content.Context;

/**
 * The application context of the VoIP kit, set when the call manager starts.
 */
public class AppContext {

    public static Context context;

    /**
     * Pass the application context; it is held statically for the process.
     */
    public static void setContext(Context context) {
        AppContext.context = context;
    }
}
