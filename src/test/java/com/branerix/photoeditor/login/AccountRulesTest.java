/*
 * Checks the refusal paths of the login and registration screens, plus one address form, against a
 * fresh SocialTestServer for each test. Each test drives the real activity and waits for its
 * visible outcome: the login button showing again, the Error toast, or a stored session. It then
 * asserts the session store and, where needed, the server's records. Registration goes through
 * AccountJobsTest.register, so both classes fill the form the same way.
 */
package com.branerix.photoeditor.login;

import static com.branerix.photoeditor.SocialTestServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.branerix.photoeditor.R;
import com.branerix.photoeditor.SocialTestServer;
import com.branerix.photoeditor.Util.UserSession;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The account rules against the replacement social server: a wrong password is refused, a used email can't
 * register again, and the form stays open to correct; an address on a subdomain or a hyphenated domain is valid.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {
    @Rule
    public final SocialTestServer server = new SocialTestServer();

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        server.register("Ann", "ann@mail.com", "secret");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_loginemail)).setText("ann@mail.com");
        ((EditText) login.findViewById(R.id.et_loginpassword)).setText("wrong1");
        login.findViewById(R.id.bt_login).performClick();
        // The login button being visible again is taken as the end of the request, whatever its
        // result.
        waitUntil(() -> login.findViewById(R.id.bt_login).getVisibility() == View.VISIBLE);

        // "Error" is the toast shown for a refused login.
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
        assertFalse(new UserSession(login).isLoggedIn());
    }

    @Test
    public void usedEmailCannotRegisterAgain() throws Exception {
        server.register("Ann", "ann@mail.com", "secret");
        RegistrationActivity registration = AccountJobsTest.register("Other Ann", "ann@mail.com", "other1");
        waitUntil(() -> "Error".equals(ShadowToast.getTextOfLatestToast()));

        // The form stays open after the refusal, so the user can correct it.
        assertFalse(registration.isFinishing());
        assertFalse(new UserSession(registration).isLoggedIn());
        // No UserId for the second password shows the server never stored it, so the original
        // account was left as it was.
        assertNull(SocialTestServer.tag(server.get("xml_login.aspx?email=ann@mail.com&pwd=other1&rid=null"), "UserId"));
    }

    @Test
    public void addressOnAHyphenatedSubdomainRegisters() throws Exception {
        // The address has a subdomain and a hyphen inside a domain label, and both must pass the
        // form's checks.
        RegistrationActivity registration = AccountJobsTest.register("Cleo", "cleo@mail.my-uni.co.uk", "cleopw");
        // A stored session is only reached if validation and the server both accepted the address.
        waitUntil(() -> new UserSession(registration).isLoggedIn());
        assertTrue(registration.isFinishing());
    }
}
