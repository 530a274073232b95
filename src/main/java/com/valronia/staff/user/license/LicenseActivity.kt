/*
 * Lets a user supply the front and back pages of a driver's license. Each image getter delivers a
 * file and URL, and the presenter is asked to recognize the text on that URL. Results come back
 * through onOcrSuccess, which fills the info area, rebuilds the validity range and re-checks
 * whether the form can be submitted. The user can then correct fields by typing, with a type
 * picker, an issue-date picker, or a validity-range picker opened by an EventBus event. Submission
 * sends the edited fields and both results' logIds, and the outcome is posted as an EventLicense.
 */
package com.valronia.staff.user.license

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.valronia.base.mvp.MvpActivity
import com.valronia.common.date.DateRangePickerFragment
import com.valronia.common.event.EventLicense
import com.valronia.common.event.EventLicenseItemClick
import com.valronia.core.AppContextHolder
import com.valronia.core.dialog.DialogUtils
import com.valronia.core.dialog.RemindDialog
import com.valronia.core.glide.ImageLoader
import com.valronia.core.log.Logger
import com.valronia.core.toast.ToastUtils
import com.valronia.core.utils.DateUtils
import com.valronia.core.utils.picker.option.OptionPicker
import com.valronia.core.utils.picker.time.TimePicker
import com.valronia.core.widget.TopView
import com.valronia.staff.user.R
import com.valronia.staff.user.bean.OcrInfoLicense
import com.valronia.thirdplatform.image.AbsImageGetter
import com.valronia.thirdplatform.image.ContractImageGetter
import kotlinx.android.synthetic.main.user_activity_license.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.util.Calendar
import java.util.Date

/**
 * Opened through the router path below. It reads a "user_id" string extra, and while that is null
 * no recognition or submission request is sent.
 */
@Route(path = "/user/verified/license")
class LicenseActivity : MvpActivity<LicensePresenter>(), View.OnClickListener, LicenseView {

    /**
     * Validity range as dateDash strings. They are set either from recognition in formatActiveDate
     * or from the range picker, and isInfoComplete requires both to be non-empty.
     */
    private var startDate: String? = null
    private var endDate: String? = null

    /**
     * Calendars of the last range chosen in the picker. They are cleared on each new front
     * recognition and on recognition failure, so the picker then falls back to parsing startDate
     * and endDate.
     */
    private var startCalendar: Calendar? = null
    private var endCalendar: Calendar? = null

    /**驾驶证主页图片选择器*/
    private val frontImageFetcher: ContractImageGetter = ContractImageGetter(this, object : AbsImageGetter.Callback {
        // Runs when the front image is obtained. It keeps the URL, shows it rounded with the front
        // placeholder, and requests recognition with side 1, which onOcrSuccess uses to route the
        // result to the front fields.
        override fun processImage(imageFile: File, url: String) {
            frontImageUrl = url
            ImageLoader.loadRoundedUrl(this@LicenseActivity,
                    iv_driver_homepage,
                    url,
                    R.drawable.order_license_main,
                    10)
            // The mutable property is copied to a local val so the null check smart-casts it for
            // the presenter call.
            val userId = userId
            if (userId != null) {
                presenter.recognizeLicense(userId, url, 1, 2)
                if (AppContextHolder.isDebuggable()) {
                    Logger.info("LicenseActivity", "## ${Thread.currentThread().name} onGetImageSuccess,file:${imageFile.absolutePath},url:$url")
                }
            }
        }

        // Only logs, whatever uploadSuccess is; the form state is driven by processImage and the
        // recognition callbacks instead.
        override fun onFinished(uploadSuccess: Boolean) {
            Logger.info("LicenseActivity", "## onGetImageFailure")
        }

    })

