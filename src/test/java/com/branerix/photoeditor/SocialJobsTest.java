/*
 * Exercises the social screens end to end against `SocialTestServer`. Accounts, uploads, likes and
 * follows are created by calling the server directly, and a login session is stored before the
 * screen under test is built. Each test then builds activities from the intents the previous
 * screen started, using `next`. It drives the views by clicks and waits with `waitUntil` for
 * asynchronous loads. Results are checked both on screen and by querying the server's XML
 * responses. `ImageData`, `UserSession` and the search fragments' instances are shared state that
 * the tests set before building screens.
 */
package com.branerix.photoeditor;

import static com.branerix.photoeditor.SocialTestServer.field;
import static com.branerix.photoeditor.SocialTestServer.waitUntil;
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
import androidx.viewpager.widget.ViewPager;

import com.branerix.photoeditor.Util.ImageData;
import com.branerix.photoeditor.Util.ShareUtils;
import com.branerix.photoeditor.Util.UserSession;
import com.branerix.photoeditor.adapter.CommentPageCommentsAdapter;
import com.branerix.photoeditor.fragment.CommentFragment;
import com.branerix.photoeditor.fragment.SearchPeopleFragment;
import com.branerix.photoeditor.fragment.SearchPhotoFragment;
import com.branerix.photoeditor.login.NotificationActivity;
import com.branerix.photoeditor.login.UploadActivity;
import com.etsy.android.grid.StaggeredGridView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The social screens against the replacement server (SocialServer on loopback): upload, explore to the
 * photo viewer, the viewer's actions, the news feed, a profile, notifications and search. The data each test needs is
 * what earlier jobs post (users, uploads, likes, follows), sent to the server first.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialJobsTest {

    /**
     * List endpoint base used with a category id as the key in `openViewerFromSeeAll`.
     */
    private static final String BY_CATEGORY = "http://api.photoeditor.example/PhotoEditorPro/API/xml_imagebycategoryid.aspx?cid=";

    /**
     * JUnit runs this rule around every test; `register`, `upload` and `get` all go through it.
     */
    @Rule
    public final SocialTestServer server = new SocialTestServer();

    @Test
    public void uploadSendsThePictureWithItsDescriptionTagsAndCategory() throws Exception {
        String ann = register("Ann");
        logIn(ann, "Ann");
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The upload flow starts from a real temp file path; `next` then expects the upload
        // screen.
        ShareUtils.UploadImage(home, picture().getPath());
        UploadActivity upload = Robolectric.buildActivity(UploadActivity.class, next(home, UploadActivity.class)).setup().get();
        ((EditText) upload.findViewById(R.id.upload_description)).setText("Evening sky");
        ((EditText) upload.findViewById(R.id.upload_tags)).setText("#sunset #sky");
        ((EditText) upload.findViewById(R.id.upload_category)).setText("Nature");
        upload.findViewById(R.id.upload_button).performClick();
        // The upload screen finishes once its request completes, so finishing marks the post as
        // done.
        waitUntil(upload::isFinishing);
        String mine = server.get("xml_UploadedImageByUser.aspx?uid=" + ann);
        assertTrue(mine, mine.contains("<Description>Evening sky</Description>"));
        assertTrue(mine.contains("<Tags>#sunset #sky</Tags>") && mine.contains("<CategoryName>Nature</CategoryName>"));
    }

    @Test
    public void exploreCategoryOpensItsGridAndThePictureToLike() throws Exception {
        String ann = register("Ann");
        // Both categories get 12 pictures, so whichever category card comes first, its grid must
        // show exactly 12.
        for (int i = 0; i < 12; i++) {
            server.upload(ann, "Nature", "#sunset", "Hill " + i);
            server.upload(ann, "City", "#street", "Road " + i);
        }
        String bob = register("Bob");
        logIn(bob, "Bob");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView cards = home.findViewById(R.id.listView);
        waitUntil(() -> cards.getAdapter().getCount() > 0);
        View card = cards.getAdapter().getView(0, null, cards);
        // The heading of the first card is kept so the opened picture can be checked to belong to
        // that category.
        String category = ((TextView) card.findViewById(R.id.txt_card_heading)).getText().toString();
        // Both activities call `next` with the class each expects; `next` fails if the activity
        // that opens is a different one.
        card.findViewById(R.id.txt_seeAll).performClick();

        SeeAllActivity seeAll = Robolectric.buildActivity(SeeAllActivity.class, next(home, SeeAllActivity.class)).setup().get();
        GridView grid = seeAll.findViewById(R.id.photoGrid);
        waitUntil(() -> grid.getAdapter().getCount() == 12);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);

        ViewImageActivity viewer = Robolectric.buildActivity(ViewImageActivity.class,
                next(seeAll, ViewImageActivity.class)).setup().get();
        assertEquals("Ann", text(viewer, R.id.tv_username));
        String imageId = viewer.feedItemList.get(0).ImageId;
        assertTrue(server.get("xml_imagebyid.aspx?id=" + imageId).contains("<CategoryName>" + category + "</CategoryName>"));
        viewer.findViewById(R.id.bt_like).performClick();
        // The like count on screen updates asynchronously; the server is then asked whether Bob's
        // like was stored.
        waitUntil(() -> "1".equals(text(viewer, R.id.tv_likes)));
        assertTrue(server.get("xml_likeornot.aspx?imageid=" + imageId + "&userid=" + bob).contains("<Message>Like</Message>"));
    }

    @Test
    public void viewerCommentsReportsSharesAndOpensATag() throws Exception {
        String ann = register("Ann");
        String imageId = server.upload(ann, "Nature", "#sunset", "Hill");
        String bob = register("Bob");
        logIn(bob, "Bob");
        ViewImageActivity viewer = openViewerFromSeeAll(BY_CATEGORY, categoryOf(imageId));

        // `commnet` is the comment button's id as the layout defines it.
        viewer.findViewById(R.id.commnet).performClick();
        ((EditText) viewer.findViewById(R.id.edit_Post)).setText("Lovely light");
        viewer.findViewById(R.id.btnPost).performClick();
        CommentFragment comments = (CommentFragment) viewer.getSupportFragmentManager().findFragmentById(R.id.dragView);
        ListView commentList = comments.getView().findViewById(R.id.listViewComment);
        // The adapter is replaced once comments load, so both its type and a count of 1 are
        // awaited.
        waitUntil(() -> commentList.getAdapter() instanceof CommentPageCommentsAdapter && commentList.getAdapter().getCount() == 1);
        assertTrue(server.get("xml_commentlist.aspx?imageid=" + imageId).contains("<Comment>Lovely light</Comment>"));

        shadowOf(viewer).clickMenuItem(R.id.report_image);
        // Picks the third report reason; the server's spam count for the picture must reach 1.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        waitUntil(() -> server.get("xml_imagebyid.aspx?id=" + imageId).contains("<SpamCount>1</SpamCount>"));

        viewer.findViewById(R.id.bt_menu).performClick();
        // The overflow menu shows as a popup window, so its list is found by searching its content
        // view.
        ListView popup = findList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        popup.performItemClick(null, 0, 0);
        // No class is expected because the share chooser intent has no component.
        Intent chooser = next(viewer, null);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text must carry the picture's image path built from its id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("/PhotoEditorPro/Images/" + imageId + ".jpg"));

        LinearLayout tags = viewer.findViewById(R.id.recenttPicsContainer);
        assertEquals("#sunset", ((TextView) tags.getChildAt(0)).getText().toString());
        tags.getChildAt(0).performClick();
        // Tapping a tag opens a grid filtered by that tag; only one upload has `#sunset`, hence a
        // count of 1.
        SeeAllActivity tagGrid = Robolectric.buildActivity(SeeAllActivity.class, next(viewer, SeeAllActivity.class)).setup().get();
        GridView grid = tagGrid.findViewById(R.id.photoGrid);
        waitUntil(() -> grid.getAdapter().getCount() == 1);
    }

    /** Swiped on to the next picture, the menu's report goes to that picture. */
    @Test
    public void reportAfterASwipeReportsThePictureShown() throws Exception {
        String ann = register("Ann");
        String hill = server.upload(ann, "Nature", "#sunset", "Hill");
        server.upload(ann, "Nature", "#sea", "Bay");
        // Bob's id is not kept because this test only reports and never checks Bob's own records.
        logIn(register("Bob"), "Bob");
        ViewImageActivity viewer = openViewerFromSeeAll(BY_CATEGORY, categoryOf(hill));
        ((ViewPager) viewer.findViewById(R.id.viewPager)).setCurrentItem(1);
        String shown = viewer.feedItemList.get(1).ImageId;

        shadowOf(viewer).clickMenuItem(R.id.report_image);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        waitUntil(() -> server.get("xml_imagebyid.aspx?id=" + shown).contains("<SpamCount>1</SpamCount>"));
    }

    @Test
    public void newsFeedShowsFollowedUploadsToLikeAndComment() throws Exception {
        String ann = register("Ann");
        String imageId = server.upload(ann, "Nature", "#sunset", "Hill");
        String bob = register("Bob");
        // The follow is sent before login, so the feed loads with Ann's upload already in it.
        follow(bob, ann);
        logIn(bob, "Bob");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.tab_feed).performClick();
        ShadowLooper.idleMainLooper();
        ListView feed = home.findViewById(R.id.listView);
        waitUntil(() -> feed.getAdapter() != null && feed.getAdapter().getCount() == 1);
        // The row is built fresh from the adapter, and its click listeners are those the adapter
        // attaches.
        View row = feed.getAdapter().getView(0, null, feed);
        assertEquals("@Ann", ((TextView) row.findViewById(R.id.name)).getText().toString());

        row.findViewById(R.id.like).performClick();
        waitUntil(() -> server.get("xml_likeornot.aspx?imageid=" + imageId + "&userid=" + bob).contains("<Message>Like</Message>"));

        row.findViewById(R.id.comment).performClick();
        ((EditText) home.findViewById(R.id.edit_Post)).setText("Nice one");
        home.findViewById(R.id.btnPost).performClick();
        waitUntil(() -> server.get("xml_commentlist.aspx?imageid=" + imageId).contains("<Comment>Nice one</Comment>"));
    }

    @Test
    public void profileShowsUploadsAndFollowers() throws Exception {
        String ann = register("Ann");
        String imageId = server.upload(ann, "Nature", "#sunset", "Hill");
        String bob = register("Bob");
        follow(bob, ann);
        logIn(bob, "Bob");
        ViewImageActivity viewer = openViewerFromSeeAll(BY_CATEGORY, categoryOf(imageId));
        viewer.findViewById(R.id.mUserLayout).performClick();
        Intent toProfile = next(viewer, UserProfile.class);
        // The profile is opened for the picture's owner, passed as `USER_ID`.
        assertEquals(ann, toProfile.getStringExtra("USER_ID"));

        UserProfile profile = Robolectric.buildActivity(UserProfile.class, toProfile).setup().get();
        waitUntil(() -> "Ann".equals(text(profile, R.id.profile_userName)));
        // Ann has exactly one upload, so both the count text and the grid show one.
        assertEquals("1", text(profile, R.id.profile_uploadCount));
        StaggeredGridView uploads = profile.findViewById(R.id.grid_view);
        waitUntil(() -> uploads.getAdapter() != null && uploads.getAdapter().getCount() == 1);

        profile.findViewById(R.id.profile_tab_followers).performClick();
        ShadowLooper.idleMainLooper();
        ListView followers = profile.findViewById(R.id.listView1);
        waitUntil(() -> followers.getAdapter() != null && followers.getAdapter().getCount() == 1);
        View row = followers.getAdapter().getView(0, null, followers);
        assertEquals("Bob", ((TextView) row.findViewById(R.id.userName)).getText().toString());
    }

    @Test
    public void notificationOfALikeOpensThePicture() throws Exception {
        String ann = register("Ann");
        String imageId = server.upload(ann, "Nature", "#sunset", "Hill");
        String bob = register("Bob");
        // The like is posted straight to the server with Ann as the image owner, which gives Ann
        // one notification.
        server.get("xml_ImageLike.aspx?ImageId=" + imageId + "&UserId=" + bob + "&Type=Like&Name=Bob&ImageProfileId=" + ann);
        logIn(ann, "Ann");
        NotificationActivity notifications = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        ListView list = notifications.findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Bob liked your picture", ((TextView) row.findViewById(R.id.textMessage)).getText().toString());
        // Tapping the message must open the viewer for the liked picture through the `imageId`
        // extra.
        row.findViewById(R.id.layout_message).performClick();

        Intent toViewer = next(notifications, ViewImageActivity.class);
        assertEquals(imageId, toViewer.getStringExtra("imageId"));
        ViewImageActivity viewer = Robolectric.buildActivity(ViewImageActivity.class, toViewer).setup().get();
        waitUntil(() -> "Ann".equals(text(viewer, R.id.tv_username)));
        assertEquals("1", text(viewer, R.id.tv_likes));
    }

    @Test
    public void searchFindsPhotosByTagAndPeopleToFollow() throws Exception {
        String ann = register("Ann");
        server.upload(ann, "Nature", "#sunset", "Hill");
        server.upload(ann, "City", "#street", "Road");
        String bob = register("Bob");
        logIn(bob, "Bob");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Both fragments are attached to a bare host with `commitNow`, so their views exist before
        // the static `getInstance` calls below.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, SearchPhotoFragment.newInstance())
                .add(android.R.id.content, SearchPeopleFragment.newInstance()).commitNow();

        // Searching for `sunset` must match only the upload tagged `#sunset`, not the `#street`
        // one.
        SearchPhotoFragment.getInstance().search("sunset");
        StaggeredGridView photos = SearchPhotoFragment.getInstance().getView().findViewById(R.id.grid_view);
        waitUntil(() -> photos.getAdapter().getCount() == 1);

        SearchPeopleFragment.getInstance().search("Ann");
        ListView people = SearchPeopleFragment.getInstance().getView().findViewById(R.id.listView1);
        waitUntil(() -> people.getAdapter().getCount() == 1);
        people.getAdapter().getView(0, null, people).findViewById(R.id.btn_follow).performClick();
        // Pressing follow must make the server report that Bob follows Ann.
        waitUntil(() -> server.get("xml_FollowOrNot.aspx?profileid=" + ann + "&loginid=" + bob + "&Name=Bob").contains("<Message>Follow</Message>"));
    }

    // ---- helpers ----

    /** Opens the viewer as a grid does: the list's url and key in ImageData, the grid, a tap on its first picture. */
    private ViewImageActivity openViewerFromSeeAll(String url, String key) throws Exception {
        // `SeeAllActivity` is built here without an intent. The url, tag and title are placed in
        // the shared `ImageData` before it is created.
        ImageData data = ImageData.getInstance();
        data.setUrl(url);
        data.setTag(key);
        data.setTitle(key);
        SeeAllActivity seeAll = Robolectric.buildActivity(SeeAllActivity.class).setup().get();
        GridView grid = seeAll.findViewById(R.id.photoGrid);
        waitUntil(() -> grid.getAdapter().getCount() > 0);
        // Taps the first grid picture, so tests that need a particular picture must put it first
        // or swipe afterwards.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        return Robolectric.buildActivity(ViewImageActivity.class, next(seeAll, ViewImageActivity.class)).setup().get();
    }

    private static ListView findList(View view) {
        // Depth-first search in child order; returns the first `ListView` found, or null if the
        // tree has none.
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
        // Idles first so starts posted to the main looper are recorded. The activity's own queue
        // is checked first, then the application's. Passing null for `expected` skips the class
        // check.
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
        // Stores a session for the given id with a lower-cased email and password `pw`; the
        // screens then act as that user.
        new UserSession(RuntimeEnvironment.getApplication()).createLoginSession(name, name.toLowerCase() + "@mail.test", id, "pw");
    }

    private String register(String name) throws Exception {
        // Returns the server-assigned user id, which tests pass to `logIn`, `follow` and queries.
        return server.register(name, name.toLowerCase() + "@mail.test", "pw");
    }

    /** Bob follows Ann as the people lists send it: the followed user is userid, the follower Followers. */
    private void follow(String follower, String followed) {
        // The name sent is a fixed placeholder; only the two ids matter for the follow.
        server.get("xml_Follow.aspx?userid=" + followed + "&Followers=" + follower + "&Type=Follow&Name=x");
    }

    private String categoryOf(String imageId) throws Exception {
        // Reads the `CategoryId` field from the picture's XML record.
        return field(server.get("xml_imagebyid.aspx?id=" + imageId), "CategoryId");
    }

    private static File picture() throws Exception {
        // try-with-resources closes the stream before the path is handed to the upload screen.
        File file = File.createTempFile("upload", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(SocialTestServer.pictureBytes());
        }
        return file;
    }
}
