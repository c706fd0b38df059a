/*
 * Lets a floating view be dragged by touch and keeps it inside its parent ViewGroup. The host view
 * forwards its intercept and touch events here. A press only records the start point; movement
 * beyond 10 pixels becomes a drag that moves the view freely; release animates the view to the
 * nearer side and clamps its height. onViewAttachedToWindow installs a window insets listener and
 * a global layout listener on the parent. From them the helper keeps the parent size, the vertical
 * center ratio and the left or right anchor, so that after a resize the view returns to the same
 * side at the same relative height.
 */
package ctrip.base.ui.videofloating

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import ctrip.foundation.util.DeviceUtil

/**
 * 浮窗拖动助手
 *
 * 封装了拖动和边界检测逻辑。
 *
 * 功能：
 * - 触摸拖动支持
 * - 边界限制（松手后限制在父容器内）
 * - 父容器尺寸变化时的重新定位
 * - 锚定左右边（松手时吸附到较近的一边）
 *
 * @param targetView 要拖动的目标 View
 * @param edgeMargin 边距（像素）
 */
class FloatingViewDragHelper(
    private val targetView: View,
    private val edgeMargin: Float
) {
    // ==================== Touch Handling State ====================
    private var touchDownRawX = 0f
    /**
     * touchDownRawX and this field hold the raw screen position of the last handled pointer event,
     * not only of the press, because each drag move resets them.
     */
    private var touchDownRawY = 0f
    private var startX = 0f
    private var startY = 0f
    private var isDragging = false

    // ==================== Layout State ====================
    private var parentWidth = 0
    private var parentHeight = 0
    /**
     * Vertical center of the view as a fraction of parent height. For example, parent 2000, y 900
     * and height 200 give a center of 1000 and a ratio of 0.5.
     */
    private var yRatio = 0f

    // ==================== Boundary Constraints ====================
    private val topBound = (targetView.context?.let { DeviceUtil.getStatusBarHeight(it).toFloat() } ?: 0f) + edgeMargin
    /**
     * Bottom and right margins start at edgeMargin and become system bar inset plus edgeMargin
     * once insets arrive. The top limit is fixed at construction from
     * DeviceUtil.getStatusBarHeight plus edgeMargin, and the left limit is edgeMargin alone.
     */
    private var bottomMargin = edgeMargin
    private var rightMargin = edgeMargin
    /**
     * Decides which side relayoutInParent places the view on. It is set by recordPositionRatio and
     * snapToEdge.
     */
    private var isAnchoredLeft = true

    // ==================== Observers ====================
    private var treeObserver: ViewTreeObserver? = null
    /**
     * The observer is kept with the listener so that removal uses the same observer instance it
     * was added to.
     */
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    // ==================== Public API ====================

    /**
     * 在 View 附加到窗口时调用
     */
    fun onViewAttachedToWindow() {
        // Both setup calls look up targetView.parent and return early without one, so the view
        // must already be inside its parent here.
        setupInsetsListener()
        addLayoutListener()
    }

    /**
     * 在 View 从窗口分离时调用
     */
    fun onViewDetachedFromWindow() {
        // Only the layout listener is removed here; the insets listener stays on the parent.
        removeLayoutListener()
    }

    /**
     * 拦截触摸事件（用于判断是否开始拖动）
     * @param ev 触摸事件
     * @return 是否应该拦截事件
     */
    fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!targetView.isAttachedToWindow) return false

        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownRawX = ev.rawX
                touchDownRawY = ev.rawY
                startX = targetView.x
                startY = targetView.y
                isDragging = false
                return false
            }

            MotionEvent.ACTION_MOVE -> {
                if (!isDragging) {
                    val deltaX = ev.rawX - touchDownRawX
                    val deltaY = ev.rawY - touchDownRawY

                    // Either axis moving more than 10 raw pixels starts a drag. Smaller moves
                    // return false, so taps still reach the children.
                    if (Math.abs(deltaX) > 10 || Math.abs(deltaY) > 10) {
                        isDragging = true
                        return true
                    }
                } else {
                    return true
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Taking the release while dragging keeps it from reaching a child as a click.
                return isDragging
            }
        }

        return false
    }

    /**
     * 处理触摸事件（拖动逻辑）
     * @param event 触摸事件
     * @return 事件是否被消费
     */
    fun onTouchEvent(event: MotionEvent): Boolean {
        if (!targetView.isAttachedToWindow) return false

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownRawX = event.rawX
                touchDownRawY = event.rawY
                startX = targetView.x
                startY = targetView.y
                isDragging = false
                // Stops ancestors from stealing the move events while this view handles the
                // gesture.
                targetView.parent?.requestDisallowInterceptTouchEvent(true)
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                val deltaX = event.rawX - touchDownRawX
                val deltaY = event.rawY - touchDownRawY

                if (!isDragging) {
                    if (Math.abs(deltaX) > 10 || Math.abs(deltaY) > 10) {
                        isDragging = true
                    }
                }

                if (isDragging) {
                    // Only the movement since the previous event is added, because the raw
                    // reference is reset just below. For example, down at 100 and a move to 115
                    // shifts x by 15; a next move to 120 shifts it by 5.
                    setViewPosition(targetView.x + deltaX, targetView.y + deltaY)
                    touchDownRawX = event.rawX
                    touchDownRawY = event.rawY
                }
                return true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Position is not clamped while moving; bounds are applied only here, by
                // snapToEdge.
                targetView.parent?.requestDisallowInterceptTouchEvent(false)

                if (isDragging) {
                    snapToEdge()
                    isDragging = false
                    return true
                }
                return false
            }
        }

        return false
    }

    // ==================== Private Methods ====================

    private fun setViewPosition(x: Float, y: Float) {
        if (targetView.isAttachedToWindow) {
            targetView.x = x
            targetView.y = y
        }
    }

    /**
     * Records the parent size, yRatio and anchor from the current layout. Any zero size leaves all
     * three unchanged.
     */
    private fun recordPositionRatio() {
        val parent = targetView.parent as? ViewGroup ?: return

        val pw = parent.width
        val ph = parent.height
        val vw = targetView.width
        val vh = targetView.height
        if (pw <= 0 || ph <= 0 || vw <= 0 || vh <= 0) return

        parentWidth = pw
        parentHeight = ph

        val viewCenterY = targetView.y + vh / 2f
        yRatio = if (ph > 0) viewCenterY / ph.toFloat() else 0f

        // 记录左右锚定状态
        val viewX = targetView.x
        val distToLeft = viewX
        val distToRight = pw - viewX - vw
        // Left is chosen when the view is at least as close to the left edge. A negative right
        // distance counts as 0.
        isAnchoredLeft = distToLeft <= maxOf(distToRight, 0f)
    }

    private fun relayoutInParent(pw: Int, ph: Int) {
        val vw = targetView.width
        val vh = targetView.height
        // An unmeasured view is retried on the next message loop pass, as long as it stays
        // attached.
        if (vw == 0 || vh == 0) {
            if (targetView.isAttachedToWindow) {
                targetView.post {
                    if (targetView.isAttachedToWindow) {
                        relayoutInParent(pw, ph)
                    }
                }
            }
            return
        }

        // 根据左右锚定状态计算 X
        val targetX = if (isAnchoredLeft) {
            edgeMargin
        } else {
            val rightX = pw - vw - rightMargin
            // If the parent is too narrow for the view plus the right margin, the view falls back
            // to the left margin.
            if (pw > vw + rightMargin) rightX else edgeMargin
        }

        // Y 轴按比例定位
        val rawY = yRatio * ph - vh / 2f
        val minY = topBound
        val bottomBound = ph - vh - bottomMargin
        // maxY never drops below minY, because coerceIn throws when the maximum is less than the
        // minimum.
        val maxY = if (bottomBound > minY) bottomBound else minY
        val targetY = rawY.coerceIn(minY, maxY)

        if (targetView.isAttachedToWindow) {
            // For example, ratio 0.5 with ph 1000 and vh 200 gives y 400 before clamping. The end
            // action records the settled position as the new baseline.
            targetView.animate().x(targetX).y(targetY)
                .setDuration(200)
                .withEndAction {
                    if (targetView.isAttachedToWindow) {
                        recordPositionRatio()
                    }
                }
                .start()
        }
    }

    /**
     * Clamps the current position to the margins without changing the anchor or ratio. It animates
     * only when a coordinate actually moves.
     */
    private fun adjustToBounds() {
        val parent = targetView.parent as? ViewGroup ?: return
        val parentW = parent.width
        val parentH = parent.height
        val viewW = targetView.width
        val viewH = targetView.height

        if (parentW == 0 || parentH == 0 || viewW == 0 || viewH == 0) return

        val currentX = targetView.x
        val currentY = targetView.y

        val minX = edgeMargin
        val rightLimit = parentW - viewW - rightMargin
        val maxX = if (rightLimit > minX) rightLimit else minX
        val targetX = currentX.coerceIn(minX, maxX)

        val topLimit = topBound
        val bottomLimit = parentH - viewH - bottomMargin
        val bottomPadding = if (bottomLimit > topLimit) bottomLimit else topLimit
        val targetY = currentY.coerceIn(topLimit, bottomPadding)

        if (targetX != currentX || targetY != currentY) {
            if (targetView.isAttachedToWindow) {
                targetView.animate()
                    .x(targetX)
                    .y(targetY)
                    .setDuration(200)
                    .start()
            }
        }
    }

    private fun setupInsetsListener() {
        val parent = targetView.parent as? ViewGroup ?: return

        // The parent holds a single listener of this kind, so this one takes the place of any set
        // earlier. The insets are returned unconsumed so that they still reach the children.
        ViewCompat.setOnApplyWindowInsetsListener(parent) { _, insets ->
            val systemBars = try {
                insets.getInsets(WindowInsetsCompat.Type.systemBars())
            } catch (e: Exception) {
                null
            } ?: return@setOnApplyWindowInsetsListener insets

            // Only bottom and right react to system bars; a changed value re-clamps the view at
            // once.
            val newBottom = systemBars.bottom.toFloat() + edgeMargin
            val newRight = systemBars.right.toFloat() + edgeMargin

            var needAdjust = false

            if (bottomMargin != newBottom) {
                bottomMargin = newBottom
                needAdjust = true
            }

            if (rightMargin != newRight) {
                rightMargin = newRight
                needAdjust = true
            }

            if (needAdjust) {
                adjustToBounds()
            }

            insets
        }

        if (targetView.isAttachedToWindow) {
            // Asks for insets to be dispatched now, so the margins are filled without waiting for
            // the next insets change.
            ViewCompat.requestApplyInsets(parent)
        }
    }

    private fun addLayoutListener() {
        val parent = targetView.parent as? ViewGroup ?: return

        // Records a baseline first, so the listener has a size to compare against on the first
        // layout.
        recordPositionRatio()
        // Clears any earlier registration, so repeated attach calls never leave two listeners.
        removeLayoutListener()

        layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            val currentParent = targetView.parent as? ViewGroup ?: return@OnGlobalLayoutListener

            if (!targetView.isAttachedToWindow) return@OnGlobalLayoutListener

            val pw = currentParent.width
            val ph = currentParent.height
            if (pw == 0 || ph == 0) return@OnGlobalLayoutListener

            // Without a valid earlier size there is nothing to compare against, so only the record
            // below runs.
            if (parentWidth > 0 && parentHeight > 0) {
                val sizeChanged = pw != parentWidth || ph != parentHeight
                if (sizeChanged) {
                    relayoutInParent(pw, ph)
                }
            }

            // Runs even after relayoutInParent, so the new parent size is stored and the same
            // change is not handled twice. The animation's end action later records the final
            // position.
            recordPositionRatio()
        }

        treeObserver = parent.viewTreeObserver
        val currentTreeObserver = treeObserver
        val currentListener = layoutListener
        // Adding a listener to a ViewTreeObserver that is no longer alive throws, hence the
        // isAlive check.
        if (currentTreeObserver != null && currentTreeObserver.isAlive && currentListener != null) {
            currentTreeObserver.addOnGlobalLayoutListener(currentListener)
        }
    }

    private fun removeLayoutListener() {
        layoutListener?.let { listener ->
            treeObserver?.let { observer ->
                if (observer.isAlive) {
                    try {
                        observer.removeOnGlobalLayoutListener(listener)
                    } catch (e: Exception) {
                        // ignored
                    }
                }
            }
        }
        // Both references are cleared even when removal was skipped, so a later attach starts from
        // scratch.
        layoutListener = null
        treeObserver = null
    }

    private fun snapToEdge() {
        val parent = targetView.parent as? ViewGroup ?: return
        val parentWidth = parent.width
        val parentHeight = parent.height
        val viewWidth = targetView.width
        val viewHeight = targetView.height

        val currentX = targetView.x
        val currentY = targetView.y

        // 计算左右两边的吸附位置，选择距离更近的
        val distToLeft = maxOf(currentX, 0f)
        // For example, parent 1080, view 300 and x 500 give 500 to the left and 280 to the right,
        // so the view snaps right to 1080 − 300 − rightMargin.
        val distToRight = parentWidth - currentX - viewWidth

        val targetX = if (distToLeft <= maxOf(distToRight, 0f)) {
            isAnchoredLeft = true
            edgeMargin
        } else {
            isAnchoredLeft = false
            val rightX = parentWidth - viewWidth - rightMargin
            if (parentWidth > viewWidth + rightMargin) rightX else edgeMargin
        }

        // Y轴边界限制
        val bottomLimit = parentHeight - viewHeight - bottomMargin
        val maxY = if (bottomLimit > topBound) bottomLimit else topBound
        // Same clamp as adjustToBounds; the top limit wins when the parent is too short.
        val targetY = currentY.coerceIn(topBound, maxY)

        if (targetView.isAttachedToWindow) {
            targetView.animate().x(targetX).y(targetY)
                .setDuration(200)
                .withEndAction {
                    if (targetView.isAttachedToWindow) {
                        recordPositionRatio()
                    }
                }
                .start()
        }
    }
}
