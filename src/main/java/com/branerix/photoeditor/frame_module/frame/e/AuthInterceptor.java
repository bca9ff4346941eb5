/*
 * Adds fixed request headers to every call that passes through the OkHttp client built in
 * ApiClient, then lets the chain continue with the rebuilt request.
 */
package com.branerix.photoeditor.frame_module.frame.e;

import com.example.matchblur.MatchBlur;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public class AuthInterceptor implements Interceptor
{

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException
    {
        MatchBlur mBlur = new MatchBlur();
        Request.Builder builder = chain.request().newBuilder();
        builder.addHeader("Accept", "application/json");
        // header replaces any existing Authorization value, while the addHeader calls append, so a
        // request that already carries those names ends up with two entries.
        builder.header("Authorization", "Bearer " + mBlur.a().trim());
        builder.addHeader("signature", mBlur.b().trim());
        builder.addHeader("appkey", String.valueOf(62));
        return chain.proceed(builder.build());
    }
}
