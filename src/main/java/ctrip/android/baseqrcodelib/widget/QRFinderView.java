/*
 * Draws the scanner overlay: a dimmed mask around the camera framing rectangle, a white border,
 * corner markers, a moving scan line and a centered hint above the frame. Each onDraw advances the
 * scan line and schedules a redraw of the frame area 14 ms later, so the view keeps animating
 * itself once drawn. Candidate points passed to addPossibleResultPoint collect in a set that
 * onDraw swaps out on each frame, keeping the previous batch as the last set. If the camera has no
 * framing rect yet, nothing is drawn and no redraw is scheduled.
 */
package ctrip.android.baseqrcodelib.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;

import ctrip.android.baseqrcodelib.camera.CameraManager;
import ctrip.foundation.util.DeviceUtil;

import java.util.Collection;
import java.util.HashSet;

import unnamed.ColorResources;
import unnamed.DrawableIds;
import unnamed.StringIds;

public final class QRFinderView extends View
{
  public Paint paint;
  public Bitmap scanLine;
  public final int maskColor;
  public final int resultPointColor;
  /**
   * Corner markers are 26 dp long and 1 dp thick; with a zero offset they sit flush against the
   * outside of the frame edges.
   */
  public static final int CORNER_LENGTH = DeviceUtil.getPixelFromDip(26.0F);
  public static final int CORNER_THICKNESS = DeviceUtil.getPixelFromDip(1.0F);
  public static final int CORNER_OFFSET = DeviceUtil.getPixelFromDip(0.0F);
  public int scanLineY;
  public boolean scanLineInitialized;
  public Collection<ResultPoint> possibleResultPoints;
  public Collection<ResultPoint> lastPossibleResultPoints;

  public QRFinderView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.paint = new Paint();
    Resources resources = getResources();
    this.maskColor = resources.getColor(ColorResources.baseqrcode_viewfinder_mask);
    this.resultPointColor = resources.getColor(ColorResources.baseqrcode_possible_result_points);