    /**驾驶证副页图片选择器*/
    private val backImageFetcher: ContractImageGetter = ContractImageGetter(this, object : AbsImageGetter.Callback {
        // Same flow as the front getter, for the back page. Recognition is requested with side 2,
        // so onOcrSuccess stores the result as backLicense.
        override fun processImage(imageFile: File, url: String) {
            backImageUrl = url
            ImageLoader.loadRoundedUrl(this@LicenseActivity,
                    iv_driver_subsidiary,
                    url,
                    R.drawable.order_license_sub,
                    10)
            val userId = userId
            if (userId != null) {
                presenter.recognizeLicense(userId, url, 2, 2)
                if (AppContextHolder.isDebuggable()) {
                    Logger.info("LicenseActivity", "## ${Thread.currentThread().name} onGetImageSuccess,file:${imageFile.absolutePath},url:$url")
                }
            }
        }

        override fun onFinished(uploadSuccess: Boolean) {
            Logger.info("LicenseActivity", "## onGetImageFailure")
        }
    })
    /** 正面ocr识别结果 */
    private var frontLicense: OcrInfoLicense? = null

    /** 反面识别结果 */
    private var backLicense: OcrInfoLicense? = null

    private var frontImageUrl: String? = null
    private var backImageUrl: String? = null

    /** 正面是否识别过 */
    private var frontUploaded = false

    /** 反面是否识别过 */
    private var backUploaded = false
    /**
     * Outer container inflated in onCreated; the type and date pickers are shown inside it.
     */
    private var rootLayout: FrameLayout? = null
    /**发证日期时间类*/
    private var issueCalendar: Calendar? = null

    /**选择有效期的对话框*/
    private var datePicker: DateRangePickerFragment? = null

    /**
     * Replaced in onCreated by the intent extra, which may be null.
     */
    private var userId: String? = ""

    /**
     * The selector root is inflated and set as content first, then the license layout is inflated
     * into it, so rootLayout exists for the pickers. Registering with EventBus here is what lets
     * the range-picker event reach onEvent.
     */
    override fun onCreated(savedInstanceState: Bundle?) {
        rootLayout = LayoutInflater.from(this).inflate(R.layout.common_selector_root, null) as FrameLayout
        setContentView(rootLayout)
        LayoutInflater.from(this).inflate(R.layout.user_activity_license, rootLayout, true)
        userId = intent?.getStringExtra("user_id")
        registerEventBus()
        initListeners()
    }

    /**
     * Routes a result by side: 1 fills the editable info area from the front page, 2 only stores
     * the back result. Either way the area's visibility and the submit button are re-evaluated, so
     * the area stays hidden until both sides have been recognized.
     */
    override fun onOcrSuccess(info: OcrInfoLicense?, side: Int) {
        //正面
        if (side == 1) {
            frontUploaded = true
            frontLicense = info
            order_license_info_area.setId(info?.num)
            // The issue date is parsed with the dateDash pattern into issueCalendar so the
            // issue-date picker opens on it. A missing date clears the calendar, and the picker
            // then starts from today.
            val firstDate = info?.issueDate
            if (!firstDate.isNullOrEmpty()) {
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = DateUtils.parseWithFormat(firstDate, DateUtils.dateDash)
                issueCalendar = calendar
            } else {
                issueCalendar = null
            }
            order_license_info_area.date = firstDate
            order_license_info_area.name = info?.name
            order_license_info_area.settype(info?.vehicleType)
            // formatActiveDate also overwrites startDate and endDate and clears the picker
            // calendars, so a new front recognition replaces any range chosen earlier.
            order_license_info_area.setActiveDate(formatActiveDate(info))
        } else if (side == 2) {
            backLicense = info
            backUploaded = true
        }
        refreshInfoArea()
        updateSubmitButton(isInfoComplete())
    }

