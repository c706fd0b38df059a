/*
 * Filters and orders candidate output sizes for an image use case. The constructor fixes the
 * sensor rotation and facing from a CameraInfoProvider, the requested aspect ratio and a landscape
 * flag. getTargetSize and getTargetAspectRatio use these to turn a config's target resolution and
 * ratio into sensor-relative values. filterSizes keeps sizes whose area lies between a minimum and
 * a maximum, then orders them by aspect-ratio distance and by closeness to the target size.
 */
package unnamed;

import android.util.Rational;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.impl.ImageOutputConfig;
import androidx.camera.core.impl.UseCaseConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图像处理分辨率适配器
 */
public class AspectRatioResolver2 {

  /** 当前相机传感器方向 */
  public final int sensorRotation;
  /** 当前相机传感器朝向 */
  public final int sensorFacing;

  /** 原始选择的宽高比 */
  @Nullable public final Rational aspectRatio;

  /** 是否为横向（未指定宽高比，或宽高比的分子不小于分母） */
  public final boolean landscape;

  /**
   * A null ratio counts as landscape; 4/3 and 1/1 give true, while 3/4 gives false.
   */
  public AspectRatioResolver2(@NonNull CameraInfoProvider provider, @Nullable Rational aspectRatio) {
    sensorRotation = provider.getSensorRotation();
    sensorFacing = provider.getLensFacing();

    this.aspectRatio = aspectRatio;

    landscape = aspectRatio == null || aspectRatio.getNumerator() >= aspectRatio.getDenominator();
  }

  /**
   * Sides are swapped only when isSwapped is true, so 1920x1080 becomes 1080x1920; otherwise, or
   * for a null size, the same instance is returned.
   */
  @Nullable
  public static Size rotateSize(
      @Nullable Size size, int rotationDegrees, int sensorFacing, int sensorRotation) {
    return size != null && isSwapped(rotationDegrees, sensorFacing, sensorRotation)
        ? new Size(size.getHeight(), size.getWidth())
        : size;
  }

  /**
   * The first key from getAspectRatioKeys that the matcher accepts wins, so the order of those
   * keys decides between several matches.
   */
  @Nullable
  public static Rational findAspectRatio(
      @Nullable Size size, @NonNull List<Size> resolutionCandidates) {
    if (size == null) {
      return null;
    }

    for (Rational r : AspectRatioUtil.getAspectRatioKeys(resolutionCandidates)) {
      if (AspectRatioMatcher.hasMatchingAspectRatio(size, r)) {
        return r;
      }
    }

    // 未匹配到已知的宽高比时，使用尺寸本身的宽高比
    return new Rational(size.getWidth(), size.getHeight());
  }

  /**
   * The surface rotation is converted to degrees and made relative to the sensor; only 90 or 270
   * swaps sides, and the facing flag is true only when sensorFacing is 1.
   */
  public static boolean isSwapped(int rotationDegrees, int sensorFacing, int sensorRotation) {
    int degrees = RotationUtil.surfaceRotationToDegrees(rotationDegrees);
    int surfaceRotation = RotationUtil.getRelativeRotation(degrees, sensorRotation, 1 == sensorFacing);
    boolean isSwapped = (surfaceRotation == 90) || (surfaceRotation == 270);
    return isSwapped;
  }

  /** 获取目标宽高比 */
  public final Rational getTargetAspectRatio(@NonNull ImageOutputConfig config, @NonNull List<Size> resolutionCandidates) {

    // An explicit target ratio wins over a target resolution and is oriented by the landscape
    // flag; when neither is set the result is null.
    if (config.hasTargetAspectRatio()) {
      return AspectRatioUtil.toRational(config.getTargetAspectRatio(), landscape);
    } else {
      Size targetSize = getTargetSize(config);
      if (targetSize != null) {
        // 目标宽高比向已知的宽高比靠近
        return findAspectRatio(targetSize, resolutionCandidates);
      }
    }

    return null;
  }

  @Nullable
  public final Size getTargetSize(@NonNull ImageOutputConfig config) {

    // Rotation defaults to 0, and an unset target resolution stays null through rotateSize.
    int targetRotation = config.getTargetRotation(0);
    // 考虑方向可能发生变化，计算出当前动态的宽高
    Size targetSize = config.getTargetResolution(null);
    return rotateSize(targetSize, targetRotation, sensorFacing, sensorRotation);
  }

