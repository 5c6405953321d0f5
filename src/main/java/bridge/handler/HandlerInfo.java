/*
 * Wraps the handler class that a registry stores under a name. build is a plain factory, and
 * setDestination returns this so calls can be chained.
 */
package bridge.handler;

public class HandlerInfo {

    public Class<?> destination;

    public HandlerInfo(Class<?> destination) {
        this.destination = destination;
    }

    public static HandlerInfo build(Class<?> clz) {
        return new HandlerInfo(clz);
    }

    public Class<?> getDestination() {
        return destination;
    }

    public HandlerInfo setDestination(Class<?> destination) {
        this.destination = destination;
        return this;
    }
}
