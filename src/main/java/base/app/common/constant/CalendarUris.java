package base.app.common.constant;

import app.net.Backend;

/**
 * Avatar addresses for the "who signed up" row of a job detail: the server's default avatar is
 * replaced by the app's own fallback picture.
 */
public class CalendarUris {

    /** The avatar the server gives users who never set one. */
    public static final String defaultAvatar = Backend.url() + "files/default-avatar.png";

    /** What is shown instead of the server's default avatar. */
    public static final String fallbackAvatar = Backend.url() + "files/fallback-avatar.png";
}
