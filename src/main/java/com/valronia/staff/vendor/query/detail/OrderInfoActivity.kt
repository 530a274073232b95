/*
 * Shows one vendor order's details, fetched by the presenter for the order number passed in the
 * launch intent, as collapsible sections for order, booking, user, car and fees. Loading starts in
 * onCreated and runs again on pull-to-refresh and on two EventBus events. Each reload lands in
 * showDetail, which rebinds every section and rebuilds the fee area from new views. The fee and
 * deposit views are created fresh on each load and kept in fields, so the fee toggle in onClick
 * always acts on the latest ones. depositVisibility, set during binding, decides whether expanding
 * the fee section also shows the deposit bills.
 */
package com.valronia.staff.vendor.query.detail

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.base.mvp.MvpActivity
import com.valronia.common.bean.OrderBasicInfoItem
import com.valronia.common.bean.OrderBookingInfoItem
import com.valronia.common.bean.OrderCarInfo
import com.valronia.common.bean.OrderConsumeBillPriceDetailItem
import com.valronia.common.bean.OrderDepositBillVOItem
import com.valronia.common.bean.OrderInfoDetailItem
import com.valronia.common.bean.OrderUserInfoItem
import com.valronia.common.widget.refresh.RefreshLayout
import com.valronia.core.AppContextHolder
import com.valronia.core.dialog.DialogUtils
import com.valronia.core.dialog.NoTitleDialog
import com.valronia.core.glide.ImageLoader
import com.valronia.core.toast.ToastUtils
import com.valronia.core.utils.display.DensityUtils
import com.valronia.core.utils.TextUtils2.ValidationUtils
import com.valronia.core.widget.OrderInfoItemClickableView
import com.valronia.core.widget.TopView
import com.valronia.core.widget.VerticalListLayout
import com.valronia.staff.vendor.R
import com.valronia.staff.vendor.event.EventQueryChangeCar
import com.valronia.staff.vendor.event.EventSettleComplete
import com.valronia.staff.vendor.query.detail.fee.FeeInfoView
import com.scwang.smart.refresh.layout.api.RefreshLayout as IRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * ARouter opens this screen by this path; the caller must put the order number under KEY_ORDER_NO
 * or the screen closes at once.
 */
@Route(path = "/vendor/order/query/info")
class OrderInfoActivity : MvpActivity<DetailPresenter>(), View.OnClickListener, DetailView {

    /**
     * KEY_ORDER_NO names both the incoming intent extra and the extra sent to the check page. GONE
     * and VISIBLE are plain strings held in depositVisibility, not View constants.
     */
    companion object {
        private const val KEY_ORDER_NO = "key_order_no"
        private const val GONE = "GONE"
        private const val VISIBLE = "VISIBLE"
    }

    /**
     * Replaced with a new, hidden FeeInfoView on every showDetail; onClick reads its item
     * visibility to decide which way the fee section toggles.
     */
    private var feeAdapter: FeeInfoView? = null
    /**
     * Overwritten by each deposit row as it binds, so it ends up pointing at the refund tag of the
     * last row bound.
     */
    private var billTypeRefundView: TextView? = null
    /**
     * Re-inflated on every load in bindDepositBills and added to ll_list_fee_info at the end of
     * showDetail; the fee toggle shows or hides it.
     */
    private var depositInfoLayout: LinearLayout? = null

    private var orderNo: String? = ""
    private var userName: String? = ""
    private var vehicleLicense: String? = ""
    /**
     * Only the exact value VISIBLE lets the fee toggle reveal the deposit bills; any other string
     * keeps them hidden.
     */
    private var depositVisibility: String = GONE
    /**
     * Starts as the nothing_char placeholder, so tapping the form number does nothing until a load
     * brings a different value.
     */
    private var gainCarNo: String? = AppContextHolder.getString(R.string.nothing_char)

