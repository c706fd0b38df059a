/*
 * Base for virtual shadow nodes drawn on a Canvas, holding opacity, a drop-shadow description and
 * a 2D affine transform set from React props. setTransform has TransformParser fill the static
 * matrixValues array, then updateTransformMatrix reorders those values into this node's
 * transformMatrix. The canvas save in applyTransform must be paired with a later restoreCanvas
 * call. Because the arrays are static, the fill and rebuild must run back to back before any other
 * node writes them.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.facebook.react.bridge.JSApplicationIllegalArgumentException;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.DisplayMetricsHolder;
import com.facebook.react.uimanager.ReactShadowNodeImpl;
import com.facebook.react.uimanager.annotations.ReactProp;

public abstract class TransformableShadowNode extends ReactShadowNodeImpl {

  /**
   * Shared by every instance, so these hold only transient values between a parse and the matrix
   * rebuild.
   */
  public static final float[] matrixValues = new float[9];
  public static final float[] scratchMatrixValues = new float[9];
  public float opacity = 1.0f;
  public Matrix transformMatrix = new Matrix(); // AndroidTransformMatrix
  public int shadowColor = 0;
  public float shadowOpacity = 1f;
  public float shadowOffsetX = 0;
  public float shadowOffsetY = 0;
  public float shadowRadius = 0;
  /**
   * Read once at construction; translations are multiplied by it to turn transform offsets into
   * pixels.
   */
  public final float displayDensity = DisplayMetricsHolder.getWindowDisplayMetrics().density;


  @Override
  public boolean isVirtual() {
    return true;
  }

  abstract public void draw(Canvas canvas, Paint paint, float opacity);

  public void restoreCanvas(Canvas canvas) {
    canvas.restore();
  }

  public final void applyTransform(Canvas canvas) {
    canvas.save();
    if (transformMatrix != null) {
      canvas.concat(transformMatrix);
    }
  }

  public void updateTransformMatrix() {

    // input (sx,ky,kx,sy,dx,dy) -> android Matrix(sx,kx,dx,ky,sy,dy,p0,p1,p2)
    // translation is scaled by the display density
    scratchMatrixValues[0] = matrixValues[0];
    scratchMatrixValues[1] = matrixValues[2];
    // Only the translation terms are scaled: dx 10 at density 2 becomes 20 while scale and skew
    // stay unchanged.
    scratchMatrixValues[2] = matrixValues[4] * displayDensity;
    scratchMatrixValues[3] = matrixValues[1];
    scratchMatrixValues[4] = matrixValues[3];
    scratchMatrixValues[5] = matrixValues[5] * displayDensity;
    scratchMatrixValues[6] = 0;
    scratchMatrixValues[7] = 0;
    scratchMatrixValues[8] = 1;

    if (transformMatrix == null) {
      transformMatrix = new Matrix();
    }
    transformMatrix.setValues(scratchMatrixValues);
  }

  @ReactProp(name = "opacity", defaultFloat = 1f)
  public void setOpacity(float opacity) {
    this.opacity = opacity;
    markUpdated();
  }

  /**
   * add support for android box-shadow:
   * [color, opacity, offsetX, offsetY, radius]
   */
  @ReactProp(name = "shadow")
  public void setShadow(ReadableArray shadow_properties) {
    if (shadow_properties != null ) {
      // Expects five entries, read as color, opacity, offsetX, offsetY and radius.
      shadowOpacity = (float) shadow_properties.getDouble(1);
      shadowOffsetX = (float) (shadow_properties.getDouble(2));
      shadowOffsetY =  (float) (shadow_properties.getDouble(3));
      shadowRadius = (float) (shadow_properties.getDouble(4));
      int color = shadow_properties.getInt(0);
      if (shadowOpacity < 1f) {
        // Replaces the color's alpha, so opacity 0.5 gives alpha (int)(127.5) = 127.
        color = androidx.core.graphics.ColorUtils.setAlphaComponent(color, (int)(shadowOpacity * 0xFF));
      }
      shadowColor = color;
    } else {
      // A null prop clears every shadow field, so a zero color marks no shadow.
      shadowColor = 0;
      shadowOpacity = 0;
      shadowOffsetX = 0;
      shadowOffsetY = 0;
      shadowRadius = 0;
    }

    markUpdated();
  }

  @ReactProp(name = "transform")
  public void setTransform(ReadableArray matrix) {
    if (matrix != null) {
      int matrixSize = TransformParser.copyToFloatArray(matrix, matrixValues);
      if (matrixSize == 6) {
        updateTransformMatrix();
      } else if (matrixSize != -1){
        throw new JSApplicationIllegalArgumentException("Transform matrices must be of size 6");
      }
    } else {
      // With no matrix, applyTransform still saves the canvas but concatenates nothing.
      transformMatrix = null;
    }

    markUpdated();

  }
}
