/*
 * A framed image with a caption. The caption and a fallback drawable come from XML, and
 * setDisplayImage later loads an image from a URL or shows the fallback when the URL is blank. All
 * loading goes through ImageLoader, and the fallback also serves as the loading placeholder when
 * one is set.
 */
package com.valronia.staff.assets.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.valronia.core.glide.ImageLoader
import com.valronia.staff.assets.R

class ImageDisplayView(context: Context, attributeSet: AttributeSet?) : FrameLayout(context, attributeSet) {

    private var imageView: ImageView? = null
    private var titleView: TextView? = null

    /**
     * 0 means there is no fallback drawable; only values above 0 are ever loaded.
     */
    private var emptyImageResId: Int = 0

    private var displayImage: String? = null

    init {
        initViews(context, attributeSet)
    }

    private fun initViews(context: Context, attributeSet: AttributeSet?) {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        layoutInflater.inflate(R.layout.assets_layout_image_display, this, true)

        imageView = findViewById(R.id.iv_image_display_image)
        titleView = findViewById(R.id.tv_image_display_title)

        attributeSet?.let { attrs ->
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ImageDisplayView)
            val displayName = typedArray.getString(R.styleable.ImageDisplayView_idvDisplayNameText)
            emptyImageResId = typedArray.getResourceId(R.styleable.ImageDisplayView_idvDisplayEmptyImage, emptyImageResId)
            if (emptyImageResId > 0) {
                ImageLoader.loadResource(context, imageView, emptyImageResId)
            }
            titleView?.text = displayName ?: ""
            typedArray.recycle()
        }
    }

    fun setDisplayImage(url: String?) {
        displayImage = url

        val emptyResId = emptyImageResId

        // A null or whitespace-only URL with no fallback leaves whatever image is already shown.
        if (url == null || url.trim().isEmpty()) {
            if (emptyResId > 0) {
                ImageLoader.loadResource(context, imageView, emptyResId)
            }
            return
        }

        // Without a fallback, the shared image_place_holder drawable is used as the placeholder.
        if (emptyResId > 0) {
            ImageLoader.loadUrlCachedWithPlaceholder(context, imageView, url, emptyResId)
        } else {
            ImageLoader.loadUrlCachedWithPlaceholder(context, imageView, url, R.drawable.image_place_holder)
        }
    }
}
