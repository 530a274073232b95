/*
 * Shows one order's details to staff and lets them act on it, keyed by the "orderNo" intent extra.
 * The presenter loads the detail when the screen is created, on pull-to-refresh and on two
 * EventBus events, then calls back showDetailItem. That method caches a few values and rebuilds
 * every section: basic, booking, user and car info, fees, deposit groups, car-upgrade buttons and
 * the four document images. Header clicks in onClick expand or collapse sections, and row labels
 * and dialogs start the presenter's cancel, deposit and settle requests. Each request shows the
 * loading dialog first, and results return through showApplyPos, showSettle and showSubmitResult.
 */
package com.valronia.staff.query.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.valronia.base.mvp.MvpActivity
import com.valronia.common.bean.OrderBasicInfoItem
import com.valronia.common.bean.OrderBookingInfoItem
import com.valronia.common.bean.OrderButtonVOItem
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
import com.valronia.staff.crm.details.view.FlowLayout
import com.valronia.core.widget.OrderInfoItemClickableView
import com.valronia.core.widget.TopView
import com.valronia.core.widget.VerticalListLayout
import com.valronia.staff.StaffNavigator
import com.valronia.staff.R
import com.valronia.staff.bean.ApplyPos
import com.valronia.staff.bean.ReturnCarSettle
import com.valronia.staff.event.EventQueryChangeCar
import com.valronia.staff.event.EventSettleComplete
import com.valronia.staff.query.detail.fee.FeeInfoView
import com.scwang.smart.refresh.layout.api.RefreshLayout as IRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import java.math.BigDecimal
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Serves as both the OrderDetailView the presenter reports to and the single click listener for
 * the section headers and the two text actions registered in initListeners, so all those clicks
 * are routed through onClick.
 */
class OrderInfoActivity : MvpActivity<OrderDetailPresenter>(), View.OnClickListener, OrderDetailView {

  /**
   * Key for every presenter request and navigation, and the value getOrderId returns. onCreated
   * closes the screen when the extra is null or empty.
   */
  private var orderNo: String? = ""
  /**
   * Customer name cached from the last loaded detail. It is formatted into the cancel and
   * receive-car dialog messages and passed to the settle screen, and stays empty until the first
   * successful load.
   */
  private var userName: String? = ""
  /**
   * Vehicle licence cached from the last loaded detail; handleCarAction forwards it to the
   * upgrade-car screen.
   */
  private var carLicense: String? = ""
  /**
   * Rebuilt from a freshly inflated layout by bindDepositBills on each load. showDetailItem
   * appends it to ll_list_fee_info after the fee view, and the fee header toggle shows or hides
   * it.
   */
  private var depositLayout: LinearLayout? = null
  /**
   * Fee list view recreated by bindFeeList on each load and starting hidden; the fee header click
   * reads and flips its visibility.
   */
  private var feeAdapter: FeeInfoView? = null
  /**
   * Equals "VISIBLE" only when the last load had at least one deposit group. Any other value, such
   * as the "gone" written by bindDepositBills, makes the fee toggle leave depositLayout alone, so
   * an empty deposit section stays hidden. The comparison is a case-sensitive equals.
   */
  private var depositVisibility = "GONE"
  /**
   * Starts as the nothing_char string, so taps on tv_form_number do nothing until a load supplies
   * a different value. A null gaincarNo compares unequal to that string and is treated like a real
   * number.
   */
  private var formNumber: String? = AppContextHolder.getString(R.string.nothing_char)
  /**
   * Refund label of the deposit row bound most recently, because bindDepositItems reassigns it for
   * every row it binds; showSubmitResult hides that one view.
   */
  private var tkBillView: TextView? = null

  /**
   * The content view must be set before initListeners looks views up. EventBus registration and
   * the first load come after the order number check, so a screen closed for lack of an order
   * number neither registers nor loads.
   */
  override fun onCreated(savedInstanceState: Bundle?) {
    setContentView(R.layout.activity_order_info)
    var orderNo: String? = intent.getStringExtra("orderNo")
    this.orderNo = orderNo
    // isNullOrEmpty treats a missing extra and an empty one alike; the return stops the rest of
    // setup once finish has been requested.
    if (this.orderNo.isNullOrEmpty()) {
      finish()
      return
    }
    registerEventBus()
    initListeners()
    // Only the initial load shows this dialog; pull-to-refresh reloads with just the list spinner.
    showLoadingDialog(true)
    presenter.loadOrderDetail()
  }