    /**格式化有效时间*/
    private fun formatActiveDate(ocrInfo: OcrInfoLicense?): String {
        endCalendar = null
        startCalendar = null
        startDate = ocrInfo?.startDate
        endDate = ocrInfo?.endDate
        // If either date is missing, nothing is shown, but startDate/endDate keep whichever value
        // was recognized. isInfoComplete requires both of them.
        if (ocrInfo != null && !TextUtils.isEmpty(ocrInfo.startDate) && !TextUtils.isEmpty(ocrInfo.endDate)) {
            // When the recognized end date equals the long-term marker string, an end date 30
            // years after today replaces it, both in endDate and in the shown text. For example,
            // if today is day D of year Y, endDate becomes day D of year Y+30, formatted with
            // dateDash.
            if (AppContextHolder.getString(R.string.user_driver_license_long_time_char) == ocrInfo.endDate) {
                val currentTimeMillis = System.currentTimeMillis()
                val currentCalendar = Calendar.getInstance()
                currentCalendar.timeInMillis = currentTimeMillis
                currentCalendar.set(Calendar.YEAR, currentCalendar.get(Calendar.YEAR) + 30)
                endDate = DateUtils.formatInZone(DateUtils.dateDash, null, currentCalendar.timeInMillis)
                return getString(R.string.user_driver_license_active_date_value, ocrInfo.startDate, DateUtils.formatInZone(DateUtils.dateDash, null, currentCalendar.timeInMillis))
            } else {
                endDate = ocrInfo.endDate
                return getString(R.string.user_driver_license_active_date_value, ocrInfo.startDate, ocrInfo.endDate)
            }
        } else
            return ""
    }

    /**
     * The area is shown only after both sides were recognized. The fail label is hidden only if
     * the front result has a number, issue date, name and vehicle type. Otherwise, including when
     * frontLicense is null, the label is shown and focus moves to the name field so the user can
     * type the missing data.
     */
    private fun refreshInfoArea() {
        if (frontUploaded && backUploaded) {
            order_license_info_area.visibility = View.VISIBLE
            frontLicense?.let {
                if (!TextUtils.isEmpty(it.num) && !TextUtils.isEmpty(it.issueDate) && !TextUtils.isEmpty(it.name) && !TextUtils.isEmpty(it.vehicleType)) {
                    order_license_info_area.hideOcrFailLabel()
                    return
                }
            }
            /***正面信息没有正确识别*/
            order_license_info_area.showOcrFailLabel()
            info_area_item_name.getSutTitleEditText()?.requestFocus()
        } else {
            order_license_info_area.visibility = View.GONE
        }
    }

