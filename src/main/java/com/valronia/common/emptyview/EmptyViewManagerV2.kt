/*
 * Inflates a second empty-state layout that adds a reload button, attaches it to the parent and
 * starts it hidden. The three shown modes make the root, image and text visible and set the
 * no-data, no-network or load-error resources. Only the request-failed mode shows the reload
 * button, and the other two hide it. Texts come from AppContextHolder. Subclasses can override
 * showNoData and use showImage and showText, which fall back to the no-data image and text.
 */
package com.valronia.common.emptyview

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.valronia.common.R
import com.valronia.core.AppContextHolder
import com.valronia.core.emptyview.EmptyViewController

open class EmptyViewManagerV2 : EmptyViewController {

    private val emptyView: ViewGroup
    private val imageView: ImageView
    private val textView: TextView
    private val reloadView: TextView

    enum class ReloadType {
        NO_DATA, NETWORK_ERROR, LOAD_ERROR
    }

    interface OnReloadListener {
        fun onReload(type: ReloadType)
    }

    /**
     * A null listener is allowed, and the safe call then makes reload clicks do nothing; clicks
     * always report LOAD_ERROR.
     */
    constructor(inflater: LayoutInflater, parent: ViewGroup, reloadListener: OnReloadListener?) {
        emptyView =  inflater.inflate(R.layout.common_layout_empty_v2_view, parent, false) as ViewGroup
        parent.addView(emptyView)
        imageView = emptyView.findViewById(R.id.iv_empty_view_image) as ImageView
        textView = emptyView.findViewById(R.id.tv_empty_view_text) as TextView
        reloadView = emptyView.findViewById(R.id.tv_reload) as TextView
        reloadView.setOnClickListener({
            reloadListener?.onReload(ReloadType.LOAD_ERROR)
        })
        hide()
    }

    override fun showEmpty() {
        emptyView.visibility = View.VISIBLE
        imageView.visibility = View.VISIBLE
        textView.visibility = View.VISIBLE
        showNoData()
        hideReload()
    }

    private fun hideReload() {
        reloadView.visibility = View.GONE
    }

    private fun showReload() {
        reloadView.visibility = View.VISIBLE
    }

    /**
     * Open so that a subclass can change what showEmpty displays.
     */
    open fun showNoData() {
        showImage(R.drawable.common_list_no_data)
        showText(AppContextHolder.getString(R.string.common_empty_no_data))
    }

    fun showNoNetwork() {
        showImage(R.drawable.common_list_no_network)
        showText(AppContextHolder.getString(R.string.common_empty_no_network))
    }

    fun showLoadError() {
        showImage(R.drawable.common_list_load_error)
        showText(AppContextHolder.getString(R.string.common_empty_load_error))
    }

    /**
     * A resId of 0 or below is treated as missing and replaced by the no-data drawable.
     */
    protected fun showImage(resId: Int) {
        if (resId > 0) {
            imageView.setImageResource(resId)
        } else {
            imageView.setImageResource(R.drawable.common_list_no_data)
        }
    }

    /**
     * Null or empty text falls back to the no-data string resource.
     */
    protected fun showText(text: String?) {
        if (!TextUtils.isEmpty(text)) {
            textView.text = text
        } else {
            textView.setText(R.string.common_empty_no_data)
        }
    }

    override fun showNetworkError() {
        emptyView.visibility = View.VISIBLE
        imageView.visibility = View.VISIBLE
        textView.visibility = View.VISIBLE
        showNoNetwork()
        hideReload()
    }

    override fun showRequestFailed() {
        emptyView.visibility = View.VISIBLE
        imageView.visibility = View.VISIBLE
        textView.visibility = View.VISIBLE
        showLoadError()
        showReload()
    }

    /**
     * Leaves the reload button's visibility as the last show call set it, and the button is hidden
     * along with the root.
     */
    override fun hide() {
        emptyView.visibility = View.GONE
        emptyView.invalidate()
    }
}
