/*
 * Provides an abstract ViewGroup base whose subclasses place their children by hand. They measure
 * children with the measure helpers, compute each child's left or top with the edge-relative
 * position helpers, then place it with layout or horizontalLayout. Measure specs are built from
 * each child's layout params and a parent size, which defaults to this layout's measured size.
 * Position helpers read measured sizes and, for sibling targets, the left, top, right and bottom
 * already assigned, so a target must be laid out before any view placed against it. The only state
 * is rootLayout, which marks this layout as the target whose coordinates start at 0.
 */
package ctrip.base.ui.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import kotlin.math.max

/**
 * ViewGroup's abstract onLayout is not implemented here, so each subclass must position its
 * children, normally through the helpers below.
 */
abstract class CustomLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ViewGroup(context, attrs, defStyle) {
    /**
     * Always refers to this layout. Helpers compare targets against it by identity, because View
     * does not override equals. A child is placed in this layout's coordinates, but this layout's
     * own left and top are in its parent's, so this layout as a target counts as origin 0.
     */
    private val rootLayout: CustomLayout

    init {
        rootLayout = this
    }

    fun getRootLayout(): CustomLayout {
        return rootLayout
    }

    /**
     * Gone views keep their previous bounds. The view must be measured first, because layout reads
     * its measured size.
     */
    fun layoutWhenNotGone(view: View, l: Int, t: Int) {
        if (view.visibility == View.GONE) {
            return
        }
        layout(view, l, t)
    }

    fun needLayout(view: View): Boolean {
        return view.visibility != View.GONE
    }

    /**
     * Uses the measured size and ignores margins, e.g. l=10, t=20 and a measured 50x30 give bounds
     * 10,20 to 60,50.
     */
    fun layout(view: View, l: Int, t: Int) {
        view.layout(l, t, l + view.measuredWidth, t + view.measuredHeight)
    }

    /**
     * Lays views left to right in one row with top y, and top margins are not added. Each visible
     * view starts at the running x plus its left margin, and the next x is its right plus its
     * right margin. E.g. x=10 with margins 4 and 6 and width 50 places the view at 14..64, and the
     * next x is 70. Null and gone views do not advance x.
     */
    fun horizontalLayout(x: Int, y: Int, vararg views: View?) {
        var x = x
        for (view in views) {
            if (view == null) {
                continue
            }
            if (needLayout(view)) {
                layout(view, x + marginLeft(view), y)
                x = view.right + marginRight(view)
            }
        }
    }

    /**
     * Same row layout over child indexes startIndex until endIndex. getChildAt returns null for
     * indexes outside the child range, so those are skipped.
     */
    fun horizontalLayout(x: Int, y: Int, startIndex: Int = 0, endIndex: Int = childCount) {
        var x = x
        for (index in startIndex until endIndex) {
            val view = getChildAt(index)
            if (view == null) {
                continue
            }
            if (needLayout(view)) {
                layout(view, x + marginLeft(view), y)
                x = view.right + marginRight(view)
            }
        }
    }

