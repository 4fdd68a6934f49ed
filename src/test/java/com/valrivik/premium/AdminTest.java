/*
 * Drives the admin screens through Robolectric against AppTest's test server, starting each flow
 * from a login reply. Type 3 gets the tabbed screen: its scan posts to readqrscanadminuser.php and
 * its dashboard searches qrcheckresponsenew.php. Type 4 gets only the scanner, which looks the
 * visitor up on qrcheckresponsenew.php and opens the details. Each test sets a reply before the
 * action that calls the endpoint, because calls run in place.
 */
package com.valrivik.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrivik.premium.prefs.SharedPrefModule;
import com.valrivik.premium.ui.activity.AdminBarCodeScanActivity;
import com.valrivik.premium.ui.activity.AdminLoginActivity;
import com.valrivik.premium.ui.activity.AdminQRResponseActivity;
import com.valrivik.premium.ui.activity.LoginActivity;

import okhttp3.HttpUrl;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class AdminTest extends AppTest {

    /**
     * Each one-key object is expected to show as one row, Name at index 0 and Company at 1.
     */
    private static final String VISITOR = "{\"data\":{\"fields\":[{\"Name\":\"Tom Baker\"},{\"Company\":\"Baker Plumbing\"}]}}";

    @Before
    public void grantCamera() {
        // Runs after AppTest's @Before, so the scanners open without asking for the camera; the
        // denial test overrides it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    private static String row(Activity screen, int index) {
        // getChildAt counts laid-out child views, which match list positions here because both
        // rows fit without scrolling.
        View row = ((RecyclerView) screen.findViewById(R.id.rvScanResponse)).getChildAt(index);
        return ((TextView) row.findViewById(R.id.tvKey)).getText() + ": " + ((TextView) row.findViewById(R.id.tvValue)).getText();
    }

    @Test
    public void typeThreeScansAVisitorAndSearchesFromTheDashboard() {
        AdminLoginActivity admin = open(logIn("admin@harbour.test", "3"));
        assertEquals(View.VISIBLE, admin.findViewById(R.id.bottom_navigation).getVisibility());
        assertEquals("Scan QR Code", ((TextView) admin.findViewById(R.id.tvTitle)).getText().toString());

        reply("readqrscanadminuser.php", "{\"status\":\"success\"}");
        AdminBarCodeScanActivity scanner = open(next(admin));
        scan(scanner, "VIS-1002");
        // The scan is sent as qrcode, with the email stored at login as loginuser.
        HttpUrl sent = requests("readqrscanadminuser.php").get(0).getRequestUrl();
        assertEquals("VIS-1002", sent.queryParameter("qrcode"));
        assertEquals("admin@harbour.test", sent.queryParameter("loginuser"));
        TextView subTitle = ShadowDialog.getLatestDialog().findViewById(R.id.tvSubTitle);
        assertEquals(admin.getString(R.string.click_below_to_do_a_new_scan_check_in), subTitle.getText().toString());
        // Pressing OK on the success dialog must close the scanner.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOk).performClick();
        assertTrue(scanner.isFinishing());

        selectTab(admin, R.id.navigation_dashoboard);
        assertEquals("Dashboard", ((TextView) admin.findViewById(R.id.tvTitle)).getText().toString());
        // btnOpen is OpenScreenFragment's button, here the one on AdminDashboardFragment, which
        // starts the search screen.
        click(admin, R.id.btnOpen);
        AdminQRResponseActivity search = open(next(admin));
        assertEquals(View.VISIBLE, search.findViewById(R.id.rlSearch).getVisibility());
        // The reply is set first because submitting the query sends the request during setQuery.
        reply("qrcheckresponsenew.php", VISITOR);
        ((SearchView) search.findViewById(R.id.searchView)).setQuery("baker", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("baker", requests("qrcheckresponsenew.php").get(0).getRequestUrl().queryParameter("search"));
        assertEquals("Company: Baker Plumbing", row(search, 1));
    }

    @Test
    public void typeFourSeesOnlyTheScannerWhoseScanListsTheVisitor() {
        AdminLoginActivity admin = open(logIn("gate@harbour.test", "4"));
        assertEquals(View.GONE, admin.findViewById(R.id.bottom_navigation).getVisibility());
        // For type 4 the title is INVISIBLE rather than GONE, so it still takes up its space.
        assertEquals(View.INVISIBLE, admin.findViewById(R.id.tvTitle).getVisibility());

        reply("qrcheckresponsenew.php", VISITOR);
        AdminBarCodeScanActivity scanner = open(next(admin));
        scan(scanner, "VIS-1002");
        assertEquals("VIS-1002", requests("qrcheckresponsenew.php").get(0).getRequestUrl().queryParameter("qrcode"));
        // For type 4 the scan opens the details screen itself, and on that screen the search bar
        // is hidden.
        AdminQRResponseActivity details = open(next(scanner));
        assertEquals(View.GONE, details.findViewById(R.id.rlSearch).getVisibility());
        assertEquals("Name: Tom Baker", row(details, 0));
        assertEquals("Company: Baker Plumbing", row(details, 1));
    }

    @Test
    public void decliningTheCameraClosesTheScanner() {
        // This denial replaces the grant made in @Before, for this test only.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        AdminBarCodeScanActivity scanner = open(new Intent(RuntimeEnvironment.getApplication(), AdminBarCodeScanActivity.class));
        answerPermissions(next(scanner), PackageManager.PERMISSION_DENIED);
        assertTrue(scanner.isFinishing());
        // After the denial the scanner starts nothing beyond the permission request.
        assertNull(next(scanner));
    }

    @Test
    public void logoutClearsTheStoredUserAndReturnsToLogin() {
        AdminLoginActivity admin = open(logIn("admin@harbour.test", "3"));
        // Drains the scanner intent that the admin screen starts when it opens, so the next one
        // read is the logout's.
        next(admin);
        click(admin, R.id.llUserLogout);

        Intent login = next(admin);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // CLEAR_TASK drops the admin screens, so back cannot reach them.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        SharedPrefModule prefs = new SharedPrefModule(admin);
        // Concatenating checks all three values at once: the result equals an empty string only if
        // each value is empty, since a null would appear as the text null.
        assertEquals("", prefs.getUserEmail() + prefs.getUserType() + prefs.getUserLoginResponseData());
    }

    @Test
    public void anEmptySearchIsIgnoredAndNoNetworkShowsADialog() {
        Context app = RuntimeEnvironment.getApplication();
        AdminQRResponseActivity search = open(new Intent(app, AdminQRResponseActivity.class)
                .putExtra("search", "Yes").putExtra("response", ""));
        SearchView searchView = search.findViewById(R.id.searchView);
        // Submitted while still online, so any request it sent would be recorded, and none may be.
        searchView.setQuery("", true);
        // With no active network, CommonUtil.isNetworkAvailable returns false.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        searchView.setQuery("baker", true);

        assertEquals(app.getString(R.string.login_offline), dialogMessage());
        assertTrue(requests("qrcheckresponsenew.php").isEmpty());
    }
}
