/*
 * Lists repair items as editable name rows, each with a delete icon. Binding a holder first
 * detaches the watcher from its previous item and fills the field with the new item's name. It
 * then wires the delete icon to a confirmation dialog and attaches a new watcher that copies every
 * text change back into the item's repairItemName. The beans therefore hold the edited names, and
 * confirming a delete calls removeItem and then redraws the whole list.
 */
package com.valronia.staff.maintenance.edit.views

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.core.AppContextHolder
import com.valronia.core.dialog.DialogUtils
import com.valronia.core.dialog.GreenDialog
import com.valronia.staff.maintenance.R
import com.valronia.staff.maintenance.bean.BeanRepairItem

class RepairItemAdapter(context: Context) : BaseAdapter<BeanRepairItem>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): BaseViewHolder<BeanRepairItem> {
        val layoutView = LayoutInflater.from(context)
                .inflate(R.layout.maintenance_repair_item, null, false)
        return RepairItemViewHolder(context, layoutView)
    }

    private inner class RepairItemViewHolder(context: Context, itemView: View) : BaseViewHolder<BeanRepairItem>(context, itemView) {

        /**
         * Holds the listener this holder added, so the next bind can remove exactly that one
         * instead of letting watchers pile up on a reused field.
         */
        private var nameWatcher: TextWatcher? = null

        override fun bindItem(item: BeanRepairItem, position: Int) {
            val itemView = this.itemView.findViewById<MaintenanceEditItem>(R.id.et_item)
            // The watcher is detached before the field receives this item's name, so the old
            // watcher cannot write that text into the item the holder showed before.
            nameWatcher?.let { itemView.getEditText()?.removeTextChangedListener(it) }
            itemView.setContent(item?.repairItemName)
            itemView.setRightIconClickListener(View.OnClickListener {
                GreenDialog(context).run {
                    setTitleText(AppContextHolder.getString(R.string.maintenance_complete_repair_delete_title))
                    // A present name is wrapped in double quotes, so Pump becomes "Pump". An empty
                    // or null name fills the slot with an empty string.
                    setMessageText(this@RepairItemViewHolder.context.resources.getString(R.string.maintenance_complete_repair_delete_msg,
                            if (TextUtils.isEmpty(item?.repairItemName)) "" else "\"${item?.repairItemName?:""}\""))
                    setLeftButtonText(AppContextHolder.getString(R.string.text_no))
                    setRightButtonText(AppContextHolder.getString(R.string.text_yes))
                    setOnButtonClickListener(object : GreenDialog.GreenDialogListener {
                        override fun onRightButtonClick(dialog: GreenDialog, v: View) {
                            removeItem(item)
                            notifyDataSetChanged()
                        }

                        override fun onLeftButtonClick(dialog: GreenDialog, v: View) {
                            dismiss()
                        }

                    })
                    // The holder's context is cast to Activity, so the adapter must be built with
                    // an Activity context or this line throws ClassCastException.
                    DialogUtils.showDialog(this@RepairItemViewHolder.context as Activity, this)
                }
            })
            val watcher = RepairItemNameWatcher(item)
            nameWatcher = watcher
            itemView.getEditText()?.addTextChangedListener(watcher)
        }

        private inner class RepairItemNameWatcher(private val item: BeanRepairItem?) : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Copies the text on every change, so the bean matches the field without a
                // separate save step.
                item?.repairItemName = s?.toString()
            }
        }
    }
}
