package app.common.event.city;

/**
 * Posted when the city found from the IP address became the stored city.
 */
public class IpCityChangeEvent {
}
