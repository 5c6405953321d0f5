package app.bridge;

/**
 * Something registered on a bridge dispatcher under the function name it answers to.
 */
public interface MessageListener {
    /**
     * @return the function name (RequestMessage fnName) this listener answers
     */
    String subscribe();
}
