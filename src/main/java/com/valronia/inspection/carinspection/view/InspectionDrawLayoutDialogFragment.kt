/*
 * Shows a right-hand filter drawer where the user picks a car owner, a car user, car and
 * inspection status chips and a date, then posts the result back. The caller hands in a
 * BeanInspectionScreen through setScreenData before the view is created. onViewCreated registers
 * with EventBus and copies that state into local fields and two grid adapters. Owner and user
 * picks arrive through EventSelectCarOwner and EventSelectCarUser. Confirm writes the local state
 * into the same screenData object, posts EventInspectionScreenData and dismisses; reset only
 * clears local state.
 */
package com.valronia.inspection.carinspection.view

import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.common.date.picker.SelectDateFragment
import com.valronia.core.AppContextHolder
import com.valronia.core.log.Logger
import com.valronia.core.utils.AppUtils
import com.valronia.core.utils.DateUtils
import com.valronia.core.utils.StatusBarUtil
import com.valronia.core.widget.FunctionTextView
import com.valronia.inspection.R
import com.valronia.inspection.bean.BeanInspectionScreen
import com.valronia.inspection.event.EventInspectionScreenData
import com.valronia.inspection.carinspection.DrawerListAdapter
import com.valronia.thirdplatform.caruserandower.bean.BeanCarOwnerUser
import com.valronia.thirdplatform.caruserandower.event.EventSelectCarOwner
import com.valronia.thirdplatform.caruserandower.event.EventSelectCarUser
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class InspectionDrawLayoutDialogFragment : DialogFragment() {

    companion object {
        fun newInstance(): InspectionDrawLayoutDialogFragment {
            return InspectionDrawLayoutDialogFragment()
        }
    }

    private var carStatusAdapter: DrawerListAdapter? = null

    private var inspectionStatusAdapter: DrawerListAdapter? = null

    /**
     * The caller's filter object; read once in initFilterData and written on confirm, so it must
     * be set before the view is created.
     */
    private var screenData: BeanInspectionScreen? = null

    /**
     * Starts from screenData, is replaced by owner events and is nulled on reset; confirm copies
     * it into screenData.
     */
    private var carOwner: BeanCarOwnerUser? = null

    private var carUser: BeanCarOwnerUser? = null

    private var selectedTime: String? = null

    private var datePicker: SelectDateFragment? = null

    /**
     * Working copies of the status chips: toggling chips in the grids changes these, not
     * screenData's items, until confirm assigns these lists to screenData.
     */
    private var carStatusList: ArrayList<BeanInspectionScreen.BeanSortCase> = ArrayList()

    private var inspectionStatusList: ArrayList<BeanInspectionScreen.BeanSortCase> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.inspection_filter_drawer_car_inspection_layout,
            container,
            false
        )
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        window?.let {
            it.setGravity(Gravity.TOP or Gravity.END)
            val screenWidth = AppUtils.ScreenUtils.getScreenWidth()
            // Width is 82.4% of the screen, truncated: on a 1080 px wide screen 1080 * 0.824 =
            // 889.92, so 889 px. Height fills the screen, and the gravity pins the drawer to the
            // top right.
            val layoutWidth = (screenWidth * 0.824f).toInt()
            it.setLayout(layoutWidth, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a dialog window the fragment never registers for events or fills its views.
        val window = dialog?.window ?: return
        // The isRegistered check keeps a second onViewCreated from registering twice, which
        // EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        applyWindowInsets(window)
        initFilterData()
        initListeners()
    }

    private fun initListeners() {
        Logger.debug("---------initListener--------------")
        view?.findViewById<FunctionTextView?>(R.id.tv_reset)?.setOnClickListener {
            resetFilters()
        }

        view?.findViewById<FunctionTextView?>(R.id.tv_confirm)?.setOnClickListener {
            // These assignments only happen when screenData is non-null; if it was never set, the
            // drawer still dismisses but posts nothing.
            screenData?.mCarOwnerInfo = carOwner
            screenData?.mCarUserInfo = carUser
            screenData?.mCarInspectionStatus = inspectionStatusList
            screenData?.mCarStatus = carStatusList
            // The date comes from the label text, so a cleared label is confirmed as an empty
            // date.
            screenData?.mSelectTime = view?.findViewById<TextView>(R.id.tv_time)?.text.toString()
            screenData?.let {
                EventBus.getDefault().post(
                    EventInspectionScreenData.create(
                        it
                    )
                )
            }
            dismiss()
        }
        view?.findViewById<LinearLayout>(R.id.ll_car_owner_name_module)?.setOnClickListener {
            ARouter.getInstance()
                .build("/thirdplatform/car/owner")
                .withString("selected_car_owner_name", carOwner?.structName)
                .navigation()
        }
        view?.findViewById<LinearLayout>(R.id.ll_car_user_name_module)?.setOnClickListener {
            ARouter.getInstance()
                .build("/thirdplatform/car/user")
                .withString("selected_car_user_name", carUser?.structName)
                .navigation()
        }
        view?.findViewById<LinearLayout>(R.id.ll_time)?.setOnClickListener {
            showDatePicker()
        }
    }

    /**
     * Clears owner, user, chip checks and the date label, then re-feeds both adapters so the grids
     * redraw. screenData is left alone, so dismissing without confirm keeps the caller's previous
     * filter.
     */
    private fun resetFilters() {
        carUser = null
        carOwner = null
        view?.findViewById<TextView?>(R.id.tv_car_owner_name)?.setText("")
        view?.findViewById<TextView?>(R.id.tv_car_user_name)?.setText("")
        clearChecked(carStatusList)
        clearChecked(inspectionStatusList)
        carStatusAdapter?.replaceItems(carStatusList)
        inspectionStatusAdapter?.replaceItems(inspectionStatusList)
        view?.findViewById<TextView?>(R.id.tv_time)?.setText("")
    }

    private fun clearChecked(datas: ArrayList<BeanInspectionScreen.BeanSortCase>?) {
        datas?.forEach {
            if (it.sortChecked) {
                it.sortChecked = false
            }
        }
    }

    /**
     * Runs on the main thread because it writes to a view; the stored owner is what confirm and
     * the next owner lookup use.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventSelectCarOwner) {
        carOwner = event.beanCarOwnerUser
        view?.findViewById<TextView?>(R.id.tv_car_owner_name)?.text = event.beanCarOwnerUser.structName
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventSelectCarUser) {
        carUser = event.beanCarOwnerUser
        view?.findViewById<TextView?>(R.id.tv_car_user_name)?.text = event.beanCarOwnerUser.structName
    }

    /**
     * Does nothing without a context. It builds two three-column grids, each fed a copy of the
     * matching screenData list, and seeds the owner, user and date labels and fields. A null
     * screenData leaves the labels and both grids empty.
     */
    private fun initFilterData() {
        Logger.debug("---------initFilterData--------------")
        context?.let {
            view?.findViewById<TextView?>(R.id.tv_car_owner_name)?.text = screenData?.mCarOwnerInfo?.structName
            view?.findViewById<TextView?>(R.id.tv_car_user_name)?.text = screenData?.mCarUserInfo?.structName
            carStatusAdapter = DrawerListAdapter(it)
            view?.findViewById<RecyclerView?>(R.id.rv_car_status_list)?.layoutManager = GridLayoutManager(it, 3)
            view?.findViewById<RecyclerView?>(R.id.rv_car_status_list)?.adapter = carStatusAdapter
            carStatusList = copySortCases(screenData?.mCarStatus)
            carStatusAdapter?.replaceItems(carStatusList)
            inspectionStatusAdapter = DrawerListAdapter(it)
            view?.findViewById<RecyclerView?>(R.id.rv_inspection_status_list)?.layoutManager = GridLayoutManager(it, 3)
            view?.findViewById<RecyclerView?>(R.id.rv_inspection_status_list)?.adapter = inspectionStatusAdapter
            inspectionStatusList = copySortCases(screenData?.mCarInspectionStatus)
            inspectionStatusAdapter?.replaceItems(inspectionStatusList)
            view?.findViewById<TextView?>(R.id.tv_time)?.text = screenData?.mSelectTime
            carOwner = screenData?.mCarOwnerInfo
            carUser = screenData?.mCarUserInfo
            selectedTime = screenData?.mSelectTime
        }
    }

    /**
     * The picker is created once and reused, so its selection and range are fixed at the first
     * opening: selection starts at that moment, and the range runs from epoch 0 to five years
     * later. The listener is replaced on every call, so it always writes into the current view.
     */
    private fun showDatePicker() {
        if (datePicker == null) {
            datePicker = SelectDateFragment.create().apply {
                this.setLeftText(AppContextHolder.getString(R.string.text_affirm))
                this.setRightText(AppContextHolder.getString(R.string.common_time_all))
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = System.currentTimeMillis()
                calendar.add(Calendar.YEAR,5)
                this.setSelectedTime(System.currentTimeMillis())
                this.setRange(0,calendar.timeInMillis)
            }
        }
        datePicker?.setListener(object : SelectDateFragment.DateSelectListener{
            override fun onSelected(time: Long?) {
                // A null time leaves the label unchanged; otherwise the label shows the date in
                // DateUtils.dateDash format.
                if (time != null) {
                    val timeText = DateUtils.dateDash.format(Date(time))
                    view?.findViewById<TextView?>(R.id.tv_time)?.text = timeText
                }
            }

            override fun onConfirmed() {
                // Empties the label, and confirm then sends that empty text as the date.
                view?.findViewById<TextView?>(R.id.tv_time)?.text = ""
            }
        })
        datePicker?.show(childFragmentManager, "key_car_inspection_date_select")
    }

    /**
     * Builds a new BeanSortCase from each item's four fields, so chip toggles never touch the
     * caller's items. Null input gives an empty list.
     */
    private fun copySortCases(datas: ArrayList<BeanInspectionScreen.BeanSortCase>?): ArrayList<BeanInspectionScreen.BeanSortCase> {
        val list = ArrayList<BeanInspectionScreen.BeanSortCase>()
        datas?.forEach {
            list.add(
                BeanInspectionScreen.BeanSortCase(
                    it.uploadStatus,
                    it.sortName,
                    it.sortStats,
                    it.sortChecked
                )
            )
        }
        return list
    }

    /**
     * An exception while showing is logged and swallowed, so a failed show leaves the drawer
     * hidden without crashing the caller.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // Drop this fragment from the manager before showing it again
            manager.beginTransaction().remove(this).commit()
            activity?.window
            super.show(manager, tag)
        } catch (e: Exception) {
            Logger.error(
                "InspectionDrawLayoutDialogFragment",
                "BaseFullBottomSheetFragment#show - $tag is exception:$e"
            )
        }
    }

    /**
     * On Android 9 and later, the window may extend into the short-edge display cutout, and
     * content is laid out behind the status bar.
     */
    private fun applyWindowInsets(window: Window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val layoutParams = window.attributes
            layoutParams.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES

            window.attributes = layoutParams
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
        // On any API level, unless the activity is finishing, ll_drawer's top margin grows by the
        // status bar height so its content starts below the bar.
        if (!AppUtils.ActivityUtils.isFinishing(activity)) {
            val settingView: ScrollView? = view
                ?.findViewById(R.id.ll_drawer)
            val layoutParams: ViewGroup.LayoutParams? = settingView?.layoutParams
            if (layoutParams != null && layoutParams is ViewGroup.MarginLayoutParams) {
                layoutParams.topMargin += StatusBarUtil.getStatusBarHeight()
                settingView?.layoutParams = layoutParams
            }
        }
    }

    fun setScreenData(data: BeanInspectionScreen?) {
        Logger.debug("---------initFilterData  1111--------------")
        this.screenData = data
    }

    /**
     * Pairs with the register in onViewCreated, so a destroyed drawer stops receiving owner and
     * user events.
     */
    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }
}