    /**
     * Reads the current values from the info area rather than from the recognition result, so
     * manual edits count. It also needs both validity dates and both sides recognized. It is
     * re-run after every text change, recognition and range selection to drive the submit button.
     */
    private fun isInfoComplete(): Boolean {
        return (!TextUtils.isEmpty(order_license_info_area.date) && !TextUtils.isEmpty(order_license_info_area.name)
                && !TextUtils.isEmpty(order_license_info_area.idNum) && !TextUtils.isEmpty(order_license_info_area.type)
                && (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate))
                && frontUploaded && backUploaded)
    }

    /**
     * Clears every cached calendar, so the pickers fall back to the stored strings or to today.
     * The uploaded flags and earlier results are left as they are. A blank message is replaced by
     * the generic request-failure text.
     */
    override fun onOcrFail(side: Int, msg: String?) {
        startCalendar = null
        endCalendar = null
        issueCalendar = null
        if (!TextUtils.isEmpty(msg))
            ToastUtils.showLong(msg!!)
        else
            ToastUtils.showLong(R.string.user_common_request_fail)
    }

    /**
     * The dialog cannot be cancelled, and only its confirm button posts the successful
     * EventLicense and closes the page. The event is therefore sent only after the user
     * acknowledges it.
     */
    override fun onSubmitSuccess() {
        val dialog = RemindDialog(this)
                .setMessageText(resources.getString(R.string.user_driver_license_submit_success_dlg_msg))
                .setButtonText(resources.getString(R.string.user_driver_license_submit_success_dlg_btn_txt))
                .setListener(object : RemindDialog.OnSingleClickListener {
                    override fun onConfirmClick(dialog: RemindDialog?, v: View?) {
                        EventBus.getDefault().post(EventLicense.create(true))

                        closePage()
                    }
                })
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * onPost decides whether a failed EventLicense is posted, and keepActive keeps the page open
     * after the dialog is confirmed. With an empty message no dialog appears, and the page stays
     * open.
     */
    override fun onSubmitFail(onPost: Boolean, errorMsg: String, keepActive: Boolean) {
        if (onPost)
            EventBus.getDefault().post(EventLicense.create(false))
        if (!TextUtils.isEmpty(errorMsg)) {
            val remindDialog = RemindDialog(this)
                    .setListener(object : RemindDialog.OnSingleClickListener {
                        override fun onConfirmClick(dialog: RemindDialog?, v: View?) {
                            if (!keepActive)
                                closePage()
                        }
                    })
                    .setButtonText(resources.getString(R.string.text_i_know))
                    .setMessageText(errorMsg)
            remindDialog.setCancelable(false)
            DialogUtils.showDialog(this, remindDialog)
        }
    }

    /**
     * Both getters are released in finish, so they are also released when the top view's back icon
     * calls finish.
     */
    override fun finish() {
        frontImageFetcher.release()
        backImageFetcher.release()
        super.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration in onCreated. The range picker depends on it receiving
        // EventLicenseItemClick.
        unregisterEventBus()
    }

    /**
     * Submit starts disabled and is enabled later only through
     * updateSubmitButton(isInfoComplete()).
     */
    private fun initListeners() {
        updateSubmitButton(false)
        top_view_back_title.setLeftImageClickListener { finish() }
        iv_driver_homepage.setOnClickListener(this)
        iv_driver_subsidiary.setOnClickListener(this)

        order_license_info_area.setListener(object : LicenseInfoArea.Listener {
            override fun onTypeClick() {
                // Shows the type picker inside rootLayout, and the chosen value replaces the type
                // field.
                OptionPicker(this@LicenseActivity, object : OptionPicker.OptionSelectedListener {
                    override fun onOptionSelected(position: Int, value: String, id: Int) {
                        order_license_info_area.settype(value)
                    }

                }).showTypePicker(R.string.user_driver_license_label_car_type, 2, rootLayout)
            }

            // The time picker receives a calendar set to the first of January 1960, then the
            // current issue calendar or now, then now.
            override fun onDateClick() {
                val calendar = Calendar.getInstance()
                calendar.set(1960, Calendar.JANUARY, 1)
                val currentTime = Calendar.getInstance()
                TimePicker(this@LicenseActivity, object : TimePicker.TimeSelectedListener {
                    override fun onTimeSelected(date: Date) {
                        // The chosen date is shown as dateDash text and kept in issueCalendar, so
                        // reopening the picker starts from it.
                        val time = DateUtils.dateDash.format(date)

                        Logger.debug("时间选择回调$time")
                        order_license_info_area.date = time
                        issueCalendar = Calendar.getInstance()
                        issueCalendar?.timeInMillis = date.time
                    }
                }).showTimePicker(true, calendar, issueCalendar ?: currentTime, currentTime, rootLayout)
            }

        })

        btn_submit_or_back.setOnClickListener(this)
        // Every text change in the info area re-checks completeness, which keeps the submit button
        // in step with manual edits.
        order_license_info_area.setTextWatcher(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateSubmitButton(isInfoComplete())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
    }


    /**
     * An image tap starts the matching getter with a side label string. A submit tap sends only
     * when the form is complete and userId is set. The two logIds are joined with a comma, and a
     * null result is rendered by string interpolation as the text "null".
     */
    override fun onClick(v: View?) {

        if (v == iv_driver_homepage) {
            frontImageFetcher.startImageGetter("driverLicensePositive")
        } else if (v == iv_driver_subsidiary) {
            backImageFetcher.startImageGetter("driverLicenseBack")
        } else if (v == btn_submit_or_back) {
            //提交前校验信息是否完整
            if (isInfoComplete()) {
                val userId = userId
                if (userId != null)
                    presenter.submitLicense(userId, order_license_info_area.name,
                            order_license_info_area.idNum,
                            order_license_info_area.type,
                            order_license_info_area.date,
                            "${frontLicense?.logId},${backLicense?.logId}", startDate, endDate)
            }

        }
    }

    /**
     * Enabled state, clickability and the red or gray background are set together, so a gray
     * button also ignores taps.
     */
    fun updateSubmitButton(enable: Boolean) {
        btn_submit_or_back.isEnabled = enable
        btn_submit_or_back.isClickable = enable
        if (enable)
            btn_submit_or_back.setBackgroundResource(R.drawable.red_big_button)
        else
            btn_submit_or_back.setBackgroundResource(R.drawable.round_rect_big_gray)

    }

    /**
     * 选择有效期
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventLicenseItemClick) {
        // Only itemType 5 opens the validity-range picker, and other item types are ignored. A new
        // fragment is built on each event.
        when (event.itemType) {
            5 -> {
                datePicker = DateRangePickerFragment()
                val calendarNow = Calendar.getInstance()
                calendarNow.timeInMillis = System.currentTimeMillis()
                // The latest selectable date is 30 years after today, the same offset
                // formatActiveDate uses for the long-term marker.
                calendarNow.set(Calendar.YEAR, calendarNow.get(Calendar.YEAR) + 30)
                datePicker?.setMinDate(1960, 1, 1)
                datePicker?.setMaxDate(DateUtils.formatInZone(DateUtils.yearOnly, null, calendarNow.timeInMillis).toInt(), DateUtils.formatInZone(DateUtils.monthOnly, null, calendarNow.timeInMillis).toInt(), DateUtils.formatInZone(DateUtils.dayOnly, null, calendarNow.timeInMillis).toInt())

                // For the initial range, calendars from an earlier selection take precedence;
                // otherwise the stored strings are parsed with dateDash. An end string equal to
                // the long-term marker maps to the 30-year maximum.
                if (startCalendar != null) {
                    datePicker?.setStartCalendar(startCalendar!!)
                } else if (!startDate.isNullOrEmpty()) {
                    val calendarStart = Calendar.getInstance()
                    calendarStart.time = Date(DateUtils.parseWithFormat(startDate, DateUtils.dateDash))
                    datePicker?.setStartCalendar(calendarStart)
                }
                if (endCalendar != null) {
                    datePicker?.setEndCalendar(endCalendar!!)
                } else if (!endDate.isNullOrEmpty()) {
                    val calendarEnd = Calendar.getInstance()
                    if (AppContextHolder.getString(R.string.user_driver_license_long_time_char) == endDate) {
                        calendarEnd.time = Date(calendarNow.timeInMillis)
                        datePicker?.setEndCalendar(calendarEnd)
                    } else {
                        calendarEnd.time = Date(DateUtils.parseWithFormat(endDate, DateUtils.dateDash))
                        datePicker?.setEndCalendar(calendarEnd)
                    }
                }

                datePicker?.setListener(object : DateRangePickerFragment.DateRangeListener {
                    // Keeps the calendars so the picker reopens on the same range, and the
                    // dateDash strings used by isInfoComplete and submission. It then shows the
                    // new range and re-checks the submit button.
                    override fun onRangeSelected(start: Calendar, end: Calendar) {
                        val startTime = DateUtils.formatInZone(DateUtils.dateDash, null, start.timeInMillis)
                        val endTime = DateUtils.formatInZone(DateUtils.dateDash, null, end.timeInMillis)
                        startCalendar = start
                        endCalendar = end
                        Logger.debug("LicenseActivity", "startTime-----" + startTime)
                        Logger.debug("LicenseActivity", "endTime-----" + endTime)
                        startDate = startTime
                        endDate = endTime
                        order_license_info_area.setActiveDate(getString(R.string.user_driver_license_active_date_value, startDate, endDate))
                        updateSubmitButton(isInfoComplete())
                    }
                })
                datePicker?.show(supportFragmentManager, "tag_license_select_time")
            }
        }
    }

    override fun getPageName(): String {
        return "LicenseActivity"
    }

    companion object

}
