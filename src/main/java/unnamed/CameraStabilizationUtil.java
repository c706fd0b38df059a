/*
 * Reports whether a camera lists preview stabilization among its available video stabilization
 * modes; that mode exists only from API 33, so older devices always get false.
 */
package unnamed;

import androidx.camera.camera2.internal.compat.CameraCharacteristicsCompat;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraMetadata;
import android.os.Build;

import androidx.annotation.NonNull;

/** 相机防抖工具类 */
public final class CameraStabilizationUtil {

  /** 查询设备是否支持预览防抖功能 */
  public static boolean isVideoStabilizationSupported(@NonNull CameraCharacteristicsCompat holder) {
    if (Build.VERSION.SDK_INT < 33) {
      return false;
    }
    // 获取设备可用的防抖模式列表
    int[] stabilizationModes = holder.get(CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES);
    // A missing or empty mode list counts as unsupported, the same as a list without the preview
    // mode.
    if (stabilizationModes == null || stabilizationModes.length == 0) {
      return false;
    }
    // 判断预览防抖模式是否在列表中
    for (int mode : stabilizationModes) {
      if (mode == CameraMetadata.CONTROL_VIDEO_STABILIZATION_MODE_PREVIEW_STABILIZATION) {
        return true;
      }
    }
    return false;
  }
}
