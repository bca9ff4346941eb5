package com.branerix.photoeditor.login;

import static org.junit.Assert.assertTrue;

import com.branerix.photoeditor.BackendConfig;
import com.branerix.stubserver.SocialServer;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The replacement social server for the account tests: started on a free loopback port, with the backend setting
 * pointed at it, and a way to put users, pictures, follows and likes in it the way the app would.
 */
final class SocialTestServer {
    private HttpServer server;
    String base;

    void start() throws Exception {
        SocialServer.reset();
        server = SocialServer.start(0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty(BackendConfig.PROPERTY, base);
    }

    void stop() {
        server.stop(0);
        SocialServer.reset();
        System.clearProperty(BackendConfig.PROPERTY);
    }

    /** GETs an API page (path and query after /PhotoEditorPro/API/) and returns the reply. */
    String get(String page) throws Exception {
        return call(page, null);
    }

    /** Registers a user and returns the id. */
    String register(String name, String email, String password) throws Exception {
        return tag(get("xml_registration.aspx?email=" + email + "&pwd=" + password + "&name=" + name
                + "&long=0&lat=0"), "UserId");
    }

    /** Uploads a picture for a user and returns the image id. */
    String upload(String userId) throws Exception {
        return tag(call("xml_uploadimage.aspx?uid=" + userId + "&CategoryName=Nature&Tags=sky", new byte[] {1, 2, 3}),
                "ImageId");
    }

    static String tag(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(xml);
        return m.find() ? m.group(1) : null;
    }

    private String call(String page, byte[] body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + "/PhotoEditorPro/API/" + page).openConnection();
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }

    /** Runs the main looper while the app's background requests finish, until done holds. */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
