/*
 * Persists download call snapshots as JSON strings in a private SharedPreferences file, one entry
 * per snapshot key, and reads them back by key or by type. Each public operation except
 * deleteAllData takes the static DB_LOCK and re-fetches the preferences from FileDownloader's
 * context first, so calls from several threads and provider instances are serialized. Entries
 * whose JSON no longer parses are deleted when a read meets them, and writes use commit so they
 * finish before the method returns.
 */
package ctrip.business.filedownloader;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import ctrip.business.filedownloader.utils.Precondition;
import ctrip.business.filedownloader.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class DefaultRecordProvider implements DownloadRecordProvider {
    private static final String NAME = "download.info";


    private static final String TYPE = "type";
    private static final String TAG = "tag";

    private static final String RANGE_END = "range_end";
    private static final String RANGE_START = "range_start";
    private static final String RANGE_LOCAL = "range_local";



    private static final String FILE_PATH = "file_path";
    private static final String REMOTE_SIZE = "remote_size";

    private SharedPreferences mSp;

    /**
     * Static, so all provider instances in the process share one lock.
     */
    private static final Object DB_LOCK = new Object();

    private static final String URL = "url";
    private static final String KEY = "key";

    public DefaultRecordProvider(Context context) {
        mSp = context.getSharedPreferences(NAME, Activity.MODE_PRIVATE | Activity.MODE_MULTI_PROCESS);
    }

    private static String convertCallSnapshotToJson(CallSnapshot snapshot) throws JSONException {
        Precondition.checkNotNull(snapshot);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(KEY, snapshot.getKey());
        jsonObject.put(URL, snapshot.getUrl());
        jsonObject.put(TYPE, snapshot.getType());
        jsonObject.put(TAG, snapshot.getTag());

        // Each long array is first encoded to a string and stored as a string value, so the reader
        // must use getString and then decode it back.
        final String rangeEnd = Utils.encodeJsonFromLongArray(snapshot.getRangeEnds());
        final String rangeStart = Utils.encodeJsonFromLongArray(snapshot.getRangeStarts());
        final String rangeLocal = Utils.encodeJsonFromLongArray(snapshot.getRangeLocals());

        jsonObject.put(RANGE_END, rangeEnd);
        jsonObject.put(RANGE_START, rangeStart);
        jsonObject.put(RANGE_LOCAL, rangeLocal);


        jsonObject.put(REMOTE_SIZE, snapshot.getRemoteSize());
        jsonObject.put(FILE_PATH, snapshot.getFilePath());
        return jsonObject.toString();
    }

    /**
     * Returns null instead of throwing when the JSON is malformed or any field is missing, since
     * getString and getLong throw JSONException in those cases; callers treat null as a corrupt
     * record.
     */
    private static CallSnapshot convertJsonToCallSnapshot(String callJson) {
        long[] rangeEnds;
        long[] rangeStarts;
        long[] rangeLocals;
        try {
            JSONObject jsonObject = new JSONObject(callJson);
            final String key = jsonObject.getString(KEY);
            final String url = jsonObject.getString(URL);
            final String type = jsonObject.getString(TYPE);
            final String tag = jsonObject.getString(TAG);

            final String rangeEnd = jsonObject.getString(RANGE_END);
            final String rangeStart = jsonObject.getString(RANGE_START);
            final String rangeLocal = jsonObject.getString(RANGE_LOCAL);
            rangeEnds = Utils.decodeLongArrayFromJson(rangeEnd);
            rangeStarts = Utils.decodeLongArrayFromJson(rangeStart);
            rangeLocals = Utils.decodeLongArrayFromJson(rangeLocal);

            final String filePath = jsonObject.getString(FILE_PATH);
            final long remoteSize = jsonObject.getLong(REMOTE_SIZE);

            // Argument order here is key, type, url, starts, ends, locals, path, size, tag, which
            // differs from the order the fields are written.
            return new CallSnapshot(key, type, url, rangeStarts, rangeEnds, rangeLocals, filePath, remoteSize, tag);
        } catch (JSONException e) {
            return null;
        }
    }

    @VisibleForTesting
    public void deleteAllData() {
        // Clears every record through the current mSp, without re-fetching it or taking DB_LOCK.
        SharedPreferences.Editor editor = mSp.edit();
        editor.clear();
        editor.commit();
    }

    @Override
    @Nullable
    public CallSnapshot getCallByKey(String key) {
        synchronized (DB_LOCK) {
            Precondition.checkNotNull(key);
            // With MODE_MULTI_PROCESS, calling getSharedPreferences again lets Android reload the
            // file if another process changed it.
            mSp = FileDownloader.getContext().getSharedPreferences(NAME, Activity.MODE_PRIVATE | Activity.MODE_MULTI_PROCESS);
            final String callJson = mSp.getString(key, null);
            if (callJson != null) {
                final CallSnapshot snapshot = convertJsonToCallSnapshot(callJson);
                if (snapshot == null) {
                    // An entry that fails to parse is deleted and null is returned; removeCall
                    // takes DB_LOCK again, which works because Java monitors are reentrant.
                    removeCall(key);
                }
                return snapshot;
            }
            return null;
        }
    }

    @Override
    public List<CallSnapshot> getCallByType(String type) {
        final List<CallSnapshot> returnList;
        synchronized (DB_LOCK) {
            Precondition.checkNotNull(type);
            final Map<String, ?> allData;
            mSp = FileDownloader.getContext().getSharedPreferences(NAME, Activity.MODE_PRIVATE | Activity.MODE_MULTI_PROCESS);
            // Scans every stored entry because records are keyed by snapshot key, not by type;
            // matching uses exact string equality on the snapshot type.
            allData = mSp.getAll();
            returnList = new ArrayList<>();
            for (String key : allData.keySet()) {
                final String callJson= mSp.getString(key, null);
                if (callJson != null) {
                    CallSnapshot snapshot = convertJsonToCallSnapshot(callJson);
                    if (snapshot == null) {
                        // Corrupt entries met during the scan are removed, the same cleanup
                        // getCallByKey does.
                        removeCall(key);
                    } else {
                        if (type.equals(snapshot.getType())) {
                            returnList.add(snapshot);
                        }
                    }
                }
            }
        }
        // Never null: with no match the list is empty.
        return returnList;
    }

    @Override
    public void removeCall(String key) {
        synchronized (DB_LOCK) {
            mSp = FileDownloader.getContext().getSharedPreferences(NAME, Activity.MODE_PRIVATE | Activity.MODE_MULTI_PROCESS);
            SharedPreferences.Editor editor = mSp.edit();
            editor.remove(key);
            editor.commit();
        }
    }

    @Override
    public void saveCall(CallSnapshot snapshot) {
        synchronized (DB_LOCK) {
            mSp = FileDownloader.getContext().getSharedPreferences(NAME, Activity.MODE_PRIVATE | Activity.MODE_MULTI_PROCESS);
            SharedPreferences.Editor editor = mSp.edit();
            try {
                String jsonValue = convertCallSnapshotToJson(snapshot);
                // Stored under the snapshot key, replacing any earlier record with the same key.
                editor.putString(snapshot.getKey(), jsonValue);
            } catch (JSONException e) {
                // If conversion fails nothing is put, so the commit below leaves any existing
                // record for this key unchanged.
                e.printStackTrace();
            }
            editor.commit();
        }
    }
}
