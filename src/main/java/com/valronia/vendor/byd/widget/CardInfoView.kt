/*
 * Shows a rental order summary card with the order number, the booker's name and phone, the pickup
 * and return method with an address, the car picture and specs, and the rental period.
 * Construction inflates the layout and registers this view as the click listener for the order
 * number and the dial icon. bindOrder then fills every field and stores the order number and phone
 * that onClick reads later, so clicks made before any bind find both null. Every view lookup goes
 * through findCachedView, which keeps findViewById results per id. The caller must set activity
 * for the call dialog to open.
 */
package com.valronia.vendor.byd.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.valronia.common.bean.CarConfig
import com.valronia.common.bean.OrderUser
import com.valronia.core.AppContextHolder
import com.valronia.core.glide.ImageLoader
import com.valronia.core.toast.ToastUtils
import com.valronia.core.utils.DateUtils
import com.valronia.core.utils.DialogUtil
import com.valronia.core.utils.TextUtils2.ValidationUtils
import com.valronia.staff.res.R
import com.valronia.vendor.byd.bean.BeanOrder

class CardInfoView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs), View.OnClickListener {
    /**
     * Host used to show the call dialog; while it is null, tapping the dial icon does nothing.
     */
    var activity: AppCompatActivity? = null
    /**
     * Both values are written only by bindOrder and read by onClick, so they always belong to the
     * most recently bound order.
     */
    private var userPhone: String? = null
    private var orderNo: String? = null
    /**
     * Created lazily on the first lookup; maps a view id to its found view.
     */
    private var viewCache: HashMap<Int, View?>? = null

    init {
        initView()
    }

    private fun initView() {
        // Inflating with this as the root attaches the layout's children to this LinearLayout,
        // which the id lookups here depend on.
        LayoutInflater.from(context).inflate(R.layout.byd_order_common_car_detail, this)
        bindClickListeners()
    }

    private fun bindClickListeners() {
        val tvOrderNumber = findCachedView(R.id.tv_order_number) as TextView?
        if (tvOrderNumber != null) {
            tvOrderNumber.setOnClickListener(this)
        }
        val tvDialPhone = findCachedView(R.id.tv_dial_phone) as ImageView?
        if (tvDialPhone != null) {
            tvDialPhone.setOnClickListener(this)
        }
    }

    override fun onClick(v: View?) {
        if (v == null) return
        when (v.id) {
            R.id.tv_order_number -> {
                // Copies the stored order number, and the helper's Boolean result picks the
                // success or failure toast.
                val flag: Boolean = ValidationUtils.copyToClipboard(orderNo)
                if (flag) {
                    ToastUtils.showShort(R.string.common_toast_order_copy_success)
                } else {
                    ToastUtils.showShort(R.string.common_toast_order_copy_fail)
                }
            }

            R.id.tv_dial_phone -> {
                // The return inside this inline run block exits onClick entirely when no activity
                // is set.
                run {
                    val act = activity ?: return
                    // The dialog opens only for a non-null, non-empty phone, and the same number
                    // is passed as both arguments.
                    if (userPhone != null && userPhone != "") {
                        DialogUtil.showCallPhoneDialog(act, userPhone!!, userPhone!!)
                    }
                }
            }
        }
    }

