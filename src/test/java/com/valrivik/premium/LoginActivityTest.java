/*
 * Exercises the login screen against the test server that AppTest provides. A successful login
 * routes by user type and stores the profile. An error reply shows the server's message. An empty
 * field or a missing network stops the request before it is sent. Each test queues replies and
 * drives the screen through the shared helpers. It then checks the next started Intent, the dialog
 * text, the recorded requests and what SharedPrefModule holds.
 */
package com.valrivik.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.valrivik.premium.prefs.SharedPrefModule;
import com.valrivik.premium.ui.activity.AdminLoginActivity;
import com.valrivik.premium.ui.activity.HomeTabActivity;
import com.valrivik.premium.ui.activity.LoginActivity;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LoginActivityTest extends AppTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void workerLogsInToTheHomeAndTheProfileIsStored() {
        // The second argument is the user type, and the stored profile must echo it back as "1".
        // Type 1 lands on HomeTabActivity, while types 3 and 4 are checked in the next test.
        Intent home = logIn("worker@harbour.test", "1");

        assertEquals(HomeTabActivity.class.getName(), home.getComponent().getClassName());
        RecordedRequest sent = requests("loginworksign.php").get(0);
        // The credentials travel form-encoded in the POST body, so the @ of the email reads as
        // %40. The password sent is "secret", and the next assertion checks it does not also
        // appear in the URL query.
        assertEquals("username=worker%40harbour.test&password=secret", sent.getBody().readUtf8());
        assertNull(sent.getRequestUrl().queryParameter("password"));
        SharedPrefModule prefs = new SharedPrefModule(app);
        assertEquals("worker@harbour.test", prefs.getUserEmail());
        assertEquals("1", prefs.getUserType());
        // The raw login reply is kept as a JSON string, so a substring check is enough to confirm
        // the company field survived.
        assertTrue(prefs.getUserLoginResponseData().contains("\"company\":\"Harbour Builders\""));
    }

    @Test
    public void adminTypesOpenTheAdminScreens() {
        // User types 3 and 4 both route to AdminLoginActivity, so each is checked with its own
        // account.
        assertEquals(AdminLoginActivity.class.getName(), logIn("admin@harbour.test", "3").getComponent().getClassName());
        assertEquals(AdminLoginActivity.class.getName(), logIn("gate@harbour.test", "4").getComponent().getClassName());
    }

    @Test
    public void anErrorStatusShowsItsMessage() {
        // The error reply is queued before submitting, so this JSON is what the screen receives
        // for loginworksign.php.
        reply("loginworksign.php", "{\"status\":\"error\",\"message\":\"Invalid email or password\"}");
        LoginActivity login = submitLogin("worker@harbour.test", "wrong");

        assertEquals("Invalid email or password", dialogMessage());
        // No next screen is started and the stored email stays empty, so a failed login leaves no
        // profile behind.
        assertNull(next(login));
        assertEquals("", new SharedPrefModule(app).getUserEmail());
    }

    @Test
    public void anEmptyFieldOrNoNetworkShowsItsDialogAndSendsNothing() {
        LoginActivity login = open(new Intent(app, LoginActivity.class));
        type(login, R.id.etEmail, "worker@harbour.test");
        click(login, R.id.btnLogin);
        // Only the email is filled, so the password check is the one that fires.
        assertEquals(app.getString(R.string.password_error), dialogMessage());

        type(login, R.id.etPassword, "secret");
        // Clearing Robolectric's active network makes the connectivity check fail once both fields
        // pass, so the offline message shows. The last assertion confirms that neither case
        // reached loginworksign.php.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(login, R.id.btnLogin);
        assertEquals(app.getString(R.string.login_offline), dialogMessage());
        assertTrue(requests("loginworksign.php").isEmpty());
    }
}
