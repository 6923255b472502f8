/*
 * Formats timestamps for display in the device's default time zone and locale. Every method except
 * getRefreshTime takes Unix time in seconds as an int and scales it to milliseconds, while
 * getRefreshTime takes milliseconds directly. Each call builds its own Calendar and
 * SimpleDateFormat, so the methods share no state.
 */
package pl.selrino.krzysztof.wemple.Helpers;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TimeHelper {

    public  static int getDayInInt(int dt){
        Calendar cal = Calendar.getInstance();
        // The cast to long comes before the multiply because dt*1000 overflows int for any current
        // timestamp; 1,500,000,000 s times 1000 is far past Integer.MAX_VALUE.
        cal.setTimeInMillis((long) dt * 1000);
        // Day of year runs from 1 to 366 and does not include the year.
        return cal.get(Calendar.DAY_OF_YEAR);
    }

    public  static String getDate(int dt) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis((long) dt * 1000);
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM");
        return dateFormat.format(cal.getTime());
    }

    public  static String getDay(int dt) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis((long) dt * 1000);
        SimpleDateFormat hourFormat = new SimpleDateFormat("EEE");
        return hourFormat.format(cal.getTime());
    }

    public  static String getFullDay(int dt) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis((long) dt * 1000);
        SimpleDateFormat hourFormat = new SimpleDateFormat("EEEE");
        return hourFormat.format(cal.getTime());
    }

    public  static String getHour(int dt) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis((long) dt * 1000);
        SimpleDateFormat hourFormat = new SimpleDateFormat("HH");
        // Only the hour field is formatted and ":00" is appended, so 14:45 becomes "14:00".
        return hourFormat.format(cal.getTime()) + ":00";
    }

    public  static String getRefreshTime(long dt) {
        Calendar cal = Calendar.getInstance();
        Calendar currentTime = Calendar.getInstance();
        cal.setTimeInMillis(dt);
        SimpleDateFormat hourFormat = new SimpleDateFormat("HH:mm");
        SimpleDateFormat dayFormat = new SimpleDateFormat("dd.MM");
        // If the stamp falls on today's day of year, the result is clock time such as "09:05".
        // Otherwise it is the date, such as "03.11".
        if(currentTime.get(Calendar.DAY_OF_YEAR)== cal.get(Calendar.DAY_OF_YEAR)){
            return hourFormat.format(cal.getTime());
        }
        return dayFormat.format(cal.getTime());
    }
}
