/*
 * Binds reimbursement items into list rows with formatted text, a status-colored tag and an
 * optional action row. The adapter inflates ReimbursementViewHolder, which sizes its three buttons
 * once from computeItemWidth and caps the company name on each bind via measureTextWidth. A button
 * is shown only when the item's permitButtons lists its type and FunctionPermissionManager grants
 * the matching code. Edit navigates through ARouter directly, while approve and delete open a
 * ConfirmDialog whose action reaches the OnReimbursementActionListener set by
 * setOnItemClickListener.
 */
package com.valronia.inspection.reimbursement

import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.core.AppContextHolder
import com.valronia.core.FunctionPermissionManager
import com.valronia.core.utils.display.DensityUtils
import com.valronia.inspection.R
import com.valronia.inspection.bean.BeanItemReimbursement
import com.valronia.inspection.reimbursement.detail.ConfirmDialog

/**
 * 报销列表页面列表项适配器
 */
class ReimbursementListAdapter(context: Context) : BaseAdapter<BeanItemReimbursement>(context) {

    /**
     * Read only when a dialog action runs, not at bind time, so a listener set after binding is
     * still used; while null, the dialog actions call nothing.
     */
    private var listener: OnReimbursementActionListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BeanItemReimbursement> {
        return createItemViewHolder(parent, viewType)
    }

    fun createItemViewHolder(parent: ViewGroup, viewType: Int): ReimbursementViewHolder {
        val layoutInflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = layoutInflater.inflate(R.layout.inspection_list_reimbursement_item, parent, false)
        return ReimbursementViewHolder(context, view)
    }

    /**
     * 计算给定文本显示后剩余的可用宽度
     *
     * @param text  给定文本
     * @return 宽度
     */
    fun measureTextWidth(text: String): Int {
        val metrics = AppContextHolder.getLocalizedResources().displayMetrics
        // Usable width starts as the screen width less dp(66f).
        val maxWidth = metrics.widthPixels - DensityUtils.dp(66f)

        val paint = Paint()
        paint.isAntiAlias = true
        paint.textSize = DensityUtils.spToPx(13f)

        val bounds = Rect()
        // Bounds of the whole string, measured at the text size from spToPx(13f), give its drawn
        // width in pixels.
        paint.getTextBounds(text, 0, text.length, bounds)

        // With widthPixels 1080, dp(66f) and dp(16.0f) returning 198 and 48, and a 200-pixel text,
        // the result is 1080 - 198 - 200 - 48 = 634; a wide enough text gives a negative value.
        return maxWidth - bounds.width() - DensityUtils.dp(16.0f)
    }

    /**
     * 计算按钮宽度
     *
     * @return 宽度
     */
    fun computeItemWidth(): Int {
        val metrics = AppContextHolder.getLocalizedResources().displayMetrics
        val maxWidth: Int = metrics.widthPixels - DensityUtils.dp(64.0f) - DensityUtils.dp(40.0f)
        // With widthPixels 1080 and the two dp calls returning 192 and 120, (1080 - 192 - 120) / 3
        // = 256; integer division drops any remainder.
        return maxWidth / 3
    }

    fun setOnItemClickListener(listener: OnReimbursementActionListener?) {
        this.listener = listener
    }

    /**
     * Receives the position and item captured at bind time when an approve or delete dialog runs
     * its action.
     */
    interface OnReimbursementActionListener {

        fun onDeleteClicked(position: Int, item: BeanItemReimbursement)

        fun onApproveClicked(position: Int, item: BeanItemReimbursement)
    }

