/*
 * An image slot that shows either an empty prompt layout or the chosen image with a replace
 * action. Labels and the prompt drawable come from XML. Taps on the prompt and on the replace text
 * go to the Callback given to setCallback, and the host then calls setResultImage with a URL to
 * switch between the two states.
 */
package com.valronia.staff.assets.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.valronia.core.glide.ImageLoader
import com.valronia.staff.assets.R

class ImageUploadView(context: Context, attributeSet: AttributeSet?) : FrameLayout(context, attributeSet) {

    private var resultImageView: ImageView? = null
    private var nameView: TextView? = null
    private var replaceView: TextView? = null
    private var emptyLayout: View? = null
    private var emptyImageView: ImageView? = null
    private var emptyTextView: TextView? = null

    /**
     * Read at click time, so a callback set after inflation still receives taps. With none set,
     * taps do nothing.
     */
    private var callback: ImageUploadView.Callback? = null

    init {
        initViews(context, attributeSet)
    }

    private fun initViews(context: Context, attributeSet: AttributeSet?) {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        layoutInflater.inflate(R.layout.assets_layout_image_upload, this, true)
        resultImageView = findViewById(R.id.iv_image_upload_result)
        nameView = findViewById(R.id.tv_image_upload_name)
        replaceView = findViewById(R.id.tv_image_upload_replace)
        emptyImageView = findViewById(R.id.iv_image_upload_empty)
        emptyTextView = findViewById(R.id.tv_image_upload_empty)
        emptyLayout = findViewById(R.id.ll_image_upload_empty)

        // Without attributes, the labels keep the layout's own text and the prompt image is left
        // untouched.
        attributeSet?.let { attrs ->
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ImageUploadView)

            val name = typedArray.getString(R.styleable.ImageUploadView_iuvUploadNameText)
            val emptyText = typedArray.getString(R.styleable.ImageUploadView_iuvUploadEmptyText)
            val replaceText = typedArray.getString(R.styleable.ImageUploadView_iuvUploadReplaceText)
            val emptyImage = typedArray.getDrawable(R.styleable.ImageUploadView_iuvUploadEmptyImage)

            nameView?.text = name ?: ""
            emptyTextView?.text = emptyText ?: ""
            replaceView?.text = replaceText ?: ""
            emptyImageView?.setImageDrawable(emptyImage)

            typedArray.recycle()
        }

        replaceView?.setOnClickListener(object : OnClickListener {

            override fun onClick(v: View?) {
                callback?.onReplaceClick()
            }

        })

        emptyLayout?.setOnClickListener(object : OnClickListener {

            override fun onClick(v: View?) {
                callback?.onEmptyClick()
            }

        })
    }

    /**
     * A blank URL only makes the empty layout visible again; it does not reload or clear
     * resultImageView.
     */
    fun setResultImage(imageUrl: String?) {
        if (imageUrl == null || imageUrl.trim().isEmpty()) {
            emptyLayout?.visibility = VISIBLE
            return
        }

        // The prompt is hidden before the load starts, so the placeholder shows while the URL
        // loads.
        emptyLayout?.visibility = GONE

        ImageLoader.loadUrlCachedWithPlaceholder(context, resultImageView, imageUrl, R.drawable.image_place_holder)
    }

    fun setCallback(callback: ImageUploadView.Callback?) {
        this.callback = callback
    }

    interface Callback {

        fun onEmptyClick()

        fun onReplaceClick()

    }

}
