/*
 * Binds history records to cards in a RecyclerView. onCreateViewHolder inflates the card layout
 * and wraps it in HistoryRecordViewHolder, which looks up its views once. bindItem then copies the
 * record's dates, fee, status, organisations, vehicle and audit fields into those views. Each card
 * has a clickable header that shows or hides a details section and swaps its icon to match.
 */
package com.valronia.inspection.records

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valronia.inspection.R
import com.valronia.inspection.bean.BeanItemHistoryRecord
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder

class HistoryRecordAdapter (context: Context,
) : BaseAdapter<BeanItemHistoryRecord>(
  context
) {

  /**
   * Declared with the base holder type, while createItemViewHolder returns the concrete inner
   * class.
   */
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BeanItemHistoryRecord> {
    return createItemViewHolder(parent, viewType)
  }

  fun createItemViewHolder(parent: ViewGroup, viewType: Int): HistoryRecordViewHolder {
    // The inflater comes from the adapter's context, and attachToRoot is false, so the
    // RecyclerView attaches the view itself.
    val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    val itemView = inflater.inflate(
      R.layout.inspection_item_history_record_list,
      parent, false
    )
    return HistoryRecordViewHolder(
      context,
      itemView
    )
  }

  /**
   * As an inner class, each holder keeps a reference to the adapter; the context it receives goes
   * to the base holder.
   */
  inner class HistoryRecordViewHolder internal constructor(
    context: Context, itemView: View
  ) : BaseViewHolder<BeanItemHistoryRecord>(
    context, itemView
  ) {
    /**
     * Views are looked up once, when the holder is built; a missing id yields null, which the safe
     * calls in bindItem skip.
     */
    private val thisYearCheckDateView = itemView.findViewById<TextView>(R.id.tv_this_year_check_date)
    private val realityCheckDateView = itemView.findViewById<TextView>(R.id.tv_reality_check_date)
    private val checkFeeView = itemView.findViewById<TextView>(R.id.tv_record_check_fee)
    private val reimbursementStatusView = itemView.findViewById<TextView>(R.id.tv_reimbursement_status)
    private val financialUnitView = itemView.findViewById<TextView>(R.id.tv_financial_unit)
    private val carLicenseView = itemView.findViewById<TextView>(R.id.tv_car_license)
    private val carOwnerView = itemView.findViewById<TextView>(R.id.tv_car_owner)
    private val carUserNameView = itemView.findViewById<TextView>(R.id.tv_car_user_name)
    private val creationTimeView = itemView.findViewById<TextView>(R.id.tv_record_creation_time)
    private val creatorView = itemView.findViewById<TextView>(R.id.tv_record_creator)
    private val supportClickModule = itemView.findViewById<LinearLayout>(R.id.ll_support_click_module)
    private val operationIcon = itemView.findViewById<ImageView>(R.id.iv_operation_icon)
    private val unfoldModule = itemView.findViewById<LinearLayout>(R.id.ll_unfold_module)
    private val creatorAffiliationView = itemView.findViewById<TextView>(R.id.tv_creator_affiliation)
    private val changeTimeView = itemView.findViewById<TextView>(R.id.tv_record_change_time)
    private val modifierView = itemView.findViewById<TextView>(R.id.tv_record_modifier)
    private val modifierAffiliationView = itemView.findViewById<TextView>(R.id.tv_record_modifier_affiliation)

    override fun bindItem(item: BeanItemHistoryRecord, position: Int) {

      thisYearCheckDateView?.text = item.thisCheckDate  //这里实现ViewHolder --- bindItem 方法
      realityCheckDateView?.text = item.currentCheckDate
      // The fee is turned into text with toString, not formatted, so it shows exactly as the
      // record holds it.
      checkFeeView?.text = item.yearcheckFeeAmount.toString()
      reimbursementStatusView?.text = item.yearcheckBaoxiaoStatusText
      financialUnitView?.text = item.baoxiaoFinanceOrgName
      carLicenseView?.text = item.vehicleLicense
      carOwnerView?.text = item.vehicleBelongBussName
      carUserNameView?.text = item.vehicleOperateBussName
      creationTimeView?.text = item.createTime
      creatorView?.text = item.createName
      creatorAffiliationView?.text = item.createBussName
      changeTimeView?.text = item.updateTime
      modifierView?.text = item.updateName
      modifierAffiliationView?.text = item.updateBussName

      // Toggles the expanded details section
      supportClickModule?.setOnClickListener {
        // A visible section counts as expanded: a click shows the close icon and hides it, and
        // from GONE or INVISIBLE a click shows the unfold icon and makes it visible. This state
        // lives only in the view's visibility, and bindItem does not reset it.
        if (unfoldModule?.visibility == View.VISIBLE){
          operationIcon.setImageResource(R.drawable.inspection_history_record_close)
          unfoldModule.visibility = View.GONE
        } else {
          operationIcon.setImageResource(R.drawable.inspection_history_record_unfold)
          unfoldModule.visibility = View.VISIBLE
        }
      }
    }

  }
}
