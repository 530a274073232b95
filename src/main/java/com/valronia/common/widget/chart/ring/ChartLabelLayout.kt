/*
 * Places a text label and a two-segment leader line for each ring item around a ring centered at
 * the origin. layout sorts the items into four quadrant lists by mid-angle. It then lays out each
 * list from its first entry onward, pushing each label so it clears the one before it. The
 * lower-right and upper-left passes start from the first entry of the upper-right and lower-left
 * lists. The lists are kept between calls, so bottomHeight and topHeight read the last layout, and
 * offset then moves the results into view coordinates.
 */
package com.valronia.common.widget.chart.ring

import android.graphics.Paint
import com.valronia.common.widget.chart.util.PointUtil
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.tan

class ChartLabelLayout {

    companion object

    /**
     * Upper-right items, mid-angle in [-90, 0], inserted at the front; for items arriving in
     * rising angle order, as ChartRingView.layoutItems assigns them, the one nearest 0° comes
     * first and later entries climb toward the top.
     */
    private val firstList = ArrayList<ChartRingItem>()
    /**
     * Lower-right items, mid-angle in (0, 90], appended, so for rising angles the list runs from
     * the 0° axis down toward the bottom.
     */
    private val secondList = ArrayList<ChartRingItem>()
    /**
     * Lower-left items, mid-angle in (90, 180], inserted at the front, so the one nearest 180°
     * comes first and later entries move down toward 90°.
     */
    private val thirdList = ArrayList<ChartRingItem>()
    /**
     * Every other mid-angle, which for angles from layoutItems means (180, 270], the upper left;
     * appended, so it runs from 180° up toward the top.
     */
    private val fourthList = ArrayList<ChartRingItem>()

    /**
     * Files the item by the angle at the middle of its arc and sets startPoint, where the leader
     * begins, on the circle of the given radius around the origin; offset later shifts it to the
     * view center.
     */
    private fun placeItem(item: ChartRingItem, radius: Float) {
        val degree = item.progress + item.sweepAngle / 2

        if (degree >= -90 && degree <= 0) {
            firstList.add(0, item)
        } else if (degree > 0 && degree <= 90) {
            secondList.add(item)
        } else if (degree > 90 && degree <= 180) {
            thirdList.add(0, item)
        } else {
            fourthList.add(item)
        }
        item.startPoint = PointUtil.polarToCartesian(0F, 0F, radius, degree)
    }

    /**
     * Recomputes the start, mid and end points and the label bounds of every item, relative to the
     * origin. With a null paint, label width and half height are both 0. Null or empty data
     * returns before the lists are cleared, so the height getters still report the previous
     * layout.
     */
    fun layout(
        data: ArrayList<ChartRingItem>?,
        ringRadius: Float,
        textPaint: Paint?,
        dashPadding: Float,  //dash line padding
        itemPadding: Float,  //space between two labels
        sideSpace: Float  //space between ring chart and left/right edge
    ) {
        if (data.isNullOrEmpty()) {
            return
        }

        // Labels are boxes one text size tall, centered on the leader's end, so this half size is
        // the distance from end.y to the box top or bottom.
        val verticalOffset = textPaint?.textSize?.div(2f) ?: 0f

        firstList.clear()
        secondList.clear()
        thirdList.clear()
        fourthList.clear()

        val length = data.size - 1

        for (index in 0..length) {
            val item = data[index]
            placeItem(item, ringRadius)
        }

        // The upper-right pass must run before the lower-right one, which takes the first
        // upper-right entry as the label to keep clear of; the lower-left and upper-left passes
        // pair up the same way.
        layoutFirst(textPaint, sideSpace, dashPadding, itemPadding, verticalOffset)
        layoutSecond(
            if (firstList.size > 0) firstList.first() else null,
            textPaint, sideSpace, dashPadding, itemPadding, verticalOffset
        )
        layoutThird(textPaint, sideSpace, dashPadding, itemPadding, verticalOffset)
        layoutFourth(
            if (thirdList.size > 0) thirdList.first() else null,
            textPaint, sideSpace, dashPadding, itemPadding, verticalOffset
        )
    }

