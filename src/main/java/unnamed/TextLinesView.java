/*
 * React-driven shape that draws the strings from the frame's "lines" array as one newline-joined
 * string, either at the origin or along the inherited path. Fill and stroke passes each reapply
 * alignment and font from the frame before drawing. The frame and alignment are set through React
 * props before draw runs.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.annotations.ReactProp;

public class TextLinesView extends ShapeBase {
  public int alignment = 0;
  public ReadableMap frame;

  @Override
  public void draw(Canvas canvas, Paint paint, float opacity) {
    if (frame==null) return;
    // Opacity multiplies with the parent's value, so 0.5 here under a 0.5 parent gives 0.25;
    // results at or below 0.01 skip drawing.
    opacity *= this.opacity;
    if (opacity <= 0.01f) {
      return;
    }
    if (!frame.hasKey("lines")) return;
    ReadableArray values = frame.getArray("lines");
    if (values==null||values.size()==0) return;
    // Saved only after every early return, so each save is matched by the restore below.
    saveCanvas(canvas);
    String[] lines = new String[values.size()];
    for (int i = 0;i < lines.length;++ i) {
      lines[i] = values.getString(i);
    }
    String string = TextUtils.join("\n", lines);
    if (shouldFill(paint,opacity)) {
      applyTextStyle(paint);
      if (path==null) {
        // Ascent is negative, so using its negation as the baseline puts the text's top at y = 0;
        // an ascent of -11 gives a baseline at 11.
        canvas.drawText(string, 0, -paint.ascent(), paint);
      }else{
        canvas.drawTextOnPath(string, path, 0, 0, paint);
      }
    }
    if (shouldStroke(paint,opacity)) {
      applyTextStyle(paint);
      if (path==null) {
        canvas.drawText(string, 0, -paint.ascent(), paint);
      }else{
        canvas.drawTextOnPath(string, path, 0, 0, paint);
      }
    }
    if (shadowOpacity>0) {
      paint.setShadowLayer(shadowRadius, shadowOffsetX, shadowOffsetY, shadowColor);
    }
    restoreCanvas(canvas);
    markUpdateSeen();
  }

  /**
   * Alignment 0, 1 and 2 map to left, right and center; any other value keeps the paint's previous
   * alignment.
   */
  public final void applyTextStyle(Paint paint) {
    switch (alignment) {
      case 0:
        paint.setTextAlign(Paint.Align.LEFT);
        break;
      case 1:
        paint.setTextAlign(Paint.Align.RIGHT);
        break;
      case 2:
        paint.setTextAlign(Paint.Align.CENTER);
        break;
    }
    if (frame==null||!frame.hasKey("font")) return;
    ReadableMap font = frame.getMap("font");
    if (font==null) return;
    // Size defaults to 12 and is scaled by display density, so fontSize 14 at density 2 becomes 28
    // pixels.
    paint.setTextSize((font.hasKey("fontSize") ? (float)font.getDouble("fontSize") : 12f)*displayDensity);
    boolean bold = font.hasKey("fontWeight") && "bold".equals(font.getString("fontWeight"));
    boolean italic = font.hasKey("fontStyle") && "italic".equals(font.getString("fontStyle"));
    int style;
    if (bold && italic) {
      style = Typeface.BOLD_ITALIC;
    }else if (bold) {
      style = Typeface.BOLD;
    }else if (italic) {
      style = Typeface.ITALIC;
    }else {
      style = Typeface.NORMAL;
    }
    paint.setTypeface(Typeface.create(font.getString("fontFamily"), style));
  }

  /**
   * React prop setter; a missing value resets alignment to 0, meaning left.
   */
  @ReactProp(name = "alignment", defaultInt = 0)
  public void setAlignment(int a) {
    this.alignment = a;
  }

  @ReactProp(name = "frame")
  public void setFrame(ReadableMap f) {
    this.frame = f;
  }
}
