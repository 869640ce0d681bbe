/*
 * Each construction rebuilds the shared Restapi on a new OkHttpClient, and reuses the static Cache
 * while the cache directory stays the same. get() returns null until a RestClientCached has been
 * constructed; after that it returns the Restapi of the latest construction.
 */
package com.velmetec.gif.whatsapp.rest;

import android.content.Context;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Restapi for a base URL, with responses cached in the context's cache dir. The system
 * property feed.url, when set, replaces the base URL given. get() returns the Restapi of the one
 * built last.
 */
public class RestClientCached {
    /**
     * 10 × 1024 × 1024 = 10,485,760 bytes.
     */
    private static final long CACHE_SIZE = 10 * 1024 * 1024;
    private static Cache cache;
    private static Restapi restapi;

    public RestClientCached(String baseUrl, Context context) {
        File directory = new File(context.getCacheDir(), "responses");
        // One cache a folder: two caches over the same folder would spoil each other's journal.
        if (cache == null || !cache.directory().equals(directory)) {
            cache = new Cache(directory, CACHE_SIZE);
        }
        OkHttpClient client = new OkHttpClient.Builder().cache(cache).build();
        // When feed.url is set, it wins over baseUrl; FeedTest uses this to point the app at its
        // MockWebServer. Retrofit rejects a base URL that doesn't end in a slash.
        restapi = new Retrofit.Builder()
                .baseUrl(System.getProperty("feed.url", baseUrl))
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build()
                .create(Restapi.class);
    }

    public static Restapi get() {
        return restapi;
    }
}
