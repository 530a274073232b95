/*
 * Shows a bottom sheet with a horizontal row of control buttons and turns a tap on a button into
 * the matching ControlListener call. newInstance stores the button list in the arguments bundle.
 * onViewCreated reads it back, and setupButtons then wires the RecyclerView, the adapter, item
 * clicks and the cancel button. The listener is a plain field set through setListener and is not
 * kept in the arguments, so a recreated dialog has no listener until one is set again.
 */
package com.valronia.staff.monitor.monitorlocation.details.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valronia.app.contract.BaseFullBottomSheetFragment
import com.valronia.core.utils.display.DensityUtils
import com.valronia.recycler.BaseAdapter
import com.valronia.staff.monitor.R
import com.valronia.staff.monitor.bean.BeanOperationButton

/**
 * 操控对话框
 */
class ControlDialog : BaseFullBottomSheetFragment() {

    /**
     * There is one callback for each known command code: 1 unlock, 2 lock, 3 resume, 4 pause, 5
     * whistle. A tap triggers at most one of them.
     */
    interface ControlListener {
        fun onUnlock()
        fun onLock()
        fun onResume()
        fun onPause()
        fun onWhistle()
    }

    companion object Factory {

        fun newInstance(arrayList: ArrayList<BeanOperationButton>?): ControlDialog {
            val args = Bundle()
            // This key must match the one read back in onViewCreated.
            args.putSerializable("tag_operation_button", arrayList)
            val fragment = ControlDialog()
            fragment.arguments = args
            return fragment
        }
    }

    private var buttons: ArrayList<BeanOperationButton>? = null
    private var buttonAdapter: ControlButtonAdapter? = null
    private var listener: ControlListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.monitor_fragment_control_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Checks for the entry before the cast to a non-null list, so a missing or null list
        // leaves buttons null instead of failing the cast.
        if (null != arguments?.getSerializable("tag_operation_button")) {
            buttons = arguments?.getSerializable("tag_operation_button") as ArrayList<BeanOperationButton>
        }
        // Runs only after the view exists, because setupButtons finds its views through
        // requireView.
        setupButtons()
    }

    private fun setupButtons() {
        // If the fragment has no activity, everything is skipped and neither the list nor the
        // cancel button is wired.
        activity?.let {
            buttonAdapter = ControlButtonAdapter(it)

            val layoutManager = LinearLayoutManager(it)
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL

            requireView().findViewById<RecyclerView>(R.id.rv_control)?.layoutManager = layoutManager
            requireView().findViewById<RecyclerView>(R.id.rv_control)?.adapter = buttonAdapter

            // Gives the adapter the list loaded from arguments. The click handler below reads
            // cmdCode from the tapped item.
            buttonAdapter?.replaceItems(buttons)

            buttonAdapter?.setOnItemClickListener(object : BaseAdapter.OnItemClickListener<BeanOperationButton> {
                override fun onItemClick(position: Int, item: BeanOperationButton) {
                    // A code outside 1 to 5 matches no branch, so the tap does nothing. While no
                    // listener is set, every tap does nothing.
                    when (item.cmdCode) {
                        1 -> { //解锁
                            listener?.onUnlock()
                        }
                        2 -> { //上锁
                            listener?.onLock()

                        }
                        3 -> { //恢复
                            listener?.onResume()
                        }
                        4 -> { //暂停
                            listener?.onPause()
                        }
                        5 -> { //鸣笛
                            listener?.onWhistle()
                        }
                    }
                }
            })

            requireView().findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener {
                // Cancel only closes the sheet and calls no listener method.
                this.dismiss()
            }
        }
    }

    fun setListener(listener: ControlListener?) {
        this.listener = listener
    }

    override fun getSheetHeight(): Int {
        // The height is converted from dp, so the sheet keeps the same physical height on screens
        // of any density.
        return DensityUtils.dp2px(209f)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
