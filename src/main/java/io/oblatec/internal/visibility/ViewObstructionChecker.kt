package io.oblatec.internal.visibility

import android.graphics.Point
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import io.oblatec.internal.request.ViewCoverage
import io.oblatec.internal.rootview.RootViewRegistry

/**
 * Checks if a [View] is obstructed by other views at various sample points.
 *
 * @property maxObstructionRatio The maximum ratio (0.0 to 1.0) of sample points allowed to be obstructed.
 * @property density The density of sample points to check for obstruction (LOW, MEDIUM, HIGH, ENHANCED).
 */
class ViewObstructionChecker(
    @JvmField val maxObstructionRatio: Float = 0.5f,
    @JvmField val density: ObstructionDensity = ObstructionDensity.ENHANCED,
) : ObstructionCheck {
    override fun isObstructed(view: View): Boolean {
        if (!ViewCompat.isAttachedToWindow(view)) {
            return true
        }

        val viewRect = Rect()
        // getGlobalVisibleRect returns false when the view is fully clipped or off screen, so a
        // view with no visible area counts as obstructed.
        if (!view.getGlobalVisibleRect(viewRect) || viewRect.width() <= 0 || viewRect.height() <= 0) {
            return true
        }

        // Root views of other windows above the view's own that cover too much of it count as
        // obstruction.
        val rootViewNames = try {
            // Failing to read other windows is treated as "no other windows", so the check falls
            // back to hit-testing only.
            RootViewRegistry.getRootViewNames()
        } catch (e: Throwable) {
            emptyArray()
        }
        if (rootViewNames.isNotEmpty()) {
            val rootViews = rootViewNames
                .mapNotNull { rootViewName ->
                    try {
                        RootViewRegistry.getRootView(rootViewName)
                    } catch (e: Throwable) {
                        null
                    }
                }
            // Windows are listed in the order they were added, bottom to top, so only those after
            // the view's own window lie above it; a window beneath, such as the activity under a
            // dialog, does not cover it.
            val otherRootViews = rootViews.drop(rootViews.indexOfFirst { it.windowToken == view.windowToken } + 1)
                .filter { rootView -> rootView.windowToken != view.windowToken }
            if (otherRootViews.isNotEmpty()) {
                val maxCoverage = otherRootViews.maxOfOrNull { rootView ->
                    ViewCoverage.getCoveragePercentage(view, rootView)
                }
                // Coverage is a percentage (0 to 100) while the ratio is 0 to 1. For example, 60%
                // becomes 0.6, which is over the default 0.5, so the view is obstructed.
                if ((maxCoverage ?: 0f) / 100f > maxObstructionRatio) {
                    return true
                }
            }
        }

        // A root that is not a ViewGroup cannot be hit-tested for siblings, so the view is
        // reported as not obstructed.
        val rootView = view.rootView as? ViewGroup ?: return false
        val samplePoints = samplePoints(viewRect, density)
        val obstructedCount = samplePoints.count { point ->
            val topViewAtPoint = findTopViewAt(rootView, point.x, point.y)
            when {
                // No view at this point -> obstructed.
                topViewAtPoint == null -> true
                // The topmost view at this point is our view (or one of its descendants) -> not obstructed.
                isSameOrAncestor(topViewAtPoint, view) -> false
                // A transparent click-through wrapper on top does not count as obstruction.
                isTransparentClickthroughView(topViewAtPoint) -> false
                // Something else is on top at this point -> obstructed.
                else -> true
            }
        }
        // samplePoints always returns at least one point, so there is no division by zero.
        // ENHANCED yields 13 points, and 7 obstructed gives about 0.54.
        val ratio = obstructedCount.toFloat() / samplePoints.size
        // The comparison is strict, so exactly half the points obstructed at the default 0.5 is
        // not obstructed.
        return ratio > maxObstructionRatio
    }

    /**
     * Heuristic for visible but inert wrappers: a view counts as click-through only when
     * it does not accept touches and has no visible background.
     */
    internal fun isTransparentClickthroughView(view: View): Boolean {
        // Alpha==0 views are not visible content and should not own the hit-test.
        if (view.alpha == 0f) return true

        // Any view that takes clicks or long clicks on top is treated as real content, even when
        // it is transparent.
        val acceptsTouch = view.isClickable || view.isLongClickable || view.hasOnClickListeners()
        if (acceptsTouch) return false

        // A missing background counts as fully transparent.
        val backgroundAlpha = view.background?.alpha ?: 0
        val isVisuallyTransparentSurface = backgroundAlpha == 0
        if (isVisuallyTransparentSurface && view is ViewGroup && view.childCount == 0) {
            return true
        }
        return isVisuallyTransparentSurface
    }

    /**
     * Recursively finds the topmost visible child view at the given absolute screen [x], [y]
     * coordinates, respecting the Z-order produced by [ViewGroup.getChildAt] (last child on top).
     */
    fun findTopViewAt(viewGroup: ViewGroup, x: Int, y: Int): View? {
        // Iterates from the last child down, since later children draw above earlier ones.
        for (i in viewGroup.childCount - 1 downTo 0) {
            val child = viewGroup.getChildAt(i)
            if (child.visibility != View.VISIBLE) continue
            val childRect = Rect()
            child.getGlobalVisibleRect(childRect)
            if (childRect.contains(x, y)) {
                // Descends into a hit group. If none of its children hold the point, the group
                // itself is the top view.
                return if (child is ViewGroup) findTopViewAt(child, x, y) ?: child else child
            }
        }
        // Fallback: if this group itself contains the point, return it directly.
        val groupRect = Rect()
        viewGroup.getGlobalVisibleRect(groupRect)
        // Reached only when no visible child holds the point. It returns the group itself, or null
        // when the point lies outside it.
        return if (groupRect.contains(x, y)) {
            viewGroup
        } else {
            null
        }
    }

    /**
     * Returns true if [hitView] is the same view as [targetView], is an ancestor of [targetView],
     * or is a descendant of [targetView] in the view hierarchy.
     */
    fun isSameOrAncestor(hitView: View, targetView: View): Boolean {
        // Checks both directions: a container above the view and a child drawn inside it both
        // count as "our view" at that point.
        if (hitView === targetView) return true

        // The hit view might be one of our view's ancestors.
        var current: View? = targetView
        while (current != null) {
            current = current.parent as? View
            if (current === hitView) return true
        }

        // The view that contains the hit point might be nested inside our view.
        current = hitView
        while (current != null) {
            current = current.parent as? View
            if (current === targetView) return true
        }
        return false
    }

    /**
     * Generates a list of sample points within the [viewRect] based on the specified [density].
     */
    fun samplePoints(viewRect: Rect, density: ObstructionDensity): List<Point> {
        val points = mutableListOf<Point>()
        val centerX = viewRect.centerX()
        val centerY = viewRect.centerY()
        // The 5-pixel inset keeps points inside the rect, because Rect.contains excludes the right
        // and bottom edges. For 0..100, the edge points are 5 and 95 and the center is 50.
        val left = viewRect.left + 5
        val right = viewRect.right - 5
        val top = viewRect.top + 5
        val bottom = viewRect.bottom - 5
        when (density) {
            ObstructionDensity.LOW -> {
                points.add(Point(centerX, centerY))
            }
            ObstructionDensity.MEDIUM -> {
                points.add(Point(centerX, centerY))
                points.add(Point(left, top))
                points.add(Point(right, top))
                points.add(Point(left, bottom))
                points.add(Point(right, bottom))
            }
            ObstructionDensity.HIGH -> {
                // 3x3 grid
                points.add(Point(centerX, centerY))
                points.add(Point(left, top))
                points.add(Point(right, top))
                points.add(Point(left, bottom))
                points.add(Point(right, bottom))
                points.add(Point(centerX, top))
                points.add(Point(centerX, bottom))
                points.add(Point(left, centerY))
                points.add(Point(right, centerY))
            }
            ObstructionDensity.ENHANCED -> {
                points.add(Point(centerX, centerY))
                // Corners + edges
                points.add(Point(left, top))
                points.add(Point(right, top))
                points.add(Point(left, bottom))
                points.add(Point(right, bottom))
                points.add(Point(centerX, top))
                points.add(Point(centerX, bottom))
                points.add(Point(left, centerY))
                points.add(Point(right, centerY))
                // Inner grid points
                val x1 = (left + centerX) / 2
                val y1 = (top + centerY) / 2
                points.add(Point(x1, y1))
                val x2 = (centerX + right) / 2
                val y2 = (top + centerY) / 2
                points.add(Point(x2, y2))
                val x3 = (left + centerX) / 2
                val y3 = (centerY + bottom) / 2
                points.add(Point(x3, y3))
                val x4 = (centerX + right) / 2
                val y4 = (centerY + bottom) / 2
                points.add(Point(x4, y4))
            }
        }
        return points
    }
}