    override fun onCreated(savedInstanceState: Bundle?) {
        // The layout must be set before any findViewById call below.
        setContentView(R.layout.vendor_activity_order_info)

        orderNo = intent.getStringExtra(KEY_ORDER_NO)
        // Without an order number there is nothing to query, so the screen finishes before
        // registering for events or starting a load.
        if (orderNo.isNullOrEmpty()) {
            finish()
            return
        }

        registerEventBus()

        initListeners()

        // The loading dialog is shown before the first request; pull-to-refresh and event reloads
        // do not show it.
        showLoadingDialog(true)

        presenter.loadDetail()
    }

    private fun initListeners() {

        findViewById<TopView>(R.id.top_view_order_info).setLeftImageClickListener {
            closePage()
        }

        // All five section headers and the form number share onClick, which dispatches on view id.
        findViewById<OrderInfoItemClickableView>(R.id.oiicv_book_info).setOnClickListener(this)
        findViewById<OrderInfoItemClickableView>(R.id.oiicv_order_info).setOnClickListener(this)
        findViewById<OrderInfoItemClickableView>(R.id.oiicv_user_info).setOnClickListener(this)
        findViewById<OrderInfoItemClickableView>(R.id.oiicv_car_info).setOnClickListener(this)
        findViewById<OrderInfoItemClickableView>(R.id.oiicv_fee_info).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_form_number).setOnClickListener(this)