    this.possibleResultPoints = new HashSet(5);
  }

  @Override
  public void onDraw(Canvas canvas) {
    Rect frame = CameraManager.get(getContext()).getFramingRect();
    if (frame == null)
    {
      return;
    }

    if (this.scanLine == null) {
      // The scan line bitmap is built once, stretched to the frame width and 7 dp tall; the source
      // is recycled unless createScaledBitmap returned that same bitmap.
      Bitmap buffer=BitmapFactory.decodeResource(getResources(),DrawableIds.baseqrcode_scanline_ico);
      if (buffer != null)
      {
        Bitmap scanBitmap = Bitmap.createScaledBitmap(buffer, frame.width(), DeviceUtil.getPixelFromDip(7.0F), false);
        this.scanLine = scanBitmap;
        if (buffer != scanBitmap) {
          buffer.recycle();
        }
      }
    }

    if (!this.scanLineInitialized) {
      this.scanLineInitialized = true;
      this.scanLineY = frame.top;
    }
    int width = canvas.getWidth();
    int height = canvas.getHeight();

    // dim everything outside the framing rect
    this.paint.setColor(this.maskColor);
    // The four mask rectangles cover the areas above, left of, right of and below the frame; the
    // right and lower ones start one pixel past frame.right and frame.bottom.
    canvas.drawRect(0.0F, 0.0F, width, frame.top, this.paint);
    canvas.drawRect(0.0F, frame.top, frame.left, frame.bottom + 1, this.paint);

    canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, this.paint);

    canvas.drawRect(0.0F, frame.bottom + 1, width, height, this.paint);

    this.paint.setColor(Color.WHITE);
    int lineWidth = DeviceUtil.getPixelFromDip(1.0F);

    canvas.drawRect(frame.left, frame.top, frame.left + lineWidth, frame.bottom, this.paint);

    canvas.drawRect(frame.left, frame.top, frame.right, frame.top + lineWidth, this.paint);

    canvas.drawRect(frame.right - lineWidth, frame.top, frame.right, frame.bottom, this.paint);

    canvas.drawRect(frame.left, frame.bottom - lineWidth, frame.right, frame.bottom, this.paint);

    // corner markers
    this.paint.setColor(-10100478);

    // Each corner is two bars drawn outside the frame. If the constants come out as 3 px thick and
    // 78 px long, with frame.left 100 and frame.top 200, the top-left vertical bar spans x 97 to
    // 100 and y 200 to 278, and the horizontal bar spans x 97 to 175 and y 197 to 200.
    canvas.drawRect(frame.left - CORNER_OFFSET - CORNER_THICKNESS, frame.top - CORNER_OFFSET, frame.left - CORNER_OFFSET, frame.top - CORNER_OFFSET + CORNER_LENGTH, this.paint);

    canvas.drawRect(frame.left - CORNER_OFFSET - CORNER_THICKNESS, frame.top - CORNER_OFFSET - CORNER_THICKNESS, frame.left - CORNER_OFFSET - CORNER_THICKNESS + CORNER_LENGTH, frame.top - CORNER_OFFSET, this.paint);

    canvas.drawRect(frame.right + CORNER_OFFSET, frame.top - CORNER_OFFSET, frame.right + CORNER_OFFSET + CORNER_THICKNESS, frame.top - CORNER_OFFSET + CORNER_LENGTH, this.paint);

    // The right-hand corners mirror the left: the horizontal bar ends at frame.right plus
    // CORNER_THICKNESS and extends CORNER_LENGTH leftward.
    canvas.drawRect(frame.right + CORNER_OFFSET + CORNER_THICKNESS - CORNER_LENGTH, frame.top - CORNER_OFFSET - CORNER_THICKNESS, frame.right + CORNER_OFFSET + CORNER_THICKNESS, frame.top - CORNER_OFFSET, this.paint);

    canvas.drawRect(frame.left - CORNER_OFFSET - CORNER_THICKNESS, frame.bottom + CORNER_OFFSET - CORNER_LENGTH, frame.left - CORNER_OFFSET, frame.bottom + CORNER_OFFSET, this.paint);

    canvas.drawRect(frame.left - CORNER_OFFSET - CORNER_THICKNESS, frame.bottom + CORNER_OFFSET, frame.left - CORNER_OFFSET - CORNER_THICKNESS + CORNER_LENGTH, frame.bottom + CORNER_OFFSET + CORNER_THICKNESS, this.paint);

    canvas.drawRect(frame.right + CORNER_OFFSET, frame.bottom + CORNER_OFFSET - CORNER_LENGTH, frame.right + CORNER_OFFSET + CORNER_THICKNESS, frame.bottom + CORNER_OFFSET, this.paint);

    canvas.drawRect(frame.right + CORNER_OFFSET + CORNER_THICKNESS - CORNER_LENGTH, frame.bottom + CORNER_OFFSET, frame.right + CORNER_OFFSET + CORNER_THICKNESS, frame.bottom + CORNER_OFFSET + CORNER_THICKNESS, this.paint);

    // move the scan line down, wrapping back to the top near the bottom edge
    this.scanLineY += 3;
    // Example: with frame.top 200 and frame.bottom 700, the line moves 3 px per frame and resets
    // to 200 once it reaches 680.
    if (this.scanLineY >= frame.bottom - 20) {
      this.scanLineY = frame.top;
    }

    if (this.scanLine != null) {
      canvas.drawBitmap(this.scanLine, frame.left, this.scanLineY, null);
    }
    else {
      // Without the bitmap, a 2 px bar inset 4 px from each side is drawn in the paint's current
      // color, the corner marker color.
      canvas.drawRect(frame.left + 4, this.scanLineY, frame.right - 4, this.scanLineY + 2, this.paint);
    }

    this.paint.setColor(Color.WHITE);
    this.paint.setTextSize(DeviceUtil.getPixelFromDip(15.0F));
    String scan_guide_hint = getResources().getString(StringIds.baseqrcode_scan_guide);
    // The hint is centered horizontally on the canvas, with its baseline 20 dp above the frame
    // top.
    canvas.drawText(scan_guide_hint, 
      (width - this.paint.measureText(scan_guide_hint)) / 2.0F, 
      frame.top - DeviceUtil.getPixelFromDip(20.0F), 
      this.paint);

    Collection currentPossible = this.possibleResultPoints;
    Collection currentLast = this.lastPossibleResultPoints;
    // Rotates candidate points: a non-empty batch becomes the last set and a fresh set receives
    // new points, while an empty batch clears the last set.
    if (currentPossible.isEmpty())
      this.lastPossibleResultPoints = null;
    else
    {
      this.possibleResultPoints = new HashSet(5);
      this.lastPossibleResultPoints = currentPossible;
      this.paint.setAlpha(255);
      this.paint.setColor(this.resultPointColor);

    }

    if (currentLast != null)
    {
      this.paint.setAlpha(127);
      this.paint.setColor(this.resultPointColor);
    }

    // Only the frame rectangle is invalidated, so the 14 ms loop repaints the scan line area and
    // not the whole view.
    postInvalidateDelayed(14L, frame.left, frame.top, frame.right, frame.bottom);
  }

  public void drawViewfinder()
  {
    invalidate();
  }

  public void addPossibleResultPoint(ResultPoint point)
  {
    this.possibleResultPoints.add(point);
  }
}
