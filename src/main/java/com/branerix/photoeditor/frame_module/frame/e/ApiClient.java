/*
 * Builds and caches one Retrofit instance for the frame category API. Every instance shares a
 * single OkHttp client whose AuthInterceptor adds headers to each request. The static block
 * creates that client once, when the class loads. getApi reuses the cached Retrofit until the
 * resolved base URL changes, and returns a fresh FrameApi proxy on every call.
 */
package com.branerix.photoeditor.frame_module.frame.e;

import com.branerix.photoeditor.BackendConfig;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient
{
    /**
     * Root URL passed through BackendConfig.url; FrameApi paths are resolved against whatever that
     * call returns.
     */
    private static String baseUrl = "http://203.0.113.10/";
    private static Retrofit retrofit;
    private static AuthInterceptor interceptor;
    private static OkHttpClient httpClient;

    static
    {
        interceptor = new AuthInterceptor();
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.addInterceptor(interceptor);
        // Every Retrofit built here shares this one client, so its interceptor and connection pool
        // survive a base URL change.
        httpClient = clientBuilder.build();
        GsonBuilder gson = new GsonBuilder();
        gson.setLenient();
        gson.create();
    }

    public static FrameApi getApi()
    {
        // The backend setting is read when the client is built, so a run that points it elsewhere gets a new client.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(BackendConfig.url(baseUrl)))
        {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(BackendConfig.url(baseUrl));
            builder.client(httpClient);
            builder.addConverterFactory(GsonConverterFactory.create());
            retrofit = builder.build();
        }
        // A new proxy is created on each call, so a caller may keep the returned FrameApi instead
        // of asking again.
        return retrofit.create(FrameApi.class);
    }
}
