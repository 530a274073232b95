/*
 * Shows a car's return-check record for an order and, when opened in edit mode, lets staff change
 * and re-submit it. onCreated reads the intent extras, sets up the views and asks
 * ReturnCarCheckPresenter to load the record, which comes back through showReturnCarCheck. That
 * callback fills the facility rows, the oil, miles and power fields, the remarks, and
 * carProblemList, which mixes problem points from renting and from returning. carProblemList is
 * the shared state here: onActivityResult changes it through updateProblem, and each change is
 * pushed to car_view_rent. submitCheck gathers the current input for the presenter, and
 * onModifySuccess posts EventReturnFinished and closes the page.
 */
package com.valronia.staff.check.returncar.edit

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.valronia.base.mvp.MvpActivity
import com.valronia.common.widget.OilAndMilesNew
import com.valronia.core.AppContextHolder
import com.valronia.core.toast.ToastUtils
import com.valronia.core.utils.picker.option.OptionPicker
import com.valronia.staff.R
import com.valronia.staff.bean.CarFacilityStatus
import com.valronia.staff.bean.CarPartStatus
import com.valronia.staff.bean.ReturnCarCheck
import com.valronia.staff.check.OrderCheckDialogs
import com.valronia.staff.check.OrderCheckItemView
import com.valronia.staff.event.EventReturnFinished
import kotlinx.android.synthetic.main.order_activity_return_edit_car_check.*
import org.greenrobot.eventbus.EventBus

/**
 * 客服交车检查修改或查看交车详情页
 */
class ReturnCarCheckEditActivity : MvpActivity<ReturnCarCheckPresenter>(),ReturnCarCheckView {

    private var carLicense: String? = null
    private var orderNo: String? = null
    private var carId: String? = null//车辆id
    /**
     * Set only by showReturnCarCheck. submitCheck reads gaincarNo and the facility list from it
     * through safe calls, so those go out as null and an empty string if it was never loaded.
     */
    private var returnCarCheck: ReturnCarCheck? = null

    /**
     * In the shown code this flag only changes the title, the hint visibility and the right text
     * in setupViews. car_view_rent is made editable in both modes.
     */
    private var canAlter: Boolean = false //区分是修改状态还是查看状态

    /**
     * Outer selector container used as the content view. It is also handed to the oil picker
     * dialog as its host.
     */
    var rootView: FrameLayout? = null
        private set

    //车辆问题点列表数据
    private val carProblemList = ArrayList<CarPartStatus>()

    companion object {
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        // 外层选择器容器
        rootView = LayoutInflater.from(this).inflate(R.layout.common_selector_root, null) as FrameLayout
        // The inner layout is attached into this root next, so the synthetic view references used
        // below live under rootView.
        setContentView(rootView)
        // 内层内容容器
        LayoutInflater.from(this).inflate(R.layout.order_activity_return_edit_car_check, rootView, true)
        // License, car id and order number must all be non-empty. Otherwise it stops at
        // closePage and no request is made.
        if (!readIntentExtras(intent)) {
            closePage()
            return
        }
        // Views are configured before the load request, so showReturnCarCheck fills widgets that
        // are already set up.
        setupViews()
        showCarLicense()
        bindListeners()
        // The result arrives asynchronously in showReturnCarCheck. On any load failure the
        // presenter closes the page instead.
        presenter?.loadReturnCarCheck(carId, orderNo)
    }

    /**
     * 解析意图参数
     */
    fun readIntentExtras(intent: Intent?): Boolean {
        carLicense = intent?.getStringExtra("key_car_license")
        carId = intent?.getStringExtra("key_car_id")
        orderNo = intent?.getStringExtra("key_order_no")
        // A missing flag defaults to false, which opens view mode. The flag does not affect the
        // return value.
        canAlter = intent?.getBooleanExtra("is_can_alter", false) ?: false
        // True only when all three strings are non-null and non-empty, since TextUtils.isEmpty
        // treats null as empty.
        return !TextUtils.isEmpty(carLicense) && !TextUtils.isEmpty(carId) && !TextUtils.isEmpty(orderNo)
    }

    /**
     * 设置视图
     */
    private fun setupViews() {
        //设置车辆可以点击事件
        this.car_view_rent.setCanClick(true)
        this.car_view_rent.setCanEdit(true)
        this.car_view_rent.setCurEditProblemType(2)
        list_label.decorateRightLabel()
        this.top_info.setTipAndEditVisible(false)
        if (this.canAlter) {
            this.top_view?.setTitle(AppContextHolder.getString(R.string.order_check_modify_issue))
            this.ll_hint_module?.visibility = View.GONE
            this.top_view?.setRightText(AppContextHolder.getString(R.string.text_cancel))
        } else {
            this.top_view?.setTitle(AppContextHolder.getString(R.string.order_check_return_show_title))
            this.ll_hint_module?.visibility = View.VISIBLE
            this.top_view?.setRightText("")
        }

    }

