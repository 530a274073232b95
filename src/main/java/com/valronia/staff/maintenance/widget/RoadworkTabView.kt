/*
 * A tab item that inflates its own layout into this LinearLayout and keeps the icon, count and
 * name views. Callers fill it through the three setters: the icon is loaded by url with a
 * placeholder image, and the count badge is hidden, shown as a number or shown as an ellipsis
 * depending on its value.
 */
package com.valronia.staff.maintenance.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valronia.core.glide.ImageLoader
import com.valronia.staff.maintenance.R

class RoadworkTabView : LinearLayout {
    private var iconView: ImageView? = null
    private var numView: TextView? = null
    private var nameView: TextView? = null

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context, attrs)
    }

    private fun initViews(context: Context?, attrs: AttributeSet?) {
        // The inflater may be null when context is null; the view fields then stay null and every
        // setter quietly does nothing.
        val layoutInflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater?
        layoutInflater?.inflate(R.layout.maintenance_layout_item_roadwork_tab, this)
        iconView = findViewById(R.id.iv_tab_icon)
        numView = findViewById(R.id.tv_num)
        nameView = findViewById(R.id.tv_tab_name)
    }

    fun setTabIcon(iconUrl: String?){
        iconView?.let {
            ImageLoader.loadUrlWithPlaceholder(context, it, iconUrl, R.drawable.image_place_holder)
        }
    }
    /**
     * Hides the badge for zero or negative counts; 5 shows "5", while 150 shows "···" because the
     * text is replaced whenever the count exceeds 99.
     */
    fun setTabNum(num: Int){
        if (numView!=null){
            if (num>0){
                numView?.visibility = View.VISIBLE
                numView?.text = num.toString()
                if (num>99){
                    numView?.text = "···"
                }
            } else {
                numView?.visibility = View.GONE
            }
        }
    }
    fun setTabName(name: String?){
        nameView?.text = name
    }
}
