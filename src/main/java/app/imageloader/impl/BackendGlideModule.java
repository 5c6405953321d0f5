package app.imageloader.impl;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

import app.net.BackendRedirectInterceptor;
import okhttp3.OkHttpClient;

/**
 * Glide's module, named in the manifest: pictures are fetched through Glide's OkHttp integration on a
 * client ending with {@link BackendRedirectInterceptor}, so a picture URL goes where every other
 * request goes.
 */
public class BackendGlideModule implements GlideModule {

    /**
     * Left empty, so Glide keeps its default caches and decode options.
     */
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // This client is separate from the one in HttpSubscriber; both end in the same
        // interceptor.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new BackendRedirectInterceptor()).build();
        // replace(), not append(), so every GlideUrl load, meaning every http(s) image, uses this
        // client instead of Glide's own fetcher.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
    }
}
