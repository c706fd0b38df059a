/*
 * Captures a download call's state: key, type, URL, tag, target file, remote size, and three
 * parallel arrays holding each part's start, end and downloaded size. One constructor takes the
 * values directly and checks them for null; the other reads them from a live DefaultDownloadCall
 * and its DownloadTask map. Snapshots compare by value, so two built from the same state are equal
 * and hash alike.
 */
package ctrip.business.filedownloader;

import ctrip.business.filedownloader.utils.Precondition;

import java.util.Arrays;
import java.util.Map;

public final class CallSnapshot {
    private final String mKey;
    private final String mType;
    private final String mUrl;
    private final String mTag;
    private final String mFilePath;
    /**
     * Parallel arrays: index i in each array describes the same part.
     */
    private final long[] mRangeStarts, mRangeEnds, mRangeLocals;
    private final long mRemoteSize;

    public CallSnapshot(String key, String type, String url, long[] rangeStarts, long[] rangeEnds
            , long[] rangeLocals, String filePath, long remoteSize, String tag) {

        // Tag is not checked and may be null; remoteSize is a primitive.
        Precondition.checkNotNull(key);
        Precondition.checkNotNull(type);
        Precondition.checkNotNull(url);
        Precondition.checkNotNull(rangeStarts);
        Precondition.checkNotNull(rangeEnds);
        Precondition.checkNotNull(rangeLocals);
        Precondition.checkNotNull(filePath);
        mKey = key;
        mType = type;
        mUrl = url;
        mTag = tag;
        mRangeStarts = rangeStarts;
        mRangeEnds = rangeEnds;
        mRangeLocals = rangeLocals;
        mFilePath = filePath;
        mRemoteSize = remoteSize;
    }

    public String getKey() {
        return mKey;
    }

    public String getType() {
        return mType;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getTag() {
        return mTag;
    }

    public long[] getRangeStarts() {
        return mRangeStarts;
    }

    public long[] getRangeEnds() {
        return mRangeEnds;
    }

    public long[] getRangeLocals() {
        return mRangeLocals;
    }

    public long getRemoteSize() {
        return mRemoteSize;
    }

    /**
     * This constructor does no null checks; the URL comes from the call's request and the per-part
     * values from its task map.
     */
    public CallSnapshot(DefaultDownloadCall call, String filePath) {
        mUrl = call.getRequest().getUrl();
        mKey = call.getKey();
        mType = call.getType();
        mFilePath = filePath;
        mTag = call.getTag();
        mRemoteSize = call.getRemoteSize();
        Map<String, DownloadTask> downloadTasks = call.getDownloadTasks();
        // The arrays are sized to the task count, so a call with no tasks gives three empty
        // arrays.
        final int size = downloadTasks.size();
        mRangeStarts = new long[size];
        mRangeEnds = new long[size];
        mRangeLocals = new long[size];
        int index = 0;
        // The index follows the map's iteration order, keeping the three arrays aligned. For tasks
        // (start 0, end 499, 200 downloaded) and (500, 999, 0) the arrays become [0, 500], [499,
        // 999] and [200, 0].
        for (Map.Entry<String, DownloadTask> entry : downloadTasks.entrySet()) {
            DownloadTask task = entry.getValue();
            mRangeStarts[index] = task.getStart();
            mRangeEnds[index] = task.getEnd();
            mRangeLocals[index] = task.getDownloadSize();
            index++;
        }

    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        CallSnapshot that = (CallSnapshot) o;

        // mTag is never compared, so snapshots that differ only in tag are equal; the cheap
        // remote-size check runs first.
        if (mRemoteSize != that.mRemoteSize) {
            return false;
        }
        if (mKey != null ? !mKey.equals(that.mKey) : that.mKey != null) {
            return false;
        }
        if (mType != null ? !mType.equals(that.mType) : that.mType != null) {
            return false;
        }
        if (mUrl != null ? !mUrl.equals(that.mUrl) : that.mUrl != null) {
            return false;
        }
        // The arrays are compared element by element in order, so the same parts listed in a
        // different order make the snapshots unequal.
        if (!Arrays.equals(mRangeStarts, that.mRangeStarts)) {
            return false;
        }
        if (!Arrays.equals(mRangeEnds, that.mRangeEnds)) {
            return false;
        }
        if (!Arrays.equals(mRangeLocals, that.mRangeLocals)) {
            return false;
        }
        return mFilePath != null ? mFilePath.equals(that.mFilePath) : that.mFilePath == null;

    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, leaving out mTag, so equal snapshots share
        // a hash code.
        int result = mKey != null ? mKey.hashCode() : 0;
        result = 31 * result + (mType != null ? mType.hashCode() : 0);
        result = 31 * result + (mUrl != null ? mUrl.hashCode() : 0);
        result = 31 * result + Arrays.hashCode(mRangeStarts);
        result = 31 * result + Arrays.hashCode(mRangeEnds);
        result = 31 * result + Arrays.hashCode(mRangeLocals);
        result = 31 * result + (mFilePath != null ? mFilePath.hashCode() : 0);
        // Folds the high 32 bits of the long into the low ones, as Long.hashCode does.
        result = 31 * result + (int) (mRemoteSize ^ (mRemoteSize >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "CallSnapshot{" +
                "mKey='" + mKey + '\'' +
                ", mType='" + mType + '\'' +
                ", mUrl='" + mUrl + '\'' +
                ", mTag='" + mTag + '\'' +
                ", mFilePath='" + mFilePath + '\'' +
                ", mRangeStarts=" + Arrays.toString(mRangeStarts) +
                ", mRangeEnds=" + Arrays.toString(mRangeEnds) +
                ", mRangeLocals=" + Arrays.toString(mRangeLocals) +
                ", mRemoteSize=" + mRemoteSize +
                '}';
    }
}
