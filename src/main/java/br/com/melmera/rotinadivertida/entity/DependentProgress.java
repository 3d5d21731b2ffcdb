/*
 * Tracks which of the last seven days a dependent used the app, holding one SQL-format date string
 * per weekday plus a stored day count. getDaysInUseMap parses the strings, nulls dates older than
 * six days before today and keys them 0 (Sunday) to 6 (Saturday). getDaysInUseList and
 * getProgressDateMap walk that map back from today, getCalcDaysInUse turns the list into a streak,
 * and updateWeekdaysInUse writes the filtered map back. Each view is rebuilt from the strings and
 * the current date on every call.
 */
package br.com.melmera.rotinadivertida.entity;

import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.DateUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.time.DateUtils;

public class DependentProgress implements Serializable {

    private int dependentId;

    /**
     * Stored count that getCalcDaysInUse returns instead of its own only when the six days before
     * today have no gap and this value is larger.
     */
    private int daysInUse;
    /**
     * Each weekday field holds a date string for that weekday, read back with
     * DateUtil.stringToDateSql.
     */
    private String sunday;
    private String monday;
    private String tuesday;
    private String wednesday;
    private String thursday;
    private String friday;
    private String saturday;

    /**
     * Uses the same 0 (Sunday) to 6 (Saturday) numbering as getDaysInUseMap's keys; any other id
     * changes nothing.
     */
    public void setCurrentDate(int weekDayId, String date) {
        switch (weekDayId) {
            case 0: //Sunday
                this.sunday = date;
                break;
            case 1: //Monday
                this.monday = date;
                break;
            case 2: //Tuesday
                this.tuesday = date;
                break;
            case 3: //Wednesday
                this.wednesday = date;
                break;
            case 4: //Thursday
                this.thursday = date;
                break;
            case 5: //Friday
                this.friday = date;
                break;
            case 6: //Saturday
                this.saturday = date;
                break;
        }
    }

    /**
     * Writes the filtered map back, so a date outside the window reaches DateUtil.dateAsStringSql
     * as null; an empty map after a parse failure leaves every field untouched.
     */
    public void updateWeekdaysInUse() {
        for (Map.Entry<Integer, Date> entry : this.getDaysInUseMap().entrySet()) {
            setCurrentDate(entry.getKey(), DateUtil.dateAsStringSql(entry.getValue()));
        }
    }

