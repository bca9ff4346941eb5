/*
 * Drives each account screen under Robolectric against a SocialTestServer rule that is seeded
 * first through register, upload and raw get calls. Each test builds the activity, fills its
 * fields and clicks. It then polls with waitUntil, because the outcome lands after the click
 * returns, and checks the started activity, the UserSession store, the DbHelper FOLLOW and LIKE
 * tables or the server's own replies. Several tests store a session through one activity instance
 * and then build a second one, so the stored login is already there when setup runs. The static
 * register helper is shared with AccountRulesTest.
 */
package com.branerix.photoeditor.login;

import static com.branerix.photoeditor.SocialTestServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.branerix.photoeditor.MainActivity;
import com.branerix.photoeditor.R;
import com.branerix.photoeditor.SocialTestServer;
import com.branerix.photoeditor.Util.UserSession;
import com.branerix.photoeditor.WebPageActivity;
import com.branerix.photoeditor.database.DbHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The account jobs through their screens against the replacement social server: log in, forgot password,
 * register, people you may know and follow, edit profile, settings (legal page, log out), the login prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * JUnit creates a new test instance, and so a new rule, for every test method, so users and
     * pictures registered in one test are never seen by another.
     */
    @Rule
    public final SocialTestServer server = new SocialTestServer();

    @Test
    public void logInFillsSessionAndLikeFollowTablesThenOpensSocialHome() throws Exception {
        // register returns the new user's id as a string; the test later compares it with the
        // session's id and uses it as the userid query value.
        String ann = server.register("Ann", "ann@mail.com", "secret");
        String bob = server.register("Bob", "bob@mail.com", "bobpw");
        String picture = server.upload(bob);
        // The follow is recorded directly on the server before login, so a FOLLOW row can only
        // come from the login flow copying it down.
        server.get("xml_Follow.aspx?userid=" + bob + "&Followers=" + ann + "&Type=Follow&Name=Ann");
        // In the same way the like is made on the server, so the LIKE table must be filled by
        // login and not by any tap in the app.
        server.get("xml_ImageLike.aspx?ImageId=" + picture + "&UserId=" + ann + "&Type=Like&Name=Ann&ImageProfileId=" + bob);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_loginemail)).setText("ann@mail.com");
        ((EditText) login.findViewById(R.id.et_loginpassword)).setText("secret");
        // The click only starts the request; the next activity being started is the sign that the
        // reply was handled.
        login.findViewById(R.id.bt_login).performClick();
        // peek leaves the intent queued, so the following assertion can still take it with
        // getNextStartedActivity.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);

        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // A fresh UserSession on the same context reads what login stored, so these checks test
        // the saved values rather than state held in the activity.
        UserSession session = new UserSession(login);
        assertTrue(session.isLoggedIn());
        assertEquals(ann, session.getUserDetails().get("id"));
        assertEquals("ann@mail.com", session.getUserDetails().get("email"));
        DbHelper db = new DbHelper(login);
        // get(0) holds because the seeded user follows exactly one other user and likes exactly
        // one picture, so each table has one row.
        assertEquals(bob, db.getAllImages(DbHelper.TABLE.FOLLOW.name()).get(0));
        assertEquals(picture, db.getAllImages(DbHelper.TABLE.LIKE.name()).get(0));
    }

    @Test
    public void forgotPasswordSendsTheMail() throws Exception {
        server.register("Ann", "ann@mail.com", "secret");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.bt_forgetPassword).performClick();
        // The latest alert dialog is the one the forgot-password click just showed, and its custom
        // view is the email field.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("ann@mail.com");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The toast text is the only visible outcome, so the test polls for it; a different
        // message, or none, ends in waitUntil failing.
        waitUntil(() -> "Password sent to your email address".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void registerLogsInAndOpensPeopleYouMayKnow() throws Exception {
        // No server.register call is made here, so the account can only come into being through
        // the form.
        RegistrationActivity registration = register("Cleo", "cleo@mail.com", "cleopw");
        waitUntil(() -> shadowOf(registration).peekNextStartedActivity() != null);

        assertEquals(PeopleYouMayKnowactivity.class.getName(),
                shadowOf(registration).getNextStartedActivity().getComponent().getClassName());
        UserSession session = new UserSession(registration);
        assertTrue(session.isLoggedIn());
        assertEquals("cleo@mail.com", session.getUserDetails().get("email"));
        // Logging in directly with the typed credentials and reading the Name tag confirms that
        // the server stored the account under the name entered in the form.
        assertEquals("Cleo", SocialTestServer.tag(server.get("xml_login.aspx?email=cleo@mail.com&pwd=cleopw&rid=null"), "Name"));
    }

    @Test
    public void peopleYouMayKnowListsTopPeopleAndFollows() throws Exception {
        String ann = server.register("Ann", "ann@mail.com", "secret");
        String bob = server.register("Bob", "bob@mail.com", "bobpw");
        // This first build only supplies a context for storing the session; the list is not
        // expected to load for it.
        PeopleYouMayKnowactivity people = Robolectric.buildActivity(PeopleYouMayKnowactivity.class).setup().get();
        new UserSession(people).createLoginSession("Ann", "ann@mail.com", ann, "secret");
        // The second build runs onCreate with the session already present, which is the instance
        // whose list is checked.
        people = Robolectric.buildActivity(PeopleYouMayKnowactivity.class).setup().get();
        ListView list = people.findViewById(R.id.listView1);
        // The server holds exactly two users and the list must show both; the count is polled
        // because the rows arrive after setup.
        waitUntil(() -> list.getAdapter().getCount() == 2);

        // Row order is not fixed, so the test takes row 0 and falls back to row 1 if row 0 is not
        // the second user.
        View row = list.getAdapter().getView(0, null, list);
        if (!((TextView) row.findViewById(R.id.userName)).getText().toString().equals("Bob")) {
            row = list.getAdapter().getView(1, null, list);
        }
        row.findViewById(R.id.btn_follow).performClick();
        DbHelper db = new DbHelper(people);
        // The local FOLLOW row appears only after the follow completes, so the test waits for it
        // before asking the server.
        waitUntil(() -> db.getAllImages(DbHelper.TABLE.FOLLOW.name()).contains(bob));
        // tag reads the first UserId in the following list, which must be the one user just
        // followed.
        assertEquals(bob, SocialTestServer.tag(server.get("xml_getFollowing.aspx?userid=" + ann), "UserId"));
    }

    @Test
    public void editProfileChangesNameAndPassword() throws Exception {
        String ann = server.register("Ann", "ann@mail.com", "secret");
        // The extra carries the profile picture address the edit screen reads from its caller,
        // built on the test server's base so it resolves locally.
        Intent intent = new Intent().putExtra("profilepicLink", server.base + "/PhotoEditorPro/UserImages/" + ann + ".jpg");
        // Built without setup so no lifecycle method runs before a session exists.
        UpdateUserInfo first = Robolectric.buildActivity(UpdateUserInfo.class, intent).get();
        new UserSession(first).createLoginSession("Ann", "ann@mail.com", ann, "secret");
        UpdateUserInfo edit = Robolectric.buildActivity(UpdateUserInfo.class, intent).setup().get();
        ((EditText) edit.findViewById(R.id.et_name)).setText("Ann Lee");
        ((EditText) edit.findViewById(R.id.et_password)).setText("newpw1");
        ((EditText) edit.findViewById(R.id.et_confirmpassword)).setText("newpw1");
        // The edit screen reuses the bt_register id for its save button.
        edit.findViewById(R.id.bt_register).performClick();
        // The screen finishing is what marks the save as done.
        waitUntil(edit::isFinishing);

        assertEquals("Ann Lee", new UserSession(edit).getUserDetails().get("name"));
        // Logging in with the new password proves the password changed on the server, not only the
        // name.
        String reply = server.get("xml_login.aspx?email=ann@mail.com&pwd=newpw1&rid=null");
        assertEquals("Ann Lee", SocialTestServer.tag(reply, "Name"));
    }

    @Test
    public void settingsOpensLegalPageFromTheServer() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.tab_settings).performClick();
        // Runs the tab switch's queued work so the settings views exist before they are clicked.
        ShadowLooper.idleMainLooper();
        home.findViewById(R.id.mTERMSCONDI).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), open.getComponent().getClassName());

        // Building WebPageActivity from the captured intent opens the page with exactly the extras
        // the settings screen supplied.
        WebPageActivity page = Robolectric.buildActivity(WebPageActivity.class, open).setup().get();
        WebView web = page.findViewById(R.id.webView);
        assertEquals(server.base + "/PhotoEditorPro/Admin/TermsAndConditions.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("Terms and Conditions", page.getSupportActionBar().getTitle());
    }

    @Test
    public void settingsLogOutClearsSessionAndTables() throws Exception {
        // Preloads a session and one row in each table through an instance that runs no lifecycle,
        // so the real home screen built below starts logged in.
        MainActivity first = Robolectric.buildActivity(MainActivity.class).get();
        new UserSession(first).createLoginSession("Ann", "ann@mail.com", "1", "secret");
        new DbHelper(first).addImages(DbHelper.TABLE.FOLLOW.name(), "2");
        new DbHelper(first).addImages(DbHelper.TABLE.LIKE.name(), "3");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.tab_settings).performClick();
        ShadowLooper.idleMainLooper();
        home.findViewById(R.id.mLogOut).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets any work posted by the confirmation run before the results are checked.
        ShadowLooper.idleMainLooper();

        assertFalse(new UserSession(home).isLoggedIn());
        assertTrue(new DbHelper(home).getAllImages(DbHelper.TABLE.FOLLOW.name()).isEmpty());
        assertTrue(new DbHelper(home).getAllImages(DbHelper.TABLE.LIKE.name()).isEmpty());
        // After log out the home screen starts MainActivity again.
        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void askForLoginOpensLogin() {
        AskForLoginActivity ask = Robolectric.buildActivity(AskForLoginActivity.class).setup().get();
        ask.findViewById(R.id.login_signUp).performClick();
        // The login prompt forwards to LoginActivity and finishes itself, so back does not return
        // to the prompt.
        assertEquals(LoginActivity.class.getName(), shadowOf(ask).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ask.isFinishing());
    }

    /** Opens the registration form, fills it in (the password twice) and taps Register. */
    static RegistrationActivity register(String name, String email, String password) {
        // A fresh activity is built on every call, so callers can register several accounts in one
        // test.
        RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        ((EditText) registration.findViewById(R.id.et_name)).setText(name);
        ((EditText) registration.findViewById(R.id.et_email)).setText(email);
        ((EditText) registration.findViewById(R.id.et_password)).setText(password);
        ((EditText) registration.findViewById(R.id.et_confirmpassword)).setText(password);
        // Returns without waiting; each caller polls for the outcome it expects, whether success
        // or the Error toast.
        registration.findViewById(R.id.bt_register).performClick();
        return registration;
    }
}