  private fun initListeners() {
    findViewById<TopView>(R.id.top_view_order_info).setLeftImageClickListener {
      closePage()
    }
    //展开
    findViewById<OrderInfoItemClickableView>(R.id.oiicv_book_info).setOnClickListener(this)
    findViewById<OrderInfoItemClickableView>(R.id.oiicv_order_info).setOnClickListener(this)
    findViewById<OrderInfoItemClickableView>(R.id.oiicv_user_info).setOnClickListener(this)
    findViewById<OrderInfoItemClickableView>(R.id.oiicv_car_info).setOnClickListener(this)
    findViewById<OrderInfoItemClickableView>(R.id.oiicv_fee_info).setOnClickListener(this)
    findViewById<OrderInfoItemClickableView>(R.id.oiicv_attachment).setOnClickListener(this)
    findViewById<TextView>(R.id.tv_return_settle).setOnClickListener(this)
    findViewById<TextView>(R.id.tv_form_number).setOnClickListener(this)
    findViewById<RefreshLayout>(R.id.srl_order_detail).setEnableRefresh(true)
    //下拉刷新
    findViewById<RefreshLayout>(R.id.srl_order_detail).setOnRefreshListener(object : OnRefreshListener {
      // Refresh reuses the same presenter load. showDetailItem and showLoadFailed both call
      // finishRefresh, so the spinner stops on success and on failure.
      override fun onRefresh(it: IRefreshLayout) {
        presenter.loadOrderDetail()
      }
    })
  }

  /**
   * Delivered on the main thread. A car change reported elsewhere triggers a full reload, so every
   * section reflects the new car.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEventMainThread(event: EventQueryChangeCar) {
    presenter.loadOrderDetail()
  }

  /**
   * A completed settlement also triggers a full reload, which refreshes the settle flag that
   * controls the bottom module.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEvent(event: EventSettleComplete) {
    presenter.loadOrderDetail()
  }

  /**
   * Each header toggle reads the current visibility of its content. View.VISIBLE is 0 while
   * INVISIBLE and GONE are positive, so a value above 0 means hidden: the branch expands the
   * section and shows the up arrow, and otherwise collapses it and shows the down arrow. If the
   * view is missing, the ?. chain skips the toggle.
   */
  override fun onClick(v: View?) {
    if (v != null) {
      when {
        v.id == R.id.oiicv_order_info -> {
          findViewById<VerticalListLayout>(R.id.vertical_list_order_info)?.visibility?.let {
            // For example, a GONE list (8) passes the test and is expanded; a visible list (0)
            // fails it and is collapsed.
            if (it > 0) {
              findViewById<VerticalListLayout>(R.id.vertical_list_order_info)?.visibility = View.VISIBLE
              findViewById<View>(R.id.v_order_info)?.visibility = View.VISIBLE
              findViewById<OrderInfoItemClickableView>(R.id.oiicv_order_info)?.setRightImage(R.drawable.icon_up)
            } else {
              findViewById<VerticalListLayout>(R.id.vertical_list_order_info)?.visibility = View.GONE
              findViewById<View>(R.id.v_order_info)?.visibility = View.GONE
              findViewById<OrderInfoItemClickableView>(R.id.oiicv_order_info)?.setRightImage(R.drawable.icon_down)
            }
          }
        }
        v.id == R.id.oiicv_book_info -> {
          findViewById<VerticalListLayout>(R.id.vertical_list_book_info)?.visibility?.let {
            if (it > 0) {
              findViewById<VerticalListLayout>(R.id.vertical_list_book_info)?.visibility = View.VISIBLE
              findViewById<View>(R.id.v_book_info)?.visibility = View.VISIBLE
              findViewById<OrderInfoItemClickableView>(R.id.oiicv_book_info)?.setRightImage(R.drawable.icon_up)
            } else {
              findViewById<VerticalListLayout>(R.id.vertical_list_book_info)?.visibility = View.GONE
              findViewById<View>(R.id.v_book_info)?.visibility = View.GONE
              findViewById<OrderInfoItemClickableView>(R.id.oiicv_book_info)?.setRightImage(R.drawable.icon_down)
            }
          }
        }
        // The user section has no divider view, so only the list and the arrow change.
        v.id == R.id.oiicv_user_info -> {
          findViewById<LinearLayout>(R.id.ll_user_info)?.visibility?.let {
            if (it > 0) {
              findViewById<LinearLayout>(R.id.ll_user_info)?.visibility = View.VISIBLE
              findViewById<OrderInfoItemClickableView>(R.id.oiicv_user_info)?.setRightImage(R.drawable.icon_up)
            } else {
              findViewById<LinearLayout>(R.id.ll_user_info)?.visibility = View.GONE
              findViewById<OrderInfoItemClickableView>(R.id.oiicv_user_info)?.setRightImage(R.drawable.icon_down)
            }
          }
        }
        v.id == R.id.oiicv_car_info -> {
          findViewById<LinearLayout>(R.id.ll_car_info)?.visibility?.let {
            if (it > 0) {
              findViewById<LinearLayout>(R.id.ll_car_info)?.visibility = View.VISIBLE
              findViewById<View>(R.id.v_car_info)?.visibility = View.VISIBLE
              findViewById<OrderInfoItemClickableView>(R.id.oiicv_car_info)?.setRightImage(R.drawable.icon_up)
            } else {
              findViewById<LinearLayout>(R.id.ll_car_info)?.visibility = View.GONE
              findViewById<View>(R.id.v_car_info)?.visibility = View.GONE
              findViewById<OrderInfoItemClickableView>(R.id.oiicv_car_info)?.setRightImage(R.drawable.icon_down)
            }
          }
        }
        v.id == R.id.oiicv_fee_info -> {
          // The fee view's visibility value is compared the same way as the other sections, above
          // 0 meaning hidden. depositLayout follows it only when the last load had deposit groups.
          feeAdapter?.getFeeItemVisibility()?.let {
            if (it > 0) {
              feeAdapter?.setVisible(true)
              if (depositVisibility.equals("VISIBLE"))
                depositLayout?.visibility = View.VISIBLE
              findViewById<OrderInfoItemClickableView>(R.id.oiicv_fee_info)?.setRightImage(
                  R.drawable.icon_up)
            } else {
              feeAdapter?.setVisible(false)
              if (depositVisibility.equals("VISIBLE"))
                depositLayout?.visibility = View.GONE
              findViewById<OrderInfoItemClickableView>(R.id.oiicv_fee_info)?.setRightImage(
                  R.drawable.icon_down)
            }
          }
        }
        // Opens photo upload for this order; a null orderNo skips navigation.
        v.id == R.id.oiicv_attachment -> {
          orderNo?.let {
            StaffNavigator.openPhotoUpload(this, it)
          }
        }
        v.id == R.id.tv_return_settle -> {
          orderNo?.let {
            // The order number is passed into the orderNumber parameter, so loadReturnCarSettle
            // receives the order number.
            showConfirmReceiveDialog(it, userName)
          }
        }
        // Only a real form number opens the check screen. The nothing_char placeholder, which
        // bindCarInfo draws in black, makes the tap do nothing.
        v.id == R.id.tv_form_number -> {
          if (formNumber != AppContextHolder.getString(R.string.nothing_char)) {
            orderNo?.let {
              StaffNavigator.openCheck(this, it)
            }
          }
        }
      }
    }
  }

