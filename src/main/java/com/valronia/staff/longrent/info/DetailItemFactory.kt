/*
 * Turns the long-rent order beans into ordered lists of label/value rows for the detail pages:
 * basic order data, the depart plan, delivery, return and billing. Each builder starts a fresh
 * ArrayList, appends one FillingItem per field through FillingItem.CREATOR.create with a string
 * resource id as the label, and returns it, so list order is the order of the calls. Raw date-time
 * strings from the beans are parsed with DateUtils.parseDateTime and rewritten in the
 * DateUtils.dateDash pattern, while templates and unit words come from AppContextHolder.getString.
 * The builders keep no state and can be called in any order.
 */
package com.valronia.staff.longrent.info

import com.valronia.core.AppContextHolder
import com.valronia.core.utils.DateUtils
import com.valronia.staff.longrent.R
import com.valronia.staff.longrent.bean.BeanBasicsInfo
import com.valronia.staff.longrent.bean.BeanBillDetail
import com.valronia.staff.longrent.bean.BeanDepartDetail

/**
 * Builds the label/value rows shown on the long-rent order detail pages.
 * Missing values are shown as empty strings.
 */
class DetailItemFactory {
    /**
     * Builders live in the companion so callers use them without an instance; nothing is stored
     * between calls.
     */
    companion object {
        /**
         * Always returns 15 rows, even for a null info, so the basics page gets the same row set
         * every time; absent fields become empty values.
         */
        fun buildBasicsItems(info: BeanBasicsInfo?): ArrayList<FillingItem> {
            val items = ArrayList<FillingItem>()
            // Each create call pairs a label string resource id with the already formatted value
            // text.
            val creator = FillingItem.CREATOR
            items += creator.create(
                R.string.longtent_order_manage_detail_order_num_char,
                info?.orderCode ?: ""
            )
            items += creator.create(
                R.string.longtent_order_manage_detail_car_licence_char,
                info?.vehicleLicense ?: ""
            )
            items += creator.create(
                R.string.longtent_order_manage_detail_client_name_char,
                info?.customerName ?: ""
            )
            items += creator.create(
                R.string.longtent_order_manage_detail_owned_contract_char,
                info?.bussContractCode ?: ""
            )
            // Defaulting to empty lets a null bean or missing date fall into the empty branches,
            // so parseDateTime is only reached with non-empty text.
            val orderSdate = info?.orderSdate ?: ""
            val orderEdate = info?.orderEdate ?: ""
            // Only a known start date produces a period; a missing end date leaves the end blank
            val timeValue = if (orderSdate.isNotEmpty()) {
                // With a start date, the two-placeholder template is filled with both reformatted
                // dates, or with the start and an empty end when the end is absent.
                if (orderEdate.isNotEmpty()) {
                    // Both dates are parsed from the bean's date-time text and printed in the
                    // dateDash pattern, passing null as the zone argument of formatInZone.
                    String.format(
                        AppContextHolder.getString(R.string.longtent_order_manage_detail_time_x_to_x_char),
                        DateUtils.formatInZone(DateUtils.dateDash, null, DateUtils.parseDateTime(orderSdate)),
                        DateUtils.formatInZone(DateUtils.dateDash, null, DateUtils.parseDateTime(orderEdate))
                    )
                } else {
                    String.format(
                        AppContextHolder.getString(R.string.longtent_order_manage_detail_time_x_to_x_char),
                        DateUtils.formatInZone(DateUtils.dateDash, null, DateUtils.parseDateTime(orderSdate)),
                        ""
                    )
                }
            } else {
                ""
            }
            items += creator.create(
                R.string.longtent_order_manage_detail_order_deadline_char,
                timeValue
            )
            // The period number is placed into the day template as text, e.g. "30" fills its
            // placeholder; an empty value skips the template so the row stays empty instead of
            // showing the template with a blank number.
            val accountPeriod = info?.accountPeriod ?: ""
            val day = if (accountPeriod.isNotEmpty()) {
                String.format(
                    AppContextHolder.getString(R.string.text_count_day_format),
                    accountPeriod
                )
            } else {
                ""
            }
            items += creator.create(
                R.string.longtent_order_manage_detail_account_period_char,
                day
            )
            // Same rule as the account period, using the month template for the lease term.
            val leasePeriod = info?.leasePeriod ?: ""
            val month = if (leasePeriod.isNotEmpty()) {
                String.format(
                    AppContextHolder.getString(R.string.text_count_month_format),
                    leasePeriod
                )
            } else {
                ""
            }
            items += creator.create(
                R.string.longtent_order_manage_detail_lease_term_char,
                month
            )
            // Monthly rent is shown exactly as the bean holds it, without number or currency
            // formatting.
            items += creator.create(
                R.string.longtent_order_manage_detail_monthly_rent_char,
                info?.monthRentAmount ?: ""
            )
            items += creator.create(
                R.string.longtent_order_manage_detail_signed_models_char,
                info?.vehicleModelName ?: ""
            )
            items += creator.create(
                R.string.longtent_order_manage_detail_configuration_char,
                info?.contractConfigModelName ?: ""
            )
            // The five status rows use the bean's display text fields, so no status code is mapped
            // here.
            items += creator.create(
                R.string.longrent_rent_receive_order_status_char,
                info?.orderStatusDisplay ?: ""
            )
            items += creator.create(
                R.string.longrent_rent_receive_business_status_char,
                info?.bussStatusDisplay ?: ""
            )
            items += creator.create(
                R.string.longrent_rent_receive_settle_status_char,
                info?.settleStatusDisplay ?: ""
            )
            items += creator.create(
                R.string.longrent_rent_receive_approve_status_char,
                info?.auditStatusDisplay ?: ""
            )
            items += creator.create(
                R.string.longrent_rent_receive_archive_status_char,
                info?.reportStatusDisplay ?: ""
            )
            return items
        }

        /**
         * Returns four rows that are all shown as the bean provides them; the expiry date is not
         * parsed or reformatted, unlike the delivery and return times.
         */
        fun buildDepartPlanItems(detail: BeanDepartDetail?): ArrayList<FillingItem> {
            val items = ArrayList<FillingItem>()
            val creator = FillingItem.CREATOR
            items += creator.create(
                R.string.longtent_order_manage_depart_tab_plan_car_contract_char,
                detail?.contractInsuranceText ?: ""
            )
            items += creator.create(
                R.string.longtent_order_manage_depart_tab_plan_car_type_char,
                detail?.dispatchCarTypeName ?: ""
            )
            items += creator.create(
                R.string.longtent_order_manage_depart_tab_plan_car_duration_char,
                detail?.replaceDurationText ?: ""
            )
            items += creator.create(
                R.string.longtent_order_manage_depart_tab_plan_car_deadline_char,
                detail?.replaceDurationExpireDate ?: ""
            )
            return items
        }

        /**
         * Returns six delivery rows: start and end times reformatted to dateDash, then mode,
         * address, mileage with a unit, and deliverOilDivisor as given.
         */
        fun buildDeliverItems(detail: BeanDepartDetail?): ArrayList<FillingItem> {
            val items = ArrayList<FillingItem>()
            val creator = FillingItem.CREATOR

            // Each time is only parsed when non-empty; otherwise its row shows an empty value.
            val deliverTime = detail?.deliverTime ?: ""
            val rentTime = if (deliverTime.isNotEmpty()) {
                DateUtils.formatInZone(DateUtils.dateDash, null, DateUtils.parseDateTime(deliverTime))
            } else {
                ""
            }
            items += creator.create(
                R.string.longtent_order_manage_depart_tab_rent_car_start_time_char,
                rentTime
            )
            // The end time follows the same empty check and dateDash reformatting as the start
            // time.
            val deliverEtime = detail?.deliverEtime ?: ""
            val rentFinishTime = if (deliverEtime.isNotEmpty()) {
                DateUtils.formatInZone(DateUtils.dateDash, null, DateUtils.parseDateTime(deliverEtime))
            } else {
                ""
            }
            items += creator.create(
                R.string.longtent_order_manage_depart_tab_rent_car_end_time_char,
                rentFinishTime
            )
            items += creator.create(
                R.string.longtent_order_manage_depart_tab_rent_car_mode_char,
                detail?.deliverVehicleWayText ?: ""
            )
            items += creator.create(
                R.string.longtent_order_manage_depart_tab_rent_car_address_char,
                detail?.deliverVehicleAddr ?: ""
            )
            // The kilometer string is appended as plain text, not used as a format template, and
            // even a missing mileage gets it, so that row then shows only the unit text.
            items += creator.create(
                R.string.longtent_order_manage_depart_tab_rent_car_kilometers_char,
                "${detail?.deliverMileageStr ?: ""}${AppContextHolder.getString(
                    R.string.common_kilometer_format
                )}"
            )
            // deliverOilDivisor is shown as given, with no unit appended, unlike the mileage row.
            items += creator.create(
                R.string.longtent_order_manage_depart_tab_rent_car_oil_char,
                detail?.deliverOilDivisor ?: ""
            )
            return items
        }

        /**
         * Mirrors buildDeliverItems field for field with the return-side properties, giving the
         * same six rows in the same order.
         */
        fun buildReturnItems(detail: BeanDepartDetail?): ArrayList<FillingItem> {
            val items = ArrayList<FillingItem>()
            val creator = FillingItem.CREATOR

            // A null detail or missing returnTime leaves the start row empty instead of parsing.
            val returnTime = detail?.returnTime ?: ""
            val returnsTime = if (returnTime.isNotEmpty()) {
                DateUtils.formatInZone(DateUtils.dateDash, null, DateUtils.parseDateTime(returnTime))
            } else {
                ""
            }
            items += creator.create(
                R.string.longtent_order_manage_depart_tab_return_car_start_time_char,
                returnsTime
            )
            // The end time gets the same empty check and dateDash reformatting as the start time.
            val returnEtime = detail?.returnEtime ?: ""
            val returnFinishTime = if (returnEtime.isNotEmpty()) {
                DateUtils.formatInZone(DateUtils.dateDash, null, DateUtils.parseDateTime(returnEtime))
            } else {
                ""
            }
            items += creator.create(
                R.string.longtent_order_manage_depart_tab_return_car_end_time_char,
                returnFinishTime
            )
            items += creator.create(
                R.string.longtent_order_manage_depart_tab_return_car_mode_char,
                detail?.returnVehicleWayText ?: ""
            )
            items += creator.create(
                R.string.longtent_order_manage_depart_tab_return_car_address_char,
                detail?.returnVehicleAddr ?: ""
            )
            // As with delivery, the kilometer text is appended even when returnMileageStr is null.
            items += creator.create(
                R.string.longtent_order_manage_depart_tab_return_car_kilometers_char,
                "${detail?.returnMileageStr ?: ""}${AppContextHolder.getString(
                    R.string.common_kilometer_format
                )}"
            )
            items += creator.create(
                R.string.longtent_order_manage_depart_tab_return_car_oil_char,
                detail?.returnOilDivisor ?: ""
            )
            return items
        }

        /**
         * Returns nine bill rows; createTime, billDate and lastBalanceTime are passed through
         * unchanged rather than parsed.
         */
        fun buildBillItems(detail: BeanBillDetail?): ArrayList<FillingItem> {
            val items = ArrayList<FillingItem>()
            val creator = FillingItem.CREATOR
            items += creator.create(
                R.string.longtent_order_manage_detail_bill_detail_bill_num_char,
                detail?.billCode ?: ""
            )
            items += creator.create(
                R.string.longtent_order_manage_detail_bill_detail_car_license_char,
                detail?.vehicleLicense ?: ""
            )
            items += creator.create(
                R.string.longtent_order_manage_detail_bill_detail_client_name_char,
                detail?.customerName ?: ""
            )
            items += creator.create(
                R.string.longtent_order_manage_detail_bill_detail_order_num_char,
                detail?.orderCode ?: ""
            )
            items += creator.create(
                R.string.longtent_order_manage_detail_bill_detail_order_everyone_char,
                detail?.maintainStaffName ?: ""
            )
            items += creator.create(
                R.string.longtent_order_manage_detail_bill_detail_create_time_char,
                detail?.createTime ?: ""
            )
            // Unlike the order period in buildBasicsItems, these dates go into the template as raw
            // text without parsing or dateDash formatting.
            val billSdate = detail?.billSdate ?: ""
            val billEdate = detail?.billEdate ?: ""
            // Only a known start date produces a period; a missing end date leaves the end blank
            val time = if (billSdate.isNotEmpty()) {
                // For example, start and end both set fill both placeholders; a start with no end
                // leaves the second placeholder empty.
                if (billEdate.isNotEmpty()) {
                    String.format(
                        AppContextHolder.getString(
                            R.string.longtent_order_manage_detail_time_x_to_x_char
                        ),
                        billSdate,
                        billEdate
                    )
                } else {
                    String.format(
                        AppContextHolder.getString(
                            R.string.longtent_order_manage_detail_time_x_to_x_char
                        ),
                        billSdate,
                        ""
                    )
                }
            } else {
                ""
            }
            items += creator.create(
                R.string.longtent_order_manage_detail_bill_detail_payment_period_char,
                time
            )
            items += creator.create(
                R.string.longtent_order_manage_detail_bill_detail_billing_time_char,
                detail?.billDate ?: ""
            )
            items += creator.create(
                R.string.longtent_order_manage_detail_bill_detail_payback_time_char,
                detail?.lastBalanceTime ?: ""
            )
            return items
        }
    }
}
