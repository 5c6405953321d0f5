package app.main.lib.router.core.param;

import android.os.Bundle;

/**
 * Reads a route extra in the type of its default value. Route extras arrive in whatever type the
 * caller put them (ids with putLong, values from a URL or a server jump as strings), so a stored Long,
 * Integer, String or Boolean is converted to the default's type; a missing or unconvertible value gives
 * the default. With a null default the stored value is returned as a String (or null).
 */
public class RouteParamParser {

    @SuppressWarnings("unchecked")
    public static <T> T parse(Bundle bundle, String key, T defaultValue) {
        // containsKey separates a missing key from a key stored as null; both give the default.
        if (bundle == null || key == null || !bundle.containsKey(key)) {
            return defaultValue;
        }
        Object value = bundle.get(key);
        if (value == null) {
            return defaultValue;
        }
        // NumberFormatException is a RuntimeException, so unparseable text falls back to the
        // default.
        try {
            if (defaultValue == null) {
                // With a null default, a non-String value is turned into text; for example, 42L
                // gives "42".
                return (T) (value instanceof String ? value : String.valueOf(value));
            }
            if (defaultValue instanceof String) {
                return (T) String.valueOf(value);
            }
            if (defaultValue instanceof Long) {
                if (value instanceof Number) {
                    return (T) Long.valueOf(((Number) value).longValue());
                }
                // Text is trimmed before parsing, so " 7 " gives 7L. "7.5" throws and gives the
                // default.
                return (T) Long.valueOf(Long.parseLong(value.toString().trim()));
            }
            if (defaultValue instanceof Integer) {
                if (value instanceof Number) {
                    // intValue truncates without error; for example, 4294967297L gives 1.
                    return (T) Integer.valueOf(((Number) value).intValue());
                }
                // The text is parsed as a long and then narrowed, so "4294967297" also gives 1
                // rather than failing.
                return (T) Integer.valueOf((int) Long.parseLong(value.toString().trim()));
            }
            if (defaultValue instanceof Boolean) {
                if (value instanceof Boolean) {
                    return (T) value;
                }
                String text = value.toString().trim();
                // Among digits, only "1" means true and "0" means false; "2" gives the default.
                if ("1".equals(text)) {
                    return (T) Boolean.TRUE;
                }
                if ("true".equalsIgnoreCase(text) || "false".equalsIgnoreCase(text) || "0".equals(text)) {
                    return (T) Boolean.valueOf("true".equalsIgnoreCase(text));
                }
                return defaultValue;
            }
            if (defaultValue instanceof Double) {
                if (value instanceof Number) {
                    return (T) Double.valueOf(((Number) value).doubleValue());
                }
                return (T) Double.valueOf(Double.parseDouble(value.toString().trim()));
            }
            // A default of any other type takes the value only if the value is already of that
            // type.
            if (defaultValue.getClass().isInstance(value)) {
                return (T) value;
            }
        } catch (RuntimeException e) {
            return defaultValue;
        }
        return defaultValue;
    }
}
