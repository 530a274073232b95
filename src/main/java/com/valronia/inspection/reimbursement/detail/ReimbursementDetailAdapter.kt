/*
 * Renders a reimbursement as a single list: a header row built from the BeanReimbursementDetail
 * fields, followed by one row per vehicle year-check record. setDetail stores the detail, takes
 * its record page, inserts a blank placeholder at index 0 and replaces the adapter's items, so
 * position 0 maps to the header view type. The inner HeadViewHolder reads the adapter's stored
 * detail rather than its bound item, while ListViewHolder binds each record on its own. Both
 * holders turn their fields into label/value pairs and hand them to a VerticalListLayout through a
 * small row adapter.
 */
package com.valronia.inspection.reimbursement.detail

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.core.AppContextHolder
import com.valronia.core.widget.VerticalListLayout
import com.valronia.inspection.R
import com.valronia.inspection.bean.BeanItemInfo
import com.valronia.inspection.bean.BeanReimbursementDetail
import com.valronia.inspection.bean.BeanReimbursementYearCheckRecord

class ReimbursementDetailAdapter(context: Context) : BaseAdapter<BeanReimbursementYearCheckRecord>(context) {

    /**
     * Shared with HeadViewHolder, which reads it at bind time; it is set only through setDetail.
     */
    private var detail: BeanReimbursementDetail? = null

    fun setDetail(detail: BeanReimbursementDetail?) {
        this.detail = detail
        // A null detail or missing page falls back to an empty list, so the adapter still holds
        // the single header row. For example, three records become four items, with the header at
        // 0 and the records at 1 to 3.
        val list = detail?.vehicleYearcheckRecordDTOPage?.result ?: ArrayList()
        // Position 0 holds an empty record that is rendered as the detail header
        list.add(0, BeanReimbursementYearCheckRecord())
        // Items are replaced only after the header is inserted, so positions line up with
        // getItemViewType.
        super.replaceItems(list)
    }

