package ctrip.business.orm;

import android.content.Context;

/**
 * The app's databases: which one a handler works on (DBType), and the application context they
 * are opened with, set once at start.
 */
public class DbManage {

    public enum DBType {
        DB_Common
    }

    private static Context context;

    public static void setContext(Context ctx) {
        // Keeps the application context, never the activity passed in, so this static holds no
        // activity.
        context = ctx == null ? null : ctx.getApplicationContext();
    }
}
