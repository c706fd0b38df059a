/*
 * A frame that keeps all content in one inner layer and scrolls that layer instead of itself.
 * After normal drawing, it paints an existing row again at the top as a sticky header. The first
 * child of the layer is taken as the row container, found during measure. Each draw finds the
 * first visible row from the layer's scroll offset and maps it to the nearest header index at or
 * before that row. The following header pushes the drawn one upward as it arrives.
 */
package ctrip.android.reactnative.views.scroll;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.react.uimanager.MeasureSpecAssertions;
import com.facebook.react.views.view.ReactViewGroup;

import java.util.Arrays;

/**
 * @Title: QScrollableView
 * @Description: ScrollableView的基类，负责实现滚动布局和粘性视图绘制。粘性视图仅仅是在绘制的时候在canvas上实现。
 **/
public class QScrollableView extends FrameLayout {
    public static final int INVALID_POSITION = -1;
    //所有需要粘性滚动的position
    public int[] headPositions;

    //它是ScrollableView的二级View，子项都添加到该layer上，滚动也在该layer上执行。
    protected ViewGroup mFixedLayer = null;
    //mFixedLayer的直接子项容器
    protected ViewGroup mDirectChildContainer = null;

    //记录当前绘制需要粘性显示的头部
    public View headView;
    public View nextHeadView;

    public QScrollableView(Context context) {
        super(context);
        createFixedLayer();
    }


    public final View getDirectChildAt(int index) {
        return mDirectChildContainer != null && mDirectChildContainer.getChildCount() > index
                ? mDirectChildContainer.getChildAt(index) : null;
    }

    @Override
    public void addView(View child, int index) {
        // Children added by index go into the fixed layer. createFixedLayer uses the LayoutParams
        // overload, which is not overridden, so the layer itself sits directly on this frame.
        mFixedLayer.addView(child, index);
    }

    public final boolean hasLayers() {
        return mFixedLayer != null && mDirectChildContainer != null;
    }

    public final void findDirectChildContainer() {
        // An existing container is kept while it has children. Otherwise child 0 of the layer is
        // read again, which may be null, and the cast assumes it is a ViewGroup.
        if (mDirectChildContainer != null && mDirectChildContainer.getChildCount() > 0) {
            return;
        }
        mDirectChildContainer = (ViewGroup) mFixedLayer.getChildAt(0);
    }

