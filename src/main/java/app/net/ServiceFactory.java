package app.net;

/**
 * Services on the factory's main Retrofit; the same as {@link ApiFactory#create(Class)}.
 */
public class ServiceFactory {

    /**
     * Only delegates, so whatever ApiFactory.create does applies here unchanged.
     */
    public static <T> T create(Class<T> service) {
        return ApiFactory.create(service);
    }
}
