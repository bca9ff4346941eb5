package com.branerix.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.branerix.photoeditor.Util.ImageData;
import com.branerix.photoeditor.Util.ShareUtils;
import com.branerix.photoeditor.Util.UserSession;
import com.branerix.photoeditor.adapter.CommentPageCommentsAdapter;
import com.branerix.photoeditor.fragment.CommentFragment;
import com.branerix.photoeditor.fragment.SearchPeopleFragment;
import com.branerix.photoeditor.fragment.SearchPhotoFragment;
import com.branerix.photoeditor.login.NotificationActivity;
import com.branerix.photoeditor.login.UploadActivity;
import com.branerix.stubserver.SocialServer;
import com.etsy.android.grid.StaggeredGridView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The social screens of part 2 against the replacement server (SocialServer on loopback): upload, explore to the
 * photo viewer, the viewer's actions, the news feed, a profile, notifications and search. The data each test needs is
 * what earlier jobs post (users, uploads, likes, follows), sent to the server first.
 */
@RunWith(RobolectricTestRunner.class)
public class Social2JobsTest {

    private static final String BY_CATEGORY = "http://api.photoeditor.example/PhotoEditorPro/API/xml_imagebycategoryid.aspx?cid=";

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
    public void uploadSendsThePictureWithItsDescriptionTagsAndCategory() throws Exception {
        String ann = register("Ann");
        logIn(ann, "Ann");
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShareUtils.UploadImage(home, picture().getPath());
        UploadActivity upload = Robolectric.buildActivity(UploadActivity.class, next(home, UploadActivity.class)).setup().get();
        ((EditText) upload.findViewById(R.id.upload_description)).setText("Evening sky");
        ((EditText) upload.findViewById(R.id.upload_tags)).setText("#sunset #sky");
        ((EditText) upload.findViewById(R.id.upload_category)).setText("Nature");
        upload.findViewById(R.id.upload_button).performClick();
        waitFor(upload::isFinishing);
        String mine = get("xml_UploadedImageByUser.aspx?uid=" + ann);
        assertTrue(mine, mine.contains("<Description>Evening sky</Description>"));
        assertTrue(mine.contains("<Tags>#sunset #sky</Tags>") && mine.contains("<CategoryName>Nature</CategoryName>"));
    }

    @Test
    public void exploreCategoryOpensItsGridAndThePictureToLike() throws Exception {
        String ann = register("Ann");
        for (int i = 0; i < 12; i++) {
            upload(ann, "Nature", "#sunset", "Hill " + i);
            upload(ann, "City", "#street", "Road " + i);
        }
        String bob = register("Bob");
        logIn(bob, "Bob");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView cards = home.findViewById(R.id.listView);
        waitFor(() -> cards.getAdapter().getCount() > 0);
        View card = cards.getAdapter().getView(0, null, cards);
        String category = ((TextView) card.findViewById(R.id.txt_card_heading)).getText().toString();
        card.findViewById(R.id.txt_seeAll).performClick();

        SeeAllActivity seeAll = Robolectric.buildActivity(SeeAllActivity.class, next(home, SeeAllActivity.class)).setup().get();
        GridView grid = seeAll.findViewById(R.id.photoGrid);
        waitFor(() -> grid.getAdapter().getCount() == 12);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);