    public final void createFixedLayer() {
        mFixedLayer = new ReactViewGroup(getContext());
        addView(mFixedLayer, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        //绘制列表
        super.dispatchDraw(canvas);
        //更新head
        updateHeadViews();

        if (shouldDrawStickyHeader()) {
            drawStickyHeader(canvas);
        }
    }

    public final void drawStickyHeader(Canvas canvas) {
        //记录需要绘制的Head高度
        int drawingTop = headView.getMeasuredHeight();
        // 记录需要绘制的Head偏移值
        int topOffset = 0;

        if (nextHeadView != null) {
            int bottom = nextHeadView.getTop() - mFixedLayer.getScrollY();
            if (bottom < headView.getMeasuredHeight() && bottom > 0) {
                topOffset = bottom;
            }
        }

        // For example, take a header 100 tall and a next header at layer top 1060, with the layer
        // scrolled to 1000. Then bottom is 60 and drawTop is 60. The translate of -40 shows the
        // header from -40 to 60, so it looks pushed up.
        int drawTop = drawingTop;
        if (topOffset > 0 && topOffset < drawTop) {
            drawTop = topOffset;
        }

        //绘制Head
        canvas.save();
        canvas.translate(0, (float) (drawTop - drawingTop));
        // The clip is set after the translate, so it is in header coordinates and covers exactly
        // one header height.
        canvas.clipRect(0, 0, headView.getMeasuredWidth(), drawingTop);

        headView.draw(canvas);
        canvas.restore();
    }

    public final void updateHeadViews() {

        // Until measure has found the container, the head views from the previous pass are left
        // unchanged.
        if (!hasLayers()) return;

        int pos = getFirstVisiblePosition();
        int headPos = getHeadPosition(pos);
        int nextHeadPos = getNextHeadPosition(headPos);

        if (headPos != INVALID_POSITION)
            this.headView = getDirectChildAt(headPos);
        else
            this.headView = null;

        if (nextHeadPos != INVALID_POSITION)
            this.nextHeadView = getDirectChildAt(nextHeadPos);
        else
            this.nextHeadView = null;
    }

    public final boolean shouldDrawStickyHeader() {
        if (headView == null) {
            return false;
        }
        // The first listed header is not overlaid until the layer has scrolled past its full
        // height, so a 100 px header appears only from scrollY 101. If that index has no child,
        // the overlay starts as soon as a head exists.
        View firstHeader = headPositions != null && headPositions.length > 0 ?
                getDirectChildAt(headPositions[0]) : null;

        //没有固定head
        if (mFixedLayer == null || firstHeader == null) {
            return true;
        }
        //第一个header已经滚出可见区域
        if (mFixedLayer.getScrollY() > firstHeader.getMeasuredHeight()) {
            return true;
        }
        return false;
    }


    /**
     * 获取首个显示在可见窗口的index。
     */
    public int getFirstVisiblePosition() {
        // Returns 0 before the layers exist. Otherwise it returns the first row whose bottom is
        // below the scroll offset, or -1 if every row is scrolled out. With rows 100 tall and
        // scrollY 250, the result is row 2, whose bottom is 300.
        if (mDirectChildContainer == null || mFixedLayer == null || mDirectChildContainer == null) {
            return 0;
        }
        int childCount = mDirectChildContainer.getChildCount();

        for (int index = 0; index < childCount; index++) {
            View view = getDirectChildAt(index);
            boolean isChildVisible = view != null && view.getBottom() - mFixedLayer.getScrollY() > 0;
            if (isChildVisible) {
                return index;
            }
        }

        return INVALID_POSITION;
    }


    /**
     * @Sence 获取headPositions中比fromPos最近的值
     * @see #updateHeadViews()
     */
    public int getHeadPosition(int fromPos) {
        // This is a linear scan that relies on sorted positions to stop early. It returns the
        // largest head position not above fromPos, so heads {0,3,5} with fromPos 4 give 3, and
        // fromPos -1 gives -1.
        if (headPositions == null || headPositions.length == 0
                || headPositions[0] > fromPos) {
            return -1;
        }
        int lp = 0;
        for (int pos : headPositions) {
            if (pos > fromPos) {
                break;
            } else {
                lp = pos;
            }
        }
        return lp;
    }

    /**
     * @Sence 获取headPositions中比fromPos后一个值
     * @see #updateHeadViews()
     */
    public int getNextHeadPosition(int fromPos) {
        // Returns the entry that follows fromPos, so {0,3,5} with 3 gives 5, and with 5 gives -1.
        // A fromPos that is not in the list also gives -1.
        if (headPositions == null || headPositions.length == 0 ||
                fromPos == -1) {
            return -1;
        }
        for (int i = 0; i < headPositions.length; i++) {
            int pos = headPositions[i];
            if (pos == fromPos) {
                return i + 1 < headPositions.length ?
                        headPositions[i + 1] : -1;
            }
        }
        return -1;
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MeasureSpecAssertions.assertExplicitMeasureSpec(widthMeasureSpec, heightMeasureSpec);
        // The size comes straight from the parent's specs, and the layer gets the same specs. The
        // container is resolved here, so hasLayers stays false until the first measure.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        mFixedLayer.measure(widthMeasureSpec, heightMeasureSpec);
        findDirectChildContainer();
    }


    @Override
    public void scrollTo(int x, int y) {
        if (mFixedLayer != null) {
            mFixedLayer.scrollTo(x, y);
        }
    }

    public void setHeads(int[] headPositions) {
        // The caller's array is sorted in place, and the head lookups depend on this order.
        Arrays.sort(headPositions);
        this.headPositions = headPositions;
        // Triggers a redraw so dispatchDraw recomputes the header with the new positions.
        invalidate();
    }
}