    /**
     * 展示车牌号
     */
    private fun showCarLicense() {
        this.top_info.setCarLicense(carLicense)
    }

    /**
     * 监听事件
     */
    private fun bindListeners() {
        //顶部标题栏
        this.top_view.setLeftImageClickListener {

            // The back icon goes through closePage, while the right text calls finish() directly.
            // In view mode the right text is empty.
            closePage()
        }

        //点击右侧文字关闭页面
        this.top_view?.setRightTextClickListener {
            finish()
        }
        //点击提交按钮
        this.tv_rent_commit.setOnClickListener {
            submitCheck()
        }

        //油量监听
        this.oil_and_miles.setOilClickListener(object : OilAndMilesNew.OilClickListener {
            override fun onOilReturnClick() {
                // The picker is hosted in rootView. The chosen text replaces the oil content that
                // submitCheck reads later.
                OrderCheckDialogs.showOilQuantityCheck(this@ReturnCarCheckEditActivity,
                        object : OptionPicker.OptionSelectedListener {
                            override fun onOptionSelected(position: Int, selectedText: String?, selectedAmountOrMoney: Int) {
                                oil_and_miles.setOilContent(selectedText)
                            }
                        },
                        rootView)
            }
        })
    }

    /**
     * 提交检查信息
     */
    private fun submitCheck() {
        // validate() yields a message. An empty result lets the check be submitted; a non-empty
        // one is shown as a toast and nothing is sent.
        val oilText = this.getOilText()
        if (TextUtils.isEmpty(oilText)) {
            val facility = this.returnCarCheck?.carRentGaincarCheckRepayList
            var checkList: String = ""
            if (facility != null && facility.size > 0) {
                val facilitySb = StringBuilder()
                // Joins, with commas, the itemIds of facilities flagged broken on return. For
                // example, items 3 and 7 broken gives "3,7". With no broken item or no loaded list
                // the string stays empty.
                for ((index, status) in facility.withIndex()) {
                    if (status.isReturnBroke()) {
                        if (facilitySb.isNotEmpty()) {
                            facilitySb.append(",")
                        }
                        facilitySb.append(status.itemId)
                    }
                }
                checkList = facilitySb.toString()
            }
            val gaincarNo = this.returnCarCheck?.gaincarNo
            val oilContent = this.oil_and_miles.getOilContent()
            val inputMiles = this.oil_and_miles.getMilesContent()
            val inputRemark = remark_input.remark
            val powerCount = oil_and_miles?.getPowerCount()

            // Passes the constant 2 as type. The presenter shows a loading dialog and calls
            // onModifySuccess on success.
            this.presenter.submitReturnCheck(gaincarNo, 2, checkList, oilContent, inputMiles, inputRemark,powerCount)

        } else {
            ToastUtils.showLong(oilText)
        }
    }

    /**
     * 展示显示的数据
     */
    override fun showReturnCarCheck(returnCarCheck: ReturnCarCheck?) {
        // Nothing is rendered or stored if the view is no longer attached.
        if (!isAttached) {
            return
        }

        this.returnCarCheck = returnCarCheck

        //交车检查配件
        val facilityList = returnCarCheck?.carRentGaincarCheckRepayList
        this.renderFacilityList(facilityList)
        //设置数值类型配件的数值
        val checkSpecialList = returnCarCheck?.carRentGaincarCheckSpecialList
        // Applied after the facility rows are rendered. It fills the oil, miles and power fields
        // by itemId.
        this.applyFacilityValues(checkSpecialList)

        //租车时的问题点
        val oldProblemList = returnCarCheck?.carRentGaincarProblemList
        //归还是的问题点
        val checkList = returnCarCheck?.carRentCheckcarRepayList

        //租车时车辆的问题点
        if (oldProblemList != null && oldProblemList.size != 0) {
            for (status in oldProblemList) {
                // Marking each rent-time point lets updateProblem recognise it with
                // isRentCarProblem and refuse to delete it.
                status.setProblemTypeAsRent()
            }
            carProblemList.addAll(oldProblemList)
        }
        //设置油量和油量类型
        this.oil_and_miles?.updateOilType(returnCarCheck?.oilTypeStr, returnCarCheck?.oilType)

        //本次归还时的问题点
        if (checkList != null && checkList.size != 0) {
            for (status in checkList) {
                status.setProblemTypeAsReturn()
            }
            carProblemList.addAll(checkList)
        }

        //刷新车辆问题配件
        this.refreshCarParts()

        //备注显示
        this.remark_show.setRemarkContent(if (TextUtils.isEmpty(returnCarCheck?.remark))
            getString(R.string.order_check_no_remark) else returnCarCheck?.remark)
        //备注输入框
        this.remark_input.setText(returnCarCheck?.repayRemark)

        //车辆的名称
        this.top_info.setCarName(returnCarCheck?.carModelDTO?.modelName)
        this.car_view_rent.setCurGainCarNo(returnCarCheck?.gaincarNo)
    }

