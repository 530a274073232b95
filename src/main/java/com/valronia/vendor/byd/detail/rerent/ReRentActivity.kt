/*
 * Builds the re-rent page for one order, whose number comes from the intent's "orderNo" extra;
 * without it the page closes before any view is wired. With an order number, the page sets up the
 * fee list and listeners, then asks the presenter for rent info. The presenter answers through
 * showRerentInfo, which stores rentInfo and fills the pay type area, the time area and the fee
 * list. Submitting checks the input, then hands the presenter the order number, the new return
 * time, the booked return time, the pay type id, the remark and the attachments. After a
 * successful submit, onSubmitSuccess posts an event and closes the page.
 */
package com.valronia.vendor.byd.detail.rerent

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.valronia.base.mvp.MvpActivity
import com.valronia.core.toast.ToastUtils
import com.valronia.core.utils.DateUtils
import com.valronia.staff.R
import com.valronia.vendor.byd.bean.BeanRerentInfo
import com.valronia.vendor.byd.detail.dialog.ChooseReturnTimeFragment
import com.valronia.vendor.byd.event.EventRerentSuccess
import kotlinx.android.synthetic.main.byd_activity_rerent.*
import org.greenrobot.eventbus.EventBus
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * 续租页
 */
@Route(path = "/byd/order/rerent")
class ReRentActivity : MvpActivity<ReRentPresenter>(), ReRentView {

    override fun onCreated(savedInstanceState: Bundle?) {

        setContentView(R.layout.byd_activity_rerent)
        // Views are wired and info requested only when an order number exists; otherwise closePage
        // has already run.
        if (readOrderNoFromIntent()) {
            initRecycler()
            initListeners()
            requestRentInfo()
        }
    }

    /**
     * Null until showRerentInfo stores the presenter's answer, so a submit before that sends a
     * null booked return time.
     */
    private var rentInfo: BeanRerentInfo? = null

    private var orderNo: String? = ""

    private fun readOrderNoFromIntent(): Boolean {
        orderNo = intent?.getStringExtra("orderNo")
        // isEmpty treats a missing extra (null) and "" the same: the page closes and false is
        // returned.
        return if (TextUtils.isEmpty(orderNo)) {
            closePage()
            false
        } else {
            true
        }

    }

    private fun initRecycler() {
        rv_fee_info?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rv_fee_info?.adapter = feeAdapter
    }

    private fun checkSubmitInfo(): Boolean {

        // Checks run in order: return time, then pay type, then an attachment only if the chosen
        // type needs one; the first failure shows a toast and stops.
        if(TextUtils.isEmpty(time_area?.getRerentReturnTime())){
            ToastUtils.showShort(R.string.byd_rerent_choose_rerent_time_tip)
            return false
        }

        val payType = pay_type_area?.payType

        // isPayTypeValid also passes when no pay types were offered, so payType may be null and
        // the attachment check is skipped.
        if(pay_type_area?.isPayTypeValid() != true){
            ToastUtils.showShort(R.string.byd_rerent_choose_pay_type_tip)
            return false
        }else{
            if(payType?.needAttachment() == true){
                if(TextUtils.isEmpty(attachment_area?.getUrls())){
                    ToastUtils.showShort(R.string.byd_rerent_add_attachment_tip)
                    return false
                }
            }
        }
        return true
    }

    private fun initListeners() {
        top_view?.setLeftImageClickListener { closePage() }
        btn_rerent?.setOnClickListener {
            if (checkSubmitInfo()) {
                // Falls back to 0 when the area is absent, the same value the area holds before
                // any selection.
                val payType = pay_type_area?.payTypeId ?: 0
                val rerentTime = time_area?.getRerentReturnTime()
                val remark = remark_area?.getContent()
                val attachment = attachment_area?.getUrls()

                // Sends both the previous booked return time from rentInfo and the newly chosen
                // one.
                presenter?.submitRerent(orderNo, rerentTime, rentInfo?.bookingBackCarTime, payType, remark, attachment)
            }

        }

        time_area?.setListener(object : ReRentTimeArea.ClickListener {

            override fun onClick() {
                // The listener is set again on each click before the dialog is shown; the chosen
                // time in milliseconds goes back into the time area.
                detailRepository.setReturnTimeListener(object : ChooseReturnTimeFragment.ReturnTimeListener {
                    override fun onReturnTimeSelected(time: Long) {
                        time_area?.setRerentReturnTime(time)
                    }
                })
                // The booked return time string is parsed by DateUtils and given to the dialog as
                // its pickup time.
                detailRepository.setPickupTime(toTimestamp(rentInfo?.bookingBackCarTime))
                detailRepository.show(supportFragmentManager,"ReRentActivity")
            }
        })
    }

    private fun toTimestamp(dateTime:String?):Long{
       return DateUtils.parseDateTime(dateTime)
    }

    private fun requestRentInfo() {
        presenter?.requestRerentInfo(orderNo)
    }

    override fun onSubmitSuccess() {
        ToastUtils.showShort(R.string.byd_rerent_commit_success)
        // Posts EventRerentSuccess on the default EventBus so subscribers hear of the renewal
        // before the page closes.
        EventBus.getDefault().post(EventRerentSuccess.create())
        closePage()
    }

    override fun showRerentInfo(r: BeanRerentInfo?) {
        // A null result closes the page through the elvis branch.
        r?.let {
            rentInfo = r

            pay_type_area?.setPayTypes(r.supplierPaymentTypeArray)
            time_area?.setPreReturnTime(r.bookingBackCarTime)

            // A null or empty otherDisplayInfos hides the fee list; otherwise its items replace
            // the adapter's.
            if (it.otherDisplayInfos == null || it.otherDisplayInfos!!.isEmpty()) {
                rv_fee_info?.visibility = View.GONE
            } else {
                rv_fee_info?.visibility = View.VISIBLE
                feeAdapter.replaceItems(it.otherDisplayInfos!!)
            }

        } ?: closePage()
    }

    /**
     * A single dialog instance is created with the activity and reused for every time-area click.
     */
    private val detailRepository = ChooseReturnTimeFragment.newInstance()

    private val feeAdapter = RentFeeAdapter(this)

    companion object
}
