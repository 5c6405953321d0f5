package core.app.event.bean;

/**
 * Posted when the A/B test groups have changed.
 */
public class AbTestEvent {
}