    inner class ReimbursementViewHolder(context: Context, itemView: View) : BaseViewHolder<BeanItemReimbursement>(context, itemView) {

        private val tvName: TextView = itemView.findViewById(R.id.tv_reimbursement_name)
        private val tvStatus: TextView = itemView.findViewById(R.id.tv_reimbursement_status)
        private val tvCompany: TextView = itemView.findViewById(R.id.tv_company_name)
        private val tvMoney: TextView = itemView.findViewById(R.id.tv_reimbursement_money)
        private val tvNumber: TextView = itemView.findViewById(R.id.tv_reimbursement_number)
        private val tvApplicant: TextView = itemView.findViewById(R.id.tv_applicant)
        private val tvParty: TextView = itemView.findViewById(R.id.tv_reimbursement_party)
        private val tvCreateTime: TextView = itemView.findViewById(R.id.tv_create_time)

        private val viewLine: View = itemView.findViewById(R.id.view_line)
        private val llButtons: LinearLayout = itemView.findViewById(R.id.ll_button)
        private val tvEdit: TextView = itemView.findViewById(R.id.tv_edit)
        private val tvApprove: TextView = itemView.findViewById(R.id.tv_to_examine)
        private val tvDelete: TextView = itemView.findViewById(R.id.tv_delete)

        /**
         * Loaded once per holder; on each bind, every format string is filled by format() with one
         * item value.
         */
        private val moneyFormat = AppContextHolder.getString(R.string.inspection_reimbursement_list_reimbursement_money)
        private val numberFormat = AppContextHolder.getString(R.string.inspection_reimbursement_list_reimbursement_number)
        private val applicantFormat = AppContextHolder.getString(R.string.inspection_reimbursement_list_applicant)
        private val partyFormat = AppContextHolder.getString(R.string.inspection_reimbursement_list_reimbursement_party)
        private val timeFormat = AppContextHolder.getString(R.string.inspection_reimbursement_list_create_time)


        init {
            // Widths are set once per holder at creation; computeItemWidth is evaluated for each
            // button and gives all three the same value.
            tvEdit.width = computeItemWidth()
            tvApprove.width = computeItemWidth()
            tvDelete.width = computeItemWidth()
        }

        override fun bindItem(item: BeanItemReimbursement, position: Int) {
            tvName.text = item.baoxiaoApplyName
            tvStatus.text = item.baoxiaoApplyStatusName
            // Statuses "0" to "2" get one tag background and "3" and "4" another; any other value
            // sets none here, leaving whatever background the view already had.
            when (item.baoxiaoApplyStatus) {
                "0",
                "1",
                "2" -> {
                    tvStatus.setBackgroundResource(R.drawable.inspection_list_tag_bg_ff1acb97)
                }

                "3",
                "4" -> {
                    tvStatus.setBackgroundResource(R.drawable.inspection_list_tag_bg_fff25768)
                }
            }
            // 按报销金额文本宽度计算企业名称控件最大宽度
            tvCompany.maxWidth = measureTextWidth(moneyFormat.format(item.baoxiaoApplyFeeAmount))
            tvCompany.text = item.createBussName

            tvMoney.text = moneyFormat.format(item.baoxiaoApplyFeeAmount)
            tvNumber.text = numberFormat.format(item.baoxiaoApplyNo)
            tvApplicant.text = applicantFormat.format(item.createName)
            tvParty.text = partyFormat.format(item.baoxiaoPayerTypeName)
            tvCreateTime.text = timeFormat.format(item.createTime)

            val permitButtons: ArrayList<String>? = item.permitButtons
            // VIEW is removed first, so it never counts toward showing the action row; only EDIT,
            // APPROVAL and DELETE map to buttons.
            permitButtons?.remove("VIEW")

            // With nothing left, the divider, the button row and every button are hidden.
            if (permitButtons == null || permitButtons.size <= 0) {
                viewLine.visibility = View.GONE
                llButtons.visibility = View.GONE
                tvEdit.visibility = View.GONE
                tvApprove.visibility = View.GONE
                tvDelete.visibility = View.GONE
            }
            else {
                viewLine.visibility = View.VISIBLE
                llButtons.visibility = View.VISIBLE
                // Every button is reset to GONE before the loop so a recycled row does not keep
                // buttons from its previous item; the loop then reveals each allowed one.
                tvEdit.visibility = View.GONE
                tvApprove.visibility = View.GONE
                tvDelete.visibility = View.GONE

                for (type in permitButtons) {
                    when (type) {
                        "EDIT" -> {
                            // A button needs both its type in permitButtons and the local
                            // permission code; either one alone keeps it hidden, and a repeated
                            // type just sets VISIBLE again.
                            if (FunctionPermissionManager.hasPermission("2050202"))
                                tvEdit.visibility = View.VISIBLE
                        }

                        "APPROVAL" -> {
                            if (FunctionPermissionManager.hasPermission("2050203"))
                                tvApprove.visibility = View.VISIBLE
                        }

                        "DELETE" -> {
                            if (FunctionPermissionManager.hasPermission("2050204"))
                                tvDelete.visibility = View.VISIBLE
                        }
                    }
                }
            }

            // Listeners are replaced on every bind so a recycled row acts on its current item.
            tvEdit.setOnClickListener {
                // Opens the edit route with the item id passed as the "id" extra.
                ARouter.getInstance().build("/inspection/reimbursement/edit")
                        .withString("id", item.id)
                        .navigation()
            }

            tvApprove.setOnClickListener {
                // The dialog gets a type string plus the item's name, number and amount; its
                // trailing lambda forwards to the listener with the position captured at this
                // bind.
                val dialog = ConfirmDialog(context, "dialog_type_to_examine", item.baoxiaoApplyName
                        , item.baoxiaoApplyNo, item.baoxiaoApplyFeeAmount) {

                    listener?.onApproveClicked(position, item)
                }

                dialog.show()
            }

            tvDelete.setOnClickListener {
                // Same flow as approve, but with the clean dialog type and the delete callback.
                val dialog = ConfirmDialog(context, "dialog_type_clean", item.baoxiaoApplyName
                        , item.baoxiaoApplyNo, item.baoxiaoApplyFeeAmount) {

                    listener?.onDeleteClicked(position, item)
                }

                dialog.show()
            }
        }
    }
}
