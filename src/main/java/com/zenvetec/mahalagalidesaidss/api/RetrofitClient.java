/*
 * Builds one Retrofit lazily and shares it with every screen through getRetrofit; callers create
 * the api interface from it for each request. The method is synchronized, so concurrent callers
 * get the same instance. The base URL is checked on every call, so a changed property takes effect
 * on the next request without a restart.
 */
package com.zenvetec.mahalagalidesaidss.api;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds one Retrofit instance. The system property "app.baseUrl", when set, replaces the default
 * base URL; the instance is rebuilt whenever the effective base URL changes.
 */
public class RetrofitClient {

    private static final String DEFAULT_BASE_URL = "https://admin.payments.example/admin/api/";

    private static Retrofit retrofit;
    private static String retrofitBaseUrl;

    public static synchronized Retrofit getRetrofit() {
        String baseUrl = System.getProperty("app.baseUrl", DEFAULT_BASE_URL);
        // Retrofit requires a trailing slash to resolve relative endpoint paths.
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        // The instance is built on the first call or when the effective URL differs from the last
        // one; the same URL returns the cached instance.
        if (retrofit == null || !baseUrl.equals(retrofitBaseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    // Callbacks touch views, so they are always posted to the main thread.
                    .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                    .build();
            // Recorded only after a successful build, so the next call with the same URL reuses
            // this instance.
            retrofitBaseUrl = baseUrl;
        }
        return retrofit;
    }
}
