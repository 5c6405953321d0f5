package app.event;

/**
 * Posted when a new location fix is more than 20 metres from the stored one.
 */
public class LocationChangedEvent {
}