    /**
     * Returns the seven days ending today, oldest first, so index 6 is today. With today Wednesday
     * (3), the loop collects 3,2,1,0,6,5,4 and the reverse yields Thursday through Wednesday. An
     * exception leaves the list short.
     */
    public List<Date> getDaysInUseList() {

        List<Date> result = new ArrayList<>();

        try {
            // IMPORTANT: CORRECT CALENDAR INDEX
            int weekDay = DateUtil.getWeekdayToday() - 1;

            LinkedHashMap<Integer, Date> progressTmpList = this.getDaysInUseMap();

            for (int i = 6; i >= 0; i--) {
                result.add(progressTmpList.get(weekDay));
                weekDay--;
                if (weekDay < 0) {
                    weekDay = 6;
                }
            }

            Collections.reverse(result);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Counts consecutive used days ending at today. A gap at index 0 to 5 resets the count and
     * marks the week incomplete, while a missing today only goes uncounted. Example:
     * [null,d,d,d,null,d,null] counts 3, resets at index 4 and ends at 1, and with countToday it
     * returns 2. Any exception, such as a list under seven entries, gives null.
     */
    public Integer getCalcDaysInUse(boolean countToday) {
        try {
            List<Date> list = getDaysInUseList();

            boolean completeWeek = true;
            boolean hasToday = false;
            int countDays = 0;

            for (int i = 0; i <= 6; i++) {

                if (list.get(i) != null) {
                    countDays++;
                    if (i == 6) {
                        hasToday = true;
                    }
                } else { // IS NULL
                    // ignore today for count the parcial week including next day in count
                    if (i != 6) {
                        completeWeek = false;
                        countDays = 0;
                    }
                }

            }

            // a complete week keeps the stored days in use when they are higher than the counted days
            if (completeWeek && this.daysInUse > countDays) {
                countDays = this.daysInUse;
            }

            // The extra one applies only when today is absent, so today is never counted twice.
            return (countToday && !hasToday) ? countDays + 1 : countDays;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private Date getValidDate(Date weekAgo, Date date) {
        if (date != null && date.before(weekAgo)) {
            return null;
        }
        return date;
    }

    /**
     * Every key is present, holding null for a date outside the window. The puts come after all
     * seven parses, so a parse failure is logged to CrashlyticsUtil and the map comes back empty.
     */
    public LinkedHashMap<Integer, Date> getDaysInUseMap() {

        LinkedHashMap<Integer, Date> result = new LinkedHashMap<>();

        try {
            Date today = DateUtil.getDateToday();
            // Six days back makes a seven-day window that includes today: from a Wednesday it
            // starts the previous Thursday, so last Wednesday's date is dropped.
            Date weekAgo = DateUtils.addDays(today, -6);

            Date sunday = DateUtil.stringToDateSql(this.sunday);
            Date monday = DateUtil.stringToDateSql(this.monday);
            Date tuesday = DateUtil.stringToDateSql(this.tuesday);
            Date wednesday = DateUtil.stringToDateSql(this.wednesday);
            Date thursday = DateUtil.stringToDateSql(this.thursday);
            Date friday = DateUtil.stringToDateSql(this.friday);
            Date saturday = DateUtil.stringToDateSql(this.saturday);

            // keep only the dates of the last seven days, older dates are dropped
            sunday = this.getValidDate(weekAgo, sunday);
            monday = this.getValidDate(weekAgo, monday);
            tuesday = this.getValidDate(weekAgo, tuesday);
            wednesday = this.getValidDate(weekAgo, wednesday);
            thursday = this.getValidDate(weekAgo, thursday);
            friday = this.getValidDate(weekAgo, friday);
            saturday = this.getValidDate(weekAgo, saturday);

            result.put(Calendar.SUNDAY - 1, sunday);
            result.put(Calendar.MONDAY - 1, monday);
            result.put(Calendar.TUESDAY - 1, tuesday);
            result.put(Calendar.WEDNESDAY - 1, wednesday);
            result.put(Calendar.THURSDAY - 1, thursday);
            result.put(Calendar.FRIDAY - 1, friday);
            result.put(Calendar.SATURDAY - 1, saturday);
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }

        return result;
    }

    public Date getCurrentDay(int index) {
        return this.getDaysInUseMap().get(index);
    }

    /**
     * Steps to the previous weekday, wrapping Sunday (0) to Saturday (6); an index above 7 still
     * yields null.
     */
    public Date getLastDay(int index) {
        index--;

        if(index < 0) {
            index = 6;
        }

        return this.getDaysInUseMap().get(index);
    }

    /**
     * Keys each date to its weekday, inserted from today backward. Weekdays whose date is null
     * share one null key, which keeps its first position but holds the weekday put last; equal
     * dates collapse the same way.
     */
    public LinkedHashMap<Date, Integer> getProgressDateMap() {

        LinkedHashMap<Date, Integer> result = new LinkedHashMap<>();

        try {
            // IMPORTANT: CORRECT CALENDAR INDEX
            int weekDay = DateUtil.getWeekdayToday() - 1;

            LinkedHashMap<Integer, Date> progressTmpList = this.getDaysInUseMap();

            for (int i = 0; i <= 6; i++) {
                result.put(progressTmpList.get(weekDay), weekDay);
                weekDay--;
                if (weekDay < 0) {
                    weekDay = 6;
                }
            }
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }

        return result;
    }

    public int getDependentId() {
        return dependentId;
    }

    public void setDependentId(int dependentId) {
        this.dependentId = dependentId;
    }

    public int getDaysInUse() {
        return daysInUse;
    }

    public void setDaysInUse(int daysInUse) {
        this.daysInUse = daysInUse;
    }

    public String getSunday() {
        return sunday;
    }

    public void setSunday(String sunday) {
        this.sunday = sunday;
    }

    public String getMonday() {
        return monday;
    }

    public void setMonday(String monday) {
        this.monday = monday;
    }

    public String getTuesday() {
        return tuesday;
    }

    public void setTuesday(String tuesday) {
        this.tuesday = tuesday;
    }

    public String getWednesday() {
        return wednesday;
    }

    public void setWednesday(String wednesday) {
        this.wednesday = wednesday;
    }

    public String getThursday() {
        return thursday;
    }

    public void setThursday(String thursday) {
        this.thursday = thursday;
    }

    public String getFriday() {
        return friday;
    }

    public void setFriday(String friday) {
        this.friday = friday;
    }

    public String getSaturday() {
        return saturday;
    }

    public void setSaturday(String saturday) {
        this.saturday = saturday;
    }
}
