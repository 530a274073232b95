/*
 * Screen for creating or editing one sales clue, chosen by the clue id in the launching intent,
 * where 0 means create. onCreated wires the views and asks the presenter for configuration;
 * onConfigLoaded then either sets up the clue-type radios or requests the existing detail, whose
 * codes onDetailLoaded copies into the fields. High-seas and department picks come back from a
 * routed selection page through EventBus, and the source comes from a wheel dialog. Saving checks
 * the required fields, gathers the optional view's content, checks the email, asks for
 * confirmation and passes everything to the presenter.
 */
package com.valronia.staff.crm.salesdynamic.salesclue

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.databinding.DataBindingUtil

import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.base.mvp.MvpActivity
import com.valronia.common.bean.BooleanDictItem
import com.valronia.common.bean.DictItem
import com.valronia.common.helper.RadioGroupBuilder
import com.valronia.core.AppContextHolder
import com.valronia.core.dialog.DialogUtils
import com.valronia.core.dialog.GreenDialog
import com.valronia.core.toast.ToastUtils
import com.valronia.core.utils.TextUtils2.ValidationUtils
import com.valronia.core.utils.display.DensityUtils
import com.valronia.staff.crm.R
import com.valronia.staff.crm.bean.BeanCreateSalesClueConfig
import com.valronia.staff.crm.bean.BeanSalesClueDetail
import com.valronia.staff.crm.databinding.SalesClueDetailBinding
import com.valronia.staff.crm.event.EventCityDepartmentStaff
import com.valronia.staff.crm.salesdynamic.view.SingleWheelDialog

import kotlinx.android.synthetic.main.crm_activity_create_sale_clue.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @Describe: 新建销售线索、编辑销售线索
 */
@Route(path = "/crm/create/sales/clue")
class CreateSalesClueActivity : MvpActivity<SalesCluePresenter>(), View.OnClickListener, SalesClueView {

    /**
     * Set in onCreated; onDetailLoaded hands the loaded detail to it so the layout shows the
     * existing values.
     */
    private var binding: SalesClueDetailBinding? = null
    private var sourceWheelDialog: SingleWheelDialog? = null
    /**
     * Full tag list from the configuration, given to the optional view in both modes as the labels
     * to choose from.
     */
    private var customerTags: ArrayList<BooleanDictItem>? = null
    private var clueSources: ArrayList<BooleanDictItem>? = null
    /**
     * Read with default 0 in onCreated, so after that it is never null; 0 selects create mode in
     * onConfigLoaded.
     */
    private var clueId: Int? = null

    //以下是页面数据收集，在检测里面填充
    private var clueType: String? = null
    /**
     * Stays null until the wheel or a loaded detail sets it; saving is refused while it is null.
     */
    private var sourceCode: Int? = null
    private var customerName: String = ""
    private var contactName: String = ""
    private var highSeasName: String? = ""
    /**
     * Only onEvent (selectType 0) or onDetailLoaded (publicId) ever set this code, never the text
     * view.
     */
    private var highSeasCode: String? = ""
    private var departmentName: String? = ""
    private var departmentCode: String? = ""

    /**
     * These optional values are overwritten from the optional view's collectContent callback on
     * every save.
     */
    private var sexId: Int? = null
    private var mobilePhone: String = ""
    private var departmentStr: String = ""
    private var positionStr: String = ""
    private var phoneStr: String = ""
    private var addressStr: String = ""
    private var emailStr: String = ""
    private var idCardStr: String = ""
    private var remarkStr: String = ""
    private var selectLabelStr: String? = ""

    companion object {}

