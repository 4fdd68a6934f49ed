/*
 * Checks the worker's home screen after a login as user type 1. The bottom tabs swap the fragment
 * in the container and the title. The web tabs load their pages for the logged-in email. The
 * button tabs and the user icon open their activities, and the check-out screen validates, sends
 * and shows its reply. setUp grants both location permissions so the Today tab appears at once;
 * the permission test revokes them to reach the waiting path.
 */
package com.valrivik.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valrivik.premium.ui.activity.BarCodeScanActivity;
import com.valrivik.premium.ui.activity.CheckOutActivity;
import com.valrivik.premium.ui.activity.HomeTabActivity;
import com.valrivik.premium.ui.activity.UserProfileActivity;
import com.valrivik.premium.ui.fragment.CheckOutFragment;
import com.valrivik.premium.ui.fragment.PrescreeningFragment;
import com.valrivik.premium.ui.fragment.ScanFragment;
import com.valrivik.premium.ui.fragment.SitesFragment;
import com.valrivik.premium.ui.fragment.TodayFragment;

import okhttp3.HttpUrl;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class WorkerHomeTest extends AppTest {

    private HomeTabActivity home;

    @Before
    public void logInAsWorker() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        home = open(logIn("worker@harbour.test", "1"));
    }

    /**
     * Reads the header title that each tab change updates.
     */
    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString();
    }

    /**
     * The tab's root view is cast to WebView, so its shadow can report the last URL it loaded.
     */
    private static String loadedPage(Fragment tab) {
        return shadowOf((WebView) tab.getView()).getLastLoadedUrl();
    }

    @Test
    public void tabsSwitchFragmentAndTitleAndTheUserIconOpensTheProfile() {
        // Today is the tab shown first, before any tab is selected.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof TodayFragment);

        // selectTab returns the fragment now in the container. The ids differ from the titles:
        // navigation_induction shows Prescreen and navigation_status shows Check out.
        assertTrue(selectTab(home, R.id.navigation_scan) instanceof ScanFragment);
        assertEquals("Scan", title(home));
        assertTrue(selectTab(home, R.id.navigation_induction) instanceof PrescreeningFragment);
        assertEquals("Prescreen", title(home));
        assertTrue(selectTab(home, R.id.navigation_sites) instanceof SitesFragment);
        assertEquals("Sites", title(home));
        assertTrue(selectTab(home, R.id.navigation_status) instanceof CheckOutFragment);
        assertEquals("Check out", title(home));
        assertTrue(selectTab(home, R.id.navigation_today) instanceof TodayFragment);
        assertEquals("Today", title(home));

        click(home, R.id.llUser);
        UserProfileActivity profile = open(next(home));
        // These values belong to the worker account from setUp; the company is the same one the
        // login test finds in the stored reply.
        assertEquals("Wendy Walker", ((TextView) profile.findViewById(R.id.tvName)).getText().toString());
        assertEquals("Harbour Builders", ((TextView) profile.findViewById(R.id.tvCompany)).getText().toString());
        assertEquals("0400 000 101", ((TextView) profile.findViewById(R.id.tvPhone)).getText().toString());
    }

    @Test
    public void theTodayTabWaitsForTheLocationPermissionWhichIsNotAskedAgainOnceDeclined() {
        // Denying both location permissions makes the home start a permission screen, which
        // next(declining) returns. After a denial nothing else starts and the container stays
        // empty.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        HomeTabActivity declining = open(new Intent(home, HomeTabActivity.class));
        answerPermissions(next(declining), PackageManager.PERMISSION_DENIED);
        assertNull(next(declining));
        assertNull(declining.getSupportFragmentManager().findFragmentById(R.id.container));

        // A fresh home has no fragment until the permission screen is answered; granting then puts
        // TodayFragment in place without reopening the home.
        HomeTabActivity waiting = open(new Intent(home, HomeTabActivity.class));
        assertNull(waiting.getSupportFragmentManager().findFragmentById(R.id.container));
        answerPermissions(next(waiting), PackageManager.PERMISSION_GRANTED);
        assertTrue(waiting.getSupportFragmentManager().findFragmentById(R.id.container) instanceof TodayFragment);
    }

    @Test
    public void webTabsLoadTheirPageForTheEmailAndButtonTabsOpenTheirScreens() {
        // Each page URL starts at the test server's root, with the worker's email URL-encoded in
        // the query, @ as %40.
        String root = SERVER.url("/").toString();
        Fragment today = home.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals(root + "worksigntoday.php?email=worker%40harbour.test", loadedPage(today));
        assertEquals(root + "worksigninductions.php?email=worker%40harbour.test",
                loadedPage(selectTab(home, R.id.navigation_induction)));
        assertEquals(root + "statusworksign.php?email=worker%40harbour.test",
                loadedPage(selectTab(home, R.id.navigation_sites)));

        // The Scan and Check out tabs hold an Open button instead of a web page, and each button
        // opens its own activity.
        selectTab(home, R.id.navigation_scan).getView().findViewById(R.id.btnOpen).performClick();
        assertEquals(BarCodeScanActivity.class.getName(), next(home).getComponent().getClassName());
        selectTab(home, R.id.navigation_status).getView().findViewById(R.id.btnOpen).performClick();
        assertEquals(CheckOutActivity.class.getName(), next(home).getComponent().getClassName());
    }

    @Test
    public void checkOutSendsTheVisitorAndShowsTheSignOutText() {
        reply("customsignintextsignout.php", "{\"customsigntext\":\"Thank you for visiting Harbour Yard.\"}");
        reply("checkout.php", "{\"status\":\"success\",\"message\":\"Maya Chen signed out\"}");
        selectTab(home, R.id.navigation_status).getView().findViewById(R.id.btnOpen).performClick();
        CheckOutActivity checkOut = open(next(home));

        // With both fields empty, the first-name error shows and nothing is sent.
        click(checkOut, R.id.btnCheckout);
        assertEquals(checkOut.getString(R.string.fisrt_name_errror), dialogMessage());
        assertTrue(requests("checkout.php").isEmpty());

        type(checkOut, R.id.etFirstName, "Maya");
        type(checkOut, R.id.etEmail, "maya@chen-electrical.test");
        click(checkOut, R.id.btnCheckout);
        // Unlike login's POST body, check-out sends its fields in the URL query, adding the
        // worker's email as loggedin and the worker's company.
        HttpUrl sent = requests("checkout.php").get(0).getRequestUrl();
        assertEquals("Maya", sent.queryParameter("name"));
        assertEquals("maya@chen-electrical.test", sent.queryParameter("email"));
        assertEquals("worker@harbour.test", sent.queryParameter("loggedin"));
        assertEquals("Harbour Builders", sent.queryParameter("company"));
        // The dialog's title shows the text from customsignintextsignout.php, not the message in
        // the checkout reply.
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.tvTitle);
        assertEquals("Thank you for visiting Harbour Yard.", text.getText().toString());
    }

    @Test
    public void aCheckOutReplyWithoutMessageShowsNoDialog() {
        // A reply without a message field still costs one request, but the latest dialog has no OK
        // view.
        reply("checkout.php", "{\"status\":\"error\"}");
        CheckOutActivity checkOut = open(new Intent(home, CheckOutActivity.class));
        type(checkOut, R.id.etFirstName, "Nobody");
        type(checkOut, R.id.etEmail, "nobody@nowhere.test");
        click(checkOut, R.id.btnCheckout);

        assertEquals(1, requests("checkout.php").size());
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.tvOk));
    }
}
