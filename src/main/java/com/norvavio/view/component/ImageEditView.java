/*
 * Lets the user draw over a background picture with a finger, either as red lines or as mosaic
 * blocks that take their colour from the picture. Touch events build strokes. A press starts a new
 * Stroke2 of the current line type and pushes it on the strokes stack, then moves and the release
 * append points, and each change calls invalidate. onDraw scales the picture to the view, paints
 * it, clears the mosaic mask and replays every stroke in the order pushed. Because of that,
 * popping the stack undoes the latest stroke, and later strokes paint over earlier ones.
 */
package com.norvavio.view.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

// 手绘控件，支持普通线条和马赛克
public class ImageEditView extends View {
    /**
     * None makes touches draw nothing; NormalLine and MosaicLine choose which drawing method
     * onDraw uses for a stroke.
     */
    public enum LineType {
        None, NormalLine, MosaicLine
    }

    // 自定义点，封装坐标x和y
    public class Point2 {
        //构造一个点的坐标
        public Point2(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public float x;

        public float y;
    }

    // 自定义线条，封装一系列点
    public class Stroke2 {

        /**
         * The line type is fixed when the stroke starts, so changing the view's type later does
         * not alter strokes already made.
         */
        public Stroke2(LineType lineType) {
            this.lineType = lineType;
        }

        public void addPoint(Point2 p) {
            points.add(p);
        }

        public LineType getLineType() {
            return lineType;
        }

        public List<Point2> getPoints() {
            return points;
        }

        public LineType lineType;
        public List<Point2> points = new ArrayList<Point2>();
    }

    /**
     * Stroke being built by the current gesture; it is also the top of strokes, so points added to
     * it show up on the next redraw.
     */
    public Stroke2 currentStroke;

    public Paint linePaint;

    public Paint mosaicPaint;

    public LineType lineType = LineType.NormalLine;

    /**
     * Finished and in-progress strokes, oldest at the bottom; onDraw iterates from bottom to top.
     */
    public Stack<Stroke2> strokes;

    // 图片
    public Bitmap backgroundBitmap;

    // 马赛克矩阵
    public boolean[][] mosaicMask;

    /**
     * Mosaic grid size in cells, kept from the last bitmap size; while both are zero the mask is
     * not built and the reset loop in onDraw does nothing.
     */
    public int gridCols;

    public int gridRows;

    // 马赛克格子大小
    private static final int MOSAIC_GRID_SIZE = 16;

    public ImageEditView(Context context) {
        super(context);
        initPaints();
    }

    public ImageEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ImageEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Called by every constructor; the stroke stack must exist before any touch arrives.
     */
    public final void initPaints() {
        strokes = new Stack<>();

        linePaint = new Paint();
        linePaint.setColor(Color.RED);
        linePaint.setStrokeWidth(10);

        mosaicPaint = new Paint();
    }

    /**
     * Undo: drops the most recently started stroke, finished or not, and redraws; on an empty
     * stack nothing happens.
     */
    public void withDrawLastLine() {
        if (strokes.size() > 0) {
            strokes.pop();
            invalidate();
        }
    }

    public void setLineType(LineType lineType) {
        this.lineType = lineType;
    }

    public LineType getCurrentLineType() {
        return lineType;
    }

    /**
     * Renders the view, picture plus strokes, into the drawing cache and returns a copy, so the
     * returned bitmap stays valid after the cache is turned off.
     */
    public Bitmap getDrawBitmap() {
        this.setDrawingCacheEnabled(true);
        this.buildDrawingCache(); //启用DrawingCache并创建位图
        Bitmap bitmap = Bitmap.createBitmap(this.getDrawingCache()); //创建一个DrawingCache的拷贝
        this.setDrawingCacheEnabled(false); //禁用DrawingCache
        return bitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 清除前面的画图痕迹
        canvas.drawColor(Color.WHITE);
        // 先绘制图片
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            // The picture is rescaled to the view size on every draw and the field is replaced
            // with the result, so mosaic colours are read from the scaled picture in view
            // coordinates.
            backgroundBitmap = scaleBitmap(backgroundBitmap, this.getWidth(), this.getHeight());
            canvas.drawBitmap(backgroundBitmap, 0, 0, null);
            // 初始化马赛克矩阵
            if (gridCols != backgroundBitmap.getWidth() / MOSAIC_GRID_SIZE
                    || gridRows != backgroundBitmap.getHeight() / MOSAIC_GRID_SIZE) {
                // The grid is sized again whenever the bitmap size changes; e.g. 1024x768 gives 64
                // columns and 48 rows.
                gridCols = (int) Math.ceil(backgroundBitmap.getWidth() / MOSAIC_GRID_SIZE);
                gridRows = (int) Math.ceil(backgroundBitmap.getHeight() / MOSAIC_GRID_SIZE);
                mosaicMask = new boolean[gridRows][gridCols];
            }
        }
        // The mask is cleared every frame so each mosaic cell is painted at most once per frame,
        // even where several strokes or points cover it.
        for (int i = 0; i < gridRows; i++) {
            for (int j = 0; j < gridCols; j++) {
                mosaicMask[i][j] = false;
            }
        }
        for (Stroke2 stroke : strokes) {
            if (stroke.getLineType() == LineType.NormalLine) {
                drawNormalStroke(canvas, stroke);
            } else if (stroke.getLineType() == LineType.MosaicLine) {
                drawMosaicStroke(canvas, stroke);
            }
        }
    }

