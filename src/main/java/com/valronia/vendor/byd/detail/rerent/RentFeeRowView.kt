/*
 * Shows one fee line with left and right text. It has only a context constructor, so it is built
 * from code, as RentFeeAdapter does. Its layout is inflated into itself in init, and setFeeText
 * finds the two text views through a findViewById cache.
 */
package com.valronia.vendor.byd.detail.rerent

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.valronia.staff.res.R

class RentFeeRowView(context: Context?) : LinearLayout(context) {

    private lateinit var viewCache: HashMap<Int, View?>

    init {
        initView(context, null)
    }

    private fun initView(context: Context?, attrs: AttributeSet?) {
        val inflater: LayoutInflater? = LayoutInflater.from(context)
        inflater?.inflate(R.layout.byd_rerent_fee_item, this, true)
    }

    fun setFeeText(left: String?, right: String?) {
        (findCachedView(R.id.tv_left) as? TextView)?.text = left
        (findCachedView(R.id.tv_right) as? TextView)?.text = right
    }


    /**
     * The map is created on first call. A lookup that found nothing stores null and is searched
     * again on the next call.
     */
    fun findCachedView(resId: Int): View? {
        if (!::viewCache.isInitialized) {
            viewCache = HashMap()
        }
        var cacheV = viewCache[resId]
        if (cacheV == null) {
            cacheV = findViewById(resId)
            viewCache[resId] = cacheV
        }
        return cacheV
    }
}
