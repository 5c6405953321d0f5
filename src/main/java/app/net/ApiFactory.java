/*
 * A process-wide singleton that owns the main Retrofit and its OkHttp client, named auxiliary
 * Retrofits, a cache of services on the main Retrofit, and the key-to-base-URL map the routing
 * interceptor reads. init and the lazy mainRetrofit both go through setup, which replaces client
 * and Retrofit together and clears the service cache. Every client from buildClient has the same
 * chain: crash guard, domain routing, caller interceptors, offline cache, backend redirect, then
 * the debug log. baseUrls is read at request time, so a URL added with addBaseUrl also applies to
 * clients built before it was added.
 */
package app.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.galrarel.customer.signin.amodularization.entity.SignInModuleEntity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import app.signin.response.deserializer.SignInModuleDeserializer;
import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The network factory: one Retrofit per base URL, Retrofit services made from it.
 * <ul>
 * <li>{@link #init} builds the main Retrofit from a {@link HttpClientBuilder} (base URL, timeout,
 * interceptors, cache); {@link #create(Class)} makes a service on it.</li>
 * <li>A request whose service method carries the header {@value #DOMAIN_HEADER}{@code : key} is
 * sent to the base URL registered under that key with {@link #addBaseUrl} (scheme, host, port and
 * path prefix are swapped, the header is dropped); an unknown key leaves the request as it is.</li>
 * <li>{@link #initAuxiliaryRetrofit} builds a second Retrofit under a name, used by
 * {@link #create(String, Class)}.</li>
 * <li>Every client ends with {@link BackendRedirectInterceptor}, so any host other than the
 * backend from the setting {@code backend.url} is re-pointed to it.</li>
 * </ul>
 * Used before {@link #init}, the factory builds its main Retrofit on the backend URL alone, with no
 * extra interceptors.
 */
public class ApiFactory {

    public static final String DOMAIN_HEADER = "Multi-Domain-Name";

    private static final String TAG = "ApiFactory";

    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built factory.
     */
    private static volatile ApiFactory instance;

    /**
     * The Gson all replies are decoded with; it knows the module-list entry types.
     */
    public static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(SignInModuleEntity.class, new SignInModuleDeserializer())
            .create();

    /**
     * Concurrent because the routing interceptor reads it on OkHttp threads while other threads
     * may register keys.
     */
    private final Map<String, String> baseUrls = new ConcurrentHashMap<>();

    private final Map<String, Retrofit> auxiliaryRetrofits = new ConcurrentHashMap<>();

    /**
     * Keyed by service interface and only filled by create(Class). setup clears it so no cached
     * service stays bound to a replaced Retrofit.
     */
    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    /**
     * These three are written together in setup under the factory's lock. They are volatile so the
     * unlocked check in mainRetrofit sees them.
     */
    private volatile Retrofit retrofit;

    private volatile OkHttpClient okHttpClient;

    private volatile String defaultBaseUrl;

    private Context context;

    private boolean privacyAgreed;

    private ApiFactory() {
    }

    public static ApiFactory getInstance() {
        if (instance == null) {
            synchronized (ApiFactory.class) {
                if (instance == null) {
                    instance = new ApiFactory();
                }
            }
        }
        return instance;
    }

    /**
     * Builds the main client and Retrofit. Called again, it replaces them (the registered base URLs
     * stay).
     *
     * @param privacyAgreed whether the user agreed to the privacy policy yet
     */
    public static void init(Context context, HttpClientBuilder builder, boolean privacyAgreed) {
        ApiFactory factory = getInstance();
        synchronized (factory) {
            // The application context is kept in preference to the one passed, so an Activity
            // given here is not held. A null context disables the disk cache and makes the network
            // always count as available.
            factory.context = context != null ? context.getApplicationContext() != null ? context.getApplicationContext() : context : null;
            factory.privacyAgreed = privacyAgreed;
            factory.setup(builder);
        }
    }

    /**
     * Builds a Retrofit of its own from builder, stored under name for {@link #create(String, Class)}.
     */
    public static void initAuxiliaryRetrofit(Context context, HttpClientBuilder builder, String name) {
        ApiFactory factory = getInstance();
        // This only fills the context when none is set yet, and takes no lock.
        if (factory.context == null && context != null) {
            factory.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        // The client built here strips this Retrofit's own base path when routing by domain
        // header, not the main one's.
        String baseUrl = withSlash(builder.baseUrl != null ? builder.baseUrl : Backend.url());
        factory.auxiliaryRetrofits.put(name, factory.buildRetrofit(baseUrl, factory.buildClient(builder)));
    }

    /**
     * A service on the main Retrofit (one instance per interface).
     */
    @SuppressWarnings("unchecked")
    public static <T> T create(Class<T> service) {
        ApiFactory factory = getInstance();
        Retrofit retrofit = factory.mainRetrofit();
        T api = (T) factory.services.get(service);
        if (api == null) {
            api = retrofit.create(service);
            factory.services.put(service, api);
        }
        return api;
    }

    /**
     * A service on the Retrofit stored under name by {@link #initAuxiliaryRetrofit}; the main one
     * when no such name was set up.
     */
    public static <T> T create(String name, Class<T> service) {
        ApiFactory factory = getInstance();
        Retrofit retrofit = factory.auxiliaryRetrofits.get(name);
        if (retrofit == null) {
            // An unknown name falls back to the main Retrofit and its cached service.
            return create(service);
        }
        // Auxiliary services are not cached, so each call makes a new proxy.
        return retrofit.create(service);
    }

    /**
     * Registers the base URL for the {@value #DOMAIN_HEADER} key.
     */
    public ApiFactory addBaseUrl(String key, String url) {
        // A URL that HttpUrl cannot parse, or a null key or URL, is ignored without notice.
        // Registering a key again replaces its URL.
        if (key != null && url != null && HttpUrl.parse(url) != null) {
            baseUrls.put(key, url);
        }
        return this;
    }

    public String getBaseUrl(String key) {
        return baseUrls.get(key);
    }

    public String getDefaultBaseUrl() {
        // Calling mainRetrofit first builds the default setup if init has not run, so this returns
        // the same URL that create uses.
        mainRetrofit();
        return defaultBaseUrl;
    }

    /**
     * The main client, for code that builds its own Retrofit and wants the same interceptors.
     */
    public OkHttpClient getOkHttpClient() {
        mainRetrofit();
        return okHttpClient;
    }

    public Context getContext() {
        return context;
    }

    public boolean isPrivacyAgreed() {
        return privacyAgreed;
    }

    public void setPrivacyAgreed(boolean privacyAgreed) {
        this.privacyAgreed = privacyAgreed;
    }

    private Retrofit mainRetrofit() {
        if (retrofit == null) {
            synchronized (this) {
                if (retrofit == null) {
                    // The lazy default uses the backend URL, a 30-second timeout, and no
                    // interceptors, cache or crash callback.
                    setup(new HttpClientBuilder());
                }
            }
        }
        return retrofit;
    }

    private void setup(HttpClientBuilder builder) {
        defaultBaseUrl = withSlash(builder.baseUrl != null ? builder.baseUrl : Backend.url());
        okHttpClient = buildClient(builder);
        retrofit = buildRetrofit(defaultBaseUrl, okHttpClient);
        // Cleared after the new Retrofit is in place, so the next create makes services on it.
        services.clear();
    }

    private Retrofit buildRetrofit(String baseUrl, OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(GSON))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    private OkHttpClient buildClient(final HttpClientBuilder builder) {
        OkHttpClient.Builder b = new OkHttpClient.Builder()
                .connectTimeout(builder.timeout, TimeUnit.SECONDS)
                .readTimeout(builder.timeout, TimeUnit.SECONDS)
                .writeTimeout(builder.timeout, TimeUnit.SECONDS);
        // Captured per client, so the routing step strips the path prefix of the base URL this
        // client was built for.
        final String clientBaseUrl = withSlash(builder.baseUrl != null ? builder.baseUrl : Backend.url());
        // Added first so it wraps every later interceptor and the network call.
        b.addInterceptor(new CrashGuardInterceptor(builder.netCrashCallback));
        // Routing runs before the caller's interceptors, so they see the rerouted URL and no
        // domain header.
        b.addInterceptor(chain -> chain.proceed(routeByDomain(chain.request(), clientBaseUrl)));
        for (Interceptor interceptor : builder.interceptors) {
            b.addInterceptor(interceptor);
        }
        if (builder.isCache && context != null) {
            // The cache is only added when a context is known. It sits in the app cache directory
            // under "disciple_http_cache", and builder.cacheSize sets its size in bytes.
            b.cache(new Cache(new File(context.getCacheDir(), "disciple_http_cache"), builder.cacheSize));
            b.addInterceptor(new OfflineCacheInterceptor(builder.cacheInvalidSec));
        }
        // Added after routing and the caller's interceptors, so it acts on the URL those produced.
        b.addInterceptor(new BackendRedirectInterceptor());
        if (builder.isDebug) {
            b.addInterceptor(chain -> {
                Request request = chain.request();
                Response response = chain.proceed(request);
                Log.d(TAG, request.method() + " " + request.url() + " -> " + response.code());
                return response;
            });
        }
        return b.build();
    }

    /**
     * Swaps the base of request's URL for the one registered under its domain header.
     */
    private Request routeByDomain(Request request, String clientBaseUrl) {
        String key = request.header(DOMAIN_HEADER);
        if (key == null) {
            return request;
        }
        // The header is removed even when the key is unknown, so it is never sent.
        Request.Builder builder = request.newBuilder().removeHeader(DOMAIN_HEADER);
        String domain = baseUrls.get(key.trim());
        HttpUrl target = domain == null ? null : HttpUrl.parse(domain);
        if (target == null) {
            return builder.build();
        }
        HttpUrl url = request.url();
        String path = url.encodedPath();
        HttpUrl base = HttpUrl.parse(clientBaseUrl);
        String basePath = base != null ? base.encodedPath() : "/";
        if (!basePath.equals("/") && path.startsWith(basePath)) {
            path = "/" + path.substring(basePath.length());
        }
        String targetPath = target.encodedPath();
        if (targetPath.endsWith("/")) {
            targetPath = targetPath.substring(0, targetPath.length() - 1);
        }
        // newBuilder keeps the original query and fragment. Scheme, host and port come from the
        // target, so a target without a port gets its scheme's default port.
        HttpUrl routed = url.newBuilder()
                .scheme(target.scheme())
                .host(target.host())
                .port(target.port())
                .encodedPath(targetPath + path)
                .build();
        return builder.url(routed).build();
    }

    private boolean isNetworkAvailable() {
        if (context == null) {
            // With no context, or no permission to read the network state, the device counts as
            // online, so the offline cache rule never applies.
            return true;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (SecurityException e) {
            return true;
        }
    }

    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * When the device has no network, a GET is answered from the disk cache if an answer younger
     * than the builder's cacheInvalidSec is there.
     */
    private class OfflineCacheInterceptor implements Interceptor {
        private final int maxStaleSec;

        OfflineCacheInterceptor(int maxStaleSec) {
            this.maxStaleSec = maxStaleSec;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // Only GETs made while offline are changed to only-if-cached with the stale limit.
            // When nothing usable is cached, OkHttp answers 504 instead of going to the network.
            if ("GET".equals(request.method()) && !isNetworkAvailable()) {
                request = request.newBuilder()
                        .cacheControl(new CacheControl.Builder().onlyIfCached().maxStale(maxStaleSec, TimeUnit.SECONDS).build())
                        .build();
            }
            return chain.proceed(request);
        }
    }

    /**
     * Turns an unexpected exception thrown inside the interceptor chain into an IOException (so it
     * reaches the observer's onError, not the thread) and reports it to the crash callback.
     */
    private static class CrashGuardInterceptor implements Interceptor {
        private final NetCrashCallback callback;

        CrashGuardInterceptor(NetCrashCallback callback) {
            this.callback = callback;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            try {
                return chain.proceed(chain.request());
            } catch (IOException e) {
                // IOExceptions pass through untouched, so ordinary network errors never reach the
                // crash callback.
                throw e;
            } catch (RuntimeException e) {
                if (callback != null) {
                    callback.onNetCrash(e);
                }
                // The RuntimeException is kept as the cause of the IOException.
                throw new IOException(e);
            }
        }
    }

    /**
     * Told of an unexpected exception inside the client.
     */
    public interface NetCrashCallback {
        void onNetCrash(Throwable t);
    }

    /**
     * Settings of one client: base URL (default: the backend), timeout in seconds (default 30),
     * interceptors (run in the order added, after the domain routing), debug log, disk cache.
     */
    public static class HttpClientBuilder {
        private String baseUrl;
        private int timeout = 30;
        private boolean isDebug;
        private final List<Interceptor> interceptors = new ArrayList<>();
        private boolean isCache;
        /**
         * The default cache size is 10 × 1024 × 1024 = 10,485,760 bytes. The default stale limit
         * below is 60 × 60 × 24 = 86,400 seconds, one day.
         */
        private long cacheSize = 10 * 1024 * 1024;
        private int cacheInvalidSec = 60 * 60 * 24;
        private NetCrashCallback netCrashCallback;

        public HttpClientBuilder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public HttpClientBuilder timeout(int timeoutSec) {
            this.timeout = timeoutSec;
            return this;
        }

        public HttpClientBuilder isDebug(boolean isDebug) {
            this.isDebug = isDebug;
            return this;
        }

        public HttpClientBuilder addInterceptor(Interceptor interceptor) {
            if (interceptor != null) {
                interceptors.add(interceptor);
            }
            return this;
        }

        public HttpClientBuilder isCache(boolean isCache) {
            this.isCache = isCache;
            return this;
        }

        public HttpClientBuilder cacheSize(long cacheSize) {
            this.cacheSize = cacheSize;
            return this;
        }

        public HttpClientBuilder cacheInvalidSec(int cacheInvalidSec) {
            this.cacheInvalidSec = cacheInvalidSec;
            return this;
        }

        public HttpClientBuilder setNetCrashhCallback(NetCrashCallback callback) {
            this.netCrashCallback = callback;
            return this;
        }

        public String getBaseUrl() {
            // The default is resolved at call time, so it follows Backend.url() as it is then.
            return baseUrl != null ? baseUrl : Backend.url();
        }

        public int getTimeout() {
            return timeout;
        }

        public boolean isDebug() {
            return isDebug;
        }

        public List<Interceptor> getInterceptors() {
            // This returns the live list, so changes made through it affect clients built
            // afterwards.
            return interceptors;
        }

        /**
         * A client with these settings and the factory's routing, for code that keeps its own
         * Retrofit (the tracker).
         */
        public OkHttpClient build() {
            // The factory's context at the time of this call decides whether the disk cache is
            // added.
            return getInstance().buildClient(this);
        }
    }
}
