/*
 * Drives the photo viewer, the search grid and the likes database against SocialTestServer, a
 * JUnit rule on which the tests register users and upload pictures before an activity is opened.
 * UserSession logs a user in so the viewer acts as that user, and waitUntil holds each test until
 * the screen shows the server's answer.
 */
package com.branerix.photoeditor;

import static com.branerix.photoeditor.SocialTestServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.branerix.photoeditor.Util.ImageData;
import com.branerix.photoeditor.Util.UserSession;
import com.branerix.photoeditor.database.DbHelper;
import com.branerix.photoeditor.fragment.SearchPhotoFragment;
import com.etsy.android.grid.StaggeredGridView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Rules the photo viewer's jobs rest on: a second tap on the heart takes the like back, and a picture the server does
 * not know is reported instead of shown, and a search loads its next page at the end of the grid; an upgrade of the
 * likes database starts both tables afresh.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialRulesTest {

    @Rule
    public final SocialTestServer server = new SocialTestServer();

    @Test
    public void secondTapOnTheHeartTakesTheLikeBack() throws Exception {
        String ann = server.register("Ann", "ann@mail.test", "pw");
        // The picture belongs to Ann, so Bob likes another user's picture.
        String imageId = server.upload(ann, "Nature", "#sunset", "Hill");
        String bob = server.register("Bob", "bob@mail.test", "pw");
        // The server check below uses Bob's id, so the session holds Bob before the viewer starts.
        new UserSession(RuntimeEnvironment.getApplication()).createLoginSession("Bob", "bob@mail.test", bob, "pw");
        ViewImageActivity viewer = Robolectric.buildActivity(ViewImageActivity.class,
                new Intent().putExtra("imageId", imageId)).setup().get();
        TextView likes = viewer.findViewById(R.id.tv_likes);
        // Waits for the first load so the taps act on a known count.
        waitUntil(() -> "0".equals(likes.getText().toString()));

        viewer.findViewById(R.id.bt_like).performClick();
        waitUntil(() -> "1".equals(likes.getText().toString()));
        // A second tap takes the like back, and the count returns to 0.
        viewer.findViewById(R.id.bt_like).performClick();
        waitUntil(() -> "0".equals(likes.getText().toString()));
        // The server has to record the like as gone as well, not just the label.
        assertTrue(server.get("xml_likeornot.aspx?imageid=" + imageId + "&userid=" + bob).contains("<Message>Not Like</Message>"));
    }

    @Test
    public void aPictureTheServerDoesNotKnowIsReportedNotShown() throws Exception {
        // With the shared list cleared, the viewer has no local pictures to fall back on.
        ImageData.getInstance().setArrayList(null);
        ViewImageActivity viewer = Robolectric.buildActivity(ViewImageActivity.class,
                new Intent().putExtra("imageId", "404")).setup().get();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Something went wrong.Try Again", ShadowToast.getTextOfLatestToast());
        // The feed list stays empty, so no picture was shown.
        assertEquals(0, viewer.feedItemList.size());
    }

    /** A search with more than a page (24) of results loads the next page when the grid is scrolled to its end. */
    @Test
    public void searchLoadsTheNextPageAtTheEndOfTheGrid() throws Exception {
        String ann = server.register("Ann", "ann@mail.test", "pw");
        // 25 uploads are one more than the 24-item page, so exactly one lands on the second page.
        for (int i = 0; i < 25; i++) server.upload(ann, "Nature", "#sunset", "Hill " + i);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, SearchPhotoFragment.newInstance()).commitNow();
        SearchPhotoFragment search = SearchPhotoFragment.getInstance();
        search.search("sunset");
        StaggeredGridView photos = search.getView().findViewById(R.id.grid_view);
        waitUntil(() -> photos.getAdapter().getCount() == 24);
        // First visible item 18 plus 6 visible reaches the total of 24, the end of the grid, which
        // asks for the next page.
        search.onScroll(photos, 18, 6, 24);
        // The second page adds the one remaining picture: 24 + 1 = 25.
        waitUntil(() -> photos.getAdapter().getCount() == 25);
    }

    @Test
    public void anUpgradeOfTheLikesDatabaseStartsBothTablesAfresh() {
        DbHelper likes = new DbHelper(RuntimeEnvironment.getApplication());
        likes.addImages(DbHelper.TABLE.LIKE.name(), "7");
        // Upgrades the open database from version 1 to 2; the like added just before must be gone
        // afterwards.
        likes.onUpgrade(likes.getWritableDatabase(), 1, 2);
        assertEquals(0, likes.getAllImages(DbHelper.TABLE.LIKE.name()).size());
        likes.addImages(DbHelper.TABLE.FOLLOW.name(), "8");
        // FOLLOW still takes rows after the upgrade and holds only the new one, so the table was
        // created again.
        assertEquals(1, likes.getAllImages(DbHelper.TABLE.FOLLOW.name()).size());
    }
}
