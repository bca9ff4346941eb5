/*
 * JUnit rule wrapping SocialServer. The rule's before step resets the server's state, starts it on
 * a free port, records its base URL and points the app's backend property there. The after step
 * stops and resets it, then points the app back at the refusing port from TestServers. The seeding
 * helpers (get, register, upload) all go through call, the same HTTP API the app uses. The helpers
 * field and tag then pull single values out of the XML replies, and waitUntil lets a test wait for
 * the app's background requests.
 */
package com.branerix.photoeditor;

import static org.junit.Assert.assertTrue;

import com.branerix.stubserver.SocialServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The replacement social server for the social and account tests (a rule): started anew on a free loopback port for
 * each test, with the backend setting pointed at it, and a way to put users, pictures, follows and likes in it the way
 * the app would.
 */
public final class SocialTestServer extends ExternalResource {
    private HttpServer server;
    /**
     * Set only in before, so get, register and upload work only while the rule is active.
     */
    public String base;

    @Override
    protected void before() throws Exception {
        SocialServer.reset();
        // Port 0 lets the system choose a free port, so the real port is read back from the
        // server's address.
        server = SocialServer.start(0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The app reads its backend address from this property, so the app's requests reach this
        // server.
        System.setProperty(BackendConfig.PROPERTY, base);
    }

    @Override
    protected void after() {
        server.stop(0);
        SocialServer.reset();
        // Leaves the backend at the refusing port, so a later test without this rule gets no
        // answer from the freed port.
        TestServers.pointAtThisMachine();
    }

    /** GETs an API page (path and query after /PhotoEditorPro/API/) and returns the reply. */
    public String get(String page) {
        return call(page, null);
    }

    /** Registers a user and returns the id. */
    public String register(String name, String email, String password) {
        // The UserId element of the registration reply; field fails the test with the whole reply
        // if it is missing.
        return field(get("xml_registration.aspx?email=" + email + "&pwd=" + password + "&name=" + name
                + "&long=0&lat=0"), "UserId");
    }

    /** Uploads a picture for a user and returns the image id. */
    public String upload(String userId) {
        // Posts three bytes as the picture, with a fixed category and tag.
        return field(call("xml_uploadimage.aspx?uid=" + userId + "&CategoryName=Nature&Tags=sky", new byte[] {1, 2, 3}),
                "ImageId");
    }

    /** Uploads a JPEG picture for a user as the upload screen sends it and returns the image id. */
    public String upload(String userId, String category, String tags, String description) throws Exception {
        // Each value is URL-encoded, so for example "#sunset" is sent as "%23sunset" and the hash
        // is not taken as the start of a URL fragment.
        return field(call("xml_uploadimage.aspx?uid=" + userId + "&CategoryName=" + URLEncoder.encode(category, "UTF-8")
                + "&Tags=" + URLEncoder.encode(tags, "UTF-8") + "&Description=" + URLEncoder.encode(description, "UTF-8"),
                pictureBytes()), "ImageId");
    }

    /** A 40 x 30 JPEG. */
    public static byte[] pictureBytes() throws IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** The text of the first element of the name in the reply, or null. */
    public static String tag(String xml, String name) {
        // Takes the first match only, and only text without a "<" inside; for example
        // "<UserId>7</UserId>" gives "7", and an empty element gives an empty string rather than
        // null.
        Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(xml);
        return m.find() ? m.group(1) : null;
    }

    /** The text of the first element of the name in the reply, which must be there. */
    public static String field(String xml, String name) {
        String value = tag(xml, name);
        // The reply is the assertion message, so a failed lookup shows what the server actually
        // said.
        assertTrue(xml, value != null);
        return value;
    }

    private String call(String page, byte[] body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(base + "/PhotoEditorPro/API/" + page).openConnection();
            // A null body makes a GET; any body makes a POST carrying it.
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestMethod("POST");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body);
                }
            }
            // HttpURLConnection throws IOException from getInputStream on an error status, so a
            // failed request ends the test through the wrapped exception below.
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                return out.toString(StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            // Unchecked, so the helpers need not declare IOException.
            throw new UncheckedIOException(e);
        }
    }

    /** Runs the main looper while the app's background requests finish, until done holds (15 s at most). */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before any idling, so one that already holds returns at once;
        // the deadline is real time, not looper time.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs what the background threads have posted to the main looper, then sleeps 20 ms
            // to give those threads real time to run.
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
