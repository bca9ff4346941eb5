/*
 * Fakes Parse push delivery by broadcasting the receive intent, restricted to the app's package
 * and carrying the JSON payload in the com.parse.Data extra. It then reads what the
 * NotificationManager shadow recorded. push waits for a notification with idleUntil and requires
 * exactly one; the tests then check its extras and the intent saved behind its contentIntent. The
 * BackendConfig system property is set to a loopback address before each test and cleared after
 * it, so the setting does not carry into other test classes in the same JVM.
 */
package com.branerix.photoeditor.parse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.branerix.photoeditor.BackendConfig;
import com.branerix.photoeditor.MainActivityFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * A Parse push message, delivered as Parse delivers it (a broadcast to the app's push receiver), becomes a
 * notification that opens the app, or the link it carries.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    @Before
    public void pointServersAtThisMachine() {
        // A loopback address keeps any network call made during the test on this machine.
        System.setProperty(BackendConfig.PROPERTY, "http://127.0.0.1:9");
    }

    @After
    public void stopParse() {
        System.clearProperty(BackendConfig.PROPERTY);
    }

    private static Notification push(String data) {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits the broadcast to this app's receivers.
        app.sendBroadcast(new Intent("com.parse.push.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("com.parse.Data", data));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification may be posted after the broadcast returns, so the test polls for it.
        idleUntil(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        List<Notification> all = shadowOf(manager).getAllNotifications();
        // Exactly one notification must exist, so a duplicate post fails here.
        assertEquals(1, all.size());
        return all.get(0);
    }

    @Test
    public void pushMessageBecomesANotificationThatOpensTheApp() {
        Notification n = push("{\"style\":\"Big_Text\",\"title\":\"New frames\",\"message\":\"20 new frames are in\"}");

        assertEquals("New frames", n.extras.getString(NotificationCompat.EXTRA_TITLE));
        assertEquals("20 new frames are in", n.extras.getCharSequence(NotificationCompat.EXTRA_TEXT).toString());
        // getSavedIntent returns the intent wrapped in the notification's PendingIntent, showing
        // which screen a tap opens.
        Intent opens = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivityFragment.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void storeLinkPushOpensTheLink() {
        // This style carries a uri plus an empty image field.
        Notification n = push("{\"style\":\"Big_Picture_With_Play_Store\",\"title\":\"Try our new app\",\"message\":\"Free today\","
                + "\"uri\":\"market://details?id=com.example.other\",\"image\":\"\"}");

        Intent opens = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(OpenURL.class.getName(), opens.getComponent().getClassName());
        // The link is handed to OpenURL unchanged in its URL extra.
        assertEquals("market://details?id=com.example.other", opens.getStringExtra("URL"));
    }

    private static void idleUntil(BooleanSupplier condition) {
        // Up to 100 tries at 50 ms each, about five seconds, idling the main looper after each
        // sleep.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // The interrupt is rethrown unchecked because the test methods calling push
                // declare no checked exceptions.
                throw new RuntimeException(e);
            }
            ShadowLooper.idleMainLooper();
        }
        // A final check fails with "timed out" if the condition never held.
        org.junit.Assert.assertTrue("timed out", condition.getAsBoolean());
    }
}
