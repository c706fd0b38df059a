/*
 * Draws a group of child shadow nodes inside an optional clip rectangle. The clipping prop
 * supplies [x, y, width, height] in layout units, and parseClipRect turns it into left, top, right
 * and bottom edges. draw scales those edges by display density before clipping the canvas. It then
 * draws each child with the combined opacity and restores the canvas.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Region;

import com.facebook.react.bridge.JSApplicationIllegalArgumentException;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.annotations.ReactProp;

public class ClippingView extends TransformableShadowNode {
    /**
     * Edges in unscaled layout units; while this stays null, draw applies no clip at all.
     */
    public RectF clipRect;

    public ClippingView() {
    }

    @ReactProp(
            name = "clipping"
    )
    public void setClipping(ReadableArray array) {
        float[] values = TransformParser.toFloatArray(array);
        // A null parse result keeps the previous clip and skips markUpdated, so the node is not
        // redrawn for it.
        if (values != null) {
            this.clipRect = parseClipRect(values);
            this.markUpdated();
        }

    }

    @Override
    public boolean isVirtual() {
        return true;
    }

    @Override
    public void draw(Canvas canvas, Paint paint, float opacity) {
        opacity *= this.opacity;
        // Below this threshold nothing is drawn, and applyTransform and restoreCanvas are both
        // skipped, so the two always stay paired.
        if (opacity > 0.01F) {
            this.applyTransform(canvas);
            if (this.clipRect != null) {
                float density = this.displayDensity;
                canvas.clipRect(this.clipRect.left * density, this.clipRect.top * density, this.clipRect.right * density, this.clipRect.bottom * density);
            }

            for(int i = 0; i < this.getChildCount(); ++i) {
                TransformableShadowNode child = (TransformableShadowNode)this.getChildAt(i);
                child.draw(canvas, paint, opacity);
                child.markUpdateSeen();
            }

            this.restoreCanvas(canvas);
        }

    }

    public static RectF parseClipRect(float[] values) {
        if (values.length != 4) {
            throw new JSApplicationIllegalArgumentException("Clipping should be array of length 4 (e.g. [x, y, width, height])");
        } else {
            float x = values[0];
            float y = values[1];
            float width = values[2];
            float height = values[3];
            // Width and height become edges by addition, e.g. [10, 20, 30, 40] gives left 10, top
            // 20, right 40, bottom 60; negative sizes are not rejected.
            return new RectF(x, y, x + width, y + height);
        }
    }
}
