package app.event;

/**
 * Posted when locating ended: success or not.
 */
public class LocationResultEvent {

    /**
     * False for any failed attempt. No reason is carried.
     */
    public boolean success;

    public LocationResultEvent(boolean success) {
        this.success = success;
    }
}
