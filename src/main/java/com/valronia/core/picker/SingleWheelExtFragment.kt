/*
 * Shows a bottom sheet with one wheel of IPickerViewData items and reports the chosen index when
 * the confirm text is tapped. Setters store values in fields and also apply them at once if the
 * view exists; onViewCreated applies the stored values when the view is built later. The wheel
 * listener keeps selectedIndex current, and onClick passes it to the listener before dismissing.
 */
package com.valronia.core.picker

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.contrarywind.interfaces.IPickerViewData
import com.contrarywind.listener.OnItemSelectedListener
import com.contrarywind.view.WheelView
import com.valronia.app.contract.BaseFullBottomSheetFragment
import com.valronia.core.AppContextHolder
import com.valronia.core.R
import com.valronia.core.utils.display.DensityUtils

class SingleWheelExtFragment : BaseFullBottomSheetFragment(), View.OnClickListener {
    private var title: String? = null
    private var confirmText: String? = null
    private var items: ArrayList<out IPickerViewData>? = null
    private var selectedIndex: Int = 0
    private var listener: SelectionCallback? = null

    private var titleView: TextView? = null
    private var confirmView: TextView? = null
    private var wheelView: WheelView? = null

    companion object ExtWheelFragmentFactory {
        fun newInstance(): SingleWheelExtFragment {
            return SingleWheelExtFragment()
        }
    }

    /**
     * Returns this for chaining; with a null listener, confirm only dismisses the sheet.
     */
    fun setListener(listener: SelectionCallback?): SingleWheelExtFragment {
        this.listener = listener
        return this
    }

    interface SelectionCallback {
        fun onSelected(index: Int)
    }

    /**
     * Fixes the sheet height at 215 dp, converted to pixels by DensityUtils.
     */
    override fun getSheetHeight(): Int {
        return DensityUtils.dpToPx(215f)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_single_wheel_ext, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleView = view.findViewById<View>(R.id.tv_title) as TextView
        wheelView = view.findViewById<View>(R.id.wv_single_wheel) as WheelView
        confirmView = view.findViewById<View>(R.id.tv_confirm) as TextView
        // Styles the wheel before items are attached; title and confirm text replace the layout
        // text only when they are non-null.
        configureWheel(view.findViewById(R.id.wv_single_wheel))
        if (title != null) view.findViewById<TextView>(R.id.tv_title)?.text = title
        if (confirmText != null) view.findViewById<TextView>(R.id.tv_confirm)?.text = confirmText
        // Items passed through setItems before the view existed are attached here; a null or empty
        // list leaves the wheel without an adapter.
        items?.let { itemList ->
            if (itemList.size > 0) {
                view.findViewById<WheelView>(R.id.wv_single_wheel)?.apply {
                    adapter = ArrayWheelAdapter(itemList)
                    currentItem = 0
                    requestLayout()
                }
            }
        }
        setupConfirmClick()
        // selectedIndex follows scrolling; confirming without scrolling reports 0, the item the
        // wheel starts on.
        view.findViewById<WheelView>(R.id.wv_single_wheel)?.setOnItemSelectedListener(OnItemSelectedListener { index ->
            selectedIndex = index
        })
    }

    private fun setupConfirmClick() {
        view?.findViewById<TextView>(R.id.tv_confirm)?.setOnClickListener(this)
    }

    /**
     * Only the confirm view triggers the callback, which gets the last scrolled-to index before
     * the sheet closes.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.tv_confirm) {
            listener?.onSelected(selectedIndex)
            dismiss()
        }
    }

    private fun configureWheel(wheelView: WheelView?) {
        wheelView?.currentItem = 0
        wheelView?.setTextColorOut(AppContextHolder.getLocalizedResources().getColor(R.color.color_FF969696))
        wheelView?.setTextColorCenter(AppContextHolder.getLocalizedResources().getColor(R.color.color_FF282828))
        wheelView?.setDividerColor(Color.TRANSPARENT)
        wheelView?.setCyclic(false)
        // Seven rows are visible with 18-size text, and the wheel does not wrap past its ends.
        wheelView?.setItemsVisible(7)
        wheelView?.setTextSize(18F)
    }

    fun setItems(msgList: ArrayList<out IPickerViewData>): SingleWheelExtFragment {
        items = msgList
        // For a non-empty list with a live view, the adapter is swapped and both position and
        // selectedIndex reset to 0, so an index from an older list is not reported; an empty list
        // is stored but changes nothing.
        if (items?.isNotEmpty() == true) {
            view?.findViewById<WheelView>(R.id.wv_single_wheel)?.apply {
                adapter = ArrayWheelAdapter(msgList)
                currentItem = 0
                requestLayout()
            }
            selectedIndex = 0
        }
        return this
    }

    /**
     * Stores the title for onViewCreated and also updates the view at once if it exists.
     */
    fun setTitle(title: String?): SingleWheelExtFragment {
        this.title = title
        view?.findViewById<TextView>(R.id.tv_title)?.text = this.title
        return this
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