    /**
     * Adds (x, y) to every point and bound, moving them from origin-centered to view coordinates.
     * layout rebuilds all these fields, so call offset once after each layout; a second call would
     * shift them twice.
     */
    fun offset(data: ArrayList<ChartRingItem>?, x: Float, y: Float) {
        data ?: return

        for (item in data) {
            item.startPoint.x += x
            item.startPoint.y += y

            item.midPoint.x += x
            item.midPoint.y += y

            item.endPoint.x += x
            item.endPoint.y += y

            item.bounds.left += x
            item.bounds.right += x
            item.bounds.top += y
            item.bounds.bottom += y
        }
    }

    /**
     * Upper-right labels go right and up. The first leader segment follows the item's radial
     * direction for a run of deltaX: along x when the angle is within 45° of horizontal, along y
     * when steeper, so tan stays bounded. The second segment runs deltaX to the right, and the
     * label starts dashLinePadding further on.
     */
    private fun layoutFirst(
        textPaint: Paint?, availableWidth: Float, dashLinePadding: Float,
        itemPadding: Float, verticalOffset: Float
    ) {
        val length = firstList.size
        if (length <= 0) {
            return
        }

        for (index in 0 until length) {
            val prev = if (index != 0) firstList[index - 1] else null
            val item = firstList[index]

            val content = "${item.title} ${item.value}"
            val contentWidth = textPaint?.measureText(content) ?: 0f

            val degree = item.progress + item.sweepAngle / 2

            // A third of the side space left after the label and its padding. Example: side space
            // 120, label 60 wide, padding 5 gives 55 / 3 ≈ 18.3; abs keeps it positive when the
            // label is wider than the space.
            val deltaX = kotlin.math.abs(availableWidth - contentWidth - dashLinePadding) / 3

            val rightEdge = deltaX

            if (degree >= -45) {
                item.midPoint.x = item.startPoint.x + deltaX
                item.midPoint.y = item.startPoint.y +
                        tan(Math.toRadians(degree.toDouble())).toFloat() * deltaX
            } else {
                // Steep case: rise by deltaX and move x by deltaX / tan. tan is negative here, so
                // x moves right; at -60° with deltaX 18, mid lands about 10.4 right of start and
                // 18 above it.
                item.midPoint.y = item.startPoint.y - rightEdge

                // At exactly -90° the point is placed straight above, without dividing by tan.
                if (degree == (-90).toFloat()) {
                    item.midPoint.x = item.startPoint.x
                } else {
                    item.midPoint.x =
                        item.startPoint.x - rightEdge / tan(Math.toRadians(degree.toDouble())).toFloat()
                }
            }

            if (prev != null) {
                // Pushes the label up when its box would come within itemPadding of the previous
                // label's top. Example: previous top -50, half height 10 and padding 4 need mid.y
                // ≤ -64; a mid.y of -60 gives deltaY -4 and moves it to -64. Only mid moves, so
                // the first segment bends off the radial direction.
                val deltaY = prev.bounds.top - verticalOffset - itemPadding - item.midPoint.y
                if (deltaY < 0) {
                    item.midPoint.y += deltaY
                }
            }

            item.endPoint.x = item.midPoint.x + deltaX
            item.endPoint.y = item.midPoint.y

            // The box starts dashLinePadding after the line end, is contentWidth wide and is
            // centered vertically on the end.
            item.bounds.left = item.endPoint.x + dashLinePadding
            item.bounds.right = item.bounds.left + contentWidth
            item.bounds.top = item.endPoint.y - verticalOffset
            item.bounds.bottom = item.endPoint.y + verticalOffset
        }
    }

