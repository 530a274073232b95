/*
 * Holds the styling for the histogram's tap popup (paddings, background colour, title, item and
 * total text settings, corner radius and shadow size) and turns it into a
 * HorizontalHistogramDrawer. Each setter stores one value and returns the builder, so
 * configuration is one chained expression that ends in build(). The getters are public, but writes
 * go only through the setters.
 */
package com.valronia.common.widget.chart.histogram.horizontal2

class HistogramInfoBuilder {

    /**
     * Sizes are floats in the pixel units the view reads with getDimension. Every size without its
     * own default starts at HorizontalHistogramView2.defaultPadding, which is 36.
     */
    var paddingLeft = HorizontalHistogramView2.defaultPadding
        private set
    var paddingRight = HorizontalHistogramView2.defaultPadding
        private set
    var paddingTop = HorizontalHistogramView2.defaultPadding
        private set
    var paddingBottom = HorizontalHistogramView2.defaultPadding
        private set

    /**
     * Colours are packed ARGB ints: 0xffffffff is opaque white and 0xff000000 is opaque black. The
     * toInt() is required because both literals exceed Int range, so Kotlin types them as Long.
     */
    var contentBgColor = 0xffffffff.toInt()
        private set

    var titleTextSize = HorizontalHistogramView2.defaultPadding
        private set
    var titleTextBold = true
        private set
    var titleTextColor = 0xff000000.toInt()
        private set
    /**
     * Starts at 36 here, but the view's attribute parsing always calls setTitleToBottom with its
     * own fallback of 24. A drawer built by the view therefore never uses this initial value.
     */
    var titleToBottom = HorizontalHistogramView2.defaultPadding
        private set

    var itemTextSize = HorizontalHistogramView2.defaultPadding
        private set
    var itemTextColor = 0xffffffff.toInt()
        private set
    /**
     * This is the one item size with its own default, 12, rather than defaultPadding.
     */
    var itemTextPadding = 12f
        private set
    var itemTextBold = true
        private set

    /**
     * rectRadius and shadowSize are whole pixels; the view fills them with
     * getDimensionPixelOffset, which drops the fraction.
     */
    var rectRadius = 6
        private set
    var shadowSize = 24
        private set

    var totalTitleTextSize = HorizontalHistogramView2.defaultPadding
        private set
    var totalTitleTextColor = 0xffffffff.toInt()
        private set
    var totalTitleTextBold = false
        private set

    var totalContentTextSize = HorizontalHistogramView2.defaultPadding
        private set
    var totalContentTextColor = 0xffffffff.toInt()
        private set
    var totalContentTextBold = false
        private set

    /**
     * Like every setter below, this assigns without any range check and returns this so the next
     * setter can chain on.
     */
    fun setPaddingLeft(paddingLeft: Float): HistogramInfoBuilder {
        this.paddingLeft = paddingLeft
        return this
    }

    fun setPaddingRight(paddingRight: Float): HistogramInfoBuilder {
        this.paddingRight = paddingRight
        return this
    }

    fun setPaddingTop(paddingTop: Float): HistogramInfoBuilder {
        this.paddingTop = paddingTop
        return this
    }

    fun setPaddingBottom(paddingBottom: Float): HistogramInfoBuilder {
        this.paddingBottom = paddingBottom
        return this
    }

    fun setContentBgColor(contentBgColor: Int): HistogramInfoBuilder {
        this.contentBgColor = contentBgColor
        return this
    }

    fun setTitleTextSize(titleTextSize: Float): HistogramInfoBuilder {
        this.titleTextSize = titleTextSize
        return this
    }

    fun setTitleTextBold(titleTextBold: Boolean): HistogramInfoBuilder {
        this.titleTextBold = titleTextBold
        return this
    }

    fun setTitleTextColor(titleTextColor: Int): HistogramInfoBuilder {
        this.titleTextColor = titleTextColor
        return this
    }

    fun setTitleToBottom(titleToBottom: Float): HistogramInfoBuilder {
        this.titleToBottom = titleToBottom
        return this
    }

    fun setItemTextSize(itemTextSize: Float): HistogramInfoBuilder {
        this.itemTextSize = itemTextSize
        return this
    }

    fun setItemTextColor(itemTextColor: Int): HistogramInfoBuilder {
        this.itemTextColor = itemTextColor
        return this
    }

    fun setItemTextPadding(itemTextPadding: Float): HistogramInfoBuilder {
        this.itemTextPadding = itemTextPadding
        return this
    }

    fun setItemTextBold(itemTextBold: Boolean): HistogramInfoBuilder {
        this.itemTextBold = itemTextBold
        return this
    }

    fun setRectRadius(rectRadius: Int): HistogramInfoBuilder {
        this.rectRadius = rectRadius
        return this
    }

    fun setShadowSize(shadowSize: Int): HistogramInfoBuilder {
        this.shadowSize = shadowSize
        return this
    }

    fun setTotalTitleTextSize(totalTitleSize: Float): HistogramInfoBuilder {
        this.totalTitleTextSize = totalTitleSize
        return this
    }

    fun setTotalTitleTextBold(totalTitleBold: Boolean): HistogramInfoBuilder {
        this.totalTitleTextBold = totalTitleBold
        return this
    }

    fun setTotalTitleTextColor(totalTitleColor: Int): HistogramInfoBuilder {
        this.totalTitleTextColor = totalTitleColor
        return this
    }

    fun setTotalContentTextSize(totalContentTextSize: Float): HistogramInfoBuilder {
        this.totalContentTextSize = totalContentTextSize
        return this
    }

    fun setTotalContentTextBold(totalContentTextBold: Boolean): HistogramInfoBuilder {
        this.totalContentTextBold = totalContentTextBold
        return this
    }

    fun setTotalContentTextColor(totalContentTextColor: Int): HistogramInfoBuilder {
        this.totalContentTextColor = totalContentTextColor
        return this
    }

    /**
     * Each call creates a new drawer and passes it this builder itself. Call it only after the
     * setters, as the view's parseInfoAttributes does.
     */
    fun build(): HorizontalHistogramDrawer {
        return HorizontalHistogramDrawer(this)
    }
}
