/*
 * Builds an abstract filter bar for an approval list with four filter items: status, creator,
 * approval type and time. It caches each chosen value for subclasses to read when they reload.
 * Construction inflates the row layout, configures the items in initFilters and then calls
 * refreshList. Each later change stores the new value and then calls
 * FilterChangeListener.onFilterChanged. Status and the preset times are picked from drop-down
 * lists inside the item, while creator and type open routed screens and are applied through the
 * createMan and approvalType setters. A custom time is applied through onTimeSelected.
 */
package com.valronia.staff.approval.list.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.core.AppContextHolder
import com.valronia.staff.approval.R
import com.valronia.staff.approval.list.bean.BeanCreator
import com.valronia.staff.approval.list.bean.BeanFilterItem
import com.valronia.staff.approval.list.bean.BeanLocalTime
import com.valronia.staff.approval.list.query.DateRangeQuery
import com.valronia.staff.approval.list.query.FilterItemListQuery
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Its one constructor takes only a Context, and its init block inflates and configures everything
 * before any subclass property is initialised.
 */
abstract class ApprovalListFilterView(context: Context) : LinearLayout(context) {

    /**
     * Created lazily by getChildView and maps view ids to findViewById results, null included.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * attrs is not read. Inflates approval_list_filter_row with this view as root, configures the
     * items, then asks the subclass for a first load.
     */
    private fun initView(context: Context, attrs: AttributeSet?) {
        LayoutInflater
                .from(context)
                .inflate(R.layout.approval_list_filter_row, this, true)

        initFilters()
        refreshList()
    }

    /**
     * Runs from this constructor before any subclass property initialiser, so implementations
     * cannot rely on their own fields at that point; listener is also still null then.
     */
    abstract fun refreshList()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration follows window attachment, so onResetApplyStatusList only receives events
        // while the view is attached; detaching unregisters it.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    /**
     * onFilterChanged fires after a stored filter value changes. onFilterItemSelected fires only
     * when the custom-time entry (code 0) is picked, passing that entry and the time list;
     * onTimeSelected is what then applies a range.
     */
    interface FilterChangeListener {
        /**
         * 筛选项改变后参加审批列表的刷新
         */
        fun onFilterChanged()

        fun onFilterItemSelected(
                filterItem: BeanFilterItem,
                items: ArrayList<BeanFilterItem>)
    }

    /**
     * Set by setListener; until then every notification is skipped by the safe call.
     */
    private var listener: FilterChangeListener? = null

    /**
     * The selection handler compares against code -10086 to decide that no specific status is
     * chosen. onResetApplyStatusList reuses this same instance at the head of a replacement list.
     */
    protected val mApprovalStatusAll = BeanFilterItem(
            AppContextHolder.getString(R.string.approval_list_filter_handle_status_all),
            -10086)
    protected val mApprovalStatusDoing = BeanFilterItem(
            AppContextHolder.getString(R.string.approval_list_filter_handle_status_doing),
            20)
    protected val mApprovalStatusFinished = BeanFilterItem(
            AppContextHolder.getString(R.string.approval_list_filter_handle_status_finished),
            30)
    protected val mApprovalStatusFail = BeanFilterItem(
            AppContextHolder.getString(R.string.approval_list_filter_handle_status_deny),
            10)
    protected val mApprovalStatusCancel = BeanFilterItem(
            AppContextHolder.getString(R.string.approval_list_filter_handle_status_cancel),
            40)

