/*
 * Works out a default car pick-up time in milliseconds from an opening-hours string such as
 * 9:00-19:00, a lead time in hours and a slot step in minutes. It parses the string and builds
 * same-day calendars in the default time zone. From those it picks today's opening, the next slot
 * from now, or the next day's opening. Malformed input falls back to 8:30 the next day.
 */
package com.valronia.vendor.byd.create.order.support

import android.text.TextUtils
import com.valronia.core.AppContextHolder
import com.valronia.core.log.Logger
import com.valronia.customer.api.R
import java.util.Calendar
import java.util.TimeZone

/**
 * 店铺时间辅助类
 */
object ShopTimeHelper {

    private val weekNames: Array<String> = AppContextHolder.getLocalizedResources().getStringArray(R.array.Weeks)

    /**
     * 计算取车时间
     * @param openingTime 营业时间，格式：9:00-19:00
     * @param leadTime 用车提前时间，单位：小时
     * @param timeGap 用车时间间隔，单位：分钟
     */
    fun calculateRentMillis(
        openingTime: String?,
        leadTime: Int = 2,
        timeGap: Int = 10,
        time: Long = System.currentTimeMillis(),
    ): Long {
        val calendar = createCalendar()
        calendar.timeInMillis = time
        // hour, min and sec hold the day of month, hour of day and minute of time. Only hour is
        // used later, to move to the next day.
        val hour = calendar[Calendar.DAY_OF_MONTH]
        val min = calendar[Calendar.HOUR_OF_DAY]
        val sec = calendar[Calendar.MINUTE]
        // Setting DAY_OF_MONTH past the month's end rolls over under the lenient Calendar, so
        // January 31 plus one becomes February 1.
        if (openingTime == null) {
            calendar[Calendar.DAY_OF_MONTH] = hour + 1
            calendar[Calendar.HOUR_OF_DAY] = 8
            calendar[Calendar.MINUTE] = 30
            calendar[Calendar.SECOND] = 0
            calendar[Calendar.MILLISECOND] = 0
            return calendar.timeInMillis
        }
        // Empty strings, a missing dash or a side without exactly one colon restart with null,
        // which reads the current clock rather than time.
        if (TextUtils.isEmpty(openingTime)) {
            return calculateRentMillis(null)
        }
        val openingTimeArray = openingTime.split("-")
        if (openingTimeArray.size != 2) {
            return calculateRentMillis(null)
        }
        val fromArrays = openingTimeArray[0].split(":")
        val endArrays = openingTimeArray[1].split(":")
        if (fromArrays.size != 2 || endArrays.size != 2) {
            return calculateRentMillis(null)
        }
        try {
            val fromHour = fromArrays[0].toInt()
            val fromMin = fromArrays[1].toInt()
            val endHour = endArrays[0].toInt()
            val endMin = endArrays[1].toInt()
            //开始营业时间减去提前时间
            val fromCalendar = createCalendar()
            fromCalendar.timeInMillis = time
            // With 9:00-19:00 and leadTime 2, fromCalendar and endCalendar become 7:00 and 17:00.
            // A negative hour such as 1 - 2 rolls back to 23:00 the previous day.
            fromCalendar[Calendar.HOUR_OF_DAY] = fromHour - leadTime
            fromCalendar[Calendar.MINUTE] = fromMin
            fromCalendar[Calendar.SECOND] = 0
            fromCalendar[Calendar.MILLISECOND] = 0
            //结束营业时间减去提前时间
            val endCalendar = createCalendar()
            endCalendar.timeInMillis = time
            endCalendar[Calendar.HOUR_OF_DAY] = endHour - leadTime
            endCalendar[Calendar.MINUTE] = endMin
            endCalendar[Calendar.SECOND] = 0
            endCalendar[Calendar.MILLISECOND] = 0
            val nowMillis = calendar.timeInMillis
            val fromMillis = fromCalendar.timeInMillis
            val endMillis = endCalendar.timeInMillis
            // Before the shifted opening, for example at 6:30, the result is 9:00 today.
            if (nowMillis < fromMillis) {
                //用车时间是用车当天
                fromCalendar[Calendar.HOUR_OF_DAY] = fromHour
                return fromCalendar.timeInMillis
            } else if (nowMillis > endMillis) {
                //当前时间晚于营业时间段，默认是第二天
                fromCalendar[Calendar.DAY_OF_MONTH] = hour + 1
                fromCalendar[Calendar.HOUR_OF_DAY] = fromHour
                fromCalendar[Calendar.MINUTE] = fromMin
                var nextTime = fromCalendar.timeInMillis
                var minTime = time + leadTime * 60 * 60 * 1000
                while (nextTime < minTime) {
                    nextTime += (timeGap * 60 * 1000).toLong()
                }
                return nextTime
            } else {
                //用车时间从当前时间点开始
                val pickCalendar = createCalendar()
                pickCalendar.timeInMillis = time
                // Slots count from today's opening in timeGap steps. At 12:05 the minimum is
                // 14:05, so the slot is 14:10.
                pickCalendar[Calendar.HOUR_OF_DAY] = fromHour
                pickCalendar[Calendar.MINUTE] = fromMin
                pickCalendar[Calendar.SECOND] = 0
                pickCalendar[Calendar.MILLISECOND] = 0
                var pickTime = pickCalendar.timeInMillis
                var minTime = time + leadTime * 60 * 60 * 1000
                while (pickTime < minTime) {
                    pickTime += (timeGap * 60 * 1000).toLong()
                }
                // A slot can pass the real closing by less than one step. For 9:05-19:00 at 16:58
                // the slot is 19:05, which is past 19:00, so tomorrow's 9:05 is used.
                if (pickTime <= endMillis + leadTime * 60 * 60 * 1000) {
                    return pickTime
                }
                //用车时间已超出营业时间，默认是第二天
                fromCalendar[Calendar.DAY_OF_MONTH] = hour + 1
                fromCalendar[Calendar.HOUR_OF_DAY] = fromHour
                fromCalendar[Calendar.MINUTE] = fromMin
                var nextTime = fromCalendar.timeInMillis
                while (nextTime < pickTime) {
                    nextTime += (timeGap * 60 * 1000).toLong()
                }
                return nextTime
            }
        } catch (e: Exception) {
            Logger.error("ShopTimeHelper", "calculateRentMillis,error : $e")
        }
        return calculateRentMillis(null)
    }

    private fun createCalendar(): Calendar {
        return Calendar.getInstance(TimeZone.getDefault())
    }
}
