/*
 * Small numeric and geometry helpers for animation code: clamping, range checks, floor-style
 * division, linear interpolation, turning ShapeData into an android Path, and adding a resolved
 * key path for a content element.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PointF;

import androidx.annotation.FloatRange;

import com.airbnb.lottie.animation.content.KeyPathElementContent;
import com.airbnb.lottie.model.CubicCurveData;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.model.content.ShapeData;

import java.util.List;

public class MiscUtils {

  /**
   * A scratch point shared by every createPath call, holding the previous vertex. Two createPath
   * calls must therefore not run at the same time.
   */
  public static final PointF tempPoint = new PointF();

  public static PointF addPoints(PointF p1, PointF p2) {
    return new PointF(p1.x + p2.x, p1.y + p2.y);
  }

  public static float clamp(float value, float min, float max) {
    return Math.max(min, Math.min(max, value));
  }

  public static int clampInt(int value, int min, int max) {
    return Math.max(min, Math.min(max, value));
  }

  public static boolean isInRange(float value, float min, float max) {
    return min <= value && value <= max;
  }

  public static int floorDiv(int x, int y) {
    int r = x / y;
    // if the signs are different and remainder != 0
    if ((x ^ y) < 0 && (r * y != x)) {
      r--;
    }
    return r;
  }

  public static int floorMod(float x, float y) {
    // Both floats are truncated toward zero first, so floorMod(-1.5f, 2f) works on -1 and 2 and
    // returns 1.
    return floorMod((int) x, (int) y);
  }

  public static int floorMod(int x, int y) {
    return x - y * floorDiv(x, y);
  }

  public static float lerp(float a, float b, @FloatRange(from = 0, to = 1) float percentage) {
    return a + percentage * (b - a);
  }

  public static int lerp(int a, int b, @FloatRange(from = 0, to = 1) float percentage) {
    // The product is cast back to int, truncating toward zero: lerp(0, 10, 0.55f) gives 5.
    return (int) (a + percentage * (b - a));
  }

  public static void createPath(ShapeData shapeData, Path outPath) {
    outPath.reset();
    PointF initialPoint = shapeData.getInitialPoint();
    outPath.moveTo(initialPoint.x, initialPoint.y);
    tempPoint.set(initialPoint.x, initialPoint.y);

    for (int i = 0; i < shapeData.getCurves().size(); i++) {
      CubicCurveData curveData = shapeData.getCurves().get(i);
      PointF cp1 = curveData.getControlPoint1();
      PointF cp2 = curveData.getControlPoint2();
      PointF vertex = curveData.getVertex();
      // A curve whose first control point sits on the previous vertex and whose second sits on its
      // own vertex is straight, so it is drawn as a line.
      if (cp1.equals(tempPoint) && cp2.equals(vertex)) {
        outPath.lineTo(vertex.x, vertex.y);
      } else {
        outPath.cubicTo(cp1.x, cp1.y, cp2.x, cp2.y, vertex.x, vertex.y);
      }
      tempPoint.set(vertex.x, vertex.y);
    }
    if (shapeData.isClosed()) {
      outPath.close();
    }
  }

  public static void resolveKeyPath(KeyPath keyPath, int depth, List<KeyPath> accumulator,
                             KeyPath currentPartialKeyPath, KeyPathElementContent listener) {
    // Adds an entry only when the key path fully resolves at this depth to the element's name;
    // otherwise the accumulator is left unchanged.
    if (keyPath.fullyResolvesTo(listener.getName(), depth)) {
      accumulator.add(currentPartialKeyPath.addKey(listener.getName()).resolve(listener));
    }
  }

}
