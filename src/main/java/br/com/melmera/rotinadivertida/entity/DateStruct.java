package br.com.melmera.rotinadivertida.entity;

/**
 * One day of a week: its date (month 1 to 12) and its place in the week (1 = Sunday to 7).
 */
public class DateStruct {

    private final int day;
    private final int month;
    private final int year;
    private final int weekIndex;

    public DateStruct(int day, int month, int year, int weekIndex) {
        this.day = day;
        this.month = month;
        this.year = year;
        this.weekIndex = weekIndex;
    }

    public int getDay() {
        return day;
    }
}
