/*
 * Builds one path animation and one opacity animation for each mask, keeping both lists in the
 * same order as the masks so that index i of each list belongs to mask i.
 */
package unnamed;

import android.graphics.Path;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.model.content.Mask;
import com.airbnb.lottie.model.content.ShapeData;

import java.util.ArrayList;
import java.util.List;

public class MaskAnimations {
  public final List<Mask> masks;
  public final List<BaseKeyframeAnimation<ShapeData, Path>> maskPaths;
  public final List<BaseKeyframeAnimation<Integer, Integer>> maskOpacities;

  public MaskAnimations(List<Mask> masks) {
    this.masks = masks;
    // Sized to the mask count because exactly one entry per mask is added below.
    this.maskPaths = new ArrayList<>(masks.size());
    this.maskOpacities = new ArrayList<>(masks.size());
    for (int i = 0; i < masks.size(); i++) {
      maskPaths.add(masks.get(i).getMaskPath().createAnimation());
      maskOpacities.add(masks.get(i).getOpacity().createAnimation());
    }
  }

  public List<BaseKeyframeAnimation<ShapeData, Path>> getMaskPaths() {
    // Returns the internal list itself, so changes made by a caller affect this object.
    return maskPaths;
  }

  public List<Mask> getMasks() {
    return masks;
  }

  public List<BaseKeyframeAnimation<Integer, Integer>> getMaskOpacities() {
    return maskOpacities;
  }
}