    // 画普通线条
    public final void drawNormalStroke(Canvas canvas, Stroke2 stroke) {
        // A stroke with fewer than two points draws nothing; otherwise each pair of neighbouring
        // points is joined by a segment, so 3 points give 2 segments.
        if (stroke != null && stroke.getPoints() != null && stroke.getPoints().size() > 1) {
            List<Point2> strokePoints = stroke.getPoints();
            int size = strokePoints.size();
            for (int i = 0; i < size - 1; i++) {
                Point2 start = strokePoints.get(i);
                Point2 end = strokePoints.get(i + 1);
                canvas.drawLine(start.x, start.y, end.x, end.y, linePaint);
            }
        }
    }

    // 画马赛克线条
    public final void drawMosaicStroke(Canvas canvas, Stroke2 stroke) {
        final int borderSize = 1;
        final int deltaY = 1;
        for (Point2 p : stroke.getPoints()) {
            // 计算出点坐标在马赛克矩阵中对应的坐标
            int row = (int) ((p.y - borderSize) / MOSAIC_GRID_SIZE);
            int col = (int) ((p.x - borderSize) / MOSAIC_GRID_SIZE);
            // 绘制一个标准的马赛克格子
            this.drawMosaicCell(canvas, row, col);
            // 绘制相邻的上下两个格子
            this.drawMosaicCell(canvas, row - deltaY, col);
            this.drawMosaicCell(canvas, row + deltaY, col);
        }
    }

    // 画一个格子
    public final void drawMosaicCell(Canvas canvas, int row, int col) {
        // 矩阵是二维的
        if ((row >= 0 && row < gridRows) && (col >= 0 && col < gridCols)) {
            // Cells outside the grid, such as the row above row 0, are skipped, and a cell already
            // marked this frame is not painted again. The colour is the picture pixel at the
            // cell's top-left corner, filling the whole 16 px square.
            if (mosaicMask[row][col] == false) {
                mosaicPaint.setColor(backgroundBitmap.getPixel(col * MOSAIC_GRID_SIZE, row * MOSAIC_GRID_SIZE));
                canvas.drawRect(col * MOSAIC_GRID_SIZE, row * MOSAIC_GRID_SIZE, (col + 1) * MOSAIC_GRID_SIZE, (row + 1) * MOSAIC_GRID_SIZE, mosaicPaint);
                mosaicMask[row][col] = true;
            }
        }
    }

    /**
     * 拉伸bitmap至指定大小
     */
    public final Bitmap scaleBitmap(Bitmap srcBitmap, int newWidth, int newHeigth) {
        // Returns null for a null source. When createScaledBitmap hands back a different bitmap
        // the source is recycled, so the bitmap given to setBackgroundBitmap cannot be used by its
        // caller after such a draw.
        if (srcBitmap == null) {
            return null;
        }
        Bitmap tempBitmap = Bitmap.createScaledBitmap(srcBitmap, newWidth, newHeigth, true);
        if (tempBitmap != srcBitmap) {
            srcBitmap.recycle();
        }

        return tempBitmap;
    }

    // 是否是点击事件
    public float downX;
    /**
     * Position of the last press, compared with the release position to decide whether the gesture
     * counts as a click.
     */
    public float downY;

    /**
     * True when the points differ by at most 200 px on each axis; the arguments are paired by
     * axis, x1 with x2 and y1 with y2.
     */
    public final boolean isNearby(float x1, float x2, float y1, float y2)
    {
        float dx = Math.abs(x1 - x2);
        float dy = Math.abs(y1 - y2);
        if (dx > 200 || dy > 200) {
            return false;
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {

            case MotionEvent.ACTION_UP:

                // A release within 200 px of the press on both axes fires the click listener, even
                // when the same gesture also drew a stroke.
                if (isNearby(this.downX,x,this.downY,y) && this.clickListener != null) {
                    this.clickListener.onClick();
                }
                if (lineType != LineType.None) {
                    // The release point is the last point of the stroke begun on the press.
                    currentStroke.addPoint(new Point2(x, y));
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                if (lineType != LineType.None) {
                    currentStroke = new Stroke2(lineType);
                    currentStroke.addPoint(new Point2(x, y));
                    strokes.push(currentStroke);
                    invalidate();
                }
                // Returning true claims the gesture so that move and release events keep arriving.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (lineType != LineType.None) {
                    currentStroke.addPoint(new Point2(x, y));
                    invalidate();
                }
                return true;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Only stores the picture; scaling and grid sizing happen on the next onDraw, and nothing here
     * asks for a redraw.
     */
    public void setBackgroundBitmap(Bitmap backgroundBitmap) {
        this.backgroundBitmap = backgroundBitmap;
    }

    /**
     * Called on a release near the press; may be null, in which case no click is reported.
     */
    public ClickListener clickListener;

    public interface ClickListener {
        void onClick();
    }
    public void setDefinedClickListener(ClickListener listen) {
        this.clickListener = listen;
    }
}