    override fun getItemViewType(position: Int): Int {
        // Type 1 is the header and type 2 is a record row; onCreateViewHolder branches on exactly
        // these two values.
        return if (position == 0) 1 else 2
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<BeanReimbursementYearCheckRecord> {
        // The inflater is obtained from the adapter's context through the layout inflater system
        // service.
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        return if (viewType == 1) {
            val headView = inflater.inflate(
                R.layout.inspection_item_reimbursement_head_layout, parent, false
            )
            HeadViewHolder(
                context,
                headView
            )
        } else {
            val listView =
                inflater.inflate(
                    R.layout.inspection_item_reimbursement_list_layout,
                    parent,
                    false
                )
            ListViewHolder(context, listView)
        }
    }

    /**
     * Declared inner so bindItem can reach the adapter's detail field; the item it receives is the
     * blank placeholder and is not read.
     */
    inner class HeadViewHolder(context: Context, itemView: View) :
        BaseViewHolder<BeanReimbursementYearCheckRecord>(context, itemView) {

        private val headList = itemView.findViewById<VerticalListLayout>(R.id.vll_detail_head)

        override fun bindItem(item: BeanReimbursementYearCheckRecord, position: Int) {
            // Rows appear in insertion order: name, number, amount and payer type, then the
            // operator when present.
            val headMap = ArrayList<BeanItemInfo>()
            headMap.add(
                BeanItemInfo(
                    AppContextHolder.getString(
                        R.string.inspection_reimbursement_name
                    ), detail?.baoxiaoApplyName
                )
            )
            headMap.add(
                BeanItemInfo(
                    AppContextHolder.getString(
                        R.string.inspection_reimbursement_list_reimbursement_number_text
                    ), detail?.baoxiaoApplyNo
                )
            )
            headMap.add(
                BeanItemInfo(
                    AppContextHolder.getString(
                        R.string.inspection_reimbursement_add_car_item_amount_detail
                    ), detail?.baoxiaoApplyFeeAmount.toString()
                )
            )
            
            headMap.add(
                BeanItemInfo(
                    AppContextHolder.getString(
                        R.string.inspection_reimbursement_part
                    ), detail?.baoxiaoPayerTypeName
                )
            )
            // The operator row is added only when the agent name is non-empty, so the header shows
            // either four or five rows.
            if (!detail?.baoxiaoAgentName.isNullOrEmpty()) {
                headMap.add(
                    BeanItemInfo(
                        AppContextHolder.getString(
                            R.string.inspection_reimbursement_operator
                        ), detail?.baoxiaoAgentName
                    )
                )
            }
            // A new row adapter is built on every bind, so the header reflects whatever detail is
            // stored at that moment.
            headList?.setAdapter(DetailHeadAdapter(headMap, headMap))
        }

        /**
         * Binds each BeanItemInfo into the header row layout as a name text and a value text.
         */
        inner class DetailHeadAdapter(list: ArrayList<BeanItemInfo>, private val items: ArrayList<BeanItemInfo>) :
            VerticalListLayout.Adapter<BeanItemInfo>(
                list
            ) {
            override fun getLayoutId(): Int {
                return R.layout.inspection_item_reimbursement_detail_top
            }

            override fun bindView(position: Int, view: View?, item: BeanItemInfo?) {
                // Rows missing either the item or the view are left untouched.
                if (item == null || view == null) {
                    return
                }
                val tvInfoItemName = view.findViewById<TextView>(R.id.tv_info_item_name)
                val tvInfoItemValue = view.findViewById<TextView>(R.id.tv_info_item_value)
                tvInfoItemName.text = item.infoKey
                tvInfoItemValue.text = item.infoValue
            }
        }
    }

    /**
     * Nested rather than inner, it uses only the record it is given and never the adapter's
     * detail.
     */
    class ListViewHolder(context: Context, itemView: View) :
        BaseViewHolder<BeanReimbursementYearCheckRecord>(context, itemView) {

        private val licenseView = itemView.findViewById<TextView>(R.id.tv_car_license)
        private val amountView = itemView.findViewById<TextView>(R.id.tv_reimbursement_amount)
        private val itemList = itemView.findViewById<VerticalListLayout>(R.id.vll_car_list_detail)

        /**
         * Sets the license and the formatted fee, then builds four fixed rows: due check date,
         * actual check date, vehicle owner and vehicle user.
         */
        override fun bindItem(item: BeanReimbursementYearCheckRecord, position: Int) {
            licenseView?.text = item.vehicleLicense
            amountView?.text = String.format(
                AppContextHolder.getString(
                    R.string.inspection_dialog_reimbursement_amount
                ), item.yearcheckFeeAmount.toString()
            )
            val listData = ArrayList<BeanItemInfo>()
            listData.add(
                BeanItemInfo(
                    AppContextHolder.getString(
                        R.string.inspection_reimbursement_add_car_item_due_date_detail
                    ), item.thisCheckDate
                )
            )
            listData.add(
                BeanItemInfo(
                    AppContextHolder.getString(
                        R.string.inspection_reimbursement_add_car_item_real_date_detail
                    ), item.currentCheckDate
                )
            )
            listData.add(
                BeanItemInfo(
                    AppContextHolder.getString(
                        R.string.inspection_reimbursement_add_car_item_car_owner_detail
                    ), item.vehicleBelongBussName.toString()
                )
            )
            listData.add(
                BeanItemInfo(
                    AppContextHolder.getString(
                        R.string.inspection_reimbursement_add_car_item_car_user_detail
                    ), item.vehicleOperateBussName
                )
            )
            // The row adapter is rebuilt on each bind because holders are recycled across records,
            // and keeping the old rows would leave the previous vehicle's values on screen.
            itemList?.setAdapter(DetailListAdapter(listData, listData))
        }

        inner class DetailListAdapter(
            list: ArrayList<BeanItemInfo>,
            private val items: ArrayList<BeanItemInfo>
        ) : VerticalListLayout.Adapter<BeanItemInfo>(list) {

            override fun getLayoutId(): Int {
                return R.layout.inspection_item_reimbursement_detail_list
            }

            /**
             * Uses the same null guard and text binding as the header rows, but with the list-row
             * layout.
             */
            override fun bindView(position: Int, view: View?, item: BeanItemInfo?) {
                if (item == null || view == null) {
                    return
                }
                val tvInfoItemName = view.findViewById<TextView>(R.id.tv_info_item_name)
                val tvInfoItemValue = view.findViewById<TextView>(R.id.tv_info_item_value)
                tvInfoItemName.text = item.infoKey
                tvInfoItemValue.text = item.infoValue
            }

        }
    }

}
