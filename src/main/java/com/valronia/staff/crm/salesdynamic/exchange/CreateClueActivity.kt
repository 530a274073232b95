/*
 * Creates a sales clue from a follow-up detail passed in the launching intent, which is bound into
 * the layout by data binding. The owned high seas and department are picked on a separate
 * selection screen opened through ARouter, and the choice comes back as an
 * EventCityDepartmentStaff event handled by onEvent. On save, the required fields are read and
 * checked and the optional fields are collected. A confirmation dialog is then shown, and its yes
 * button calls the presenter. The EventBus registration made in onCreated must be matched by the
 * unregister in onDestroy.
 */
package com.valronia.staff.crm.salesdynamic.exchange

import com.alibaba.android.arouter.facade.annotation.Route
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.databinding.DataBindingUtil

import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.base.mvp.MvpActivity
import com.valronia.common.widget.RemarkInput
import com.valronia.common.widget.input.CustomEditText
import com.valronia.core.AppContextHolder
import com.valronia.core.dialog.DialogUtils
import com.valronia.core.dialog.GreenDialog
import com.valronia.core.toast.ToastUtils
import com.valronia.core.utils.TextUtils2.ValidationUtils
import com.valronia.core.widget.FunctionTextView
import com.valronia.core.widget.TopView
import com.valronia.staff.crm.R
import com.valronia.staff.crm.bean.BeanDynamicDetail
import com.valronia.staff.crm.databinding.DynamicDetailBinding
import com.valronia.staff.crm.event.EventCityDepartmentStaff

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/crm/create/clue")
class CreateClueActivity : MvpActivity<CreateCluePresenter>(), View.OnClickListener, CreateClueView {

    // ------------- 成员变量 -------------
    // 跟进详情
    private var detail: BeanDynamicDetail? = null
    // 跟进类型
    private var visitMode: Int? = null
    // 被跟进人性别
    private var sex: Int? = null

    // 被跟进人姓名
    private var customerName = ""
    // 被跟进人联系人
    private var contactName = ""
    // 被跟进人联系人电话
    private var mobilePhone = ""

    // 作业所选高海（必填）
    private var highSeasName: String? = ""
    /**
     * The code is set only by onEvent; save refuses to proceed while it is empty, even if a name
     * is shown.
     */
    private var highSeasCode: String? = ""
    // 作业所选部门（必填）
    private var departmentName: String? = ""
    /**
     * The department code is filled only by onEvent, in the same way as the high seas code.
     */
    private var departmentCode: String? = ""

    // 部门（选填）
    private var optionalDepartment = ""
    // 职位（选填）
    private var optionalPosition = ""
    // 联系电话（选填）
    private var optionalPhone = ""
    // 联系地址（选填）
    private var optionalAddress = ""
    // 电子邮箱（选填）
    private var optionalEmail = ""
    // 身份证号（选填）
    private var optionalIdCard = ""
    // 备注（选填）
    private var optionalRemark = ""


