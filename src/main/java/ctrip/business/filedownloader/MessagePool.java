/*
 * Hands out a pooled data message when one is available and a new one otherwise. Returned messages
 * are kept up to a byte limit. Both methods synchronize on the class.
 */
package ctrip.business.filedownloader;

import ctrip.foundation.util.LogUtil;

import java.util.LinkedList;
import java.util.List;

final class MessagePool {

    private static List<DownloadDataMessage> sCachedRequests;

    private static int sCount = 0;

    private static int sSize = 0;

    private static final String TAG = "MessagePool";

    static {
        sCachedRequests = new LinkedList<>();
    }

    public MessagePool() {

    }

    public static synchronized DownloadDataMessage getFileWriteRequest() {
        DownloadDataMessage msg;
        if (sCachedRequests.isEmpty()) {
            msg = new DownloadDataMessage();
            sCount++;
        } else {
            msg = sCachedRequests.remove(0);
            sSize -= msg.getBytes().length;
        }
        return msg;
    }

    public static synchronized void returnFileWriteRequest(DownloadDataMessage msg) {
        // Caps pooled buffers at 1 << 20 = 1,048,576 bytes in total; a message that would exceed
        // the cap is not kept.
        if (sSize + msg.getBytes().length > (1 << 20)) {
            LogUtil.d(TAG, "message poll cached data size bigger than 1 MB!!!" );
            return;
        }
        sSize += msg.getBytes().length;
        sCachedRequests.add(msg);
    }

}
