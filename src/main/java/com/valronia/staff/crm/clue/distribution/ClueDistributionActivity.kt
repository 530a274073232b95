/*
 * Lets the user choose a city and then a staff member, and submits the clue to them as a
 * distribute or a transfer depending on operation. Picker screens open through ARouter and report
 * choices back over EventBus, which the activity subscribes to only after the clue id passes its
 * check. The city must come first: the staff picker receives the city's name and code, and
 * switching to a different city clears any staff already chosen. Submit checks both choices and
 * asks for confirmation in a dialog. It then passes the clue id, staff, city and operation to the
 * presenter; success posts EventRefreshClue and closes.
 */
package com.valronia.staff.crm.clue.distribution

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.base.mvp.MvpActivity
import com.valronia.core.AppContextHolder
import com.valronia.core.dialog.DialogUtils
import com.valronia.core.dialog.GreenDialog
import com.valronia.core.toast.ToastUtils
import com.valronia.core.widget.TopView
import com.valronia.staff.crm.R
import com.valronia.staff.crm.bean.BeanCityAndDepartmentAndStaffItem
import com.valronia.staff.crm.bean.BeanStaffItem
import com.valronia.staff.crm.event.EventCityDepartmentStaff
import com.valronia.staff.crm.event.EventRefreshClue
import com.valronia.staff.crm.event.EventStaffItem
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/crm/clue/distribution")
class ClueDistributionActivity : MvpActivity<DistributionPresenter>(), DistributionView {

    private var clueId = 0
    /**
     * Staff picking and submit are refused while this is null.
     */
    private var selectedCity: BeanCityAndDepartmentAndStaffItem? = null
    private var selectedStaff: BeanStaffItem? = null
    /**
     * "50305" selects the distribute title; any other value reads as transfer. The
     * "clue_operation" extra, when given, overwrites this default.
     */
    private var operation = "50305"

    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.crm_activity_clue_distribution)
        val topView = findViewById<TopView>(R.id.top_view)
        topView?.setLeftImageClickListener{ closePage() }
        clueId = intent.getIntExtra("clue_id", 0)
        operation = intent.getStringExtra("clue_operation") ?: operation
        if (0 == clueId) {
            closePage()
            return
        }
        // The same title text is built again for the confirmation dialog, so both follow
        // operation.
        if ("50305" == operation) {
            findViewById<TopView>(R.id.top_view)?.setTitle(AppContextHolder.getString(R.string.crm_clue_distribution_title).format(AppContextHolder.getString(R.string.crm_clue_distribute)))
        } else {
            findViewById<TopView>(R.id.top_view)?.setTitle(AppContextHolder.getString(R.string.crm_clue_distribution_title).format(AppContextHolder.getString(R.string.crm_clue_transfer)))
        }
        registerEventBus()

        bindViews()
    }

    /**
     * Runs on the main thread because it updates views. An event whose item is null or has another
     * selectType leaves all state unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventAndDepartment: EventCityDepartmentStaff) {
        // 与城市选择时传入的 intent_select_type 一致
        if (0 == eventAndDepartment.item?.selectType) {
            // Staff is cleared only when a city was already chosen and the new one has a different
            // areaCode. For example, city A with a staff member picked, followed by city B, resets
            // both the staff text and selectedStaff. Picking A again keeps the staff, and the
            // first city pick never clears it.
            if (null != this.selectedCity && this.selectedCity?.areaCode != eventAndDepartment.item.areaCode) {
                findViewById<TextView>(R.id.tv_staff)?.text = ""
                this.selectedStaff = null
            }
            this.selectedCity = eventAndDepartment.item
            findViewById<TextView>(R.id.tv_city)?.text = eventAndDepartment.item.areaName
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventStaffItem) {
        this.selectedStaff = event.staffItem
        findViewById<TextView>(R.id.tv_staff)?.text = event.staffItem?.name
    }

    private fun bindViews() {
        findViewById<TextView>(R.id.tv_city)?.setOnClickListener(CitySelectClickListener)
        findViewById<TextView>(R.id.tv_staff)?.setOnClickListener {
            if (null == selectedCity) {
                ToastUtils.showShort(AppContextHolder.getString(R.string.crm_clue_distribution_department_hint))
                return@setOnClickListener
            }
            // The staff picker is scoped by the selected city's areaName and areaCode, which is
            // why a city is required first.
            ARouter.getInstance()
                    .build("/crm/select/staff")
                    .withString("key_intent_staff_name", selectedCity?.areaName)
                    .withString("key_intent_staff_code", selectedCity?.areaCode)
                    .navigation()
        }

        findViewById<TextView>(R.id.tv_submit)?.setOnClickListener {
            if (null == selectedCity) {
                ToastUtils.showShort(AppContextHolder.getString(R.string.crm_clue_distribution_department_hint))
                return@setOnClickListener
            }
        // Both checks run again at submit time, since the staff can be missing, for example after
        // a city change cleared it.
        if (null == selectedStaff) {
                ToastUtils.showShort(AppContextHolder.getString(R.string.crm_clue_distribution_name_hint))
                return@setOnClickListener
            }
            val dialog = GreenDialog(this)
            val title = if ("50305" == operation) {
              AppContextHolder.getString(R.string.crm_clue_distribution_title).format(AppContextHolder.getString(R.string.crm_clue_distribute))
            } else {
              AppContextHolder.getString(R.string.crm_clue_distribution_title).format(AppContextHolder.getString(R.string.crm_clue_transfer))
            }
            // The template is filled with the title first and then the staff name.
            val msg = AppContextHolder.getString(R.string.crm_clue_distribution_dialog_hint)
              .format(title, selectedStaff?.name)

            dialog.setMessageText(msg)
            dialog.setTitleText(title)
            dialog.setLeftButtonText(AppContextHolder.getString(R.string.common_text_cancel))
            dialog.setRightButtonText(AppContextHolder.getString(R.string.common_text_confirm))
            dialog.setOnButtonClickListener(object : GreenDialog.GreenDialogListener {

                override fun onRightButtonClick(greenDialog: GreenDialog?, view: View?) {
                    // Values are read when confirm is pressed, not when the dialog opened; staffId
                    // goes out as the staff code and areaCode as the sys code.
                    val staffCode = selectedStaff?.staffId
                    val staffName = selectedStaff?.name
                    val sysCode = selectedCity?.areaCode
                    val sysName = selectedCity?.areaName
                    presenter.distribute(clueId, staffCode, staffName, sysCode, sysName, operation)
                }

                override fun onLeftButtonClick(greenDialog: GreenDialog?, view: View?) {
                    dialog.dismiss()
                }

            })
            DialogUtils.showDialog(this, dialog)
        }
    }

    override fun onDistributeSuccess() {
        // Posted before closing so any EventRefreshClue subscriber can reload clue data.
        EventBus.getDefault().post(EventRefreshClue())
        closePage()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with registerEventBus in onCreated, so picker events stop arriving once the
        // activity is destroyed.
        unregisterEventBus()
    }

}
