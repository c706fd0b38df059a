package unnamed;

import java.util.List;

/**
 * Where the ASR manager gets the ASR entries of the current call; the result comes back through
 * {@link AsrInfoCallback}.
 */
public interface AsrInfoRepository {

    interface AsrInfoCallback {
        void onSuccess(List<AsrInfo> asrInfoList);

        /**
         * Called instead of onSuccess when the entries cannot be fetched.
         */
        void onFailed(int errorCode, String errorMsg);
    }
}