  @NonNull
  public List<Size> filterSizes(
      @NonNull List<Size> sort0Size, @NonNull UseCaseConfig<?> config) {

    if (sort0Size.isEmpty()) {
      return sort0Size;
    }

    final List<Size> sortedArea = new ArrayList<>(sort0Size);
    Collections.sort(sortedArea, new SizeAreaComparator(true));

    final List<Size> filteredResolutions = new ArrayList<>();

    // The config must also be an ImageOutputConfig, or this cast throws ClassCastException.
    ImageOutputConfig config2 = (ImageOutputConfig) config;

    Size maxSize = config2.getMaxResolution(null);
    // The first entry of the area-sorted copy serves as the supported maximum. A configured
    // maximum survives only when its area does not exceed that entry, so a configured 8000x6000
    // against a first entry of 4000x3000 becomes 4000x3000.
    Size firstSize = sortedArea.get(0);

    // 考虑传入的最大分辨率不一定是处理最大分辨率的情况
    if (null != maxSize && SizeAreaUtil.getArea(firstSize) >= SizeAreaUtil.getArea(maxSize)) {
      // 传入的最大分辨率，满足支持的最大分辨率要求
    } else {
      // 获取支持的最大分辨率
      maxSize = firstSize;
    }

    Size finalMinSize = SizeAreaUtil.DEFAULT_MIN_SIZE;
    Size targetSize = getTargetSize(config2);

    // If even the maximum is below the default minimum, the fallback minimum is used; otherwise a
    // target smaller than the default minimum becomes the minimum so that the target is not
    // filtered out.
    if (SizeAreaUtil.getArea(maxSize) < SizeAreaUtil.getArea(finalMinSize)) {
      // 最大尺寸小于默认最小尺寸时，放宽最小尺寸
      finalMinSize = SizeAreaUtil.FALLBACK_MIN_SIZE;
    } else if (null != targetSize && SizeAreaUtil.getArea(targetSize) < SizeAreaUtil.getArea(finalMinSize)) {
      // 目标尺寸小于默认最小尺寸时，以目标尺寸作为最小尺寸
      finalMinSize = targetSize;
    }

    for (Size size : sortedArea) {
      // Both area bounds are inclusive, and equal sizes are added once.
      if (SizeAreaUtil.getArea(size) <= SizeAreaUtil.getArea(maxSize)
          && SizeAreaUtil.getArea(size) >= SizeAreaUtil.getArea(finalMinSize)
          && !filteredResolutions.contains(size)) {
        filteredResolutions.add(size);
      }
    }

    // An empty input was already returned unchanged above, so this throws only when a non-empty
    // list has nothing within the bounds.
    if (filteredResolutions.isEmpty()) {
      throw new IllegalArgumentException(
          "All supported output sizes are filtered out according to current resolution selection settings. \n"
          + "minSize = " + finalMinSize + "\n"
          + "maxSize = " + maxSize + "\n"
          + "initial size list: " + sortedArea);
    }

    // 确认需要的长宽比
    Rational targetAspectRatio = getTargetAspectRatio(config2, filteredResolutions);

    // The default resolution only affects ordering, since filtering already used the rotated
    // target.
    targetSize = targetSize != null ? targetSize : config2.getDefaultResolution(null);

    // 根据目标分辨率排序
    List<Size> sortedDigital = new ArrayList<>();

    // aspectRatio -> sizeList
    Map<Rational, List<Size>> sameRatios = new HashMap<>();

    if (targetAspectRatio == null) {
      sortedDigital.addAll(filteredResolutions);
      if (targetSize != null) {
        AspectRatioUtil.sortByClosestSize(sortedDigital, targetSize, true);
      }
    } else {
      // Each ratio group is sorted by closeness to the target size, and the groups are then joined
      // in the order of a comparator built from the target ratio and the constructor's ratio.
      sameRatios = AspectRatioUtil.groupByAspectRatio(filteredResolutions);

      if (targetSize != null) {
        for (Rational r : sameRatios.keySet()) {
          List<Size> sizes = sameRatios.get(r);
          AspectRatioUtil.sortByClosestSize(sizes, targetSize, true);
        }
      }

      List<Rational> sortedRatios = new ArrayList<>(sameRatios.keySet());
      Collections.sort(sortedRatios, new AspectRatioMatcher.AspectRatioDistanceComparator(targetAspectRatio, aspectRatio));
      for (Rational ratio : sortedRatios) {
        List<Size> sizes = sameRatios.get(ratio);
        for (Size size : sizes) {
          if (!sortedDigital.contains(size)) {
            sortedDigital.add(size);
          }
        }
      }
    }

    return sortedDigital;
  }
}