        findViewById<RefreshLayout>(R.id.srl_order_detail).setEnableRefresh(true)
        // The listener on srl_order_detail repeats the presenter call made in onCreated.
        findViewById<RefreshLayout>(R.id.srl_order_detail).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: IRefreshLayout) {
                presenter.loadDetail()
            }
        })
    }

    /**
     * A car change reported elsewhere triggers a full reload on the main thread, so every section
     * is rebuilt from fresh data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventQueryChangeCar) {
        presenter.loadDetail()
    }

    /**
     * Same full reload after a settlement completes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventSettleComplete) {
        presenter.loadDetail()
    }

    override fun onClick(v: View?) {
        // Each section toggles the same way: if its body is VISIBLE it is hidden with the arrow
        // set to down; if INVISIBLE or GONE it is shown with the arrow up. If a view is not found,
        // its visibility is null, no branch matches and nothing changes.
        when (v?.id) {
            R.id.oiicv_order_info -> {
                when (findViewById<VerticalListLayout>(R.id.vertical_list_order_info)?.visibility) {
                    View.VISIBLE -> {
                        findViewById<VerticalListLayout>(R.id.vertical_list_order_info)?.visibility = View.GONE
                        findViewById<View>(R.id.v_order_info)?.visibility = View.GONE
                        findViewById<OrderInfoItemClickableView>(R.id.oiicv_order_info)?.setRightImage(R.drawable.icon_down)
                    }
                    View.INVISIBLE, View.GONE -> {
                        findViewById<VerticalListLayout>(R.id.vertical_list_order_info)?.visibility = View.VISIBLE
                        findViewById<View>(R.id.v_order_info)?.visibility = View.VISIBLE
                        findViewById<OrderInfoItemClickableView>(R.id.oiicv_order_info)?.setRightImage(R.drawable.icon_up)
                    }
                }
            }
            R.id.oiicv_book_info -> {
                when (findViewById<VerticalListLayout>(R.id.vertical_list_book_info)?.visibility) {
                    View.VISIBLE -> {
                        findViewById<VerticalListLayout>(R.id.vertical_list_book_info)?.visibility = View.GONE
                        findViewById<View>(R.id.v_book_info)?.visibility = View.GONE
                        findViewById<OrderInfoItemClickableView>(R.id.oiicv_book_info)?.setRightImage(R.drawable.icon_down)
                    }
                    View.INVISIBLE, View.GONE -> {
                        findViewById<VerticalListLayout>(R.id.vertical_list_book_info)?.visibility = View.VISIBLE
                        findViewById<View>(R.id.v_book_info)?.visibility = View.VISIBLE
                        findViewById<OrderInfoItemClickableView>(R.id.oiicv_book_info)?.setRightImage(R.drawable.icon_up)
                    }
                }
            }
            // The user section has no divider view, so only the body and arrow change.
            R.id.oiicv_user_info -> {
                when (findViewById<LinearLayout>(R.id.ll_user_info)?.visibility) {
                    View.VISIBLE -> {
                        findViewById<LinearLayout>(R.id.ll_user_info)?.visibility = View.GONE
                        findViewById<OrderInfoItemClickableView>(R.id.oiicv_user_info)?.setRightImage(R.drawable.icon_down)
                    }
                    View.INVISIBLE, View.GONE -> {
                        findViewById<LinearLayout>(R.id.ll_user_info)?.visibility = View.VISIBLE
                        findViewById<OrderInfoItemClickableView>(R.id.oiicv_user_info)?.setRightImage(R.drawable.icon_up)
                    }
                }
            }
            R.id.oiicv_car_info -> {
                when (findViewById<LinearLayout>(R.id.ll_car_info)?.visibility) {
                    View.VISIBLE -> {
                        findViewById<LinearLayout>(R.id.ll_car_info)?.visibility = View.GONE
                        findViewById<View>(R.id.v_car_info)?.visibility = View.GONE
                        findViewById<OrderInfoItemClickableView>(R.id.oiicv_car_info)?.setRightImage(R.drawable.icon_down)
                    }
                    View.INVISIBLE, View.GONE -> {
                        findViewById<LinearLayout>(R.id.ll_car_info)?.visibility = View.VISIBLE
                        findViewById<View>(R.id.v_car_info)?.visibility = View.VISIBLE
                        findViewById<OrderInfoItemClickableView>(R.id.oiicv_car_info)?.setRightImage(R.drawable.icon_up)
                    }
                }
            }
            // The fee section's state comes from FeeInfoView rather than a layout view. Collapsing
            // hides both fees and deposits. Expanding shows fees and shows deposits only when
            // depositVisibility is VISIBLE; for example, an order with no deposit groups expands
            // to fees alone.
            R.id.oiicv_fee_info -> {
                when (feeAdapter?.getFeeItemVisibility()) {
                    View.VISIBLE -> {
                        feeAdapter?.setVisible(false)
                        depositInfoLayout?.visibility = View.GONE
                        findViewById<OrderInfoItemClickableView>(R.id.oiicv_fee_info)?.setRightImage(R.drawable.icon_down)
                    }
                    View.INVISIBLE, View.GONE -> {
                        feeAdapter?.setVisible(true)
                        when (depositVisibility) {
                            VISIBLE -> depositInfoLayout?.visibility = View.VISIBLE
                            else -> depositInfoLayout?.visibility = View.GONE
                        }
                        findViewById<OrderInfoItemClickableView>(R.id.oiicv_fee_info)?.setRightImage(R.drawable.icon_up)
                    }
                }
            }

            R.id.tv_form_number -> {
                // Navigation to the check page happens only when gainCarNo differs from the
                // nothing_char placeholder; with the placeholder the tap is ignored.
                if (gainCarNo != AppContextHolder.getString(R.string.nothing_char)) {
                    orderNo?.let { ARouter.getInstance().build("/vendor/order/query/check").withString(KEY_ORDER_NO, it).navigation() }
                }
            }
        }
    }

    /**
     * Non-empty once onCreated has passed its check.
     */
    override fun getOrderNo(): String? {
        return orderNo
    }

    override fun showDetail(detail: OrderInfoDetailItem?) {
        // Ends the pull-to-refresh animation whether this load came from a pull, an event or
        // onCreated.
        findViewById<RefreshLayout>(R.id.srl_order_detail).finishRefresh()
        // userName is cached here so the cancel dialog built later can put it into its message.
        userName = detail?.userInfo?.name
        vehicleLicense = detail?.carInfo?.carConfig?.vehicleLicense
        // Only a literal true shows the right-hand title action; false or a missing basic-info
        // block takes the else branch.
        if (detail?.orderBasicInfo?.orderIsCancel == true) {
            findViewById<TopView>(R.id.top_view_order_info)?.setRightText(R.string.vendor_order_info_right_title)
            findViewById<TopView>(R.id.top_view_order_info).setRightTextClickListener {
                // A fresh dialog is built on each tap. The right button shows the loading dialog
                // and asks the presenter to cancel the order; the left button only dismisses.
                val noTitleDialog = NoTitleDialog(this@OrderInfoActivity)
                noTitleDialog.setMessageText(String.format(AppContextHolder.getString(R.string.order_cancel_order), userName))
                noTitleDialog.setLeftButtonText(AppContextHolder.getString(R.string.vendor_check_car_return_dialog_left_button))
                noTitleDialog.setRightButtonText(AppContextHolder.getString(R.string.vendor_check_car_return_dialog_right_button))
                noTitleDialog.setOnButtonClickListener(object : NoTitleDialog.NoTitleDialogListener {
                    override fun onRightButtonClick(dialog: NoTitleDialog, view: View?) {
                        showLoadingDialog(true)
                        presenter.cancelOrder()
                    }

                    override fun onLeftButtonClick(dialog: NoTitleDialog, view: View?) {
                        noTitleDialog.dismiss()
                    }
                })
                DialogUtils.showDialog(this@OrderInfoActivity, noTitleDialog)
            }
        } else {
            // Clearing the text hides the action when the flag is not true.
            findViewById<TopView>(R.id.top_view_order_info)?.setRightText("")
        }

        // These binds must run before the fee list is rebuilt below, because bindFeeDetails and
        // bindDepositBills create the feeAdapter and depositInfoLayout views that are added there.
        bindOrderBasicInfo(detail?.orderBasicInfo?.orderBasicInfoList)
        bindBookingInfo(detail?.orderBookingInfo?.orderBookingInfoList)
        bindUserInfo(detail?.userInfo?.userInfoList)
        bindCarInfo(detail?.carInfo)
        bindFeeDetails(detail?.consumeBill?.consumeBillPriceDetailList)
        bindDepositBills(detail?.consumeBill?.depositBillVOList)

        //身份证正本
        ImageLoader.loadRoundedUrl(this, findViewById<ImageView>(R.id.iv_id_positive_card),
                detail?.userInfo?.userInfoIdFrontImageUrlValue, R.drawable.image_place_holder, 10)

        //身份证副本
        ImageLoader.loadRoundedUrl(this, findViewById<ImageView>(R.id.iv_id_back_card),
                detail?.userInfo?.userInfoIdBackImageUrlValue, R.drawable.image_place_holder, 10)

        //驾驶证正本
        ImageLoader.loadRoundedUrl(this, findViewById<ImageView>(R.id.iv_license_positive_card),
                detail?.userInfo?.userInfoDiverLicenseFrontImageUrlValue, R.drawable.image_place_holder, 10)

        //驾驶证副本
        ImageLoader.loadRoundedUrl(this, findViewById<ImageView>(R.id.iv_license_back_card),
                detail?.userInfo?.userInfoDiverLicenseBackImageUrlValue, R.drawable.image_place_holder, 10)

        //身份证正本点击
        findViewById<ImageView>(R.id.iv_id_positive_card)?.setOnClickListener {
            // Each listener captures this load's detail, so after a reload the browser opens the
            // newly loaded URL; a null URL is still passed as the extra.
            ARouter.getInstance().build("/order/image/single/browser")
                    .withString("key_image_url", detail?.userInfo?.userInfoIdFrontImageUrlValue)
                    .navigation(this@OrderInfoActivity)
        }

        //身份证副本点击
        findViewById<ImageView>(R.id.iv_id_back_card)?.setOnClickListener {
            ARouter.getInstance().build("/order/image/single/browser")
                    .withString("key_image_url", detail?.userInfo?.userInfoIdBackImageUrlValue)
                    .navigation(this@OrderInfoActivity)
        }

        //驾驶证正本点击
        findViewById<ImageView>(R.id.iv_license_positive_card)?.setOnClickListener {
            ARouter.getInstance().build("/order/image/single/browser")
                    .withString("key_image_url", detail?.userInfo?.userInfoDiverLicenseFrontImageUrlValue)
                    .navigation(this@OrderInfoActivity)
        }

        //驾驶证副本点击
        findViewById<ImageView>(R.id.iv_license_back_card)?.setOnClickListener {
            ARouter.getInstance().build("/order/image/single/browser")
                    .withString("key_image_url", detail?.userInfo?.userInfoDiverLicenseBackImageUrlValue)
                    .navigation(this@OrderInfoActivity)
        }

        // Clearing first keeps reloads from stacking the old fee and deposit views under the new
        // ones.
        findViewById<LinearLayout>(R.id.ll_list_fee_info).removeAllViews()
        // Only the deposit block gets these params: full width, wrapped height and a 16dp top
        // margin. The fee view is added after it with default params, so deposits sit above fees.
        val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
        params.setMargins(0, DensityUtils.dp2px(16f), 0, 0)
        findViewById<LinearLayout>(R.id.ll_list_fee_info).addView(depositInfoLayout, params)
        findViewById<LinearLayout>(R.id.ll_list_fee_info).addView(feeAdapter)
    }

    /**
     * On failure only the refresh animation is stopped; the views keep whatever the last
     * successful load bound.
     */
    override fun showLoadError() {
        findViewById<RefreshLayout>(R.id.srl_order_detail).finishRefresh()
    }

    /**
     * deposit is a list of groups, each a list of bill rows; the outer adapter builds one block
     * per group and fills it through bindDepositBillItems.
     */
    private fun bindDepositBills(deposit: ArrayList<ArrayList<OrderDepositBillVOItem>>?) {
        // With a null root the attach flag has no effect, and the inflated view is returned
        // without a parent.
        val orderInfoLayout = LayoutInflater.from(this).inflate(R.layout.vendor_order_info_deposit_item, null, true) as LinearLayout?
        val listDepositBill = orderInfoLayout?.findViewById<VerticalListLayout>(R.id.vertical_list_deposit_bill)
        depositInfoLayout = orderInfoLayout?.findViewById(R.id.ll_deposit_info)
        // The deposit block always starts hidden after a load; only the fee toggle in onClick
        // reveals it.
        depositInfoLayout?.visibility = View.GONE

        // An empty or null list leaves no adapter set and marks deposits as absent, so expanding
        // fees will not show them.
        if (deposit != null && deposit.size > 0) {
            depositVisibility = VISIBLE
            val list = object : VerticalListLayout.Adapter<ArrayList<OrderDepositBillVOItem>>(deposit) {
                override fun getLayoutId(): Int {
                    return R.layout.vendor_item_item_order_deposit_bill_vo_layout
                }

                // For three groups, indexes 0 and 1 show the divider and index 2 hides it, because
                // only 2 + 1 equals the size.
                override fun bindView(i: Int, view: View?, item: ArrayList<OrderDepositBillVOItem>?) {
                    if (item == null || view == null) {
                        return
                    }
                    val vllItemItemDepositBill = view.findViewById<VerticalListLayout>(R.id.vll_item_item_deposit_bill)
                    val vItemDepositBill = view.findViewById<View>(R.id.v_item_deposit_bill)
                    // no divider after the last bill group
                    if (i + 1 == deposit.size) {
                        vItemDepositBill.visibility = View.GONE
                    } else {
                        vItemDepositBill.visibility = View.VISIBLE
                    }
                    bindDepositBillItems(item, vllItemItemDepositBill)
                }
            }
            listDepositBill?.setAdapter(list)
        } else {
            depositVisibility = "gone"
        }
    }

    private fun bindDepositBillItems(deposit: ArrayList<OrderDepositBillVOItem>?, vertical: VerticalListLayout) {
        val list = object : VerticalListLayout.Adapter<OrderDepositBillVOItem>(deposit) {
            override fun getLayoutId(): Int {
                return R.layout.vendor_item_order_deposit_bill_vo_layout
            }

            // Rows with a null item or view are skipped and keep their layout defaults.
            override fun bindView(i: Int, view: View?, item: OrderDepositBillVOItem?) {
                if (item == null || view == null) {
                    return
                }
                val tvInfoItemName = view.findViewById<TextView>(R.id.tv_info_item_name)
                val tvInfoItemValue = view.findViewById<TextView>(R.id.tv_info_item_value)
                val tvBillTypeYsq = view.findViewById<TextView>(R.id.tv_bill_type_ysq)
                val tvBillTypeZf = view.findViewById<TextView>(R.id.tv_bill_type_zf)
                billTypeRefundView = view.findViewById(R.id.tv_bill_type_tk)

                tvInfoItemName.text = item.depositBillVOKey
                // The type string picks which tags show: "YSQ,ZF" shows both the YSQ and ZF tags,
                // "ZF" only ZF, "TK" only the refund tag, and any other value hides the tags and
                // shows depositBillVOValue as text. The match is exact, so "ZF,YSQ" falls to the
                // text branch.
                when (item.depositBillVOType) {
                    "YSQ,ZF" -> {
                        // This branch does not set the refund tag, so it keeps the visibility from
                        // the row layout.
                        tvBillTypeYsq.visibility = View.VISIBLE
                        tvBillTypeZf.visibility = View.VISIBLE
                        tvInfoItemValue.visibility = View.GONE
                    }
                    "ZF" -> {
                        tvBillTypeYsq.visibility = View.GONE
                        tvInfoItemValue.visibility = View.GONE
                        tvBillTypeZf.visibility = View.VISIBLE
                        billTypeRefundView?.visibility = View.GONE
                    }
                    "TK" -> {
                        tvBillTypeYsq.visibility = View.GONE
                        tvInfoItemValue.visibility = View.GONE
                        tvBillTypeZf.visibility = View.GONE
                        billTypeRefundView?.visibility = View.VISIBLE
                    }
                    else -> {
                        tvBillTypeYsq.visibility = View.GONE
                        tvBillTypeZf.visibility = View.GONE
                        tvInfoItemValue.visibility = View.VISIBLE
                        tvInfoItemValue.text = item.depositBillVOValue
                    }
                }
            }
        }
        vertical.setAdapter(list)
    }

    /**
     * The list is handed to a new FeeInfoView that starts hidden, so after every load the fee
     * section begins collapsed until its header is tapped.
     */
    private fun bindFeeDetails(deposit: ArrayList<OrderConsumeBillPriceDetailItem>?) {
        feeAdapter = FeeInfoView(this)
        feeAdapter?.setConsumeBillPriceDetailList(deposit)
        feeAdapter?.setVisible(false)
    }

    private fun bindCarInfo(carInfo: OrderCarInfo?) {
        findViewById<TextView>(R.id.tv_order_car_name)?.text = carInfo?.carConfig?.modelName
        findViewById<TextView>(R.id.tv_car_license)?.text = carInfo?.carConfig?.vehicleLicense
        // gainCarNo is saved so onClick can test it later; it is null when carInfo or gaincarNo is
        // missing.
        gainCarNo = carInfo?.gaincarNo
        findViewById<TextView>(R.id.tv_form_number)?.text = gainCarNo
        // The placeholder value is drawn in color_black; any other value, null included, is drawn
        // in color_FFF9382B.
        if (gainCarNo == AppContextHolder.getString(R.string.nothing_char)) {
            findViewById<TextView>(R.id.tv_form_number).setTextColor(resources.getColor(R.color.color_black))
        } else {
            findViewById<TextView>(R.id.tv_form_number).setTextColor(resources.getColor(R.color.color_FFF9382B))
        }
        ImageLoader.loadRoundedUrl(this, findViewById<ImageView>(R.id.iv_car_pic),
                carInfo?.carConfig?.pictureUrl, R.drawable.image_place_holder, 10)
    }

    private fun bindOrderBasicInfo(list: ArrayList<OrderBasicInfoItem>?) {
        // Each row shows a key/value pair; only the row whose key equals common_label_order_no
        // gets the copy behavior.
        val orderBasicInfoAdapter = object : VerticalListLayout.Adapter<OrderBasicInfoItem>(list) {
            override fun getLayoutId(): Int {
                return R.layout.vendor_item_order_info_layout
            }

            override fun bindView(i: Int, view: View?, item: OrderBasicInfoItem?) {
                if (item == null || view == null) {
                    return
                }

                val tvInfoItemName = view.findViewById<TextView>(R.id.tv_info_item_name)
                val tvInfoItemValue = view.findViewById<TextView>(R.id.tv_info_item_value)

                tvInfoItemName.text = item.orderDetailInfoKey
                tvInfoItemValue.text = item.orderDetailInfoValue

                if (item.orderDetailInfoKey == AppContextHolder.getString(R.string.common_label_order_no)) {
                    // setCompoundDrawables draws nothing unless bounds are set, so the icon is
                    // given its intrinsic size first.
                    val drawable = resources.getDrawable(R.drawable.common_copy_icon)
                    drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                    tvInfoItemValue.setCompoundDrawables(null, null, drawable, null)
                    tvInfoItemValue.compoundDrawablePadding = DensityUtils.dp2px(5f)
                    // The tap copies the activity's orderNo, not the text shown in the row, and
                    // the toast reports the boolean result of the copy.
                    tvInfoItemValue.setOnClickListener {
                        if (ValidationUtils.copyToClipboard(orderNo)) {
                            ToastUtils.showShort(R.string.common_toast_order_copy_success)
                        } else {
                            ToastUtils.showShort(R.string.common_toast_order_copy_fail)
                        }
                    }
                }
            }
        }
        findViewById<VerticalListLayout>(R.id.vertical_list_order_info).setAdapter(orderBasicInfoAdapter)
    }

    private fun bindUserInfo(list: ArrayList<OrderUserInfoItem>?) {
        val userInfoAdapter = UserInfoAdapter(list)
        findViewById<VerticalListLayout>(R.id.vertical_list_user_info).setAdapter(userInfoAdapter)
    }

    private fun bindBookingInfo(list: ArrayList<OrderBookingInfoItem>?) {
        val bookingInfoAdapter = BookingInfoAdapter(list)
        findViewById<VerticalListLayout>(R.id.vertical_list_book_info).setAdapter(bookingInfoAdapter)
    }

    /**
     * A nested class, not an inner one, so it holds no reference to the activity; it shares the
     * key/value row layout with the order and booking lists.
     */
    class UserInfoAdapter(list: ArrayList<OrderUserInfoItem>?)
        : VerticalListLayout.Adapter<OrderUserInfoItem>(list) {
        override fun getLayoutId(): Int {
            return R.layout.vendor_item_order_info_layout
        }

        override fun bindView(i: Int, view: View?, item: OrderUserInfoItem?) {

            // A null item or view leaves that row's layout unbound.
            if (item == null || view == null) {
                return
            }

            val tvInfoItemName = view.findViewById<TextView>(R.id.tv_info_item_name)
            val tvInfoItemValue = view.findViewById<TextView>(R.id.tv_info_item_value)

            tvInfoItemName.text = item.userInfoKey
            tvInfoItemValue.text = item.userInfoValue
        }
    }

    /**
     * Same key/value binding as UserInfoAdapter, reading the booking fields instead.
     */
    class BookingInfoAdapter(list: ArrayList<OrderBookingInfoItem>?) : VerticalListLayout.Adapter<OrderBookingInfoItem>(list) {
        override fun getLayoutId(): Int {
            return R.layout.vendor_item_order_info_layout
        }

        override fun bindView(i: Int, view: View?, item: OrderBookingInfoItem?) {
            if (item == null || view == null) {
                return
            }

            val tvInfoItemName = view.findViewById<TextView>(R.id.tv_info_item_name)
            val tvInfoItemValue = view.findViewById<TextView>(R.id.tv_info_item_value)

            tvInfoItemName.text = item.orderBookingInfoKey
            tvInfoItemValue.text = item.orderBookingInfoValue
        }
    }

    /**
     * Pairs with registerEventBus in onCreated.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus()
    }
}
