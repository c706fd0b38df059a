package unnamed;

import android.annotation.SuppressLint;
import android.graphics.PointF;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

/**
 * The vertex and its control points.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class BezierCurvePoints {

    public final PointF controlPoint1;
    public final PointF controlPoint2;
    public final PointF vertex;

    /**
     * All three points start at the origin (0, 0).
     */
    public BezierCurvePoints() {
        controlPoint1 = new PointF();
        controlPoint2 = new PointF();
        vertex = new PointF();
    }

    /**
     * Stores the given PointF references as they are. The setters below then mutate the caller's
     * objects too.
     */
    public BezierCurvePoints(PointF controlPoint1, PointF controlPoint2, PointF vertex) {
        this.controlPoint1 = controlPoint1;
        this.controlPoint2 = controlPoint2;
        this.vertex = vertex;
    }

    /**
     * 获取第一个控制点
     * @return Control Point 1
     */
    public PointF getControlPoint1() {
        // Returns the live point, not a copy, so changes through it affect this object.
        return controlPoint1;
    }

    /**
     * 获取第二个控制点
     * @return Control Point 2
     */
    public PointF getControlPoint2() {
        return controlPoint2;
    }

    /**
     * 获取顶点
     * @return Vertex
     */
    public PointF getVertex() {
        return vertex;
    }

    /**
     * 设置第一个控制点
     * @param x X
     * @param y Y
     */
    public void setControlPoint1(float x, float y) {
        controlPoint1.set(x, y);
    }

    /**
     * 设置第二个控制点
     * @param x X
     * @param y Y
     */
    public void setControlPoint2(float x, float y) {
        controlPoint2.set(x, y);
    }

    /**
     * 设置顶点
     * @param x X
     * @param y Y
     */
    public void setVertex(float x, float y) {
        vertex.set(x, y);
    }

    @SuppressLint("DefaultLocale")
    @NonNull
    @Override
    public String toString() {
        // Formats with the default locale, so the decimal separator can differ by device.
        return String.format("v=%.2f,%.2f cp1=%.2f,%.2f cp2=%.2f,%.2f", vertex.x, vertex.y, controlPoint1.x, controlPoint1.y, controlPoint2.x, controlPoint2.y);
    }
}
