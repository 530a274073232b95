/*
 * Drives a RecyclerView form for creating a logistics handover. Records whose type is TYPE_ITEM
 * render as vehicle rows with a count stepper, and every other record renders as the info section,
 * which has text fields, two date pickers and an image list. Each holder writes user edits
 * straight back into the bound LogisticsCarRecord, so the records themselves carry the form state.
 * The info holder also stores its image view in the adapter's imageRecyclerView field, and
 * clearUploadImages later uses that field, so that call has an effect only after an info row has
 * been bound.
 */
package com.valronia.staff.assets.logistics.create

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valronia.app.contract.BaseActivity
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.common.calendar.DateRangeWheelFragment
import com.valronia.core.AppContextHolder
import com.valronia.core.utils.DateUtils
import com.valronia.core.widget.EmojiEditText
import com.valronia.staff.assets.R
import com.valronia.staff.assets.widget.LogisticsEditText
import com.valronia.thirdplatform.upload.UploadImageRecyclerView
import java.util.Calendar

class LogisticsCreateAdapter(val activity: BaseActivity) : BaseAdapter<LogisticsCarRecord>(activity) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<LogisticsCarRecord> {
        return createItemHolder(parent, viewType)
    }

    /**
     * Picks the layout by view type. Only TYPE_ITEM gets the vehicle row, and any other value,
     * including TYPE_INFO, falls through to the info layout.
     */
    fun createItemHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<LogisticsCarRecord> {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        return when (viewType) {
            TYPE_ITEM -> {
                val itemView = inflater.inflate(R.layout.assets_item_create_logistics_item, parent, false)
                CarItemHolder(context, itemView)
            }
            else -> {
                val infoView = inflater.inflate(R.layout.assets_item_create_logistics_info, parent, false)
                InfoHolder(context, infoView)
            }
        }
    }

    /**
     * When the base adapter returns no record for this position, the position gets TYPE_INFO, so a
     * null record is treated as the info section.
     */
    override fun getItemViewType(position: Int): Int {
        return getItemAt(position)?.type ?: TYPE_INFO
    }

    /**
     * Binds one vehicle row and keeps the stepper icons in step with a count that stays between
     * zero and the record's waitHandoverNumber.
     */
    private inner class CarItemHolder(context: Context, itemView: View) : BaseViewHolder<LogisticsCarRecord>(context, itemView) {
        private val tvModel: TextView?
        private val tvColor: TextView?
        private val tvConfig: TextView?
        private val tvLeft: TextView?
        private val etCount: LogisticsEditText?
        private val ivMinus: ImageView?
        private val ivPlus: ImageView?
        private val viewDivider: View?
        private val leftFormat: String = AppContextHolder.getString(R.string.assets_logistics_item_left_format)

        init {
            tvModel = itemView.findViewById(R.id.tv_car_model)
            tvColor = itemView.findViewById(R.id.tv_car_color)
            tvConfig = itemView.findViewById(R.id.tv_car_desc)
            tvLeft = itemView.findViewById(R.id.tv_car_left)
            etCount = itemView.findViewById(R.id.et_car_count)
            ivMinus = itemView.findViewById(R.id.iv_minus)
            ivPlus = itemView.findViewById(R.id.iv_plus)
            viewDivider = itemView.findViewById(R.id.view_divider)
        }

        override fun bindItem(item: LogisticsCarRecord, position: Int) {
            val logisticsItem = item.item
            tvModel?.text = logisticsItem?.vehicleModelName ?: ""
            tvColor?.text = logisticsItem?.vehicleColor ?: ""
            tvConfig?.text = logisticsItem?.configpackName ?: ""
            // When the item data is missing, the ceiling is zero, which greys out both stepper
            // buttons and blocks both clicks.
            val maxLeft = logisticsItem?.waitHandoverNumber ?: 0
            tvLeft?.text = leftFormat.format(maxLeft)

            // The edit text receives the record first, then shows its handoverNumber with the
            // cursor moved to the end.
            etCount?.setLogisticsItemWrap(item)
            etCount?.setText(item.handoverNumber.toString())
            etCount?.setSelection(etCount?.text?.length ?: 0)

            updateMinusIcon(item.handoverNumber, maxLeft)
            updatePlusIcon(item.handoverNumber, maxLeft)
            // Typed counts refresh both icons through this listener, while each click handler
            // below refreshes only the icon of its own button.
            etCount?.setOnCountChangedListener(object : LogisticsEditText.OnCountChangedListener {
                override fun onCountChanged(count: Int) {
                    updateMinusIcon(count, maxLeft)
                    updatePlusIcon(count, maxLeft)
                }
            })

            ivMinus?.setOnClickListener {
                // The current count comes from the record rather than the field text, and the step
                // is skipped at zero, so the count never goes negative.
                val count = item.handoverNumber
                if (count > 0) {
                    etCount?.requestFocus()
                    val newCount = count - 1
                    etCount?.setText(newCount.toString())
                    etCount?.setSelection(etCount?.text?.length ?: 0)
                    updateMinusIcon(newCount, maxLeft)
                }
            }

            ivPlus?.setOnClickListener {

                val count = item.handoverNumber
                // For example, with maxLeft 3 and a count of 2, one tap shows 3 and turns the plus
                // icon grey, and any further taps do nothing.
                if (count < maxLeft) {
                    etCount?.requestFocus()
                    val newCount = count + 1
                    etCount?.setText(newCount.toString())
                    etCount?.setSelection(etCount?.text?.length ?: 0)
                    updatePlusIcon(newCount, maxLeft)
                }
            }

            // Only the adapter's final position hides its divider, and every other row shows it.
            if (position == this@LogisticsCreateAdapter.itemCount - 1) {
                viewDivider?.visibility = View.GONE
            } else {
                viewDivider?.visibility = View.VISIBLE
            }
        }


        /**
         * The icon is grey when nothing can be subtracted, meaning a count of 0 or no vehicles
         * waiting. For example, count 2 with maxLeft 3 gives the green icon.
         */
        private fun updateMinusIcon(count: Int, maxLeft: Int) {
            if (count == 0 || maxLeft <= 0) {
                ivMinus?.setImageResource(R.drawable.common_minus_gray)
            } else {
                ivMinus?.setImageResource(R.drawable.common_minus_green)
            }
        }

        /**
         * The icon is grey when the count has reached the ceiling or the ceiling is zero or less.
         * Count 3 with maxLeft 3 is grey, and count 1 with maxLeft 3 is green.
         */
        private fun updatePlusIcon(count: Int, maxLeft: Int) {
            if (maxLeft <= 0 || count >= maxLeft) {
                ivPlus?.setImageResource(R.drawable.common_plus_gray)
            } else {
                ivPlus?.setImageResource(R.drawable.common_plus_green)
            }
        }
    }

    /**
     * Binds the record's header fields: the two free-text fields, the car count left, the image
     * list, and the actual and expected dates.
     */
    inner class InfoHolder(context: Context, itemView: View) : BaseViewHolder<LogisticsCarRecord>(context, itemView) {
        private val leftFormat = AppContextHolder.getString(R.string.assets_logistics_car_left_format)
        private val tvReceiveNo: TextView?
        private val etCompany: EmojiEditText?
        private val etOrderNo: EmojiEditText?
        private val tvActualDate: TextView?
        private val tvExceptDate: TextView?
        private val rvImage: UploadImageRecyclerView?
        private val tvCarLeft: TextView?
        private val actualDatePicker: DateRangeWheelFragment
        /**
         * Both pickers are built once per holder and reused across binds, and each bind swaps in a
         * listener that writes to the currently bound record.
         */
        private val expectedDatePicker: DateRangeWheelFragment

        init {
            tvReceiveNo = itemView.findViewById(R.id.tv_receive_no)
            etCompany = itemView.findViewById(R.id.et_company)
            etOrderNo = itemView.findViewById(R.id.et_order_no)
            tvActualDate = itemView.findViewById(R.id.tv_actual_date)
            tvExceptDate = itemView.findViewById(R.id.tv_expected_date)
            rvImage = itemView.findViewById(R.id.rv_upload_image)
            tvCarLeft = itemView.findViewById(R.id.tv_car_left)


            // 日期初始化
            val now = System.currentTimeMillis()
            val startCalendar = Calendar.getInstance()
            startCalendar.timeInMillis = now
            val startYear = startCalendar[Calendar.YEAR]
            // The year is clamped to at least 1971, so the range start computed below is never
            // earlier than 1970.
            val currentYear = if (startYear < 1971) 1971 else startYear
            val startDate = Calendar.getInstance()
            // The selectable range runs from January 1 of the previous year to December 31 of the
            // next year, both at midnight, so for current year Y it covers Y-1 through Y+1.
            startDate[Calendar.YEAR] = currentYear - 1
            startDate[Calendar.MONTH] = 0
            startDate[Calendar.DAY_OF_MONTH] = 1
            startDate[Calendar.HOUR_OF_DAY] = 0
            startDate[Calendar.MINUTE] = 0
            startDate[Calendar.SECOND] = 0
            val endDate = Calendar.getInstance()
            endDate[Calendar.YEAR] = currentYear + 1
            endDate[Calendar.MONTH] = 11
            endDate[Calendar.DAY_OF_MONTH] = 31
            endDate[Calendar.HOUR_OF_DAY] = 0
            endDate[Calendar.MINUTE] = 0
            endDate[Calendar.SECOND] = 0
            actualDatePicker = DateRangeWheelFragment.newInstance(startDate.timeInMillis, endDate.timeInMillis)
            expectedDatePicker = DateRangeWheelFragment.newInstance(startDate.timeInMillis, endDate.timeInMillis)
        }

        override fun bindItem(item: LogisticsCarRecord, position: Int) {
            // The company field is stored in contact and the order number field is stored in
            // address, both through the watchers added below.
            etCompany?.setText(item.contact ?: "")
            etOrderNo?.setText(item.address ?: "")
            // Caps input at 40 characters for the company and 20 for the order number.
            etCompany?.addFilter(InputFilter.LengthFilter(40))
            etOrderNo?.addFilter(InputFilter.LengthFilter(20))
            etCompany?.addTextChangedListener(CompanyTextWatcher(item))
            etOrderNo?.addTextChangedListener(OrderNoTextWatcher(item))
            // Every info bind overwrites the adapter's field, so the field points at the most
            // recently bound info row's image list.
            this@LogisticsCreateAdapter.imageRecyclerView = rvImage
            tvReceiveNo?.text = item.carNumber ?: ""
            tvCarLeft?.text = leftFormat.format(item.waitHandoverTotal)
            // An empty saved list is not loaded. Otherwise the saved urls are loaded with the
            // callback detached, so any added-callbacks cannot append them again to the same
            // item.images list, and the record's listener is attached afterwards in both cases.
            if (item.images.isNotEmpty()) {
                // 设置图片前先移除监听
                rvImage?.setOnImageListChangedCallback(null)
                rvImage?.setImageList(item.images)
            }
            rvImage?.setOnImageListChangedCallback(ImageListListener(item))

            tvActualDate?.text = item.actualDate ?: ""
            // On selection the record gets both the raw millis and the dash-format text, so the
            // next bind can show actualDate without reformatting.
            actualDatePicker.setListener(object : DateRangeWheelFragment.OnDateSelectedListener {
                override fun onDateSelected(millis: Long) {
                    item.actualTime = millis
                    val text = DateUtils.formatMillis(DateUtils.dateDash, millis)
                    tvActualDate?.text = text
                    item.actualDate = text
                }
            })
            tvActualDate?.setOnClickListener {
                val time = item.actualTime
                // A time of zero or less means nothing has been picked yet, so the wheel opens at
                // the current moment.
                actualDatePicker.setSelectedMillis(if (time <= 0) System.currentTimeMillis() else time)
                actualDatePicker.show(activity.supportFragmentManager, "tag_actual_data")
            }

            tvExceptDate?.text = item.expectedDate ?: ""
            // Follows the actual-date flow, using expectedTime and expectedDate and its own
            // fragment tag.
            expectedDatePicker.setListener(object : DateRangeWheelFragment.OnDateSelectedListener {
                override fun onDateSelected(millis: Long) {
                    item.expectedTime = millis
                    val text = DateUtils.formatMillis(DateUtils.dateDash, millis)
                    tvExceptDate?.text = text
                    item.expectedDate = text
                }
            })
            tvExceptDate?.setOnClickListener {
                val time = item.expectedTime
                expectedDatePicker.setSelectedMillis(if (time <= 0) System.currentTimeMillis() else time)
                expectedDatePicker.show(activity.supportFragmentManager, "tag_expected_date")
            }
        }

        /**
         * Keeps item.images in step with the view: an added url is appended, and a removed url is
         * deleted by value, taking out its first match.
         */
        inner class ImageListListener(val item: LogisticsCarRecord) : UploadImageRecyclerView.OnImageListChangedListener {
            override fun onImageAdded(url: String) {
                item.images.add(url)
            }

            override fun onImageRemoved(url: String) {
                item.images.remove(url)
            }
        }

        inner class CompanyTextWatcher(val item: LogisticsCarRecord) : TextWatcher {
            /**
             * A null editable stores an empty string, so this watcher never sets contact to null.
             */
            override fun afterTextChanged(s: Editable?) {
                item.contact = s?.toString() ?: ""
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        }

        inner class OrderNoTextWatcher(val item: LogisticsCarRecord) : TextWatcher {
            /**
             * A null editable stores an empty string, so this watcher never sets address to null.
             */
            override fun afterTextChanged(s: Editable?) {
                item.address = s?.toString() ?: ""
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        }
    }

    /**
     * Set in InfoHolder.bindItem and stays null until an info row has been bound.
     */
    private var imageRecyclerView: UploadImageRecyclerView? = null

    companion object {
        /**
         * TYPE_INFO also serves as the fallback type for positions with no record.
         */
        private const val TYPE_INFO = 1
        private const val TYPE_ITEM = 2
    }

    /**
     * Asks the last bound info row's image list to start uploading, and does nothing if no info
     * row has been bound yet.
     */
    fun clearUploadImages() {
        imageRecyclerView?.startUpload()
    }
}
