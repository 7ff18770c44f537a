/*
 * Turns dates or epoch milliseconds into text using a fixed set of SimpleDateFormat patterns held
 * by an enum. Each call builds a new formatter with the default locale and time zone, so no
 * formatter instance is shared between calls or threads.
 */
package ooo.oxo.wg.utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    @SuppressLint("SimpleDateFormat")
    public enum DateTimeFormatType {
        /**
         * Constants ending in Str mark fields with unit characters instead of punctuation.
         */
        DateTime_Normal("yyyy-MM-dd HH:mm:ss"), DateTime_NormalStr("yyyy年MM月dd日 HH:mm:ss"), DateTime_NormalExceptSecondStr("yyyy年MM月dd日 HH:mm"), DateTime_NormalExceptSecond("yyyy-MM-dd HH:mm"), DateTime_ForFileName("yyyy-MM-dd-HH-mm-ss"), DateTime_ExceptSeparator("yyyyMMddHHmmss"), DateTime_NormalExceptYearSecondStr("MM月dd日 HH:mm"),

        Date_Normal("yyyy/MM/dd"), Date_NormalStr("yyyy年MM月dd日"), Date_NormalExceptYear("MM月dd日"),

        Time_Normal("HH:mm"), Time_NormalStr("HH时mm分");

        String formatString;

        DateTimeFormatType(String formatString) {
            this.formatString = formatString;
        }

        public String getFormatString() {
            return formatString;
        }
    }

    /**
     * Convert Date to String,use the format string.
     */

    public static String getCurDateTime(Date d, DateTimeFormatType dateTimeFormatType) {
        if (d != null) {
            SimpleDateFormat sdf = new SimpleDateFormat(dateTimeFormatType.getFormatString());
            return sdf.format(d);
        }
        // A null date yields the empty string rather than an exception.
        return "";
    }

    /**
     * Convert milliseconds to String,use the given format string.
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatDateTime(long milliseconds, DateTimeFormatType dateTimeFormatType) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateTimeFormatType.getFormatString());
        // Example: 0 with Date_Normal gives 1970/01/01 when the default zone is UTC.
        return sdf.format(new Date(milliseconds));
    }


}
