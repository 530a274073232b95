/*
 * Shows a bottom sheet, 165 dp high, with a title, a single non-cyclic wheel of strings and a
 * confirm button that reports the chosen index. Each fluent setter stores its value in a field and
 * also pushes it into the view if the view already exists. onViewCreated then applies the stored
 * fields, so setters work before or after the sheet is shown. The wheel's selection listener keeps
 * selectedIndex current, and a confirm click passes it to OnItemSelectListener and dismisses the
 * sheet.
 */
package com.valronia.staff.crm.salesdynamic.view

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.contrarywind.view.WheelView
import com.valronia.core.AppContextHolder
import com.valronia.app.contract.BaseFullBottomSheetFragment
import com.valronia.core.utils.display.DensityUtils
import com.valronia.staff.crm.R

/**
 * desc   : 单条滚轮
 */
class SingleWheelDialog : BaseFullBottomSheetFragment(), View.OnClickListener {
  private var titleView: TextView? = null
  private var wheelView: WheelView? = null
  private var confirmView: TextView? = null
  private var title: String? = null
  private var confirmText: String? = null
  private var confirmBackground: Int? = null
  private var msgList: ArrayList<String>? = null
  private var listener: OnItemSelectListener? = null
  /**
   * Index into msgList; it matches the wheel's currentItem, which both onViewCreated and
   * setMsgList set to 0.
   */
  private var selectedIndex = 0

  override fun getSheetHeight(): Int = DensityUtils.dp(165f)

  fun setListener(listener: OnItemSelectListener?) {
    this.listener = listener
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.crm_fragment_source_clue, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    titleView = view.findViewById<View>(R.id.tv_title) as TextView
    wheelView = view.findViewById<View>(R.id.wv_single_wheel) as WheelView
    confirmView = view.findViewById<View>(R.id.tv_confirm) as TextView

    // styleWheel sets currentItem to 0 before any adapter exists; the list block below sets it
    // again after the adapter is assigned.
    wheelView?.let { styleWheel(it) }
    title?.let {
      requireView().findViewById<TextView>(R.id.tv_title)?.text = it
    }
    confirmText?.let {
      requireView().findViewById<TextView>(R.id.tv_confirm)?.text = it
    }
    confirmBackground?.let {
      requireView().findViewById<TextView>(R.id.tv_confirm)?.setBackgroundResource(it)
    }
    // A null or empty list leaves the wheel without an adapter.
    msgList?.takeIf { it.isNotEmpty() }?.let { list ->
      requireView().findViewById<WheelView>(R.id.wv_single_wheel)?.adapter = com.a.a.a.a(list)
      requireView().findViewById<WheelView>(R.id.wv_single_wheel)?.currentItem = 0
      requireView().findViewById<WheelView>(R.id.wv_single_wheel)?.requestLayout()
    }
    bindConfirmClick()

    // selectedIndex is not reset here, so it keeps whatever value setMsgList or an earlier scroll
    // left.
    requireView().findViewById<WheelView>(R.id.wv_single_wheel)?.setOnItemSelectedListener {
      selectedIndex = it
    }
  }

  private fun bindConfirmClick() {
    requireView().findViewById<TextView>(R.id.tv_confirm)?.setOnClickListener(this)
  }

  /**
   * Clicks from other views are ignored; with a null listener, the sheet still dismisses without
   * reporting anything.
   */
  override fun onClick(v: View?) {
    if (v != null) {
      if (v.id == R.id.tv_confirm) {
        listener?.onItemSelected(selectedIndex)
        dismiss()
      }
    }
  }

  private fun styleWheel(wheelView: WheelView) {
    wheelView.currentItem = 0
    wheelView.setTextColorOut(
        AppContextHolder.getLocalizedResources().getColor(R.color.color_FF969696)
    )
    wheelView.setTextColorCenter(
        AppContextHolder.getLocalizedResources().getColor(R.color.color_FF1B1B1B)
    )

    wheelView.setDividerColor(Color.TRANSPARENT)
    wheelView.setCyclic(false)
    wheelView.setItemsVisible(5)
    wheelView.setTextSize(20f)
  }

  fun setMsgList(msgList: ArrayList<String>): SingleWheelDialog {
    this.msgList = msgList
    // An empty list is still stored, but the wheel and selectedIndex stay unchanged, and
    // onViewCreated later skips it.
    if (msgList.isNotEmpty()) {
      view?.findViewById<WheelView>(R.id.wv_single_wheel)?.adapter = com.a.a.a.a(msgList)
      view?.findViewById<WheelView>(R.id.wv_single_wheel)?.currentItem = 0
      view?.findViewById<WheelView>(R.id.wv_single_wheel)?.requestLayout()
      this.selectedIndex = 0
    }
    return this
  }

  fun setTitle(title: String?): SingleWheelDialog {
    this.title = title
    view?.findViewById<TextView>(R.id.tv_title)?.text = this.title
    return this
  }

  fun setConfirmText(confirmText: String?): SingleWheelDialog {
    this.confirmText = confirmText
    view?.findViewById<TextView>(R.id.tv_confirm)?.text = this.confirmText
    return this
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  interface OnItemSelectListener {
    fun onItemSelected(index: Int)
  }

  companion object {
    /**
     * The returned dialog has no list, title or listener yet; chain the setters on it before
     * showing it.
     */
    fun create(): SingleWheelDialog {
      val dialog = SingleWheelDialog()
      return dialog
    }
  }
}
