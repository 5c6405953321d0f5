package app.net;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Re-points a request whose scheme, host or port differ from the backend's ({@link Backend#url()},
 * read per request) to the backend, keeping the path and query, and names the host it was meant
 * for in the header {@value #HEADER_ORIGINAL_HOST}. Absolute URLs written in the code (third-party
 * endpoints, fixed service hosts) and hosts stored before the setting changed thus all reach the
 * backend. Off when {@code backend.redirect} is "false".
 * <p>
 * ApiFactory puts it last among the application interceptors of every client it builds, so the
 * other interceptors still see the URL the code asked for. Code that builds its own OkHttpClient
 * adds it with {@code .addInterceptor(new BackendRedirectInterceptor())}.
 */
public class BackendRedirectInterceptor implements Interceptor {

    public static final String HEADER_ORIGINAL_HOST = "X-Original-Host";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl target = redirect(request.url());
        // redirect returns the same instance when nothing changes, so an identity check suffices,
        // and such requests get no extra header.
        if (target == request.url()) {
            return chain.proceed(request);
        }
        return chain.proceed(request.newBuilder()
                .url(target)
                .header(HEADER_ORIGINAL_HOST, request.url().host())
                .build());
    }

    /**
     * The URL the request goes to: {@code url} itself when it already points at the backend or the
     * redirect is off, else the same path and query on the backend.
     */
    public static HttpUrl redirect(HttpUrl url) {
        if (!Backend.redirectEnabled()) {
            return url;
        }
        HttpUrl backend = HttpUrl.parse(Backend.url());
        // An unparseable backend.url leaves every request where it was going.
        if (backend == null) {
            return url;
        }
        if (backend.scheme().equals(url.scheme()) && backend.host().equals(url.host()) && backend.port() == url.port()) {
            return url;
        }
        return url.newBuilder()
                .scheme(backend.scheme())
                .host(backend.host())
                .port(backend.port())
                .build();
    }
}