    override fun onCreated(savedInstanceState: Bundle?) {
        binding = DataBindingUtil.setContentView(this, R.layout.crm_activity_create_sale_clue)
        registerEventBus()
        clueId = intent.getIntExtra("key_intent_clue_id", 0)
        top_view?.setLeftImageClickListener {
            closePage()
        }
        tv_crm_create_clue_owned_high_seas?.setOnClickListener(this)
        tv_crm_create_clue_owned_department?.setOnClickListener(this)
        tv_crm_create_clue_source_of_clues?.setOnClickListener(this)
        btn_save?.setOnClickListener(this)
        // The rest of the setup continues in onConfigLoaded once the presenter answers.
        presenter?.loadSalesClueConfig()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            //选择线索来源
            R.id.tv_crm_create_clue_source_of_clues -> {
                showSourceWheel()
            }
            //选择归属公海
            R.id.tv_crm_create_clue_owned_high_seas -> {
                // Select type 0 asks for a high sea and 1 for a department; the result returns
                // through onEvent with the same selectType.
                ARouter.getInstance().build("/crm/select/cityAndDepartment").withInt("intent_select_type", 0).navigation()
            }
            //选择归属部门
            R.id.tv_crm_create_clue_owned_department -> {
                ARouter.getInstance().build("/crm/select/cityAndDepartment").withInt("intent_select_type", 1).navigation()
            }
            //保存
            R.id.btn_save -> {
                // Required checks run in order: contact name, source, high sea, department; the
                // first failure shows a toast and stops the save.
                customerName = tv_crm_list_customer_name?.text.toString()
                contactName = tv_crm_create_clue_contact_name?.text.toString()
                if (contactName.isEmpty()) {
                    ToastUtils.showShort(AppContextHolder.getString(R.string.crm_sales_clue_input_contact_name))
                    return
                }
                // Local copy of the mutable field so it can be smart-cast to a non-null Int for
                // the presenter call.
                val sourceCode = sourceCode
                if (sourceCode == null) {
                    ToastUtils.showShort(AppContextHolder.getString(R.string.crm_sales_clue_select_source_of_clues))
                    return
                }
                // Names are re-read from the text views, but codes come only from onEvent or the
                // detail, so a name without a code still fails below.
                highSeasName = tv_crm_create_clue_owned_high_seas?.text.toString()
                departmentName = tv_crm_create_clue_owned_department?.text.toString()
                val highSeasName = highSeasName ?: ""
                val highSeasCode = highSeasCode ?: ""
                val departmentName = departmentName ?: ""
                val departmentCode = departmentCode ?: ""
                val clueId = clueId
                if (highSeasName.isEmpty() || highSeasCode.isEmpty()) {
                    ToastUtils.showShort(AppContextHolder.getString(R.string.crm_sales_clue_select_owned_high_seas))
                    return
                }
                if (departmentName.isEmpty() || departmentCode.isEmpty()) {
                    ToastUtils.showShort(AppContextHolder.getString(R.string.crm_sales_clue_select_owned_department))
                    return
                }
                //收集可选字段内容
                crm_create_clue_optional_view?.collectContent {
                    this.sexId = it.sexId
                    this.mobilePhone = it.mobilePhone
                    this.departmentStr = it.departmentStr
                    this.positionStr = it.positionStr
                    this.phoneStr = it.phoneStr
                    this.addressStr = it.addressStr
                    this.emailStr = it.emailStr
                    this.idCardStr = it.idCardStr
                    this.remarkStr = it.remarkStr
                    this.selectLabelStr = it.selectLabelStr
                }
                //检查正则是否正确
                if (!ValidationUtils.isEmail(emailStr)) {
                    ToastUtils.showShort(AppContextHolder.getString(R.string.crm_create_clue_input_email_error))
                } else {
                    // Confirmation dialog: only the right button sends the request; the left
                    // button's handler does nothing itself.
                    val d = GreenDialog(this)
                    d.setTitleText(AppContextHolder.getString(R.string.crm_sales_clue_save_dialog_title))
                    d.setMessageText(AppContextHolder.getString(R.string.crm_sales_clue_save_dialog_message))
                    d.setLeftButtonText(AppContextHolder.getString(R.string.common_text_cancel))
                    d.setRightButtonText(AppContextHolder.getString(R.string.common_text_confirm))
                    d.setOnButtonClickListener(object : GreenDialog.GreenDialogListener {
                        override fun onRightButtonClick(dialog: GreenDialog?, v: View?) {
                            // The same call serves both modes; clueId is 0 when creating and the
                            // loaded id when editing.
                            presenter?.createSalesClue(clueId, clueType, customerName, contactName, sourceCode, highSeasCode, highSeasName, departmentCode, departmentName, sexId, mobilePhone, departmentStr, positionStr, phoneStr, emailStr, idCardStr, selectLabelStr, addressStr, remarkStr)
                        }

                        override fun onLeftButtonClick(dialog: GreenDialog?, v: View?) {
                        }

                    })
                    DialogUtils.showDialog(this, d)
                }
            }
        }
    }

    /**
     * 接收归属公海、归属部门选中事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventAndDepartment: EventCityDepartmentStaff) {
        // Any selectType other than 0, including a null item, falls through to the department
        // branch.
        if (eventAndDepartment?.item?.selectType == 0) {
            highSeasName = eventAndDepartment?.item?.areaName
            highSeasCode = eventAndDepartment?.item?.areaCode
            // The shown text is what the save later reads back as the high-sea name.
            tv_crm_create_clue_owned_high_seas?.setText(highSeasName)
        } else {
            departmentCode = eventAndDepartment?.item?.structCode
            departmentName = eventAndDepartment?.item?.structName
            tv_crm_create_clue_owned_department?.setText(departmentName)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreated so no events reach a destroyed activity.
        unregisterEventBus()
    }

    override fun onConfigLoaded(config: BeanCreateSalesClueConfig?) {
        clueSources = config?.clueSource
        customerTags = config?.customerTag
        val clueId = clueId
        // The container is 58dp in create mode to hold the type radios and 16dp in edit mode,
        // where the radios are hidden.
        val lp = fl_clue_type.layoutParams as LinearLayout.LayoutParams
        if (clueId == null || clueId == 0) {//创建模式
            top_view?.setTitle(AppContextHolder.getString(R.string.crm_sales_clue_create_title))
            lp.height = DensityUtils.dpToPx(58f)
            rg_select_clue_type?.visibility = View.VISIBLE
            setupClueTypeRadio(config?.showPersonalButton, config?.showPublicButton)
            // Create mode starts with no selected tags.
            crm_create_clue_optional_view?.setLabels(customerTags, ArrayList())
        } else {//编辑模式
            // The detail is requested only after customerTags is set above, so onDetailLoaded can
            // show the full tag list with the saved selection.
            presenter.loadSalesClueDetail(clueId)
            rg_select_clue_type?.visibility = View.GONE
            lp.height = DensityUtils.dpToPx(16f)
            top_view?.setTitle(AppContextHolder.getString(R.string.crm_sales_clue_edit_title))
        }
    }

    override fun onDetailLoaded(detail: BeanSalesClueDetail?) {
        if (detail != null) {
            binding?.salesClueDetail = detail
            // Copies the codes from the detail so an edit can be saved without choosing the
            // source, high sea or department again.
            sourceCode = detail.clueChannelCode.toInt()
            highSeasCode = detail.publicId.toString()
            departmentCode = detail.companyId.toString()
            crm_create_clue_optional_view?.setLabels(customerTags, detail.customerTagDicList)
        }
    }

    /**
     * 显示线索来源选择弹框
     */
    private fun showSourceWheel() {
        val sources = clueSources
        // Without configured sources the wheel is not shown at all.
        if (sources == null || sources.isEmpty()) {
            return
        }
        // The dialog and its listener are built once and reused; the listener uses the list from
        // this first opening, while the text list is rebuilt on each opening.
        if (sourceWheelDialog == null) {
            sourceWheelDialog = SingleWheelDialog.create()
            sourceWheelDialog?.setTitle(AppContextHolder.getString(R.string.crm_sales_clue_select_source_of_clues))
            sourceWheelDialog?.setConfirmText(AppContextHolder.getString(R.string.text_confirm))
            sourceWheelDialog?.setListener(object : SingleWheelDialog.OnItemSelectListener {
                override fun onItemSelected(index: Int) {
                    tv_crm_create_clue_source_of_clues?.text = sources[index].cldtName
                    try {
                        // A code that cannot be parsed is only logged, so sourceCode keeps its
                        // earlier value while the text shows the new name.
                        sourceCode = sources[index].cldtCode?.toInt()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
        }
        val list = ArrayList<String>()
        sources.forEach {
            // Null names become empty strings so wheel indexes stay aligned with the source list.
            list.add(it.cldtName ?: "")
        }
        sourceWheelDialog?.setMsgList(list)
        sourceWheelDialog?.show(supportFragmentManager, "tag_create_clue_source_wheel_fragment")
    }

    /**
     * 设置线索类型选择Radio
     */
    private fun setupClueTypeRadio(b1: Boolean?, b2: Boolean?) {
        // Each radio item is added only if its flag is exactly true: code "1" for the personal
        // type, "2" for the high-sea type.
        val list = ArrayList<DictItem>()
        val item1 = DictItem()
        item1.cldtCode = "1"
        item1.cldtName = AppContextHolder.getString(R.string.crm_sales_clue_type_person)
        if (b1 == true) {
            list.add(item1)
        }
        val item2 = DictItem()
        item2.cldtCode = "2"
        item2.cldtName = AppContextHolder.getString(R.string.crm_sales_clue_type_high_sea)
        if (b2 == true) {
            list.add(item2)
        }
        // Initial type: b1 true gives "1" whatever b2 is; b1 false with b2 true gives "2"; b1 null
        // with b2 true gives "", because b1 must be exactly false.
        clueType = when {
            b1 == true -> "1"
            b1 == false && b2 == true -> "2"
            else -> ""
        }
        val builder = RadioGroupBuilder.create()
        builder.buildRadioButtons(this, rg_select_clue_type, list, 2, 0, 12f, 12f, 4f, 4f)
        // Each radio selection replaces clueType with the chosen item's code.
        builder.setListener(object : RadioGroupBuilder.OnItemSelectedListener {
            override fun onItemSelected(dictItem: DictItem) {
                clueType = dictItem.cldtCode
            }
        })
    }
}
