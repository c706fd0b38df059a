/*
 * Callback that receives a preloaded CRN instance entity; it is marked to run on the UI thread.
 */
package unnamed;

import androidx.annotation.UiThread;

import ctrip.android.reactnative.preloadv2.CRNPreloadInstanceEntity;

public interface CRNFragmentListener {
    @UiThread
    void onInstancePreloaded(CRNPreloadInstanceEntity entity);
}
