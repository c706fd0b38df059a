package unnamed;

import android.graphics.Path;

import com.airbnb.lottie.model.content.Mask;

import java.util.ArrayList;
import java.util.List;

public class MaskAnimations {
  public final List<Mask> masks;
  public final List<Animation2<PathShapeData, Path>> maskPaths;
  public final List<Animation2<Integer, Integer>> maskOpacities;

  public MaskAnimations(List<Mask> masks) {
    this.masks = masks;
    this.maskPaths = new ArrayList<>(masks.size());
    this.maskOpacities = new ArrayList<>(masks.size());
    for (int i = 0; i < masks.size(); i++) {
      maskPaths.add(masks.get(i).getMaskPath().createAnimation());
      maskOpacities.add(masks.get(i).getOpacity().createAnimation());
    }
  }

  public List<Animation2<PathShapeData, Path>> getMaskPaths() {
    return maskPaths;
  }

  public List<Mask> getMasks() {
    return masks;
  }

  public List<Animation2<Integer, Integer>> getMaskOpacities() {
    return maskOpacities;
  }
}
