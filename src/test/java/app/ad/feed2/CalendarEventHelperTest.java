/*
 * Tests CalendarEventHelper.addCalendarEvent against a ContentProvider registered under the
 * calendar authority, so the helper's inserts land in static lists the test can read. add resets
 * that provider, fixes the job title and the date and time strings, calls the helper and returns
 * the first event inserted. The tests then check that event's fields and the reminder linked to
 * it.
 */
package app.ad.feed2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.obdatix.common.entity.WorkDetailEntity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import testsupport.AppTest;

public class CalendarEventHelperTest extends AppTest {

    /** The device's calendar: one calendar (id 7) or none; events get id 42. */
    public static class DeviceCalendar extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself; the test reaches it only through
         * these fields, and add clears them before each use.
         */
        static boolean hasCalendar = true;
        static final List<ContentValues> events = new ArrayList<>();
        static final List<ContentValues> reminders = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores the URI and selection: every query answers one _ID column, with the row "7" or
         * with no row at all.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{CalendarContract.Calendars._ID});
            if (hasCalendar) {
                cursor.addRow(new Object[]{"7"});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Paths under /events are events and get id 42 appended to the URI; every other insert
            // is taken as a reminder.
            if (uri.getPath().startsWith("/events")) {
                events.add(values);
                return Uri.withAppendedPath(uri, "42");
            }
            reminders.add(values);
            return Uri.withAppendedPath(uri, "1");
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static ContentValues add(boolean hasCalendar) {
        DeviceCalendar.hasCalendar = hasCalendar;
        DeviceCalendar.events.clear();
        DeviceCalendar.reminders.clear();
        Robolectric.setupContentProvider(DeviceCalendar.class, CalendarContract.AUTHORITY);
        // The job carries only a title, which the event description is later checked to contain.
        WorkDetailEntity job = app.net.ApiFactory.GSON.fromJson("{\"title\":\"超市周末促销员\"}", WorkDetailEntity.class);
        Map<String, String[]> when = new HashMap<>();
        // Date parts are year, month and day as strings; the expected start below uses
        // Calendar.MARCH for "3", so the month here is one-based.
        when.put("date", new String[]{"2027", "3", "6"});
        when.put("time", new String[]{"10", "58"});
        Calendar calendar = Calendar.getInstance();
        // The calendar passed in is set to the start of 2027 with zero milliseconds. The expected
        // start is built the same way, so DTSTART can be compared to the millisecond.
        calendar.set(2027, Calendar.JANUARY, 1, 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        CalendarEventHelper.addCalendarEvent(app(), job, when, calendar);
        // Throws if the helper inserted no event, which fails the test.
        return DeviceCalendar.events.get(0);
    }

    /** The job's start goes into the first calendar as a 5-minute event with an alert 3 minutes before. */
    @Test
    public void jobStartBecomesAFiveMinuteEventWithAnAlert() {
        ContentValues event = add(true);
        Calendar start = Calendar.getInstance();
        start.set(2027, Calendar.MARCH, 6, 10, 58, 0);
        start.set(Calendar.MILLISECOND, 0);
        assertEquals("7", event.getAsString(CalendarContract.Events.CALENDAR_ID));
        assertEquals(start.getTimeInMillis(), (long) event.getAsLong(CalendarContract.Events.DTSTART));
        // 5 × 60 × 1000 = 300000 ms between DTSTART and DTEND.
        assertEquals(5 * 60 * 1000L, event.getAsLong(CalendarContract.Events.DTEND) - event.getAsLong(CalendarContract.Events.DTSTART));
        assertTrue(event.getAsString(CalendarContract.Events.DESCRIPTION).contains("超市周末促销员"));
        ContentValues reminder = DeviceCalendar.reminders.get(0);
        // 42 is the id the provider appended to the event URI, so the reminder is tied to the
        // event just inserted.
        assertEquals(42L, (long) reminder.getAsLong(CalendarContract.Reminders.EVENT_ID));
        assertEquals(3, (int) reminder.getAsInteger(CalendarContract.Reminders.MINUTES));
        assertEquals(CalendarContract.Reminders.METHOD_ALERT, (int) reminder.getAsInteger(CalendarContract.Reminders.METHOD));
    }

    /** A device without a calendar still gets the event, with an empty calendar id. */
    @Test
    public void noCalendarGivesAnEmptyCalendarId() {
        assertEquals("", add(false).getAsString(CalendarContract.Events.CALENDAR_ID));
    }
}