    fun bindOrder(orderUser: OrderUser?, beanOrder: BeanOrder?, carConfig: CarConfig?){
        // Stored before formatting so that the copy action uses the same number that is shown; a
        // null order leaves it null.
        orderNo = beanOrder?.orderNo
        val tvOrderNumber = findCachedView(R.id.tv_order_number) as TextView?
        if (tvOrderNumber != null) {
            tvOrderNumber.setText(String.format(AppContextHolder.getString(R.string.vendor_order_number), orderNo))
        }
        val orderUserName: String? = orderUser?.bookingUserName
        userPhone = orderUser?.bookingUserPhone
        val tvUserInfo = findCachedView(R.id.tv_user_info) as TextView?
        if (tvUserInfo != null) {
            // Name and phone are joined with a single space and inserted as one argument of the
            // formatted string.
            tvUserInfo.setText(
                String.format(
                    AppContextHolder.getString(R.string.vendor_pickup_detail_order_user_info),
                    orderUserName + " " + userPhone
                )
            )
        }
        // Pickup method: 1 shows door delivery with the delivery short address, and 0 shows store
        // pickup with the store name. Null or any other value leaves both views unchanged,
        // including any text from an earlier bind.
        val gainCarWay: Int? = beanOrder?.gainCarWay

        if (gainCarWay!=null  &&  (gainCarWay == 1)) {
            val tvRentCarShopInfo = findCachedView(R.id.tv_rent_car_shop_info) as TextView?
            if (tvRentCarShopInfo != null) {
                tvRentCarShopInfo.setText(AppContextHolder.getString(R.string.vendor_detail_up_door_send_car))
            }
            val tvUpCarAddress = findCachedView(R.id.tv_up_car_address) as TextView?
            if (tvUpCarAddress != null) {
                tvUpCarAddress.setText(beanOrder?.homeSendCarShortAddress)
            }
        } else if (gainCarWay!=null && gainCarWay == 0) {
            val tvRentCarShopInfo = findCachedView(R.id.tv_rent_car_shop_info) as TextView?
            if (tvRentCarShopInfo != null) {
                tvRentCarShopInfo.setText(AppContextHolder.getString(R.string.vendor_detail_reach_store_get_car))
            }
            val tvUpCarAddress = findCachedView(R.id.tv_up_car_address) as TextView?
            if (tvUpCarAddress != null) {
                tvUpCarAddress.setText(beanOrder?.bookingGaincarStoreName)
            }
        }


        // The return method follows the same 1/0 rule, using either the home pick-up short address
        // or the return store name.
        val backCarWay: Int? = beanOrder?.backCarWay
        if (backCarWay!=null  &&  (backCarWay == 1)) {
            val tvReturnCarShopInfo = findCachedView(R.id.tv_return_car_shop_info) as TextView?
            if (tvReturnCarShopInfo != null) {
                tvReturnCarShopInfo.setText(AppContextHolder.getString(R.string.vendor_detail_up_door_get_car))
            }
            val tvRepayCarAddress = findCachedView(R.id.tv_repay_car_address) as TextView?
            if (tvRepayCarAddress != null) {
                tvRepayCarAddress.setText(beanOrder?.homeGainCarShortAddress)
            }
        } else if (backCarWay!=null  && backCarWay == 0) {
            val tvReturnCarShopInfo = findCachedView(R.id.tv_return_car_shop_info) as TextView?
            if (tvReturnCarShopInfo != null) {
                tvReturnCarShopInfo.setText(AppContextHolder.getString(R.string.vendor_detail_reach_store_return_car))
            }
            val tvRepayCarAddress = findCachedView(R.id.tv_repay_car_address) as TextView?
            if (tvRepayCarAddress != null) {
                tvRepayCarAddress.setText(beanOrder?.bookingBackcarStoreName)
            }
        }

        val ivCarCover = findCachedView(R.id.iv_car_cover) as ImageView?
        ImageLoader.loadRoundedUrl(
            context, ivCarCover, carConfig?.pictureUrl,
            R.drawable.image_place_holder, 10
        )
        val tvCarName = findCachedView(R.id.tv_car_name) as TextView?
        if (tvCarName != null) {
            tvCarName.setText(carConfig?.modelName.toString())
        }
        val tvCarDeployMsg = findCachedView(R.id.tv_car_deploy_msg) as TextView?
        if (tvCarDeployMsg != null) {
            // The passenger count is formatted first and then placed between the gearbox type and
            // the volume and licence, with single spaces between the parts.
            val passStr = String.format(
                AppContextHolder.getContext().getResources()
                    .getString(R.string.vendor_car_passenger_count), carConfig?.passengerCount
            )
            tvCarDeployMsg.setText(
                carConfig?.gearboxType.toString() + " " + passStr + " " +
                        carConfig?.outputVolume.toString() + " " + carConfig?.vehicleLicense.toString()
            )
        }
        val gainCarTimeStr = beanOrder?.bookingGaincarDateTime
        val backCarTimeStr: String? = beanOrder?.bookingBackcarDateTime
        val tenancyDays: String? = beanOrder?.tenancyDays

        // 使用DateUtils解析和格式化日期
        val startDate: Long = DateUtils.parseDateTime(gainCarTimeStr)
        val endDate: Long = DateUtils.parseDateTime(backCarTimeStr)

        // Each end of the rental shows its month-day in one view and its weekday plus time in
        // another; null is passed as the zone argument in every format call.
        val startDefinite = DateUtils.formatInZone(DateUtils.timeOnly, null, startDate)
        val startWeek = DateUtils.getWeekName(startDate)
        val endDefinite = DateUtils.formatInZone(DateUtils.timeOnly, null, endDate)
        val endWeek = DateUtils.getWeekName(endDate)

        val tvStartDate = findCachedView(R.id.tv_start_date) as TextView?
        if (tvStartDate != null) {
            tvStartDate.setText(DateUtils.formatInZone(DateUtils.localizedMonthDay, null, startDate))
        }
        val tvStartDefiniteTime = findCachedView(R.id.tv_start_definite_time) as TextView?
        if (tvStartDefiniteTime != null) {
            tvStartDefiniteTime.setText(startWeek + " " + startDefinite)
        }
        val tvTimeBetween = findCachedView(R.id.tv_time_between) as TextView?
        if (tvTimeBetween != null) {
            // tenancyDays is shown as the order supplies it and is not computed from the two
            // parsed dates.
            tvTimeBetween.setText(String.format(getResources().getString(R.string.vendor_x_day), tenancyDays))
        }
        val tvEndDate = findCachedView(R.id.tv_end_date) as TextView?
        if (tvEndDate != null) {
            tvEndDate.setText(DateUtils.formatInZone(DateUtils.localizedMonthDay, null, endDate))
        }
        val tvEndDefiniteTime = findCachedView(R.id.tv_end_definite_time) as TextView?
        if (tvEndDefiniteTime != null) {
            tvEndDefiniteTime.setText(endWeek + " " + endDefinite)
        }

    }

    /**
     * Returns the cached view when there is one, otherwise looks it up with findViewById and
     * stores the result. A null result is stored too but does not count as a hit, so an id missing
     * from the layout is looked up again on every call.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        val cached = viewCache!!.get(id)
        if (cached != null) return cached
        val view = findViewById<View?>(id)
        viewCache!!.put(id, view)
        return view
    }

}