    // ---------- 公开方法 ----------
    /**
     * 初始化
     */
    override fun onCreated(savedInstanceState: Bundle?) {
        val binding = DataBindingUtil.setContentView<DynamicDetailBinding>(this, R.layout.crm_activity_create_clue)

        // Registered before any selection screen can be opened, so its result event is not missed.
        registerEventBus()

        // 获取跟进详情
        val intent = intent
        // The non-null cast throws if the extra is absent, so every caller must supply this key.
        detail = intent.getSerializableExtra("key_intent_dynamic_detail") as BeanDynamicDetail
        binding.dynamicDetail = detail
        // If the detail has no visitMode, save later returns silently without any toast.
        visitMode = detail?.visitMode

        val topView = findViewById<TopView>(R.id.top_view)
        topView?.setLeftImageClickListener {
            closePage()
        }

        findViewById<TextView>(R.id.tv_crm_create_clue_owned_high_seas)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_crm_create_clue_owned_department)?.setOnClickListener(this)
        findViewById<FunctionTextView>(R.id.btn_save)?.setOnClickListener(this)
        findViewById<RemarkInput>(R.id.et_address)?.labelView?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        findViewById<RemarkInput>(R.id.et_remark)?.labelView?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
    }

    /**
     * 点击事件
     */
    override fun onClick(view: View?) {
        if (view == null) return

        when {
            // Select type 0 matches the high seas branch of onEvent.
            view.id == R.id.tv_crm_create_clue_owned_high_seas -> {
                // 所属高海
                ARouter.getInstance().build("/crm/select/cityAndDepartment")
                        .withInt("intent_select_type", 0).navigation()
            }
            // Select type 1 is for the department; onEvent treats any type other than 0 as a
            // department.
            view.id == R.id.tv_crm_create_clue_owned_department -> {
                // 所属部门
                ARouter.getInstance().build("/crm/select/cityAndDepartment")
                        .withInt("intent_select_type", 1).navigation()
            }
            view.id == R.id.btn_save -> {
                // 判断是否填写必填项
                customerName = findViewById<CustomEditText>(R.id.tv_crm_list_customer_name)?.text.toString()
                // When getAndCheckText yields null, the whole click returns and nothing is saved.
                contactName = findViewById<CustomEditText>(R.id.tv_crm_create_clue_contact_name)?.getAndCheckText() ?: return
                mobilePhone = findViewById<CustomEditText>(R.id.tv_crm_create_clue_mobile_phone)?.getAndCheckText()
                        ?: return

                // The names are re-read from the displayed text, while the codes keep the values
                // stored by onEvent.
                highSeasName = findViewById<TextView>(R.id.tv_crm_create_clue_owned_high_seas)?.text.toString()
                departmentName = findViewById<TextView>(R.id.tv_crm_create_clue_owned_department)?.text.toString()

                // These locals shadow the fields, so the dialog listener below captures the values
                // as they are at this moment.
                val highSeasName = highSeasName ?: ""
                val highSeasCode = highSeasCode ?: ""
                val officeStructure = departmentName ?: ""
                val departmentStructCode = departmentCode ?: ""
                // Missing visitMode or dynamic id ends the save silently, with no toast.
                val visitMode = visitMode ?: return
                val salesmenDynamicId = detail?.salesmenDynamicId ?: return

                // Example: a name is shown but no selection was ever made, so the code is "" and
                // the toast is shown.
                if (highSeasName.isEmpty() || highSeasCode.isEmpty()) {
                    ToastUtils.showShort(AppContextHolder.getString(R.string.crm_create_clue_owned_high_seas_toast))
                    return
                }

                if (officeStructure.isEmpty() || departmentStructCode.isEmpty()) {
                    ToastUtils.showShort(AppContextHolder.getString(R.string.crm_create_clue_owned_department_toast))
                    return
                }

                // 获取选填信息
                findViewById< CreateClueOptionalView>(R.id.crm_create_clue_optional_view)?.collectContent {
                    // A null sexId leaves sex null, and that null is passed on to createClue.
                    sex = it.sexId?.toInt()
                    optionalDepartment = it.departmentStr
                    optionalPosition = it.positionStr
                    optionalPhone = it.phoneStr
                    optionalAddress = it.addressStr
                    optionalEmail = it.emailStr
                    optionalIdCard = it.idCardStr
                    optionalRemark = it.remarkStr
                }

                // An email that fails validation stops the save before the dialog is shown.
                if (!ValidationUtils.isEmail(optionalEmail)) {
                    ToastUtils.showShort(AppContextHolder.getString(R.string.crm_create_clue_input_email_error))
                    return
                }

                val greenDialog = GreenDialog(this)
                greenDialog.setTitleText(AppContextHolder.getString(R.string.crm_create_clue_save_sale_clue))
                greenDialog.setLeftButtonText(AppContextHolder.getString(R.string.text_no))
                greenDialog.setRightButtonText(AppContextHolder.getString(R.string.text_yes))
                greenDialog.setMessageVisibility(View.GONE)
                greenDialog.setOnButtonClickListener(object : GreenDialog.GreenDialogListener {
                    // Choosing no does nothing here, so no clue is created.
                    override fun onLeftButtonClick(dialog: GreenDialog?, view: View?) {}

                    override fun onRightButtonClick(dialog: GreenDialog?, view: View?) {
                        // The optional values are read from the fields when yes is tapped. If
                        // presenter is null, nothing is sent.
                        presenter?.createClue(salesmenDynamicId, customerName, contactName, mobilePhone,
                                visitMode, highSeasCode, highSeasName, departmentStructCode, officeStructure, sex,
                                optionalDepartment, optionalPosition, optionalPhone, optionalAddress,
                                optionalEmail, optionalIdCard, optionalRemark)
                    }
                })
                DialogUtils.showDialog(this, greenDialog)
            }
        }
    }


    // ---------- 部门Evenbus ----------
    /**
     * 接收事件通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventAndDepartment: EventCityDepartmentStaff) {
        // A null item falls into the department branch and sets both the department code and name
        // to null, which clears that selection.
        if (eventAndDepartment.item?.selectType == 0) {
            highSeasName = eventAndDepartment.item.areaName
            highSeasCode = eventAndDepartment.item.areaCode
            // Shows the chosen name; save reads this text back into highSeasName.
            findViewById<TextView>(R.id.tv_crm_create_clue_owned_high_seas)?.text = highSeasName
        } else {
            // 部门
            departmentCode = eventAndDepartment.item?.structCode
            departmentName = eventAndDepartment.item?.structName
            // Shows the chosen department; save reads this text back as officeStructure.
            findViewById<TextView>(R.id.tv_crm_create_clue_owned_department)?.text = departmentName
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with registerEventBus in onCreated so the destroyed activity no longer receives
        // selection events.
        unregisterEventBus()
    }

}
