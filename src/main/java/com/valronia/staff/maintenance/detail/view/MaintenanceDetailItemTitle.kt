/*
 * A title row for detail sections. It inflates its layout into itself, then keeps references to
 * the title text, a status label and a right-hand arrow icon. Callers set the title, switch the
 * arrow between up and down icons, and show or hide the status label.
 */
package com.valronia.staff.maintenance.detail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valronia.core.AppContextHolder
import com.valronia.staff.maintenance.R

class MaintenanceDetailItemTitle(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private var titleView: TextView? = null
    private var statusView: TextView? = null
    private var rightImageView: ImageView? = null

    init {
        initView(context, attrs)
    }

    private fun initView(context: Context?, attrs: AttributeSet?) {
        // A null context gives no inflater, so nothing is inflated and the three views stay null;
        // every setter uses safe calls for that case.
        val layoutInflater =
            context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater?
            layoutInflater?.inflate(
                R.layout.maintenance_layout_detail_title_item_clickable,
                this
        )

        titleView = findViewById(R.id.tv_item_text)
        rightImageView = findViewById(R.id.iv_item_clickable_right)
        statusView = findViewById(R.id.tv_item_clickable_status_text)
    }

    fun setRightImageView(up: Boolean) {
        if (up) rightImageView?.setImageResource(R.drawable.icon_up) else rightImageView?.setImageResource(
            R.drawable.icon_down)
    }

    /**
     * Showing applies the blue background and, when text is null, the material-commit string;
     * hiding also clears the background.
     */
    fun setStatus(show: Boolean, text: String?) {
        if (show) {
            statusView?.visibility = View.VISIBLE
            statusView?.setBackgroundResource(R.drawable.bac_blue)
            statusView?.text = text ?: AppContextHolder.getString(R.string.maintenance_material_commit)
        } else {
            statusView?.visibility = View.GONE
            statusView?.background = null
        }
    }

    fun setTitleName(name: String?) {
        titleView?.text = name
    }
}
