/*
 * Single-method callback that is handed a non-null RefreshController.
 */
package unnamed;

import androidx.annotation.NonNull;

/**
 * 监听产出结果
 *
 */
public interface ResultListener2 {


    void onResult(@NonNull RefreshController controller);
}
