/*
 * Wraps another list callback. On success it removes the manager's current ASR entry from the
 * received list, stores the rest on the manager and forwards the list. Failures are forwarded
 * unchanged.
 */
package unnamed;

import android.text.TextUtils;

import java.util.List;

public class AsrInfoListCallback implements AsrInfoRepository.AsrInfoCallback {

    public final AsrManager manager;
    public final AsrInfoRepository.AsrInfoCallback callback;

    public AsrInfoListCallback(AsrManager manager, AsrInfoRepository.AsrInfoCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(List<AsrInfo> asrInfoList) {
        // With no current entry, the list is stored and forwarded whole.
        if (AsrManager.getCurrentAsrInfo(manager) != null) {
            AsrInfo realOne = null;
            for (int i = 0; i < asrInfoList.size(); i++) {
                AsrInfo info = asrInfoList.get(i);
                // Both ids must be non-empty to match. If several entries match, the last one
                // wins.
                if (!TextUtils.isEmpty(info.id) && !TextUtils.isEmpty(AsrManager.getCurrentAsrInfo(manager).id) && info.id.equals(AsrManager.getCurrentAsrInfo(manager).id)) {
                    realOne = info;
                }
            }
            if (realOne != null) {
                // Only that one element is removed, in place, so the list passed in must support
                // removal.
                asrInfoList.remove(realOne);
            }
        }

        AsrManager.setAsrInfoList(manager, asrInfoList);

        if (callback != null) {
            callback.onSuccess(asrInfoList);
        }
    }

    @Override
    public void onFailed(int errorCode, String errorMsg) {
        if (callback != null) {
            callback.onFailed(errorCode, errorMsg);
        }
    }

}
