/*
 * Shows a titled bottom sheet with a non-cyclic wheel of DictItem entries and reports the chosen
 * entry to a SelectionCallback when confirm is tapped. The title and items can come from showItems
 * or from the arguments keys key_title and key_item_list, and values already stored by showItems
 * take priority. showItems may be called before the view exists; onViewCreated then applies the
 * stored values. selectedItem starts at the first entry and then follows the wheel's selection
 * listener, so confirming without scrolling reports the first entry.
 */
package com.valronia.staff.monitor.monitorlocation.details.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.contrarywind.listener.OnItemSelectedListener
import com.contrarywind.view.WheelView
import com.valronia.core.AppContextHolder
import com.valronia.staff.monitor.R
import com.valronia.app.contract.BaseFullBottomSheetFragment
import com.valronia.core.utils.display.DensityUtils
import com.valronia.staff.assets.bean.DictItem
import com.valronia.staff.assets.select.dict.DictItemAdapter
import com.valronia.staff.assets.select.dict.SelectionCallback

/**
 * 通用滚轮选择器
 */
class WheelSelectDialog : BaseFullBottomSheetFragment() {

    companion object Factory

    private var title: String? = null
    private var items: ArrayList<DictItem>? = null
    private var selectedItem: DictItem? = null
    private var listener: SelectionCallback? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.monitor_fragment_frequency_select, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val wheelView = requireView().findViewById<WheelView>(R.id.wv_wheel_select)
        wheelView?.setTextColorOut(AppContextHolder.getLocalizedResources().getColor(R.color.color_FF969696))
        wheelView?.setTextColorCenter(AppContextHolder.getLocalizedResources().getColor(R.color.color_FF282828))
        // A divider color of 0 is fully transparent, which hides the lines around the centre row.
        wheelView?.setDividerColor(0)
        wheelView?.setCyclic(false)
        wheelView?.setTextSize(16f)
        wheelView?.setLineSpacingMultiplier(2f)

        // When showItems ran before the view existed, its stored fields are used here. Calling
        // showItems again applies them to the views that now exist.
        val tittle = this.title ?: this.arguments?.getString("key_title") ?: ""
        val wheelItems = this.items ?: this.arguments?.getParcelableArrayList<DictItem>("key_item_list")
        this.showItems(tittle, wheelItems)

        requireView().findViewById<TextView>(R.id.tv_confirm)?.setOnClickListener {
            // Reports whatever selectedItem holds. That is null when the list was null or the
            // wheel reported an out-of-range index.
            listener?.onItemSelected(selectedItem)
            // Closes without the state-loss check, so confirming after the host has saved its
            // state does not throw.
            dismissAllowingStateLoss()
        }
    }

    /**
     * Stores the title and items before touching any view, so that onViewCreated can reuse them
     * later.
     */
    fun showItems(title: String, items: ArrayList<DictItem>?) {
        this.title = title
        this.items = items

        // The dialog may not have a view yet when the items are set before it is shown
        view?.findViewById<TextView>(R.id.tv_wheel_select_title)?.text = title
        val adapter = DictItemAdapter(items)
        // Preselects the first entry so that confirming without scrolling reports it. A null list
        // leaves the selection null.
        this.selectedItem = items?.get(0)
        view?.findViewById<WheelView>(R.id.wv_wheel_select)?.adapter = adapter
        view?.findViewById<WheelView>(R.id.wv_wheel_select)?.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(index: Int) {
                // The bounds check protects against out-of-range indexes. For example, index 3 on
                // a three-item list clears the selection instead of throwing.
                if ((items != null) && (index >= 0) && (index < items.size)) {
                    this@WheelSelectDialog.selectedItem = items[index]
                } else {
                    this@WheelSelectDialog.selectedItem = null
                }
            }
        })
    }

    protected override fun getSheetHeight(): Int {
        // Fixed at 219 dp, converted to pixels for the current density.
        return DensityUtils.dp2px(219f)
    }

    /**
     * The callback is a plain field and is not kept in the arguments, so each instance needs it
     * set before confirm can report anything.
     */
    fun setListener(listener: SelectionCallback?) {
        this.listener = listener
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
