package app.core.common.constant;

import android.net.Uri;
import android.provider.CalendarContract;

/**
 * Content URIs of the system calendar, used to add a job's reminder to the user's calendar.
 */
public class AppConstants {

    /**
     * Reading or writing through these URIs needs the runtime calendar permissions.
     */
    public static final Uri CALENDAR_URI = CalendarContract.Calendars.CONTENT_URI;

    public static final Uri EVENT_URI = CalendarContract.Events.CONTENT_URI;

    public static final Uri REMINDER_URI = CalendarContract.Reminders.CONTENT_URI;
}
