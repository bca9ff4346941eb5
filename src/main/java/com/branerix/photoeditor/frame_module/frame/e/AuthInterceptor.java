package com.branerix.photoeditor.frame_module.frame.e;

import com.example.matchblur.MatchBlur;

import i.a0;
import i.g0;
import i.i0;

import java.io.IOException;

public class AuthInterceptor implements a0
{

    @Override
    public i0 a(a0.a chain) throws IOException
    {
        MatchBlur mBlur = new MatchBlur();
        g0.a builder = chain.f().g();
        builder.a("Accept", "application/json");
        builder.c("Authorization", "Bearer " + mBlur.a().trim());
        builder.a("signature", mBlur.b().trim());
        builder.a("appkey", String.valueOf(62));
        return chain.d(builder.b());
    }
}
