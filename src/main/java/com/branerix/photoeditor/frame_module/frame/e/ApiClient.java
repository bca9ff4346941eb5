package com.branerix.photoeditor.frame_module.frame.e;

import e.d.c.g_2;

import i.d0;

import k.u;

public class ApiClient
{
    private static String baseUrl = "http://203.0.113.10/";
    private static u retrofit;
    private static AuthInterceptor interceptor;
    private static d0 httpClient;

    static
    {
        interceptor = new AuthInterceptor();
        d0.b clientBuilder = new d0.b();
        clientBuilder.a(interceptor);
        httpClient = clientBuilder.b();
        g_2 gson = new g_2();
        gson.c();
        gson.b();
    }

    public static FrameApi getApi()
    {
        if (retrofit == null)
        {
            u.b builder = new u.b();
            builder.b(baseUrl);
            builder.f(httpClient);
            builder.a(k.z.a.a.f());
            retrofit = builder.d();
        }
        return retrofit.b(FrameApi.class);
    }
}
