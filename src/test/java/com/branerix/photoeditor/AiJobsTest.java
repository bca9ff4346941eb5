/*
 * Robolectric tests of the AI enhance and colorize paths, using local HTTP servers on loopback.
 * setUp clears the static flags and bitmaps the screens hand to each other and puts one 64×48
 * noise photo in the test media store. openHome points BackendConfig.PROPERTY at a server and
 * waits until HomeFragment has read the credentials. Each path then goes picker, posting
 * MainActivity, result screen, editor. Every hop is checked through the intent the previous
 * activity started and the statics it left behind. The server is stopped after every test.
 */
package com.branerix.photoeditor;

import static com.branerix.photoeditor.TestSteps.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.bramerel.basic.BitmapHolder;
import com.branerix.photoeditor.checkForMLmodels.MainActivity;
import com.branerix.photoeditor.collage.collagenew.CustomShapeGalleryActivity;
import com.branerix.stubserver.MlServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Random;

/**
 * AI enhance and AI colorize, from the home card through the picker and the post to the stand-in model server
 * (MlServer) to the result screen; and the credentials gate that keeps the cards off for another package.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AiJobsTest {
    /**
     * Static so the static helper enhancePicked can decode it; setUp writes a new one for every
     * test.
     */
    private static File photo;
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // The screens pass state through these statics, so each test starts from cleared readiness
        // flags and bitmaps.
        HomeFragment.servicesReady = false;
        HomeFragment.waifuAwsReady = false;
        HomeFragment.colorizationAwsReady = false;
        HomeFragment.deepAiWaifuReady = false;
        HomeFragment.deepAiColorizerReady = false;
        // Set through reflection. The colorize test relies on it being true, so its first tap on
        // the colorize card only shows the toast icon.
        ReflectionHelpers.setStaticField(HomeFragment.class, "firstclick", true);
        MainActivity.originalBitmap = null;
        MainActivity.resultBitmap = null;
        MainActivity.launchedFallback = null;
        BitmapHolder.bitmap = null;
        BitmapHolder.inputBitmap = null;
        // The device's picture store: one photo to pick, and the rows the picker saves its copies into.
        TestMedia media = TestMedia.install();
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        // A fixed seed keeps the noise photo identical from run to run.
        Random random = new Random(1);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 48; y++) {
                bitmap.setPixel(x, y, 0xFF000000 | random.nextInt(0xFFFFFF));
            }
        }
        photo = TestMedia.png("photo", bitmap);
        media.add(photo);
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
        TestServers.pointAtThisMachine();
    }

    @Test
    public void enhanceCardPostsTheImageAndShowsTheResult() throws Exception {
        // MlServer.start(0) listens on a free port, which openHome reads back through
        // getAddress().getPort().
        HomeFragment home = openHome(MlServer.start(0));
        Activity host = home.getActivity();
        home.getView().findViewById(R.id.ai_Enhance).performClick();
        Intent toPicker = shadowOf(host).getNextStartedActivity();
        // The tagvalue extra tells the picker which card opened it.
        assertEquals("ai_Enhance", toPicker.getStringExtra("tagvalue"));

        Intent toPost = pickThePhoto(toPicker);
        // The picker scales the 64-pixel-wide photo into a 720-wide preview, and the 1440 checked
        // below is that 720 times the posted 2.0.
        assertEquals(720, HomeFragment.previewBitmap.getWidth());
        Intent toResult = awaitPost(toPost);
        assertEquals(AI_Enhance.class.getName(), toResult.getComponent().getClassName());
        // The stand-in scales by the posted scale_ratio 2.0.
        assertEquals(1440, MainActivity.originalBitmap.getWidth());
        assertEquals(2 * HomeFragment.previewBitmap.getHeight(), MainActivity.originalBitmap.getHeight());

        AI_Enhance result = Robolectric.buildActivity(AI_Enhance.class, toResult).setup().get();
        // The result screen shows its seekbar only once the picture is ready, so the test waits
        // for that before tapping Done.
        idleUntil(() -> result.findViewById(R.id.seekbar_id).getVisibility() == View.VISIBLE);
        result.findViewById(R.id.main_done).performClick();
        Intent toEditor = shadowOf(result).getNextStartedActivity();
        assertEquals(ChangeActivity.class.getName(), toEditor.getComponent().getClassName());
        // Done hands its picture to ChangeActivity through BitmapHolder.inputBitmap and closes the
        // result screen.
        assertNotNull(BitmapHolder.inputBitmap);
        assertTrue(result.isFinishing());
    }

    @Test
    public void colorizeCardPostsTheImageAndShowsTheResult() throws Exception {
        HomeFragment home = openHome(MlServer.start(0));
        Activity host = home.getActivity();
        // The first tap only shows the toast icon; the second opens the picker.
        home.getView().findViewById(R.id.ai_Colorize).performClick();
        assertEquals(View.VISIBLE, home.getView().findViewById(R.id.iv_toast).getVisibility());
        assertNull(shadowOf(host).getNextStartedActivity());
        home.getView().findViewById(R.id.ai_Colorize).performClick();
        Intent toPicker = shadowOf(host).getNextStartedActivity();
        assertEquals("ai_Colorize", toPicker.getStringExtra("tagvalue"));

        Intent toPost = pickThePhoto(toPicker);
        // The picker marks the colorize path in this static, so the posting screen can tell the
        // two AI jobs apart.
        assertTrue(CustomShapeGalleryActivity.aiColorize);
        Intent toResult = awaitPost(toPost);
        assertEquals(AI_Colorize.class.getName(), toResult.getComponent().getClassName());
        // The stand-in answers the posted image itself.
        assertEquals(CustomShapeGalleryActivity.collageBitmap.getWidth(), MainActivity.originalBitmap.getWidth());
        assertEquals(CustomShapeGalleryActivity.collageBitmap.getHeight(), MainActivity.originalBitmap.getHeight());

        AI_Colorize result = Robolectric.buildActivity(AI_Colorize.class, toResult).setup().get();
        ShadowLooper.idleMainLooper();
        // Done hands the editor the coloured result on screen; Apply hands it the captured screen.
        result.findViewById(R.id.main_done).performClick();
        // assertSame checks identity: the very bitmap the ImageView shows is handed on, not a
        // copy.
        assertSame(((BitmapDrawable) ((ImageView) result.findViewById(R.id.iv_user)).getDrawable()).getBitmap(), BitmapHolder.inputBitmap);
        // Cleared so the assertNotNull below proves Apply set the holder itself.
        BitmapHolder.inputBitmap = null;
        result.findViewById(R.id.iv_apply).performClick();
        Intent toEditor = shadowOf(result).getNextStartedActivity();
        assertEquals(ChangeActivity.class.getName(), toEditor.getComponent().getClassName());
        assertNotNull(BitmapHolder.inputBitmap);
        assertTrue(result.isFinishing());
    }

    @Test
    public void cardsStayOffWhenTheCredentialsLackThisPackage() throws Exception {
        // This server answers only the credentials path. Its package list names another app, and
        // the model links point at loopback port 9.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(MlServer.CREDENTIALS_PATH, exchange -> {
            byte[] body = ("{\"data\":[{\"api_key\":\"Cre_Aws_Waifu2x_Model\",\"api_ip_link\":\"http://127.0.0.1:9/waifu2x/\"},"
                    + "{\"api_key\":\"Cre_Aws_Colorization_Model\",\"api_ip_link\":\"http://127.0.0.1:9/colorization/\"}],"
                    + "\"android_package_name\":[{\"package_name\":\"com.example.otherapp\"}]}").getBytes(StandardCharsets.UTF_8);
            // The exact body length is declared before writing; try-with-resources closes the
            // body, which ends the exchange.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        HomeFragment home = openHome(server);
        Activity host = home.getActivity();
        // Enhance once and colorize twice, since a first colorize tap alone never opens the
        // picker; none of them may start an activity.
        home.getView().findViewById(R.id.ai_Enhance).performClick();
        home.getView().findViewById(R.id.ai_Colorize).performClick();
        home.getView().findViewById(R.id.ai_Colorize).performClick();
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals(false, HomeFragment.servicesReady);
    }

    @Test
    public void deepAiEnhanceAloneOpensAWorkingResultScreen() throws Exception {
        server = MlServer.start(0);
        // Only the DeepAI enhance flag is on; setUp left the AWS flags false.
        HomeFragment.deepAiWaifuReady = true;
        Intent toPost = enhancePicked("http://127.0.0.1:" + server.getAddress().getPort());
        MainActivity posting = Robolectric.buildActivity(MainActivity.class, toPost).setup().get();
        Intent toResult = awaitNextScreen(posting);
        assertEquals(AI_Enhance.class.getName(), toResult.getComponent().getClassName());
        AI_Enhance result = Robolectric.buildActivity(AI_Enhance.class, toResult).setup().get();
        // The result screen got a picture as wide as the preview in BitmapHolder.bitmap and stayed
        // open.
        assertEquals(HomeFragment.previewBitmap.getWidth(), BitmapHolder.bitmap.getWidth());
        assertFalse(result.isFinishing());
    }

    @Test
    public void failedPostGoesBackToTheHomeScreen() {
        // The AWS enhance path is enabled, but the backend below is loopback port 9, so the post
        // fails.
        HomeFragment.waifuAwsReady = true;
        HomeFragment.waifuAwsUrl = "https://ml.example/waifu2x/";
        // Port 9 on loopback refuses at once.
        Intent toPost = enhancePicked("http://127.0.0.1:9");
        MainActivity posting = Robolectric.buildActivity(MainActivity.class, toPost).setup().get();
        Intent back = awaitNextScreen(posting);
        assertEquals(MainActivityFragment.class.getName(), back.getComponent().getClassName());
        assertTrue(posting.isFinishing());
        // A failed post must reopen MainActivityFragment, finish the posting screen and set
        // launchedFallback.
        assertEquals(true, MainActivity.launchedFallback);
    }

    /** Opens the home screen with the servers pointed at the given one and waits for the credentials. */
    private HomeFragment openHome(HttpServer running) {
        server = running;
        // The property has to be set before the activity is built, since HomeFragment fetches the
        // credentials once it starts.
        System.setProperty(BackendConfig.PROPERTY, "http://127.0.0.1:" + running.getAddress().getPort());
        MainActivityFragment host = Robolectric.buildActivity(MainActivityFragment.class).setup().get();
        HomeFragment home = (HomeFragment) host.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // allowedPackages fills once the credentials reply has been read, whether or not this
        // package is in it.
        idleUntil(() -> !home.allowedPackages.isEmpty());
        return home;
    }

    /** Opens the picker as the card does, taps the one photo and returns the intent it sends on. */
    private Intent pickThePhoto(Intent toPicker) {
        CustomShapeGalleryActivity picker = Robolectric.buildActivity(CustomShapeGalleryActivity.class, toPicker).setup().get();
        // The picker loads the media store off the main thread; the one photo from setUp should
        // appear.
        idleUntil(() -> picker.adapter.getItemCount() == 1);
        TestSteps.tapPhoto(picker, 0);
        Intent toPost = shadowOf(picker).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toPost.getComponent().getClassName());
        // The picked photo's Uri is left in a static for the posting screen.
        assertNotNull(HomeFragment.pendingImageUri);
        return toPost;
    }

    /** Starts the posting screen and waits for the answer to the post and the screen it opens. */
    private Intent awaitPost(Intent toPost) {
        MainActivity posting = Robolectric.buildActivity(MainActivity.class, toPost).setup().get();
        // originalBitmap is set once the post has been answered, before the next screen starts.
        idleUntil(() -> MainActivity.originalBitmap != null);
        return awaitNextScreen(posting);
    }

    private static Intent awaitNextScreen(Activity activity) {
        // peek leaves the intent queued so the condition can be polled repeatedly; get then
        // removes it.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The state the picker leaves for the posting screen on the enhance path. */
    private static Intent enhancePicked(String backend) {
        // The same backend property openHome sets, so MainActivity posts to this address.
        System.setProperty(BackendConfig.PROPERTY, backend);
        HomeFragment.enhanceSelected = true;
        HomeFragment.colorizeSelected = false;
        CustomShapeGalleryActivity.aiColorize = false;
        HomeFragment.previewBitmap = BitmapFactory.decodeFile(photo.getPath());
        HomeFragment.pendingImageUri = Uri.fromFile(photo);
        // Nothing travels in the intent itself; MainActivity works from the statics set above.
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
    }
}
