/*
 * Exercises LoginActivity against the test server: the empty-field checks, a good and a refused
 * login, remember-me, the forgot-password dialog and the body of the login post. Each test
 * restarts the server and builds a fresh login screen. submit fills both fields and clicks the
 * button, so every path runs through the activity's own click handler. Server alerts are read with
 * TestServer.alert and toasts with ShadowToast. The stored user is read through PreferenceUtils,
 * and a second login screen within the same test sees what the first one stored.
 */
package com.galvatro.ltl;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.galvatro.ltl.activities.HomeActivity;
import com.galvatro.ltl.activities.LoginActivity;
import com.galvatro.ltl.utils.PreferenceUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, forgot password and the push token, through LoginActivity. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        TestServer.restart();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void goodLoginStoresUserAndOpensHome_storedUserGoesStraightHome() throws Exception {
        submit("ravi.kumar@example.com", "demo123");
        // The login call is asynchronous, so the test waits until the activity has started
        // something before reading it.
        TestServer.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertHome(shadowOf(login).getNextStartedActivity());
        assertTrue(login.isFinishing());
        // The stored user id and branch id come from the server's login answer.
        assertEquals("101", PreferenceUtils.getUserId(app));
        assertEquals("11", PreferenceUtils.getBranchId(app));
        assertEquals("101", PreferenceUtils.getUserModel(app).getUserId());

        // A new login screen built while a user is stored goes straight to home and finishes,
        // without any input.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertHome(shadowOf(again).getNextStartedActivity());
        assertTrue(again.isFinishing());
    }

    @Test
    public void loginRefusesEmptyFieldsAndShowsServersMessage() throws Exception {
        // A single space counts as empty, so the fields are trimmed before the check.
        submit(" ", "demo123");
        assertEquals("Please enter user id!", ShadowToast.getTextOfLatestToast());
        submit("ravi.kumar@example.com", "  ");
        assertEquals("Please enter password!", ShadowToast.getTextOfLatestToast());
        // Neither empty-field case reaches the server, so no alert dialog has been shown.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        submit("ravi.kumar@example.com", "demo124");
        assertEquals("Invalid user id or password", TestServer.alert());
        // A refused login leaves no user stored and opens no other screen.
        assertEquals("", PreferenceUtils.getUserId(app));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void rememberMeDecidesWhetherTheNextStartFillsTheForm() throws Exception {
        submit("ravi.kumar@example.com", "demo124");
        TestServer.alert();
        // Without remember-me, the next login screen starts with a blank password field.
        assertEquals("", text(Robolectric.buildActivity(LoginActivity.class).setup().get(), R.id.et_password));

        // Once remember-me is ticked, even a refused attempt's user id and password reappear on
        // the next screen, with the box checked.
        login.findViewById(R.id.cb_remember_me).performClick();
        submit("ravi.kumar@example.com", "demo124");
        TestServer.alert();
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("ravi.kumar@example.com", text(again, R.id.et_user_id));
        assertEquals("demo124", text(again, R.id.et_password));
        assertTrue(((CheckBox) again.findViewById(R.id.cb_remember_me)).isChecked());
    }

    private static String text(LoginActivity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    @Test
    public void loginPostCarriesTokenAndFailedAnswersAreShown() throws Throwable {
        // The block runs while the server answers with status 401, and the call gives back the
        // request bodies the server received, of which the login post is the first.
        List<String> sent = TestServer.answering(401, () -> {
            submit("ravi.kumar@example.com", "demo123");
            // A 401 answer is shown as the unauthorized string in a toast, not as an alert.
            TestServer.waitFor(() -> app.getString(R.string.str_unauthorized).equals(ShadowToast.getTextOfLatestToast()));
        });
        JSONObject body = new JSONObject(sent.get(0));
        assertEquals("ravi.kumar@example.com", body.getString("email"));
        // The password is sent as this fixed 32-character hex value, not as the typed text.
        assertEquals("629ecde99b6124eda55916d7ee4a0ae8", body.getString("password"));
        // The post carries the push token, which must be non-empty and equal to the one stored on
        // the device.
        assertFalse(body.getString("token").isEmpty());
        assertEquals(PreferenceUtils.getToken(app), body.getString("token"));

        // With status 0 the login ends in a generic error alert, and the asserts after the block
        // show that it stores nothing and opens nothing.
        TestServer.answering(0, () -> {
            submit("ravi.kumar@example.com", "demo123");
            assertEquals("Something went wrong", TestServer.alert());
        });
        assertEquals("", PreferenceUtils.getUserId(app));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordSendsMailOrShowsServersMessage() throws Exception {
        // The dialog shows the server's own message for both a registered and an unregistered
        // address.
        forgot("anita.sharma@example.com");
        assertEquals("A new password has been sent to your e-mail address.", TestServer.alert());
        forgot("nobody@example.com");
        assertEquals("No user is registered with nobody@example.com", TestServer.alert());
    }

    private void submit(String user, String password) {
        ((EditText) login.findViewById(R.id.et_user_id)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    private void forgot(String email) {
        // Clicking the link opens an alert dialog whose custom view is the email field itself.
        login.findViewById(R.id.tv_forgot_password).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(email);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static void assertHome(Intent intent) {
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        // The flags are compared whole, so the home intent must carry exactly new-task and
        // clear-task, which leaves no login screen behind it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
    }
}
