/*
 * Keeps an ordered list of url handlers and asks them, in the order added, until one accepts.
 */
package ctrip.foundation.schema;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Opens app urls through the handlers the app registers; the first that accepts one opens it.
 */
public class CtripSchemaUtil {

    public interface SchemaHandler {
        boolean openUrl(Context context, String url, String data);
    }

    /**
     * A copy-on-write list lets handlers be added while openUrl walks it.
     */
    private static final List<SchemaHandler> handlers = new CopyOnWriteArrayList<>();

    public static void addSchemaHandler(SchemaHandler handler) {
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public static boolean openUrl(Context context, String url, String data) {
        for (SchemaHandler handler : handlers) {
            if (handler.openUrl(context, url, data)) {
                return true;
            }
        }
        // Reached when no handler accepts the url, or when none is registered.
        return false;
    }
}
