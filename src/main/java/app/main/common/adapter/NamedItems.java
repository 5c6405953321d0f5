package app.main.common.adapter;

import java.lang.reflect.Method;

/**
 * The text of a list entry of the two-level pickers: its name getter ("getName", or the tag/school
 * name getter of the entry type), else its text form.
 */
final class NamedItems {

    private static final String[] GETTERS = {"getName", "getSchoolTagName", "getTagName", "getSchoolName", "getClassificationName"};

    private NamedItems() {
    }

    static String nameOf(Object item) {
        if (item == null) {
            return "";
        }
        if (item instanceof CharSequence) {
            return item.toString();
        }
        for (String getter : GETTERS) {
            try {
                Method method = item.getClass().getMethod(getter);
                Object value = method.invoke(item);
                if (value != null) {
                    return value.toString();
                }
            } catch (Exception ignored) {
            }
        }
        return item.toString();
    }
}