  /**
   * Fulfils OrderDetailView by returning the order number read from the intent.
   */
  override fun getOrderId(): String? {
    return orderNo
  }

  /**
   * Stops the refresh spinner first, then caches the name and licence, sets the cancel action and
   * bottom module from the basic-info flags, and rebuilds each section in turn. Every read is
   * null-safe, so a null detail clears the cached fields and passes null down to each bind method.
   */
  override fun showDetailItem(orderInfoDetailItem: OrderInfoDetailItem?) {
    findViewById<RefreshLayout>(R.id.srl_order_detail).finishRefresh()
    userName = orderInfoDetailItem?.userInfo?.name
    carLicense = orderInfoDetailItem?.carInfo?.carConfig?.vehicleLicense
    //订单是否已取消
    if (orderInfoDetailItem?.orderBasicInfo?.orderIsCancel == true) {
      findViewById<TopView>(R.id.top_view_order_info)?.setRightText(R.string.order_info_right_title)
      findViewById<TopView>(R.id.top_view_order_info)
          .setRightTextClickListener {
            // The message formats the cached customer name into the order_cancel_order string.
            // Confirming shows the loading dialog and calls cancelOrder, which takes no order
            // number argument.
            val dialog = NoTitleDialog(this)
            val message = String.format(
                AppContextHolder.getString(R.string.order_cancel_order), userName)
            dialog.setMessageText(message)
            dialog.setLeftButtonText(
                AppContextHolder.getString(
                    R.string.check_car_return_dialog_left_button))
            dialog.setRightButtonText(
                AppContextHolder.getString(
                    R.string.check_car_return_dialog_right_button))
            dialog.setOnButtonClickListener(object : NoTitleDialog.NoTitleDialogListener {
              override fun onRightButtonClick(dialog: NoTitleDialog, view: View) {
                showLoadingDialog(true)
                presenter.cancelOrder()
              }

              override fun onLeftButtonClick(dialog: NoTitleDialog, view: View) {
                dialog.dismiss()
              }

            })
            DialogUtils.showDialog(this, dialog)
          }
    } else {
      findViewById<TopView>(R.id.top_view_order_info)?.setRightText("")
    }
    //是否已完成结算
    if (orderInfoDetailItem?.orderBasicInfo?.orderIsSettle == true) {
      findViewById<RelativeLayout>(R.id.rl_bottom_module)?.visibility = View.VISIBLE
    } else {
      findViewById<RelativeLayout>(R.id.rl_bottom_module)?.visibility = View.GONE
    }
    //订单基本信息
    bindOrderBasicInfo(orderInfoDetailItem?.orderBasicInfo?.orderBasicInfoList)
    //预订信息
    bindBookingInfo(orderInfoDetailItem?.orderBookingInfo?.orderBookingInfoList)
    //用户信息
    bindUserInfo(orderInfoDetailItem?.userInfo?.userInfoList)
    //车辆信息
    bindCarInfo(orderInfoDetailItem?.carInfo)
    //费用信息
    bindFeeList(orderInfoDetailItem?.consumeBill?.consumeBillPriceDetailList)
    //压金订单信息
    bindDepositBills(orderInfoDetailItem?.consumeBill?.depositBillVOList)
    //升级车辆
    bindCarUpgradeButtons(orderInfoDetailItem?.buttonVOList)
    //图片
    ImageLoader.loadRoundedUrl(this, findViewById<ImageView>(R.id.iv_id_positive_card),
        orderInfoDetailItem?.userInfo?.userInfoIdFrontImageUrlValue,
        R.drawable.image_place_holder, 10)
    ImageLoader.loadRoundedUrl(this, findViewById<ImageView>(R.id.iv_id_back_card),
        orderInfoDetailItem?.userInfo?.userInfoIdBackImageUrlValue,
        R.drawable.image_place_holder, 10)
    ImageLoader.loadRoundedUrl(this, findViewById<ImageView>(R.id.iv_license_positive_card),
        orderInfoDetailItem?.userInfo?.userInfoDiverLicenseFrontImageUrlValue,
        R.drawable.image_place_holder, 10)
    ImageLoader.loadRoundedUrl(this, findViewById<ImageView>(R.id.iv_license_back_card),
        orderInfoDetailItem?.userInfo?.userInfoDiverLicenseBackImageUrlValue,
        R.drawable.image_place_holder, 10)
    // Image tap listeners are replaced on each load, so each one opens the browser with the URL
    // from the most recent detail.
    findViewById<ImageView>(R.id.iv_id_positive_card)?.setOnClickListener {
      StaffNavigator.openSingleImageBrowser(this,
          orderInfoDetailItem?.userInfo?.userInfoIdFrontImageUrlValue)
    }
    findViewById<ImageView>(R.id.iv_id_back_card)?.setOnClickListener {
      StaffNavigator.openSingleImageBrowser(this,
          orderInfoDetailItem?.userInfo?.userInfoIdBackImageUrlValue)
    }
    findViewById<ImageView>(R.id.iv_license_positive_card)?.setOnClickListener {
      StaffNavigator.openSingleImageBrowser(this,
          orderInfoDetailItem?.userInfo?.userInfoDiverLicenseFrontImageUrlValue)
    }
    findViewById<ImageView>(R.id.iv_license_back_card)?.setOnClickListener {
      StaffNavigator.openSingleImageBrowser(this,
          orderInfoDetailItem?.userInfo?.userInfoDiverLicenseBackImageUrlValue)
    }
    val fl = findViewById<LinearLayout>(R.id.ll_list_fee_info)
    // Order matters here: bindFeeList and bindDepositBills have just created new views, and the
    // container is cleared before they are appended, so repeated loads keep exactly one fee view
    // and one deposit layout.
    fl.removeAllViews()
    val fl_params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT)
    fl_params.setMargins(0, DensityUtils.dp2px(16f), 0, 0)
    findViewById<LinearLayout>(R.id.ll_list_fee_info).addView(feeAdapter)
    findViewById<LinearLayout>(R.id.ll_list_fee_info).addView(depositLayout)
  }

  /**
   * On a failed load only the refresh spinner is stopped; sections bound by an earlier load stay
   * on screen.
   */
  override fun showLoadFailed() {
    findViewById<RefreshLayout>(R.id.srl_order_detail).finishRefresh()
  }

  /**
   * Inflates a new deposit layout on each call and stores its ll_deposit_info as depositLayout,
   * hidden at first. With a null root, the attachToRoot flag of inflate has no effect. With one or
   * more groups, each group becomes a row of vertical_list_deposit_bill and its items are bound by
   * bindDepositItems; a null or empty list only records that nothing should be shown.
   */
  private fun bindDepositBills(depositBillVOLists: ArrayList<ArrayList<OrderDepositBillVOItem>>?) {
    val context = this
    var inflater = LayoutInflater.from(context)
    var v = inflater.inflate(R.layout.order_info_deposit_item, null, true) as LinearLayout?
    val depositBillView = v?.findViewById<VerticalListLayout>(R.id.vertical_list_deposit_bill)
    depositLayout = v?.findViewById(R.id.ll_deposit_info)
    depositLayout?.visibility = View.GONE
    if (depositBillVOLists != null && depositBillVOLists.size > 0) {
      depositVisibility = "VISIBLE"
      val adapter: VerticalListLayout.Adapter<ArrayList<OrderDepositBillVOItem>> = object : VerticalListLayout.Adapter<ArrayList<OrderDepositBillVOItem>>(
          depositBillVOLists) {
        override fun getLayoutId(): Int {
          return R.layout.item_item_order_deposit_bill_vo_layout
        }

        override fun bindView(position: Int, view: View?, item: ArrayList<OrderDepositBillVOItem>?) {
          if (item != null && view != null) {
            val depositBillList = view.findViewById<VerticalListLayout>(
                R.id.vll_item_item_deposit_bill)
            var line = view.findViewById<View>(R.id.v_item_deposit_bill)
            // Each group except the last keeps its divider. With 3 groups, positions 0 and 1 keep
            // it, while position 2 hides it because 2 + 1 == 3.
            if (position + 1 == depositBillVOLists.size) {
              line.visibility = View.GONE
            } else {
              line.visibility = View.VISIBLE
            }
            bindDepositItems(item, depositBillList)
          }
        }
      }
      depositBillView?.setAdapter(adapter)
    } else {
      depositVisibility = "gone"
    }
  }

  /**
   * Binds one deposit group's items into the nested list passed in, whose parameter name shadows
   * the depositLayout field. depositBillVOType decides which labels appear: the combined code
   * shows both the ysq and zf labels and hides the value text, each single code shows its own
   * action label, and any other type, null included, shows depositBillVOValue as plain text.
   */
  private fun bindDepositItems(depositBillVOList: ArrayList<OrderDepositBillVOItem>?, depositLayout: VerticalListLayout) {
    var adapter: VerticalListLayout.Adapter<OrderDepositBillVOItem> = object : VerticalListLayout.Adapter<OrderDepositBillVOItem>(
        depositBillVOList) {
      override fun getLayoutId(): Int {
        return R.layout.item_order_deposit_bill_vo_layout
      }

      override fun bindView(position: Int, view: View?, item: OrderDepositBillVOItem?) {
        if (item != null && view != null) {
          var tv_info_item_name = view.findViewById<TextView>(R.id.tv_info_item_name)
          var tv_info_item_value = view.findViewById<TextView>(R.id.tv_info_item_value)
          var tv_bill_type_ysq = view.findViewById<TextView>(R.id.tv_bill_type_ysq)
          var tv_bill_type_zf = view.findViewById<TextView>(R.id.tv_bill_type_zf)
          tkBillView = view.findViewById<TextView>(R.id.tv_bill_type_tk)
          tv_info_item_name.text = item.depositBillVOKey
          when (item.depositBillVOType) {
            "YSQ,ZF" -> {
              tv_bill_type_ysq.visibility = View.VISIBLE
              tv_bill_type_zf.visibility = View.VISIBLE
              tv_info_item_value.visibility = View.GONE
            }
            "ZF" -> {
              tv_bill_type_ysq.visibility = View.GONE
              tv_info_item_value.visibility = View.GONE
              tv_bill_type_zf.visibility = View.VISIBLE
              tkBillView?.visibility = View.GONE
            }
            "TK" -> {
              tv_bill_type_ysq.visibility = View.GONE
              tv_info_item_value.visibility = View.GONE
              tv_bill_type_zf.visibility = View.GONE
              tkBillView?.visibility = View.VISIBLE
            }
            else -> {
              tv_bill_type_ysq.visibility = View.GONE
              tv_bill_type_zf.visibility = View.GONE
              tv_info_item_value.visibility = View.VISIBLE
              tv_info_item_value.text = item.depositBillVOValue
            }
          }
          // Click listeners are attached to all three labels whatever their visibility. The ysq
          // and zf labels show the loading dialog and send orderNo with this item's
          // depositBillVONo; the refund label opens the amount dialog instead.
          tv_bill_type_ysq.setOnClickListener {
            this@OrderInfoActivity.showLoadingDialog(true)
            presenter.applyDepositGrantPos(orderNo, item.depositBillVONo)
          }
          tv_bill_type_zf.setOnClickListener {
            this@OrderInfoActivity.showLoadingDialog(true)
            presenter.applyDepositRealPay(orderNo, item.depositBillVONo)
          }
          tkBillView?.setOnClickListener {
            showAmountInputDialog()
          }
        }
      }
    }
    depositLayout.setAdapter(adapter)
  }

  //更换车辆，升级车辆
  private fun bindCarUpgradeButtons(buttonVOList: ArrayList<OrderButtonVOItem>?) {
    // The flow layout is cleared before any buttons are added, so repeated loads do not stack
    // duplicates. A non-empty list shows the title, the flow layout and the divider and adds one
    // button per entry in list order; a null or empty list hides all three.
    val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT)
    params.setMargins(50, 50, 50, 50)
    (findViewById<FlowLayout>(R.id.flow_car_upgrade_type))?.removeAllViews()
    if (buttonVOList != null && buttonVOList.size > 0) {
      (findViewById<TextView>(R.id.tv_car_upgrade))?.visibility = View.VISIBLE
      (findViewById<FlowLayout>(R.id.flow_car_upgrade_type))?.visibility = View.VISIBLE
      (findViewById<View>(R.id.v_car_upgrade))?.visibility = View.VISIBLE
      for (i in 0 until buttonVOList.size) {
        addCarUpgradeButton(buttonVOList[i].buttonName, buttonVOList[i].buttonCode)
      }
    } else {
      (findViewById<TextView>(R.id.tv_car_upgrade))?.visibility = View.GONE
      (findViewById<FlowLayout>(R.id.flow_car_upgrade_type))?.visibility = View.GONE
      (findViewById<View>(R.id.v_car_upgrade))?.visibility = View.GONE
    }
  }

  /**
   * Builds one outlined button at runtime, with padding and margins in raw pixels rather than dp.
   * A click passes the entry's code to handleCarAction, so the label text has no effect on what
   * happens.
   */
  private fun addCarUpgradeButton(text: String?, buttonCode: String?) {
    val btn = TextView(this)
    btn.setPadding(48, 20, 48, 20)
    val btn_params = ViewGroup.MarginLayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT)
    btn_params.setMargins(15, 15, 15, 15)
    btn.layoutParams = (btn_params)
    btn.setBackgroundResource(R.drawable.circle_back_f9382b_20)
    btn.text = text
    btn.setTextColor(this.resources.getColor(R.color.color_FFF9382B))
    btn.setOnClickListener {
      handleCarAction(buttonCode)
    }
    (findViewById<FlowLayout>(R.id.flow_car_upgrade_type)).addView(btn)
  }

  /**
   * 更换车辆，升级车辆对应功能
   * buttonCode 功能编码
   */
  private fun handleCarAction(buttonCode: String?) {
    // Each recognised code opens a screen for this order. The record code opens the operation
    // history, and the other codes open the upgrade screen with their own fixed integer plus
    // carLicense. A null or unrecognised code does nothing.
    if (buttonCode != null) {
      when (buttonCode) {
        "change_car_record" -> {
          StaffNavigator.openOperationRecord(this, orderNo)
        }
        "car_group_up1" -> {
          StaffNavigator.openUpgradeCar(this, orderNo, 21, carLicense)
        }
        "car_group_up2" -> {
          StaffNavigator.openUpgradeCar(this, orderNo, 22, carLicense)
        }
        "update_and_change_gainBack" -> {
          StaffNavigator.openUpgradeCar(this, orderNo, 1, carLicense)
        }
        "car_group_nolimit" -> {
          StaffNavigator.openUpgradeCar(this, orderNo, 20, carLicense)
        }
        else -> {

        }
      }
    }
  }

  /**
   * Replaces the fee view on each load, so fees start collapsed after every reload; showDetailItem
   * attaches the new view afterwards.
   */
  private fun bindFeeList(consumeBillPriceDetailList: ArrayList<OrderConsumeBillPriceDetailItem>?) {
    feeAdapter = FeeInfoView(this)
    feeAdapter?.setConsumeBillPriceDetailList(consumeBillPriceDetailList)
    feeAdapter?.setVisible(false)
  }

  /**
   * Fills the car text and picture fields and caches gaincarNo as formNumber. A value equal to the
   * nothing_char string is drawn black and ignored by onClick; any other value, null included, is
   * drawn in the red accent colour and opens the check screen when tapped.
   */
  private fun bindCarInfo(info: OrderCarInfo?) {
    findViewById<TextView>(R.id.tv_order_car_name)?.text = info?.carConfig?.modelName
    findViewById<TextView>(R.id.tv_car_license)?.text = info?.carConfig?.vehicleLicense
    findViewById<TextView>(R.id.tv_car_place_store).text = info?.carConfig?.adminStoreName
    findViewById<TextView>(R.id.tv_car_park_store).text = info?.carConfig?.locationStoreName
    formNumber = info?.gaincarNo
    findViewById<TextView>(R.id.tv_form_number)?.text = formNumber

    if (formNumber == AppContextHolder.getString(R.string.nothing_char)) {
      findViewById<TextView>(R.id.tv_form_number)
          .setTextColor(this.resources.getColor(R.color.color_black))
    } else {
      findViewById<TextView>(R.id.tv_form_number)
          .setTextColor(this.resources.getColor(R.color.color_FFF9382B))
    }
    ImageLoader.loadRoundedUrl(this, findViewById<ImageView>(R.id.iv_car_pic),
        info?.carConfig?.pictureUrl, R.drawable.image_place_holder,
        10)
  }

  /**
   * Binds the key/value rows of the basic info. The row whose key equals the common_label_order_no
   * string also gets a copy icon and a tap handler. The tap copies the orderNo field rather than
   * the displayed value and reports success or failure with a toast.
   */
  private fun bindOrderBasicInfo(orderBasicInfoList: ArrayList<OrderBasicInfoItem>?) {
    val adapter: VerticalListLayout.Adapter<OrderBasicInfoItem> = object : VerticalListLayout.Adapter<OrderBasicInfoItem>(
        orderBasicInfoList) {
      override fun getLayoutId(): Int {
        return R.layout.item_order_info_layout
      }

      override fun bindView(position: Int, view: View?, item: OrderBasicInfoItem?) {
        if (item != null && view != null) {
          var item_text = view.findViewById<TextView>(R.id.tv_info_item_name)
          val item_value = view.findViewById<TextView>(R.id.tv_info_item_value)
          item_text.text = item.orderDetailInfoKey
          item_value.text = item.orderDetailInfoValue
          if (item.orderDetailInfoKey
              == AppContextHolder.getString(R.string.common_label_order_no)) {
            var drawable = this@OrderInfoActivity.resources.getDrawable(
                R.drawable.common_copy_icon)
            /// 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            // setCompoundDrawables draws using the bounds set just above, unlike
            // setCompoundDrawablesWithIntrinsicBounds.
            item_value.setCompoundDrawables(null, null, drawable, null)
            item_value.compoundDrawablePadding = DensityUtils.dp2px(5F)
            item_value.setOnClickListener {
              if (ValidationUtils.copyToClipboard(orderNo)) {
                ToastUtils.showShort(R.string.common_toast_order_copy_success)
              } else {
                ToastUtils.showShort(R.string.common_toast_order_copy_fail)
              }
            }
          }
        }
      }
    }
    findViewById<VerticalListLayout>(R.id.vertical_list_order_info).setAdapter(adapter)
  }

  /**
   * Uses the same key/value row layout as the basic info, but without the copy behaviour.
   */
  private fun bindUserInfo(orderUserInfoList: ArrayList<OrderUserInfoItem>?) {
    val adapter: VerticalListLayout.Adapter<OrderUserInfoItem> = object : VerticalListLayout.Adapter<OrderUserInfoItem>(
        orderUserInfoList) {
      override fun getLayoutId(): Int {
        return R.layout.item_order_info_layout
      }

      override fun bindView(position: Int, view: View?, item: OrderUserInfoItem?) {
        if (item != null && view != null) {
          var item_text = view.findViewById<TextView>(R.id.tv_info_item_name)
          val item_value = view.findViewById<TextView>(R.id.tv_info_item_value)
          item_text.text = item.userInfoKey
          item_value.text = item.userInfoValue
        }
      }
    }
    findViewById<VerticalListLayout>(R.id.vertical_list_user_info).setAdapter(adapter)
  }

  /**
   * Booking rows use the shared key/value layout; a row whose item or view is null is left
   * unbound.
   */
  private fun bindBookingInfo(orderBookingInfoList: ArrayList<OrderBookingInfoItem>?) {
    val adapter: VerticalListLayout.Adapter<OrderBookingInfoItem> = object : VerticalListLayout.Adapter<OrderBookingInfoItem>(
        orderBookingInfoList) {
      override fun getLayoutId(): Int {
        return R.layout.item_order_info_layout
      }

      override fun bindView(position: Int, view: View?, item: OrderBookingInfoItem?) {
        if (item != null && view != null) {
          var item_text = view.findViewById<TextView>(R.id.tv_info_item_name)
          val item_value = view.findViewById<TextView>(R.id.tv_info_item_value)
          item_text.text = item.orderBookingInfoKey
          item_value.text = item.orderBookingInfoValue
        }
      }
    }
    findViewById<VerticalListLayout>(R.id.vertical_list_book_info).setAdapter(adapter)
  }

  /**
   * Formats the posOrderNo from ApplyPos into the order_info_pos_number string. Both buttons only
   * dismiss, so this dialog starts no further request.
   */
  override fun showApplyPos(applyPos: ApplyPos?) {
    val posOrderNo = applyPos?.posOrderNo
    val dialog = NoTitleDialog(this)
    val message = String.format(
        AppContextHolder.getString(R.string.order_info_pos_number), posOrderNo)
    dialog.setMessageText(message)
    dialog.setLeftButtonText(
        AppContextHolder.getString(R.string.order_info_pos_cancle))
    dialog.setRightButtonText(
        AppContextHolder.getString(R.string.order_info_pos_ok))
    dialog.setOnButtonClickListener(object : NoTitleDialog.NoTitleDialogListener {
      override fun onRightButtonClick(dialog: NoTitleDialog, view: View) {
        dialog.dismiss()
      }

      override fun onLeftButtonClick(dialog: NoTitleDialog, view: View) {
        dialog.dismiss()
      }

    })
    DialogUtils.showDialog(this, dialog)
  }

  /**
   * The settle payload is not read; the settle screen opens with only the cached orderNo and
   * userName.
   */
  override fun showSettle(settle: ReturnCarSettle?) {
    StaffNavigator.openReturnCarSettle(this, orderNo, userName)
  }

  /**
   * Regardless of the result, null or false included, the refund label cached in tkBillView is
   * hidden and the whole detail reloads, rebinding the deposit rows from the response.
   */
  override fun showSubmitResult(result: Boolean?) {
    tkBillView?.visibility = View.GONE
    presenter.loadOrderDetail()
  }

  /**
   * 显示确认收车的Dialog
   */
  private fun showConfirmReceiveDialog(orderNumber: String?, name: String?) {
    // Skips the dialog when the view is not attached. Confirming shows the loading dialog and asks
    // the presenter to load the settlement for orderNumber.
    if (!isAttached()) return
    val dialog = NoTitleDialog(this)
    val message = String.format(
        AppContextHolder.getString(R.string.is_confirm_receiving_customers), name)
    dialog.setMessageText(message)
    dialog.setLeftButtonText(AppContextHolder.getString(R.string.text_no))
    dialog.setRightButtonText(AppContextHolder.getString(R.string.text_yes))
    dialog.setOnButtonClickListener(object : NoTitleDialog.NoTitleDialogListener {
      override fun onRightButtonClick(dialog: NoTitleDialog, view: View) {
        showLoadingDialog(true)
        presenter.loadReturnCarSettle(orderNumber)
      }

      override fun onLeftButtonClick(dialog: NoTitleDialog, view: View) {

      }
    })
    DialogUtils.showDialog(this, dialog)
  }

  /**
   * 显示输入金额的Dialog
   */
  private fun showAmountInputDialog() {
    // The amount text goes through the BigDecimal constructor, which throws NumberFormatException
    // for text that is not a decimal number, so the dialog has to hand over a parsable value.
    if (!isAttached()) return
    val dialog = AmountInputDialog(this)
    dialog.setListener(object : AmountInputDialog.OnAmountConfirmListener {
      override fun onConfirm(dialog: AmountInputDialog, view: View, amount: String) {
        showLoadingDialog(true)
        presenter.addRepairDepositRefund(orderNo, BigDecimal(amount))
      }
    })
    DialogUtils.showDialog(this, dialog)
  }

  override fun onDestroy() {
    super.onDestroy()
    // Pairs with registerEventBus in onCreated.
    unregisterEventBus()
  }

}