    /**
     * The default specs are computed at call time from this layout's current measured size. While
     * that size is 0, a wrap-content width becomes EXACTLY 0 and a wrap-content height becomes
     * UNSPECIFIED. Gone views are not measured and keep their old measured size.
     */
    fun autoMeasure(view: View, widthMeasureSpec: Int = defaultWidthMeasureSpec(view, this), heightMeasureSpec: Int = defaultHeightMeasureSpec(view, this)) {
        if (view.visibility == View.GONE) {
            return
        }
        view.measure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Measures only while the measured width is 0. Once a view has a nonzero width, later calls
     * leave it unchanged even if the specs would differ. A view that measures to width 0 is
     * measured again on every call.
     */
    fun autoMeasureOnlyOnce(view: View, widthMeasureSpec: Int = defaultWidthMeasureSpec(view, this), heightMeasureSpec: Int = defaultHeightMeasureSpec(view, this)) {
        if (view.visibility == View.GONE) {
            return
        }
        if (view.measuredWidth != 0) {
            return
        }
        view.measure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Lets the view choose its own size in both directions. Unlike autoMeasure, this also measures
     * gone views.
     */
    fun measureUnspecified(view: View) {
        val widthSpec = getToUnspecifiedMeasureSpec(0)
        val heightSpec = getToUnspecifiedMeasureSpec(0)
        view.measure(widthSpec, heightSpec)
    }

    /**
     * Forces a 0 by 0 size. measureFullDisplay uses the same spec for views that no longer fit.
     */
    fun measure0(view: View) {
        val spec = getToExactlyMeasureSpec(0)
        view.measure(spec, spec)
    }

    /**
     * Applies the given width spec and leaves the height unconstrained, so the view reports its
     * full content height for that width.
     */
    fun measureWidth(view: View, widthMeasureSpec: Int) {
        view.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
    }

    /**
     * Measures the views in order until the given width is used up; the views after that
     * are measured to zero size. Returns the width taken by the measured views.
     */
    fun measureFullDisplay(widthSize: Int, vararg views: View?): Int {
        // remainWidth counts down from widthSize. Once it reaches 0 or a view does not fit,
        // hasUnknown is set and every later visible view is forced to 0 by 0, even one that would
        // still fit.
        var remainWidth = widthSize
        val spec = getToExactlyMeasureSpec(0)
        var hasUnknown = false
        var reviewed: Boolean
        // reviewed marks the first visible view, which is always kept at its measured size. If
        // that view alone fills or exceeds widthSize, the remainder is clamped to 0, so the result
        // never exceeds widthSize.
        reviewed = true
        for (view in views) {
            if (view == null) {
                continue
            }
            if (!needLayout(view)) {
                continue
            }
            if (hasUnknown) {
                view.measure(spec, spec)
            } else {
                // Every view is measured against the full widthSize, not the remaining width, with
                // its height taken from the root's measured height. Whether it fits is decided
                // afterwards from its width plus horizontal margins.
                view.measure(defaultWidthMeasureSpec(view, widthSize), defaultHeightMeasureSpec(view, rootLayout))
                if (reviewed) {
                    remainWidth -= getMeasureWidthWithMarginHorizontal(view)
                    if (remainWidth > 0) {
                        reviewed = false
                        continue
                    } else {
                        remainWidth = 0
                        reviewed = false
                    }
                } else {
                    // For later views: one narrower than the remainder is kept and subtracted; one
                    // exactly as wide is kept and ends the row; a wider one is shrunk to 0 by 0
                    // and is not subtracted.
                    val width = getMeasureWidthWithMarginHorizontal(view)
                    if (width < remainWidth) {
                        remainWidth -= width
                        continue
                    }
                    if (width == remainWidth) {
                        remainWidth = 0
                    } else {
                        autoMeasure(view, spec, spec)
                    }
                }
                hasUnknown = true
            }
        }
        // E.g. widthSize 300 and views 120, 100, 150 and 50 wide with margins: remain goes 180,
        // then 80. The 150 and 50 views become 0 by 0, and 220 is returned.
        return widthSize - remainWidth
    }

    /**
     * Same as the vararg variant, applied to the children from startIndex until endIndex.
     */
    fun measureFullDisplay(widthSize: Int, startIndex: Int = 0, endIndex: Int = childCount): Int {
        // getChildAt gives null outside the child range, so a too-large endIndex only skips those
        // entries. The rest matches the vararg variant step for step.
        var remainWidth = widthSize
        val spec = getToExactlyMeasureSpec(0)
        var hasUnknown = false
        var reviewed: Boolean
        reviewed = true
        for (index in startIndex until endIndex) {
            val view = getChildAt(index)
            if (view == null) {
                continue
            }
            if (!needLayout(view)) {
                continue
            }
            if (hasUnknown) {
                view.measure(spec, spec)
            } else {
                view.measure(defaultWidthMeasureSpec(view, widthSize), defaultHeightMeasureSpec(view, rootLayout))
                if (reviewed) {
                    remainWidth -= getMeasureWidthWithMarginHorizontal(view)
                    if (remainWidth > 0) {
                        reviewed = false
                        continue
                    } else {
                        remainWidth = 0
                        reviewed = false
                    }
                } else {
                    val width = getMeasureWidthWithMarginHorizontal(view)
                    if (width < remainWidth) {
                        remainWidth -= width
                        continue
                    }
                    if (width == remainWidth) {
                        remainWidth = 0
                    } else {
                        autoMeasure(view, spec, spec)
                    }
                }
                hasUnknown = true
            }
        }
        return widthSize - remainWidth
    }

    /**
     * Gone views add 0, margins included, because getMeasureWidthWithMarginHorizontal returns 0
     * for them.
     */
    fun getTotalMeasureWidth(vararg views: View?): Int {
        var totalWidth = 0
        for (view in views) {
            if (view == null) {
                continue
            }
            totalWidth += getMeasureWidthWithMarginHorizontal(view)
        }
        return totalWidth
    }

    fun getTotalMeasureHeight(vararg views: View?): Int {
        var totalHeight = 0
        for (view in views) {
            if (view == null) {
                continue
            }
            totalHeight += getMeasureHeightWithMarginVertical(view)
        }
        return totalHeight
    }

    /**
     * Subtracts the view's own horizontal margins, and each listed sibling's width with margins,
     * from rootWidth. E.g. 400 - (10+10) - (100+20) = 260 gives AT_MOST 260 for wrap content. When
     * nothing is left, EXACTLY 0 is returned, even for a fixed layout width.
     */
    @JvmOverloads
    fun getWidthMeasureSpec(view: View, rootWidth: Int = rootLayout.measuredWidth, vararg otherChildView: View?): Int {
        var rootWidth = rootWidth
        rootWidth -= marginHorizontal(view)
        for (otherChild in otherChildView) {
            rootWidth -= if (otherChild == null) 0 else getMeasureWidthWithMarginHorizontal(otherChild)
        }
        return if (rootWidth <= 0) getToExactlyMeasureSpec(0) else defaultWidthMeasureSpec(view, rootWidth)
    }

    /**
     * Height counterpart. Because a remainder of 0 or less returns EXACTLY 0 here, the UNSPECIFIED
     * case of defaultHeightMeasureSpec is never reached through this method.
     */
    @JvmOverloads
    fun getHeightMeasureSpec(view: View, rootHeight: Int = rootLayout.measuredHeight, vararg otherChildView: View?): Int {
        var rootHeight = rootHeight
        rootHeight -= marginVertical(view)
        for (otherChild in otherChildView) {
            rootHeight -= if (otherChild == null) 0 else getMeasureHeightWithMarginVertical(otherChild)
        }
        return if (rootHeight <= 0) getToExactlyMeasureSpec(0) else defaultHeightMeasureSpec(view, rootHeight)
    }

    /**
     * Returns a top that puts the view's baseline on the target's baseline, since each baseline is
     * an offset from its own view's top. E.g. target top 40, target baseline 30 and view baseline
     * 18 give 52. The target must already be laid out.
     */
    fun alignBaseline(view: View, targetView: View): Int {
        return targetView.top + targetView.baseline - view.baseline
    }

    /**
     * Position helpers return the left or top to pass to layout. The left and top variants do not
     * read the view argument. The WithParams forms take the margin from the view's own params.
     */
    fun leftToLeft(view: View, targetView: View): Int {
        return leftToLeft(view, targetView, 0)
    }

    fun leftToLeftWithParams(view: View, targetView: View): Int {
        return leftToLeft(view, targetView, marginLeft(view))
    }

    fun leftToLeft(view: View, targetView: View, margin: Int = 0): Int {
        // A sibling target contributes its assigned left, so it must be laid out first; this
        // layout as target contributes 0.
        return margin + if (targetView == rootLayout) {
            0
        } else {
            targetView.left
        }
    }

    /**
     * Puts the view's left edge at the target's horizontal middle, e.g. target left 100 and width
     * 60 give 130.
     */
    fun leftToCenter(view: View, targetView: View): Int {
        return leftToLeft(view, targetView) + targetView.width / 2
    }

    fun leftToRight(view: View, targetView: View): Int {
        return leftToRight(view, targetView, 0)
    }

    fun leftToRightWithParams(view: View, targetView: View): Int {
        return leftToRight(view, targetView, marginLeft(view))
    }

    /**
     * With this layout as target, the result is its width, which lies just past its right edge.
     */
    fun leftToRight(view: View, targetView: View, margin: Int = 0): Int {
        return margin + if (targetView == rootLayout) {
            targetView.width
        } else {
            targetView.right
        }
    }

    fun rightToLeft(view: View, targetView: View): Int {
        return rightToLeft(view, targetView, 0)
    }

    fun rightToLeftWithParams(view: View, targetView: View): Int {
        return rightToLeft(view, targetView, marginRight(view))
    }

    /**
     * Returns a left that puts the view's right edge margin pixels before the target's left. With
     * this layout as target, that left is negative.
     */
    fun rightToLeft(view: View, targetView: View, margin: Int = 0): Int {
        return (if (targetView == rootLayout) -view.measuredWidth else targetView.left - view.measuredWidth) - margin
    }

    /**
     * Returns a left that puts the view's right edge at the target's middle, e.g. target right
     * 200, width 80 and view width 30 give 130.
     */
    fun rightToCenter(view: View, targetView: View): Int {
        return (if (targetView == rootLayout) targetView.width else targetView.right) - targetView.width / 2 - view.measuredWidth
    }

    fun rightToRight(view: View, targetView: View): Int {
        return rightToRight(view, targetView, 0)
    }

    fun rightToRightWithParams(view: View, targetView: View): Int {
        return rightToRight(view, targetView, marginRight(view))
    }

    /**
     * Right-aligns inside the target, e.g. this layout 360 wide, view 100 and margin 16 give 244.
     */
    fun rightToRight(view: View, targetView: View, margin: Int = 0): Int {
        return (if (targetView == rootLayout) targetView.width else targetView.right) - view.measuredWidth - margin
    }

    fun topToTop(view: View, targetView: View): Int {
        return topToTop(view, targetView, 0)
    }

    fun topToTopWithParams(view: View, targetView: View): Int {
        return topToTop(view, targetView, marginTop(view))
    }

    fun topToTop(view: View, targetView: View, margin: Int = 0): Int {
        return margin + if (targetView == rootLayout) {
            0
        } else {
            targetView.top
        }
    }

    fun topToBottom(view: View, targetView: View): Int {
        return topToBottom(view, targetView, 0)
    }

    fun topToBottomWithParams(view: View, targetView: View): Int {
        return topToBottom(view, targetView, marginTop(view))
    }

    fun topToBottom(view: View, targetView: View, margin: Int = 0): Int {
        return margin + if (targetView == rootLayout) {
            targetView.height
        } else {
            targetView.bottom
        }
    }

    /**
     * Gives the same value as bottomToBottom with margin 0.
     */
    fun bottomTobottom(view: View, targetView: View): Int {
        return (if (targetView == rootLayout) targetView.height else targetView.bottom) - view.measuredHeight
    }

    fun bottomToBottom(view: View, targetView: View): Int {
        return bottomToBottom(view, targetView, 0)
    }

    fun bottomToBottomWithParams(view: View, targetView: View): Int {
        return bottomToBottom(view, targetView, marginBottom(view))
    }

    /**
     * Returns a top that puts the view's bottom margin pixels above the target's bottom, or above
     * this layout's height when the target is this layout.
     */
    fun bottomToBottom(view: View, targetView: View, margin: Int = 0): Int {
        return (if (targetView == rootLayout) targetView.height else targetView.bottom) - view.measuredHeight - margin
    }

    fun bottomToTop(view: View, targetView: View): Int {
        return bottomToTop(view, targetView, 0)
    }

    fun bottomToTopWithParams(view: View, targetView: View): Int {
        return bottomToTop(view, targetView, marginBottom(view))
    }

    /**
     * With this layout as target, the result is negative, which places the view above its top
     * edge.
     */
    fun bottomToTop(view: View, targetView: View, margin: Int = 0): Int {
        return (if (targetView == rootLayout) -view.measuredHeight else targetView.top - view.measuredHeight) - margin
    }

    /**
     * Uses the target's current width, so a sibling target must be laid out. Integer division
     * truncates, e.g. (101 - 50) / 2 = 25.
     */
    fun centerHorizontal(view: View, targetView: View): Int {
        return if (targetView == rootLayout) {
            (targetView.width - view.measuredWidth) / 2
        } else targetView.left + (targetView.width - view.measuredWidth) / 2
    }

    fun centerHorizontalWithPadding(view: View, targetView: View): Int {
        return centerHorizontalWithPadding(view, 0, targetView)
    }

    /**
     * Centers in the gap between two laid-out siblings, e.g. left.right 100, right.left 300 and
     * view 80 give 160. A gap narrower than the view yields a left that overlaps leftView.
     */
    fun centerHorizontal(view: View, leftView: View, rightView: View): Int {
        return leftView.right + (rightView.left - leftView.right - view.measuredWidth) / 2
    }

    /**
     * Returns the left for view so that a row of view, then each of views with spacing between
     * them, is centered in the target's measured width. E.g. target 300, view 60, views 50 and 40,
     * spacing 10: (300 - 110 - 60) / 2 = 65 past the target's left. A row wider than the target is
     * clamped to start at its left.
     */
    fun centerHorizontal(view: View, spacing: Int, targetView: View, vararg views: View): Int {
        var widthSpacing = 0
        for (otherView in views) {
            widthSpacing += otherView.measuredWidth
        }
        widthSpacing += views.size * spacing
        return leftToLeft(view, targetView, max(0, (targetView.measuredWidth - widthSpacing - view.measuredWidth) / 2))
    }

    /**
     * Computes the same value as the centerHorizontal row variant above.
     */
    fun centerHorizontalLeft(view: View, spacing: Int, targetView: View, vararg views: View): Int {
        var widthSpacing = 0
        for (otherView in views) {
            widthSpacing += otherView.measuredWidth
        }
        widthSpacing += views.size * spacing
        return leftToLeft(view, targetView, max(0, (targetView.measuredWidth - widthSpacing - view.measuredWidth) / 2))
    }

    /**
     * Centers the row inside the target's padding box. The offset starts at paddingLeft, and only
     * the width minus both paddings is shared. E.g. width 300, paddings 20 and 20, row 150: 20 +
     * (260 - 150) / 2 = 75.
     */
    fun centerHorizontalWithPadding(view: View, spacing: Int, targetView: View, vararg views: View): Int {
        var widthSpacing = 0
        for (otherView in views) {
            widthSpacing += otherView.measuredWidth
        }
        widthSpacing += views.size * spacing
        return leftToLeft(view, targetView, targetView.paddingLeft + max(0, (targetView.measuredWidth - getPaddingHorizontal(targetView) - widthSpacing - view.measuredWidth) / 2))
    }

    fun centerVertical(view: View, targetView: View): Int {
        return if (targetView == rootLayout) {
            (targetView.height - view.measuredHeight) / 2
        } else {
            targetView.top + (targetView.height - view.measuredHeight) / 2
        }
    }

    /**
     * Centers between the bottom of topView and the top of bottomView. This layout stands for 0 at
     * the top and for its height at the bottom, e.g. 0 to 200 with a 50 high view gives 75.
     */
    fun centerVertical(view: View, topView: View, bottomView: View): Int {
        val top = if (topView == rootLayout) 0 else topView.bottom
        val bottom = if (bottomView == rootLayout) rootLayout.height else bottomView.top
        return top + (bottom - top - view.measuredHeight) / 2
    }

    /**
     * Vertical counterpart of the row centering: view, then views with spacing, are centered in
     * the target's measured height, clamped to start at its top.
     */
    fun centerVertical(view: View, spacing: Int, targetView: View, vararg views: View): Int {
        var heightSpacing = 0
        for (otherView in views) {
            heightSpacing += otherView.measuredHeight
        }
        heightSpacing += views.size * spacing
        return topToTop(view, targetView, max(0, (targetView.measuredHeight - heightSpacing - view.measuredHeight) / 2))
    }

    /**
     * Computes the same value as the centerVertical stack variant above.
     */
    fun centerVerticalTop(view: View, spacing: Int, targetView: View, vararg views: View): Int {
        var heightSpacing = 0
        for (otherView in views) {
            heightSpacing += otherView.measuredHeight
        }
        heightSpacing += views.size * spacing
        return topToTop(view, targetView, max(0, (targetView.measuredHeight - heightSpacing - view.measuredHeight) / 2))
    }

    /**
     * The cast throws ClassCastException when the view's params are not MarginLayoutParams. Params
     * made by the generateLayoutParams overrides below pass.
     */
    fun marginLeft(view: View): Int {
        return (view.layoutParams as MarginLayoutParams).leftMargin
    }

    fun marginRight(view: View): Int {
        return (view.layoutParams as MarginLayoutParams).rightMargin
    }

    fun marginTop(view: View): Int {
        return (view.layoutParams as MarginLayoutParams).topMargin
    }

    fun marginBottom(view: View): Int {
        return (view.layoutParams as MarginLayoutParams).bottomMargin
    }

    fun marginHorizontal(view: View): Int {
        return marginLeft(view) + marginRight(view)
    }

    fun marginVertical(view: View): Int {
        return marginTop(view) + marginBottom(view)
    }

    /**
     * The params object is changed in place, and requestLayout schedules a new measure and layout
     * pass that uses the new margin.
     */
    fun setMarginLeft(view: View, leftMargin: Int) {
        (view.layoutParams as MarginLayoutParams).leftMargin = leftMargin
        view.requestLayout()
    }

    fun setMarginTop(view: View, topMargin: Int) {
        (view.layoutParams as MarginLayoutParams).topMargin = topMargin
        view.requestLayout()
    }

    fun setMarginRight(view: View, rightMargin: Int) {
        (view.layoutParams as MarginLayoutParams).rightMargin = rightMargin
        view.requestLayout()
    }

    fun setMarginBottom(view: View, bottomMargin: Int) {
        (view.layoutParams as MarginLayoutParams).bottomMargin = bottomMargin
        view.requestLayout()
    }

    fun getPaddingVertical(view: View): Int {
        return view.paddingTop + view.paddingBottom
    }

    fun getPaddingHorizontal(view: View): Int {
        return view.paddingLeft + view.paddingRight
    }

    /**
     * Adds the raw layout height to the margins, so MATCH_PARENT (-1) or WRAP_CONTENT (-2) enter
     * the sum as negatives, e.g. WRAP_CONTENT with margins 8 and 8 gives 14.
     */
    fun getLayoutParamsVertical(view: View): Int {
        val layoutParams = view.layoutParams as LayoutParams
        return layoutParams.height + layoutParams.topMargin + layoutParams.bottomMargin
    }

    fun getLayoutParamsHorizontal(view: View): Int {
        val layoutParams = view.layoutParams as LayoutParams
        return layoutParams.width + layoutParams.leftMargin + layoutParams.rightMargin
    }

    /**
     * Gone views count as 0 so that sums ignore them. Otherwise the last measured width is
     * returned, even if the view was not measured in this pass.
     */
    fun getMeasureWidth(view: View): Int {
        return if (view.visibility == GONE) {
            0
        } else view.measuredWidth
    }

    fun getMeasureHeight(view: View): Int {
        return if (view.visibility == GONE) {
            0
        } else view.measuredHeight
    }

    /**
     * Gone views count as 0, margins included.
     */
    fun getMeasureHeightWithMarginVertical(view: View): Int {
        return if (view.visibility == GONE) {
            0
        } else view.measuredHeight + marginTop(view) + marginBottom(view)
    }

    fun getMeasureHeightWithMarginTop(view: View): Int {
        return if (view.visibility == GONE) {
            0
        } else view.measuredHeight + marginTop(view)
    }

    fun getMeasureHeightWithMarginBottom(view: View): Int {
        return if (view.visibility == GONE) {
            0
        } else view.measuredHeight + marginBottom(view)
    }

    fun getMeasureWidthWithMarginHorizontal(view: View): Int {
        return if (view.visibility == GONE) {
            0
        } else view.measuredWidth + marginLeft(view) + marginRight(view)
    }

    fun getMeasureWidthWithMarginLeft(view: View): Int {
        return if (view.visibility == GONE) {
            0
        } else view.measuredWidth + marginLeft(view)
    }

    fun getMeasureWidthWithMarginRight(view: View): Int {
        return if (view.visibility == GONE) {
            0
        } else view.measuredWidth + marginRight(view)
    }

    /**
     * Children added without params get wrap content in both directions and zero margins.
     */
    public override fun generateDefaultLayoutParams(): LayoutParams {
        return LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Inflated children read their size and margin attributes through MarginLayoutParams.
     */
    override fun generateLayoutParams(attrs: AttributeSet?): ViewGroup.LayoutParams {
        return LayoutParams(context, attrs)
    }

    /**
     * The parameter's static type selects the ViewGroup.LayoutParams constructor, which takes
     * width and height from lp.
     */
    public override fun generateLayoutParams(lp: ViewGroup.LayoutParams): LayoutParams {
        return LayoutParams(lp)
    }

    /**
     * Measure spec for the view's layout width within the measured width of the given parent.
     */
    fun defaultWidthMeasureSpec(view: View, parentView: ViewGroup): Int {
        // Reads the parent's current measured width, so the result depends on that parent having
        // been measured before.
        return defaultWidthMeasureSpec(view, parentView.measuredWidth)
    }

    /**
     * Measure spec for the view's layout height within the measured height of the given parent.
     */
    fun defaultHeightMeasureSpec(view: View, parentView: ViewGroup): Int {
        return defaultHeightMeasureSpec(view, parentView.measuredHeight)
    }

    /**
     * Wrap content gives AT_MOST the parent size, match parent and fixed widths give EXACTLY;
     * a parent size that is not positive gives EXACTLY 0.
     */
    fun defaultWidthMeasureSpec(view: View, parentSize: Int): Int {
        // E.g. with parent 320, wrap content gives AT_MOST 320 and a fixed 48 gives EXACTLY 48. A
        // fixed width is used even when it exceeds the parent size.
        val width = view.layoutParams.width
        return if (width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            if (parentSize > 0) {
                getToAtMostMeasureSpec(parentSize)
            } else {
                getToExactlyMeasureSpec(0)
            }
        } else if (width == ViewGroup.LayoutParams.MATCH_PARENT) {
            if (parentSize > 0) {
                getToExactlyMeasureSpec(parentSize)
            } else {
                getToExactlyMeasureSpec(0)
            }
        } else getToExactlyMeasureSpec(view.layoutParams.width)
    }

    /**
     * Like [defaultWidthMeasureSpec], except that wrap content with a parent size of 0
     * gives UNSPECIFIED.
     */
    fun defaultHeightMeasureSpec(view: View, parentSize: Int): Int {
        // E.g. with parent size 0, a wrap-content view gets UNSPECIFIED and reports its full
        // content height, while a negative parent size gives EXACTLY 0.
        val height = view.layoutParams.height
        return if (height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            if (parentSize == 0) {
                getToUnspecifiedMeasureSpec(0)
            } else if (parentSize > 0) {
                getToAtMostMeasureSpec(parentSize)
            } else {
                getToExactlyMeasureSpec(0)
            }
        } else if (height == ViewGroup.LayoutParams.MATCH_PARENT) {
            if (parentSize > 0) {
                getToExactlyMeasureSpec(parentSize)
            } else {
                getToExactlyMeasureSpec(0)
            }
        } else getToExactlyMeasureSpec(view.layoutParams.height)
    }

    /**
     * View.MeasureSpec packs the size and the mode into one int.
     */
    fun getToExactlyMeasureSpec(size: Int): Int {
        return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
    }

    fun getToAtMostMeasureSpec(size: Int): Int {
        return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.AT_MOST)
    }

    fun getToUnspecifiedMeasureSpec(size: Int): Int {
        return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.UNSPECIFIED)
    }

    /**
     * dp点转换成当前分辨率下的px值
     *
     * @param dp 设计稿尺寸
     * @return 当前分辨率下的px值
     */
    fun getDp(dp: Int): Int {
        // Adding 0.5 before truncation rounds positive results to the nearest pixel, e.g. density
        // 1.5 and 5 dp give 7.5 + 0.5 = 8.
        return (resources.displayMetrics.density * dp + 0.5f).toInt()
    }

    /**
     * Unrounded, e.g. density 1.5 and 5 dp give 7.5.
     */
    fun getDpF(dp: Int): Float {
        return resources.displayMetrics.density * dp
    }

    /**
     * Rounds a fractional dp value the same way as the Int version.
     */
    fun getDp(dp: Float): Int {
        return (resources.displayMetrics.density * dp + 0.5f).toInt()
    }

    fun getDpF(dp: Float): Float {
        return resources.displayMetrics.density * dp
    }

    /**
     * Margin-capable params created by the generateLayoutParams overrides and read by the margin
     * helpers. Inside this class, the name LayoutParams refers to this type, not
     * ViewGroup.LayoutParams.
     */
    open class LayoutParams : MarginLayoutParams {
        constructor(w: Int, h: Int) : super(w, h)
        constructor(c: Context, attrs: AttributeSet?) : super(c, attrs)
        constructor(source: ViewGroup.LayoutParams) : super(source)
        constructor(source: MarginLayoutParams) : super(source)
    }
}
