/*
 * Defines string constants used as keys for tracking event fields such as page, view path, event
 * type and business data, plus context keys like this, item and parent.
 */
package analytics.click;

public class EventKeys {
    public static final String pageName = "pageName";
    public static final String viewPath = "viewPath";
    public static final String subPath = "subPath";
    public static final String eventType = "eventType";
    public static final String dataPath = "dataPath";
    public static final String businessData = "businessData";
    public static final String thisKey = "this";
    public static final String item = "item";
    public static final String context = "context";
    public static final String parent = "parent";
}
