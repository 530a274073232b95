/*
 * Shows each BeanFilterModel as a labelled CheckBox, ticked when isSelect is true and sized so
 * three fit in a row. Taps go, with the bound position and item, to the listener from
 * setOnItemClickListener; nothing here writes isSelect, so that listener must keep the model in
 * step.
 */
package com.valronia.staff.message.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import com.valronia.staff.message.R
import com.valronia.core.utils.AppUtils
import com.valronia.core.utils.display.DensityUtils
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.staff.message.bean.BeanFilterModel

internal class FilterAdapter( context : Context ) : BaseAdapter< BeanFilterModel >( context ) {

  private var listener : OnFilterClickListener? = null

  private var minItemWidth = DensityUtils.dp2px( 100f )

  override fun onCreateViewHolder( parent : ViewGroup, viewType : Int ) : BaseViewHolder< BeanFilterModel > {
    val inflater = context.getSystemService( Context.LAYOUT_INFLATER_SERVICE ) as LayoutInflater
    val view = inflater.inflate( R.layout.common_green_select_label_textview, parent, false )
    return FilterViewHolder( context, view )
  }

  // Width of one label so that three fit in a row with 16dp spacing
  fun computeItemWidth() : Int {
    val screenWidth = AppUtils.ScreenUtils.getScreenWidth()
    // Takes four 16dp gaps (both edges and two between) off the screen width and splits the rest
    // in three; for example, a 1080px screen at 3x density gives (1080 - 4*48) / 3 = 296px.
    return ( ( screenWidth - ( DensityUtils.dp2px( 16f ) * 4 ) ) / 3f ) .toInt()
  }

  inner class FilterViewHolder internal constructor(context : Context, itemView : View ) : BaseViewHolder< BeanFilterModel >( context, itemView ) {

    private val checkBox : CheckBox = itemView.findViewById( R.id.tv_label )

    override fun bindItem(item : BeanFilterModel, position : Int ) {
      checkBox.text = item.name
      // A null isSelect counts as unchecked.
      checkBox.isChecked = item.isSelect == true
      checkBox.width = computeItemWidth()
      // The listener is read at click time, so one set after binding still gets taps; with none
      // set, the tap is not forwarded.
      checkBox.setOnClickListener { if ( listener != null ) listener!!.onFilterClick( position, item ) }
    }
  }

  fun setOnItemClickListener( listener : OnFilterClickListener? ) {
    this.listener = listener
  }

  interface OnFilterClickListener {
    fun onFilterClick( position : Int, item : BeanFilterModel )
  }
}
