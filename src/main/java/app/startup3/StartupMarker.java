/*
 * Marker annotation without members, kept in source only and dropped at compile time.
 */
package app.startup3;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface StartupMarker {
}
