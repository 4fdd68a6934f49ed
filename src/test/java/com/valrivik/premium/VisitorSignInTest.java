/*
 * Walks a visitor sign-in from the worker's Scan tab to the finish screen and back home. The path
 * runs through the QR scanner, the person-visiting screen and the InformUs form. Each test checks
 * a branch that the server's show/hide settings choose. setUp grants camera and location
 * permissions, logs in as a worker and queues the sign-in text and a successful QR check, so each
 * test starts on the home screen. openScanner adds the two routing replies and opens the scanner.
 * Each later screen's replies are queued before that screen is opened.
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
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.valrivik.premium.prefs.SharedPrefModule;
import com.valrivik.premium.ui.activity.FinishValriVikInActivity;
import com.valrivik.premium.ui.activity.HomeTabActivity;
import com.valrivik.premium.ui.activity.InformUsActivity;
import com.valrivik.premium.ui.activity.PreScreenFrmQRActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class VisitorSignInTest extends AppTest {

    private HomeTabActivity home;

    @Before
    public void logInAsWorker() {
        // Granting the camera up front lets the scanner open without the permission screen; the
        // last test denies it to reach that path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        home = open(logIn("worker@harbour.test", "1"));
        // This text is what the dialog shown after a successful scan must display.
        reply("customsignintextsignin.php", "{\"customsigntext\":\"Welcome to Harbour Yard.\"}");
        reply("readqrscan.php", "{\"status\":\"success\"}");
    }

    /** Opens the scanner from the home's Scan tab, with the site's two routing settings. */
    private Activity openScanner(String personVisiting, String informUs) {
        // The two values are the prescreen settings the scanner routes on. ("show", "show") leads
        // to the person-visiting screen, ("hide", "hide") finishes the scanner, and ("hide", "")
        // opens InformUs.
        reply("personvisitingshowfromscan.php", "{\"prescreen\":\"" + personVisiting + "\"}");
        reply("prescreenshowscanshow.php", "{\"prescreen\":\"" + informUs + "\"}");
        selectTab(home, R.id.navigation_scan);
        click(home, R.id.btnOpen);
        // next(home) is the Intent that the Open button started; opening it gives the scanner
        // activity.
        return open(next(home));
    }

    private static void scanAndPressOk(Activity scanner, String code) {
        scan(scanner, code);
        // Pressing OK on the sign-in dialog is what moves the scanner on to its next step.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOk).performClick();
    }

    @Test
    public void aScannedVisitorGoesThroughPersonVisitingAndInformUsToTheFinishAndHome() throws Exception {
        Activity scanner = openScanner("show", "show");
        // scan feeds the code as if the camera had read it, and readqrscan.php receives it as the
        // qrcode query parameter.
        scan(scanner, "VIS-1001");
        assertEquals("VIS-1001", requests("readqrscan.php").get(0).getRequestUrl().queryParameter("qrcode"));
        TextView signInText = ShadowDialog.getLatestDialog().findViewById(R.id.tvSubTitle);
        assertEquals("Welcome to Harbour Yard.", signInText.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOk).performClick();

        reply("personvisitingfeed.php", "{\"status\":\"success\",\"data\":{\"dropdowns\":"
                + "[{\"personvisiting\":\"Alice Grant\"},{\"personvisiting\":\"Ben Ortiz\"}]}}");
        reply("personvisit.php", "{\"status\":\"success\",\"message\":\"Visiting Ben Ortiz\"}");
        Intent toPersonVisiting = next(scanner);
        // The scanner passes on the InformUs setting as an extra, so the person-visiting screen
        // knows whether InformUs follows.
        assertEquals("show", toPersonVisiting.getStringExtra("InformUsStatus"));
        PreScreenFrmQRActivity personVisiting = open(toPersonVisiting);
        ((Spinner) personVisiting.findViewById(R.id.spPersonVisiting)).setSelection(1);
        // Selection 1 picks the second name, Ben Ortiz. The body carries the worker's email as
        // loggined, the scanned code and the chosen name, URL-encoded with @ as %40 and the space
        // as %20.
        click(personVisiting, R.id.btnSubmit);
        assertEquals("loggined=worker%40harbour.test&qrcode=VIS-1001&personvisiting=Ben%20Ortiz",
                requests("personvisit.php").get(0).getBody().readUtf8());

        // The InformUs form is built from this reply: the one dropdown field becomes a label at
        // child 0 of llFields and its spinner at child 1.
        reply("formfields.php", "{\"status\":\"success\",\"data\":{\"fields\":"
                + "[{\"dropdown\":\"Tools\",\"options\":[\"No\",\"Hand tools\"]}]}}");
        reply("trainingqualprocess.php", "{\"status\":\"success\"}");
        InformUsActivity informUs = open(next(personVisiting));
        LinearLayout fields = informUs.findViewById(R.id.llFields);
        assertEquals("Tools", ((TextView) fields.getChildAt(0)).getText().toString());
        ((Spinner) fields.getChildAt(1)).setSelection(1);
        click(informUs, R.id.btnSubmit);
        String answers = requests("trainingqualprocess.php").get(0).getBody().readUtf8();
        // The answer is sent as the field's label paired with the chosen option; passing the body
        // as the message prints it if the check fails.
        assertTrue(answers, answers.contains("Tools=Hand%20tools") && answers.contains("loggedin=worker%40harbour.test"));

        // A printing value of "show" makes the Print button visible on the finish screen.
        reply("printshow.php", "{\"printing\":\"show\"}");
        reply("finalscreentext.php", "\"printing\":\"You are signed in.\"");
        Intent toFinish = next(informUs);
        assertEquals("InformScreen", toFinish.getStringExtra("FormFields"));
        // The finish page URL uses the email set by setInnerSignUpEmail, so it is set before the
        // finish screen opens. Its + and @ appear as %2B and %40, next to the worker's email as c.
        new SharedPrefModule(home).setInnerSignUpEmail("maya+site@chen-electrical.test");
        FinishValriVikInActivity finish = open(toFinish);
        assertEquals(View.VISIBLE, finish.findViewById(R.id.btnPrint).getVisibility());
        assertEquals("You are signed in.", ((TextView) finish.findViewById(R.id.tvDynamic)).getText().toString());
        assertEquals(SERVER.url("/") + "printout.php?c=worker%40harbour.test&email=maya%2Bsite%40chen-electrical.test",
                shadowOf((WebView) finish.findViewById(R.id.webview)).getLastLoadedUrl());
        click(finish, R.id.btnPrint);
        click(finish, R.id.btnFinishSignIn);
        Intent backHome = next(finish);
        assertEquals(HomeTabActivity.class.getName(), backHome.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP returns to a running home by closing the sign-in screens above
        // it, rather than stacking a new home.
        assertTrue((backHome.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void withoutPersonVisitingTheStatusHideEndsAndAnyOtherOpensInformUs() {
        // With person visiting hidden, an InformUs status of "hide" ends the sign-in: the scanner
        // finishes once OK is pressed.
        Activity scanner = openScanner("hide", "hide");
        scanAndPressOk(scanner, "VIS-1001");
        assertTrue(scanner.isFinishing());

        // An empty InformUs status, which is not "hide", sends the scanner straight to
        // InformUsActivity.
        scanner = openScanner("hide", "");
        scanAndPressOk(scanner, "VIS-1001");
        assertEquals(InformUsActivity.class.getName(), next(scanner).getComponent().getClassName());
    }

    @Test
    public void personVisitingWithStatusHideEndsTheSignIn() {
        reply("personvisitingfeed.php", "{\"status\":\"success\",\"data\":{\"dropdowns\":[{\"personvisiting\":\"Ben\"}]}}");
        reply("personvisit.php", "{\"status\":\"success\"}");
        // Opened directly with a scan result and InformUsStatus "hide", so this branch is reached
        // without the scanner.
        PreScreenFrmQRActivity personVisiting = open(new Intent(home, PreScreenFrmQRActivity.class)
                .putExtra("ScanResult", "VIS-1001").putExtra("InformUsStatus", "hide"));
        click(personVisiting, R.id.btnSubmit);
        assertTrue(personVisiting.isFinishing());
        assertNull(next(personVisiting));
    }

    @Test
    public void anEmptyScanOrAnUnknownCodeShowsItsDialogAndCancelOrDecliningTheCameraCloses() {
        Activity scanner = openScanner("show", "show");
        // An empty code shows the Empty Result alert and sends nothing to readqrscan.php.
        scan(scanner, "");
        assertEquals("Empty Result", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertTrue(requests("readqrscan.php").isEmpty());

        // With a null reply queued for readqrscan.php, an unknown code shows the
        // something_went_wrong message.
        reply("readqrscan.php", null);
        // The empty scan stopped the preview, and CodeScannerView.decode ignores text while the
        // preview is off. The view is tapped so that the next scan is read.
        click(scanner, R.id.scanner_view);
        scan(scanner, "UNKNOWN");
        assertEquals(scanner.getString(R.string.something_went_wrong), dialogMessage());

        // Cancel closes the scanner without a further screen.
        click(scanner, R.id.llCancel);
        assertTrue(scanner.isFinishing());

        // With the camera denied, opening the scanner starts the permission screen instead.
        // Denying there finishes the scanner and starts nothing else.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        scanner = openScanner("show", "show");
        answerPermissions(next(scanner), PackageManager.PERMISSION_DENIED);
        assertTrue(scanner.isFinishing());
        assertNull(next(scanner));
    }
}