    //刷新车辆问题配件
    private fun refreshCarParts() {
        this.car_view_rent.updateStatuses(carProblemList)
    }

    /**
     * 应用数据到配件界面
     */
    private fun applyFacilityValues(checkSpecialList: ArrayList<CarFacilityStatus>?) {
        // Only itemIds 12, 13 and 15 are applied, and other ids are ignored. Oil is set only when
        // the value is non-empty, while miles and power are passed on even when null or empty.
        if (checkSpecialList != null && checkSpecialList.size > 0) {
            for (status in checkSpecialList) {
                when (status.itemId) {
                    12 -> {
                        //设置油量
                        if (!TextUtils.isEmpty(status.itemRepayValue)) {
                            this.oil_and_miles.setOilContent(status.itemRepayValue)
                        }
                    }
                    13 -> {
                        //设置油量对应的里程数
                        if (!TextUtils.isEmpty(status.itemRepayValue)) {
                            val value = status.itemRepayValue
                        }
                        this.oil_and_miles.setMilesInputContent(status.itemRepayValue)
                    }
                    15 -> {
                        //设置电量
                        if (!TextUtils.isEmpty(status.itemRepayValue)) {
                            val powerContent = status.itemRepayValue
                        }
                        this.oil_and_miles.setPowerContent(status.itemRepayValue)
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * 渲染配件列表
     */
    private fun renderFacilityList(facilityList: ArrayList<CarFacilityStatus>?) {
        // Old rows are cleared first so a reload does not stack them. Null or empty input hides
        // both the container and its divider.
        this.ll_rent_facility.removeAllViews()
        if (facilityList == null || facilityList.isEmpty()) {
            this.ll_rent_facility.visibility = View.GONE
            this.divider_rent_facility.visibility = View.GONE
            return
        }
        this.ll_rent_facility.visibility = View.VISIBLE
        this.divider_rent_facility.visibility = View.VISIBLE
        for (facilityStatus in facilityList) {
            this.ll_rent_facility.addView(createFacilityView(facilityStatus))
        }
    }

    /**
     * 创建配件视图
     */
    private fun createFacilityView(facilityStatus: CarFacilityStatus): View {
        val facilityView = OrderCheckItemView(this)
        // These are the same status objects held in returnCarCheck, which submitCheck later scans
        // with isReturnBroke.
        facilityStatus.setLocalTypeAsReturn()
        facilityView.showEditableStatus(facilityStatus)
        return facilityView
    }

    /**
     * 修改成功
     */
    override fun onModifySuccess() {
        ToastUtils.showLong(R.string.order_check_modify_success)
        // Posts EventReturnFinished on the default bus, then closes the page.
        EventBus.getDefault().post(EventReturnFinished.create())
        closePage()
    }

    /**
     * 获取油量验证文本
     */
    private fun getOilText(): String? {
        return this.oil_and_miles?.validate()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1200 is handled. A missing problem id extra reads as -100, which
        // updateProblem ignores.
        if (1200 == requestCode) {
            val problemType = data?.getIntExtra("key_problem_id", -100)
            val images = data?.getStringExtra("key_image_urls")
            this.updateProblem(problemType, images)
        }
    }

    /**
     * 更新问题点图片信息
     */
    private fun updateProblem(problemType: Int?, images: String?) {
        // A null data intent gives null and a missing extra gives -100; either way the list is
        // unchanged.
        if (problemType == null || problemType == -100) {
            return
        }
        //是否已存在
        var isExist = false
        // Matching is by problemId. For example, if point 5 came from renting and images is empty,
        // the method returns with no change. The same point from returning would be removed. With
        // images present, the urls are replaced and the point is re-marked as return type.
        for (status in carProblemList) {
            if (problemType == status.problemId) {
                isExist = true
                if (TextUtils.isEmpty(images)) {
                    if (status.isRentCarProblem()) {
                        //租车时的问题是必须有图片的，所以租车时的问题不能删除
                        return
                    }
                    // The return right after remove stops the loop, so iteration never continues
                    // over the changed list.
                    carProblemList.remove(status)
                    refreshCarParts()
                    return
                }
                status.problemUrls = images ?: ""
                status.setProblemTypeAsReturn()
                break
            }
        }
        //交车时的问题
        if (!isExist) {
            // An unmatched problemId becomes a new return-time point. This happens even with empty
            // images, in which case problemUrls is an empty string.
            val status = CarPartStatus()
            status.problemUrls = images ?: ""
            status.problemId = problemType
            status.setProblemTypeAsReturn()
            carProblemList.add(status)
        }
        refreshCarParts()
    }
}
