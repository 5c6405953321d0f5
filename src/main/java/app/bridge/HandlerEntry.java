package app.bridge;

/**
 * A handler registered on the dispatcher, kept with the function name it answers to.
 */
public class HandlerEntry implements MessageListener {
    private String name;
    private CallHandler handler;

    public HandlerEntry(String name, CallHandler handler) {
        this.name = name;
        this.handler = handler;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public CallHandler getHandler() {
        return handler;
    }

    public void setHandler(CallHandler handler) {
        this.handler = handler;
    }

    /**
     * Returns the current name, so after setName the entry reports the new name instead of the one
     * it was built with.
     */
    @Override
    public String subscribe() {
        return name;
    }
}
