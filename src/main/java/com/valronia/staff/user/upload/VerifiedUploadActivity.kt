/*
 * Collects an identity card's front and back photos, the holder's name and number, and the card's
 * end date, then submits them for verification. Each side has its own ContractImageGetter, whose
 * processImage callback shows the photo and asks the presenter to recognize that side. The
 * UploadView callbacks then fill the form from the OCR result and mark that side done.
 * updateNextButton enables submit only when both sides have answered and name, number and date are
 * present, while updateOcrViews reveals the form and a failure notice once both sides are done. A
 * successful submit posts an event and moves on to the license page.
 */
package com.valronia.staff.user.upload

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.base.mvp.MvpActivity
import com.valronia.common.event.EventIdCardVerifySuccess
import com.valronia.core.AppContextHolder
import com.valronia.core.glide.ImageLoader
import com.valronia.core.log.Logger
import com.valronia.core.toast.ToastUtils
import com.valronia.core.utils.DateUtils
import com.valronia.core.utils.picker.time.TimePicker
import com.valronia.staff.user.R
import com.valronia.staff.user.bean.OcrInfo
import com.valronia.thirdplatform.image.AbsImageGetter
import com.valronia.thirdplatform.image.ContractImageGetter
import kotlinx.android.synthetic.main.user_activity_verified_upload.*
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.util.Calendar

