/*
 * A bottom-sheet picker that shows a list of strings on a single wheel and reports the chosen
 * index through OnConfirmListener. Callers create it with newInstance, then configure it with the
 * chainable setMessages, setTitle and setConfirmText, plus setPosition and setListener. Each of
 * those three chainable setters stores its value and also updates the view if it already exists,
 * and onViewCreated applies the stored values once the layout is inflated. The wheel's selection
 * listener keeps mSelectedIndex current, and the confirm button sends it along with position
 * before dismissing.
 */
package com.valronia.staff.monitor.warning.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.contrarywind.view.WheelView
import com.valronia.core.AppContextHolder
import com.valronia.app.contract.BaseFullBottomSheetFragment
import com.valronia.core.utils.display.DensityUtils
import com.valronia.staff.monitor.R
import kotlinx.android.synthetic.main.monitor_fragment_handle_warn.*

/**
 * 报警处理列表弹出 Fragment
 */
class WheelDialogFragment : BaseFullBottomSheetFragment(), View.OnClickListener {
    private lateinit var tvTitle: TextView
    private lateinit var wvSingleWheel: WheelView
    private lateinit var tvConfirm: TextView
    private var mTitle: String? = null
    private var mConfirmText: String? = null
    private var mBg: Int? = null
    private var mMessages: ArrayList<String>? = null
    private var mListener: OnConfirmListener? = null
    // Changed only by the wheel's selection listener and reset by setMessages. It starts at 0,
    // matching the first item the wheel shows.
    private var mSelectedIndex = 0
    // A caller-supplied value passed back unchanged with the selection in onConfirm.
    private var position = 0

    // 165 dp converted to pixels for the sheet's height.
    override fun getSheetHeight(): Int {
        return DensityUtils.dp2px(165f)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.monitor_fragment_handle_warn, container, false)

    fun setListener(listener: OnConfirmListener?) {
        mListener = listener
    }

    fun setPosition(position: Int) {
        this.position = position
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvTitle = view.findViewById<View>(R.id.tv_title) as TextView
        wvSingleWheel = view.findViewById<View>(R.id.wv_single_wheel) as WheelView
        tvConfirm = view.findViewById<View>(R.id.tv_confirm) as TextView
        initRes(wv_single_wheel)

        mTitle?.let {
            tv_title?.text = it
        }

        mConfirmText?.let {
            tv_confirm?.text = it
        }

        mBg?.let {
            tv_confirm?.setBackgroundResource(it)
        }

        // An empty list sets no adapter, so the wheel has no items.
        mMessages?.let {
            if (it.size > 0) {
                wv_single_wheel?.setAdapter(ArrayWheelAdapter(it))
                wv_single_wheel?.setCurrentItem(0)
                wv_single_wheel?.requestLayout()
            }
        }

        initClicks()

        // 选中
        wv_single_wheel?.setOnItemSelectedListener {
            mSelectedIndex = it
        }
    }

    companion object Factory {
        fun newInstance(): WheelDialogFragment {
            return WheelDialogFragment()
        }
    }

    private fun initClicks() {
        tv_confirm?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.tv_confirm -> {
                // Reports before dismissing. With no listener set, confirm only dismisses.
                mListener?.onConfirm(mSelectedIndex, position)
                dismiss()
            }
        }
    }

    // Styles the wheel: the first item is selected, items away from and at the center get separate
    // resource colors, five rows are visible, text size is 20 and the list does not wrap around.
    private fun initRes(wheelView: WheelView?) {
        wheelView?.setCurrentItem(0)
        wheelView?.setTextColorOut(AppContextHolder.getLocalizedResources().getColor(R.color.color_FF969696))
        wheelView?.setTextColorCenter(AppContextHolder.getLocalizedResources().getColor(R.color.color_FF282828))
        wheelView?.setDividerColor(0)
        wheelView?.setCyclic(false)
        wheelView?.setItemsVisible(5)
        wheelView?.setTextSize(20F)
    }

    fun setMessages(msgList: ArrayList<String>): WheelDialogFragment {
        mMessages = msgList
        // Before the view exists, the synthetic lookup yields null, so only the stored list takes
        // effect here and onViewCreated applies it later.
        if (msgList.size > 0) {
            wv_single_wheel?.setAdapter(ArrayWheelAdapter(msgList))
            wv_single_wheel?.setCurrentItem(0)
            wv_single_wheel?.requestLayout()
            mSelectedIndex = 0
        }
        return this
    }

    fun setTitle(title: String?): WheelDialogFragment {
        mTitle = title
        tv_title?.text = mTitle
        return this
    }

    fun setConfirmText(text: String?): WheelDialogFragment {
        mConfirmText = text
        tv_confirm?.text = mConfirmText
        return this
    }

    interface OnConfirmListener {
        fun onConfirm(selectedIndex: Int, position: Int)
    }
}