        ViewImageActivity viewer = Robolectric.buildActivity(ViewImageActivity.class,
                next(seeAll, ViewImageActivity.class)).setup().get();
        assertEquals("Ann", text(viewer, R.id.tv_username));
        String imageId = viewer.feedItemList.get(0).ImageId;
        assertTrue(get("xml_imagebyid.aspx?id=" + imageId).contains("<CategoryName>" + category + "</CategoryName>"));
        viewer.findViewById(R.id.bt_like).performClick();
        waitFor(() -> "1".equals(text(viewer, R.id.tv_likes)));
        assertTrue(get("xml_likeornot.aspx?imageid=" + imageId + "&userid=" + bob).contains("<Message>Like</Message>"));
    }

    @Test
    public void viewerCommentsReportsSharesAndOpensATag() throws Exception {
        String ann = register("Ann");
        String imageId = upload(ann, "Nature", "#sunset", "Hill");
        String bob = register("Bob");
        logIn(bob, "Bob");
        ViewImageActivity viewer = openViewerFromSeeAll(BY_CATEGORY, categoryOf(imageId));

        viewer.findViewById(R.id.commnet).performClick();
        ((EditText) viewer.findViewById(R.id.edit_Post)).setText("Lovely light");
        viewer.findViewById(R.id.btnPost).performClick();
        CommentFragment comments = (CommentFragment) viewer.getSupportFragmentManager().findFragmentById(R.id.dragView);
        ListView commentList = comments.getView().findViewById(R.id.listViewComment);
        waitFor(() -> commentList.getAdapter() instanceof CommentPageCommentsAdapter && commentList.getAdapter().getCount() == 1);
        assertTrue(get("xml_commentlist.aspx?imageid=" + imageId).contains("<Comment>Lovely light</Comment>"));

        shadowOf(viewer).clickMenuItem(R.id.report_image);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        waitFor(() -> get("xml_imagebyid.aspx?id=" + imageId).contains("<SpamCount>1</SpamCount>"));

        viewer.findViewById(R.id.bt_menu).performClick();
        ListView popup = findList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        popup.performItemClick(null, 0, 0);
        Intent chooser = next(viewer, null);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("/PhotoEditorPro/Images/" + imageId + ".jpg"));

        LinearLayout tags = viewer.findViewById(R.id.recenttPicsContainer);
        assertEquals("#sunset", ((TextView) tags.getChildAt(0)).getText().toString());
        tags.getChildAt(0).performClick();
        SeeAllActivity tagGrid = Robolectric.buildActivity(SeeAllActivity.class, next(viewer, SeeAllActivity.class)).setup().get();
        GridView grid = tagGrid.findViewById(R.id.photoGrid);
        waitFor(() -> grid.getAdapter().getCount() == 1);
    }

    @Test
    public void newsFeedShowsFollowedUploadsToLikeAndComment() throws Exception {
        String ann = register("Ann");
        String imageId = upload(ann, "Nature", "#sunset", "Hill");
        String bob = register("Bob");
        follow(bob, ann);
        logIn(bob, "Bob");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.tab_feed).performClick();
        ShadowLooper.idleMainLooper();
        ListView feed = home.findViewById(R.id.listView);
        waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getCount() == 1);
        View row = feed.getAdapter().getView(0, null, feed);
        assertEquals("@Ann", ((TextView) row.findViewById(R.id.name)).getText().toString());

        row.findViewById(R.id.like).performClick();
        waitFor(() -> get("xml_likeornot.aspx?imageid=" + imageId + "&userid=" + bob).contains("<Message>Like</Message>"));

        row.findViewById(R.id.comment).performClick();
        ((EditText) home.findViewById(R.id.edit_Post)).setText("Nice one");
        home.findViewById(R.id.btnPost).performClick();
        waitFor(() -> get("xml_commentlist.aspx?imageid=" + imageId).contains("<Comment>Nice one</Comment>"));
    }

    @Test
    public void profileShowsUploadsAndFollowers() throws Exception {
        String ann = register("Ann");
        String imageId = upload(ann, "Nature", "#sunset", "Hill");
        String bob = register("Bob");
        follow(bob, ann);
        logIn(bob, "Bob");
        ViewImageActivity viewer = openViewerFromSeeAll(BY_CATEGORY, categoryOf(imageId));
        viewer.findViewById(R.id.mUserLayout).performClick();
        Intent toProfile = next(viewer, UserProfile.class);
        assertEquals(ann, toProfile.getStringExtra("USER_ID"));

        UserProfile profile = Robolectric.buildActivity(UserProfile.class, toProfile).setup().get();
        waitFor(() -> "Ann".equals(text(profile, R.id.profile_userName)));
        assertEquals("1", text(profile, R.id.profile_uploadCount));
        StaggeredGridView uploads = profile.findViewById(R.id.grid_view);
        waitFor(() -> uploads.getAdapter() != null && uploads.getAdapter().getCount() == 1);

        profile.findViewById(R.id.profile_tab_followers).performClick();
        ShadowLooper.idleMainLooper();
        ListView followers = profile.findViewById(R.id.listView1);
        waitFor(() -> followers.getAdapter() != null && followers.getAdapter().getCount() == 1);
        View row = followers.getAdapter().getView(0, null, followers);
        assertEquals("Bob", ((TextView) row.findViewById(R.id.userName)).getText().toString());
    }

    @Test
    public void notificationOfALikeOpensThePicture() throws Exception {
        String ann = register("Ann");
        String imageId = upload(ann, "Nature", "#sunset", "Hill");
        String bob = register("Bob");
        get("xml_ImageLike.aspx?ImageId=" + imageId + "&UserId=" + bob + "&Type=Like&Name=Bob&ImageProfileId=" + ann);
        logIn(ann, "Ann");
        NotificationActivity notifications = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        ListView list = notifications.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Bob liked your picture", ((TextView) row.findViewById(R.id.textMessage)).getText().toString());
        row.findViewById(R.id.layout_message).performClick();

        Intent toViewer = next(notifications, ViewImageActivity.class);
        assertEquals(imageId, toViewer.getStringExtra("imageId"));
        ViewImageActivity viewer = Robolectric.buildActivity(ViewImageActivity.class, toViewer).setup().get();
        waitFor(() -> "Ann".equals(text(viewer, R.id.tv_username)));
        assertEquals("1", text(viewer, R.id.tv_likes));
    }

    @Test
    public void searchFindsPhotosByTagAndPeopleToFollow() throws Exception {
        String ann = register("Ann");
        upload(ann, "Nature", "#sunset", "Hill");
        upload(ann, "City", "#street", "Road");
        String bob = register("Bob");
        logIn(bob, "Bob");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, SearchPhotoFragment.newInstance())
                .add(android.R.id.content, SearchPeopleFragment.newInstance()).commitNow();

        SearchPhotoFragment.getInstance().search("sunset");
        StaggeredGridView photos = SearchPhotoFragment.getInstance().getView().findViewById(R.id.grid_view);
        waitFor(() -> photos.getAdapter().getCount() == 1);

        SearchPeopleFragment.getInstance().search("Ann");
        ListView people = SearchPeopleFragment.getInstance().getView().findViewById(R.id.listView1);
        waitFor(() -> people.getAdapter().getCount() == 1);
        people.getAdapter().getView(0, null, people).findViewById(R.id.btn_follow).performClick();
        waitFor(() -> get("xml_FollowOrNot.aspx?profileid=" + ann + "&loginid=" + bob + "&Name=Bob").contains("<Message>Follow</Message>"));
    }

    // ---- helpers ----

    /** Opens the viewer as a grid does: the list's url and key in ImageData, the grid, a tap on its first picture. */
    private ViewImageActivity openViewerFromSeeAll(String url, String key) throws Exception {
        ImageData data = ImageData.getInstance();
        data.setUrl(url);
        data.setTag(key);
        data.setTitle(key);
        SeeAllActivity seeAll = Robolectric.buildActivity(SeeAllActivity.class).setup().get();
        GridView grid = seeAll.findViewById(R.id.photoGrid);
        waitFor(() -> grid.getAdapter().getCount() > 0);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        return Robolectric.buildActivity(ViewImageActivity.class, next(seeAll, ViewImageActivity.class)).setup().get();
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Intent next(Activity from, Class<?> expected) {
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("no activity started", intent);
        if (expected != null) {
            assertEquals(expected.getName(), intent.getComponent().getClassName());
        }
        return intent;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void logIn(String id, String name) {
        new UserSession(RuntimeEnvironment.getApplication()).createLoginSession(name, name.toLowerCase() + "@mail.test", id, "pw");
    }

    private String register(String name) throws Exception {
        return field(get("xml_registration.aspx?email=" + name.toLowerCase() + "@mail.test&pwd=pw&name=" + name), "UserId");
    }

    /** Bob follows Ann as the people lists send it: the followed user is userid, the follower Followers. */
    private void follow(String follower, String followed) {
        get("xml_Follow.aspx?userid=" + followed + "&Followers=" + follower + "&Type=Follow&Name=x");
    }

    private String categoryOf(String imageId) throws Exception {
        return field(get("xml_imagebyid.aspx?id=" + imageId), "CategoryId");
    }

    private String upload(String uid, String category, String tags, String description) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + "/PhotoEditorPro/API/xml_uploadimage.aspx?uid=" + uid
                + "&CategoryName=" + URLEncoder.encode(category, "UTF-8") + "&Tags=" + URLEncoder.encode(tags, "UTF-8")
                + "&Description=" + URLEncoder.encode(description, "UTF-8")).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        try (OutputStream out = c.getOutputStream()) {
            out.write(pictureBytes());
        }
        return field(read(c.getInputStream()), "ImageId");
    }

    private String get(String pathAndQuery) {
        try {
            return read(new URL(base + "/PhotoEditorPro/API/" + pathAndQuery).openStream());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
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

    private static byte[] pictureBytes() throws Exception {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    private static File picture() throws Exception {
        File file = File.createTempFile("upload", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(pictureBytes());
        }
        return file;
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