    /**
     * Mirror of layoutFirst for lower-right labels, going right and down. For the first item, prev
     * is firstList's first entry, so the first label below the axis also clears that label above
     * it.
     */
    private fun layoutSecond(
        first: ChartRingItem?, textPaint: Paint?,
        availableWidth: Float, dashLinePadding: Float,
        itemPadding: Float, verticalOffset: Float
    ) {
        val length = secondList.size
        if (length <= 0) {
            return
        }

        for (index in 0 until length) {
            val prev = if (index == 0) first else secondList[index - 1]
            val item = secondList[index]

            val content = "${item.title} ${item.value}"
            val contentWidth = textPaint?.measureText(content) ?: 0f

            val degree = item.progress + item.sweepAngle / 2

            val deltaX = kotlin.math.abs(availableWidth - contentWidth - dashLinePadding) / 3

            val rightEdge = deltaX

            if (degree <= 45) {
                item.midPoint.x = item.startPoint.x + deltaX
                item.midPoint.y = item.startPoint.y +
                        tan(Math.toRadians(degree.toDouble())).toFloat() * deltaX
            } else {
                item.midPoint.y = item.startPoint.y + rightEdge

                if (degree == (90).toFloat()) {
                    item.midPoint.x = item.startPoint.x
                } else {
                    item.midPoint.x =
                        item.startPoint.x + rightEdge / tan(Math.toRadians(degree.toDouble())).toFloat()
                }
            }

            if (prev != null) {
                // Pushes the label down until its top is at least itemPadding below the previous
                // label's bottom.
                val deltaY = item.midPoint.y - verticalOffset - itemPadding - prev.bounds.bottom
                if (deltaY < 0) {
                    item.midPoint.y -= deltaY
                }
            }

            item.endPoint.x = item.midPoint.x + deltaX
            item.endPoint.y = item.midPoint.y

            item.bounds.left = item.endPoint.x + dashLinePadding
            item.bounds.right = item.bounds.left + contentWidth
            item.bounds.top = item.endPoint.y - verticalOffset
            item.bounds.bottom = item.endPoint.y + verticalOffset
        }
    }

    /**
     * Lower-left labels go left and down. degree is measured from the 180° axis, so a mid-angle of
     * 150° becomes 30° and the same 45° split applies. The first item has no previous label,
     * because the upper-left pass runs after this one.
     */
    private fun layoutThird(
        textPaint: Paint?, availableWidth: Float, dashLinePadding: Float,
        itemPadding: Float, verticalOffset: Float
    ) {
        val length = thirdList.size
        if (length <= 0) {
            return
        }

        for (index in 0 until length) {
            val prev = if (index == 0) null else thirdList[index - 1]
            val item = thirdList[index]

            val content = "${item.title} ${item.value}"
            val contentWidth = textPaint?.measureText(content) ?: 0f

            val degree = 180f - (item.progress + item.sweepAngle / 2)

            val deltaX = abs(availableWidth - contentWidth - dashLinePadding) / 3

            val rightEdge = deltaX

            if (degree <= 45) {
                item.midPoint.x = item.startPoint.x - deltaX
                item.midPoint.y = item.startPoint.y +
                        tan(Math.toRadians(degree.toDouble())).toFloat() * deltaX
            } else {
                item.midPoint.y = item.startPoint.y + rightEdge

                if (degree == (90).toFloat()) {
                    item.midPoint.x = item.startPoint.x
                } else {
                    // tan is positive here, so x moves left by deltaX / tan.
                    item.midPoint.x =
                        item.startPoint.x - rightEdge / tan(Math.toRadians(degree.toDouble())).toFloat()
                }
            }

            if (prev != null) {
                val deltaY = item.midPoint.y - verticalOffset - itemPadding - prev.bounds.bottom
                if (deltaY < 0) {
                    item.midPoint.y -= deltaY
                }
            }

            // The horizontal segment and the label go left, and the box's right edge sits
            // dashLinePadding before the line end.
            item.endPoint.x = item.midPoint.x - deltaX
            item.endPoint.y = item.midPoint.y

            item.bounds.right = item.endPoint.x - dashLinePadding
            item.bounds.left = item.bounds.right - contentWidth
            item.bounds.top = item.endPoint.y - verticalOffset
            item.bounds.bottom = item.endPoint.y + verticalOffset
        }
    }

