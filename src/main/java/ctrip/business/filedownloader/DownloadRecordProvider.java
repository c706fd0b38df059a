/*
 * Storage contract for download call snapshots, saved and removed by key and listed by type.
 */
package ctrip.business.filedownloader;

import java.util.List;

public interface DownloadRecordProvider {

    /**
     * 空数据库类，不序列化数据
     */
    DownloadRecordProvider EMPTY_PROVIDER = new DownloadRecordProvider() {
        @Override
        public CallSnapshot getCallByKey(String uid) {
            return null;
        }

        @Override
        public List<CallSnapshot> getCallByType(String type) {
            // Returns null rather than an empty list, so callers of getCallByType must handle
            // null.
            return null;
        }

        @Override
        public void removeCall(String uid) {

        }

        @Override
        public void saveCall(CallSnapshot snapshot) {

        }
    };

    CallSnapshot getCallByKey(String uid);

    List<CallSnapshot> getCallByType(String type);

    void removeCall(String uid);

    void saveCall(CallSnapshot snapshot);

}
