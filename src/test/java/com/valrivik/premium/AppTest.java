package com.valrivik.premium;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.budiyev.android.codescanner.CodeScannerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.valrivik.premium.ui.activity.LoginActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Runs the app's screens against a local test server, whose replies each test sets by endpoint.
 * The server starts before APIClient is loaded, so "site.url" points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    private static final Map<String, String> REPLIES = new ConcurrentHashMap<>();
    private static final List<RecordedRequest> REQUESTS = new CopyOnWriteArrayList<>();
    protected static final MockWebServer SERVER = new MockWebServer();

    private static final Logger SERVER_LOG = Logger.getLogger(MockWebServer.class.getName());

    static {
        SERVER_LOG.setLevel(Level.WARNING);
        SERVER.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                REQUESTS.add(request);
                String reply = REPLIES.get(request.getRequestUrl().encodedPath().substring(1));
                return reply == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(reply);
            }
        });
        try {
            SERVER.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("site.url", SERVER.url("/").toString());
    }

    @Before
    public void runCallsInPlace() {
        REPLIES.clear();
        REQUESTS.clear();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void resetCalls() {
        RxJavaPlugins.reset();
    }

    /** Sets the body that an endpoint answers; without one (null) it answers 404. */
    protected static void reply(String endpoint, String body) {
        REPLIES.compute(endpoint, (name, old) -> body);
    }

    /** The requests made to one endpoint, oldest first. */
    protected static List<RecordedRequest> requests(String endpoint) {
        List<RecordedRequest> found = new ArrayList<>();
        for (RecordedRequest request : REQUESTS) {
            if (request.getRequestUrl().encodedPath().equals("/" + endpoint)) {
                found.add(request);
            }
        }
        return found;
    }

    /** Starts the screen that an intent names, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(screen, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next screen that an activity started. */
    protected static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Answers what the permission screen that an intent names asks for, and closes its denied dialog. */
    protected static void answerPermissions(Intent asking, int result) {
        Activity screen = open(asking);
        next(screen); // the system's permission screen, which the results below stand for
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        if (!screen.isFinishing()) {
            ShadowAlertDialog.getLatestAlertDialog().dismiss();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    protected static void click(Activity activity, int view) {
        activity.findViewById(view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands the text that the camera would read to a scanner screen. */
    protected static void scan(Activity scanner, String code) {
        ((CodeScannerView) scanner.findViewById(R.id.scanner_view)).decode(code);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a bottom navigation item and returns the fragment that the container then holds. */
    protected static Fragment selectTab(FragmentActivity screen, int item) {
        ((BottomNavigationView) screen.findViewById(R.id.bottom_navigation)).setSelectedItemId(item);
        shadowOf(Looper.getMainLooper()).idle();
        return screen.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    protected static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    /** The site's login reply for an account of the given type. */
    protected static String loginReply(String email, String type) {
        return "{\"status\":\"success\",\"message\":\"Logged in\",\"data\":{\"user_detials\":{\"firstname\":\"Wendy\","
                + "\"lastname\":\"Walker\",\"email\":\"" + email + "\",\"company\":\"Harbour Builders\","
                + "\"site\":\"Harbour Yard\",\"phone\":\"0400 000 101\",\"type\":\"" + type + "\"}}}";
    }

    /** Types an email and a password into LoginActivity and presses Login. */
    protected static LoginActivity submitLogin(String email, String password) {
        LoginActivity login = open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        type(login, R.id.etEmail, email);
        type(login, R.id.etPassword, password);
        click(login, R.id.btnLogin);
        return login;
    }

    /** Logs in through LoginActivity and returns the screen that it opens. */
    protected static Intent logIn(String email, String type) {
        reply("loginworksign.php", loginReply(email, type));
        return next(submitLogin(email, "secret"));
    }
}
