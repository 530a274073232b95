/*
 * Shows one car record row in the reimbursement car list. The row inflates its layout into itself.
 * bindRecord passes the record to the nested node, then picks the check mark and card background
 * from the record's selectable and selected flags. Child views are found through findView, which
 * keeps each lookup by id so that repeated binds skip the tree search.
 */
package com.valronia.inspection.reimbursement.car_list

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.valronia.core.AppContextHolder
import com.valronia.inspection.R
import com.valronia.inspection.bean.BeanReimbursementYearCheckRecord

class ReimbursementCarListItemView(context: Context?) : LinearLayout(context) {

    /**
     * Created on first use by findView; maps a view id to the child found for it.
     */
    private var viewCache: HashMap<Int, View?>? = null

    init {
        initView(context, null)
    }

    private fun initView(context: Context?, attrs: AttributeSet?) {
        LayoutInflater.from(context)
            .inflate(R.layout.inspection_reimbursement_add_car_item, this, true)
    }

    fun bindRecord(record: BeanReimbursementYearCheckRecord?) {
        // A null record changes nothing, so the row keeps whatever it showed from its previous
        // binding.
        record?.let {
            (findView(R.id.add_car_item) as ReimbursementCreateAndAddCarNode?)?.bindRecord(it)
            // 是否可选中
            if (it.canSelect()) {
                (findView(R.id.rb_check) as ImageView?)?.visibility = View.VISIBLE
                (findView(R.id.rb_check) as ImageView?)?.isSelected = it.isSelected
                // There are three outcomes. Selectable and selected gives the green-stroked white
                // card. Selectable but unselected gives the plain white card. Not selectable hides
                // the check mark and uses the grey card.
                if (it.isSelected) {
                    (findView(R.id.rl_out) as RelativeLayout?)?.background = ContextCompat.getDrawable(
                        AppContextHolder.getContext(), R.drawable.circle_rect_corners6_solid_ffffffff_stroke_green
                    )
                } else {
                    (findView(R.id.rl_out) as RelativeLayout?)?.background = ContextCompat.getDrawable(
                        AppContextHolder.getContext(), R.drawable.circle_rect_corners6_ffffffff
                    )
                }
            } else {
                (findView(R.id.rb_check) as ImageView?)?.visibility = View.GONE
                (findView(R.id.rl_out) as RelativeLayout?)?.background = ContextCompat.getDrawable(
                    AppContextHolder.getContext(), R.drawable.circle_rect_corners6_fff1f1f1
                )
            }
        }
    }


    fun findView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A null result is stored as well, but the null check below treats it as a miss, so an id
        // that isn't found is searched for again on every call.
        var cacheView: View? = viewCache!![viewId]
        if (cacheView == null) {
            cacheView = findViewById(viewId)
            viewCache!![viewId] = cacheView
        }
        return cacheView
    }
}