    /**
     * Zero width lets the weight alone decide the share in a horizontally laid out container, so
     * weights 1, 1 and 2 give a quarter, a quarter and a half. A null item is ignored, and nothing
     * is added if ll_container is not found.
     */
    protected fun addFilterItem(item: ApprovalFilterItem?, weight: Float) {
        if (item == null) {
            return
        }

        val layoutParams = LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.MATCH_PARENT)
        layoutParams.weight = weight
        (getChildView(R.id.ll_container) as LinearLayout?)?.addView(item, layoutParams)
    }

    // region 筛选item

    /**
     * 审批状态筛选item
     */
    protected val mItemApprovalStatus: ApprovalFilterItem? = ApprovalFilterItem(context)

    /**
     * 发起人筛选
     */
    protected val mItemCreator: ApprovalFilterItem? = ApprovalFilterItem(context)

    /**
     * 审批类型筛选
     */
    protected val mItemApprovalType: ApprovalFilterItem? = ApprovalFilterItem(context)

    /**
     * 审批时间筛选
     */
    protected val mItemTime: ApprovalFilterItem? = ApprovalFilterItem(context)

    // endregion

    // region 筛选项数值缓存

    /**
     * 审批状态，包括所有审批、进行中、已完成、已拒绝、已撤销
     */
    protected var mApprovalStatus: BeanFilterItem? = null

    /**
     * 申请时间
     */
    protected var mApprovalTime: BeanLocalTime? = null

    /**
     * 发起人
     */
    protected var mCreator: BeanCreator? = null
        set(value) {
            // Only stores the value; notification and label updates are done by the createMan
            // setter.
            field = value
        }

    /**
     * 审批类型
     */
    protected var mApprovalType: BeanFilterItem? = null

    // endregion

    init {
        // This block comes after every property above, so initView sees the filter items already
        // constructed. Placed earlier, initFilters would meet null fields and its safe calls would
        // silently skip them.
        initView(context, null)
    }

    /**
     * Configures the four items in place; each item's toggle runs oneClickProcess. It also seeds
     * mApprovalTime with the recent-30-days range, so timeData is set before the first
     * refreshList.
     */
    private fun initFilters() {
        // -- region - 状态
        // region - 筛选符
        val oneClickProcess = {
            // 维护每个点击事件中fold的处理
            this.mItemApprovalStatus?.collapse()
            this.mItemCreator?.collapse()
            this.mItemApprovalType?.collapse()
            this.mItemTime?.collapse()
        }
        // endregion

        val statusDownItems = ArrayList<BeanFilterItem>()
        // Default display order of the status list; onResetApplyStatusList can replace it.
        statusDownItems.add(mApprovalStatusAll)
        statusDownItems.add(mApprovalStatusDoing)
        statusDownItems.add(mApprovalStatusFinished)
        statusDownItems.add(mApprovalStatusFail)
        statusDownItems.add(mApprovalStatusCancel)

        this.mItemApprovalStatus
                ?.setPlaceholder(
                        AppContextHolder.getString(R.string.approval_list_filter_title_status))
                ?.setMaxLength(5)
                ?.setOpenType(ApprovalFilterItem.ItemOpenType.DOWN_LIST)
                ?.setOpenList(statusDownItems)
                ?.setOnDownListItemClickListener(object :
                        ApprovalFilterItem.OnDownListItemClickListener {

                    override fun onToggle() {
                        // Each item's toggle collapses all four items, the tapped one included.
                        oneClickProcess()
                    }

                    override fun onItemSelected(
                            item: BeanFilterItem,
                            openList: ArrayList<BeanFilterItem>) {
                        // Clearing the whole list first keeps at most one status marked. For code
                        // -10086 the label gets an empty string and the item stays unmarked,
                        // because the loop has already reset it when it belongs to openList.
                        openList.forEach { it.isSelect = false }

                        // 选择了具体状态
                        if (item.code != -10086) {
                            item.isSelect = true
                            mItemApprovalStatus
                                    ?.updateSelection(item.name, item.isSelect)
                        } else {
                            mItemApprovalStatus
                                    ?.updateSelection("", item.isSelect)
                        }

                        // The -10086 item is stored too, so approvalStatus stops returning null
                        // once any status is chosen.
                        mApprovalStatus = item

                        listener?.onFilterChanged()
                    }
                })
        // endregion

        // -- region - 发起
        this.mItemCreator
                ?.setPlaceholder(AppContextHolder.getString(R.string.approval_list_filter_title_creator))
                ?.setMaxLength(5)
                ?.setOpenType(ApprovalFilterItem.ItemOpenType.JUMP)
                ?.setJumpTask(Runnable {
                    // 跳转
                    ARouter
                            .getInstance()
                            .build("/approval/filter/creator")
                            .withSerializable("key_cur_select_creator", mCreator)
                            .navigation()
                })
                ?.setOnDownListItemClickListener(object :
                        ApprovalFilterItem.OnDownListItemClickListener {
                    // Creator and type have no drop-down, so only onToggle is overridden; their
                    // values are applied through the createMan and approvalType setters.
                    override fun onToggle() {
                        oneClickProcess()
                    }
                })
        // endregion

        // -- region - 审批类型
        this.mItemApprovalType
                ?.setPlaceholder(AppContextHolder.getString(R.string.approval_list_filter_title_approval_type))
                ?.setMaxLength(5)
                ?.setOpenType(ApprovalFilterItem.ItemOpenType.JUMP)
                ?.setJumpTask(Runnable {
                    // Sends the current mApprovalType, which may be null, as a serializable extra
                    // under key_cur_selected_approval_type.
                    ARouter
                            .getInstance()
                            .build("/approval/filter/approval/type")
                            .withSerializable("key_cur_selected_approval_type", mApprovalType)
                            .navigation()
                })
                ?.setOnDownListItemClickListener(object :
                        ApprovalFilterItem.OnDownListItemClickListener {
                    override fun onToggle() {
                        oneClickProcess()
                    }
                })
        // endregion

        // -- region - 时间选择
        val timeDownList = ArrayList<BeanFilterItem>()
        // Created already selected, so the list opens with 30 days marked, matching the default
        // label and the default mApprovalTime built from it.
        val beanRecent30Days = createRecent30DaysItem(true)

        // 初始化时间的筛选文字
        val defaultText = AppContextHolder.getString(R.string.approval_list_filter_time_recent_30_days)

        // 缓存时间的对象
        mApprovalTime = buildTimeForItem(beanRecent30Days)

        // List order is 7 days, 30 days, custom.
        timeDownList.add(createRecent7DaysItem())
        timeDownList.add(beanRecent30Days)
        timeDownList.add(createCustomTimeItem())

        // Only the label is set, so the time item starts by showing the 30-day text.
        mItemTime?.updateSelection(defaultText)
        mItemTime?.setOpenType(ApprovalFilterItem.ItemOpenType.DOWN_LIST)
                ?.setOpenList(timeDownList)
                ?.setOnDownListItemClickListener(
                        object : ApprovalFilterItem.OnDownListItemClickListener {
                            override fun onToggle() {
                                oneClickProcess()
                            }

                            override fun onItemSelected(
                                    item: BeanFilterItem,
                                    openList: ArrayList<BeanFilterItem>) {
                                // Custom time leaves the selection, label and mApprovalTime as
                                // they are and only tells the listener.
                                if (item.code == 0) { // 选择了自选时间
                                    listener?.onFilterItemSelected(item, openList)
                                    return
                                }

                                // 选择非自定义时间
                                openList.forEach { it.isSelect = false }

                                item.isSelect = true

                                // 缓存时间对象，用户列表筛选逻辑
                                mApprovalTime = buildTimeForItem(item)
                                // Only codes 10 and 20 get a new label; they are the two preset
                                // entries in the default time list.
                                when {
                                    item.code == 10 ->
                                        mItemTime?.updateSelection(
                                                AppContextHolder.getString(R.string.approval_list_filter_time_recent_7_days))

                                    item.code == 20 ->
                                        mItemTime?.updateSelection(
                                                AppContextHolder.getString(R.string.approval_list_filter_time_recent_30_days))
                                }

                                // Fires after mApprovalTime is rebuilt, so the listener reads the
                                // new range through timeData.
                                listener?.onFilterChanged()
                            }
                        })
        // endregion
    }

    /**
     * Replaces the status drop-down with a copy of the event's list, inserting the shared all item
     * at index 0 when it is missing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onResetApplyStatusList(bean: FilterItemListQuery) {
        // The copies are new objects, so contains relies on BeanFilterItem.equals to find an
        // existing all item, and flags set on the copies leave bean.items untouched. A failed copy
        // gives null and, like an empty list, keeps the current list.
        var list = deepCopy(bean.items)
        if (list == null || list.isEmpty()) {
            return
        }

        if (!list.contains(mApprovalStatusAll)) {
            list.add(0, mApprovalStatusAll)
        }

        mItemApprovalStatus?.setOpenList(list)
    }

    /**
     * Copies by a Java serialization round trip in memory, so every element must be Serializable.
     * Any exception is printed and null is returned instead. The cast is unchecked, so element
     * types are not verified.
     */
    private fun <T: Any> deepCopy(list: ArrayList<T>) : ArrayList<T>? {
        var r: ArrayList<T>? = null
        try {
            // 将对象写成流的形式写入内存
            val bo = ByteArrayOutputStream()
            val oo = ObjectOutputStream(bo)
            oo.writeObject(list)

            // 将流读出来
            val bi = ByteArrayInputStream(bo.toByteArray())
            val oi = ObjectInputStream(bi)

            r = oi.readObject() as ArrayList<T>
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return r
    }

    // region 筛选结果获取

    val approvalStatus get() = mApprovalStatus

    var createMan: BeanCreator?
        get() = mCreator
        set(value) {
        // Null is ignored, and so is a creator with the current staffId, which avoids a duplicate
        // refresh. The value is stored and the listener notified before the label changes. staffId
        // "-10086" restores the unselected placeholder title; any other id shows staffName.
        val bean = value ?: return
        if (mCreator?.staffId == bean.staffId) {
            return
        }

        mCreator = bean
        listener?.onFilterChanged()
        if (TextUtils.equals(bean.staffId, (-10086).toString())) {
            // 被强制设置为no limit，直接作为选择全部处理
            mItemCreator?.updateSelection(
                    AppContextHolder.getString(R.string.approval_list_filter_title_creator),
                    false)
        } else {
            mItemCreator?.updateSelection(bean.staffName)
        }
    }

    var approvalType: BeanFilterItem?
        get() = mApprovalType
        set(value) {
        // Null is ignored. The value is applied only when none is set yet or the code differs, so
        // a type with the same code but another name is dropped. Code -10086 restores the
        // unselected placeholder title.
        val type = value ?: return
        if (mApprovalType == null ||
                mApprovalType?.code != type.code) {
            mApprovalType = type
            listener?.onFilterChanged()

            if (type.code != -10086) {
                this.mItemApprovalType?.updateSelection(type.name)
            } else {
                // 切换为no limit，直接作为选择全部处理
                this.mItemApprovalType?.updateSelection(
                        AppContextHolder.getString(R.string.approval_list_filter_title_approval_type),
                        false)
            }
        }
    }

    /**
     * Starts as the recent-30-days range from initFilters, then follows preset choices and
     * onTimeSelected.
     */
    val timeData get() = mApprovalTime

    /**
     * Covers seven days before now up to now, with empty full-date arguments. On day 3 of the
     * year, DAY_OF_YEAR becomes -4 and the lenient default Calendar rolls it into the previous
     * year. The years then differ, so both ends use yy/MM/dd instead of MM/dd.
     */
    private fun getTimeRecent7Days(): BeanLocalTime {
        val endTime = Calendar.getInstance()
        formatYearMonthDay(endTime)
        val endYear = endTime.get(Calendar.YEAR)

        val startTime = Calendar.getInstance()
        startTime.set(Calendar.DAY_OF_YEAR, startTime.get(Calendar.DAY_OF_YEAR) - 7)
        formatYearMonthDay(startTime)
        val startYear = startTime.get(Calendar.YEAR)

        return BeanLocalTime(
                "",
                if (startYear == endYear) formatMonthDay(startTime) else formatShortDate(startTime),
                "",
                if (startYear == endYear) formatMonthDay(endTime) else formatShortDate(endTime),
                createRecent7DaysItem())
    }

    private fun getTimeRecent30Days(): BeanLocalTime {
        val endTime = Calendar.getInstance()
        formatYearMonthDay(endTime)
        val endYear = endTime.get(Calendar.YEAR)

        val startTime = Calendar.getInstance()
        // 往前推30天
        startTime.set(Calendar.HOUR_OF_DAY, -30 * 24)
        val startYear = startTime.get(Calendar.YEAR)
        formatYearMonthDay(startTime)

        return BeanLocalTime(
                "",
                if (startYear == endYear) formatMonthDay(startTime) else formatShortDate(startTime),
                "",
                if (startYear == endYear) formatMonthDay(endTime) else formatShortDate(endTime),
                createRecent30DaysItem())
    }

    /**
     * Unlike the presets, fills the full yyyy-MM-dd strings as well as the display strings. MM/dd
     * is used only when both ends fall in the current year; a range starting last year shows
     * yy/MM/dd on both ends. The third check follows from the first two.
     */
    private fun buildCustomTimeRange(startTime: Calendar, endTime: Calendar): BeanLocalTime {
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        val startYear = startTime.get(Calendar.YEAR)
        val endYear = endTime.get(Calendar.YEAR)

        val canShowAsMonthDayFormat =
                currentYear == startYear &&
                        currentYear == endYear &&
                        startYear == endYear

        return BeanLocalTime(
                formatYearMonthDay(startTime),
                if (canShowAsMonthDayFormat) formatMonthDay(startTime) else formatShortDate(startTime),
                formatYearMonthDay(endTime),
                if (canShowAsMonthDayFormat) formatMonthDay(endTime) else formatShortDate(endTime),
                createCustomTimeItem())
    }

    /**
     * Codes 10, 20 and 0 identify the 7-day, 30-day and custom entries; buildTimeForItem, the time
     * handler and onTimeSelected all branch on them. Each call makes a new item.
     */
    private fun createRecent7DaysItem(isSelected: Boolean = false) = BeanFilterItem(
            AppContextHolder.getString(R.string.approval_list_filter_time_recent_7_days),
            10,
            isSelected)

    private fun createRecent30DaysItem(isSelected: Boolean = false) = BeanFilterItem(
            AppContextHolder.getString(R.string.approval_list_filter_time_recent_30_days),
            20,
            isSelected)

    private fun createCustomTimeItem(isSelected: Boolean = false) = BeanFilterItem(
            AppContextHolder.getString(R.string.approval_list_filter_time_custom),
            0,
            isSelected)

    /**
     * Creates a new SimpleDateFormat per call, in the default locale and time zone.
     */
    private fun formatYearMonthDay(calendar: Calendar): String =
            SimpleDateFormat(
                    "yyyy-MM-dd",
                    Locale.getDefault()).format(calendar.time)

    private fun formatShortDate(calendar: Calendar): String =
            SimpleDateFormat(
                    "yy/MM/dd",
                    Locale.getDefault()).format(calendar.time)

    private fun formatMonthDay(calendar: Calendar): String =
            SimpleDateFormat(
                    "MM/dd",
                    Locale.getDefault()).format(calendar.time)

    /**
     * Recomputes the range from the current clock on each call, so picking the same preset again
     * moves its end to now. Code 0 and any other code give null.
     */
    protected fun buildTimeForItem(item: BeanFilterItem): BeanLocalTime? {
        return when {
            item.code == 10 -> getTimeRecent7Days()
            item.code == 20 -> getTimeRecent30Days()
            else -> null
        }
    }

    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    fun setListener(listener: FilterChangeListener) {
        this.listener = listener
    }

    /**
     * Marks only the code 0 entry in the item's current list and stores both full and display
     * dates. It shows the range as start-end, for example MM/dd-MM/dd within the current year. It
     * is not an EventBus subscriber and must be called directly.
     */
    fun onTimeSelected(timeQuery: DateRangeQuery) {
        // 时间选择模块刷新
        mItemTime?.getOpenList()?.forEach { it.isSelect = it.code == 0 }

        // 缓存自定义时间对象
        mApprovalTime = this.buildCustomTimeRange(timeQuery.start, timeQuery.end)
        mItemTime?.updateSelection(
                "${mApprovalTime?.startForShow}-${mApprovalTime?.endForShow}")

        // 刷新
        listener?.onFilterChanged()
    }

    // endregion

    fun getChildView(id: Int): View? {
        // A missing view is stored as null, but the null check treats it as uncached, so misses
        // are looked up again on each call. Cached views are never evicted.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var childView: View? = viewCache!![id]
        if (childView == null) {
            childView = findViewById(id)
            viewCache!![id] = childView
        }

        return childView
    }

    companion object
}
