/*
 * Static helpers that read the device clock and convert dates between text patterns (yyyy-MM-dd,
 * dd/MM/yyyy, compact yyyyMMdd forms, HH:mm), Date objects and epoch values in milliseconds or
 * seconds. A few methods chain together: the timestamp converters delegate to the dateAsString
 * formatters, getTimeAgo and dateStrToLong parse through stringToDate, getDateToStartSync combines
 * stringToDate with addMinutesToDate, and getTimeDifference feeds getSecondsDifference into
 * getReadableTime. There are no static fields; formatters and calendars are created inside each
 * call that needs one. Many methods catch exceptions and return a fallback (null, "", -1 or the
 * input unchanged), while the week-date helpers and getWeekdayName throw IllegalArgumentException
 * for a day number outside 1 to 7.
 */
package br.com.melmera.rotinadivertida.helpers.utils;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.Log;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.entity.DateStruct;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Holds only static methods; some format with the fixed App.localeEnUS, others with
 * Locale.getDefault(), so text output from the two groups can differ on devices whose language is
 * not English.
 */
public class DateUtil {

    /**
     * Formats the current instant as yyyy-MM-dd and parses it back, which drops the time of day:
     * at 14:35 the result is today at 00:00 in the default time zone. If formatting or parsing
     * throws, it falls back to the current instant with its time kept.
     */
    public static Date getDateToday () {
        Date date = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", App.localeEnUS);
            String dateStr = sdf.format(new Date()) ;
            date = sdf.parse(dateStr);
        } catch (Exception e) {
            e.printStackTrace();
            date = new Date();
        }
        return date;
    }

    public static String getDateNow () {
        Calendar cal = Calendar.getInstance();
        Date agora = cal.getTime();
        SimpleDateFormat shf = new SimpleDateFormat("yyyy-MM-dd", App.localeEnUS);
        return  shf.format(agora);
    }

    /**
     * Calendar.add rolls across month and year boundaries, so an amount of 3 on the 2nd of a month
     * yields the 30th of a previous month that has 31 days; a negative amount moves forward
     * instead.
     */
    public static String getDateInPast(int amount) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -amount);
        Date agora = cal.getTime();
        SimpleDateFormat shf = new SimpleDateFormat("yyyy-MM-dd", App.localeEnUS);
        return  shf.format(agora);
    }

    /**
     * Compact date with no separators; stringFirebaseToDate parses this same yyyyMMdd pattern back
     * into a Date.
     */
    public static String getDateNowFirebase () {
        Calendar cal = Calendar.getInstance();
        Date agora = cal.getTime();
        SimpleDateFormat shf = new SimpleDateFormat("yyyyMMdd", App.localeEnUS);
        return  shf.format(agora);
    }

    /**
     * Twelve digits down to the minute, with no separators.
     */
    public static String getDateTimeNowFirebase () {
        Calendar cal = Calendar.getInstance();
        Date agora = cal.getTime();
        SimpleDateFormat shf = new SimpleDateFormat("yyyyMMddHHmm", App.localeEnUS);
        return  shf.format(agora);
    }

    /**
     * Fourteen digits down to the second, with no separators.
     */
    public static String getDateTimeNowWithSeconds () {
        Calendar cal = Calendar.getInstance();
        Date agora = cal.getTime();
        SimpleDateFormat shf = new SimpleDateFormat("yyyyMMddHHmmss", App.localeEnUS);
        return  shf.format(agora);
    }

    public static String getYear() {
        Calendar now = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy", App.localeEnUS);
        return formatter.format(now.getTime());
    }

    /**
     * MM gives a two-digit, 1-based month ("03" for March), unlike the 0-based month number that
     * getMonthName and getDaysInMonth take.
     */
    public static String getMonth() {
        Calendar now = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("MM", App.localeEnUS);
        return formatter.format(now.getTime());
    }

    /**
     * Passing null for the month makes the overload below name the current month.
     */
    public static String getMonthName(boolean abrev){
        return getMonthName(abrev,null);
    }

    /**
     * The month argument is a 0-based Calendar value. The day is set to 1 before the month so a
     * calendar sitting on the 31st does not roll over: setting month 1 (February) on the 31st
     * would otherwise resolve to early March. Names come from the device locale, with MMM giving
     * the short form and MMMM the full one.
     */
    public static String getMonthName(boolean abrev,Integer month) {
        Calendar c = Calendar.getInstance();
        if(month != null){
            c.set(Calendar.DAY_OF_MONTH, 1);
            c.set(Calendar.MONTH, month); // O mês começa em 0, então 0 representa janeiro
        }        SimpleDateFormat sdf = new SimpleDateFormat(abrev ? "MMM" : "MMMM", Locale.getDefault());
        return sdf.format(c.getTime());
    }

    /**
     * Month is 1-based. The birthday is placed in the current year and the raw year difference is
     * reduced by one if that birthday's day of year is still ahead of today: on day 100 of the
     * year, a birth on 15 June ten years back gives 10 - 1 = 9. Returns -1 if anything throws.
     */
    public static int calculateAge(int day, int month, int year) {
        try {
            //data hoje
            Calendar dataHoje = Calendar.getInstance();
            //data migração
            Calendar data = Calendar.getInstance();
            data.set(Calendar.MONTH, month - 1);
            data.set(Calendar.DAY_OF_MONTH, day);
            //subtrai a data migração da data hoje para obter os anos
            int idade = dataHoje.get(Calendar.YEAR) - year;
            if (data.get(Calendar.DAY_OF_YEAR) > dataHoje.get(Calendar.DAY_OF_YEAR)) {
                idade--;
            }
            return idade;
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
            return -1;
        }

    }

    //dd/MM/yyyy para yyyy-MM-dd
    public static String dateToSqlFormat(String dateString) {
        if (!Util.isNullOrEmpty(dateString)){
            SimpleDateFormat inputFormat;

            // The month-first pattern is tested first, so any input whose first two parts are both
            // 12 or less is read as MM/dd: "03/04/yyyy" becomes yyyy-03-04. Only a first part
            // above 12, such as "25/12/yyyy", falls through to dd/MM.
            if (dateString.matches("^(0[1-9]|1[0-2])/(0[1-9]|[12][0-9]|3[01])/\\d{4}$")) {
                // Caso 1: mm/dd/yyyy
                inputFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
            } else if (dateString.matches("^(0[1-9]|[12][0-9]|3[01])/(0[1-9]|1[0-2])/\\d{4}$")) {
                // Caso 2: dd/mm/yyyy
                inputFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            } else {
                // Input without two-digit day and month or with other separators matches neither
                // pattern and returns null before any parsing.
                return null;
            }

            SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            try {
                Date date = inputFormat.parse(dateString);
                if (date != null) {
                    return outputFormat.format(date);
                }
            } catch (ParseException e) {
                CrashlyticsUtil.logException(e);
            }
        }
        // Reached for null or empty input and after a parse failure, so callers get null in both
        // cases.
        return null;
    }

    /**
     * Reverses the three slash-separated parts as plain text without validating or padding them:
     * "5/3/yyyy" becomes "yyyy-3-5". Null input, or input that does not split into exactly three
     * parts, is returned unchanged.
     */
    public static String datePtBrToSqlStr(String date) {
        try {
            if (date != null){
                String[] dateArr = date.split("/");
                if (dateArr != null && dateArr.length == 3) {
                    date = dateArr[2] + "-" + dateArr[1] + "-" + dateArr[0];
                    return date;
                }
            }
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
        return date;
    }

    /**
     * Keeps only the text before the first space, so any time part is dropped: "yyyy-05-03 10:00"
     * becomes "03/05/yyyy". Input with fewer than three dash-separated parts throws an index
     * error, which is caught so the input comes back unchanged.
     */
    public static String dateSqlToPtBrStr(String date) {
        try {
            if (!Util.isNullOrEmpty(date)) {
                String[] daySplit = date.split(" ");
                String[] dateSplit = daySplit[0].split("-");
                return dateSplit[2] + "/" + dateSplit[1] + "/" + dateSplit[0];
            }
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
        return date;
    }

    /**
     * Unlike dateSqlToPtBrStr, this needs exactly one space; the time part is copied verbatim, so
     * "yyyy-05-03 10:00" becomes "03/05/yyyy 10:00", and a date with no time is returned
     * unchanged.
     */
    public static String dateTimeSqlToPtBrStr(String dateTime) {
        try {
            if (!Util.isNullOrEmpty(dateTime)) {
                String[] daySplit = dateTime.split(" ");
                if (daySplit.length == 2) {
                    String[] dateSplit = daySplit[0].split("-");
                    String datePtBR = dateSplit[2] + "/" + dateSplit[1] + "/" + dateSplit[0];
                    datePtBR += " " + daySplit[1];
                    return datePtBR;
                }
            }
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
        return dateTime;
    }

    /**
     * Returns the date part's pieces as strings in year, month, day order, without parsing them;
     * text with no dash yields a one-element array, and null or empty input yields null.
     */
    public static String[] splitDateSql(String dateTime) {
        try {
            if (!Util.isNullOrEmpty(dateTime)) {
                String[] daySplit = dateTime.split(" ");
                return daySplit[0].split("-");
            }
            return null;
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
        return null;
    }

    /**
     * Day and month go through Util.formatZeroLeftUnit and the year is printed as given; an empty
     * string is returned if either call throws.
     */
    public static String formatDateToPtBR(int day, int month, int year) {
        try {
            return String.format("%s/%s/%s",
                    Util.formatZeroLeftUnit(day),
                    Util.formatZeroLeftUnit(month),
                    year);
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
        return "";
    }

    public static String getDay() {
        Calendar now = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("dd", App.localeEnUS);
        return formatter.format(now.getTime());
    }

    /**
     * Same pattern that stringToDate and stringToTimestamp parse, so this output can be read back
     * by them.
     */
    public static String getDateTimeNow () {
        Calendar cal = Calendar.getInstance();
        Date agora = cal.getTime();
        SimpleDateFormat shf = new SimpleDateFormat("yyyy-MM-dd HH:mm", App.localeEnUS);
        return  shf.format(agora);
    }

    /**
     * Adds seconds and milliseconds to the date and time.
     */
    public static String getDateTimeNowSS () {
        Calendar cal = Calendar.getInstance();
        Date agora = cal.getTime();
        SimpleDateFormat shf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", App.localeEnUS);
        return  shf.format(agora);
    }

    /**
     * Integer division truncates, so 1999 ms after a whole second still counts as that second;
     * getTimeStamp returns the same value.
     */
    public static long getCurrentSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Failures are logged and leave the initial empty string as the result; the two methods below
     * follow the same fallback.
     */
    public static String dateAsStringHHmmss(Date date) {
        String dateStr = "";
        try {
            dateStr = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault()).format(date);
        } catch (Exception ex) {
            Log.e("ROTINADIVERTIDA", ex.getMessage());
        }
        return dateStr;
    }

    public static String dateAsStringHHmm(Date date) {
        String dateStr = "";
        try {
            dateStr = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(date);
        } catch (Exception ex) {
            Log.e("ROTINADIVERTIDA", ex.getMessage());
        }
        return dateStr;
    }

    public static String dateAsStringSqlHHmm(Date date) {
        String dateStr = "";
        try {
            dateStr = new SimpleDateFormat("yyyy-MM-dd HH:mm", App.localeEnUS).format(date);
        } catch (Exception ex) {
            Log.e("ROTINADIVERTIDA", ex.getMessage());
        }
        return dateStr;
    }

    /**
     * Returns null for a null date, where the HHmm formatters above start from an empty string.
     */
    public static String  dateAsStringSql(Date date) {
        String dateStr = null;
        try {
            if (date != null){
                dateStr = new SimpleDateFormat("yyyy-MM-dd", App.localeEnUS).format(date);
            }
        } catch (Exception ex) {
            Log.e("ROTINADIVERTIDA", ex.getMessage());
        }
        return dateStr;
    }

    /**
     * Same pattern as dateAsStringSqlHHmm, but with a null result for a null date.
     */
    public static String  dateAsStringTimestamp(Date date) {
        String dateStr = null;
        try {
            if (date != null){
                dateStr = new SimpleDateFormat("yyyy-MM-dd HH:mm", App.localeEnUS).format(date);
            }
        } catch (Exception ex) {
            Log.e("ROTINADIVERTIDA", ex.getMessage());
        }
        return dateStr;
    }

    /** Convert date object to String using default format. */
    public static String dateToString(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        String dateStr = "";
        try {
            if (date != null){
                dateStr = dateFormat.format(date);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateStr;
    }

    /** Convert milliseconds to String using default format. */
    public static String dateMillisecondsAsStringHHmm(long date) {
        String dateStr = "";
        try {
            dateStr = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(date);
        } catch (Exception ex) {
            Log.e("ROTINADIVERTIDA", ex.getMessage());
        }
        return dateStr;
    }


    /** Format the current date with the given pattern. */
    public static String dateNowToString(String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
        String dateStr = "";
        try {
            dateStr = dateFormat.format(new Date());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateStr;
    }

    /** Convert String to date object using default format. */
    public static Date stringFirebaseToDate(String dateStr) {
        Date date = null;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            date = dateFormat.parse(dateStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /** Convert String to date object using default format. */
    public static Date stringToDate(String dateStr) {
        Date date = null;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", App.localeEnUS);
        try {
            if (!Util.isNullOrEmpty(dateStr)) {
                date = dateFormat.parse(dateStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Gives midnight of the parsed day in the default time zone; a date-time string parses by its
     * date part alone because trailing text is ignored.
     */
    public static Date stringToDateSql(String dateStr) {
        Date date = null;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", App.localeEnUS);
        try {
            if (!Util.isNullOrEmpty(dateStr)) {
                date = dateFormat.parse(dateStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    public static Date stringToTimestamp(String timestamp) {
        Date date = null;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", App.localeEnUS);
        try {
            if (!Util.isNullOrEmpty(timestamp)) {
                date = dateFormat.parse(timestamp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Returns everything before the first space, or the whole string if it has no space.
     */
    public static String timestampToOnlyDate(String timestamp) {
        String dateStr = null;
        try {
            if (!Util.isNullOrEmpty(timestamp)) {
                dateStr = timestamp.split(" ")[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateStr;
    }

    /** Convert String to date object using default format. */
    public static Date stringToHour(String dateStr) {
        Date date = null;
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", App.localeEnUS);
        try {
            date = dateFormat.parse(dateStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /** Convert timestamp value to string
     * @param timestamp value to convert
     * @return formatted string with date and seconds
     */
    public static String timeStampToDateTimeSS(double timestamp) {
        // The seconds value is cast to long before multiplying, so fractions are truncated: 1.9
        // becomes 1000 ms. The three converters below do the same.
        return dateAsStringHHmmss(new Date((long)(timestamp) * 1000));
    }

    /** Convert timestamp value format string date and time
     * @param timestamp value to convert
     * @return string formated date dd/MM/yyyy HH:mm
     */
    public static String timeStampToDateTime(double timestamp) {
        return dateAsStringHHmm(new Date((long)(timestamp) * 1000));
    }

    /** Convert timestamp value format string date and time SQL
     * @param timestamp value to convert
     * @return string formated date yyyy-MM-dd HH:mm
     */
    public static String timeStampToSqlDateTime(double timestamp) {
        return dateAsStringSqlHHmm(new Date((long)(timestamp) * 1000));
    }

    public static Date timeStampToDate(double timestamp) {
        return new Date((long)(timestamp) * 1000);
    }

    public static String getTimeNow() {
        Calendar now = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", App.localeEnUS);
        return formatter.format(now.getTime());
    }

    /**
     * Input must start with yyyy-MM-dd HH:mm:ss; output defaults to dd/MM/yyyy HH:mm unless a
     * pattern is given. Both formatters use the default locale. A parse failure or an invalid
     * pattern is caught and the input is returned unchanged.
     */
    public static String dateStrToPtBrStr(String input, String pattern) {
        try {
            if (!Util.isNullOrEmpty(input)) {
                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = inputFormat.parse(input);
                SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                if (!Util.isNullOrEmpty(pattern)) {
                    outputFormat = new SimpleDateFormat(pattern);
                }
                return outputFormat.format(date);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return input;
    }

    /**
     * The string holds epoch milliseconds; non-numeric text makes Long.valueOf throw, which is
     * logged and yields "".
     */
    public static String timeSMSToString(String dateTimeStr) {
        DateFormat df = null;
        String dateStr = "";

        try {
            if (Util.isNullOrEmpty(dateTimeStr)) {
                return "";
            }
            df = new SimpleDateFormat("dd/MM/yyyy HH:mm");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(Long.valueOf(dateTimeStr));
            dateStr = df.format(calendar.getTime());
        } catch (Exception ex) {
            Log.e("ROTINADIVERTIDA", ex.getMessage());
        }
        return dateStr;
    }

    /**
     * A parse failure returns Calendar.SUNDAY (1), the same value as a real Sunday, so callers
     * cannot tell the two apart.
     */
    public static int getDayOfWeekNumber(String dateString) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dateFormat.parse(dateString));
            return calendar.get(Calendar.DAY_OF_WEEK); // Retorna 1 para Domingo até 7 para Sábado
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Calendar.SUNDAY;
    }

    /**
     * The month is 0-based: (year, 1) asks for February and yields 28 or 29. Setting day 1 keeps
     * the current day of month from overflowing into the next month before the maximum is read.
     */
    public static int getDaysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static String getDayNameOfWeek(Context ctx, String dateString) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dateFormat.parse(dateString));
            int day = calendar.get(Calendar.DAY_OF_WEEK); // Retorna 1 para Domingo até 7 para Sábado
            // DAY_OF_WEEK runs 1 (Sunday) to 7, while getNameOfWeekday takes a 0-based index,
            // hence the minus one: Sunday maps to resource array_weekday_1.
            return getNameOfWeekday(ctx, day - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "-";
    }

    public static int getWeekdayToday () {
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Returns -1 if setting the date throws, such as for a null date; otherwise 1 (Sunday) to 7
     * (Saturday).
     */
    public static int  getDayOfWeek(Date date) {
        int dayOfWeek = -1;
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dayOfWeek;
    }

    /**
     * The day here is 0-based, 0 meaning the first entry, array_weekday_1.
     */
    public static String getNameOfWeekday(Context ctx, int day) {
        return getNameOfWeekday(ctx, day, false);
    }

    /**
     * Looks up the string resources array_weekday_1 to array_weekday_7 by name on every call; a
     * missing name gives identifier 0 and getString then throws. A day outside 0 to 6 throws an
     * index error, and abrev keeps the first three characters, so a name shorter than that throws
     * too. Nothing here is caught.
     */
    public static String getNameOfWeekday(Context ctx, int day, boolean abrev) {
        String[] daysArr = new String[7];
        for (int i = 1; i <= 7; i++) {
            daysArr[i - 1] = ctx.getString(ctx.getResources().getIdentifier("array_weekday_" + i, "string", ctx.getPackageName()));
        }
        String weekDay = daysArr[day];
        if (abrev) {
            weekDay = weekDay.substring(0, 3);
        }
        return weekDay;
    }

    /**
     * Input must be dd/MM/yyyy. Calendar.add rolls months and years, so "30/12/yyyy" plus 3
     * becomes "02/01/" with the next year, and a negative count moves back. Unparseable input is
     * returned unchanged.
     */
    public static String incrementDay(String dateString, int daysToAdd) {
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", App.localeEnUS);
        try {
            // Converte a data inicial para um objeto Date
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(dateString));
            // Adiciona o número de dias à data atual
            calendar.add(Calendar.DAY_OF_MONTH, daysToAdd);
            // Retorna a data formatada
            return formatDatePtBR(calendar.get(Calendar.DAY_OF_MONTH), (calendar.get(Calendar.MONTH) + 1), calendar.get(Calendar.YEAR));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateString;
    }

    /**
     * %02d pads day and month to two digits while the year prints unpadded: (5, 3, yyyy) gives
     * "05/03/yyyy".
     */
    public static String formatDatePtBR(int day, int month, int year) {
        return String.format(App.localeEnUS, "%02d/%02d/%d", day, month, year);
    }

    /**
     * Formata a hora no padrão "HH:mm".
     *
     * @param hour o número da hora
     * @param minute o número dos minutos
     * @return a hora formatada
     */
    public static String formatHour(int hour, int minute) {
        // Both parts are padded to two digits: (9, 5) gives "09:05".
        return String.format(App.localeEnUS, "%02d:%02d", hour, minute);
    }

    /**
     * Converts 24-hour HH:mm to 12-hour text with a marker: "14:05" becomes "02:05 PM". Empty or
     * unparseable input is returned unchanged.
     */
    public static String formatHourAmPm(String hour) {
        try {
            if (!Util.isNullOrEmpty(hour)) {
                SimpleDateFormat sdfOriginal = new SimpleDateFormat("HH:mm", App.localeEnUS);
                SimpleDateFormat sdfNovo = new SimpleDateFormat("hh:mm a", App.localeEnUS);
                return sdfNovo.format(sdfOriginal.parse(hour));
            }
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
        return hour;
    }
    /**
     * Formatting in UTC means a value for midnight UTC renders the same date on any device time
     * zone; dateSqlToLong parses in UTC as well, so the two round-trip.
     */
    public static String dateLongToSql(long dateLong) {
        try {
            Date date = new Date(dateLong);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", App.localeEnUS);
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC")); // Define o fuso horário para UTC
            return dateFormat.format(date.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    //dd/MM/yyyy
    public static String dateLongToPtBr(long dateLong) {
        try {
            Date date = new Date(dateLong);
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", App.localeEnUS);
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC")); // Define o fuso horário para UTC
            return dateFormat.format(date.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    //dd/MM/yyyy or MM/dd/yyyy
    public static String formatDateBasedOnLocale(long date) {
        Date result = new Date(date);
        SimpleDateFormat dateFormat;
        Locale locale = Locale.getDefault();
        if (locale.equals(Locale.US)) {
            // Formato MM/dd/yyyy para Estados Unidos
            dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        } else {
            // Formato dd/MM/yyyy para os demais locais
            dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        return dateFormat.format(result);
    }

    /**
     * Returns midnight UTC of the given day in milliseconds, the inverse of dateLongToSql; the
     * boxed result is null for empty or unparseable input, so callers must check it before
     * unboxing.
     */
    public static Long dateSqlToLong (String dateStr) {
        try {
            if (!Util.isNullOrEmpty(dateStr)) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", App.localeEnUS);
                format.setTimeZone(TimeZone.getTimeZone("UTC")); // Define o fuso horário para UTC
                return  format.parse(dateStr).getTime();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parses with stringToDate, so the input must start with yyyy-MM-dd HH:mm; an empty string is
     * returned when that parse yields null.
     */
    public static String getTimeAgo(String dateStr) {
        try {
            Date date = stringToDate(dateStr);
            if (date != null){
                return getTimeAgoLong(date.getTime());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Branches are tried in order: today shows only HH:mm, yesterday prefixes "Ontem - ", any
     * other day of the current calendar year shows day and short month, and anything older or in
     * another year adds the year. Month names follow the default locale. A future day in the
     * current year lands in the third branch.
     */
    public static String getTimeAgoLong(long dateLong) {
        try {
            if (DateUtils.isToday(dateLong)) {
                SimpleDateFormat out = new SimpleDateFormat("HH:mm");
                return out.format(dateLong);
            } else if (isYesterday(dateLong)) {
                SimpleDateFormat out = new SimpleDateFormat("HH:mm");
                return "Ontem - " + out.format(dateLong);
            } else if (isThisYear(dateLong)) {
                SimpleDateFormat out = new SimpleDateFormat("dd MMM - HH:mm");
                return out.format(dateLong);
            } else {
                SimpleDateFormat out = new SimpleDateFormat("dd MMM yyyy - HH:mm");
                return out.format(dateLong);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static long getTimeStamp() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Moving "now" back one day with Calendar.add handles month and year boundaries; all three
     * fields must match, since comparing the day of month alone would also match the same day in
     * other months.
     */
    public static boolean isYesterday(long date) {

        Calendar now = Calendar.getInstance();
        Calendar cdate = Calendar.getInstance();
        cdate.setTimeInMillis(date);

        now.add(Calendar.DATE, -1);

        return now.get(Calendar.YEAR) == cdate.get(Calendar.YEAR)
                && now.get(Calendar.MONTH) == cdate.get(Calendar.MONTH)
                && now.get(Calendar.DATE) == cdate.get(Calendar.DATE);
    }

    public static boolean isThisYear(long date) {
        Calendar now = Calendar.getInstance();
        Calendar cdate = Calendar.getInstance();
        cdate.setTimeInMillis(date);
        return now.get(Calendar.YEAR) == cdate.get(Calendar.YEAR);
    }

    /**
     * Returns -1 when stringToDate cannot parse the input.
     */
    public static long dateStrToLong (String dateStr) {
        try {
            Date date = stringToDate(dateStr);
            if (date != null) {
                return date.getTime();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Negative minutes move back. If setting the date throws, such as for a null date, the
     * original date is returned unchanged, so a null in gives a null out.
     */
    public static Date addMinutesToDate(Date date, int minutes) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.MINUTE, minutes);
            return  calendar.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  date;
    }

    /**
     * Calcula a data para iniciar a sincronização, somando os minutos informados à data da última sincronização.
     * @param lastSyncDate data da última sincronização (yyyy-MM-dd HH:mm)
     * @param minutes minutos a somar
     * @return long time to start synchronization
     */
    public static long getDateToStartSync(String lastSyncDate, int minutes) {
        long dateNowLong = System.currentTimeMillis();
        try {
            Date lastSync = stringToDate(lastSyncDate);
            Date syncDate = addMinutesToDate(lastSync, minutes);
            long dateSyncLong = syncDate.getTime();
            if (dateNowLong > dateSyncLong)  {
                Log.d("ROTINADIVERTIDA", "Iniciar sincronizacao agora.");
            } else {
                dateNowLong = dateSyncLong;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateNowLong;
    }

    /**
     * Week numbering follows the default locale's rules for first day of week and minimal days in
     * the first week.
     */
    public static int getWeekOfYear(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.WEEK_OF_YEAR);
    }

    /**
     * Integer division truncates toward zero: 36 hours apart gives 1, and a dateNow 36 hours
     * before the other date gives -1.
     */
    public static long calcDiffDaysBetweenDatesInMillis(long datePossibleToSync, long dateNowInMillis ) {
        long diffInMillies  = dateNowInMillis - datePossibleToSync;
        return diffInMillies / DateUtils.DAY_IN_MILLIS;
    }

    /**
     * Splits the seconds into hours, minutes and seconds, omitting zero parts: 3725 gives "1 hour
     * 2 min 5 sec", 3600 gives "1 hour " with a trailing space, and 0 or any negative value gives
     * "", since every part then ends up zero or below.
     */
    public static String getReadableTime(int seconds) {
        int hrs, min, sec;
        hrs = seconds / 3600;
        seconds = seconds - hrs * 3600;
        min = seconds / 60;
        seconds = seconds - min * 60;
        sec = seconds;

        String answer = "";
        if (hrs > 0) {
            answer += hrs + " hour ";
        }
        if (min > 0) {
            answer += min + " min ";
        }
        if (sec > 0) {
            answer += sec + " sec";
        }

        return answer;
    }

    public static String getTimeDifference(Date createdAt) {
        int seconds = getSecondsDifference(createdAt);
        return getReadableTime(seconds);
    }

    /**
     * The difference is truncated to whole seconds and is negative when createdAt is in the
     * future.
     */
    public static int getSecondsDifference(Date createdAt) {
        Date now = new Date(System.currentTimeMillis());
        long diffInMs = now.getTime() - createdAt.getTime();
        return (int) (diffInMs / 1000);
    }

    /**
     * Uses the default locale and includes seconds; null is returned only if formatting throws.
     */
    public static String getDateTime() {
        String dateTime = null;
        try {
            dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                    Locale.getDefault()).format(new Date());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateTime;
    }

    /**
     * Uses the same pattern and locale that stringToDate parses, which is the form
     * getDateToStartSync expects for its lastSyncDate.
     */
    public static String getDateTimeSync() {
        String dateTime = null;
        try {
            dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm",
                    App.localeEnUS).format(new Date());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateTime;
    }

    /** Convert String to milliseconds using default format. */
    public static long convertDateTimeToMilliseconds(String dateTime) {
        try {
            if (!Util.isNullOrEmpty(dateTime)) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
                return dateFormat.parse(dateTime).getTime();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Places the given HH:mm on today's date with seconds set to zero; an hour already past today
     * yields a past instant rather than tomorrow's. Text without a colon or with non-numeric parts
     * throws and is caught, returning -1.
     */
    public static long convertHourToMilliseconds(String timeStr) {
        try {
            if (!Util.isNullOrEmpty(timeStr)) {
                String[] timeTokens = timeStr.split(":");
                Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(timeTokens[0]));
                calendar.set(Calendar.MINUTE, Integer.parseInt(timeTokens[1]));
                calendar.set(Calendar.SECOND, 0);
                return calendar.getTimeInMillis();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * The week's start and end follow the default locale's first day of week, while month and year
     * come from the input date, so a week crossing two months shows only the input date's month,
     * for example "27 a 03 - " followed by that month and year.
     */
    public static String getDaysOfWeekFormatted(Date date) {
        // Set the Calendar's time to the input date
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Move to the first day of the week
        calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
        // Get the date of the first day of the week
        Date startOfWeek = calendar.getTime();
        // Move to the last day of the week
        calendar.add(Calendar.DAY_OF_WEEK, 6);
        // Get the date of the last day of the week
        Date endOfWeek = calendar.getTime();
        // Create SimpleDateFormat objects for day, month, and full year
        SimpleDateFormat dayMonthFormat = new SimpleDateFormat("dd", Locale.getDefault());
        SimpleDateFormat monthFormat = new SimpleDateFormat("MMM", Locale.getDefault());
        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy", Locale.getDefault());
        // Format the start and end dates of the week and extract the month and year from the input date
        String start = dayMonthFormat.format(startOfWeek);
        String end = dayMonthFormat.format(endOfWeek);
        String month = monthFormat.format(date);
        String year = yearFormat.format(date);
        // Format the resulting string using the extracted month and year
        String result = start + " a " + end + " - " + month + "/" + year;
        // Return the formatted string
        return result;
    }

    /**
     * Sunday is set as the first day of the week before moving, so on a Sunday in a Monday-first
     * locale the calendar stays in the current week rather than the previous one. Setting
     * dayOfWeek and then stepping back dayOfWeek - 1 days lands on the Sunday of the current week
     * for any valid argument. The seven entries run Sunday to Saturday with 1-based months and
     * indexes 1 to 7.
     */
    public static List<DateStruct> getWeekDatesBasedOnDay(int dayOfWeek) {
        if (dayOfWeek < 1 || dayOfWeek > 7) {
            throw new IllegalArgumentException("O valor de dayOfWeek deve estar entre 1 e 7.");
        }
        // Obtenha a instância do calendário
        Calendar calendar = Calendar.getInstance();
        // Defina o primeiro dia da semana como domingo
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
        // Defina o dia da semana (1 = domingo, 2 = segunda, 3 = terça, etc.)
        calendar.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        // Volte até o domingo dessa semana
        calendar.add(Calendar.DAY_OF_MONTH, -(dayOfWeek - 1));
        // Obtenha a lista de datas para a semana
        List<DateStruct> dateList = new ArrayList<>();
        int weekIndex = 0;
        for (int i = 0; i < 7; i++) { // De domingo a sábado
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int month = calendar.get(Calendar.MONTH) + 1; // Meses começam em 0, então adicione 1
            int year = calendar.get(Calendar.YEAR);
            dateList.add(new DateStruct(day, month, year, ++weekIndex));
            // Adicione um dia à instância do calendário
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return dateList;
    }

    /**
     * Same walk as getWeekDatesBasedOnDay, but keyed by the index given to each DateStruct, so key
     * 1 is Sunday and key 7 is Saturday.
     */
    public static HashMap<Integer, DateStruct> getWeekDatesMapBasedOnDay(int dayOfWeek) {
        if (dayOfWeek < 1 || dayOfWeek > 7) {
            throw new IllegalArgumentException("O valor de dayOfWeek deve estar entre 1 e 7.");
        }
        // Obtenha a instância do calendário
        Calendar calendar = Calendar.getInstance();
        // Defina o primeiro dia da semana como domingo
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
        // Defina o dia da semana (1 = domingo, 2 = segunda, 3 = terça, etc.)
        calendar.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        // Volte até o domingo dessa semana
        calendar.add(Calendar.DAY_OF_MONTH, -(dayOfWeek - 1));
        // Obtenha a lista de datas para a semana
        HashMap<Integer, DateStruct> dateList = new HashMap<>();
        int weekIndex = 0;
        for (int i = 0; i < 7; i++) { // De domingo a sábado
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int month = calendar.get(Calendar.MONTH) + 1; // Meses começam em 0, então adicione 1
            int year = calendar.get(Calendar.YEAR);
            DateStruct dateStruct = new DateStruct(day, month, year, ++weekIndex);
            dateList.put(weekIndex, dateStruct);
            // Adicione um dia à instância do calendário
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return dateList;
    }

    /**
     * DateFormatSymbols weekday arrays are indexed by the Calendar constants 1 (Sunday) to 7 with
     * an empty entry at 0, so dayOfWeek is used directly; names follow the default locale.
     */
    public static String getWeekdayName(int dayOfWeek, boolean shortNames) {
        if (dayOfWeek < 1 || dayOfWeek > 7) {
            throw new IllegalArgumentException("O valor de dayOfWeek deve estar entre 1 e 7.");
        }
        String dayName;
        if (shortNames) {
            dayName = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays()[dayOfWeek];
        } else {
            dayName = new DateFormatSymbols(Locale.getDefault()).getWeekdays()[dayOfWeek];
        }
        return dayName;
    }

    /**
     * Compares against Calendar's numbering, 1 for Sunday to 7 for Saturday.
     */
    public static boolean isToday(int dayOfWeek) {
        Calendar calendar = Calendar.getInstance();
        int todayDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        return todayDayOfWeek == dayOfWeek;
    }

}
