/*
 * Shows one of four vehicle-detail cards, chosen by the tab type read from the fragment arguments,
 * and fills all four cards whenever an EventCarQueryDetails arrives on the EventBus. The fragment
 * registers with the bus in onViewCreated and unregisters in onDestroyView, so events only reach
 * it while its view exists. Card visibility is set once when the view is created, while content is
 * pushed in later by events. Four copyable rows in the basic card get click handlers that copy the
 * row's right-hand text to the clipboard and report the outcome through a top toast.
 */
package com.valronia.module_carquery.details.carinfo

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.valronia.app.contract.BaseFragment
import com.valronia.common.toptab.TopTabInfo
import com.valronia.common.widget.TopToastView
import com.valronia.core.AppContextHolder
import com.valronia.core.utils.TextUtils2.ValidationUtils
import com.valronia.module_carquery.R
import com.valronia.module_carquery.details.view.AttachedCardInfoItem
import com.valronia.module_carquery.details.view.BasicInfoForCopyItem
import com.valronia.module_carquery.details.view.BasicInfoItem
import com.valronia.module_carquery.details.view.MainCardInfoItem
import com.valronia.module_carquery.details.view.OtherInfoItem
import com.valronia.module_carquery.event.EventCarQueryDetails

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * ARouter route path; other modules can open this fragment by this string.
 */
@Route(path = "/carquery/details/carinfo")
class CarInfoFragment : BaseFragment() {
    /**
     * Stays null if the arguments lack "key_top_tab_info"; then no card visibility is changed and
     * no copy listeners are bound.
     */
    private var tabInfo: TopTabInfo? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.carquery_framgent_car_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with the unregister in onDestroyView, so registration happens once per view
        // instance; EventBus throws if the same subscriber registers twice.
        EventBus.getDefault().register(this)
        // 获取Tab信息
        tabInfo = arguments?.getParcelable("key_top_tab_info")

