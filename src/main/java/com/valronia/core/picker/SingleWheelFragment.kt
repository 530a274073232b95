/*
 * Presents a bottom sheet with a single wheel of strings and reports the chosen index when confirm
 * is tapped. Setters store the title, confirm text, confirm background and items, and apply them
 * at once if the view exists; onViewCreated reapplies the stored values when the view is built
 * later. Scrolling updates selectedIndex through the wheel listener, and onClick hands that index
 * to the listener before dismissing.
 */
package com.valronia.core.picker

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.contrarywind.listener.OnItemSelectedListener
import com.contrarywind.view.WheelView
import com.valronia.app.contract.BaseFullBottomSheetFragment
import com.valronia.core.AppContextHolder
import com.valronia.core.R
import com.valronia.core.utils.display.DensityUtils

class SingleWheelFragment : BaseFullBottomSheetFragment(), View.OnClickListener {
    private var title: String? = null
    private var confirmText: String? = null
    private var items: ArrayList<String>? = null
    private var selectedIndex: Int = 0
    private var listener: SelectionListener? = null

    private var titleView: TextView? = null
    private var confirmView: TextView? = null
    private var wheelView: WheelView? = null

    private var confirmBackground: Int? = null

    companion object WheelFragmentFactory {
        fun newInstance(): SingleWheelFragment {
            return SingleWheelFragment()
        }
    }

    /**
     * Unlike the other setters, this one returns Unit, so it cannot sit inside a call chain.
     */
    fun setListener(listener: SelectionListener?) {
        this.listener = listener
    }

    interface SelectionListener {
        fun onSelected(index: Int)
    }

    override fun getSheetHeight(): Int {
        return DensityUtils.dpToPx(215f)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_single_wheel, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleView = view.findViewById<View>(R.id.tv_title) as TextView
        wheelView = view.findViewById<View>(R.id.wv_single_wheel) as WheelView
        confirmView = view.findViewById<View>(R.id.tv_confirm) as TextView
        configureWheel(view.findViewById(R.id.wv_single_wheel))
        if (title != null) view.findViewById<TextView>(R.id.tv_title)?.text = title
        if (confirmText != null) view.findViewById<TextView>(R.id.tv_confirm)?.text = confirmText
        // Runs only when setConfirmBackground stored a resource id; otherwise the layout's own
        // background stays.
        confirmBackground?.apply {
            view.findViewById<TextView>(R.id.tv_confirm)?.setBackgroundResource(confirmBackground ?: R.drawable.circle_verified_red_10)
        }
        // Items set before the view existed are attached here; a null or empty list leaves the
        // wheel without an adapter.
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
        // selectedIndex tracks scrolling; confirming without scrolling reports 0, the item the
        // wheel starts on.
        view.findViewById<WheelView>(R.id.wv_single_wheel)?.setOnItemSelectedListener(OnItemSelectedListener { index ->
            selectedIndex = index
        })
    }

    private fun setupConfirmClick() {
        view?.findViewById<TextView>(R.id.tv_confirm)?.setOnClickListener(this)
    }

    /**
     * Only the confirm view triggers the callback; with no listener, the sheet still dismisses.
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
        wheelView?.setTextColorCenter(AppContextHolder.getLocalizedResources().getColor(R.color.color_FF1B1B1B))
        wheelView?.setDividerColor(Color.TRANSPARENT)
        wheelView?.setCyclic(false)
        // Five rows are visible with 20-size text, and the wheel is non-cyclic, so scrolling stops
        // at both ends.
        wheelView?.setItemsVisible(5)
        wheelView?.setTextSize(20F)
    }

    fun setItems(msgList: ArrayList<String>): SingleWheelFragment {
        items = msgList
        // For a non-empty list with a live view, the adapter is swapped and both the wheel
        // position and selectedIndex reset to 0, so a stale index 4 from a longer list is dropped;
        // an empty list is stored but changes nothing on screen.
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

    fun setTitle(title: String?): SingleWheelFragment {
        this.title = title
        view?.findViewById<TextView>(R.id.tv_title)?.text = this.title
        return this
    }

    /**
     * Keeps the text for onViewCreated and pushes it to the view immediately when the view exists.
     */
    fun setConfirmText(text: String?): SingleWheelFragment {
        confirmText = text
        view?.findViewById<TextView>(R.id.tv_confirm)?.text = this.confirmText
        return this
    }

    /**
     * background is a drawable resource id, stored for onViewCreated and applied now if the view
     * exists.
     */
    fun setConfirmBackground(background: Int): SingleWheelFragment {
        confirmBackground = background
        view?.findViewById<TextView>(R.id.tv_confirm)?.setBackgroundResource(background)
        return this
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
