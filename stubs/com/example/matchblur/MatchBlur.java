// Stand-in for the native com.example.matchblur.MatchBlur library (not served): it hands the frames
// AuthInterceptor its bearer token (a()) and request signature (b()). The real values live in the
// native library; here they come from the system properties matchblur.token / matchblur.signature.
package com.example.matchblur;

public class MatchBlur {
    public String a() {
        return System.getProperty("matchblur.token", "local-token");
    }

    public String b() {
        return System.getProperty("matchblur.signature", "local-signature");
    }
}
