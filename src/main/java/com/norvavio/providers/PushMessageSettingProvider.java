package com.norvavio.providers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/**
 * The user's push settings, shared between the app's screens, the push receiver and the web and
 * React Native plugins: content://m.norvavio.com.providers.pushMessageSettingProvider/setting has
 * one row with the columns enableActivity (activity and deep-link pushes) and enableFlightStatus
 * (flight status pushes), 1 for on and 0 for off; both start on. An update changes only the
 * columns it carries.
 */
public class PushMessageSettingProvider extends ContentProvider {

    public static final String AUTHORITY = "m.norvavio.com.providers.pushMessageSettingProvider";
    public static final String COLUMN_ENABLE_ACTIVITY = "enableActivity";
    public static final String COLUMN_ENABLE_FLIGHT_STATUS = "enableFlightStatus";

    private static final String PREFS_NAME = "push_message_setting";
    private static final int SETTING = 1;
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI(AUTHORITY, "setting", SETTING);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    private SharedPreferences getPreferences() {
        return getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Only the setting path is served; any other uri gets no cursor.
        if (URI_MATCHER.match(uri) != SETTING) {
            return null;
        }
        SharedPreferences preferences = getPreferences();
        MatrixCursor cursor = new MatrixCursor(new String[]{COLUMN_ENABLE_ACTIVITY, COLUMN_ENABLE_FLIGHT_STATUS});
        // A key never written reads as true, so both settings start on. Each boolean is returned
        // as 1 or 0.
        cursor.addRow(new Object[]{
                preferences.getBoolean(COLUMN_ENABLE_ACTIVITY, true) ? 1 : 0,
                preferences.getBoolean(COLUMN_ENABLE_FLIGHT_STATUS, true) ? 1 : 0});
        // Lets observers of this cursor hear the notifyChange that update sends.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // An item type, since there is only ever one row.
        return URI_MATCHER.match(uri) == SETTING ? "vnd.android.cursor.item/vnd." + AUTHORITY + ".setting" : null;
    }

    /** The settings row always exists; inserting sets the columns given, as update does. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Returns the same uri when a column was set, and null when nothing changed.
        return update(uri, values, null, null) > 0 ? uri : null;
    }

    /** The settings cannot be removed; nothing is deleted. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // selection and selectionArgs are ignored because there is only the one row.
        if (URI_MATCHER.match(uri) != SETTING || values == null) {
            return 0;
        }
        SharedPreferences.Editor editor = getPreferences().edit();
        boolean changed = false;
        for (String column : new String[]{COLUMN_ENABLE_ACTIVITY, COLUMN_ENABLE_FLIGHT_STATUS}) {
            if (values.containsKey(column)) {
                Boolean enabled = values.getAsBoolean(column);
                // A key that is present with a null value leaves that setting as it was.
                if (enabled != null) {
                    editor.putBoolean(column, enabled);
                    changed = true;
                }
            }
        }
        if (!changed) {
            return 0;
        }
        // apply writes to disk in the background, but a query made right after already reads the
        // new value.
        editor.apply();
        getContext().getContentResolver().notifyChange(uri, null);
        // One row changed, whichever columns were given.
        return 1;
    }
}