        // Runs only when an activity is attached and tabInfo is non-null; otherwise every card
        // keeps its visibility from the layout.
        activity?.let {
            tabInfo?.run {
                // 更新卡片显示状态
                updateCardVisibility(this)

                // 绑定复制点击事件
                bindCopyClickListeners()
            }
        }
    }

    /**
     * 绑定复制点击监听器
     */
    private fun bindCopyClickListeners() {
        // 车牌号
        this@CarInfoFragment.view?.findViewById<BasicInfoItem>(R.id.ll_basic_info)?.run {
            findViewById<BasicInfoForCopyItem>(R.id.bi_car_license)?.run {
                // Inside the nested run, findViewById searches within this row, so each row's own
                // ll_click is found; a search from the fragment root would return only the first
                // ll_click.
                findViewById<LinearLayout>(R.id.ll_click)?.setOnClickListener {
                    // The texts are re-read at click time rather than captured at bind time, so a
                    // click copies whatever setContent has written since.
                    val key = this@CarInfoFragment.view?.findViewById<BasicInfoItem>(R.id.ll_basic_info)?.findViewById<BasicInfoForCopyItem>(R.id.bi_car_license)?.leftText
                    val value = this@CarInfoFragment.view?.findViewById<BasicInfoItem>(R.id.ll_basic_info)?.findViewById<BasicInfoForCopyItem>(R.id.bi_car_license)?.rightText
                    // A null or empty value means there is nothing to copy, so the click does
                    // nothing and no toast appears.
                    if (TextUtils.isEmpty(value)) {
                        return@setOnClickListener
                    }
                    showCopyToast(key, value)
                }
            }
        }

        // VIN码
        this@CarInfoFragment.view?.findViewById<BasicInfoItem>(R.id.ll_basic_info)?.run {
            findViewById<BasicInfoForCopyItem>(R.id.bi_car_vin)?.run {
                // Same copy behaviour as the row above, for the VIN row.
                findViewById<LinearLayout>(R.id.ll_click)?.setOnClickListener {
                    val key = this@CarInfoFragment.view?.findViewById<BasicInfoItem>(R.id.ll_basic_info)?.findViewById<BasicInfoForCopyItem>(R.id.bi_car_vin)?.leftText
                    val value = this@CarInfoFragment.view?.findViewById<BasicInfoItem>(R.id.ll_basic_info)?.findViewById<BasicInfoForCopyItem>(R.id.bi_car_vin)?.rightText
                    if (TextUtils.isEmpty(value)) {
                        return@setOnClickListener
                    }
                    showCopyToast(key, value)
                }
            }
        }

        // 发动机号
        this@CarInfoFragment.view?.findViewById<BasicInfoItem>(R.id.ll_basic_info)?.run {
            findViewById<BasicInfoForCopyItem>(R.id.bi_car_engine)?.run {
                // Same copy behaviour, for the engine-number row.
                findViewById<LinearLayout>(R.id.ll_click)?.setOnClickListener {
                    val key = this@CarInfoFragment.view?.findViewById<BasicInfoItem>(R.id.ll_basic_info)?.findViewById<BasicInfoForCopyItem>(R.id.bi_car_engine)?.leftText
                    val value = this@CarInfoFragment.view?.findViewById<BasicInfoItem>(R.id.ll_basic_info)?.findViewById<BasicInfoForCopyItem>(R.id.bi_car_engine)?.rightText
                    if (TextUtils.isEmpty(value)) {
                        return@setOnClickListener
                    }
                    showCopyToast(key, value)
                }
            }
        }

        this@CarInfoFragment.view?.findViewById<BasicInfoItem>(R.id.ll_basic_info)?.run {
            findViewById<BasicInfoForCopyItem>(R.id.bi_car_no)?.run {
                // Same copy behaviour, for the bi_car_no row.
                findViewById<LinearLayout>(R.id.ll_click)?.setOnClickListener {
                    val key = this@CarInfoFragment.view?.findViewById<BasicInfoItem>(R.id.ll_basic_info)?.findViewById<BasicInfoForCopyItem>(R.id.bi_car_no)?.leftText
                    val value = this@CarInfoFragment.view?.findViewById<BasicInfoItem>(R.id.ll_basic_info)?.findViewById<BasicInfoForCopyItem>(R.id.bi_car_no)?.rightText
                    if (TextUtils.isEmpty(value)) {
                        return@setOnClickListener
                    }
                    showCopyToast(key, value)
                }
            }
        }
    }

    /**
     * 复制内容并显示复制成功/失败的提示
     */
    private fun showCopyToast(key: String?, value: String?) {
        // The message is the row label with a suffix appended; a null key is concatenated by
        // Kotlin as "null", so the toast would read "null" followed by the suffix.
        val copySuccess = AppContextHolder.getString(com.valronia.module_carquery.R.string.carquery_details_basic_copy_success)
        val copyFailed = AppContextHolder.getString(com.valronia.module_carquery.R.string.carquery_details_basic_copy_failed)
        // The Boolean result of copyToClipboard picks the success or failure suffix.
        if (ValidationUtils.copyToClipboard(value)) {
            // If the layout has no top_toast_view, the copy still happens but no message is shown.
            view?.findViewById<TopToastView>(R.id.top_toast_view)?.apply {
                this.showMessage(key + copySuccess)
            }
        } else {
            view?.findViewById<TopToastView>(R.id.top_toast_view)?.apply {
                this.showMessage(key + copyFailed)
            }
        }
    }

    /**
     * 根据Tab类型更新卡片可见性
     */
    private fun updateCardVisibility(tabInfo: TopTabInfo) {
        // Types 0 to 3 each leave exactly one card visible. For example, tabType 2 shows only the
        // attached card. Any other value matches no branch and leaves the layout defaults
        // unchanged.
        when (tabInfo.tabType) {
            0 -> {
                // 显示基本信息
                view?.findViewById<BasicInfoItem>(R.id.ll_basic_info)?.visibility = View.VISIBLE
                view?.findViewById<MainCardInfoItem>(R.id.ll_main_info)?.visibility = View.GONE
                view?.findViewById<AttachedCardInfoItem>(R.id.ll_attached_info)?.visibility = View.GONE
                view?.findViewById<OtherInfoItem>(R.id.ll_other_info)?.visibility = View.GONE
            }

            1 -> {
                // 显示主卡信息
                view?.findViewById<BasicInfoItem>(R.id.ll_basic_info)?.visibility = View.GONE
                view?.findViewById<MainCardInfoItem>(R.id.ll_main_info)?.visibility = View.VISIBLE
                view?.findViewById<AttachedCardInfoItem>(R.id.ll_attached_info)?.visibility = View.GONE
                view?.findViewById<OtherInfoItem>(R.id.ll_other_info)?.visibility = View.GONE
            }

            2 -> {
                // 显示附卡信息
                view?.findViewById<BasicInfoItem>(R.id.ll_basic_info)?.visibility = View.GONE
                view?.findViewById<MainCardInfoItem>(R.id.ll_main_info)?.visibility = View.GONE
                view?.findViewById<AttachedCardInfoItem>(R.id.ll_attached_info)?.visibility = View.VISIBLE
                view?.findViewById<OtherInfoItem>(R.id.ll_other_info)?.visibility = View.GONE
            }

            3 -> {
                // 显示其他信息
                view?.findViewById<BasicInfoItem>(R.id.ll_basic_info)?.visibility = View.GONE
                view?.findViewById<MainCardInfoItem>(R.id.ll_main_info)?.visibility = View.GONE
                view?.findViewById<AttachedCardInfoItem>(R.id.ll_attached_info)?.visibility = View.GONE
                view?.findViewById<OtherInfoItem>(R.id.ll_other_info)?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * MAIN thread mode makes setContent touch views on the UI thread, whichever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventCarQueryDetails) {
        // Events that arrive while isAttached is false are dropped, not queued, so their data is
        // lost for this view.
        if (!isAttached) {
            return
        }
        // Every card receives the same event.data, including cards currently set to GONE.
        view?.findViewById<BasicInfoItem>(R.id.ll_basic_info)?.run {
            setContent(event.data)
        }
        view?.findViewById<MainCardInfoItem>(R.id.ll_main_info)?.run {
            setContent(event.data)
        }
        view?.findViewById<AttachedCardInfoItem>(R.id.ll_attached_info)?.run {
            setContent(event.data)
        }
        view?.findViewById<OtherInfoItem>(R.id.ll_other_info)?.run {
            setContent(event.data)
        }
    }

    override fun onDestroyView() {
        // Unregistering before super.onDestroyView stops further events from reaching the handler
        // once the view is being torn down.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }
}
