/*
 * Bottom-sheet fragment base that shows a five-row wheel of config items fetched through
 * IndexConfigPresenter. onViewCreated styles the wheel, has the subclass set its title and confirm
 * handler, then starts the load. The presenter answers with showData or showEmpty. Subclasses
 * decide which BeanIndexConfig list lands in dataList and what confirming does with the selected
 * entry.
 */
package com.valronia.staff.index.components.picker

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.contrarywind.view.WheelView
import com.valronia.base.mvp.MvpFragment
import com.valronia.base.mvp.Presenter
import com.valronia.core.AppContextHolder
import com.valronia.core.R
import com.valronia.core.utils.AppUtils.ScreenUtils
import com.valronia.staff.index.bean.BeanIndexConfig

/**
 * 指标申请选择
 */

abstract class BasePickerSheet : MvpFragment<IndexConfigPresenter>(), IndexPickerView {
    /**
     * Filled only by the subclass appendItems; confirm handlers index into it with the wheel's
     * current position.
     */
    protected val dataList = arrayListOf<BeanIndexConfig.BeanCommonItem>()


    override fun createPresenter(): IndexConfigPresenter = newPresenter()


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val wheelView: WheelView? = requireView().findViewById(R.id.wv_source)
        setupWheelView(wheelView)
        bindTitle()
        bindConfirmClick()
        // The load starts last, after the wheel and handlers are set up, so a response finds the
        // wheel already styled.
        loadData()
    }


    override fun onStart() {
        super.onStart()
        getBottomSheetBehavior()?.let {
            // Turning hiding off on the behavior keeps a swipe from hiding the sheet.
            it.setHideable(false)
        }
    }


    /**
     * 绑定抬头
     */
    abstract fun bindTitle()

    /**
     * 绑定选择确认
     */
    abstract fun bindConfirmClick()

    /**
     * 加载数据
     */
    private fun loadData() {
        (presenter as IndexConfigPresenter?)?.let {
            it.loadIndexConfig()
        }
    }


    override fun getSheetHeight(): Int {
        // Multiplying before dividing keeps the integer ratio accurate: a 1080-pixel-wide screen
        // gives 1080 * 212 / 375 = 610.
        return ScreenUtils.getScreenWidth() * 212 / 375
    }

    /**
     * 绑定滚轮视图
     */
    private fun setupWheelView(wheelView: WheelView?) {
        wheelView?.setCurrentItem(0)
        wheelView?.setTextColorOut(AppContextHolder.getLocalizedResources().getColor(R.color.color_FF969696))
        wheelView?.setTextColorCenter(AppContextHolder.getLocalizedResources().getColor(R.color.color_FF282828))
        wheelView?.setDividerColor(Color.TRANSPARENT)
        wheelView?.setCyclic(false)
        wheelView?.setItemsVisible(5)
        wheelView?.setTextSize(20f)

    }

    override fun createView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val inflaterNew = inflater ?: LayoutInflater.from(context)
        return inflaterNew.inflate(R.layout.index_source_fragment, container, false)
    }

    override fun showData(bean: BeanIndexConfig) {
        // Items are appended first, then the wheel is given dataList and moved back to the first
        // row.
        appendItems(bean)
        val wheelView: WheelView? = view?.findViewById(R.id.wv_source)
        wheelView?.adapter = com.a.a.a.a(dataList)
        wheelView?.setCurrentItem(0)
        wheelView?.requestLayout()
    }

    /**
     * 拼接数据
     */
    abstract fun appendItems(bean: BeanIndexConfig)


    override fun showEmpty() {
        // An empty or failed load closes the sheet rather than leaving an empty wheel on screen.
        dismiss()
    }

    protected open fun newPresenter(): IndexConfigPresenter = IndexConfigPresenter()
}
