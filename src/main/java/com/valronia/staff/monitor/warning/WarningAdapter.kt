/*
 * Renders one kind of vehicle warning per list, picking the row layout and binder from the
 * viewKind given at construction rather than from each item, so every row of one adapter uses the
 * same holder. getItemViewType turns viewKind into a type code, onCreateViewHolder inflates the
 * matching layout and holder, and each holder's bindItem fills its views only when the item is the
 * bean class it expects. The five warning holders share adapter state: mode is fixed at
 * construction and decides in their init which of the deal and no-deal buttons can show, while
 * editable and the listener are read later, at bind time and click time. Taps on either button go
 * back to the listener with the row's position, warning id and licence.
 */
package com.valronia.staff.monitor.warning

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.core.AppContextHolder
import com.valronia.staff.monitor.R
import com.valronia.staff.monitor.bean.warning.BeanWarningAbnormal
import com.valronia.staff.monitor.bean.warning.BeanWarningDismantle
import com.valronia.staff.monitor.bean.warning.BeanWarningEnclosure
import com.valronia.staff.monitor.bean.warning.BeanWarningLowVoltage
import com.valronia.staff.monitor.bean.warning.BeanWarningOffline
import com.valronia.staff.monitor.bean.warning.IBeanWarning

/**
 *<pre>
 * @Description 警告列表Adapter
</pre> *
 */