    /**
     * Upper-left labels go left and up, with degree measured from 180°, so a mid-angle of 210°
     * becomes 30°. The first item is checked against thirdList's first entry, the first lower-left
     * label placed.
     */
    private fun layoutFourth(
        third: ChartRingItem?, textPaint: Paint?,
        availableWidth: Float, dashLinePadding: Float,
        itemPadding: Float, verticalOffset: Float
    ) {
        val length = fourthList.size
        if (length <= 0) {
            return
        }

        for (index in 0 until length) {
            val prev = if (index == 0) third else fourthList[index - 1]
            val item = fourthList[index]

            val content = "${item.title} ${item.value}"
            val contentWidth = textPaint?.measureText(content) ?: 0f

            val degree = item.progress + item.sweepAngle / 2 - 180f

            val deltaX = abs(availableWidth - contentWidth - dashLinePadding) / 3

            val rightEdge = deltaX

            if (degree <= 45) {
                item.midPoint.x = item.startPoint.x - deltaX
                // Subtracting tan × deltaX moves the point up for positive degrees.
                item.midPoint.y = item.startPoint.y -
                        tan(Math.toRadians(degree.toDouble())).toFloat() * deltaX
            } else {
                item.midPoint.y = item.startPoint.y - rightEdge

                if (degree == (90).toFloat()) {
                    item.midPoint.x = item.startPoint.x
                } else {
                    item.midPoint.x =
                        item.startPoint.x - rightEdge / tan(Math.toRadians(degree.toDouble())).toFloat()
                }
            }

            if (prev != null) {
                // Same rule as the upper-right pass: the box bottom, mid.y + verticalOffset, must
                // sit at least itemPadding above the previous label's top.
                val deltaY = prev.bounds.top - itemPadding - item.midPoint.y - verticalOffset
                if (deltaY < 0) {
                    item.midPoint.y += deltaY
                }
            }

            item.endPoint.x = item.midPoint.x - deltaX
            item.endPoint.y = item.midPoint.y

            item.bounds.right = item.endPoint.x - dashLinePadding
            item.bounds.left = item.bounds.right - contentWidth
            item.bounds.top = item.endPoint.y - verticalOffset
            item.bounds.bottom = item.endPoint.y + verticalOffset
        }
    }

    /**
     * Each lower label is pushed below the one before, so the last entry of each lower list has
     * the greatest bottom. Read before offset, this is the distance below the center, and 0 when
     * both lists are empty.
     */
    fun bottomHeight(): Float {
        val secondItemHeight = if (secondList.isEmpty())
            0F
        else {
            secondList.last().bounds.bottom
        }

        val thirdItemHeight = if (thirdList.isEmpty())
            0F
        else {
            thirdList.last().bounds.bottom
        }

        return max(secondItemHeight, thirdItemHeight)
    }

    /**
     * Scans every upper label for the most negative top, giving the distance from the center to
     * the highest label. Starting at 0 means tops below the center count as 0. Like bottomHeight,
     * it expects center-relative bounds, so call it before offset.
     */
    fun topHeight(): Float {
        var firstHeight = 0f
        var fourHeight = 0f
        firstList.forEach {
            if (it.bounds.top < firstHeight) {
                firstHeight = it.bounds.top
            }
        }

        fourthList.forEach {
            if (it.bounds.top < fourHeight) {
                fourHeight = it.bounds.top
            }
        }

        return max(abs(firstHeight), abs(fourHeight))
    }
}
