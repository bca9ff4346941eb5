package com.branerix.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.branerix.photoeditor.Util.ImageData;
import com.branerix.photoeditor.Util.UserSession;
import com.branerix.stubserver.SocialServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Rules the photo viewer's jobs rest on: a second tap on the heart takes the like back, and a picture the server does
 * not know is reported instead of shown.
 */
@RunWith(RobolectricTestRunner.class)
public class Social2RulesTest {

    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        SocialServer.reset();
        server = SocialServer.start(0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty(BackendConfig.PROPERTY, base);
    }

    @After
    public void stopServer() {
        server.stop(0);
        TestServers.pointAtThisMachine();
    }

    @Test
    public void secondTapOnTheHeartTakesTheLikeBack() throws Exception {
        String ann = field(get("xml_registration.aspx?email=ann@mail.test&pwd=pw&name=Ann"), "UserId");
        String imageId = upload(ann);
        String bob = field(get("xml_registration.aspx?email=bob@mail.test&pwd=pw&name=Bob"), "UserId");
        new UserSession(RuntimeEnvironment.getApplication()).createLoginSession("Bob", "bob@mail.test", bob, "pw");
        ViewImageActivity viewer = Robolectric.buildActivity(ViewImageActivity.class,
                new Intent().putExtra("imageId", imageId)).setup().get();
        TextView likes = viewer.findViewById(R.id.tv_likes);
        waitFor(() -> "0".equals(likes.getText().toString()));

        viewer.findViewById(R.id.bt_like).performClick();
        waitFor(() -> "1".equals(likes.getText().toString()));
        viewer.findViewById(R.id.bt_like).performClick();
        waitFor(() -> "0".equals(likes.getText().toString()));
        assertTrue(get("xml_likeornot.aspx?imageid=" + imageId + "&userid=" + bob).contains("<Message>Not Like</Message>"));
    }

    @Test
    public void aPictureTheServerDoesNotKnowIsReportedNotShown() throws Exception {
        ImageData.getInstance().setArrayList(null);
        ViewImageActivity viewer = Robolectric.buildActivity(ViewImageActivity.class,
                new Intent().putExtra("imageId", "404")).setup().get();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Something went wrong.Try Again", ShadowToast.getTextOfLatestToast());
        assertEquals(0, viewer.feedItemList.size());
    }

    private String upload(String uid) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + "/PhotoEditorPro/API/xml_uploadimage.aspx?uid=" + uid
                + "&CategoryName=Nature&Tags=%23sunset&Description=Hill").openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB);
        try (OutputStream out = c.getOutputStream()) {
            javax.imageio.ImageIO.write(image, "jpg", out);
        }
        return field(read(c.getInputStream()), "ImageId");
    }

    private String get(String pathAndQuery) throws Exception {
        return read(new URL(base + "/PhotoEditorPro/API/" + pathAndQuery).openStream());
    }

    private static String field(String xml, String tag) {
        Matcher m = Pattern.compile("<" + tag + ">([^<]*)</" + tag + ">").matcher(xml);
        assertTrue(xml, m.find());
        return m.group(1);
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!Boolean.TRUE.equals(condition.call())) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