class WarningAdapter(context: Context, val mode: Int, private val viewKind: Int) :
    BaseAdapter<IBeanWarning>(context) {

    /**
     * Read by every holder's bindItem. When false, both buttons, the divider and the button row
     * are hidden; when true they are shown again. Rows already on screen keep their old state
     * until they are bound again.
     */
    private var editable = false

    //处理点击事件
    private var listener: DealClickListener? = null

    /**
     * The adapter keeps at most one of these, and it may be null. Holders look it up only when a
     * button is tapped, never at bind time, so a listener set after rows were bound still receives
     * their clicks.
     */
    interface DealClickListener {
        /**
         * Called from the deal button, which exists only when mode is not MODE_NO_DEAL. id is -1
         * and vehicleLicense is empty when the bound item was not the holder's expected bean
         * class.
         */
        fun onDealClick(
            position: Int,
            id: Int,
            vehicleLicense: String
        )

        /**
         * Called from the no-deal button, which is only made visible when mode equals
         * MODE_NO_DEAL. The arguments follow the same rules as onDealClick.
         */
        fun onNoDealClick(
            position: Int,
            id: Int,
            vehicleLicense: String
        )
    }

    /**
     * Only stores the flag. It does not rebind rows, so callers must refresh the list for the new
     * value to take effect.
     */
    fun setEditable(editable: Boolean) {
        this.editable = editable
    }

    /**
     * Passing null turns both buttons into no-ops, because holders call the listener with a safe
     * call.
     */
    fun setDealClick(listener: DealClickListener?) {
        this.listener = listener
    }

    /**
     * The result depends only on viewKind and never on the item at position, so every row gets the
     * same type. For example, viewKind 3 gives WARN_TYPE_ENCLOSURE, which is 2, and every row then
     * uses the enclosure layout. The viewKind codes 1 to 5 differ from the type codes 2 to 6, so
     * the two must not be mixed. Any other viewKind falls through to the base class, and
     * onCreateViewHolder turns any result that is not one of the five constants into an empty row.
     */
    override fun getItemViewType(position: Int): Int {
        return when (viewKind) {
            //车辆离位
            1 -> {
                WARN_TYPE_DISMANTLE
            }
            //车辆信号中断
            2 -> {
                WARN_TYPE_OFFLINE
            }
            //电子围栏报警
            3 -> {
                WARN_TYPE_ENCLOSURE
            }
            //车辆行驶异常
            4 -> {
                WARN_TYPE_ABNORMAL
            }
            //车辆低电压
            5 -> {
                WARN_TYPE_LOW_VOLTAGE
            }
            else -> super.getItemViewType(position)
        }
    }

    /**
     * Each type code inflates its own layout and wraps it in the matching holder. The dismantle
     * and low-voltage types share one layout but use different holders, which differ in the format
     * strings they apply.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<IBeanWarning> {
        return when (viewType) {
            //电子围栏报警
            WARN_TYPE_ENCLOSURE -> {
                // The view is inflated against parent with attachToRoot false. This lets the
                // parent's layout params apply while leaving it to the list to attach the view
                // itself, which RecyclerView requires.
                val inflater =
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val view = inflater.inflate(
                    R.layout.monitor_item_warning_enclosure_list,
                    parent, false
                )
                EnclosureHolder(context, view)
            }
            //车辆信号中断
            WARN_TYPE_OFFLINE -> {
                val inflater =
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val view = inflater.inflate(
                    R.layout.monitor_item_warning_offline_list,
                    parent, false
                )
                OfflineHolder(context, view)
            }
            //车辆离位
            WARN_TYPE_DISMANTLE -> {
                val inflater =
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                // This layout is shared with the low-voltage row, so DismantleHolder and
                // LowVoltageHolder must look up the same view ids in it.
                val view = inflater.inflate(
                    R.layout.monitor_item_warning_dismantle_or_voltage_list,
                    parent, false
                )
                DismantleHolder(context, view)
            }
            //车辆行驶异常
            WARN_TYPE_ABNORMAL -> {
                val inflater =
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val view = inflater.inflate(
                    R.layout.monitor_item_warning_abnormal_list,
                    parent, false
                )
                AbnormalHolder(context, view)
            }
            //车辆低电压
            WARN_TYPE_LOW_VOLTAGE -> {
                val inflater =
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                // This is the same layout as the dismantle row. Any id added to or removed from it
                // affects both holders.
                val view = inflater.inflate(
                    R.layout.monitor_item_warning_dismantle_or_voltage_list,
                    parent, false
                )
                LowVoltageHolder(context, view)
            }
            else -> {
                // A bare View with no layout and an EmptyHolder whose bind does nothing. Unknown
                // type codes therefore produce blank rows instead of throwing.
                val view = View(context)
                EmptyHolder(context, view)
            }
        }
    }

    /**
     *<pre>
     * @Description 电子围栏报警列表
    </pre> *
     */
    private inner class EnclosureHolder(context: Context, itemView: View) :
        BaseViewHolder<IBeanWarning>(context, itemView) {
        /**
         * The view lookups run once per holder at construction and are reused on every bind. Each
         * id must exist in the enclosure layout.
         */
        private val carLicenseView = itemView.findViewById<TextView>(R.id.tv_car_license)
        private val levelView = itemView.findViewById<TextView>(R.id.tv_level)
        private val warningNameView = itemView.findViewById<TextView>(R.id.tv_warning_name)
        private val deviceView = itemView.findViewById<TextView>(R.id.tv_device)
        private val deviceNoView = itemView.findViewById<TextView>(R.id.tv_device_no)
        private val enclosureNameView = itemView.findViewById<TextView>(R.id.tv_enclosure_name)
        private val warningStartTimeView =
            itemView.findViewById<TextView>(R.id.tv_warning_start_time)
        private val warningEndTimeView = itemView.findViewById<TextView>(R.id.tv_warning_end_time)
        private val warningTimeView = itemView.findViewById<TextView>(R.id.tv_warning_time)
        private val dealView = itemView.findViewById<TextView>(R.id.tv_deal)
        private val lineView = itemView.findViewById<View>(R.id.view_line)
        private val buttonLayout = itemView.findViewById<LinearLayout>(R.id.ll_button)

        //已处理
        private val noDealView = itemView.findViewById<TextView>(R.id.tv_no_deal)
        /**
         * The format strings are read once per holder through AppContextHolder. Each one takes a
         * single argument in bindItem.
         */
        private val startTimeFormat =
            AppContextHolder.getString(R.string.monitor_warning_list_warning_start_time)
        private val endTimeFormat =
            AppContextHolder.getString(R.string.monitor_warning_list_warning_end_time)
        private val durationFormat =
            AppContextHolder.getString(R.string.monitor_warning_list_warning_time)
        private val enclosureNameFormat =
            AppContextHolder.getString(R.string.monitor_warning_list_enclosure_name)
        /**
         * The three level icons get their bounds in init. setCompoundDrawables draws a drawable
         * only at the bounds it already has.
         */
        private val icon1: Drawable? =
            AppContextHolder.getLocalizedResources().getDrawable(R.drawable.monitor_warning_list_icon_first)
        private val icon2: Drawable? =
            AppContextHolder.getLocalizedResources().getDrawable(R.drawable.monitor_warning_list_icon_second)
        private val icon3: Drawable? =
            AppContextHolder.getLocalizedResources().getDrawable(R.drawable.monitor_warning_list_icon_third)

        /**
         * The item's fields are copied into the views only when the item is a
         * BeanWarningEnclosure.PageDTO. Otherwise the views keep whatever an earlier bind left in
         * them, but the click handlers are still installed below.
         */
        override fun bindItem(item: IBeanWarning, position: Int) {
            // These defaults are what the listener receives when the item is not the expected
            // type: id -1 and an empty licence.
            var id = -1
            var vehicleLicense = ""
            //本条警告数据显示
            if (item is BeanWarningEnclosure.PageDTO) {
                // Buttons are hidden here when not editable and shown again otherwise. Which of
                // deal and no-deal is visible follows mode.
                if (!editable) {
                    noDealView.visibility = View.GONE
                    dealView.visibility = View.GONE
                    lineView.visibility = View.GONE
                    buttonLayout.visibility = View.GONE
                } else {
                    lineView.visibility = View.VISIBLE
                    buttonLayout.visibility = View.VISIBLE
                    if (mode == MODE_NO_DEAL) noDealView.visibility = View.VISIBLE else dealView.visibility = View.VISIBLE
                }
                val data = item
                id = item.id
                // A null licence is sent to the listener as an empty string, while the text view
                // gets the raw value.
                vehicleLicense = item.vehicleLicense ?: ""
                carLicenseView.text = data.vehicleLicense
                levelView.text = data.warnLevelMsg
                // Levels 1, 2 and 3 each set a text colour and a right-hand icon. Any other level
                // changes neither, so the view keeps the colour and icon from its previous bind.
                if (data.warnLevel == 1) {
                    levelView.setTextColor(AppContextHolder.getLocalizedResources().getColor(R.color.color_FFF25768))
                    levelView.setCompoundDrawables(null, null, icon1, null)
                } else if (data.warnLevel == 2) {
                    levelView.setTextColor(AppContextHolder.getLocalizedResources().getColor(R.color.color_FFFDAB25))
                    levelView.setCompoundDrawables(null, null, icon2, null)
                } else if (data.warnLevel == 3) {
                    levelView.setTextColor(AppContextHolder.getLocalizedResources().getColor(R.color.color_FF259BFD))
                    levelView.setCompoundDrawables(null, null, icon3, null)
                }
                deviceView.text = data.deviceTypeMsg
                deviceNoView.text = data.deviceNo
                // Each line is built from one resource format with a single value. For example,
                // startDate goes into the start-time format, and a null value is still passed as
                // the argument.
                enclosureNameView.text = String.format(enclosureNameFormat, data.fenceName)
                warningStartTimeView.text = String.format(startTimeFormat, data.startDate)
                warningEndTimeView.text = String.format(endTimeFormat, data.endDate)
                warningTimeView.text = String.format(durationFormat, data.duration)
                warningNameView.text = data.fenceKindMsg
            }
            //点击事件回调
            dealView.setOnClickListener { view: View? ->
                listener?.onDealClick(position, id, vehicleLicense)
            }
            //点击事件回调
            noDealView.setOnClickListener {
                // Both handlers capture position, id and licence as they were when this row was
                // bound. The position is therefore the one bindItem received, not one looked up at
                // click time.
                listener?.onNoDealClick(position, id, vehicleLicense)
            }
        }

        /**
         * This runs after the property initializers above it, because Kotlin runs them in
         * declaration order, so the views and icons already exist here. Whichever button mode does
         * not choose is set to GONE here. bindItem only ever sets the chosen one to VISIBLE, so
         * the other stays hidden.
         */
        init {
            if (mode == MODE_NO_DEAL) {
                noDealView.visibility = View.VISIBLE
                dealView.visibility = View.GONE
            } else {
                dealView.visibility = View.VISIBLE
                noDealView.visibility = View.GONE
            }
            // The bounds are set to each icon's minimum size. Without them, setCompoundDrawables
            // in bindItem would draw the icons with empty bounds.
            icon1?.setBounds(0, 0, icon1.minimumWidth, icon1.minimumHeight)
            icon2?.setBounds(0, 0, icon2.minimumWidth, icon2.minimumHeight)
            icon3?.setBounds(0, 0, icon3.minimumWidth, icon3.minimumHeight)
        }
    }

    /**
     *<pre>
     * @Description 车辆信号中断列表
    </pre> *
     */
    private inner class OfflineHolder(context: Context, itemView: View) :
        BaseViewHolder<IBeanWarning>(context, itemView) {
        /**
         * The views are looked up once in the offline layout. Like the enclosure row, this row has
         * a level line but no warning-name or fence field.
         */
        private val carLicenseView = itemView.findViewById<TextView>(R.id.tv_car_license)
        private val levelView = itemView.findViewById<TextView>(R.id.tv_level)
        private val deviceView = itemView.findViewById<TextView>(R.id.tv_device)
        private val deviceNoView = itemView.findViewById<TextView>(R.id.tv_device_no)
        private val signalDisappearTimeView =
            itemView.findViewById<TextView>(R.id.tv_signal_disappear_time)
        private val signalRecoveryTimeView =
            itemView.findViewById<TextView>(R.id.tv_signal_recovery_time)
        private val signalTimeView = itemView.findViewById<TextView>(R.id.tv_signal_time)
        private val dealView = itemView.findViewById<TextView>(R.id.tv_deal)
        private val lineView = itemView.findViewById<View>(R.id.view_line)
        private val buttonLayout = itemView.findViewById<LinearLayout>(R.id.ll_button)
        private val noDealView = itemView.findViewById<TextView>(R.id.tv_no_deal)
        private val signalTimeFormat =
            AppContextHolder.getString(R.string.monitor_warning_list_signal_time)
        private val disappearTimeFormat =
            AppContextHolder.getString(R.string.monitor_warning_list_signal_disappear_time)
        private val recoveryTimeFormat =
            AppContextHolder.getString(R.string.monitor_warning_list_signal_recovery_time)
        private val icon1: Drawable? =
            AppContextHolder.getLocalizedResources().getDrawable(R.drawable.monitor_warning_list_icon_first)
        private val icon2: Drawable? =
            AppContextHolder.getLocalizedResources().getDrawable(R.drawable.monitor_warning_list_icon_second)
        private val icon3: Drawable? =
            AppContextHolder.getLocalizedResources().getDrawable(R.drawable.monitor_warning_list_icon_third)

        /**
         * This follows the same steps as the enclosure bind, but only for
         * BeanWarningOffline.PageDTO. The disappear, recovery and signal-time lines take the start
         * date, end date and duration.
         */
        override fun bindItem(item: IBeanWarning, position: Int) {
            var id = -1
            var vehicleLicense = ""
            if (item is BeanWarningOffline.PageDTO) {
                if (!editable) {
                    noDealView.visibility = View.GONE
                    dealView.visibility = View.GONE
                    lineView.visibility = View.GONE
                    buttonLayout.visibility = View.GONE
                } else {
                    lineView.visibility = View.VISIBLE
                    buttonLayout.visibility = View.VISIBLE
                    if (mode == MODE_NO_DEAL) noDealView.visibility = View.VISIBLE else dealView.visibility = View.VISIBLE
                }
                val data = item
                id = item.id
                // Unlike the other rows, the licence is taken without a null fallback.
                vehicleLicense = item.vehicleLicense
                carLicenseView.text = data.vehicleLicense
                levelView.text = data.warnLevelMsg
                if (data.warnLevel == 1) {
                    levelView.setTextColor(AppContextHolder.getLocalizedResources().getColor(R.color.color_FFF25768))
                    levelView.setCompoundDrawables(null, null, icon1, null)
                } else if (data.warnLevel == 2) {
                    levelView.setTextColor(AppContextHolder.getLocalizedResources().getColor(R.color.color_FFFDAB25))
                    levelView.setCompoundDrawables(null, null, icon2, null)
                } else if (data.warnLevel == 3) {
                    levelView.setTextColor(AppContextHolder.getLocalizedResources().getColor(R.color.color_FF259BFD))
                    levelView.setCompoundDrawables(null, null, icon3, null)
                }
                deviceView.text = data.deviceTypeMsg
                deviceNoView.text = data.deviceNo
                // The signal disappear time comes from startDate and the recovery time from
                // endDate, each inserted into its own format.
                signalDisappearTimeView.text = String.format(disappearTimeFormat, data.startDate)
                signalRecoveryTimeView.text = String.format(recoveryTimeFormat, data.endDate)
                signalTimeView.text = String.format(signalTimeFormat, data.duration)
            }
            //点击事件回调
            dealView.setOnClickListener { view: View? ->
                listener?.onDealClick(position, id, vehicleLicense)
            }
            //点击事件回调
            noDealView.setOnClickListener {
                listener?.onNoDealClick(position, id, vehicleLicense)
            }
        }

        /**
         * As in the enclosure holder, mode fixes which button stays GONE for this holder's
         * lifetime, and the icon bounds are set for later setCompoundDrawables calls.
         */
        init {
            if (mode == MODE_NO_DEAL) {
                noDealView.visibility = View.VISIBLE
                dealView.visibility = View.GONE
            } else {
                dealView.visibility = View.VISIBLE
                noDealView.visibility = View.GONE
            }
            icon1?.setBounds(0, 0, icon1.minimumWidth, icon1.minimumHeight)
            icon2?.setBounds(0, 0, icon2.minimumWidth, icon2.minimumHeight)
            icon3?.setBounds(0, 0, icon3.minimumWidth, icon3.minimumHeight)
        }
    }

    /**
     *<pre>
     * @Description 车辆离位列表
    </pre> *
     */
    private inner class DismantleHolder(context: Context, itemView: View) :
        BaseViewHolder<IBeanWarning>(context, itemView) {
        /**
         * These fields have declared non-null types. Kotlin therefore checks each lookup when the
         * holder is built, and construction fails if the shared layout lacks one of these ids.
         */
        private val carLicenseView: TextView = itemView.findViewById(R.id.tv_car_license)
        private val deviceView: TextView = itemView.findViewById(R.id.tv_device)
        private val deviceNoView: TextView = itemView.findViewById(R.id.tv_device_no)
        private val timeView: TextView = itemView.findViewById(R.id.tv_time)
        private val dealView: TextView = itemView.findViewById(R.id.tv_deal)
        private val lineView: View = itemView.findViewById(R.id.view_line)
        private val buttonLayout: LinearLayout = itemView.findViewById(R.id.ll_button)
        private val noDealView: TextView = itemView.findViewById(R.id.tv_no_deal)
        private val locationView: TextView = itemView.findViewById(R.id.tv_location)
        private val dealTimeView: TextView = itemView.findViewById(R.id.tv_deal_time)
        private val dealUserView: TextView = itemView.findViewById(R.id.tv_deal_user)
        private val dealModeView: TextView = itemView.findViewById(R.id.tv_deal_mode)

        /**
         * Three of these formats are only applied in MODE_NO_DEAL, where the handle time, handler
         * name and fix type are shown.
         */
        private val timeFormat: String =
            AppContextHolder.getString(R.string.monitor_warning_list_time)
        private val locationFormat: String =
            AppContextHolder.getString(R.string.monitor_warning_list_location)
        private val dealTimeFormat: String =
            AppContextHolder.getString(R.string.monitor_warning_list_deal_time)
        private val dealUserFormat: String =
            AppContextHolder.getString(R.string.monitor_warning_list_deal_user)
        private val dealModeFormat: String =
            AppContextHolder.getString(R.string.monitor_warning_list_deal_mode)

        /**
         * This row has no level line. It is filled only for BeanWarningDismantle.PageDTO, using
         * the warn date, the address and, in MODE_NO_DEAL, the handling details.
         */
        override fun bindItem(item: IBeanWarning, position: Int) {
            var id = -1
            var vehicleLicense = ""
            if (item is BeanWarningDismantle.PageDTO) {
                if (!editable) {
                    noDealView.visibility = View.GONE
                    dealView.visibility = View.GONE
                    lineView.visibility = View.GONE
                    buttonLayout.visibility = View.GONE
                } else {
                    lineView.visibility = View.VISIBLE
                    buttonLayout.visibility = View.VISIBLE
                    if (mode == MODE_NO_DEAL) noDealView.visibility = View.VISIBLE else dealView.visibility = View.VISIBLE
                }
                val data = item
                id = item.id
                // A null licence becomes an empty string for the callbacks only.
                vehicleLicense = item.vehicleLicense ?: ""
                carLicenseView.text = data.vehicleLicense
                deviceView.text = data.deviceTypeName
                deviceNoView.text = data.deviceNo
                // timeFormat is the same resource string that the abnormal-driving row uses for
                // its createTime.
                timeView.text = String.format(timeFormat, data.warnDate)
                locationView.text = String.format(locationFormat, data.warnAddress)
                // The handle fields are written only in MODE_NO_DEAL. In any other mode init has
                // already set them to GONE, so they are not filled.
                if (mode == MODE_NO_DEAL) {
                    dealTimeView.text = String.format(dealTimeFormat, data.handleTime)
                    dealUserView.text = String.format(dealUserFormat, data.handleUserName)
                    dealModeView.text = String.format(dealModeFormat, data.warnFixTypeName)
                }
            }
            //点击事件回调
            dealView.setOnClickListener { view: View? ->
                val id1 = id
                println("ssssss+$id1")
                listener?.onDealClick(position, id, vehicleLicense)
            }
            //点击事件回调
            noDealView.setOnClickListener {
                listener?.onNoDealClick(position, id, vehicleLicense)
            }
        }

        /**
         * Besides choosing the button, mode also decides here whether the three handle-detail
         * views exist on screen. mode cannot change after construction, so bindItem never changes
         * their visibility again.
         */
        init {
            if (mode == MODE_NO_DEAL) {
                noDealView.visibility = View.VISIBLE
                dealView.visibility = View.GONE
                dealTimeView.visibility = View.VISIBLE
                dealUserView.visibility = View.VISIBLE
                dealModeView.visibility = View.VISIBLE
            } else {
                dealView.visibility = View.VISIBLE
                noDealView.visibility = View.GONE
                dealTimeView.visibility = View.GONE
                dealUserView.visibility = View.GONE
                dealModeView.visibility = View.GONE
            }
        }
    }

    /**
     *<pre>
     * @Description 车辆行驶异常列表
    </pre> *
     */
    private inner class AbnormalHolder(context: Context, itemView: View) :
        BaseViewHolder<IBeanWarning>(context, itemView) {
        /**
         * The views are looked up once in the abnormal-driving layout. Their types are declared
         * non-null, so each id must be present.
         */
        private val carLicenseView: TextView = itemView.findViewById(R.id.tv_car_license)
        private val levelView: TextView = itemView.findViewById(R.id.tv_level)
        private val deviceView: TextView = itemView.findViewById(R.id.tv_device)
        private val deviceNoView: TextView = itemView.findViewById(R.id.tv_device_no)
        private val purposeView: TextView = itemView.findViewById(R.id.tv_purpose)
        private val mileageView: TextView = itemView.findViewById(R.id.tv_mileage)
        private val timeView: TextView = itemView.findViewById(R.id.tv_time)
        private val dealView: TextView = itemView.findViewById(R.id.tv_deal)
        private val lineView: View = itemView.findViewById(R.id.view_line)
        private val buttonLayout: LinearLayout = itemView.findViewById(R.id.ll_button)
        private val noDealView: TextView = itemView.findViewById(R.id.tv_no_deal)
        private val purposeFormat: String =
            AppContextHolder.getString(R.string.monitor_warning_list_purpose)
        private val timeFormat: String =
            AppContextHolder.getString(R.string.monitor_warning_list_time)
        private val mileageFormat: String =
            AppContextHolder.getString(R.string.monitor_warning_list_mileage)
        private val icon1: Drawable? =
            AppContextHolder.getLocalizedResources().getDrawable(R.drawable.monitor_warning_list_icon_first)
        private val icon2: Drawable? =
            AppContextHolder.getLocalizedResources().getDrawable(R.drawable.monitor_warning_list_icon_second)
        private val icon3: Drawable? =
            AppContextHolder.getLocalizedResources().getDrawable(R.drawable.monitor_warning_list_icon_third)

        /**
         * This is filled only for BeanWarningAbnormal.PageDTO. The level is mapped with when
         * instead of if/else, with the same three colours and icons as the other level rows.
         */
        override fun bindItem(item: IBeanWarning, position: Int) {
            var id = -1
            var vehicleLicense = ""
            if (item is BeanWarningAbnormal.PageDTO) {
                if (!editable) {
                    noDealView.visibility = View.GONE
                    dealView.visibility = View.GONE
                    lineView.visibility = View.GONE
                    buttonLayout.visibility = View.GONE
                } else {
                    lineView.visibility = View.VISIBLE
                    buttonLayout.visibility = View.VISIBLE
                    if (mode == MODE_NO_DEAL) noDealView.visibility = View.VISIBLE else dealView.visibility = View.VISIBLE
                }
                val data = item
                id = item.id
                vehicleLicense = item.vehicleLicense ?: ""
                carLicenseView.text = data.vehicleLicense
                levelView.text = data.warnLevelMsg
                // Levels outside 1 to 3 match no branch, leaving the colour and icon from the
                // previous bind.
                when (data.warnLevel) {
                    1 -> {
                        levelView.setTextColor(AppContextHolder.getLocalizedResources().getColor(R.color.color_FFF25768))
                        levelView.setCompoundDrawables(null, null, icon1, null)
                    }
                    2 -> {
                        levelView.setTextColor(AppContextHolder.getLocalizedResources().getColor(R.color.color_FFFDAB25))
                        levelView.setCompoundDrawables(null, null, icon2, null)
                    }
                    3 -> {
                        levelView.setTextColor(AppContextHolder.getLocalizedResources().getColor(R.color.color_FF259BFD))
                        levelView.setCompoundDrawables(null, null, icon3, null)
                    }
                }
                deviceView.text = data.deviceTypeName
                deviceNoView.text = data.deviceNo
                purposeView.text = String.format(purposeFormat, data.vehicleUsesName)
                // warnDistance is turned into a string before formatting. When it is null, null is
                // passed to the format.
                mileageView.text = String.format(mileageFormat, data.warnDistance?.toString())
                // The abnormal row's time line uses createTime, not a warn date.
                timeView.text = String.format(timeFormat, data.createTime)
            }
            //点击事件回调
            dealView.setOnClickListener { view: View? ->
                listener?.onDealClick(position, id, vehicleLicense)
            }
            //点击事件回调
            noDealView.setOnClickListener {
                listener?.onNoDealClick(position, id, vehicleLicense)
            }
        }

        init {
            if (mode == MODE_NO_DEAL) {
                noDealView.visibility = View.VISIBLE
                dealView.visibility = View.GONE
            } else {
                dealView.visibility = View.VISIBLE
                noDealView.visibility = View.GONE
            }
            icon1?.setBounds(0, 0, icon1.minimumWidth, icon1.minimumHeight)
            icon2?.setBounds(0, 0, icon2.minimumWidth, icon2.minimumHeight)
            icon3?.setBounds(0, 0, icon3.minimumWidth, icon3.minimumHeight)
        }
    }

    /**
     *<pre>
     * @Description 车辆低电压列表
    </pre> *
     */
    private inner class LowVoltageHolder(context: Context, itemView: View) :
        BaseViewHolder<IBeanWarning>(context, itemView) {
        /**
         * The lookups are the same ids as DismantleHolder's, because both holders inflate the same
         * layout.
         */
        private val carLicenseView: TextView = itemView.findViewById(R.id.tv_car_license)
        private val deviceView: TextView = itemView.findViewById(R.id.tv_device)
        private val deviceNoView: TextView = itemView.findViewById(R.id.tv_device_no)
        private val timeView: TextView = itemView.findViewById(R.id.tv_time)
        private val dealView: TextView = itemView.findViewById(R.id.tv_deal)
        private val lineView: View = itemView.findViewById(R.id.view_line)
        private val buttonLayout: LinearLayout = itemView.findViewById(R.id.ll_button)
        private val noDealView: TextView = itemView.findViewById(R.id.tv_no_deal)
        private val locationView: TextView = itemView.findViewById(R.id.tv_location)
        private val dealTimeView: TextView = itemView.findViewById(R.id.tv_deal_time)
        private val dealUserView: TextView = itemView.findViewById(R.id.tv_deal_user)
        private val dealModeView: TextView = itemView.findViewById(R.id.tv_deal_mode)

        /**
         * The time and location lines use reminder formats instead of the dismantle row's, and
         * this is the only visible difference between the two rows.
         */
        private val remindTimeFormat: String =
            AppContextHolder.getString(R.string.monitor_warning_list_remind_time)
        private val remindLocationFormat: String =
            AppContextHolder.getString(R.string.monitor_warning_list_remind_location)
        private val dealTimeFormat: String =
            AppContextHolder.getString(R.string.monitor_warning_list_deal_time)
        private val dealUserFormat: String =
            AppContextHolder.getString(R.string.monitor_warning_list_deal_user)
        private val dealModeFormat: String =
            AppContextHolder.getString(R.string.monitor_warning_list_deal_mode)

        /**
         * This is filled only for BeanWarningLowVoltage.PageDTO. The steps mirror the dismantle
         * bind, including writing the handle details only in MODE_NO_DEAL.
         */
        override fun bindItem(item: IBeanWarning, position: Int) {
            var id = -1
            var vehicleLicense = ""
            if (item is BeanWarningLowVoltage.PageDTO) {
                if (!editable) {
                    noDealView.visibility = View.GONE
                    dealView.visibility = View.GONE
                    lineView.visibility = View.GONE
                    buttonLayout.visibility = View.GONE
                } else {
                    lineView.visibility = View.VISIBLE
                    buttonLayout.visibility = View.VISIBLE
                    if (mode == MODE_NO_DEAL) noDealView.visibility = View.VISIBLE else dealView.visibility = View.VISIBLE
                }
                val data = item
                id = item.id
                // As in the offline row, the licence is assigned without a null fallback.
                vehicleLicense = item.vehicleLicense
                carLicenseView.text = data.vehicleLicense
                deviceView.text = data.deviceTypeName
                deviceNoView.text = data.deviceNo
                timeView.text = String.format(remindTimeFormat, data.warnDate)
                locationView.text = String.format(remindLocationFormat, data.warnAddress)
                // The handle-detail views are only visible in MODE_NO_DEAL, so they are filled
                // only then.
                if (mode == MODE_NO_DEAL) {
                    dealTimeView.text = String.format(dealTimeFormat, data.handleTime)
                    dealUserView.text = String.format(dealUserFormat, data.handleUserName)
                    dealModeView.text = String.format(dealModeFormat, data.warnFixTypeName)
                }
            }
            //点击事件回调
            dealView.setOnClickListener { view: View? ->
                listener?.onDealClick(position, id, vehicleLicense)
            }
            //点击事件回调
            noDealView.setOnClickListener {
                listener?.onNoDealClick(position, id, vehicleLicense)
            }
        }

        /**
         * As with the dismantle row, the buttons and handle fields are shown or hidden once from
         * mode. On bind the buttons are hidden or shown again according to editable.
         */
        init {
            if (mode == MODE_NO_DEAL) {
                noDealView.visibility = View.VISIBLE
                dealView.visibility = View.GONE
                dealTimeView.visibility = View.VISIBLE
                dealUserView.visibility = View.VISIBLE
                dealModeView.visibility = View.VISIBLE
            } else {
                dealView.visibility = View.VISIBLE
                noDealView.visibility = View.GONE
                dealTimeView.visibility = View.GONE
                dealUserView.visibility = View.GONE
                dealModeView.visibility = View.GONE
            }
        }
    }

    /**
     * This is returned for any type code outside the five warning types. It holds a bare View and
     * shows nothing.
     */
    private inner class EmptyHolder(context: Context, itemView: View) :
        BaseViewHolder<IBeanWarning>(context, itemView) {
        /**
         * Binding does nothing, so the items in these rows are never read and no click handlers
         * are set.
         */
        override fun bindItem(item: IBeanWarning, position: Int) {}
    }

    /**
     * The type codes run from 2 to 6 and are distinct, which lets onCreateViewHolder tell the rows
     * apart. They are not the viewKind values passed to the constructor.
     */
    companion object {
        /**
         * Compared against mode in every warning holder. Any mode other than 2 gets the deal
         * button and, in the dismantle and low-voltage rows, hides the handle details.
         */
        const val MODE_NO_DEAL = 2

        //车辆离位
        const val WARN_TYPE_DISMANTLE = 4

        //车辆信号中断
        const val WARN_TYPE_OFFLINE = 3

        //电子围栏报警
        const val WARN_TYPE_ENCLOSURE = 2

        //车辆行驶异常
        const val WARN_TYPE_ABNORMAL = 5

        //车辆低电压
        const val WARN_TYPE_LOW_VOLTAGE = 6
    }
}
