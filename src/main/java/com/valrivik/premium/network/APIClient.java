/*
 * Builds, on first use, the one Retrofit client that all API calls share, aimed at BASE_URL as it
 * was read when the class loaded.
 */
package com.valrivik.premium.network;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class APIClient {

    /**
     * The site's root, the one that Apis.PRIVACY_POLICY names, unless the system property
     * "site.url" points it at another server.
     */
    public static final String BASE_URL = System.getProperty("site.url", "https://www.sitevisit.example/");

    private static Retrofit retrofit;

    /**
     * Synchronized, so two first calls at once still build only one client.
     */
    public static synchronized Retrofit getClient() {
        if (retrofit == null) {
            // Scalars comes before Gson, so calls typed as String get the raw body text, which the
            // screens then parse with Gson themselves.
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
