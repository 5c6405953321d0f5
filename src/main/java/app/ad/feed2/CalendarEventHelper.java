/*
 * Adds a job reminder to the device calendar through the calendar content provider, then attaches
 * a three-minute alert to it. The event is written into the first calendar row the query returns.
 * Its start comes from the string parts in the dateTime map, applied to the caller's Calendar, and
 * it lasts five minutes.
 */
package app.ad.feed2;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.customer.jobs.R;

import app.core.common.constant.AppConstants;

import java.util.Calendar;
import java.util.Map;
import java.util.TimeZone;

public class CalendarEventHelper {
    /**
     * The caller must hold calendar permission, because the lint check is suppressed here. The
     * caller's Calendar is changed in place, and its year, seconds and milliseconds are kept as
     * they were.
     */
    @SuppressLint("MissingPermission")
    public static void addCalendarEvent(Context context, WorkDetailEntity workDetailEntity, Map<String, String[]> dateTime, Calendar calendar) {
        String calId;
        // Only the first calendar row is used, so on a device with several calendars the event
        // goes to whichever one the provider lists first.
        Cursor cursor = context.getContentResolver().query(AppConstants.CALENDAR_URI, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            calId = cursor.getString((cursor.getColumnIndex(CalendarContract.Calendars._ID)));
            cursor.close();
        } else {
            calId = "";
        }

        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.TITLE, context.getString(R.string.app_name));
        event.put(CalendarContract.Events.DESCRIPTION, String.format(context.getString(R.string.alarm_text_format), context.getString(R.string.app_name), workDetailEntity.getTitle()));
        event.put(CalendarContract.Events.CALENDAR_ID, calId);
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        // The "date" array gives a 1-based month at index 1 and a day at index 2; index 0 is not
        // read. The "time" array gives the hour at index 0 and the minute at index 1. A missing
        // key or a non-numeric part throws before anything is inserted.
        String[] date = dateTime.get("date");
        String[] time = dateTime.get("time");

        // Calendar months start at 0, so "3" becomes 2, which is March.
        calendar.set(Calendar.MONTH, Integer.valueOf(date[1]) - 1);
        calendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(date[2]));
        calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(time[0]));
        calendar.set(Calendar.MINUTE, Integer.valueOf(time[1]));
        long start = calendar.getTime().getTime();

        calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(time[0]));
        // Calendar is lenient by default, so minute overflow rolls forward. For example, 10:58
        // plus 5 gives minute 63, which becomes 11:03.
        calendar.set(Calendar.MINUTE, Integer.valueOf(time[1]) + 5);
        long end = calendar.getTime().getTime();
        event.put(CalendarContract.Events.DTSTART, start);
        event.put(CalendarContract.Events.DTEND, end);
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        Uri newEvent = context.getContentResolver().insert(AppConstants.EVENT_URI, event);
        if (newEvent == null) { //添加日历事件失败，直接返回
            return;
        }
        //事件提醒的设定
        long id = Long.parseLong(newEvent.getLastPathSegment());
        // The new event's id is the last path segment of the URI the insert returned, and the
        // reminder row is linked to it through EVENT_ID.
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Reminders.EVENT_ID, id);
        // 提前三分钟提醒
        values.put(CalendarContract.Reminders.MINUTES, 3);
        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        context.getContentResolver().insert(AppConstants.REMINDER_URI, values);
    }
}