@Route(path = "/user/verified/upload")
class VerifiedUploadActivity : MvpActivity<VerifiedUploadPresenter>(),
    View.OnClickListener, UploadView {

    /**
     * Root frame the page layout is inflated into; it is also the anchor the date picker is shown
     * against.
     */
    private lateinit var rootLayout: FrameLayout
    /**
     * Read from the "user_id" extra; while it is null, uploads skip recognition and submit does
     * nothing.
     */
    private var userId: String? = ""
    private var positiveUrl: String? = null
    private var negativeUrl: String? = null
    /**
     * Each flag turns true once that side's OCR call has answered, success or failure; both must
     * be true before the form is shown or submit is enabled.
     */
    private var frontOcrDone = false
    private var backOcrDone = false
    /**
     * True when front OCR failed or returned no name; it only affects the failure notice.
     */
    private var frontOcrFailed = false
    private var cardName: String? = null
    private var cardNumber: String? = null
    private var activeDate: String? = null
    /**
     * OCR log ids for each side; submit requires both and sends them joined by a comma.
     */
    private var positiveLogId: String? = null
    private var negativeLogId: String? = null

    /**
     * Front side: keeps the returned url, shows it over the front placeholder, then starts front
     * recognition behind a loading dialog.
     */
    private val positiveUploader: ContractImageGetter = ContractImageGetter(
        this, object : AbsImageGetter.Callback {
            override fun onFinished(suc: Boolean) {
                Logger.info("VerifiedUploadActivity", "## onGetImageFailure")
            }

            override fun processImage(imageFile: File, url: String) {

                positiveUrl = url
                ImageLoader.loadRoundedUrl(
                    this@VerifiedUploadActivity,
                    iv_card_positive, url, R.drawable.icon_card_pos, 10
                )
                // Without a user id the photo is still shown, but no recognition runs and
                // frontOcrDone stays false, so submit stays disabled.
                userId?.let {
                    showLoadingDialog(true)
                    presenter.recognizeFront(it, url)

                    if (AppContextHolder.isDebuggable()) {
                        Logger.info(
                            "VerifiedUploadActivity", ("## ${Thread.currentThread().name}"
                                    + " onGetImageSuccess,file:${imageFile.absolutePath},url:${url}")
                        )
                    }
                }
            }
        }
    )

    /**
     * Same flow as the front uploader, for the back photo and recognizeBack.
     */
    private val negativeUploader: ContractImageGetter = ContractImageGetter(
        this, object : AbsImageGetter.Callback {
            override fun onFinished(suc: Boolean) {
                Logger.info("VerifiedUploadActivity", "## onGetImageFailure")
            }

            override fun processImage(imageFile: File, url: String) {

                negativeUrl = url
                ImageLoader.loadRoundedUrl(
                    this@VerifiedUploadActivity, iv_card_negative,
                    url, R.drawable.icon_card_neg, 10
                )
                userId?.let {
                    showLoadingDialog(true)
                    presenter.recognizeBack(it, url)
                    if (AppContextHolder.isDebuggable()) {
                        Logger.info(
                            "VerifiedUploadActivity", ("## ${Thread.currentThread().name}"
                                    + " onGetImageSuccess,file:${imageFile.absolutePath},url:${url}")
                        )
                    }
                }
            }
        }
    )

    /**
     * Builds the page inside a common root frame, restores saved state, reloads any saved photos,
     * and only then wires the listeners.
     */
    override fun onCreated(savedInstanceState: Bundle?) {

        val inflater = LayoutInflater.from(this)
        rootLayout = inflater.inflate(
            R.layout.common_selector_root,
            null
        ) as FrameLayout
        setContentView(rootLayout)
        // Inflating with attachToRoot true places the page's views inside rootLayout, so the later
        // lookups by id find them.
        val inflater2 = LayoutInflater.from(this)
        inflater2.inflate(
            R.layout.user_activity_verified_upload,
            rootLayout, true
        )

        // These setText calls run before inputWatcher is attached, so they do not call
        // updateNextButton; initListeners then starts submit disabled until a field or the date
        // changes.
        if (savedInstanceState != null) {
            positiveUrl = savedInstanceState.getString(KEY_POS_URL)
            negativeUrl = savedInstanceState.getString(KEY_NEG_URL)
            cardName = savedInstanceState.getString(KEY_NAME)
            cardNumber = savedInstanceState.getString(KEY_NUM)
            activeDate = savedInstanceState.getString(KEY_PERIOD)

            frontOcrDone = savedInstanceState.getBoolean(KEY_FRONT_OCR)
            backOcrDone = savedInstanceState.getBoolean(KEY_BACK_OCR)
            findViewById<EditText>(R.id.et_user_card_name)?.setText(cardName)
            findViewById<EditText>(R.id.et_user_card_num)?.setText(cardNumber)
            findViewById<TextView>(R.id.et_user_card_active_date)?.setText(activeDate)
            // If both sides were already done, this shows the form again; frontOcrFailed is still
            // false at this point, so the notice depends only on activeDate.
            updateOcrViews()

            positiveLogId = savedInstanceState.getString(KEY_POS_LOG)
            negativeLogId = savedInstanceState.getString(KEY_NEG_LOG)

        }
        // Read after the Bundle is restored, so the id always comes from the launching intent.
        userId = intent?.getStringExtra("user_id")

        // Photos saved in the Bundle are reloaded here; on first start both urls are null and the
        // placeholders stay.
        positiveUrl?.let {
            ImageLoader.loadRoundedUrl(
                this@VerifiedUploadActivity,
                iv_card_positive, it, R.drawable.icon_card_pos, 10
            )
        }
        negativeUrl?.let {
            ImageLoader.loadRoundedUrl(
                this@VerifiedUploadActivity,
                iv_card_negative, it, R.drawable.icon_card_neg, 10
            )
        }
        initListeners()

    }

    /**
     * Writes the same keys that onCreated reads back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(KEY_POS_URL, positiveUrl)
        outState.putString(KEY_NEG_URL, negativeUrl)
        outState.putString(KEY_NAME, cardName)
        outState.putString(KEY_NUM, cardNumber)
        outState.putString(KEY_PERIOD, activeDate)
        outState.putBoolean(KEY_FRONT_OCR, frontOcrDone)
        outState.putBoolean(KEY_BACK_OCR, backOcrDone)
        outState.putString(KEY_POS_LOG, positiveLogId)
        outState.putString(KEY_NEG_LOG, negativeLogId)
        super.onSaveInstanceState(outState)
    }

    /**
     * Submit starts disabled; only updateNextButton turns it on.
     */
    private fun initListeners() {

        findViewById<TextView>(R.id.tv_certifi_next_one)?.isEnabled = false
        iv_card_positive.setOnClickListener(this)
        iv_card_negative.setOnClickListener(this)
        tv_certifi_next_one.setOnClickListener(this)
        et_user_card_active_date.setOnClickListener(this)

        et_user_card_name.addTextChangedListener(inputWatcher)
        et_user_card_num.addTextChangedListener(inputWatcher)
        top_view_vertified_upload.setLeftImageClickListener { closePage() }
    }

    /**
     * The property is built at construction, before onCreated, so it already exists when
     * initListeners adds it. Only onTextChanged acts, re-checking submit after every edit of the
     * name or number.
     */
    private val inputWatcher = object : TextWatcher {
        override fun beforeTextChanged(
            s: CharSequence,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(
            s: CharSequence,
            start: Int,
            before: Int,
            count: Int
        ) {
            updateNextButton()
        }

        override fun afterTextChanged(s: Editable) {
        }
    }

    /**
     * Releases both image getters whenever finish is called, including after a successful
     * verification.
     */
    override fun finish() {
        positiveUploader.release()
        negativeUploader.release()
        super.finish()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Each tap starts picking an image for that side without compression; the result
            // returns through that uploader's processImage.
            R.id.iv_card_positive -> positiveUploader.startImageGetter("idPhoto", needCompress = false)
            R.id.iv_card_negative -> negativeUploader.startImageGetter("idBadge", needCompress = false)
            R.id.tv_certifi_next_one -> {
                // Without a user id the tap is ignored with no message.
                val u = userId ?: return
                val pos = positiveLogId ?: ""
                val neg = negativeLogId ?: ""
                // Name and number are read trimmed from the fields, so manual edits after OCR are
                // what gets sent, and a value of only spaces counts as empty.
                val name = et_user_card_name.text.toString().trim()
                val num = et_user_card_num.text.toString().trim()
                val date = activeDate ?: ""

                // The checks stop at the first missing value, each with its own toast; the log ids
                // are checked only here, not in updateNextButton.
                if (pos.isEmpty()) {
                    ToastUtils.showShort(R.string.user_please_up_card_pos)
                    return
                }
                if (neg.isEmpty()) {
                    ToastUtils.showShort(R.string.user_please_up_card_neg)
                    return
                }
                if (name.isEmpty()) {
                    ToastUtils.showShort(R.string.user_please_edit_name)
                    return
                }
                if (num.isEmpty()) {
                    ToastUtils.showShort(R.string.user_please_edit_card_id)
                    return
                }
                if (date.isEmpty()) {
                    ToastUtils.showShort(R.string.user_card_active_date_hint)
                    return
                }
                showLoadingDialog(true)
                // The two log ids travel as one string; for example, pos "p1" and neg "n1" give
                // "p1,n1".
                presenter.submitVerification(u, name, num, date, "$pos,$neg")
            }
            R.id.et_user_card_active_date -> {
                // The picker runs from 1 January 2015 to 31 December 2099 and opens at the current
                // date; Calendar months are zero-based, so 0 is January and 11 is December.
                val minCal = Calendar.getInstance().apply {
                    set(Calendar.YEAR, 2015)
                    set(Calendar.MONTH, 0)
                    set(Calendar.DAY_OF_MONTH, 1)
                }

                val mid = Calendar.getInstance()
                val maxCal = Calendar.getInstance().apply {
                    set(Calendar.YEAR, 2099)
                    set(Calendar.MONTH, 11)
                    set(Calendar.DAY_OF_MONTH, 31)
                }
                TimePicker(this, TimePicker.TimeSelectedListener { time
                    ->
                    val timeStr = DateUtils.dateDash.format(time)
                    Logger.debug("时间选择回调" + timeStr)
                    findViewById<TextView>(R.id.et_user_card_active_date).text =
                        timeStr
                    activeDate = timeStr
                    updateNextButton()
                }).showTimePicker(true, minCal, mid, maxCal, rootLayout)
            }
        }
    }

    /**
     * Fills the name and number from OCR and keeps the front log id; a result with no name still
     * marks the side done but counts as failed for the notice.
     */
    override fun onFrontOcrSuccess(info: OcrInfo?) {
        hideLoading()
        cardName = info?.name
        cardNumber = info?.num
        positiveLogId = info?.logId
        findViewById<EditText>(R.id.et_user_card_name)?.setText(info?.name)
        findViewById<EditText>(R.id.et_user_card_num)?.setText(info?.num)
        frontOcrDone = true
        frontOcrFailed = TextUtils.isEmpty(cardName)
        updateOcrViews()
        updateNextButton()
    }

    /**
     * Failure still marks the side done, so the form opens for manual entry; positiveLogId is left
     * as it was.
     */
    override fun onFrontOcrFailure() {
        hideLoading()
        frontOcrDone = true
        frontOcrFailed = true
        updateOcrViews()
        updateNextButton()
    }

    override fun onBackOcrSuccess(info: OcrInfo?) {
        hideLoading()
        negativeLogId = info?.logId
        // An empty end date clears both the shown date and activeDate, which keeps submit disabled
        // until a date is picked.
        if (!TextUtils.isEmpty(info?.endDate)) {
            findViewById<TextView>(R.id.et_user_card_active_date)?.text =
                info?.endDate
            activeDate = info?.endDate
        } else {
            findViewById<TextView>(R.id.et_user_card_active_date)?.text = ""
            activeDate = null
        }
        backOcrDone = true
        updateOcrViews()
        updateNextButton()
    }

    /**
     * Clears the date but leaves negativeLogId unchanged.
     */
    override fun onBackOcrFailure() {
        hideLoading()
        activeDate = null
        backOcrDone = true
        updateOcrViews()
        updateNextButton()
    }

    /**
     * Posts the event first, then opens the license page with the same user id and finishes; with
     * no user id only the event is posted and the page stays open.
     */
    override fun onVerifySuccess() {
        EventBus.getDefault().post(EventIdCardVerifySuccess.create())
        userId?.let {
            ARouter.getInstance().build("/user/verified/license")
                .withString("user_id", it)
                .navigation(this)
            finish()
        }
    }

    /**
     * Enables and highlights submit only when both fields have untrimmed length above zero,
     * activeDate is non-empty and both OCR calls have answered. For example, a name of one space
     * passes here but fails the trimmed check on click.
     */
    private fun updateNextButton() {
        val nameLength = findViewById<EditText>(R.id.et_user_card_name)
            ?.text?.toString()?.length ?: 0
        val numLength = findViewById<EditText>(R.id.et_user_card_num)
            ?.text?.toString()?.length ?: 0
        val dateLength = activeDate
        if ((nameLength > 0) && (numLength > 0) && !TextUtils.isEmpty(dateLength)
            && frontOcrDone && backOcrDone
        ) {
            findViewById<TextView>(R.id.tv_certifi_next_one)
                .setBackgroundResource(R.drawable.round_rect_big_red)
            findViewById<TextView>(R.id.tv_certifi_next_one)?.isEnabled = true
        } else {
            findViewById<TextView>(R.id.tv_certifi_next_one)
                .setBackgroundResource(R.drawable.circle_next_one)
            findViewById<TextView>(R.id.tv_certifi_next_one)?.isEnabled = false
        }
    }

    /**
     * Does nothing until both sides have answered. It then reveals the card form and shows the
     * failure notice if front OCR failed or no end date is known. INVISIBLE keeps the notice's
     * space in the layout.
     */
    private fun updateOcrViews() {
        if (frontOcrDone && backOcrDone) {
            if (frontOcrFailed || TextUtils.isEmpty(activeDate)) {
                findViewById<TextView>(R.id.tv_user_vertify_fail)
                    ?.visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tv_user_vertify_fail)
                    ?.visibility = View.INVISIBLE
            }
            findViewById<LinearLayout>(R.id.ll_card_informaiton)
                ?.visibility = View.VISIBLE
        }
    }

    override fun getPageName(): String {
        return "VerifiedUploadActivity"
    }

    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreated; each key must match
     * between the two.
     */
    companion object {
        private val KEY_POS_URL = "keyPositiveUrl"
        private val KEY_NEG_URL = "keyNegativeUrl"
        private val KEY_FRONT_OCR = "keyFrontOcr"
        private val KEY_BACK_OCR = "keyBackOcr"
        private val KEY_NAME = "keyName"
        private val KEY_NUM = "keyNum"
        private val KEY_PERIOD = "keyPeriod"
        private val KEY_POS_LOG = "keyPositiveLogId"
        private val KEY_NEG_LOG = "keyNegativeLogId"
    }
}
