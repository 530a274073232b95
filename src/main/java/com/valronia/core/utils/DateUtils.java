/*
 * Provides shared SimpleDateFormat constants and static helpers that format millisecond timestamps
 * or Date values. Other helpers parse strings back to milliseconds, compare calendar years and
 * months, and convert a string from one pattern to another. Parsing helpers report failure as 0
 * and string-formatting helpers as an empty string, and formatParsed builds on parseDateTime.
 * Several constants embed localized unit strings read from app resources when the class is
 * initialized.
 */
package com.valronia.core.utils;

import com.valronia.core.R;
import com.valronia.core.AppContextHolder;
import com.valronia.core.log.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {
    /**
     * Constants are single shared instances, and every helper except formatInZone formats with the
     * passed instance itself. A time zone set on one constant therefore carries into every later
     * call that passes it.
     */
    public static final SimpleDateFormat compactDateTime = new SimpleDateFormat("yyyyMMddHHmmss");
    public static final SimpleDateFormat dateDash = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat dateSlash = new SimpleDateFormat("yyyy/MM/dd");
    public static final SimpleDateFormat shortDateSlash = new SimpleDateFormat("yy/MM/dd");
    /**
     * Formats are built with the default locale in effect at class initialization, which decides
     * the weekday names EEEE produces.
     */
    public static final SimpleDateFormat weekdayName = new SimpleDateFormat("EEEE");
    public static final SimpleDateFormat dateTimeDash = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat dateTimeSlash = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    public static final SimpleDateFormat dateTimeSlashMinute = new SimpleDateFormat("yyyy/MM/dd HH:mm");
    public static final SimpleDateFormat monthDayTime = new SimpleDateFormat("MM-dd HH:mm");
    public static final SimpleDateFormat dateTimeDashMinute = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public static final SimpleDateFormat dateTimeDotMinute = new SimpleDateFormat("yyyy.MM.dd HH:mm");
    public static final SimpleDateFormat dateTimeDotSecond = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
    public static final SimpleDateFormat compactDateTimeSpace = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
    /**
     * These patterns read string resources through AppContextHolder.getContext() during class
     * initialization, so the first use of any DateUtils member needs that context. A later locale
     * change does not rebuild them.
     */
    public static final SimpleDateFormat localizedYearMonthDayMinute = new SimpleDateFormat("yyyy" + AppContextHolder.getContext().getResources().getString(R.string.year) + "MM" + AppContextHolder.getContext().getResources().getString(R.string.month) + "dd" + AppContextHolder.getContext().getResources().getString(R.string.day) + " HH:mm");
    public static final SimpleDateFormat localizedYearMonthDay = new SimpleDateFormat("yyyy" + AppContextHolder.getContext().getResources().getString(R.string.year) + "MM" + AppContextHolder.getContext().getResources().getString(R.string.month) + "dd" + AppContextHolder.getContext().getResources().getString(R.string.day));
    public static final SimpleDateFormat localizedYearMonth = new SimpleDateFormat("yyyy" + AppContextHolder.getContext().getResources().getString(R.string.year) + "MM" + AppContextHolder.getContext().getResources().getString(R.string.month));
    public static final SimpleDateFormat yearOnly = new SimpleDateFormat("yyyy");
    public static final SimpleDateFormat yearMonthUnderscore = new SimpleDateFormat("yyyy_MM");
    public static final SimpleDateFormat localizedYear = new SimpleDateFormat("yyyy" + AppContextHolder.getContext().getResources().getString(R.string.year));
    public static final SimpleDateFormat monthOnly = new  SimpleDateFormat("MM");
    public static final SimpleDateFormat localizedMonth = new  SimpleDateFormat("MM" + AppContextHolder.getContext().getResources().getString(R.string.month));
    public static final SimpleDateFormat dayOnly = new  SimpleDateFormat("dd");
    public static final SimpleDateFormat localizedDay = new  SimpleDateFormat("dd" + AppContextHolder.getContext().getResources().getString(R.string.day));
    public static final SimpleDateFormat localizedMonthDay = new  SimpleDateFormat("MM" + AppContextHolder.getContext().getResources().getString(R.string.month) + "dd" + AppContextHolder.getContext().getResources().getString(R.string.day));
    public static final SimpleDateFormat timeOnly = new  SimpleDateFormat("HH:mm");
    /**
     * Uses R.string.mark, not a space, between the day and the time.
     */
    public static final SimpleDateFormat localizedMonthDayTime = new SimpleDateFormat("MM" + AppContextHolder.getContext().getResources().getString(R.string.month) + "dd" + AppContextHolder.getContext().getResources().getString(R.string.mark) +"HH:mm");

    /**
     * 按照时区，格式化时间
     * @param timestamp 毫秒时间戳
     */
    public static String  formatInZone(SimpleDateFormat targetFormat, TimeZone timeZone, long timestamp){
        // Sets the zone on a copy of the passed format, so the shared format keeps its own zone.
        // A null zone selects the device default.
        Date d = new Date(timestamp);
        targetFormat = (SimpleDateFormat) targetFormat.clone();

        if(timeZone == null){
            targetFormat.setTimeZone(TimeZone.getDefault());
        }else {
            targetFormat.setTimeZone(timeZone);
        }

        return targetFormat.format(d);
    }

    /**
     * 格式化时间(传入SimpleDateFormat格式)
     * @param targetTime java.util.Date时间
     */
    public static String  formatDate(SimpleDateFormat targetFormat, Date targetTime){
        // Formats in the format's own time zone, which is the device default zone at creation
        // unless changed.
        return targetFormat.format(targetTime);
    }

    /**
     * 格式化时间(传入SimpleDateFormat格式)
     * @param targetTime 毫秒时间戳
     */
    public static String formatMillis(SimpleDateFormat targetFormat, long targetTime) {
        return formatDate(targetFormat, new Date(targetTime));
    }

    /**
     * 从"yyyy-MM-dd HH:mm:ss"模式的字符串格式化时间(传入SimpleDateFormat格式)
     * @param targetTime "yyyy-MM-dd HH:mm:ss"模式的日期时间字符串
     */
    public static String  formatParsed(SimpleDateFormat targetFormat, String targetTime){
        // The result stays empty for null or empty input, for text parseDateTime cannot read, and
        // for any instant at or before the epoch. This is because parseDateTime signals failure
        // with 0 and only positive times are formatted.
        String result = "";
        if(targetTime != null && targetTime.length() > 0){
            long time = parseDateTime(targetTime);
            if(time > 0){
                result = targetFormat.format(new Date(time));
            }
        }

        return result;
    }

    /**
     * 根据timeStamp计算出是星期几
     */
    public static String getWeekName(Long timeStamp) {
        // Indexed by DAY_OF_WEEK minus 1. Calendar.SUNDAY is 1, so Sunday maps to 0 and Saturday
        // (7) to 6, and the array needs at least seven entries starting with Sunday. The day is
        // taken in the default time zone.
        String[] weeks = AppContextHolder.getContext().getResources().getStringArray(R.array.Weeks);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeStamp);
        int week_index = cal.get(Calendar.DAY_OF_WEEK)-1;
        Logger.debug("DateUtils" , "星期---" + week_index);

        if (week_index<0){
            week_index = 0;
        }
        return weeks[week_index];
    }

    /**
     * 解析"yyyy-MM-dd HH:mm:ss"模式的日期时间字符串
     * @param datetime "yyyy-MM-dd HH:mm:ss"模式的日期时间字符串
     */
    public static long parseDateTime(String datetime){
        // A new format per call keeps this parse off the shared constants. It reads in the device
        // default zone and leniently, so a month of 13 rolls over into month 1 of the next year.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d = null;
        try {
            d = sdf.parse(datetime);
        } catch (ParseException e) {
        }

        // d stays null only when parse threw, so a failure and a string naming the epoch instant
        // both return 0.
        if(d != null){
            return d.getTime();
        }

        return 0;
    }

    /**
     * 解析指定的字符串
     * @return d.getTime() 转换失败返回0
     */
    public static long parseWithFormat(String datetime, SimpleDateFormat sdf){
        // Uses the caller's format, including its time zone.
        Date d = null;
        try {
            // A ParseException leaves d null, giving 0 as in parseDateTime.
            d = sdf.parse(datetime);
        } catch (ParseException e) {
        }

        if(d != null){
            return d.getTime();
        }

        return 0;
    }


    /**
     * 判断两个日期是否为同一年
     * @return true/false
     */
    public static boolean isSameYear(Date past, Date now) {
        // Compares only the YEAR field in the default zone, so two instants on either side of a
        // new year differ even when minutes apart.
        Calendar one = Calendar.getInstance();
        one.setTime(past);
        Calendar two = Calendar.getInstance();
        two.setTime(now);
        return one.get(Calendar.YEAR) == two.get(Calendar.YEAR);
    }

    /**
     * 判断两个日期是否为同一月
     * @return true/false
     */
    public static boolean isSameMonth(Date past, Date now) {
        Calendar one = Calendar.getInstance();
        one.setTime(past);
        Calendar two = Calendar.getInstance();
        two.setTime(now);
        // Year is checked too, so the same month in different years is not a match.
        return one.get(Calendar.YEAR) == two.get(Calendar.YEAR)
                && one.get(Calendar.MONTH) == two.get(Calendar.MONTH);
    }

    /**
     * 重新格式化
     * @param dateStr 输入串
     * @param inFormat 输入格式
     * @param outFormat 输出格式
     */
    public static String reformat(String dateStr, SimpleDateFormat inFormat, SimpleDateFormat outFormat) {
        // Missing input short-circuits to an empty string before any parse is attempted.
        if (dateStr == null || dateStr.length() == 0 || inFormat == null || outFormat == null)
            return "";

        try {
            // Any exception, including a ParseException for text not in inFormat, falls through to
            // the empty result.
            Date date = inFormat.parse(dateStr);
            return outFormat.format(date);
        } catch (Exception e) {
        }
        return "";
    }
}
