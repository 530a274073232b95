/*
 * A bottom sheet that shows DictItem labels in a wheel and reports the chosen item when the
 * confirm button is tapped. Data arrives in two ways: bindData stores the title and list in fields
 * and applies them to the view if it exists, while the Bundle arguments under key_title and
 * key_item_list are the fallback that onViewCreated reads when no field is set. onViewCreated
 * styles the wheel, binds the data, and wires the confirm button to pass the current selection to
 * the listener and dismiss. The selection starts at the first item and then follows the wheel's
 * item callback.
 */
package com.valronia.staff.assets.select.dict

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.contrarywind.c.b
import com.contrarywind.view.WheelView
import com.valronia.core.AppContextHolder
import com.valronia.app.contract.BaseFullBottomSheetFragment
import com.valronia.core.utils.display.DensityUtils
import com.valronia.staff.assets.R
import com.valronia.staff.assets.bean.DictItem

/**
 * 滚轮选择
 */
class WheelDialogFragment : BaseFullBottomSheetFragment() {
    /**
     * The list last bound through bindData. It is null until then, in which case onViewCreated
     * uses the arguments.
     */
    private var itemList: ArrayList<DictItem>? = null

    private var listener: SelectionCallback? = null
    /**
     * The item reported on confirm. It is set to the first item on bind and updated by the wheel's
     * item callback.
     */
    private var selectedItem: DictItem? = null
    private var mTitle: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.assets_fragment_wheel_select, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<WheelView>(R.id.wv_wheel_select)
            ?.setTextColorOut(AppContextHolder.getLocalizedResources().getColor(com.valronia.core.R.color.color_FF969696))
        requireView().findViewById<WheelView>(R.id.wv_wheel_select)
            ?.setTextColorCenter(AppContextHolder.getLocalizedResources().getColor(com.valronia.core.R.color.color_FF282828))
        requireView().findViewById<WheelView>(R.id.wv_wheel_select)?.setDividerColor(Color.TRANSPARENT)
        requireView().findViewById<WheelView>(R.id.wv_wheel_select)?.setCyclic(false)
        requireView().findViewById<WheelView>(R.id.wv_wheel_select)?.setItemsVisible(5)
        requireView().findViewById<WheelView>(R.id.wv_wheel_select)?.setTextSize(20f)
        // Fields set by bindData take priority over the arguments. The title falls back to an
        // empty string when neither source has one.
        val title = mTitle ?: (arguments?.getString(KEY_TITLE) ?: "")
        val itemList = itemList ?: arguments?.getParcelableArrayList<DictItem>(KEY_ITEM_LIST)
        bindData(title, itemList)
        requireView().findViewById<TextView>(R.id.tv_wheel_select_confirm)
            ?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // A null selectedItem is passed on as it is, and the dialog is dismissed
                    // whether or not a listener is set.
                    listener?.onItemSelected(selectedItem)
                    dismiss()
                }
            })
    }

    /**
     * Safe to call before or after the view exists: the fields are always updated, and each call
     * installs a new adapter and item listener over any earlier ones.
     */
    fun bindData(title: String, itemList: ArrayList<DictItem>?) {
        this.mTitle = title
        this.itemList = itemList
        // The view may not exist yet; the data is then applied in onViewCreated
        view?.findViewById<TextView>(R.id.tv_wheel_select_title)?.text = title
        val itemAdapter = DictItemAdapter(itemList)
        // The default selection is the first item, so confirming without scrolling reports index
        // 0. A null list gives null.
        selectedItem = if (itemList == null) {
            null
        } else {
            itemList[0]
        }
        view?.findViewById<WheelView>(R.id.wv_wheel_select)?.setAdapter(itemAdapter)
        view?.findViewById<WheelView>(R.id.wv_wheel_select)
            ?.setOnItemSelectedListener(object : b {
                // Maps the received index to the item in the list captured at bind time. An index
                // outside 0 until size gives null; for example, index 3 in a three-item list gives
                // null.
                override fun a(index: Int) {
                    selectedItem = if (itemList == null || index < 0 || index >= itemList.size) {
                        null
                    } else {
                        itemList[index]
                    }
                }
            })
    }

    override fun getSheetHeight(): Int {
        // A fixed sheet height of 212 dp, converted to pixels.
        return DensityUtils.dp2px(212f)
    }

    /**
     * The selectors call this before each show, so the last caller replaces any earlier listener.
     */
    fun setListener(listener: SelectionCallback?) {
        this.listener = listener
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * These keys must match the strings the selectors put into the arguments Bundle.
         */
        private const val KEY_TITLE = "key_title"
        private const val KEY_ITEM_LIST = "key_item_list"
    }
}
