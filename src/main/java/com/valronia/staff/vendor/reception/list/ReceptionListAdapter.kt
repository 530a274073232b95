/*
 * Shows vendor reception orders in a list, one layout per row. The adapter inflates a
 * ReceptionViewHolder for every row. bindItem fills in the customer, order number and licence
 * plate, then uses receptionType to pick pickup ("1") or return ("2") time, store and address
 * text. receptionType is set once in the constructor, so every row in one adapter uses the same
 * mode. The home-address row is shown only when the item's own flag is set and is hidden
 * otherwise.
 */
package com.valronia.staff.vendor.reception.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valronia.core.AppContextHolder
import com.valronia.core.glide.ImageLoader
import com.valronia.core.utils.DateUtils
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.staff.vendor.R
import com.valronia.staff.vendor.bean.ReceptionItemOfVendor

/**
 * receptionType does not change while the adapter lives. A value other than "1" or "2" leaves the
 * image, time and address views as they are.
 */
class ReceptionListAdapter(context: Context, val receptionType: String?) :
    BaseAdapter<ReceptionItemOfVendor>(context) {

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ReceptionItemOfVendor> {
		return createReceptionViewHolder(parent, viewType)
	}

	/**
	 * viewType is ignored, so every row uses the same layout. The layout is inflated with
	 * attachToRoot false because RecyclerView attaches the row itself.
	 */
	fun createReceptionViewHolder(parent: ViewGroup, viewType: Int): ReceptionViewHolder {
		val vh: ReceptionViewHolder
		val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
		val view = inflater.inflate(R.layout.vendor_item_vendor_reception_list, parent, false)
		vh = ReceptionViewHolder(context, view)
		return vh
	}

	/**
	 * The views are looked up once when the holder is built, and every later bind of this recycled
	 * holder reuses them.
	 */
	inner class ReceptionViewHolder(context: Context, itemView: View) : BaseViewHolder<ReceptionItemOfVendor>(context, itemView) {
		private val carImage: ImageView = itemView.findViewById(R.id.iv_rent_reception_car)
		private val nameView: TextView = itemView.findViewById(R.id.tv_rent_reception_name)
		private val phoneView: TextView = itemView.findViewById(R.id.tv_rent_reception_phone)
		private val orderNumView: TextView = itemView.findViewById(R.id.tv_rent_order_num)
		private val licenseView: TextView = itemView.findViewById(R.id.tv_car_license)
		private val timeView: TextView = itemView.findViewById(R.id.tv_rent_reception_time)
		private val addressView: TextView = itemView.findViewById(R.id.tv_address)
		private val sendAddressLayout: LinearLayout = itemView.findViewById(R.id.ll_send_address)
		private val sendAddressView: TextView = itemView.findViewById(R.id.tv_send_address)

		/**
		 * In both mode branches the send-address row's visibility is set on every bind. A recycled
		 * row may still hold the previous item's visibility and text.
		 */
		override fun bindItem(item: ReceptionItemOfVendor, position: Int) {
			val statusWord = AppContextHolder.getString(R.string.vendor_rent_order_num)

			nameView.setText(item.bookingUserName)
			phoneView.setText(item.bookingUserPhone)

			orderNumView.setText(String.format(statusWord, item.orderNo))
			licenseView.setText(String.format(AppContextHolder.getString(R.string.vendor_pickup_car_license_num_x), item.carLicense))

			// "1" shows the gain-car (pickup) data, "2" the back-car (return) data
			when (receptionType) {
				"1" -> {
					ImageLoader.loadRoundedUrl(context, carImage, item.carModelPictureUrl, R.drawable.car_place_holder, 10)
					// The booking timestamp is parsed first. It is then formatted with the
					// month-day-time pattern and inserted into the pickup-time label.
					val gainCarTime = DateUtils.parseDateTime(item.bookingGainCarTime)
					timeView.setText(String.format(AppContextHolder.getString(R.string.vendor_rent_car_time_x), DateUtils.formatInZone(DateUtils.monthDayTime, null, gainCarTime)))

					// A pickup with home delivery shows the delivery short address and the store
					// name under the send-car-store label. Otherwise only the store name appears,
					// under the gain-car-store label.
					if (item.isGainCar) {
						sendAddressLayout.setVisibility(View.VISIBLE)
						sendAddressView.setText(String.format(AppContextHolder.getString(R.string.vendor_pickup_item_send_car_address), item.homeSendCarShortAddress))
						addressView.setText(String.format(AppContextHolder.getString(R.string.vendor_pickup_item_sand_car_store_char), item.bookingGainCarStoreName))
					} else {
						sendAddressLayout.setVisibility(View.GONE)
						addressView.setText(String.format(AppContextHolder.getString(R.string.vendor_pickup_item_gain_car_store_char), item.bookingGainCarStoreName))
					}
				}
				"2" -> {

					ImageLoader.loadRoundedUrl(context, carImage, item.carModelPictureUrl, R.drawable.car_place_holder, 10)
					// This branch reads bookingBackCarTime and uses the return-time label, despite
					// the variable name.
					val gainCarTime = DateUtils.parseDateTime(item.bookingBackCarTime)
					timeView.setText(String.format(AppContextHolder.getString(R.string.vendor_return_car_time_x), DateUtils.formatInZone(DateUtils.monthDayTime, null, gainCarTime)))
					// When isBackCar is set, the home pickup short address fills the send-address
					// row, next to the return store name.
					if (item.isBackCar) {
						sendAddressLayout.setVisibility(View.VISIBLE)
						sendAddressView.setText(String.format(AppContextHolder.getString(R.string.vendor_pickup_item_gain_car_address_char), item.homeGainCarShortAddress))
						addressView.setText(String.format(AppContextHolder.getString(R.string.vendor_pickup_item_gain_car_store_char), item.bookingBackCarStoreName))
					} else {
						addressView.setText(String.format(AppContextHolder.getString(R.string.vendor_pickup_item_back_car_store_char), item.bookingBackCarStoreName))
						sendAddressLayout.setVisibility(View.GONE)
					}
				}
				else -> {
				}
			}
		}
	}

	companion object
}
