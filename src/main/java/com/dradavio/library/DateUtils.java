/*
 * Turns dates from the device clock and from stored festival days and performances into short
 * display strings, and finds today's position in a list of days. Month and weekday names come from
 * SimpleDateFormat in the default locale, with the first letter upper-cased, and the range and
 * performance helpers build on the abbreviated month name. Only getDaysStrAbr reads the database:
 * it opens the default Realm instance, reads the first and last day, and closes it before
 * formatting. Every Calendar here comes from Calendar.getInstance(), so results follow the
 * device's time zone.
 */
package com.dradavio.library;

import android.util.Log;

import com.dradavio.library.Realm.Day;
import com.dradavio.library.Realm.Festival;
import com.dradavio.library.Realm.Performance;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DateUtils {

    /**
     * Get the monthName (January, June etc) from the monthNumber int (0 = January)
     */
    public static String getMonthName(int month) {
        // The calendar starts at the current moment; the day of month goes to the 1st before the
        // month is replaced, so a month shorter than today's day does not roll over.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.MONTH, month);
        SimpleDateFormat month_date = new SimpleDateFormat("MMMM", Locale.getDefault());
        String month_name = month_date.format(cal.getTime());
        // Only the first character is upper-cased and the rest stays as formatted, for locales
        // that give lower-case names, e.g. "enero" becomes "Enero".
        return month_name.substring(0, 1).toUpperCase() + month_name.substring(1);
    }

    /**
     * Get the abbreviated monthName (Jan, Jun etc) from the monthNumber int (0 = January)
     */
    public static String getMonthNameAbbr(int month) {
        Calendar cal = Calendar.getInstance();
        // Same day reset as in getMonthName; on the 31st, asking for month 1 without it would
        // resolve to a day in March and print the wrong name.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.MONTH, month);
        SimpleDateFormat month_date = new SimpleDateFormat("MMM", Locale.getDefault());
        String month_name = month_date.format(cal.getTime());
        return month_name.substring(0, 1).toUpperCase() + month_name.substring(1);
    }


    /**
     * Get the dayName (Monday, Tuesday etc) from the dayNumber int (Sunday = 1)
     */
    public static String getDayOfWeek(int day) {
        Calendar cal = Calendar.getInstance();
        // Only the weekday name is printed, so moving within the current week is enough; values
        // follow Calendar's constants, 1 for Sunday through 7 for Saturday.
        cal.set(Calendar.DAY_OF_WEEK, day);
        SimpleDateFormat day_date = new SimpleDateFormat("EEEE", Locale.getDefault());
        String day_name = day_date.format(cal.getTime());
        return day_name.substring(0, 1).toUpperCase() + day_name.substring(1);
    }

    /**
     * Get the abbreviated dayName (Mon, Tue etc) from the dayNumber int (Sunday = 1)
     */
    public static String getDayOfWeekAbbr(int day) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_WEEK, day);
        SimpleDateFormat day_date = new SimpleDateFormat("E", Locale.getDefault());
        String day_name = day_date.format(cal.getTime());
        return day_name.substring(0, 1).toUpperCase() + day_name.substring(1);
    }

    public static String getDaysStrAbr(Festival festival, long editionID) {
        Realm realm = Realm.getDefaultInstance();
        // Both filters must match, and sorting by date puts the earliest day at index 0 and the
        // latest at the end, whatever order the days were stored in.
        RealmResults<Day> daysRealmResults = realm.where(Day.class).equalTo("festival_edition_id", editionID).equalTo("festival_id", festival.getId()).findAll().sort("date", Sort.ASCENDING);
        if (daysRealmResults.size() > 0) {
            Date startDate = daysRealmResults.get(0).getDate();
            Date endDate = daysRealmResults.get(daysRealmResults.size() - 1).getDate();
            // The dates are read into locals before closing because managed Realm objects can't be
            // read once their instance is closed.
            realm.close();

            Calendar startCal = Calendar.getInstance();
            startCal.setTime(startDate);
            int startMonth = startCal.get(Calendar.MONTH);
            int startDayOfMonth = startCal.get(Calendar.DAY_OF_MONTH);

            Calendar endCal = Calendar.getInstance();
            endCal.setTime(endDate);
            int endMonth = endCal.get(Calendar.MONTH);
            int endDayOfMonth = endCal.get(Calendar.DAY_OF_MONTH);
            int year = endCal.get(Calendar.YEAR);

            if (startDayOfMonth == endDayOfMonth && startMonth == endMonth) {
                return String.valueOf(startDayOfMonth) + " " + getMonthNameAbbr(startMonth) + " " + year;
            } else if (startMonth != endMonth) {
                // Different months print both, e.g. days 30 Jul and 2 Aug 2019 give "30 Jul - 2
                // Aug 2019" in an English locale.
                return String.valueOf(startDayOfMonth) + " " + getMonthNameAbbr(startMonth) + " - " +
                        String.valueOf(endDayOfMonth) + " " + getMonthNameAbbr(endMonth) + " " + year;
            } else {
                // Same month, different days, e.g. 3 to 5 Aug 2019 gives "3 - 5 Aug 2019".
                return String.valueOf(startDayOfMonth) + " - " + String.valueOf(endDayOfMonth) +
                        " " + getMonthNameAbbr(startMonth) + " " + year;
            }
        } else {
            realm.close();
            return "";
        }
    }

    /**
     * Joins all performances with ", ", each as "day month " followed by "HH:mm" with either part
     * left out when null, e.g. "3 Aug 21:30, 4 Aug 19:00"; an empty list gives "".
     */
    public static String getPerformancesDateTime(List<Performance> performances) {
        String returnString = "";
        for (Performance performance : performances) {
            Log.e("MY_LOGS", performance.toString());
            // Each performance after the first is set apart from the one before it.
            if (!returnString.isEmpty()) {
                // Because the test is on the text so far, a leading performance with neither day
                // nor time adds nothing and the next one gets no separator.
                returnString += ", ";
            }
            if (performance.getDay() != null) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(performance.getDay().getDate());
                returnString += String.valueOf(cal.get(Calendar.DATE)) + " " + getMonthNameAbbr(cal.get(Calendar.MONTH)) + " ";
            }
            if (performance.getTime() != null) {
                returnString += new SimpleDateFormat("HH:mm").format(performance.getTime());
            }
        }

        return returnString;
    }

    public static String getPerformanceDateTime(Performance performance) {
        String returnString = "";
        Log.e("MY_LOGS", performance.toString());
        if (performance.getDay() != null) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(performance.getDay().getDate());
            returnString = String.valueOf(cal.get(Calendar.DATE)) + " " + getMonthNameAbbr(cal.get(Calendar.MONTH)) + " ";
        }
        if (performance.getTime() != null) {
            returnString += new SimpleDateFormat("HH:mm").format(performance.getTime());
        }

        return returnString;
    }

    /**
     * A null time gives the placeholder "--:--" instead of failing.
     */
    public static String getTime(Date date) {
        if (date != null) {
            return new SimpleDateFormat("HH:mm").format(date);
        } else {
            return "--:--";
        }
    }

    private static boolean isContiguousDay(Calendar date1, Calendar date2) {
        return (date1.get(Calendar.DATE) + 1 == (date2.get(Calendar.DATE)));
    }

    /**
     * Lists the days grouped by month in list order, the month name once per run, e.g. Jul 30, Jul
     * 31, Aug 1 give "Jul 30, 31 Aug 1"; an empty list gives "".
     */
    public static String getDaysStrFestItem(List<Day> eventDays) {
        String output = "";
        // -1 matches no Calendar.MONTH value (0 to 11), so the first day always opens a group.
        int lastMonth = -1;
        if (eventDays.size() > 0) {
            for (Day day : eventDays) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(day.getDate());

                int monthInt = cal.get(Calendar.MONTH);
                if (monthInt != lastMonth) {
                    if (output != "") {
                        output += " " + getMonthNameAbbr(monthInt);
                    } else {
                        output += getMonthNameAbbr(monthInt);
                    }
                    output += " " + String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
                    lastMonth = monthInt;
                } else {
                    output += ", " + String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
                }
            }
        }
        return output;
    }

    public static int getCurrentYear() {
        Calendar cal = Calendar.getInstance();
        return cal.get(Calendar.YEAR);
    }

    /**
     * Calendar.add rolls across month and year ends, e.g. 1 Mar 2020 becomes 29 Feb 2020 and 1 Jan
     * 2020 becomes 31 Dec 2019.
     */
    public static Date subtractDayToDate(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DATE, -1);
        return cal.getTime();
    }

    /**
     * Returns the index of the first day falling on today, or null when none match or the list is
     * empty, so callers must check before unboxing.
     */
    public static Integer checkDayListForCurrentDayPosition(List<Day> days) {
        Date currentDate = new Date();

        for (int i = 0; i < days.size(); i++) {
            Day day = days.get(i);
            Date dayDate = day.getDate();

            Calendar currentCal = Calendar.getInstance();
            Calendar dayCal = Calendar.getInstance();
            currentCal.setTime(currentDate);
            dayCal.setTime(dayDate);

            // Year plus day of year identifies a date whatever the hour, so a Day stored at any
            // time today matches.
            boolean sameDay = currentCal.get(Calendar.YEAR) == dayCal.get(Calendar.YEAR) &&
                    currentCal.get(Calendar.DAY_OF_YEAR) == dayCal.get(Calendar.DAY_OF_YEAR);

            if (sameDay) {
                Log.e("MY_LOGS", "Found current day in list: " + day.getDate().toString());
                return i;
            }
        }

        return null;
    }
}
