package unnamed;

import androidx.annotation.UiThread;

import ctrip.android.reactnative.preloadv2.CRNPreloadInstanceEntity;
import ctrip.android.reactnative.preloadv2.PreloadOperation;

/**
 * Receives preload operations for CRN instances. Calls are annotated to run on the UI thread.
 */
public interface OperationListener {

    /**
     * 预加载通知方法
     *
     * @param instance  CRN 预加载实体
     * @param operation 预加载操作
     */
    @UiThread
    void onPreloadOperation(CRNPreloadInstanceEntity instance, PreloadOperation operation);
}
